package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk.friends.RoomListTab;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * Runs LorvoroClient.createRoom off the main thread and reacts to the result on it. The result array
 * holds: [0] a Boolean success flag, [1] a message to show, [2] the Long room id, and [3] an int
 * error code.
 */
class CreateRoomTask extends AsyncTask {

    final CreateRoomClickListener owner;

    private final String roomName;
    private final ProgressDialog progressDialog;

    CreateRoomTask(final CreateRoomClickListener owner, final String roomName, final ProgressDialog progressDialog) {
        this.owner = owner;
        this.roomName = roomName;
        this.progressDialog = progressDialog;
    }

    protected void showResult(final Object[] args) {
        // Shown whenever non-empty, whether the request succeeded or failed.
        final CharSequence reason = (CharSequence) args[1];

        if (!TextUtils.isEmpty((CharSequence) reason)) {
            Toast.makeText(this.owner.activity.getContext(), (CharSequence) reason, Toast.LENGTH_SHORT).show();
        }
        // Cleared before branching on the result, so any outcome allows a new attempt.
        this.owner.submitting = false;
        this.progressDialog.dismiss();

        // On success the form closes, the room list reloads if its tab exists, and the new room
        // opens in RoomChatActivity under the same extras keys that RoomInviteActivity reads.
        if ((Boolean) args[0]) {
            this.owner.activity.finish();

            final RoomListTab tab = RoomListTab.instance;
            if (tab != null) {
                tab.reloadRooms();
            }

            final Intent intent = new Intent(this.owner.activity.getContext(), RoomChatActivity.class);
            intent.putExtra("extra_roomID", (Long) args[2]);
            intent.putExtra("extra_roomName", this.roomName);
            this.owner.activity.startActivity(intent);
        } else {
            final RoomListTab tab = RoomListTab.instance;
            if (tab != null) {
                tab.reloadRooms();
            }

            // Error code 701 gets its own toast and returns early; any other code gets the generic
            // failure toast.
            int errCode = (int) args[3];

            if (errCode == 701) {
                Toast.makeText(this.owner.activity.getContext(), "创建聊天室失败，聊天室数达3个上限", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this.owner.activity.getContext(), "创建聊天室失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads selectedColor at run time, so the colour sent is the one selected when the task
     * starts.
     */
    protected Object[] createRoom(final Void... params) {
        return LorvoroClient.getInstance().createRoom(this.roomName, this.owner.activity.selectedColor);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return this.createRoom((Void[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        this.showResult((Object[]) result);
    }
}
