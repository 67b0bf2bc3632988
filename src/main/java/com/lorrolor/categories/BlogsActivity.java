/*
 * Shows a tabbed pager of blog fragments, with one tab for each FeedAccount item from the
 * selection index onward. onCreate picks a layout with or without a mini player, colors the
 * toolbar and status bar from a stored primary color, and copies the FeedAccount titles into
 * tabTitles. It then attaches TabsPagerAdapter to the pager and links the tab strip to it. The
 * adapter offsets every position by the selection index, so tab 0 shows item getSelectionIndex().
 * Selecting a tab calls onPageSelected on that tab's BlogsFragment.
 */
package com.lorrolor.categories;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lorrolor.BVActivity;
import com.lorrolor.BlogsFragment;
import com.lorrolor.R;
import com.lorrolor.music.MediaPlayerService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class BlogsActivity extends BVActivity {
	
    private ViewPager pager;
    private TabLayout mTabLayout;
    /**
     * These lists are static, so every instance of the activity shares them; onCreate replaces
     * both with new empty lists.
     */
    private static List<String> tabTitles = null;
    private static List<BlogsFragment> aTabs = null;
    /**
     * Holds the absolute item index last computed by getItem and is overwritten on every adapter
     * call.
     */
    private int iCurIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getResources().getString(R.string.bMiniPlayer).equalsIgnoreCase("Y")) {
			setContentView(R.layout.view_with_mini_player);
			SlidingUpPanelLayout parentLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View includeLayout = inflater.inflate(R.layout.blog_container, parentLayout, false);
	        // Gives the inflated content a fixed id, then adds it at child index 0 so it comes
	        // before the sliding panel's existing children.
	        includeLayout.setId(1996);
	     	parentLayout.addView(includeLayout, 0);
		} else {
			setContentView(R.layout.blog_container);
		}

	    // getItem appends each BlogsFragment it creates to this list, so the list must exist
	    // before the adapter is attached below.
	    aTabs = new ArrayList<BlogsFragment>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarCommon);
		setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
    	actionBar.setDisplayHomeAsUpEnabled(true);		
  		actionBar.setTitle("Main");


  		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String sPrimaryColor = preferences.getString("OWNER_PRIMARYCOLOR", "");
		Log.i(getClass().getSimpleName(), "Primary Color: " + sPrimaryColor);
		// getString defaults to an empty string when nothing is stored, so the empty check is what
		// triggers the fallback to the action_bar_bg_color resource.
		if (sPrimaryColor == null || sPrimaryColor.equalsIgnoreCase(""))
			sPrimaryColor = getResources().getString(R.color.action_bar_bg_color);
		
		if (sPrimaryColor != null && !sPrimaryColor.equalsIgnoreCase("")) {
			try {
				// Strips any '#' and then adds exactly one back, so both "FF0000" and "#FF0000"
				// parse the same way. An invalid string throws in parseColor, and the bars keep
				// their default colors.
				sPrimaryColor = sPrimaryColor.replace("#", ""); 
		    	ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#" + sPrimaryColor));
		    	actionBar.setBackgroundDrawable(colorDrawable);
		
		    	// setStatusBarColor exists only from API 21, so older devices get only the toolbar
		    	// color.
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(Color.parseColor("#" + sPrimaryColor));
				}

	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
		
		//Build Tabs
		tabTitles = new ArrayList<String>();
    	// Copies every title, including those before the selection index. That is why getPageTitle
    	// adds the index back before looking a title up.
    	for (int x = 0; x < FeedAccount.getInstance().getTitleArray().length; x++) {
    		tabTitles.add(FeedAccount.getInstance().getTitleArray()[x]);
    	}
        
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabsPagerAdapter (getSupportFragmentManager()));
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // torn down while swiping nearby.
        pager.setOffscreenPageLimit(2);
		
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setSelectedTabIndicatorHeight(0);
		mTabLayout.setupWithViewPager(pager);

		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabUnselected(TabLayout.Tab tab) {
					}
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						int position = tab.getPosition();
						pager.setCurrentItem(position);

						supportInvalidateOptionsMenu();
						// On a FragmentPagerAdapter, instantiateItem returns the fragment already
						// attached at that position if there is one, so this usually reaches the
						// live page rather than building a new one.
						Object page = pager.getAdapter().instantiateItem(pager, position);
						// Out-of-range positions hold a plain Fragment, so the type check skips
						// the callback for them.
						if (page instanceof BlogsFragment)
							((BlogsFragment) page).onPageSelected();
                        Log.i(getClass().getSimpleName(), "onTabSelected");
					}
					@Override
					public void onTabReselected(TabLayout.Tab tab) {
					}
		});

		//Adding tab style color
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(getResources().getString(R.color.action_bar_tab_bg_color)));
		actionBar.setStackedBackgroundDrawable(colorDrawable);
		// The mini player is set up only for builds that enable it, and it is shown at once only
		// if the media service reports an open player.
		if (getResources().getString(R.string.bMiniPlayer).equalsIgnoreCase("Y")) {
			initMiniPlayer();
			if (MediaPlayerService.getInstance().isPlayerOpen())
				loadMiniPlayer(false, true);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button has an action, which closes the screen; true is returned for every
        // item, so no item falls through to the superclass.
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	break;
        }
        return true;
    }

	public class TabsPagerAdapter extends FragmentPagerAdapter {

		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int index) {
            // Maps the page index to an absolute item index. Example: with a selection index of 3
            // and 5 items, getCount returns 2, so pages 0 and 1 map to items 3 and 4.
            iCurIndex = FeedAccount.getInstance().getSelectionIndex() + index;
            Fragment fragment = null;
            
            // Indexes past the end of the item array get an empty Fragment instead of a
            // BlogsFragment.
            if (iCurIndex < FeedAccount.getInstance().getItemIDArray().length) {
				// The first constructor argument is true only for the first page.
				fragment = new BlogsFragment(index == 0, iCurIndex);
                aTabs.add((BlogsFragment)fragment);
            } else {
            	fragment = new Fragment();            
            }
            return fragment;
		}
	 
		@Override
		public CharSequence getPageTitle(int position) {
			// Applies the same offset as getItem, so each title matches its page. With a selection
			// index of 3, position 1 shows tabTitles entry 4.
			return tabTitles.get(FeedAccount.getInstance().getSelectionIndex() + position);
		}

		@Override
		public int getCount() {
			// The count is the number of items from the selection index to the end; it is zero
			// when the index equals the array length.
			return (FeedAccount.getInstance().getItemIDArray().length - FeedAccount.getInstance().getSelectionIndex());
		}
	}
}
