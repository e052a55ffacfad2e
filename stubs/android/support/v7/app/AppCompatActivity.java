// Stand-in for the Android support library: the activity base AppCompatActivity, a framework
// Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * The app's activity base. getSupportFragmentManager() gives its fragment manager.
 */
public class AppCompatActivity extends Activity {

    /** The fragment manager, handing on to the framework's. */
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call; the support library returns the same manager.
        return new FragmentManager(getFragmentManager());
    }
}
