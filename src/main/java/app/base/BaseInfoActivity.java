/*
 * Shared screen for informational pages: subclasses set the icon, title and content layout ids,
 * which onCreate reads after calling super. It then inflates the content into the scroll view and
 * loads the theme attributes into styledAttrs.
 */
package app.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.activity.BaseActivity;

public abstract class BaseInfoActivity extends BaseActivity {
    protected int iconRes;
    protected int titleRes;
    protected TypedArray styledAttrs;
    protected int contentLayoutRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntegerIds.activity_info);

        ((ImageView) findViewById(ViewIds.info_icon)).setImageResource(iconRes);
        ((TextView) findViewById(ViewIds.info_title)).setText(titleRes);
        ScrollView scroll = findViewById(ViewIds.info_scroll);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content layout is attached as the scroll view's only child, so it must have a single
        // root.
        inflater.inflate(this.contentLayoutRes, scroll, true);
        styledAttrs = obtainStyledAttributes(ATTRS.info_theme);
    }
}
