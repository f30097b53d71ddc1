/*
 * Shows an array of IconItem entries in a list. Each row's TextView with id text1 gets the item's
 * label and, as a left compound drawable, its icon. getView reuses the recycled row when one is
 * passed in and otherwise inflates layoutRes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class IconArrayAdapter extends ArrayAdapter {
   Context context;
   int layoutRes;
   IconItem[] items;

   public IconArrayAdapter(Context context, int layoutRes, IconItem[] items) {
      super(context, layoutRes, items);
      this.layoutRes = layoutRes;
      this.context = context;
      this.items = items;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      if (convertView == null) {
         // The context must be an Activity, because the layout inflater is reached through a cast.
         // Any other Context type throws ClassCastException here.
         v = ((Activity)this.context).getLayoutInflater().inflate(this.layoutRes, parent, false);
      }

      IconItem item = this.items[position];
      TextView text = v.findViewById(android.R.id.text1);
      text.setText(item.labelResId);
      // Passing 0 for the top, right and bottom positions leaves those drawables empty.
      text.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
      return v;
   }
}
