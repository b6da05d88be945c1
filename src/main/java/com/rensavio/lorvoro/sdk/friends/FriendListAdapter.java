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

/**
 * Grid adapter over the SearchTab's list of result friend ids; it also starts loading the next
 * page once the last cell is bound.
 */
class FriendListAdapter extends BaseAdapter {
    final SearchTab owner;


    public FriendListAdapter(SearchTab searchTab) {
        owner = searchTab;
    }

    /**
     * Throws if results holds something other than Long at this index.
     */
    public Long getFriendId(int i) {
        return (Long) owner.results.get(i);
    }

    @Override

    public int getCount() {
        return owner.results.size();
    }

    @Override

    public Object getItem(int i) {
        return getFriendId(i);
    }

    @Override

    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever results change.
        return i;
    }

    @Override

    public View getView(int i, View view, ViewGroup viewGroup) {
        FriendListViewHolder tag;
        int computeItemWidth;
        // Only newly inflated cells get a holder and a square size; recycled cells keep both from
        // their tag.
        if (view == null) {
            computeItemWidth = owner.computeItemWidth(owner.resultGrid, owner.activity.getWindowManager());
            view = LayoutInflater.from(owner.context).inflate(R.layout.lorvoro_item_friend, null);
            FriendListViewHolder friendListViewHolder = new FriendListViewHolder(this);
            friendListViewHolder.name = (TextView) view.findViewById(R.id.lorvoroUserName);
            friendListViewHolder.icon = (ImageView) view.findViewById(R.id.lorvoroUserIcon);
            view.setTag(friendListViewHolder);
            view.findViewById(R.id.lorvoroItemArea)
                    .setLayoutParams(new FrameLayout.LayoutParams(computeItemWidth, computeItemWidth));
            tag = friendListViewHolder;
        } else {
            tag = (FriendListViewHolder) view.getTag();
        }
        // A value of 0 is View.VISIBLE, which undoes any hiding left on a recycled cell.
        tag.name.setVisibility(0);
        long friendId = getFriendId(i);
        UserInfo userInfo = UserInfoCache.getInstance()
                .getUserInfo(LorvoroClient.getInstance().getRegId(), LorvoroClient.getInstance().getLoginUserId(), friendId);
        if (userInfo == null) {
            // A friend not yet in the cache still gets a cell, built only from its id.
            userInfo = new UserInfo(friendId);
        }
        if (LorvoroSDK.isSetBaseInfo()) {
            // If the extended info cannot be parsed, the cell falls back to the numeric user id
            // and no icon.
            try {
                BaseInfo baseInfo = new BaseInfo(userInfo.getExtendsInfo());
                tag.name.setText(baseInfo.getNickName());
                // The handler is passed so the bitmap loader can report later; a null result
                // leaves the icon blank.
                Bitmap bitmap = LorvoroClient.getInstance().loadBitmap(baseInfo.getResId(), owner.handler, false);
                if (bitmap == null) {
                    // The icon is cleared explicitly so a recycled cell does not keep the previous
                    // friend's picture.
                    tag.icon.setImageBitmap(null);
                } else {
                    tag.icon.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                tag.name.setText(userInfo.getUserId() + "");
                tag.icon.setImageBitmap(null);
            }
        } else {
            tag.name.setText(userInfo.getUserName());
            Bitmap bitmap = LorvoroClient.getInstance().loadBitmap(userInfo.getHeadValue(), owner.handler, false);
            if (bitmap == null) {
                tag.icon.setImageBitmap(null);
            } else {
                tag.icon.setImageBitmap(bitmap);
            }
        }
        // Reaching the last item loads the next page
        if (i == getCount() - 1 && !owner.searching && !owner.hasMore) {
            // Runs only when no search is in flight and the last page was not empty.
            owner.startSearch();
        }

        return view;
    }
}
