// Stand-in for the Android support library: LinearLayoutManager, scrolling the ListView
// underneath the RecyclerView stand-in.
package android.support.v7.widget;

import android.content.Context;

/**
 * Rows one under the other, the first at the top: the only layout the list underneath has, so
 * the orientation and reverse arguments change nothing.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    /** Scrolls the row at position to offset pixels below the top of the list. */
    public void scrollToPositionWithOffset(int position, int offset) {
        recyclerView.setSelectionFromTop(position, offset);
    }
}
