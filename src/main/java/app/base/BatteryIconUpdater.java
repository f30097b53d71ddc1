package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * Sets fancy battery icon
 *
 * This class should be instantiated with the main application context along with a reference to the
 * TextView on construction.
 */
public class BatteryIconUpdater implements Runnable {

  /**
   * The battery remaining view. The fancy battery icon is the layered background of this TextView.
   */
  protected TextView textView;

  /**
   * The application context. This allows access to resources and preferences for manipulating
   * the TextView
   */
  protected Context context;

  /**
   * A reference to the Android resources. Used to retrieve Drawables for updating the fancy battery icon
   */
  protected Resources resources;

  /**
   * Reference to application preferences. Used to get low and warning level preferences
   */
  protected SharedPreferences prefs;

  /**
   * Integer value for battery level percentage
   */
  protected int level;

  /**
   * Label text for the battery level percentage
   */
  protected String levelLabel;

  /**
   * Label text for the charging percentage
   */
  protected String chargeLabel;

  /**
   * Boolean for whether the plugged status is charging or discharging
   */
  protected boolean charging;

  /**
   * Color id of color to use when battery level is above low level
   */
  protected int normalColor;

  /**
   * Color id of color to use when battery level is in warning level
   */
  protected int warningColor;

  /**
   * Color id of color to use when battery level is below low level
   */
  protected int lowColor;

  /**
   * Color id of color to use when battery is charging
   */
  protected int chargingColor;

  /**
   * The screen density multiplier. This is used to scale all pixel values for the current screen.
   */
  protected float density;

  /**
   * Bounds of the regions of the battery icon, given for a density of 1.5 and scaled to the screen
   * density on construction.
   */
  private Rect[] rects = {
      new Rect( 21,   0, 373, 230), // Outside edge of battery, skewed to right hand side
      new Rect( 31,  30,  53, 201), // Pixel containing white battery bar level indicator
      new Rect( 29,   6,  43, 224), // Level indicator base
      new Rect( 43,   6, 365, 224), // Level indicator charge
      new Rect( 33,   6, 365, 224), // Level indicator charge
  };

  /**
   * Provided the layout text view, updates the background drawable with the current level
   *
   * @param  appContext Application context
   * @param  textView Battery text view from main activity
   */
  public BatteryIconUpdater(Context appContext, TextView textView) {
    this.textView = textView;
    context = appContext;
    resources = context.getResources();
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // The rect coordinates are written for density 1.5 and rescaled below. At density 3.0 the
    // factor is 2, so Rect(21, 0, 373, 230) becomes (42, 0, 746, 460). Each coordinate is
    // truncated toward zero.
    density = context.getResources().getDisplayMetrics().density;

    // rects is an instance field, so each object scales its own copy exactly once. run() relies on
    // these already-scaled values.
    for (Rect r : rects) {
      r.bottom = (int) (r.bottom * (density / 1.5));
      r.top = (int) (r.top * (density / 1.5));
      r.left = (int) (r.left * (density / 1.5));
      r.right = (int) (r.right * (density / 1.5));
    }
  }

  /**
   * Set the charging value to select the charging color scheme
   * @param charging Whether the battery is charging
   */
  public void setCharging(boolean charging) {
    this.charging = charging;
  }

  /**
   * Set the color id for the currently selected charging color scheme.
   * @param colorId Color id offset of the charging drawables
   */
  public void setChargingColor(int colorId) {
    this.chargingColor = colorId;
  }

  /**
   * Set the color id for the currently selected standard color scheme.
   * @param colorId Color id offset of the standard drawables
   */
  public void setNormalColor(int colorId) {
    this.normalColor = colorId;
  }

  /**
   * Set the color id for the currently selected low battery level color scheme.
   * @param colorId Color id offset of the low level drawables
   */
  public void setLowColor(int colorId) {
    this.lowColor = colorId;
  }

  /**
   * Set the color id for the currently selected warning color scheme.
   * @param colorId Color id offset of the warning level drawables
   */
  public void setWarningColor(int colorId) {
    this.warningColor = colorId;
  }

  /**
   * Set the battery level percentage integer
   * @param level Battery level percentage
   */
  public void setLevel(int level) {
      this.level = level;
  }

  /**
   * Set the charging percentage string
   * @param label Charging percentage label
   */
  public void setChargeLabel(String label) {
    this.chargeLabel = label;
  }

  /**
   * Set the battery level percentage string
   * @param label Battery level label
   */
  public void setLevelLabel(String label) {
      this.levelLabel = label;
  }

