// Stand-in for the Android support library: the fragment transaction, handing on to
// android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * A fragment transaction: a(containerId, fragment) puts the fragment into the container in place
 * of the one there, c() commits.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the fragment in the container. */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int c() {
        return transaction.commit();
    }
}
