// Stand-in for the Android support library: the fragment, an android.app.Fragment whose
// lifecycle the app overrides under shrunk names.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment. The framework's callbacks call the shrunk lifecycle methods: a(Context) on attach,
 * a(Bundle) on create, a(LayoutInflater, ViewGroup, Bundle) makes the view, f() on start, x() on
 * resume, y() on pause, z() on stop, g() on destroy and e() on detach.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        f();
    }

    @Override
    public void onResume() {
        super.onResume();
        x();
    }

    @Override
    public void onPause() {
        super.onPause();
        y();
    }

    @Override
    public void onStop() {
        super.onStop();
        z();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        g();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        e();
    }

    /** On attach. */
    public void a(Context context) {
    }

    /** On create. */
    public void a(Bundle savedInstanceState) {
    }

    /** Makes the view; none here. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** On start. */
    public void f() {
    }

    /** On resume. */
    public void x() {
    }

    /** On pause. */
    public void y() {
    }

    /** On stop. */
    public void z() {
    }

    /** On destroy. */
    public void g() {
    }

    /** On detach. */
    public void e() {
    }
}
