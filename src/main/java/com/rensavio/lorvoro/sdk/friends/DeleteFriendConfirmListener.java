package com.rensavio.lorvoro.sdk.friends;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.UserInfo;

/**
 * After the confirm click this shows a blocking progress dialog, records the id and starts the
 * delete task.
 */
class DeleteFriendConfirmListener implements DialogInterface.OnClickListener {
    final DeleteFriendClickListener owner;
    private final UserInfo friend;

    DeleteFriendConfirmListener(DeleteFriendClickListener deleteFriendClickListener, UserInfo userInfo) {
        owner = deleteFriendClickListener;
        friend = userInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.owner.progressDialog = new ProgressDialog(owner.owner.owner.context);
        owner.owner.owner.progressDialog.setMessage(owner.owner.owner.host.getLorvoroString(R.string.lorvoro_loading_del_friend));
        // Neither the back key nor an outside touch can dismiss it; only DeleteFriendTask closes
        // it.
        owner.owner.owner.progressDialog.setCancelable(false);
        owner.owner.owner.progressDialog.setCanceledOnTouchOutside(false);
        owner.owner.owner.progressDialog.show();
        // The id is recorded before the task starts.
        owner.owner.owner.lastId = friend.getUserId();
        new DeleteFriendTask(this, friend).execute(new Void[0]);
        // The confirm prompt closes while the progress dialog stays up.
        dialog.dismiss();
    }
}
