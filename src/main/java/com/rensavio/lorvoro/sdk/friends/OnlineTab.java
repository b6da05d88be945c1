package com.rensavio.lorvoro.sdk.friends;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.rensavio.lorvoro.sdk.BaseDialog;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Online users tab of the search page: a grid of the users online now; a tap opens the user's
 * card.
 */
public class OnlineTab extends BaseTab implements FriendCallback, AdapterView.OnItemClickListener {
	List friends = new ArrayList();
	GridView gridView;
	AppContext hostActivity;
	Context context;
	BaseAdapter adapter;
	/** Rebinds the cells when a head picture has been loaded (message 5566). */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5566 && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};
	private View tabView;

	@Override
	public View createView(Context context) {
		if (tabView == null) {
			tabView = LayoutInflater.from(context).inflate(R.layout.lorvoro_tab_content, null);
			gridView = (GridView) tabView.findViewById(R.id.lorvoroGridTab);
			gridView.setOnItemClickListener(this);
			gridView.setAdapter(adapter = new UserGridAdapter(this));
		}
		return tabView;
	}

	@Override
	public void attach(View view, AppContext appContext, Context context) {
		LorvoroClient.getInstance().addFriendCallback(this);
		this.context = context;
		this.hostActivity = appContext;
		refresh();
	}

	@Override
	public void destroy() {
		LorvoroClient.getInstance().removeFriendCallback(this);
	}

	@Override
	public Context getContext() {
		return context;
	}

	/** Asks for the online users again; they arrive through onGetOnlineList. */
	public void refresh() {
		LorvoroClient.getInstance().clearTypeTwoList();
		updateFriends(LorvoroClient.getInstance().getTypeTwoList());
	}

	/** Shows the list, on the handler's thread. */
	public void updateFriends(final List list) {
		handler.post(new Runnable() {
			public void run() {
				if (list != null) {
					friends = new ArrayList(list);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfo user = (UserInfo) friends.get(position);
		new BaseDialog(hostActivity.getHostActivity(), hostActivity, user.getUserId(), true).show();
	}

	@Override
	public void onGetOnlineList(String msgid, String appid, boolean success, List users) {
		if (success) {
			updateFriends(users);
		}
	}

	@Override
	public void onGetFriendInfo(String msgid, String appid, boolean success, String info, long count, UserInfo userInfo) {
	}

	@Override
	public void onGetSelfInfo(String msgid, String appid, boolean isSuccess, UserProfile profile) {
	}

	@Override
	public void onAddFriend(String msgid, String appid, boolean isSuccess, long userId) {
	}

	@Override
	public void onDelFriend(String msgid, String appid, boolean isSuccess, long userId) {
	}

	@Override
	public void onGetRecommandList(String msgid, String appid, boolean isSuccess, List users) {
	}

	@Override
	public void onGetFriendList(String msgid, String appid, boolean isSuccess, List users) {
	}

	@Override
	public void onGetRoomList(String msgid, String appid, boolean isSuccess, List rooms, int total) {
	}
}
