/*
 * Spaces RecyclerView items by giving each one an inset of offset pixels on its top and left, and
 * none on its right or bottom.
 */
package sounds.robin.com.soundsfw3.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int offset;
    private int columnCount;

    public ItemOffsetDecoration(int offset, int columnCount)
    {
        this.offset = offset;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With offset 8, an 8 px gap appears above and to the left of every item, including those
        // in the first row and column, and no gap follows the last row or column.
        outRect.top = offset;
        outRect.left = offset;
        outRect.bottom = 0;
        outRect.right = 0;
    }

}
