package com.rensavio.lorvoro.sdk;

/**
 * Notifies the adapter of changes; the adapter must be non-null when this runs.
 */
class AdapterRefreshRunnable implements Runnable
{
  final SingleChatActivity activity;
  
  AdapterRefreshRunnable(SingleChatActivity paramSingleChatActivity)
  {
    activity = paramSingleChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.messageAdapter.notifyDataSetChanged();
  }
}
