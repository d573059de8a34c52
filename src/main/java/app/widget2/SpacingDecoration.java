/*
 * Sets horizontal item offsets in a staggered grid. Items in span 0 get outerSpacing on the right,
 * and items in any other span get it on the left, so in two columns the gap between them is twice
 * outerSpacing. Outer edges and top and bottom get no offset.
 */
package app.widget2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int outerSpacing;
    public int innerSpacing;

    public SpacingDecoration(int outerSpacing, int innerSpacing) {
        this.outerSpacing = outerSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {

        // The cast requires a StaggeredGridLayoutManager; other layout params throw
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();

        if (layoutParams.getSpanIndex() == 0) {
            outRect.left = 0;
            outRect.right = outerSpacing;
        } else {
            outRect.left = outerSpacing;
            outRect.right = 0;
        }
    }
}
