/*
 * Renders a battery level into an offscreen bitmap and pushes it, with the percentage and
 * elapsed-time text, to every placed widget of one provider. The constructor builds the bitmap,
 * canvas and subclass renderer once. Each pushUpdate redraws the same bitmap through the renderer
 * and sends fresh RemoteViews. setActive only affects the indicator on the next push.
 */
package app.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.DeviceUtils;

public abstract class WidgetUpdater {
    protected Context context;
    protected AppWidgetManager widgetManager;
    protected ComponentName componentName;
    protected Canvas canvas;
    protected Bitmap bitmap;
    protected LevelRenderer renderer;
    protected boolean active;

    protected abstract Intent createIntent(Context context);
    protected abstract int getLayoutRes();
    protected abstract int getDrawableRes();
    protected abstract LevelRenderer createRenderer(Context context, LayerDrawable drawable);
    protected abstract ComponentName getComponentName(Context context);
    protected abstract int getWidth();
    protected abstract int getHeight();

    /**
     * Calls abstract methods, which run before any subclass field initialisers, so overrides must
     * not depend on subclass fields.
     */
    public WidgetUpdater(Context context) {
        this.context = context;
        widgetManager = AppWidgetManager.getInstance(this.context);
        componentName = getComponentName(this.context);
        float density = this.context.getResources().getDisplayMetrics().density;
        // Width and height are in dp: 40 at density 2.625 gives 105 pixels.
        int width = (int) (getWidth() * density);
        int height = (int) (getHeight() * density);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        LayerDrawable baseDrawable = (LayerDrawable) this.context.getResources().getDrawable(getDrawableRes());
        // The drawable gets the bitmap's bounds so the renderer's layer geometry maps onto the
        // bitmap's pixels.
        baseDrawable.setBounds(0, 0, width, height);
        renderer = createRenderer(this.context, baseDrawable);

        active = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void pushUpdate(int level, long elapsedTime, int iconId, boolean disabled) {
        int ids[] = widgetManager.getAppWidgetIds(componentName);

        // With no placed widgets nothing is drawn or sent.
        if (ids.length <= 0) return;

        // The shared bitmap is redrawn in place before being attached to the views.
        renderer.draw(canvas, level, iconId);

        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutRes());
        views.setImageViewBitmap(ViewIds.widget_image, bitmap);

        Intent intent = createIntent(context);
        int flags = DeviceUtils.supportsImmutableIntents()
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for matching intents
        // and refreshes its extras on each push.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, flags);
        views.setOnClickPendingIntent(ViewIds.widget_root, pendingIntent);

        views.setTextViewText(ViewIds.widget_level, level + "%");

        // A disabled update hides the indicator and blanks the time; otherwise the indicator
        // follows active and the time shows elapsedTime formatted as a duration.
        if (disabled) {
            views.setViewVisibility(ViewIds.widget_indicator, View.INVISIBLE);
            views.setTextViewText(ViewIds.widget_time, "");
            views.setViewVisibility(ViewIds.widget_time, View.INVISIBLE);
        } else {
            
            if (active) {
                views.setViewVisibility(ViewIds.widget_indicator, View.VISIBLE);
            } else {
                views.setViewVisibility(ViewIds.widget_indicator, View.INVISIBLE);
            }

            BatteryTextFormatter formatter = new BatteryTextFormatter(context);
            String label = formatter.formatDurationMillis(elapsedTime);

            views.setTextViewText(ViewIds.widget_time, label);
            views.setViewVisibility(ViewIds.widget_time, View.VISIBLE);
        }

        // Updating by component name applies the views to every instance of this provider.
        widgetManager.updateAppWidget(componentName, views);
    }
}
