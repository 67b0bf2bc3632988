/*
 * Drives BlogsActivity: tab titles from the feed arrays, tab selection and the Tracker hits it
 * sends, the toolbar colour picked from a saved preference, the Up button and the mini player
 * panel. start saves OWNER_PRIMARYCOLOR in default shared preferences before building the
 * activity, since the activity reads it while starting. Hits are checked by searching the logged
 * text under the Tracker tag.
 */
package com.lorrolor.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lorrolor.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BlogsActivityTest {

    /**
     * An empty string leaves no usable colour, which barColorComesFromPreferenceElseResource shows
     * falls back to the resource colour.
     */
    private BlogsActivity start(String sPrimaryColor) {
        // commit writes synchronously, so the value is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("OWNER_PRIMARYCOLOR", sPrimaryColor).commit();
        return Robolectric.buildActivity(BlogsActivity.class).setup().get();
    }

    private int barColor(BlogsActivity activity) {
        // Assumes the toolbar background is a ColorDrawable; any other drawable makes the cast
        // throw.
        return ((ColorDrawable) ((Toolbar) activity.findViewById(R.id.toolbarCommon)).getBackground()).getColor();
    }

    private String lastHit() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        // The last entry is the newest hit, after any sent while the activity started.
        return hits.get(hits.size() - 1).msg;
    }

    @Test
    public void tabsCarryFeedTitlesAndSelectingOneShowsAndReportsIt() {
        BlogsActivity activity = start("");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("News", tabs.getTabAt(0).getText());
        assertEquals("Events", tabs.getTabAt(2).getText());
        // The first page is reported at creation without any selection, through BlogsFragment's
        // bFirstPage path.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screenName=News"));

        tabs.getTabAt(2).select();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // Assumes the pager's third child view is the page for index 2.
        TextView title = pager.getChildAt(2).findViewById(R.id.titleTextView);
        assertEquals("Events", title.getText().toString());
        // The last hit is the Blogs event, and because the screen name stays set on the tracker it
        // also carries screenName=Events; the first assert argument prints the hit on failure.
        String sLastHit = lastHit();
        assertTrue(sLastHit, sLastHit.contains("action=Blogs") && sLastHit.contains("screenName=Events"));
    }

    @Test
    public void selectingATabAfterRotationReportsThatTab() {
        ((TabLayout) Robolectric.buildActivity(BlogsActivity.class).setup().recreate().get().findViewById(R.id.tabs)).getTabAt(2).select();
        String sLastHit = lastHit();
        assertTrue(sLastHit, sLastHit.contains("action=Blogs") && sLastHit.contains("screenName=Events"));
    }

    @Test
    public void barColorComesFromPreferenceElseResource() {
        // #FF0000 parses to Color.RED.
        assertEquals(Color.RED, barColor(start("#FF0000")));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.action_bar_bg_color),
                barColor(start("")));
        // An unparsable colour must not stop the screen from starting; three tabs show it was
        // built fully.
        TabLayout tabs = start("not a colour").findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void upClosesTheScreen() {
        BlogsActivity activity = start("");
        // android.R.id.home is the item id of the Up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void miniPlayerHiddenUntilLoaded() {
        BlogsActivity activity = start("");
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        // bExpand false with bShow true should leave the panel collapsed, not expanded.
        activity.loadMiniPlayer(false, true);
        // The panel slides in as frames are drawn: draw them, as the screen would.
        for (int i = 0; i < 20; i++) {
            // Each pass moves the clock 50 ms and steps the panel's scroller, so 20 passes give
            // one second for the slide to settle.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            panel.computeScroll();
        }
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
    }
}
