/*
 * Animates the friend chat's miniButton while the list scrolls. The show animation plays when
 * scrolling comes to rest, and the hide animation plays on any other scroll state, such as touch
 * scrolling or a fling. Neither plays unless the SDK reports the miniable flag.
 */
package com.rensavio.lorvoro.sdk;

import android.view.animation.Animation;
import android.widget.AbsListView;

class FriendChatScrollListener implements AbsListView.OnScrollListener
{
  final FriendChatActivity activity;
  private final Animation showAnimation;
  private final Animation hideAnimation;
  
  FriendChatScrollListener(FriendChatActivity paramFriendChatActivity, Animation showAnimation, Animation hideAnimation)
  {
    activity = paramFriendChatActivity;
    this.showAnimation = showAnimation;
    this.hideAnimation = hideAnimation;
  }
  
  /**
   * Position changes are ignored; only scroll state changes matter.
   */
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState)
  {
    // The flag is read on every state change, so turning it off stops both animations without
    // replacing this listener.
    boolean bool = LorvoroSDK.getInstance().ismIsMiniable();
    if (scrollState == SCROLL_STATE_IDLE)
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
