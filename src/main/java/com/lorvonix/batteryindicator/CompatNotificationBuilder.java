package com.lorvonix.batteryindicator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class CompatNotificationBuilder extends NotificationBuilder {

    /**
     * One builder is reused. Setters change it in place, and build() uses whatever state it holds.
     */
    private NotificationCompat.Builder builder;
    private String channelId;

    public CompatNotificationBuilder(Context context) {
        // The channel id comes from createChannel and has to exist before the builder is made with
        // it.
        this.channelId = NotificationBuilder.Companion.createChannel(context);
        this.builder = new NotificationCompat.Builder(context.getApplicationContext(), this.channelId);
        this.builder.o(true);
        this.builder.l(0);
    }

    @Override
    public Notification build() {
        return builder.b();
    }

    @Override
    public void setSmallIcon(int icon) {
        this.builder.g(icon);
    }

    @Override
    public void setContentIntent(PendingIntent intent) {
        this.builder.i(intent);
    }

    @Override
    public void setContent(RemoteViews view) {
        this.builder.h(view);
    }

    @Override
    public void setNumber(int number) {
        this.builder.q(number);
    }

    @Override
    public void setProgress(int max, int progress) {
        this.builder.setSmallIcon(max, progress);
    }

    @Override
    public void setWhen(long when) {
        this.builder.u(when);
    }
}
