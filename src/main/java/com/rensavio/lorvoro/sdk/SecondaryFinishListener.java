package com.rensavio.lorvoro.sdk;

import android.view.View;

/**
 * Finishes all chat screens on click.
 */
class SecondaryFinishListener implements View.OnClickListener
{
  final SingleChatActivity2 activity;
  
  SecondaryFinishListener(SingleChatActivity2 paramSingleChatActivity2)
  {
    activity = paramSingleChatActivity2;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.finishAll();
  }
}
