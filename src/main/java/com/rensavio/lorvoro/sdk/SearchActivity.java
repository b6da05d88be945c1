/*
 * Hosts a three-page ViewPager (recommend, search, online) with matching text tabs, a refresh
 * button and an exit button. initLayout builds the views, then binds the pager, tabs and buttons,
 * then restores currentTab. It runs on create and again on every configuration change, which also
 * rebuilds any open dialogs. The static actionDialog and popup fields carry dialogs across that
 * rebuild, and the dialog subclasses clear them when closed.
 */
package com.rensavio.lorvoro.sdk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk.friends.OnlineTab;
import com.rensavio.lorvoro.sdk.friends.RecommendTab;
import com.rensavio.lorvoro.sdk.friends.SearchTab;
import com.rensavio.lorvoro.sdk2.R;

public class SearchActivity extends VolumeControlActivity {
	/**
	 * Index of the selected page, kept across layout rebuilds so a rotation reopens the same page.
	 */
	private int currentTab = 0;

	ViewPager pager;

	private SearchPagerAdapter pagerAdapter;

	TextView recommendTab;
	TextView searchTab;
	TextView onlineTab;
	ImageView refreshButton;
	ImageView exitButton;
	public static BaseDialog actionDialog;
	/**
	 * 保存popup窗口，用于横竖屏切换时，保持窗口为打开状态
	 */
	public static UserReportDialog popup;

	RecommendTab recommendPage;

	SearchTab searchPage;

	OnlineTab onlinePage;

	/**
	 * Enlarges the selected label to 25 and shrinks the others to 15. Refresh is hidden only on
	 * page 1, which has no refresh action, and entering that page resets its search through
	 * searchPage.
	 */
	void switchTab(int pos) {
		switch (pos) {
		case 0:
			recommendTab.setTextSize(25);
			searchTab.setTextSize(15);
			onlineTab.setTextSize(15);
			refreshButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			recommendTab.setTextSize(15);
			searchTab.setTextSize(25);
			onlineTab.setTextSize(15);
			refreshButton.setVisibility(View.INVISIBLE);
			searchPage.resetSearch();
			break;
		case 2:
			recommendTab.setTextSize(15);
			searchTab.setTextSize(15);
			onlineTab.setTextSize(25);
			refreshButton.setVisibility(View.VISIBLE);
			break;
		}
		currentTab = pos;
	}

	private void initLayout(boolean noCreate) {
		// True on first creation sets the layout as content. False swaps a freshly inflated layout
		// into the existing main view.
		if (noCreate) {
			setContentView(R.layout.lorvoro_activity_search);
		} else {
			ViewGroup parent = (ViewGroup) getMainView();
			parent.removeAllViews();
			View content = getLorvoroView(R.layout.lorvoro_activity_search);
			parent.addView(content, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setupPager();
		bindTabs();
		bindButtons();
		switchTab(currentTab);
		// Passing false jumps straight to the saved page without animation.
		pager.setCurrentItem(currentTab, false);
	}

	private void bindButtons() {
		refreshButton = (ImageView) findViewById(R.id.lorvoroBtnSearchRefresh);
		exitButton = (ImageView) findViewById(R.id.lorvoroSearchBtnExit);
		SearchBarClickListener listener = new SearchBarClickListener(this);
		refreshButton.setOnClickListener(listener);
		exitButton.setOnClickListener(listener);
	}

	private void bindTabs() {
		recommendTab = (TextView) findViewById(R.id.lorvoroRecommandTab);
		searchTab = (TextView) findViewById(R.id.lorvoroSearchTab);
		onlineTab = (TextView) findViewById(R.id.lorvoroOnlineTab);
		TabClickListener listener = new TabClickListener(this);
		recommendTab.setOnClickListener(listener);
		searchTab.setOnClickListener(listener);
		onlineTab.setOnClickListener(listener);
	}

	private void setupPager() {
		pager = (ViewPager) findViewById(R.id.lorvoroMainPagerSearch);
		// Destroys the previous adapter's tabs before replacing it, so a rebuild does not leave
		// old tabs alive.
		if (pagerAdapter != null)
			pagerAdapter.releaseItems();
		pagerAdapter = new SearchPagerAdapter(this, this, getContext(),
				new PagerFactory(this));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * Each open dialog is dismissed, then replaced by a new one built from its user data and
	 * stored back in the same static field.
	 */
	public void showDialogs() {
		if (actionDialog != null) {
			actionDialog.dismissAndNotify(false);
			actionDialog = new ActionDialog(this, this.getHostActivity(), this,
					actionDialog.getUserId(), actionDialog.isChangeHead());
			actionDialog.show();
		}
		if (popup != null) {
			popup.dismissAndNotify(false);
			popup = new SearchPopup(this, this.getHostActivity(), this,
					popup.getUserId(), popup.getUsername());
			popup.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the views for the new configuration, then reopens the dialogs on top of them.
		initLayout(false);
		showDialogs();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Offers the item to each instantiated tab first; only items no tab handles reach the
		// superclass.
		if (pagerAdapter != null) {
			if (pagerAdapter.dispatchMenuItem(item)) {
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tears down the tabs and both dialogs, and nulls the statics so no later activity reopens
		// them.
		if (pagerAdapter != null)
			pagerAdapter.releaseItems();
		if (actionDialog != null) {
			actionDialog.dismissAndNotify(false);
			actionDialog = null;
		}
		if (popup != null) {
			popup.dismissAndNotify(false);
			popup = null;
		}
	}
}
