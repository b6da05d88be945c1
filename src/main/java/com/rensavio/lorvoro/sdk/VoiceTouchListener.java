package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.weldazo.sdk.lorvoro.session.AudioPlayer;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.SingleSessionManager;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;

import java.util.UUID;

/**
 * Hold-to-talk in the friend chat: pressing down starts a recording to the friend, lifting up
 * stops it. Returning false leaves the event unconsumed.
 */
class VoiceTouchListener implements View.OnTouchListener
{
  final FriendChatActivity activity;

  VoiceTouchListener(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    default:
      break;
    case MotionEvent.ACTION_DOWN:
      activity.recording = true;
      SingleSessionManager.getInstance().setRecordEnabled(false);
      VoiceQueue.getInstance().stopAll();
      if (activity.ensureLoggedIn()) {
        Toast.makeText(activity.getContext(), "您不在登录状态，正在尝试登录！", 0).show();
      } else {
        if (activity.chatAdapter != null) {
          activity.chatAdapter.setHighlightId(-1L);
        }
        AudioPlayer.getInstance().stop();
        activity.showRecordPopup();
        LorvoroClient.getInstance().startRecording(activity.friendId, activity, UUID.randomUUID().toString());
      }
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      activity.recording = false;
      SingleSessionManager.getInstance().setRecordEnabled(true);
      activity.dismissRecordPopup();
      LorvoroClient.getInstance().stopRecorder();
    }
    return false;
  }
}
