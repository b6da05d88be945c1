/*
 * Grid adapter over RecommendTab's friends list: each cell shows a friend's name and avatar, taken
 * from the cached UserInfo for that user when there is one and from the list entry otherwise.
 * Cells are square and sized by the tab's computeItemWidth, and the holder kept in each view's tag
 * saves lookups on recycled views. The list is read live from the tab, so replacing host.friends
 * and notifying the adapter is how the grid refreshes.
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

class FriendAdapter extends BaseAdapter {

    final RecommendTab host;

    public FriendAdapter(RecommendTab host) {
        this.host = host;
    }

    /**
     * The cast requires the list to hold UserInfo objects, and position must be below getCount.
     */
    public UserInfo getFriendAt(int position) {
        return (UserInfo) host.friends.get(position);
    }

    @Override
    public int getCount() {
        return host.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getFriendAt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        if (convertView == null) {
            // The width is computed only when a cell is first inflated, so recycled cells keep the
            // size they were created with.
            int propWidth = host.computeItemWidth(host.gridView, host.app.getWindowManager());
            convertView = LayoutInflater.from(host.context).inflate(R.layout.lorvoro_item_friend, null);
            holder = new FriendViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.lorvoroUserName);
            holder.icon = (ImageView) convertView.findViewById(R.id.lorvoroUserIcon);
            holder.deleteButton = convertView.findViewById(R.id.lorvoroBtnDeleteFriend);
            convertView.setTag(holder);
            // The view is inflated without a parent, so the square size is applied in code to the
            // item area.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(propWidth, propWidth);
            convertView.findViewById(R.id.lorvoroItemArea).setLayoutParams(params);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        holder.name.setVisibility(View.VISIBLE);
        UserInfo origin = this.getFriendAt(position);
        // The cache is keyed by getRegId, the logged-in user id and the friend's id; a null result
        // falls back to the list entry.
        UserInfo userInfo = UserInfoCache
                .getInstance()
                .getUserInfo(LorvoroClient.getInstance().getRegId(), LorvoroClient.getInstance().getLoginUserId(), origin.getUserId());
        if (userInfo == null) {
            userInfo = origin;
        }
        // With base info set, the name and avatar come from a BaseInfo parsed from the extends
        // info; any exception there shows the numeric user id and no icon instead.
        if (LorvoroSDK.isSetBaseInfo()) {
            try {
                BaseInfo baseInfo = new BaseInfo(userInfo.getExtendsInfo());
                holder.name.setText(baseInfo.getNickName());
                Bitmap ib = LorvoroClient.getInstance().loadBitmap(baseInfo.getResId(), host.handler, false);
                // A null bitmap clears the icon so a recycled cell does not keep the previous
                // friend's picture.
                if (ib == null) {
                    holder.icon.setImageBitmap(null);
                } else {
                    holder.icon.setImageBitmap(ib);
                }
            } catch (Exception e) {
                holder.name.setText("" + userInfo.getUserId());
                holder.icon.setImageBitmap(null);
            }
        } else {
            holder.name.setText(userInfo.getUserName());
            Bitmap ib = LorvoroClient.getInstance().loadBitmap(userInfo.getHeadValue(), host.handler, false);
            if (ib == null) {
                holder.icon.setImageBitmap(null);
            } else {
                holder.icon.setImageBitmap(ib);
            }
        }
        // The delete button is hidden in every cell.
        holder.deleteButton.setVisibility(View.GONE);
        return convertView;
    }
}
