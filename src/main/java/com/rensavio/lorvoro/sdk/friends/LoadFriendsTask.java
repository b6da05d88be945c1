package com.rensavio.lorvoro.sdk.friends;

import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.util.List;

/**
 * Loads one page of friend search results in the background and appends it to the tab's results on
 * the UI thread.
 */
class LoadFriendsTask extends AsyncTask {
    private final String queryKey;

    private final int pageSize;
    private final String queryValue;
    final SearchTab owner;


    LoadFriendsTask(SearchTab searchTab, String key, String value, int size) {
        owner = searchTab;
        queryKey = key;
        queryValue = value;
        pageSize = size;
    }

    protected List queryFriends(Void... params) {
        // owner.page is passed as the start offset of the next page.
        return LorvoroClient.getInstance().searchFriends(queryKey, queryValue, pageSize, owner.page);
    }

    protected void onFriendsLoaded(List list) {
        super.onPostExecute(list);

        // An empty page sets hasMore, which stops FriendListAdapter from asking for further pages.
        if (list.size() == 0) {
            owner.hasMore = true;
        }
        // The offset grows by the number of items received, e.g. 0 then 20 after a full page of
        // 20.
        owner.page = owner.page + list.size();
        owner.results.addAll(list);

        if (owner.results.size() == 0) {
            owner.hideResults();
        } else {
            owner.showResults();
        }

        // The flag is cleared before the dialog is dismissed, so a new search may start only after
        // this page is in.
        owner.searching = false;

        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return queryFriends((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFriendsLoaded((List) result);
    }
}
