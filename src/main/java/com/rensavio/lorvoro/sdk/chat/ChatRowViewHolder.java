package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for reused list rows; it only caches view references, and any field may be unset for
 * a given row layout.
 */
class ChatRowViewHolder {
	TextView actionText;
	ImageView actionIcon;
	RelativeLayout leftItem;
	View inviteButton;
	LinearLayout leftCallbackView;
	View addFriendButton;
	TextView titleText;
	TextView leftTime;
	ImageView statusIcon;
	ImageView rowIcon;
	TextView valueText;
	TextView noticeText;
	View inviteArea;
	ImageView arrowIcon;
	TextView dateText;
	View leftContent;
	LinearLayout rightCallbackView;
	RelativeLayout rightItem;
	ImageView iconView;
	TextView rightText;
	View dateArea;
	ImageView avatarView;
	TextView countText;
	TextView nameText;
	View addFriendArea;
	TextView rowTitle;
	TextView rowSubtitle;
	ImageView addFriendHead;
	TextView rightTime;
	TextView leftText;
	RelativeLayout rowLayout;
	View rightContent;
	ImageView badgeIcon;
}
