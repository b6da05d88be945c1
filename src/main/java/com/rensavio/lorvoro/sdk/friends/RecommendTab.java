package com.rensavio.lorvoro.sdk.friends;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.util.List;

/**
 * Recommendation tab that listens for friend events and shows the recommend list in a grid.
 */
public class RecommendTab extends BaseTab implements FriendCallback{

	FriendAdapter adapter;
	Handler handler = new RecommendTabHandler(this);
	GridView gridView;
	Context context;
	AppContext app;
	private View tabView;
	List friends;

	public RecommendTab() {
	}

	/**
	 * Posts to the handler so the list swap runs on the handler's thread, not the callback's.
	 */
	private void refreshFriends(List list) {
		handler.post(new FriendListUpdater(this, list));
	}

	@Override
	public View createView(Context context) {
		// The view is inflated once and reused on later calls.
		if(tabView == null){
			View view = tabView = LayoutInflater.from(context).inflate(R.layout.lorvoro_tab_content, null);
			gridView = (GridView)view.findViewById(R.id.lorvoroGridTab);
			gridView.setOnItemClickListener(new FriendItemClickListener(this));
			// Loading is deferred 100 ms so it runs after the view has been returned and attached.
			handler.postDelayed(new FriendListLoader(this), 100L);
			return view;
		}else{
			return tabView;
		}
	}

	@Override
	public void destroy() {
		// Must pair with attach; without removal the client keeps a reference to this tab.
		LorvoroClient.getInstance().removeFriendCallback(this);
	}

	@Override
	public void attach(View tabView, AppContext app, Context context) {
		LorvoroClient.getInstance().addFriendCallback(this);
		this.context = context;
		this.app = app;
	}


	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * Requests a fresh list, then immediately reads whatever list the client currently holds.
	 */
	public void refresh() {
		LorvoroClient.getInstance().clearTypeOneList();

		friends = LorvoroClient.getInstance().getTypeOneList();;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAddFriend(String requestId, String userId, boolean isSuccess,
			long errorCode) {

	}

	@Override
	public void onDelFriend(String requestId, String userId, boolean isSuccess,
			long errorCode) {

	}

	@Override
	public void onGetFriendInfo(String requestId, String friendId,
			boolean isSuccess, String hexBuddyInfo, long errorCode,
			UserInfo userInfo) {

	}

	@Override
	public void onGetFriendList(String requestId, String friendId,
			boolean isSuccess, List infos) {
	}

	@Override
	public void onGetOnlineList(String requestId, String userId,
			boolean isSuccess, List userInfos) {

	}

	@Override
	public void onGetRecommandList(String requestId, String userId,
			boolean isSuccess, List userInfos) {

		// Failed results are ignored, leaving the current list on screen.
		if (isSuccess) {
			refreshFriends(userInfos);
		}
	}

	@Override
	public void onGetRoomList(String requestId, String userId,
			boolean isSuccess, List roomInfos, int iter) {

	}

	@Override
	public void onGetSelfInfo(String requestId, String userId,
			boolean isSuccess, UserProfile userInfo) {

	}
}
