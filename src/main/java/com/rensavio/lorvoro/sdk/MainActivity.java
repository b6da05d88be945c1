package com.rensavio.lorvoro.sdk;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk.friends.FriendListTab;
import com.rensavio.lorvoro.sdk.friends.RoomListTab;
import com.rensavio.lorvoro.sdk.friends.StrangerTab;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * 主页面: rooms, friends and strangers in a pager, with unread badges on the friend and stranger
 * tabs, and refresh, settings and exit buttons; the way into search when the host allows it.
 */
public class MainActivity extends VolumeControlActivity {
	/**
	 * Kept across openings of the page; exit sets it back to the rooms tab.
	 */
	static int currentTab = 0;

	ViewPager pager;
	View refreshButton;
	View settingButton;
	View exitButton;
	View searchButton;
	View roomTab;
	View friendTab;
	View strangerTab;
	TextView friendUnreadTip;
	TextView strangerUnreadTip;
	RoomListTab roomListPanel;
	FriendListTab friendPanel;
	StrangerTab strangerPanel;

	private TabPagerAdapter pagerAdapter;
	/**
	 * Created with the field, so it already exists when onCreate registers it and when onDestroy
	 * unregisters it.
	 */
	private UnreadChangeReceiver unreadReceiver = new UnreadChangeReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lorvoro_activity_main);

		pager = (ViewPager) findViewById(R.id.lorvoroMainPager);
		pagerAdapter = new TabPagerAdapter(this, this, getContext(), new MainPageFactory(this));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new MainPageChangeListener(this));

		roomTab = findViewById(R.id.lorvoroRoomTab);
		friendTab = findViewById(R.id.lorvoroFriendTab);
		strangerTab = findViewById(R.id.lorvoroStrangerTab);
		MainTabClickListener tabListener = new MainTabClickListener(this);
		roomTab.setOnClickListener(tabListener);
		friendTab.setOnClickListener(tabListener);
		strangerTab.setOnClickListener(tabListener);

		refreshButton = findViewById(R.id.lorvoroBtnRefresh);
		settingButton = findViewById(R.id.lorvoroBtnSetting);
		exitButton = findViewById(R.id.lorvoroBtnExit);
		searchButton = findViewById(R.id.lorvoroSearchTab);
		MainClickListener listener = new MainClickListener(this);
		refreshButton.setOnClickListener(listener);
		settingButton.setOnClickListener(listener);
		exitButton.setOnClickListener(listener);
		searchButton.setOnClickListener(listener);
		// Checked only in onCreate; a later change in whether search is allowed shows only the
		// next time the page is created.
		searchButton.setVisibility(LorvoroClient.getInstance().canSearchFriend() ? View.VISIBLE : View.GONE);

		friendUnreadTip = (TextView) findViewById(R.id.friendUnreadTip);
		strangerUnreadTip = (TextView) findViewById(R.id.strangerUnreadTip);
		// The action includes the package name, so each host app listens on its own action.
		getContext().registerReceiver(unreadReceiver,
				new IntentFilter(getContext().getPackageName() + ".lorvoro.notify.unreadchange"));

		// false skips the page animation. selectTab is called directly because setCurrentItem may
		// not fire onPageSelected when the page is already current, as with tab 0.
		pager.setCurrentItem(currentTab, false);
		selectTab(currentTab);
	}

	/**
	 * Enlarges the label of the shown tab, as the search page does.
	 */
	void selectTab(int position) {
		((TextView) roomTab).setTextSize(position == 0 ? 20 : 15);
		((TextView) friendTab).setTextSize(position == 1 ? 20 : 15);
		((TextView) strangerTab).setTextSize(position == 2 ? 20 : 15);
		currentTab = position;
	}

	/**
	 * The counts are read off the main thread and come back as the unread broadcast, which sets
	 * the badges.
	 */
	public void calcTotalUnread() {
		LorvoroClient.getInstance().broadcastUnread();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each panel is resumed, paused and destroyed together with the page through the adapter.
		pagerAdapter.resumeAll();
		calcTotalUnread();
	}

	@Override
	public void onPause() {
		super.onPause();
		pagerAdapter.pauseAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pagerAdapter.destroyAll();
		// Pairs with registerReceiver in onCreate; a receiver left registered would keep this page
		// referenced.
		getContext().unregisterReceiver(unreadReceiver);
	}
}
