/*
 * Base activity for screens with a sliding mini player panel: initMiniPlayer must run first, after
 * the content view is set, because it finds the panel and hides it, and loadMiniPlayer later
 * slides it in.
 */
package com.lorrolor;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public class BVActivity extends AppCompatActivity {

    private SlidingUpPanelLayout mSlidingLayout;

    public void initMiniPlayer() {
        mSlidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        mSlidingLayout.setPanelState(PanelState.HIDDEN);
    }

    public void loadMiniPlayer(boolean bExpand, boolean bShow) {
        Log.i(getClass().getSimpleName(), "loadMiniPlayer: expand " + bExpand + ", show " + bShow);
        // With bShow false the panel keeps its state, hidden if nothing showed it; bExpand picks
        // expanded over collapsed.
        if (bShow)
            mSlidingLayout.setPanelState(bExpand ? PanelState.EXPANDED : PanelState.COLLAPSED);
    }
}
