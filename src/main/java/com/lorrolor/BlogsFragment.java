/*
 * One pager page per feed entry, showing that entry's title and item id from FeedAccount and
 * reporting the page to analytics when it becomes visible. The feed index and first-page flag
 * travel in the arguments bundle, so they survive the fragment being rebuilt through its
 * no-argument constructor. onCreateView reads them back, fetches the application's shared tracker
 * and, for the first page, calls onPageSelected itself, so the page shown at start is reported
 * without any selection. onPageSelected depends on onCreateView having run, since it uses the
 * tracker and index set there.
 */
package com.lorrolor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorrolor.categories.FeedAccount;

public class BlogsFragment extends Fragment {

    private Tracker myTracker;
    private int iFeedIndex;

    /**
     * Used when the system recreates the fragment; the arguments set earlier are restored with it,
     * so no state may rely on the other constructor running.
     */
    public BlogsFragment() {
    }

    public BlogsFragment(boolean bFirstPage, int iFeedIndex) {
        Bundle args = new Bundle();
        args.putBoolean("bFirstPage", bFirstPage);
        args.putInt("iFeedIndex", iFeedIndex);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Index into FeedAccount's paired arrays; an index past their length, or any index before
        // FeedAccount is loaded, throws ArrayIndexOutOfBoundsException.
        iFeedIndex = getArguments().getInt("iFeedIndex");
        View rootView = inflater.inflate(R.layout.blog_page, container, false);
        ((TextView) rootView.findViewById(R.id.titleTextView)).setText(FeedAccount.getInstance().getTitleArray()[iFeedIndex]);
        ((TextView) rootView.findViewById(R.id.itemIdTextView)).setText(FeedAccount.getInstance().getItemIDArray()[iFeedIndex]);
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        myTracker = application.getDefaultTracker();
        if (getArguments().getBoolean("bFirstPage"))
            onPageSelected();
        return rootView;
    }

    public void onPageSelected() {
        String sTitle = FeedAccount.getInstance().getTitleArray()[iFeedIndex];
        Log.i(getClass().getSimpleName(), "onPageSelected: " + sTitle);
        // The screen name stays set on the shared tracker, so both hits below carry this title;
        // for index 2 with title Events, the screen view and the Blogs event both include
        // screenName=Events, and the event is labelled with the entry's item id.
        myTracker.setScreenName(sTitle);

        // Send a screen view.
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
        myTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getResources().getString(R.string.app_name))
                .setAction("Blogs")
                .setLabel(FeedAccount.getInstance().getItemIDArray()[iFeedIndex])
                .build());
    }
}
