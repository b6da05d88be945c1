package com.rensavio.lorvoro.sdk;

import android.view.animation.Animation;
import android.widget.AbsListView;

/**
 * Shows the mini button when scrolling stops and hides it during scrolling, only when miniable.
 */
class ScrollAnimationListener implements AbsListView.OnScrollListener
{
  final RoomChatActivity activity;
  private final Animation showAnimation;
  private final Animation hideAnimation;
  
  ScrollAnimationListener(RoomChatActivity paramRoomChatActivity, Animation paramAnimation1, Animation paramAnimation2)
  {
    activity = paramRoomChatActivity;
    showAnimation = paramAnimation1;
    hideAnimation = paramAnimation2;
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    boolean bool = LorvoroSDK.getInstance().ismIsMiniable();
    // 0 is SCROLL_STATE_IDLE; any other state counts as scrolling.
    if (paramInt == 0)
    {
      if (bool) {
        activity.miniButton.startAnimation(showAnimation);
      }
    }
    else if (bool) {
      activity.miniButton.startAnimation(hideAnimation);
    }
  }
}
