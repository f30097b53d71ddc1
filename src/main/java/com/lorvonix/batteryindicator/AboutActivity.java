/*
 * Answers the inherited rate request by opening the app's store rating page.
 */
package com.lorvonix.batteryindicator;

import app.base.LinkActivity;

import app.ui.StoreLinks;

public class AboutActivity extends LinkActivity {

    @Override
    protected void onRateRequested() {
        StoreLinks.openRateApp(this);
    }
}
