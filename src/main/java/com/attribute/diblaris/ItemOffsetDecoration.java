/*
 * Adds the same padding on all four sides of every item, read once in pixels from a dimension
 * resource.
 */
package com.attribute.diblaris;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offset, from a dimension resource, around every item of a list.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int offsetRes) {
        offset = context.getResources().getDimensionPixelSize(offsetRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Neighbouring items each add the offset, so the gap between two items is twice the offset
        // while the outer edges get it once.
        outRect.set(offset, offset, offset, offset);
    }
}
