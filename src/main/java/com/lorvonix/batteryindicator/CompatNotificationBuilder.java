/*
 * Adapts NotificationCompat.Builder to the NotificationBuilder interface by forwarding each setter
 * unchanged and returning the built Notification. The constructor gets a channel id from
 * createChannel and marks the notification as ongoing, with no default sound, vibration or lights.
 */
package com.lorvonix.batteryindicator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class CompatNotificationBuilder extends NotificationBuilder {

    private NotificationCompat.Builder builder;
    private String channelId;

    public CompatNotificationBuilder(Context context) {
        this.channelId = NotificationBuilder.Companion.createChannel(context);
        // The compat builder is tied to the channel id returned above, so every notification built
        // here posts to that channel.
        this.builder = new NotificationCompat.Builder(context.getApplicationContext(), this.channelId);
        this.builder.setOngoing(true);
        this.builder.setDefaults(0);
    }

    @Override
    public Notification build() {
        return builder.build();
    }

    @Override
    public void setSmallIcon(int icon) {
        this.builder.setSmallIcon(icon);
    }

    @Override
    public void setColor(int color) {
        this.builder.setColor(color);
    }

    @Override
    public void setContentIntent(PendingIntent intent) {
        this.builder.setContentIntent(intent);
    }

    @Override
    public void setContent(RemoteViews view) {
        // setContent replaces the standard notification layout with the given RemoteViews.
        this.builder.setContent(view);
    }

    @Override
    public void setNumber(int number) {
        this.builder.setNumber(number);
    }

    @Override
    public void setSmallIcon(int icon, int level) {
        this.builder.setSmallIcon(icon, level);
    }

    @Override
    public void setWhen(long when) {
        this.builder.setWhen(when);
    }
}
