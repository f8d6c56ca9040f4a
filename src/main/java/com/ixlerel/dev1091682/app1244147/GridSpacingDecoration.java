/*
 * Gives every grid item the same inset on all four sides, so two neighbouring items end up a full
 * spacing apart while the grid's outer edge gets only half.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a grid the given number of dp apart: half of it on each side of an item.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;


	public GridSpacingDecoration(final Context context, final float dp)
	{
		// Converts dp to pixels with the display density once, then halves and rounds: 8 dp at
		// density 2.0 is 16 px, so each side gets 8 px; 5 dp at 1.5 is 7.5 px, halved 3.75,
		// rounded to 4.
		halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}


	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
	{
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
