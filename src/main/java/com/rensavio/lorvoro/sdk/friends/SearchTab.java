/*
 * Tab that searches users by nickname, age range and gender and shows the matches in a grid.
 * attach registers the tab for friend callbacks and stores the context and activity. createView
 * builds the form once, wires the age menu, search button and result grid, and then resets the
 * state. startSearch reads the form and runs a LoadFriendsTask, and a successful recommended-list
 * callback posts a RefreshRunnable through the tab's handler. resetSearch cancels any running task
 * and clears the paging state; showResults and hideResults switch between the placeholder area and
 * the grid.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.util.ArrayList;
import java.util.List;

public class SearchTab extends BaseTab implements FriendCallback {
    Context context;
    AppContext activity;
    GridView resultGrid;
    FriendListAdapter resultAdapter;
    ProgressDialog progressDialog;
    Button ageButton;
    /**
     * Bound to the looper of the thread that builds the tab; result refreshes are posted through
     * it.
     */
    Handler handler = new SearchTabHandler(this);
    /**
     * Paging and progress state; resetSearch restores page 0, an empty results list and both flags
     * to false.
     */
    int page = 0;
    List results = new ArrayList();
    boolean searching = false;
    boolean hasMore = false;
    private View contentView;
    private EditText nickInput;
    private RadioGroup sexGroup;
    private ImageView searchButton;
    private View resultArea;
    private AsyncTask searchTask;

    private void updateResults(List list) {
        // Posts a RefreshRunnable for this tab, so the refresh runs on the handler's thread.
        handler.post(new RefreshRunnable(this));
    }

    final void startSearch() {
        String nickName = nickInput.getText().toString();
        // The tag holds the range title set in onMenuItemSelected; a null or empty tag, meaning
        // nothing chosen or id 2 chosen, gives 0-100.
        String ageString = (String) ageButton.getTag();
        if(ageString == null || ageString.length() <= 0) {
            ageString = "0-100";
        }
        // Gender stays 2 unless lorvoroSearchCheckMale (0) or lorvoroSearchCheckFemale (1) is
        // checked; lorvoroSearchCheckGuess, or no selection (-1), gives 2.
        int gender = 2;
        int checkedId = sexGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.lorvoroSearchCheckMale) {
            gender = 0;
        } else if(checkedId == R.id.lorvoroSearchCheckGuess){
            gender = 2;
        } else if(checkedId == R.id.lorvoroSearchCheckFemale){
            gender = 1;
        }
        // searching is raised before the task starts; resetSearch lowers it again.
        searching = true;
        searchTask = new LoadFriendsTask(this, nickName, ageString, gender);
        // Each search builds a new task because an AsyncTask can be executed only once.
        searchTask.execute(new Void[0]);
    }

    @Override
    public View createView(Context container) {
        // The view is built only on the first call; later calls return the same view with its
        // state intact.
        if (contentView == null) {
            contentView = LayoutInflater.from(container).inflate(R.layout.lorvoro_tab_search_content, null);
            resultArea = contentView.findViewById(R.id.lorvoroSearchResultArea);
            nickInput = (EditText) contentView.findViewById(R.id.lorvoroEditSearchNick);
            ageButton = (Button) contentView.findViewById(R.id.lorvoroSearchAge);
            ageButton.setOnClickListener(new SearchAgeClickListener(this));
            sexGroup = (RadioGroup) contentView.findViewById(R.id.lorvoroSearchSexArea);
            searchButton = (ImageView) contentView.findViewById(R.id.lorvoroBtnSearchSure);
            searchButton.setOnClickListener(new SearchButtonListener(this));
            resultGrid = (GridView) contentView.findViewById(R.id.lorvoroSearchGridTab);
            resultGrid.setOnItemClickListener(new FriendSelectListener(this));
            resultGrid.setAdapter(resultAdapter = new FriendListAdapter(this));
            // resetSearch touches resultArea and resultGrid, so it must run after both have been
            // found.
            resetSearch();
        }
        return contentView;
    }

    @Override
    public void destroy() {
        LorvoroClient.getInstance().removeFriendCallback((FriendCallback) this);
    }

    @Override
    public void attach(View container, AppContext activity, Context context) {
        LorvoroClient.getInstance().addFriendCallback((FriendCallback) this);
        this.context = context;
        this.activity = activity;

    }

    /**
     * Handles the age menu: id 2 clears the tag, and ids 3 to 6 store their title (for example
     * 16-22) as the tag that startSearch sends. Each of these ids shows its title on the button;
     * any other id returns false, leaving it to other handlers.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 2:
                ageButton.setTag(null);
                ageButton.setText(item.getTitle());
                break;
            case 3:
                ageButton.setTag(item.getTitle());
                ageButton.setText(item.getTitle());
                break;
            case 4:
                ageButton.setTag(item.getTitle());
                ageButton.setText(item.getTitle());
                break;
            case 5:
                ageButton.setTag(item.getTitle());
                ageButton.setText(item.getTitle());
                break;
            case 6:
                ageButton.setTag(item.getTitle());
                ageButton.setText(item.getTitle());
                break;
            default:
                result = false;
        }
        return result;
    }


    @Override
    public Context getContext() {
        return this.context;
    }

    public void resetSearch() {
        if (searchTask != null) {
            // cancel(true) may interrupt a running task; dropping the reference lets the next
            // startSearch create a new one.
            searchTask.cancel(true);
            searchTask = null;
        }
        page = 0;
        results.clear();
        hasMore = false;
        searching = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The placeholder area shows and the grid stays hidden until showResults swaps them.
        resultArea.setVisibility(View.VISIBLE);
        resultGrid.setVisibility(View.GONE);
    }

    public void showResults() {
        resultArea.setVisibility(View.GONE);
        resultGrid.setVisibility(View.VISIBLE);
        if(resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    public void hideResults() {
        resultArea.setVisibility(View.GONE);
        resultGrid.setVisibility(View.GONE);
    }

    @Override
    public void onGetFriendList(String errorcode, String errormsg, boolean success, List friendInfoList) {

    }

    @Override
    public void onGetRoomList(String errorcode, String errormsg, boolean success, List roomInfoList, int objectType) {

    }

    @Override
    public void onGetOnlineList(String errorcode, String errormsg, boolean success, List friendInfoList) {

    }

    @Override
    public void onGetFriendInfo(String errorcode, String errormsg, boolean success, String userName, long uid, UserInfo userInfo) {

    }

    @Override
    public void onGetSelfInfo(String errorcode, String errormsg, boolean success, UserProfile userProfile) {

    }

    @Override
    public void onGetRecommandList(String errorcode, String errormsg, boolean success, List friendInfoList) {
        // Only successful responses post a refresh, so a failure leaves the grid unchanged.
        if (success) {
            updateResults(friendInfoList);
        }
    }

    @Override
    public void onAddFriend(String errorcode, String errormsg, boolean success, long uid) {

    }

    @Override
    public void onDelFriend(String errorcode, String errormsg, boolean success, long uid) {

    }

}
