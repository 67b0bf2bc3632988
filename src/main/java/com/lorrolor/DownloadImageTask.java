/*
 * Fetches one image off the main thread into an ImageView and then hides a progress spinner.
 * doInBackground opens the first URL and decodes it, logging any failure and yielding null.
 * onPostExecute, on the main thread, sets the bitmap only when one was decoded but hides the
 * spinner either way, so a failed load still stops it.
 */
package com.lorrolor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView myImageView;
    private final ProgressBar mySpinner;

    // spinner: the one to stop when done; null takes the one beside the image
    public DownloadImageTask(ImageView imageView, ProgressBar spinner) {
        myImageView = imageView;
        // With a null spinner the image must already sit in a parent view, or the lookup throws;
        // if that parent has no progressBar view the field stays null and nothing is hidden.
        mySpinner = spinner != null ? spinner : (ProgressBar) ((View) imageView.getParent()).findViewById(R.id.progressBar);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only urls[0] is read; try-with-resources closes the stream even when decoding fails.
        try (InputStream in = new URL(urls[0]).openStream()) {
            // decodeStream gives null for data it can't decode, which onPostExecute treats like a
            // failed download.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.i(getClass().getSimpleName(), "Unable to load image " + urls[0] + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null)
            myImageView.setImageBitmap(bitmap);
        if (mySpinner != null)
            mySpinner.setVisibility(View.GONE);
    }
}
