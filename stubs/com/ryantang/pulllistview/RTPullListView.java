package com.ryantang.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;

/**
 * Stand-in for the outside pull-to-refresh ListView, which cannot be had here. A ListView with the
 * pulllist_head header: a touch that starts with the list at its top and pulls down further than
 * the header's height shows "refreshing" and calls the listener's onRefresh(); onRefreshComplete()
 * puts the header back. Only the members the SDK calls.
 */
public class RTPullListView extends ListView {
	private OnRefreshListener listener;
	private final View head;
	private final TextView tips;
	private final View progress;
	private float downY = -1;
	private boolean refreshing = false;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		head = LayoutInflater.from(context).inflate(R.layout.pulllist_head, null);
		tips = (TextView) head.findViewById(R.id.head_tipsTextView);
		progress = head.findViewById(R.id.head_progressBar);
		addHeaderView(head, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		progress.setVisibility(View.GONE);
		tips.setText(R.string.pull_down_refresh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean pulled = downY >= 0 && event.getY() - downY > Math.max(head.getHeight(), 1);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulled && !refreshing) {
				tips.setText(R.string.release_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulled && !refreshing && listener != null) {
				refreshing = true;
				progress.setVisibility(View.VISIBLE);
				tips.setText(R.string.refreshing);
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
