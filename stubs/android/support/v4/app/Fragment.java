// Stand-in for the Android support library: the fragment, an android.app.Fragment.
package android.support.v4.app;

import android.content.Intent;

/**
 * A fragment. Its lifecycle (onAttach, onCreate, onCreateView, onStart, onResume, onPause, onStop,
 * onDestroy, onDetach) and getActivity(), getContext(), getResources(), getArguments() and
 * getString(int) are the framework fragment's.
 */
public class Fragment extends android.app.Fragment {

    /**
     * Starts the activity from the fragment's activity, so the result comes back to the
     * activity's onActivityResult with this request code.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The result skips the fragment, unlike the support library.
        getActivity().startActivityForResult(intent, requestCode);
    }
}
