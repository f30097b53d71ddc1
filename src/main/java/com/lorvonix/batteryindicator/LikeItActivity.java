/*
 * Share screen whose message is a store redirect URL; its rating action opens the store and its
 * translate action opens TranslationsActivity.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.view.View;

import app.base.ShareActivity;

import app.ui.StoreLinks;

public class LikeItActivity extends ShareActivity {

    @Override
    protected String getShareMessage() {
        return StoreLinks.buildRedirectUrl(true);
    }

    @Override
    protected void openRateApp() {
        StoreLinks.openRateApp(this);
    }

    @Override
    public void showTranslate(View view) {
        startActivity(new Intent(this, TranslationsActivity.class));
    }
}
