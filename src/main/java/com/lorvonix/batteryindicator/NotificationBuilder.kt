/*
 * Declares an abstract notification builder whose setters configure the icon, color, tap intent,
 * custom content view, number and timestamp before build produces the Notification. The companion
 * object manages channels: createChannel registers the app's low-importance channel and returns
 * its id, and migrateChannels removes the channel with the fixed id "mainChannel". Both companion
 * calls do nothing where DeviceUtils reports no channel support.
 */
package com.lorvonix.batteryindicator

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import app.base.StringIds
import app.ui.DeviceUtils

abstract class NotificationBuilder {

    abstract fun setSmallIcon(icon: Int)

    abstract fun setColor(color: Int)

    abstract fun setContentIntent(pendingIntent: PendingIntent?)

    abstract fun setContent(views: RemoteViews?)

    abstract fun setNumber(number: Int)

    abstract fun setSmallIcon(icon: Int, level: Int)

    abstract fun setWhen(currentTimeMillis: Long)

    abstract fun build(): Notification

    companion object {

        fun createChannel(context: Context): String {
            // Stays empty when channels are unsupported, and that empty id is what callers
            // receive.
            var channelId = ""
            if (DeviceUtils.supportsNotificationChannels()) {
                channelId = context.getString(StringIds.notificationChannelId)
                val channelName = context.getString(StringIds.notificationChannelName)
                val channelDescription = context.getString(StringIds.notificationChannelDescription)
                // Low importance lets the notification appear without making a sound.
                val channelImportance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel = NotificationChannel(
                    channelId,
                    channelName,
                    channelImportance
                )
                // Public visibility shows the full notification content on the lock screen.
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationChannel.description = channelDescription
                notificationChannel.setShowBadge(false)

                // Add the channel
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                // Creating a channel whose id already exists does not fail, because the system
                // keeps the existing channel and may update its name and description, so repeated
                // calls are allowed.
                notificationManager.createNotificationChannel(notificationChannel)

            }
            return channelId
        }

        fun migrateChannels(context: Context) {
            if (DeviceUtils.supportsNotificationChannels()) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                notificationManager.deleteNotificationChannel("mainChannel")
            }
        }

    }
}
