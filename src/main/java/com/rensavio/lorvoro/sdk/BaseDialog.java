/*
 * Builds a user's card from the client's cached UserInfo and picks which buttons to show from
 * changeHead and from whether the user is the logged-in one. onClick routes each button: chat
 * closes the card and opens a friend chat page, add sends a friend request, report opens a nested
 * popup, and close dismisses. Any dismiss, including the one before a chat starts, ends in
 * onDismiss. There, callbackOnDismiss decides whether subclasses hear onClosed. The popup's own
 * close is passed up as onSecondaryClosed.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * One user's card: name, id, sex, age and head, the way to report the user, and, when
 * changeHead is set, the ways to chat with the user and to add the user as a friend.
 * Dismissing it calls onClosed unless dismissAndNotify(false) was used.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	private final AppContext appContext;
	private final long userId;
	private final boolean changeHead;
	/**
	 * Only dismissAndNotify changes this. A false stays in force for any later dismiss of this
	 * dialog until dismissAndNotify(true) is called.
	 */
	private boolean callbackOnDismiss = true;
	private String username;
	private View chatButton;
	private View addButton;
	private View reportButton;
	private View closeButton;

	public BaseDialog(Activity activity, AppContext appContext, long userId, boolean changeHead) {
		super(activity, R.style.lorvoro_theme);
		this.appContext = appContext;
		this.userId = userId;
		this.changeHead = changeHead;
		// The dialog listens to its own dismiss, so any way of closing it, whether a button, back
		// or a cancel, reaches onDismiss.
		setOnDismissListener(this);
	}

	public long getUserId() {
		return userId;
	}

	public boolean isChangeHead() {
		return changeHead;
	}

	public void dismissAndNotify(boolean notify) {
		callbackOnDismiss = notify;
		super.dismiss();
	}

	protected void onClosed() {
	}

	/** The report popup for this user was shown. */
	protected void onSecondaryShown(UserReportDialog popup) {
	}

	protected void onSecondaryClosed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lorvoro_dialog_userinfo);
		UserInfo info = LorvoroClient.getInstance().getUserInfo(userId);
		// A user unknown to the client gets a fresh UserInfo holding only the id, so the fields
		// below are always read from a non-null object.
		if (info == null) {
			info = new UserInfo(userId);
		}
		username = info.getUserName();
		((TextView) findViewById(R.id.lorvoroUsername)).setText(username);
		((TextView) findViewById(R.id.lorvoro_id)).setText(String.valueOf(userId));
		((TextView) findViewById(R.id.lorvoroSex)).setText(info.getSexText());
		((TextView) findViewById(R.id.lorvoroAge)).setText(info.getAge());
		// Loads the head with a Handler on the current thread. A null result leaves whatever image
		// the layout already shows.
		Bitmap head = LorvoroClient.getInstance().loadBitmap(info.getHeadValue(), new Handler(), false);
		if (head != null) {
			((ImageView) findViewById(R.id.lorvoroHead)).setImageBitmap(head);
		}
		// On your own card, chat, add and report are hidden. For others, chat and add need
		// changeHead, and add also needs the user not to be a friend yet.
		boolean self = userId == LorvoroClient.getInstance().getSessionId();
		chatButton = findViewById(R.id.lorvoroBtnChat);
		addButton = findViewById(R.id.lorvoro_add_text);
		reportButton = findViewById(R.id.lorvoroBtnReport);
		closeButton = findViewById(R.id.lorvoroClose);
		chatButton.setVisibility(changeHead && !self ? View.VISIBLE : View.GONE);
		addButton.setVisibility(changeHead && !self && !LorvoroClient.getInstance().isFriend(userId)
				? View.VISIBLE : View.GONE);
		reportButton.setVisibility(self ? View.GONE : View.VISIBLE);
		chatButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == chatButton) {
			Intent intent = new Intent(getContext(), FriendChatActivity.class);
			intent.putExtra("extra_friendID", userId);
			// Dismissing before the chat page starts means onClosed runs first, unless notify was
			// turned off.
			dismiss();
			appContext.startActivity(intent);
		} else if (v == addButton) {
			LorvoroClient.getInstance().addFriend(userId);
			// The button is hidden right after addFriend is called, without waiting for any
			// answer.
			addButton.setVisibility(View.GONE);
		} else if (v == reportButton) {
			// The popup's own dismiss is routed to onSecondaryClosed, which pairs with
			// onSecondaryShown below. This card stays open underneath it.
			UserReportDialog popup = new UserReportDialog(getContext(), appContext, userId, username) {
				@Override
				protected void onDismissed() {
					onSecondaryClosed();
				}
			};
			popup.show();
			onSecondaryShown(popup);
		} else if (v == closeButton) {
			dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (callbackOnDismiss) {
			onClosed();
		}
	}
}
