/*
 * drawable holds a resource id, used as is for the image and the launch extra.
 */
package com.bhajan.core.wallpaper;

/**
 * One wallpaper of the grid: its title and its drawable resource.
 */
public class WallpaperItem {

	public String title;
	public int drawable;

	public WallpaperItem(String title, int drawable) {
		this.title = title;
		this.drawable = drawable;
	}
}
