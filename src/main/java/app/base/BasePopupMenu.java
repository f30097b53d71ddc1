package app.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import app.ui.IconArrayAdapter;
import app.ui.IconItem;

/**
 * A drop-down list of entries anchored on a view. Subclasses give the entries and act on the one
 * picked; the list closes first.
 */
public abstract class BasePopupMenu {
    protected final Activity activity;
    private final ListPopupWindow popup;

    protected BasePopupMenu(Activity activity, View anchor, IconItem[] items) {
        this.activity = activity;
        popup = new ListPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        ListAdapter adapter = new IconArrayAdapter(activity, android.R.layout.simple_list_item_1, items);
        popup.setAdapter(adapter);
        popup.setContentWidth(measureWidth(adapter));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                onItemSelected(position);
            }
        });
    }

    /**
     * Called with the position of the picked entry.
     */
    protected abstract void onItemSelected(int position);

    public void show() {
        popup.show();
    }

    /**
     * The width of the widest entry, so no label is cut.
     */
    private int measureWidth(ListAdapter adapter) {
        ViewGroup parent = new android.widget.FrameLayout(activity);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, parent);
            row.measure(unspecified, unspecified);
            width = Math.max(width, row.getMeasuredWidth());
        }
        return width;
    }
}
