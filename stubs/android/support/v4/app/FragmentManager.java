// Stand-in for the Android support library: the fragment manager, handing on to
// android.app.FragmentManager.
package android.support.v4.app;

/**
 * An activity's fragment manager. beginTransaction() begins a transaction.
 */
public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
