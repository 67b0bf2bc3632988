/*
 * Checks that selecting LoginFragment sends two analytics hits in order: a screen view named
 * Lorrolor, then an event with action Login. The fragment is hosted in a bare activity and
 * committed with commitNow so its view exists before the selection.
 */
package com.lorrolor.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void pageSelectedSendsScreenViewAndLoginEvent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginFragment fragment = new LoginFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Confirms the view is attached, so onPageSelected runs on a fully created fragment.
        assertNotNull(fragment.getView().getParent());

        fragment.onPageSelected();
        // Hits are read back from the Tracker's log lines, oldest first; indexes 0 and 1 assume no
        // hit was logged earlier in this test.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertTrue(hits.get(0).msg.contains("hitType=screenview") && hits.get(0).msg.contains("screenName=Lorrolor"));
        assertTrue(hits.get(1).msg.contains("action=Login"));
    }
}
