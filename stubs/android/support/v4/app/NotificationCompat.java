// Stand-in for the Android support library: the notification helper NotificationCompat, whose
// Builder hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Holds the notification Builder.
 */
public class NotificationCompat {

    /**
     * The notification builder: setContentTitle the title, setAutoCancel auto-cancel, setContent
     * the content view, build() builds.
     */
    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** The title. */
        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Cancel the notification when tapped. */
        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** The content view. */
        public Builder setContent(RemoteViews contentView) {
            builder.setContent(contentView);
            return this;
        }

        /** Builds the notification. */
        public Notification build() {
            return builder.build();
        }
    }
}
