/*
 * Redraws the head image when a message arrives on the handler that fillSelfInfo passes to the
 * bitmap loaders.
 */
package com.rensavio.lorvoro.sdk;

import android.os.Handler;
import android.os.Message;

import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

class HeadRefreshHandler extends Handler {
    final ProfileEditActivity activity;

    HeadRefreshHandler(ProfileEditActivity profileEditActivity) {
        this.activity = profileEditActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        UserProfile aboutMe = LorvoroClient.getInstance().getUserProfile();
        // If no profile is cached, it only asks the client to load one and leaves the image
        // unchanged. Otherwise the bitmap is read from the cache directory file named by the
        // profile's head value.
        if (aboutMe == null) {
            LorvoroClient.getInstance().loadSelfProfile();
            return;
        }
        this.activity.headImage.setImageBitmap(LorvoroClient.getInstance().getBitmap(new StringBuilder(String.valueOf(StorageUtil.getCacheDir())).append("/").append(aboutMe.getHeadValue()).toString()));
    }
}
