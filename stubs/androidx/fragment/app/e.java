/*
 * Stand-in for the fragment base that the app's code extends under a renamed form (androidx is not
 * served here). It hands each call on to the platform's android.app.Fragment, so the fragment is
 * really hosted by the activity's fragment manager.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e extends Fragment {

    /** Builds the fragment's view; the platform's onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** setUserVisibleHint. */
    public void b(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        b(isVisibleToUser);
    }

    /** onResume. */
    public void x() {
        super.onResume();
    }

    @Override
    public final void onResume() {
        x();
    }

    /** onPause. */
    public void y() {
        super.onPause();
    }

    @Override
    public final void onPause() {
        y();
    }

    /** onDestroy. */
    public void z() {
        super.onDestroy();
    }

    @Override
    public final void onDestroy() {
        z();
    }

    /** The host activity. */
    public final Activity p() {
        return getActivity();
    }

    /** The context. */
    public final Context n() {
        return getContext();
    }

    /** The string of that id. */
    public final String a(int resId) {
        return getString(resId);
    }
}
