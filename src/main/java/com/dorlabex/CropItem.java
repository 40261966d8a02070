/*
 * Holds one promoted app parsed by applicationfirstpage from the JSON list; the three strings are
 * fixed at construction and only read back through the getters.
 */
package com.dorlabex;

/**
 * One promoted app of the free-apps list: its name, icon address and store address.
 */
public class CropItem {
	private final String appName;
	private final String imgUrl;
	private final String appUrl;

	public CropItem(String appName, String imgUrl, String appUrl) {
		this.appName = appName;
		this.imgUrl = imgUrl;
		this.appUrl = appUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
