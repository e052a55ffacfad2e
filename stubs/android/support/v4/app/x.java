// Stand-in for the Android support library: the notification helper under its shrunk name
// (NotificationCompat), whose builder b hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Holds the notification builder b.
 */
public class x {

    /**
     * The notification builder: a(CharSequence) the title, a(boolean) auto-cancel, a(RemoteViews)
     * the content view, b() builds.
     */
    public static class b {

        private final Notification.Builder builder;

        public b(Context context) {
            builder = new Notification.Builder(context);
        }

        /** The title. */
        public b a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Cancel the notification when tapped. */
        public b a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** The content view. */
        public b a(RemoteViews contentView) {
            builder.setContent(contentView);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }
}
