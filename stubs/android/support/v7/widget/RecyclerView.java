// Stand-in for the Android support library: RecyclerView, here a framework ListView whose rows
// the RecyclerView adapter makes and binds.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A scrolling list, inflated from a layout, showing one row for each item of its adapter.
 * scrollToPosition(position) scrolls to a row.
 */
public class RecyclerView extends ListView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        // Null throws here; RecyclerView accepts it.
        layout.recyclerView = this;
    }

    /** Nothing to do: the list measures its rows itself. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter<?> adapter) {
        // A null adapter throws here; RecyclerView accepts one.
        super.setAdapter(adapter.listAdapter);
    }

    /** Scrolls to the row. */
    public void scrollToPosition(int position) {
        setSelection(position);
    }

    /**
     * Makes a holder for each row view (onCreateViewHolder) and binds it to its item
     * (onBindViewHolder). A row view that the list hands back keeps its holder as its tag and is
     * bound again when the holder is of the row's type.
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        final BaseAdapter listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                int viewType = Adapter.this.getItemViewType(position);
                ViewHolder kept = convertView == null ? null : (ViewHolder) convertView.getTag();
                VH holder;
                // A row view of another type is dropped for a new one; RecyclerView pools views by
                // type.
                if (kept != null && kept.itemViewType == viewType) {
                    holder = (VH) kept;
                } else {
                    holder = onCreateViewHolder(parent, viewType);
                    holder.itemViewType = viewType;
                    holder.itemView.setTag(holder);
                }
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** The items changed: the list shows them again. */
        public void notifyDataSetChanged() {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A row view and the type it was made for.
     */
    public abstract static class ViewHolder {

        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getItemViewType() {
            return itemViewType;
        }
    }

    /**
     * Places the rows of the RecyclerView that it is set on.
     */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;
    }
}
