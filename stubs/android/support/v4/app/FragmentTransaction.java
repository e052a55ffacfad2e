// Stand-in for the Android support library: the fragment transaction, handing on to
// android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * A fragment transaction: replace(containerViewId, fragment) puts the fragment into the container
 * in place of the one there, commit() commits.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the fragment in the container. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Commits the transaction. */
    public int commit() {
        return transaction.commit();
    }
}
