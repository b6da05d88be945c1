/*
 * Chat info dialog that mirrors its lifecycle into the chat activity's fields. It clears
 * menuDialog when closed and records or clears the secondary report dialog in uploadDialog.
 * onConfigurationChanged reads both fields to rebuild the dialogs.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Activity;

import com.weldazo.lorvoro.application.AppContext;

class ChatInfoDialog extends BaseDialog
{
    /**
     * The chat activity is reached through owner.owner.
     */
    final ChatInfoClickListener owner ;

    ChatInfoDialog(ChatInfoClickListener chatinfoclicklistener
            , Activity activity, AppContext appcontext, long friend, boolean isGvis)
    {
        super(activity, appcontext, friend, isGvis);
        this.owner=chatinfoclicklistener;

    }

    @Override
    protected void onClosed()
    {
        super.onClosed();
        owner.owner.menuDialog = null;
    }

    @Override
    protected void onSecondaryShown(UserReportDialog pop)
    {
        super.onSecondaryShown(pop);
        owner.owner.uploadDialog = pop ;
    }

    @Override
    protected void onSecondaryClosed()
    {
        super.onSecondaryClosed();
        owner.owner.uploadDialog =null;

    }
}
