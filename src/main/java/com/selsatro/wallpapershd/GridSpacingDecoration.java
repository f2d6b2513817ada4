package com.selsatro.wallpapershd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the grid cells an even gap of the given number of dp.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public GridSpacingDecoration(Context context, float dp) {
        // Each side gets half, so two neighbours add up to the full gap: 4 dp at density 3 is 12
        // px, 6 per side.
        half = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
