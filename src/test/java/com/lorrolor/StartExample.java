/*
 * Builds BlogsActivity, then DonationActivity with a local billing service registered for the
 * billing bind intent, then LoginFragment inside a bare FragmentActivity, and walks each view tree
 * printing visible text. It asserts nothing, so it fails only if a screen throws while starting.
 * Log output is routed to stdout, so the Tracker hits each screen sends print among the screens'
 * text.
 */
package com.lorrolor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;
import com.lorrolor.account.LoginFragment;
import com.lorrolor.categories.BlogsActivity;
import com.lorrolor.donation.DonationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: Robolectric stands in for Android and does the host's part, and this prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Depth-first walk: a TextView's text is printed only when it and its ancestors are visible,
     * then each child of a ViewGroup is visited in order; buttons extend TextView, so their labels
     * print too.
     */
    private static void show(String sScreen, View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println(sScreen + " shows: " + ((TextView) view).getText());
        // The instanceof check in the loop condition ends the loop at once for views that aren't
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            show(sScreen, ((ViewGroup) view).getChildAt(i));
    }

    @Test
    public void start() {
        // Set before any screen starts so Log calls, including each Tracker hit, are printed.
        ShadowLog.stream = System.out;
        show("BlogsActivity", Robolectric.buildActivity(BlogsActivity.class).setup().get().getWindow().getDecorView());

        // Google Play answers the billing bind
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Registered before DonationActivity is built so a bind it makes while starting receives
        // this service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "PlayBillingService"),
                new PlayBillingService(RuntimeEnvironment.getApplication()));
        show("DonationActivity", Robolectric.buildActivity(DonationActivity.class).setup().get().getWindow().getDecorView());

        // LoginFragment is a page for other screens: host it and select it as a pager would
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginFragment login = new LoginFragment();
        // commitNow creates the fragment's view immediately, so getView is non-null before the
        // selection below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
        // Called by hand in place of a pager's page-change callback; the Tracker hits it sends
        // appear in the printed log.
        login.onPageSelected();
        show("LoginFragment", login.getView());
    }
}
