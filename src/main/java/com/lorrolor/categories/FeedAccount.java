/*
 * Holds the feed's titles and item ids for the whole process, read by load from two string-array
 * resources and paired by index. Until load runs both arrays are empty, so any index lookup
 * throws.
 */
package com.lorrolor.categories;

import android.content.Context;

import com.lorrolor.R;

public class FeedAccount {

    private static final FeedAccount myInstance = new FeedAccount();
    private String[] myTitleArray = new String[0];
    private String[] myItemIDArray = new String[0];
    /**
     * Nothing here changes it, so getSelectionIndex always returns 0.
     */
    private int iSelectionIndex = 0;

    public static FeedAccount getInstance() {
        return myInstance;
    }

    public void load(Context context) {
        myTitleArray = context.getResources().getStringArray(R.array.feed_titles);
        myItemIDArray = context.getResources().getStringArray(R.array.feed_item_ids);
    }

    /**
     * Returns the array itself, so a caller that writes into it changes what every screen reads.
     */
    public String[] getTitleArray() {
        return myTitleArray;
    }

    public String[] getItemIDArray() {
        return myItemIDArray;
    }

    public int getSelectionIndex() {
        return iSelectionIndex;
    }
}
