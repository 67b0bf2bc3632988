/*
 * Tests DonationActivity's offer text, its buy flow with and without a billing service bound, its
 * handling of purchase results, and DownloadImageTask. start optionally registers
 * PlayBillingService for the billing bind intent before building the activity, then idles the main
 * looper so posted work such as the bind callback runs before any check. Dialog text is read from
 * the latest AlertDialog, and request code 2000 ties the buy request to the results fed back.
 */
package com.lorrolor.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;
import com.lorrolor.DownloadImageTask;
import com.lorrolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DonationActivityTest {

    /**
     * With bBillingBound false no service answers the bind, the case that leads to the
     * unable-to-connect dialog.
     */
    private DonationActivity start(boolean bBillingBound) {
        if (bBillingBound) {
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", "PlayBillingService"),
                    new PlayBillingService(RuntimeEnvironment.getApplication()));
        }
        DonationActivity activity = Robolectric.buildActivity(DonationActivity.class).setup().get();
        // Runs main-thread work queued during setup before the caller inspects the activity.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String dialogMessage() {
        // Reads only the most recent dialog; earlier ones are not checked.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsTheOffer() {
        DonationActivity activity = start(false);
        assertEquals("Monthly Subscription ($9.99)", ((TextView) activity.findViewById(R.id.artistTextView)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.titleTextView)).getText().toString().startsWith("Donate to"));
        assertEquals("$9.99", ((TextView) activity.findViewById(R.id.priceTextView)).getText().toString());
    }

    @Test
    public void buyStartsTheBuyIntentForTheSku() {
        DonationActivity activity = start(true);
        activity.findViewById(R.id.btnBuy).performClick();
        // Clicking buy starts the service's buy PendingIntent for a result; Robolectric records
        // that request instead of launching it.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(2000, request.requestCode);
        // Firing the PendingIntent starts the purchase intent built by the billing service, whose
        // sku extra is the product the activity asked for.
        request.send();
        Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.subscription1", purchase.getStringExtra("sku"));
    }

    @Test
    public void buyWithoutBillingServiceShowsUnableToConnect() {
        DonationActivity activity = start(false);
        activity.findViewById(R.id.btnBuy).performClick();
        assertTrue(dialogMessage().startsWith("Unable to connect"));
    }

    @Test
    public void purchaseResults() {
        DonationActivity activity = start(true);
        // Results are fed in directly, since the billing service never reports a purchase; a
        // cancel with no data must produce the unsuccessful dialog.
        activity.onActivityResult(2000, Activity.RESULT_CANCELED, null);
        assertTrue(dialogMessage().contains("unsuccessful"));

        // Purchase data that isn't JSON must leave the activity open.
        activity.onActivityResult(2000, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
        assertFalse(activity.isFinishing());

        // A well-formed purchase finishes the activity with RESULT_OK and a result intent whose
        // function extra is launchEvent.
        activity.onActivityResult(2000, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"com.example.subscription1\",\"purchaseToken\":\"t1\"}"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("launchEvent", shadowOf(activity).getResultIntent().getStringExtra("function"));
    }

    @Test
    public void downloadImageTaskShowsImageAndStopsSpinner() throws Exception {
        DonationActivity activity = start(false);
        ImageView image = activity.findViewById(R.id.imgDonation);
        View spinner = activity.findViewById(R.id.progressBar);
        // A real 4x4 PNG on disk gives a file: URL that URL.openStream reads without any network.
        File file = File.createTempFile("donation", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // First a missing file, whose read fails and yields null, then the real one; both runs
        // must hide the spinner.
        for (String sUrl : new String[] {"file:" + file.getPath() + ".missing", file.toURI().toString()}) {
            // Made visible again so each run proves the task hides it.
            spinner.setVisibility(View.VISIBLE);
            // A null spinner makes the task find progressBar beside the image; get waits for the
            // background result, and idling the main looper then lets onPostExecute run.
            new DownloadImageTask(image, null).execute(sUrl).get();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, spinner.getVisibility());
        }
        // Only the second, readable URL can have set this bitmap.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }
}
