// Stand-in for the Android support library: the activity base under its shrunk name
// (AppCompatActivity), a framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * The app's activity base. f() gives its fragment manager.
 */
public class c extends Activity {

    /** The fragment manager, handing on to the framework's. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
