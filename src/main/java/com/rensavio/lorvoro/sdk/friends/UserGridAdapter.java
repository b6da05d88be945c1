/*
 * Adapts OnlineTab's friends list to a grid of square user tiles. getView reuses recycled tiles
 * through UserGridViewHolder and prefers the profile from UserInfoCache over the list entry. It
 * fills name and icon from the BaseInfo parsed out of the extends info, or from the plain user
 * name and head value, depending on LorvoroSDK.isSetBaseInfo.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.UserInfoCache;

class UserGridAdapter extends BaseAdapter{

	final OnlineTab owner;

	public UserGridAdapter(OnlineTab onlineTab) {
		this.owner = onlineTab;
	}

	/**
	 * Casts the list element to UserInfo; pos must lie in 0..getCount()-1.
	 */
	public UserInfo getItemAt(int pos){
		UserInfo userInfo = (UserInfo) owner.friends.get(pos);
		return userInfo;
	}

	@Override
	public int getCount() {
		return owner.friends.size();
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View cachedView, ViewGroup viewGroup) {
		UserGridViewHolder viewHolder = null;
		View rowView = null;

		if(cachedView == null){
			// Tile width is measured only when a new tile is inflated, so recycled tiles keep the
			// square size they were given here.
			final int itemWidth = owner.computeItemWidth(owner.gridView, owner.hostActivity.getWindowManager());

			rowView = LayoutInflater.from(owner.context).inflate(R.layout.lorvoro_item_friend, null);
			viewHolder = new UserGridViewHolder(this);
			viewHolder.userName = (TextView)rowView.findViewById(R.id.lorvoroUserName);
			viewHolder.icon = (ImageView)rowView.findViewById(R.id.lorvoroUserIcon);

			viewHolder.deleteButton = rowView.findViewById(R.id.lorvoroBtnDeleteFriend);
			rowView.setTag(viewHolder);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
			rowView.findViewById(R.id.lorvoroItemArea).setLayoutParams(layoutParams);
		}else{
			rowView = cachedView;
			viewHolder = (UserGridViewHolder) rowView.getTag();
		}

		viewHolder.userName.setVisibility(View.VISIBLE);
		Object object = getItemAt(pos);
		UserInfo userInfo = (UserInfo)object;
		// The cache lookup is keyed by getRegId, the login user id and the friend's id; a miss
		// falls back to the list entry.
		UserInfo cachedUser = UserInfoCache.getInstance().getUserInfo(LorvoroClient.getInstance().getRegId(), LorvoroClient.getInstance().getLoginUserId(), userInfo.getUserId());
		if(cachedUser == null){
			cachedUser = userInfo;
		}

		if(LorvoroSDK.isSetBaseInfo()){
			try {
				BaseInfo baseInfo = new BaseInfo(cachedUser.getExtendsInfo());
				viewHolder.userName.setText(baseInfo.getNickName());
				Bitmap icon = LorvoroClient.getInstance().loadBitmap(baseInfo.getResId(), owner.handler, false);
				// A null bitmap clears the icon so that a recycled tile does not keep the previous
				// user's image.
				if(icon == null){
					viewHolder.icon.setImageBitmap(null);
				}else{
					viewHolder.icon.setImageBitmap(icon);
				}
			} catch (Exception e) {
				// If the extends info cannot be parsed, the numeric user id stands in for the
				// nickname and the icon is cleared.
				viewHolder.userName.setText(""+cachedUser.getUserId());
				viewHolder.icon.setImageBitmap(null);
			}
		}else{
			viewHolder.userName.setText(cachedUser.getUserName());
			Bitmap icon = LorvoroClient.getInstance().loadBitmap(cachedUser.getHeadValue(), owner.handler, false);
			if(icon == null){
				viewHolder.icon.setImageBitmap(null);
			}else{
				viewHolder.icon.setImageBitmap(icon);
			}
		}

		// The delete button is hidden on every bind, so tiles in this grid never offer deletion.
		viewHolder.deleteButton.setVisibility(View.GONE);
		return rowView;
	}

}
