/*
 * Configures the big home-screen widget by overriding each per-widget hook of BatteryWidgetSetup:
 * the component, the icon size, the drawable, the layout and the renderer (AltBatteryRenderer).
 * createIntent is inherited unchanged, so taps still open the welcome screen.
 */
package app.base;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;

import com.lorvonix.batteryindicator.BatteryProWidgetBig;

/**
 * The big widget (BatteryProWidgetBig): its battery icon is twice the size, 126 x 80 dp, with its
 * own drawable, layout and renderer.
 */
public class BigBatteryWidgetSetup extends BatteryWidgetSetup {

    public BigBatteryWidgetSetup(Context context) {
        super(context);
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context, BatteryProWidgetBig.class);
    }

    @Override
    protected int getWidth() {
        // Width and height are exactly double the small widget's 63 x 40, so the aspect ratio
        // stays the same.
        return 126;
    }

    @Override
    protected int getHeight() {
        return 80;
    }

    @Override
    protected int getDrawableRes() {
        return DrawableIds.widget_big_battery;
    }

    @Override
    protected int getLayoutRes() {
        return IntegerIds.widget_big;
    }

    @Override
    protected LevelRenderer createRenderer(Context context, LayerDrawable drawable) {
        return new AltBatteryRenderer(context, drawable);
    }
}
