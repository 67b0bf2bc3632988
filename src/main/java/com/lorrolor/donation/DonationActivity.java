/*
 * Shows a single in-app purchase offer and carries it through the billing service that onCreate
 * binds. onCreate picks a layout with or without a mini player, binds the service (the connection
 * callback fills mService), colors the bar, fills in the offer's image and texts, and wires the
 * buy button. A click checks that billing is supported and launches the purchase intent with
 * request code iResultCode. onActivityResult then parses the returned purchase JSON, sends an
 * analytics event, and finishes with RESULT_OK and a "function" extra of "launchEvent". The
 * tracker fetched at the end of onCreate is also used by onStart and onActivityResult.
 */
package com.lorrolor.donation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.lorrolor.AnalyticsApplication;
import com.lorrolor.BVActivity;
import com.lorrolor.DownloadImageTask;
import com.lorrolor.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class DonationActivity extends BVActivity {

    /**
     * mService stays null until the binding completes and returns to null on disconnect. A buy
     * click while it is null throws inside the listener, lands in the generic catch, and shows the
     * "Unable to connect" dialog.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    private Tracker myTracker;
    private IInAppBillingService mService;
    /**
     * Sent with the purchase intent; onActivityResult ignores any result whose request code is
     * different.
     */
    private static final int iResultCode = 2000;
    private String dataSig;
    private String purchaseToken;
    private String sDonateID;
    private String sDonateName;
    private String sEventPurchased;
    /**
     * Lets the anonymous click listener pass the activity as the dialog context, since "this"
     * inside the listener refers to the listener.
     */
    final DonationActivity activity = this;

    private ProgressDialog loadingDialog;
    private View.OnClickListener btnBuyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(getClass().getSimpleName(), "Track Event: Buy Event, " + sDonateName + " (sku: " + sDonateID + ")");

            try {
                //Ask google play whether in-app billing is supported
                int response = mService.isBillingSupported(3, getPackageName(), "inapp");
                if (response != 0) {

                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(activity);
                    }
                    builder.setTitle("Error")
                            .setMessage("Unable to submit billing request.")
                            .setPositiveButton("OK", null)
                            .show();
                } else {

                    // Passed as the last argument of getBuyIntent, the developer payload of the
                    // request.
                    dataSig = "SomeRandomString";
                    Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                            sDonateID, "inapp", dataSig);
                    // The bundle's "BUY_INTENT" entry holds the purchase screen. Starting it with
                    // iResultCode routes the user's outcome back to onActivityResult.
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    startIntentSenderForResult(pendingIntent.getIntentSender(), iResultCode, new Intent(),
                            0, 0, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                String error = "Dontation Error";
                String message = "Unable to connect to Google Play.\n\nPlease close app and try again.";

                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setTitle(error)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .show();

                Log.i(getClass().getSimpleName(), "In-App Purchase.  Unable to purchase event");
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(getClass().getSimpleName(), "Start");
        super.onCreate(savedInstanceState);

        if (getResources().getString(R.string.bMiniPlayer).equalsIgnoreCase("Y")) {
            setContentView(R.layout.view_with_mini_player);
            SlidingUpPanelLayout parentLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View includeLayout = inflater.inflate(R.layout.donation, parentLayout, false);
            includeLayout.setId(1996);
            parentLayout.addView(includeLayout, 0);

        } else {
            setContentView(R.layout.donation);
        }

        // The product id sent to getBuyIntent and the texts shown on screen are fixed here, not
        // loaded from preferences or resources.
        sDonateID = "com.example.subscription1";
        sDonateName = "Monthly Subscription ($9.99)";
        String sDonatePrice = "$9.99";
        String sDonateDesc = "Donate to Sample Radio once/month with this easy $9.99 subscription";
        String sDonateTextColor = "#000000";
        String sDonatePic = "http://media.example/images/donation-photo.jpg";

        //InAppPurchase
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricts the bind to the Play Store package. bindService needs an explicit intent on
        // newer Android versions.
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the billing service if it is not running; the result arrives
        // later through mServiceConn.
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String sPrimaryColor = preferences.getString("OWNER_PRIMARYCOLOR", "");
        //Custom Header //
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarCommon);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.donateTitle));

        // Same color handling as elsewhere: an empty stored value falls back to
        // action_bar_bg_color. The '#' is then stripped and added back once before parsing, and an
        // invalid color leaves the bars unchanged.
        if (sPrimaryColor == null || sPrimaryColor.equalsIgnoreCase(""))
            sPrimaryColor = getResources().getString(R.color.action_bar_bg_color);

        if (sPrimaryColor != null && !sPrimaryColor.equalsIgnoreCase("")) {
            try {
                sPrimaryColor = sPrimaryColor.replace("#", "");
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#" + sPrimaryColor));
                actionBar.setBackgroundDrawable(colorDrawable);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor("#" + sPrimaryColor));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Locks this screen to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("Loading...");

        try {

            // Shows the progress spinner next to the donation image before the image download
            // starts. If imgDonation is missing, getParent throws, and the outer catch skips the
            // rest of the view setup.
            View parentView = (View) findViewById(R.id.imgDonation).getParent();
            if (parentView != null) {
                ProgressBar spinner = (ProgressBar) parentView.findViewById(R.id.progressBar);
                if (spinner != null)
                    spinner.setVisibility(View.VISIBLE);
            }
            //Load Image on background thread
            DownloadImageTask dit = new DownloadImageTask((ImageView) findViewById(R.id.imgDonation), null);
            // Runs the image download as a background task, so the texts below are filled in
            // without waiting for it.
            dit.execute(sDonatePic);
            ((TextView) findViewById(R.id.artistTextView)).setText(sDonateName);
            ((TextView) findViewById(R.id.artistTextView)).setTextColor(Color.parseColor(sDonateTextColor));
            ((TextView) findViewById(R.id.titleTextView)).setText(sDonateDesc);
            ((TextView) findViewById(R.id.titleTextView)).setTextColor(Color.parseColor(sDonateTextColor));
            ((TextView) findViewById(R.id.priceTextView)).setText(sDonatePrice);
            ((TextView) findViewById(R.id.priceTextView)).setTextColor(Color.parseColor(sDonateTextColor));

            //Buy Button
            Button btnBuy = (Button) findViewById(R.id.btnBuy);
            // When sEventPurchased is "Y", the button is disabled and grayed out and never gets
            // the click listener. Otherwise it gets btnBuyListener.
            if (sEventPurchased != null && sEventPurchased.equalsIgnoreCase("Y")) {
                if (btnBuy != null) {
                    btnBuy.setEnabled(false);
                    btnBuy.setBackgroundColor(Color.GRAY);
                    btnBuy.setText("Already Purchased");
                }
            } else {
                if (btnBuy != null)
                    btnBuy.setOnClickListener(btnBuyListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        myTracker = application.getDefaultTracker();

        // Sends an event whose action is the liveEvent string each time the activity is created.
        myTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getResources().getString(R.string.app_name))
                .setAction(getResources().getString(R.string.liveEvent))
                .setLabel(null)
                .build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests pass through untouched.
        if (requestCode == iResultCode) {
            // A cancelled purchase may return no data
            String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
            // A missing intent or missing purchase data counts as a failure whatever the result
            // code is, so a cancelled purchase with no data still shows the failure dialog.
            if (purchaseData == null) {
                String error = "Dontation";
                String message = "Your donation was unsuccessful.\n\nPlease try again.";

                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle(error)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .show();
                Log.i(getClass().getSimpleName(), "Donation Cancelled or Unsuccessful.");

            } else if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    purchaseToken = jo.getString("purchaseToken");
                    Log.i(getClass().getSimpleName(), "Donation Complete: " + sku);
                    Log.i(getClass().getSimpleName(), "Donation Token received.");
                    myTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(getResources().getString(R.string.app_name))
                            .setAction("Dontation")
                            .setLabel(sDonateName)
                            .build());

                    // Tells the calling activity, through the "function" extra, what to do next.
                    // finish delivers the result to that caller.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("function", "launchEvent");
                    setResult(RESULT_OK, returnIntent);
                    finish();

                } catch (JSONException e) {
                    Log.i(getClass().getSimpleName(), "Failed to parse purchase data.");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.i(getClass().getSimpleName(), "Failed to parse purchase data.");
                    e.printStackTrace();
                }

            } else {
                String error = "Dontation";
                String message = "Your donation was unsuccessful.\n\nPlease try again.";

                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle(error)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .show();

                Log.i(getClass().getSimpleName(), "Donation Cancelled or Unsuccessful.");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on myTracker from onCreate, which runs before onStart. A screen view is sent each
        // time the activity becomes visible again.
        myTracker.setScreenName(getResources().getString(R.string.app_name));

        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Only the home button has an action, which finishes the activity; true is returned for
        // every item.
        return true;
    }
}
