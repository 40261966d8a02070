/*
 * Shows a one-column list of promoted apps read from the shared AppListHolder.appList, where each
 * row has an icon, a name and an install button that opens that app's link. onCreate sets up the
 * toolbar, measures the screen and prepares the grid, then posts checkDataRunnable, which checks
 * the list about once a second. When the list has entries and the device was online at creation,
 * the runnable attaches a new adapter and stops posting. While the list is null or empty it keeps
 * checking, and it hides the grid after 25 empty checks. The adapter and its holders read
 * screenWidth, so onCreate must measure it before any row is built.
 */
package com.dorlabex.womentraditional;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class freeapps extends AppCompatActivity {
    /*
      Free Apps acts as promotional part for the application. App list is loaded from AppListHolder.
      if Internet is not present whole part is hidden
     */
    Toolbar toolbar;
    /**
     * Created when the activity is constructed on the main thread, so every posted check runs on
     * the UI thread and can touch views.
     */
    Handler handler = new Handler();
    /**
     * Pixel width measured in onCreate; every row dimension below is a fraction of it.
     */
    int screenWidth;
    int screenHeight;
    ConnectionDetector connectionDetector;
    /**
     * Read once in onCreate, so the polling never sees later network changes.
     */
    boolean isConnected;
    RecyclerView appGrid;
    Context context;
    AppGridAdapter adapter;
    /**
     * Counts consecutive checks that found no data; it goes back to 0 when it reaches 25.
     */
    public int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freeapps);
         /*
         initializing ConnectionDetector class
         */
        connectionDetector = new ConnectionDetector(this);
        isConnected = connectionDetector.isConnectingToInternet();
        context = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableStringBuilder title = new SpannableStringBuilder(getResources().getString(R.string.freeapptext));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        /*
         * Implementing Toolbar Back Button.
         * back will go to previous Activity.*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeapps.this.finish();
            }
        });
        /*
         * getting ScreenSize in Pixels*/

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        /*
        * App Grid initializing
        */
        appGrid = findViewById(R.id.appgrid);
        // Item changes never alter the RecyclerView's own size, which lets it skip re-measuring
        // itself.
        appGrid.setHasFixedSize(true);
        /*single column vertical grid*/
        appGrid.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Online, the grid is shown at once and may still be hidden later by the runnable;
        // offline, it keeps whatever visibility the layout gives it.
        if (isConnected) {
            appGrid.setVisibility(View.VISIBLE);
        }
        // First check after one second; the runnable re-posts itself only while the list is still
        // null or empty.
        handler.postDelayed(checkDataRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen stops polling for the list.
        handler.removeCallbacks(checkDataRunnable);
    }

    /**
     * Reads AppListHolder.appList directly on every call, so the list must be non-null while this
     * adapter is attached; the runnable attaches it only after checking that the list is non-null
     * and non-empty.
     */
    private class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Even positions give 0 and odd positions give 2; for position 3, 3 % 2 = 1 and 1 * 2
            // = 2, so that row gets a GridItemHolder.
            return (position % 2) * 2;
        }

        @Override
        public int getItemCount() {
            return AppListHolder.appList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Stays null only for a type other than 0 or 2, which getItemViewType never returns.
            RecyclerView.ViewHolder holder = null;
            View view;
            Log.e("view type....", "  " + type);

            switch (type) {
                case 0:
                    // Both types inflate the same layout; only the holder class differs.
                    view = View.inflate(getApplicationContext(), R.layout.inflate_freeapps, null);
                    holder = new GridItemHolderAlt(view);
                    break;
                case 2:
                    view = View.inflate(getApplicationContext(), R.layout.inflate_freeapps, null);
                    holder = new GridItemHolder(view);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder view, final int position) {


            // The type is recomputed from the position, so the cast below matches the holder that
            // onCreateViewHolder made for that type.
            switch (getItemViewType(position)) {
                case 0:
                    GridItemHolderAlt itemHolderAlt = (GridItemHolderAlt) view;
                    Glide.with(getApplicationContext()).load(AppListHolder.appList.get(position).getImgUrl())
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.ic_launcher)
                            .into(itemHolderAlt.appIconView);

                    itemHolderAlt.appNameView.setText(AppListHolder.appList.get(position).getAppName());

                    // The listener captures the final position and opens that entry's URL with
                    // ACTION_VIEW, so the system picks the app that handles it.
                    itemHolderAlt.installButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AppListHolder.appList.get(position).getAppUrl())));

                        }
                    });
                    break;
                case 2:
                    GridItemHolder itemHolder = (GridItemHolder) view;
                    Glide.with(getApplicationContext()).load(AppListHolder.appList.get(position).getImgUrl())
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.ic_launcher)
                            .into(itemHolder.appIconView);
                    itemHolder.appNameView.setText(AppListHolder.appList.get(position).getAppName());
                    itemHolder.installButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AppListHolder.appList.get(position).getAppUrl())));

                        }
                    });
                    break;

            }


        }

        /**
         * Sizes its children from screenWidth; on a 1080-pixel screen the row is 1080 by 308 (1080
         * / 3.5 = 308.57, cut to int), the stars image is 135 square, the icon is 216 square and
         * the button is 432 by 98.
         */
        class GridItemHolder extends RecyclerView.ViewHolder {
            ImageView appIconView;
            ImageView starsView;
            TextView appNameView;

            RelativeLayout parentLayout;
            Button installButton;

            public GridItemHolder(View v) {
                super(v);

                parentLayout = v.findViewById(R.id.parent_layout);

                // Edits the inflated view's layout params in place; the new sizes apply when the
                // row is laid out.
                parentLayout.getLayoutParams().width = screenWidth;
                parentLayout.getLayoutParams().height = (int) (screenWidth / 3.5);

                appNameView = v.findViewById(R.id.app_name);

                starsView = v.findViewById(R.id.stars);

                starsView.getLayoutParams().height = screenWidth / 8;
                starsView.getLayoutParams().width = screenWidth / 8;

                appIconView = v.findViewById(R.id.app_icon);

                appIconView.getLayoutParams().height = screenWidth / 5;
                appIconView.getLayoutParams().width = screenWidth / 5;

                installButton = v.findViewById(R.id.install_button);

                installButton.getLayoutParams().width = (int) (screenWidth / 2.5);
                installButton.getLayoutParams().height = screenWidth / 11;


            }
        }

        /**
         * Same lookups and sizing as GridItemHolder; used for rows at even positions.
         */
        class GridItemHolderAlt extends RecyclerView.ViewHolder {
            ImageView appIconView;
            ImageView starsView;
            TextView appNameView;

            RelativeLayout parentLayout;
            Button installButton;

            public GridItemHolderAlt(View v) {
                super(v);
                parentLayout = v.findViewById(R.id.parent_layout);

                parentLayout.getLayoutParams().width = screenWidth;
                parentLayout.getLayoutParams().height = (int) (screenWidth / 3.5);

                appNameView = v.findViewById(R.id.app_name);
                starsView = v.findViewById(R.id.stars);
                starsView.getLayoutParams().height = screenWidth / 8;
                starsView.getLayoutParams().width = screenWidth / 8;

                appIconView = v.findViewById(R.id.app_icon);

                appIconView.getLayoutParams().height = screenWidth / 5;
                appIconView.getLayoutParams().width = screenWidth / 5;

                installButton = v.findViewById(R.id.install_button);

                installButton.getLayoutParams().width = (int) (screenWidth / 2.5);
                installButton.getLayoutParams().height = screenWidth / 11;

            }
        }


    }

    /*Runnable class for refreshing after ever 1 second it will refresh itself*/

    private final Runnable checkDataRunnable = new Runnable() {
        @Override
        public void run() {
            /*checking Data loaded successfully or not*/

            if ((AppListHolder.appList != null) && (AppListHolder.appList.size() > 0)) {
                /*if data loaded successfully checking connection present*/
                if (isConnected) {
                    // Reached only when the list has entries and the device was online. If the
                    // list has entries but the device was offline, nothing is posted again, so
                    // polling ends without attaching an adapter.
                    adapter = new AppGridAdapter();
                    appGrid.setAdapter(adapter);
                    appGrid.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(checkDataRunnable);

                }

            } else {
                retryCount++;
                // After 25 empty checks, about 25 seconds after the first one, the grid is hidden.
                if (retryCount == 25) {
                    retryCount = 0;
                    appGrid.setVisibility(View.GONE);
                    handler.removeCallbacks(checkDataRunnable);
                }
                handler.postDelayed(checkDataRunnable, 1000);

            }

        }
    };

}
