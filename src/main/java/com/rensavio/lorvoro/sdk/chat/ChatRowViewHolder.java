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
	RelativeLayout headerLayout;
	View footerDivider;
	LinearLayout rowContent;
	View bottomDivider;
	TextView titleText;
	TextView summaryText;
	ImageView statusIcon;
	ImageView rowIcon;
	TextView valueText;
	TextView subtitleText;
	View spacerView;
	ImageView arrowIcon;
	TextView detailText;
	View separatorView;
	LinearLayout rowFooter;
	RelativeLayout itemLayout;
	ImageView iconView;
	TextView labelText;
	View rowDivider;
	ImageView avatarView;
	TextView countText;
	TextView nameText;
	View topDivider;
	TextView rowTitle;
	TextView rowSubtitle;
	ImageView thumbIcon;
	TextView hintText;
	TextView timeText;
	RelativeLayout rowLayout;
	View headerDivider;
	ImageView badgeIcon;
}
