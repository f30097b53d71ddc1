package app.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Provides methods relating to the version of the app. This includes both the code version and string
 * version. In addition, approaches to managing store properties, distributed by the same codebase
 * is provided.
 *
 */

public class AppVersion {
  /**
   * Contains a list of known app stores for which separate builds may be distributed.
   */
  public enum Store {
    GOOGLE_PLAY,
    SLIDE_ME,
    SAMSUNG_APPS,
    AMAZON_APPSTORE
  }

  /**
   * Single instance of AppVersion.
   */
  private static final AppVersion instance = new AppVersion();

  /**
   * The store for which this instance of the application is being run. This can be set to change behaviour
   * on methods for which store exceptions are required.
   */
  public static final Store store = Store.GOOGLE_PLAY;

  /**
   * Returns the version code of the app
   *
   * @param  context Application context
   * @return App version code; 0 if package not found
   */
  public static int getVersionCode(Context context) {
    PackageManager pm = context.getPackageManager();
    // Stays 0 when the package lookup fails.
    int versionCode = 0;

    try {
      PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {}

    return versionCode;
  }

  /**
   * Returns the version name of the app
   *
   * @param  context Application context
   * @return App version name with store suffix; blank string if package not found
   */
  public static String getVersionName(Context context) {
    PackageManager pm = context.getPackageManager();
    String versionName = "";

    try {
      PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // A missing package returns the blank name without any store suffix.
      return versionName;
    }

    String suffix = getStoreSuffix();
    // GOOGLE_PLAY gives an empty suffix, so those builds keep the bare version name. Other stores
    // get a space and the suffix appended.
    if (suffix.length() > 0) versionName = versionName + " " + suffix;

    return versionName;
  }

  /**
   * Returns the store version suffix, if this app was downloaded through an app store.
   */
  public static String getStoreSuffix() {
    String suffix = "";
    // store is a compile-time constant, so the suffix is fixed for each build. Each store other
    // than Google Play maps to a two-letter code.
    if (instance.store == Store.SAMSUNG_APPS) {
      // Samsung Apps builds get the suffix SA
      suffix += "SA";
    } else if (instance.store == Store.SLIDE_ME) {
      suffix += "SM";
    } else if (instance.store == Store.AMAZON_APPSTORE) {
      suffix += "AA";
    }
    return suffix;
  }


  /**
   * Private, so the static instance is the only one.
   */
  private AppVersion() {};
}
