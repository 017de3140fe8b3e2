/*
 * Checks the grid's item count and two columns, then taps one cell and reads the intent it
 * started.
 */
package com.miridor.krishnabhajan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miridor.krishnabhajan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperActivityTest {

	@Test
	public void aTapOpensTheWallpaperFullSize() {
		WallPaperActivity activity = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
		RecyclerView grid = activity.findViewById(R.id.lvImages);
		assertEquals(26, grid.getAdapter().getItemCount());
		assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

		// Position 3 has a view holder because setup() laid the grid out; it holds krishnaa4.
		grid.findViewHolderForAdapterPosition(3).itemView.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullImageActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 would show up if the extra were missing.
		assertEquals(R.drawable.krishnaa4, next.getIntExtra("picture", 0));
	}
}
