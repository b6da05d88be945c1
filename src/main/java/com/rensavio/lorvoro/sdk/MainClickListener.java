package com.rensavio.lorvoro.sdk;

import android.content.Intent;
import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.activity.refreshButton.getId()) {
            if (this.activity.pager.getCurrentItem() == 0) {
                this.activity.roomListPanel.reloadRooms();
            } else {
                this.activity.pager.getCurrentItem();
            }
        } else if (v.getId() == this.activity.settingButton.getId()) {
            Intent intent = new Intent(v.getContext(), ProfileEditActivity.class);
            this.activity.startActivity(intent);
        } else if (v.getId() == this.activity.searchButton.getId()) {
            this.activity.startActivity(new Intent(v.getContext(), SearchActivity.class));
        } else if (v.getId() == this.activity.exitButton.getId()) {
            this.activity.finish();
            MainActivity.currentTab = 0;
        }
    }
}
