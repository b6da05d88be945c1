package com.rensavio.lorvoro.sdk.friends;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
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
 * Cursor adapter for the friends grid; it shows names, icons and unread badges, or delete buttons
 * in selection mode.
 */
class FriendCursorAdapter extends CursorAdapter {
    final StrangerTab owner;
    private boolean selectionMode = false;

    public FriendCursorAdapter(StrangerTab strangerTab) {
        // With auto-requery set to true the adapter requeries the cursor when its content changes.
        super(strangerTab.context, strangerTab.cursor, true);
        owner = strangerTab;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Rebinds visible cells right away so the delete buttons and badges switch over.
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override

    public void bindView(View view, Context context, Cursor cursor) {
        FriendCursorViewHolder friendCursorViewHolder = (FriendCursorViewHolder) view.getTag();
        // A value of 0 is View.VISIBLE, which resets a recycled cell.
        friendCursorViewHolder.name.setVisibility(0);
        // Column 0 of the friend cursor holds the friend id.
        long friendId = cursor.getLong(0);
        UserInfo userInfo = UserInfoCache.getInstance()
                .getUserInfo(LorvoroClient.getInstance().getRegId(), LorvoroClient.getInstance().getLoginUserId(), friendId);
        if (userInfo == null) {
            // A friend missing from the cache is still shown, built only from its id.
            userInfo = new UserInfo(friendId);
        }
        if (LorvoroSDK.isSetBaseInfo()) {
            // If the extended info cannot be parsed, the cell falls back to the numeric id and no
            // icon.
            try {
                BaseInfo baseInfo = new BaseInfo(userInfo.getExtendsInfo());
                friendCursorViewHolder.name.setText(baseInfo.getNickName());
                // The handler is passed so the bitmap loader can report later; a null result
                // leaves the icon blank.
                Bitmap bitmap = LorvoroClient.getInstance().loadBitmap(baseInfo.getResId(), owner.handler, false);
                if (bitmap == null) {
                    friendCursorViewHolder.icon.setImageBitmap(null);
                } else {
                    friendCursorViewHolder.icon.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                friendCursorViewHolder.name.setText(userInfo.getUserId() + "");
                friendCursorViewHolder.icon.setImageBitmap(null);
            }
        } else {
            friendCursorViewHolder.name.setText(userInfo.getUserName());
            Bitmap headBitmap = LorvoroClient.getInstance().loadBitmap(userInfo.getHeadValue(), owner.handler, false);
            if (headBitmap == null) {
                friendCursorViewHolder.icon.setImageBitmap(null);
            } else {
                friendCursorViewHolder.icon.setImageBitmap(headBitmap);
            }
        }
        if (selectionMode) {
            // A new listener is set on each bind so the button deletes the friend this cell shows
            // now.
            friendCursorViewHolder.deleteButton.setOnClickListener(new DeleteFriendClickListener(this, userInfo));
            // A value of 8 is View.GONE; in selection mode the badge gives way to the delete
            // button.
            friendCursorViewHolder.unreadBadge.setVisibility(8);
            friendCursorViewHolder.deleteButton.setVisibility(0);
            // Returns early, so the unread count is not read in selection mode.
            return;
        }
        int unreadCount = LorvoroClient.getInstance().countUnreadFromFriend(friendId);
        // A count of 0 hides the badge; any other count shows it.
        if (unreadCount == 0) {
            friendCursorViewHolder.unreadBadge.setVisibility(8);
        } else {
            friendCursorViewHolder.unreadBadge.setVisibility(0);
        }
        TextView textView = friendCursorViewHolder.unreadBadge;
        // Counts above 99 are capped, e.g. 150 shows "99+" while 99 shows "99".
        if (unreadCount > 99) {
            StringBuilder sb = new StringBuilder();
            sb.append("99+");
            sb.append("");
            textView.setText(sb.toString());
        } else {
            textView.setText(new StringBuilder().append(unreadCount).append("").toString());
        }
        // Outside selection mode the delete button is hidden on every bind, which also covers
        // recycled cells.
        friendCursorViewHolder.deleteButton.setVisibility(8);
    }

    @Override

    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Each new cell is sized square from the current screen width and orientation.
        int computeItemWidth = owner.computeItemWidth(owner.gridView, owner.host.getWindowManager());
        View inflate = LayoutInflater.from(owner.context).inflate(R.layout.lorvoro_item_friend, null);
        FriendCursorViewHolder friendCursorViewHolder = new FriendCursorViewHolder(this);
        friendCursorViewHolder.name = (TextView) inflate.findViewById(R.id.lorvoroUserName);
        friendCursorViewHolder.icon = (ImageView) inflate.findViewById(R.id.lorvoroUserIcon);
        friendCursorViewHolder.deleteButton = inflate.findViewById(R.id.lorvoroBtnDeleteFriend);
        friendCursorViewHolder.unreadBadge = (TextView) inflate.findViewById(R.id.friendUnreadTip1);
        inflate.setTag(friendCursorViewHolder);
        inflate.findViewById(R.id.lorvoroItemArea)
                .setLayoutParams(new FrameLayout.LayoutParams(computeItemWidth, computeItemWidth));
        return inflate;
    }
}
