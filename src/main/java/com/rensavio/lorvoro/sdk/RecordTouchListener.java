/*
 * Push-to-talk for the room. Pressing stops voice playback and hides user info, and if
 * ensureLoggedIn returns false it starts recording in the room. Lifting or cancelling the touch
 * stops the recorder and turns room session recording back on.
 */
package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.weldazo.sdk.lorvoro.session.AudioPlayer;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.RoomSessionManager;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;

import java.util.UUID;

class RecordTouchListener implements View.OnTouchListener
{
  final RoomChatActivity activity;
  
  RecordTouchListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    default: 
      break;
    // Action 0 is ACTION_DOWN. The recording flag is set and session recording turned off before
    // the login check, so both changes stay in place even when no recording starts; the up and
    // cancel branch restores them.
    case 0: 
      activity.recording = true;
      RoomSessionManager.getInstance().setRecordEnabled(false);
      VoiceQueue.getInstance().stopAll();
      activity.hideUserInfo();
      if (activity.ensureLoggedIn()) {
        Toast.makeText(activity.getContext(), "您不在登录状态，正在尝试登录！", 0).show();
      } else {
        if (activity.messageAdapter != null) {
          activity.messageAdapter.setHighlightId(-1L);
        }
        AudioPlayer.getInstance().stop();
        
        activity.refreshChatListDelayed();
        activity.startVoiceRecording();
        
        // The room id, the activity and a new random UUID string are passed to the client for this
        // recording.
        LorvoroClient.getInstance().startRecordingLogged(activity.roomId, activity, UUID.randomUUID().toString());
      }
      break;
    // Action 1 is ACTION_UP and 3 ACTION_CANCEL; both end the recording. Other actions fall to
    // default and leave recording running.
    case 3: 
    case 1: 
      activity.recording = false;
      RoomSessionManager.getInstance().setRecordEnabled(true);
      activity.dismissRecordPopup();
      LorvoroClient.getInstance().stopRecorder();
    }
    // Returning false leaves the touch unconsumed, so the button still gets its own press
    // handling.
    return false;
  }
}
