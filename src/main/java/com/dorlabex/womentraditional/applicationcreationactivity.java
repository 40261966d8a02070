/*
 * items is a static list shared with the editor and the preview through update. This grid and the
 * tap handler index it directly, so a position is always an index into items. onResume fills the
 * list from the folder only when it is empty and then refreshes the adapter, so changes made on
 * other screens show on return.
 */
package com.dorlabex.womentraditional;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My creations: a two-column grid of the images saved in the app_name folder. A tap opens the
 * preview of that image.
 */
public class applicationcreationactivity extends AppCompatActivity {
    /**
     * Paths of the saved images. Read from the save folder when empty, so a cleared list is read
     * again.
     */
    public static ArrayList<String> items = new ArrayList<String>();
    RecyclerView creationGrid;
    RecyclerView.Adapter adapter;
    /**
     * Screen width in pixels, read in onCreate and used for square cells.
     */
    int screenWidth;

    /**
     * Called by the editor after a save and by the preview after a delete. An empty list is left
     * to the next read of the folder, which finds the new file itself.
     */
    public static void update(String path, boolean deleted) {
        if (deleted) {
            items.remove(path);
        } else if (!items.isEmpty() && !items.contains(path)) {
            items.add(path);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_suits);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        creationGrid = findViewById(R.id.card_recycler_view);
        creationGrid.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CreationAdapter();
        creationGrid.setAdapter(adapter);
        creationGrid.addOnItemTouchListener(new RecyclerTouchListener(this, creationGrid,
                new RecyclerTouchListener.TouchClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(applicationcreationactivity.this, previewactivity.class);
                        // Grid position equals list index, so the path sent to the preview is the
                        // tapped cell's image.
                        intent.putExtra("temp_savedPath", items.get(position));
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (items.isEmpty()) {
            // listFiles returns null when the folder is missing or is not a directory; the list
            // then stays empty and is tried again on the next resume.
            File[] saved = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + getString(R.string.app_name)).listFiles();
            if (saved != null) {
                // Files sort by path, so the grid shows images in name order.
                Arrays.sort(saved);
                for (File file : saved) {
                    // Only names ending in lower-case .jpg are listed.
                    if (file.getName().endsWith(".jpg")) {
                        items.add(file.getAbsolutePath());
                    }
                }
            }
        }
        // Refreshes on every resume, so an image deleted in the preview is gone when this screen
        // returns.
        adapter.notifyDataSetChanged();
    }

    private class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflatesuitslayout, parent, false);
            ImageView image = view.findViewById(R.id.ivPic);
            // Both sides are half the screen width, giving square cells: 1080 px wide gives 540 by
            // 540.
            image.getLayoutParams().width = screenWidth / 2;
            image.getLayoutParams().height = screenWidth / 2;
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; bind finds
            // the image again through itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Glide.with(getApplicationContext()).load(new File(items.get(position)))
                    .placeholder(R.drawable.loading)
                    .into((ImageView) holder.itemView.findViewById(R.id.ivPic));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