  /**
   * Runs the updater
   */
  @Override
  public void run() {
    // Update the text layer
    textView.setText(level + "%");

    // Update the backer layer
    LayerDrawable layers = (LayerDrawable) textView.getBackground();

    // Layer 6 is the battery background
    BitmapDrawable backer = (BitmapDrawable) layers.getDrawable(6);
    // Must run on the UI thread because it changes the TextView. Layers 0 and 6 must be
    // BitmapDrawables, and layer 6's current right edge sets the width available to the level bar.
    Rect backerBounds = backer.getBounds();

    // Maps level 1 to 100 linearly onto a track from rects[4].left to 69 density units short of
    // the backer's right edge. At density 1.5 with a right edge of 500, the track is 500 - 68 - 1
    // - 33 = 398 px. Level 1 gives 33, level 50 gives 33 + (int) (398 / 99.0 * 49) = 229, and
    // level 100 gives 431.
    int barLeft = rects[4].left
      + (int) (((backerBounds.right-(int)(68 * density / 1.5)-(int)(1.0*density/1.5)-(rects[4].left))/99.0)*(level-1));

    // The dark backer of the battery background
    BitmapDrawable backing = (BitmapDrawable) layers.getDrawable(0);
    // This resizes the battery background to fit with the screen, it should be same as outer
    backing.setBounds(rects[0].left, rects[0].top, backerBounds.right - (int) (47 * density / 1.5), rects[0].bottom);

    // Charging wins over the level colours, and the low threshold is tested before warning. So a
    // level at or below level_low (default 15) gets the low colour even if level_warning (default
    // 30) is set lower. Each colour id is an offset added to a layer prefix, so every prefix plus
    // a selectable colour must name a bitmap drawable.
    if (charging) {
      // Charging level base
      layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.LAYER2_PREFIX + chargingColor));
      // The inner outline of the battery level as it grows (inset), white
      layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.LAYER3_PREFIX + chargingColor));
      // This dark stripes show depth
      layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.LAYER4_PREFIX + chargingColor));
      // Fills the battery level proportional to level%
      layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.LAYER5_PREFIX + chargingColor));
    } else if (level <= prefs.getInt("level_low", 15)) {
      // Charging level base
      layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.LAYER2_PREFIX + lowColor));
      // The inner outline of the battery level as it grows (inset), white
      layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.LAYER3_PREFIX + lowColor));
      // This dark stripes show depth
      layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.LAYER4_PREFIX + lowColor));
      // Fills the battery level proportional to level%
      layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.LAYER5_PREFIX + lowColor));
    } else if (level <= prefs.getInt("level_warning", 30)) {
      // Charging level base
      layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.LAYER2_PREFIX + warningColor));
      // The inner outline of the battery level as it grows (inset), white
      layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.LAYER3_PREFIX + warningColor));
      // This dark stripes show depth
      layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.LAYER4_PREFIX + warningColor));
      // Fills the battery level proportional to level%
      layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.LAYER5_PREFIX + warningColor));
    } else {
      // Charging level base
      layers.setDrawableByLayerId(layers.getId(2), resources.getDrawable(DrawableIds.LAYER2_PREFIX + normalColor));
      // The inner outline of the battery level as it grows (inset), white
      layers.setDrawableByLayerId(layers.getId(3), resources.getDrawable(DrawableIds.LAYER3_PREFIX + normalColor));
      // This dark stripes show depth
      layers.setDrawableByLayerId(layers.getId(4), resources.getDrawable(DrawableIds.LAYER4_PREFIX + normalColor));
      // Fills the battery level proportional to level%
      layers.setDrawableByLayerId(layers.getId(5), resources.getDrawable(DrawableIds.LAYER5_PREFIX + normalColor));
    }

    // Charging level base edge; white, sloped line on the top
    BitmapDrawable levelBase = (BitmapDrawable) layers.getDrawable(2);
    // Layers 2 to 5 are fetched after they are replaced above, so bounds and alpha apply to the
    // new drawables. At level 0 only the level base shows. From level 1 it is hidden and layers 3
    // to 5 show instead.
    if (level == 0) {
      levelBase.setBounds(rects[1].left, rects[1].top, rects[1].right, rects[1].bottom);
      levelBase.setAlpha(255); // Show
    } else {
      levelBase.setAlpha(0);   // Hide
    }

    BitmapDrawable batteryBase = (BitmapDrawable) layers.getDrawable(3);
    if (level >= 1) {
      batteryBase.setBounds(rects[2].left, rects[2].top, rects[2].right, rects[2].bottom);
      batteryBase.setAlpha(255); // Show
    } else {
      batteryBase.setAlpha(0);   // Hide
    }

    // Charging level lines
    BitmapDrawable levelLines = (BitmapDrawable) layers.getDrawable(4);
    if (level >= 1) {
      // The stripes end 13 units past barLeft and the bar spans 25 units from barLeft, so both
      // move with the level.
      levelLines.setBounds(rects[3].left, rects[3].top, (int)(13 * density / 1.5) + barLeft, rects[3].bottom);
      levelLines.setAlpha(255);
    } else {
      levelLines.setAlpha(0);
    }
    // Repeats the stripe bitmap across the widened bounds instead of stretching it.
    levelLines.setTileModeX(Shader.TileMode.REPEAT);

    // Charging bar
    BitmapDrawable levelBar = (BitmapDrawable) layers.getDrawable(5);
    if (level >= 1) {
      levelBar.setBounds(barLeft, rects[4].top, (int)(25 * density / 1.5) + barLeft, rects[4].bottom);
      levelBar.setAlpha(255);
    } else {
      levelBar.setAlpha(0);
    }

    // Update bitmaps
    layers.invalidateDrawable(layers);
    // Update TextView
    textView.invalidate();
  }

}
