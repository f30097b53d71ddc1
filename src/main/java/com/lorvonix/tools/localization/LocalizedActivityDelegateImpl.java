package com.lorvonix.tools.localization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import translation.LanguageRegistry;

/**
 * Shows an activity in the language chosen in the settings (pref_locale) and recreates it when
 * the settings announce another choice. attach runs before the activity's super.onCreate.
 */
public class LocalizedActivityDelegateImpl {
    /**
     * Sent by the settings screen (extra pref_locale) after the language changed.
     */
    public static final String ACTION_LOCALE_CHANGED = "com.example.tools.localization.intent.action.LOCALE_CHANGED";

    public void attach(final ComponentActivity activity) {
        LanguageRegistry.init(activity);

        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(LanguageRegistry.getLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        final BroadcastReceiver localeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The new activity attaches again and reads the new choice.
                activity.recreate();
            }
        };
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(localeChangedReceiver, new IntentFilter(ACTION_LOCALE_CHANGED));

        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localeChangedReceiver);
                }
            }
        });
    }
}
