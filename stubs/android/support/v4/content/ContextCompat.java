// Stand-in for the Android support library: ContextCompat, handing on to the framework Context.
package android.support.v4.content;

import android.content.Context;

/**
 * Context helpers.
 */
public class ContextCompat {

    /** The colour of the resource. */
    public static int getColor(Context context, int id) {
        // Needs API 23, unlike the support version.
        return context.getColor(id);
    }
}
