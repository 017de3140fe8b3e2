/*
 * Binds each WallpaperItem of a list to an inflated item_wallpaper row; the ViewHolder looks its
 * two views up once, so each bind only sets the image, the text and a fresh click listener that
 * launches the full-size screen.
 */
package com.bhajan.core.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miridor.krishnabhajan.R;
import com.miridor.krishnabhajan.ui.FullImageActivity;

import java.util.ArrayList;

/**
 * Shows each wallpaper's image and title; a tap opens it in FullImageActivity through the "picture"
 * extra.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

	public Context context;
	public ArrayList<WallpaperItem> items;

	public WallpaperAdapter(Context context, ArrayList<WallpaperItem> items) {
		this.context = context;
		// Kept by reference, not copied, so a caller that changes the list must notify the adapter
		// itself.
		this.items = items;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Final so the listener can capture it; every bind replaces the row's listener, so a
		// recycled row opens the item it shows now.
		final WallpaperItem item = items.get(position);
		holder.image.setImageResource(item.drawable);
		holder.title.setText(item.title);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FullImageActivity.class);
				// The resource id travels as an int; the grid test reads it back with getIntExtra.
				intent.putExtra("picture", item.drawable);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;
		public TextView title;

		public ViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.wallpaperImage);
			title = itemView.findViewById(R.id.wallpaperTitle);
		}
	}
}
