package app.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;

import com.lorvonix.batteryindicator.BatteryActivityWelcome;
import com.lorvonix.batteryindicator.BatteryProWidget;

/**
 * The small widget (BatteryProWidget): a 63 x 40 dp battery icon. BigBatteryWidgetSetup overrides
 * the component, size, drawable, layout and renderer.
 */
public class BatteryWidgetSetup extends WidgetUpdater {

    public BatteryWidgetSetup(Context context) {
        super(context);
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context, BatteryProWidget.class);
    }

    @Override
    protected int getWidth() {
        return 63;
    }

    @Override
    protected int getHeight() {
        return 40;
    }

    @Override
    protected int getDrawableRes() {
        return DrawableIds.widget_battery;
    }

    @Override
    protected int getLayoutRes() {
        return IntegerIds.widget;
    }

    @Override
    protected LevelRenderer createRenderer(Context context, LayerDrawable drawable) {
        return new BatteryRenderer(context, drawable);
    }

    /**
     * Both widgets open the welcome screen, as the notification does.
     */
    @Override
    protected Intent createIntent(Context context) {
        return new Intent(context, BatteryActivityWelcome.class);
    }
}
