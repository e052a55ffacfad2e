// Stand-in for the Android support library: the fragment, an android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * A fragment. Its lifecycle (onAttach, onCreate, onCreateView, onStart, onResume, onPause, onStop,
 * onDestroy, onDetach) is the framework fragment's.
 */
public class Fragment extends android.app.Fragment {

    /** The activity. */
    public Activity n() {
        return getActivity();
    }

    /** The context. */
    public Context l() {
        return getContext();
    }

    /** The resources. */
    public Resources o() {
        return getResources();
    }

    /** The arguments. */
    public Bundle j() {
        return getArguments();
    }

    /** A string of the resources. */
    public String a(int resId) {
        return getString(resId);
    }

    /**
     * Starts the activity from the fragment's activity, so the result comes back to the
     * activity's onActivityResult with this request code.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }
}
