/*
 * Shows the login layout as a fragment and reports analytics when its page is selected.
 * onCreateView inflates the view and stores the application's default tracker, which
 * onPageSelected then uses to send a screen view and a Login event.
 */
package com.lorrolor.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrolor.AnalyticsApplication;
import com.lorrolor.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class LoginFragment extends Fragment {

    private Tracker myTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login, container, false);
        AnalyticsApplication application = (AnalyticsApplication)getActivity().getApplication();
        myTracker = application.getDefaultTracker();
        return rootView;
    }
    /**
     * Uses myTracker, which is only set in onCreateView, so this must not run before the view
     * exists. The screen name is set first so that the hits sent after it carry the app name.
     */
    public void onPageSelected() {
        Log.i(getClass().getSimpleName(), "onPageSelected: " + getClass().getCanonicalName());
        myTracker.setScreenName(getResources().getString(R.string.app_name));

        // Send a screen view.
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        myTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getResources().getString(R.string.app_name))
                .setAction("Login")
                .setLabel(null)
                .build());
    }
}
