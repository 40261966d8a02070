/*
 * Hosts a single-page ViewPager whose one page, "Suits", is a SuitsFragment, below a toolbar and,
 * when online, a banner ad. onCreate builds everything through initViews. Each onResume adds the
 * banner once if the device was connected at creation and sets the pager adapter again. Back
 * returns to applicationfirstpage as the only activity of a fresh task and clears
 * applicationcreationactivity.items.
 */
package com.dorlabex.womentraditional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class applicationsecondpage extends AppCompatActivity {
	/**
	 * These statics are assigned in initViews, so they are only valid once this activity has been
	 * created.
	 */
	public static ViewPager pager;
	public static Context activity;
	public static int screenWidth;
	public static int screenHeight;
	SuitsPagerAdapter pagerAdapter;
	ConnectionDetector connectionDetector;
	boolean connected;
	Toolbar toolbar;

	class SuitsPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "Suits" };

		public SuitsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public int getCount() {
			return this.titles.length;
		}

		/**
		 * getCount is 1, so only position 0 is requested. Every branch returns a new
		 * SuitsFragment.
		 */
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new SuitsFragment();

			default:
				return new SuitsFragment();
			}

		}

		public CharSequence getPageTitle(int position) {
			return this.titles[position];
		}
	}

	private void loadBannerAd() {
		try {
			// A banner from an earlier resume stays; no second one is added.
			if (((FrameLayout) findViewById(R.id.banner)).getChildCount() > 0) return;
			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdUnitId(getString(R.string.smallbanner));
			((FrameLayout) findViewById(R.id.banner)).addView(mAdView);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	public static int pageOffset = 0;

	public void arrangesecondpager() {

		// Runs from initViews and again on every onResume, so the adapter is set once more on each
		// resume.
		pager.setAdapter(this.pagerAdapter);

		// Converts 4 dp to pixels. At a density of 2.0 the margin is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
	}

	public void initViews() {
		setContentView(R.layout.secondpagelayout);
		activity = this;
		connectionDetector = new ConnectionDetector(this);
		// Checked once here. onResume relies on this value, so a connection gained later does not
		// bring in the banner.
		connected = connectionDetector.isConnectingToInternet();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		if (connected) {
			pageOffset = 0;
		}
		toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		pagerAdapter = new SuitsPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		arrangesecondpager();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent i = new Intent(this,
				applicationfirstpage.class);
		// NEW_TASK with CLEAR_TASK removes the existing task, leaving the first page as the only
		// activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		applicationcreationactivity.items.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageOffset = 0;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (connected) {
			loadBannerAd();
		}
		arrangesecondpager();
	}
}
