package com.rensavio.lorvoro.sdk;

import android.view.View;

/**
 * Finishes all chat screens on click.
 */
class FinishClickListener2 implements View.OnClickListener
{
  final SingleChatActivity activity;
  
  FinishClickListener2(SingleChatActivity paramSingleChatActivity)
  {
    activity = paramSingleChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.finishAll();
  }
}
