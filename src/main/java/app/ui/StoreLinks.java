/*
 * Builds store and web links for the app and several companion apps and opens them through Android
 * intents. The form of each link depends on the store recorded in AppVersion.store. Most open
 * methods assemble a primary link, usually a market details link with a percent-encoded referrer,
 * plus a web redirect fallback tagged with a two-letter market code. They hand both to openUrl,
 * which tries the primary link, then the fallback, and swallows any failure. Several methods do
 * nothing for SAMSUNG_APPS and AMAZON_APPSTORE, while openMirror and openMyJump switch to an amzn
 * link on AMAZON_APPSTORE.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.base.AppVersion;
import app.base.AppVersion.Store;

public abstract class StoreLinks {
   /**
    * Appends the version and market parameters to the download redirect base. For example, pro
    * true on AMAZON_APPSTORE yields the base followed by &version=pro&market=aa. pro false on an
    * unlisted store ends with &version=free&market=gp.
    */
   public static final String buildRedirectUrl(boolean pro) {
      StringBuilder url = new StringBuilder();
      url.append("http://www.vendor.example/batteryindicator_redirect.php?target=download");
      if (pro) {
         url.append("&version=pro");
      } else {
         url.append("&version=free");
      }

      url.append("&market=");
      url.append(getStoreCode());
      return url.toString();
   }

   /**
    * Maps the store first to a byte code and then to the two-letter code: SAMSUNG_APPS to sa,
    * SLIDE_ME to sm, AMAZON_APPSTORE to aa, and every other value to gp. A null store also gives
    * gp, since only == comparisons are made. Adding a store means extending both ladders so the
    * code and the string stay in step.
    */
   public static final String getStoreCode() {
      AppVersion.Store store = AppVersion.store;
      byte code;
      if (store == Store.SAMSUNG_APPS) {
         code = 3;
      } else if (store == Store.SLIDE_ME) {
         code = 4;
      } else if (store == Store.AMAZON_APPSTORE) {
         code = 5;
      } else {
         code = -1;
      }

      String result;
      if (code != 3) {
         if (code != 4) {
            if (code != 5) {
               result = "gp";
            } else {
               result = "aa";
            }
         } else {
            result = "sm";
         }
      } else {
         result = "sa";
      }

      return result;
   }

   /**
    * Does nothing for SAMSUNG_APPS or AMAZON_APPSTORE. For any other store it opens the market
    * details link and, if that cannot be started, the web redirect tagged gp.
    */
   public static final void openAlarms(Context cx) {
      AppVersion.Store store = AppVersion.store;
      if (store != Store.SAMSUNG_APPS) {
         if (store != Store.AMAZON_APPSTORE) {
            StringBuilder link = new StringBuilder();
            link.append("market://details?id=com.example.alarms&referrer=");
            // The referrer value is percent-encoded so that its own = and & characters stay inside
            // the referrer parameter instead of starting new query parameters of the market link.
            link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk");
            String storeLink = link.toString();
            StringBuilder fallback = new StringBuilder();
            fallback.append("http://www.vendor.example/alarms/redirect.php?target=download");
            fallback.append("&market=");
            fallback.append("gp");
            openUrl(cx, storeLink, fallback.toString());
         }

      }
   }

   /**
    * Follows the same store rule as openAlarms: skipped on SAMSUNG_APPS and AMAZON_APPSTORE, and a
    * market link with a gp fallback everywhere else.
    */
   public static final void openCompass(Context cx) {
      AppVersion.Store store = AppVersion.store;
      if (store != Store.SAMSUNG_APPS) {
         if (store != Store.AMAZON_APPSTORE) {
            StringBuilder link = new StringBuilder();
            link.append("market://details?id=com.example.compass&referrer=");
            link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk");
            String storeLink = link.toString();
            StringBuilder fallback = new StringBuilder();
            fallback.append("http://www.vendor.example/compass/redirect.php?target=download");
            fallback.append("&market=");
            fallback.append("gp");
            openUrl(cx, storeLink, fallback.toString());
         }

      }
   }

   /**
    * Has no store check, unlike openAlarms. The market link with the gp fallback is attempted on
    * every store, including SAMSUNG_APPS and AMAZON_APPSTORE.
    */
   public static final void openHandwrite(Context cx) {
      StringBuilder link = new StringBuilder();
      link.append("market://details?id=com.example.handwrite&referrer=");
      link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk");
      String storeLink = link.toString();
      StringBuilder fallback = new StringBuilder();
      fallback.append("http://www.vendor.example/handwrite/redirect.php?target=download");
      fallback.append("&market=");
      fallback.append("gp");
      openUrl(cx, storeLink, fallback.toString());
   }

   /**
    * Skipped on SAMSUNG_APPS. On AMAZON_APPSTORE it opens an amzn link with a fallback tagged aa,
    * and on any other store it opens the market link with a fallback tagged gp.
    */
   public static final void openMirror(Context cx) {
      AppVersion.Store store = AppVersion.store;
      if (store != Store.SAMSUNG_APPS) {
         if (store == Store.AMAZON_APPSTORE) {
            StringBuilder fallback = new StringBuilder();
            fallback.append("http://www.vendor.example/mirror/redirect.php?target=download");
            fallback.append("&market=");
            fallback.append("aa");
            openUrl(cx, "amzn://apps/android?p=com.example.mirror2", fallback.toString());
         } else {
            StringBuilder link = new StringBuilder();
            link.append("market://details?id=com.example.mirror2&referrer=");
            link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk");
            String storeLink = link.toString();
            StringBuilder fallback = new StringBuilder();
            fallback.append("http://www.vendor.example/mirror/redirect.php?target=download");
            fallback.append("&market=");
            fallback.append("gp");
            openUrl(cx, storeLink, fallback.toString());
         }

      }
   }

   /**
    * Follows the same three-way store rule as openMirror.
    */
   public static final void openMyJump(Context cx) {
      AppVersion.Store store = AppVersion.store;
      if (store != Store.SAMSUNG_APPS) {
         if (store == Store.AMAZON_APPSTORE) {
            StringBuilder fallback = new StringBuilder();
            fallback.append("http://www.vendor.example/myjump/redirect.php?target=download");
            fallback.append("&market=");
            fallback.append("aa");
            openUrl(cx, "amzn://apps/android?p=com.example.myjump", fallback.toString());
         } else {
            StringBuilder link = new StringBuilder();
            link.append("market://details?id=com.example.myjump&referrer=");
            link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk");
            String storeLink = link.toString();
            StringBuilder fallback = new StringBuilder();
            fallback.append("http://www.vendor.example/myjump/redirect.php?target=download");
            fallback.append("&market=");
            fallback.append("gp");
            openUrl(cx, storeLink, fallback.toString());
         }

      }
   }

   /**
    * Every store gets a link here. SAMSUNG_APPS and AMAZON_APPSTORE pass no fallback, so a failed
    * launch there has no usable second target. Other stores fall back to a web listing page.
    */
   public static final void openMoreApps(Context cx) {
      AppVersion.Store store = AppVersion.store;
      if (store == Store.SAMSUNG_APPS) {
         openUrl(cx, "http://www.vendor.example/more_apps_sa.html", null);
      } else if (store == Store.AMAZON_APPSTORE) {
         openUrl(cx, "amzn://apps/android?s=com.example", null);
      } else {
         openUrl(cx, "market://search?q=pub:Example Vendor", "http://www.vendor.example/and_apps.html");
      }

   }

   /**
    * Like openHandwrite, runs on every store without a store check.
    */
   public static final void openNightMode(Context cx) {
      StringBuilder link = new StringBuilder();
      link.append("market://details?id=com.example.nightmode&referrer=");
      link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk");
      String storeLink = link.toString();
      StringBuilder fallback = new StringBuilder();
      fallback.append("http://www.vendor.example/nightmode/redirect.php?target=download");
      fallback.append("&market=");
      fallback.append("gp");
      openUrl(cx, storeLink, fallback.toString());
   }

   /**
    * SAMSUNG_APPS goes through openStoreIntent with its own scheme link, and AMAZON_APPSTORE
    * through an amzn link. Other stores use a market link whose referrer differs from the
    * companion-app links. None of the three paths passes a fallback.
    */
   public static final void openRateApp(Context cx) {
      AppVersion.Store store = AppVersion.store;
      if (store == Store.SAMSUNG_APPS) {
         openStoreIntent(cx, "samsungapps://ProductDetail/com.example.batteryindicatorpro", null);
      } else if (store == Store.AMAZON_APPSTORE) {
         openUrl(cx, "amzn://apps/android?p=com.example.batteryindicatorpro", null);
      } else {
         StringBuilder link = new StringBuilder();
         link.append("market://details?id=com.example.batteryindicatorpro&referrer=");
         link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Drate%26utm_campaign%3Drate");
         openUrl(cx, link.toString(), null);
      }

   }

   /**
    * Follows the same store rule as openAlarms.
    */
   public static final void openSpeedometer(Context cx) {
      AppVersion.Store store = AppVersion.store;
      if (store != Store.SAMSUNG_APPS) {
         if (store != Store.AMAZON_APPSTORE) {
            StringBuilder link = new StringBuilder();
            link.append("market://details?id=com.example.speedometer&referrer=");
            link.append("utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk");
            String storeLink = link.toString();
            StringBuilder fallback = new StringBuilder();
            fallback.append("http://www.vendor.example/speedometer/redirect.php?target=download");
            fallback.append("&market=");
            fallback.append("gp");
            openUrl(cx, storeLink, fallback.toString());
         }

      }
   }

   // Starts the link with new-task, clear-top and include-stopped-packages flags; falls back to a view intent.
   private static final void openStoreIntent(Context cx, String link, String linkFallback) {
      try {
         Intent i = new Intent();
         i.setData(Uri.parse(link));
         // FLAG_ACTIVITY_NEW_TASK lets the launch succeed when the context is not an Activity,
         // since such a context has no task of its own to start into.
         i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
         cx.startActivity(i);
      } catch (Exception e) {
         try {
            // Any exception from this fallback attempt is caught and dropped, so the caller never
            // sees a failure.
            cx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkFallback)));
         } catch (Exception fallbackError) {
         }
      }

   }

   // Opens the link, trying the fallback link if that fails; errors are ignored.
   private static final void openUrl(Context cx, String link, String linkFallback) {
      try {
         // Catching Exception also covers the ActivityNotFoundException raised when no installed
         // app handles the link's scheme, which sends control to the fallback.
         cx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
      } catch (Exception e) {
         try {
            // Errors from this second attempt are caught and dropped, so openUrl never reports
            // failure to its caller.
            cx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkFallback)));
         } catch (Exception fallbackError) {
         }
      }

   }
}
