/*
 * Binds each position to a drawable resource id that Glide loads into a fixed-size cell; the
 * screen size comes from the caller, in pixels.
 */
package com.dorlabex.womentraditional.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlabex.womentraditional.R;

import java.util.List;

/**
 * Shows each suit drawable of SuitsFragment's two-column grid, a cell half the screen wide and a
 * third of it high.
 */
public class SuitsAdapter extends RecyclerView.Adapter<SuitsAdapter.SuitHolder> {
	private Context context;
	/**
	 * Each entry must be an Integer resource id; onBindViewHolder casts it and fails on anything
	 * else.
	 */
	private List<Object> suitItems;
	private int screenHeight;
	private int screenWidth;

	public SuitsAdapter(Context context, List<Object> suitItems, int screenHeight, int screenWidth) {
		this.context = context;
		this.suitItems = suitItems;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
	}

	public static class SuitHolder extends RecyclerView.ViewHolder {
		ImageView suitImage;

		public SuitHolder(View v) {
			super(v);
			suitImage = v.findViewById(R.id.ivPic);
		}
	}

	@Override
	public SuitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.inflatesuitslayout, parent, false);
		SuitHolder holder = new SuitHolder(view);
		// Sizes are set once per holder, since every cell is the same: a 1080 by 1920 screen gives
		// 540 by 640 px cells.
		holder.suitImage.getLayoutParams().width = screenWidth / 2;
		holder.suitImage.getLayoutParams().height = screenHeight / 3;
		return holder;
	}

	@Override
	public void onBindViewHolder(SuitHolder holder, int position) {
		// The placeholder shows until the suit's drawable is loaded into the recycled cell.
		Glide.with(context).load((Integer) suitItems.get(position))
				.placeholder(R.drawable.icon)
				.into(holder.suitImage);
	}

	@Override
	public int getItemCount() {
		return suitItems.size();
	}
}
