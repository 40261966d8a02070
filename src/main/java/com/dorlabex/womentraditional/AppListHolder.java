/*
 * Holds static state shared between screens: SuitsFragment writes the tapped grid position,
 * whether the image came from the camera, the capture file and the image uri before it starts the
 * crop activity.
 */
package com.dorlabex.womentraditional;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dorlabex.CropItem;

import java.io.File;
import java.util.ArrayList;

public class AppListHolder {
	public static  ArrayList<CropItem> appList = new ArrayList<CropItem>();
	public static  Boolean rotateRequired = false;
	public static  Boolean fromCamera = false;
	public static  Bitmap bitmap;
	public static  ArrayList<String> imagePaths = new ArrayList<String>();
	public static  File tempFile;
	public static  Uri imageUri;
	public static  int selectedPosition;
}
