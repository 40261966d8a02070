/*
 * Shows a fixed two-column grid of saree drawables. Tapping one stores its position and opens a
 * dialog that offers the camera or the gallery. The camera writes to a fixed file on external
 * storage and returns with request 1888. The gallery returns with requestCode (212).
 * onActivityResult puts the source flag and image uri into AppListHolder and starts
 * freehandcropactivity. onCreateView must run first, since it sets appContext, the screen size and
 * the adapter that the later callbacks use.
 */
package com.dorlabex.womentraditional;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlabex.womentraditional.Suit.freehandcrop.freehandcropactivity;
import com.dorlabex.womentraditional.adapter.SuitsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuitsFragment extends Fragment {

	/**
	 * Set in onCreateView. The camera handler uses it for the FileProvider authority and for the
	 * package manager lookup.
	 */
	static Context appContext;
	Context context;
	ConnectionDetector connectionDetector;
	boolean connected;
	Button openGalleryButton;
	Button openCameraButton;
	RecyclerView recyclerView;
	int screenWidth, screenHeight;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Uri imageUri;
	/**
	 * Request code for the gallery pick. The camera uses the literal 1888, so the two results are
	 * told apart in onActivityResult.
	 */
	int requestCode = 212;
	RecyclerView.Adapter adapter;
	private ProgressDialog loadingDialog;
	
	private ArrayList<String> imagePaths;

	/**
	 * The array order fixes the grid order, so a tap at position i refers to suitImages[i].
	 */
	int[] suitImages = { R.drawable.saree1,
			R.drawable.saree2, R.drawable.saree3, R.drawable.saree4,
			R.drawable.saree5, R.drawable.saree6, R.drawable.saree7,
			R.drawable.saree8, R.drawable.saree9, R.drawable.saree10,
			R.drawable.saree11, R.drawable.saree12, R.drawable.saree13,
			R.drawable.saree14, R.drawable.saree15 };
	/**
	 * Holds the drawable ids boxed as Integer objects. The same list instance is handed to
	 * SuitsAdapter.
	 */
	List<Object> suitItems = new ArrayList<Object>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception is caught and ignored, including a null data intent on a gallery result,
		// so in that case no crop screen is started.
		try {
			if (resultCode == Activity.RESULT_OK) {
					if (requestCode == this.requestCode) {

					AppListHolder.fromCamera = false;
					// A gallery result carries the picked image's uri in the returned intent.
					AppListHolder.imageUri = data.getData();
					
					Intent intent = new Intent(getActivity(),
							freehandcropactivity.class);
					// With CLEAR_TOP, if a crop activity is already on the back stack, the
					// activities above it are removed and that instance receives the intent.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
					else if (requestCode == 1888) {
				        if (resultCode == Activity.RESULT_OK) {
				        	AppListHolder.fromCamera = true;
				        	// A camera result that used EXTRA_OUTPUT carries no image data, so the
				        	// uri is rebuilt from the file chosen before the launch.
				        	AppListHolder.imageUri = Uri.fromFile(AppListHolder.tempFile);
				        	
				        	Intent intent = new Intent(getActivity(),
									freehandcropactivity.class);
							startActivity(intent);
				        }
				 }
				
				
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_suits, container,
				false);
		appContext = getActivity();
		prefs = getActivity().getSharedPreferences(
				appContext.getPackageName(), Context.MODE_PRIVATE);
		editor = prefs.edit();
		connectionDetector = new ConnectionDetector(appContext);
		connected = connectionDetector.isConnectingToInternet();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		context = getActivity();
		// Must run before the adapter is built, because the adapter and the view cache size both
		// use suitItems.
		suitsobjectslist();
		recyclerView = rootView.findViewById(R.id.card_recycler_view);
		recyclerView.setHasFixedSize(true);
		
		// use a two-column grid layout manager
		GridLayoutManager mLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		// With the 15 items this keeps every item view cached off screen instead of rebinding it.
		recyclerView.setItemViewCacheSize(suitItems.size());

		// specify an adapter
		adapter = new SuitsAdapter(getActivity(), suitItems,
				screenHeight, screenWidth);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				appContext, recyclerView,
				new RecyclerItemClickListener.ClickListener() {

					@Override
					public void onClick(View view, int position) {
						// Stored before the dialog opens, so the chosen suit is recorded whichever
						// source the user then picks.
						AppListHolder.selectedPosition = position;
						takeimagedialog();
					}

					@Override
					public void onLongClick(View view, int position) {

					}
				}));
		loadingDialog = new ProgressDialog(appContext);
		loadingDialog.setMessage("Loading..");
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Safe to call here only because onCreateView, which creates adapter, runs before
		// onResume.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("SAVED_DATA", imagePaths);
	}

	/**
	 * Fills suitItems from suitImages in order. The list is reused and cleared, so calling this
	 * twice still gives exactly 15 entries.
	 */
	public void suitsobjectslist() {
		// The fragment outlives its view, so a new view starts from an empty list.
		suitItems.clear();
		for (int i = 0; i < suitImages.length; i++) {
			suitItems.add(suitImages[i]);
		}
	}

	public void takeimagedialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.takeimagedialog);
		// Integer division comes first. With screenWidth 1080 the dialog is 1080/4*3 = 810 px wide
		// and (int)(1080/2.5) = 432 px tall.
		dialog.getWindow().setLayout(screenWidth / 4 * 3,
				(int) (screenWidth / 2.5));
		dialog.show();
		// Back presses and outside taps do not close the dialog, so only the cancel icon or one of
		// the two buttons dismisses it.
		dialog.setCancelable(false);

		openCameraButton = dialog.findViewById(R.id.OpenCamera);
		openCameraButton.getLayoutParams().width = screenWidth / 10;
		// With a width of 1080, each button is 108 by 77 px (1080/14 = 77.14, truncated).
		openCameraButton.getLayoutParams().height = screenWidth / 14;

		openGalleryButton = dialog.findViewById(R.id.OpenGallery);
		openGalleryButton.getLayoutParams().width = screenWidth / 10;
		openGalleryButton.getLayoutParams().height = screenWidth / 14;

		ImageView cancel = dialog
				.findViewById(R.id.cancelimagegall);

		RelativeLayout titlerel = dialog
				.findViewById(R.id.titlerel);
		// With a width of 1080, the title bar is 135 px tall and the cancel icon a 90 px square.
		titlerel.getLayoutParams().height = screenWidth / 8;

		cancel.getLayoutParams().height = screenWidth / 12;
		cancel.getLayoutParams().width = screenWidth / 12;

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		openCameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				File storageRoot = new File(Environment.getExternalStorageDirectory()+File.separator);
				// Every capture uses the same name, so each one overwrites the last. The file is
				// kept statically so onActivityResult can build the uri afterwards.
				AppListHolder.tempFile = new File(storageRoot, "suites.jpg");
				imageUri = Uri.fromFile(AppListHolder.tempFile);
				Intent pictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// API 24+ requires a content:// uri from the FileProvider
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				} else {
					// The File is rebuilt from the uri's path, so it is tempFile. The authority
					// must match a FileProvider declared for this package.
					File photo = new File(imageUri.getPath());
					pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.
							getUriForFile(appContext, appContext.getPackageName() + ".provider", photo));

				}

				pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// When no app can handle the capture intent, nothing is launched and the dialog
				// has already closed.
				if (pictureIntent.resolveActivity(appContext.getPackageManager()) != null) {
					startActivityForResult(pictureIntent, 1888);
				}
			}
		});
		openGalleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				AppListHolder.fromCamera = false;
				// If ACTION_PICK cannot be started, the GET_CONTENT chooser is used instead. Both
				// use requestCode, so onActivityResult treats their results the same way.
				try {
					Intent myIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(myIntent, requestCode);
				} catch (Exception exe) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,"Choose Image"),requestCode);
				}
			}
		});

	}

}
