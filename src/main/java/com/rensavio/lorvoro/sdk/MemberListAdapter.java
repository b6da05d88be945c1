/*
 * Lists room members by their Long user ids and shows a name for each row from UserInfoCache. Each
 * time it builds a row, it also rewrites a separate text view with the current member count.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.UserInfoCache;

import java.util.List;

class MemberListAdapter extends ArrayAdapter<Long>
{
  final RoomChatActivity activity;
  private final TextView memberCountText;
  
  MemberListAdapter(RoomChatActivity paramRoomChatActivity, Context paramContext, int paramInt1, int paramInt2, List paramList, TextView paramTextView)
  {
    super(paramContext, paramInt1, paramInt2, paramList);
    activity = paramRoomChatActivity;
    memberCountText = paramTextView;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    try
    {
      // The base ArrayAdapter inflates or reuses the row, and its text is then replaced with a
      // name.
      View localView = super.getView(paramInt, paramView, paramViewGroup);
      TextView localTextView = (TextView)localView.findViewById(R.id.lorvoroMemberText);
      // The lookup is keyed by the client's reg id, the logged-in user id and this row's member
      // id; a null result falls to the id text.
      UserInfo localUserInfo = UserInfoCache.getInstance().getUserInfo(LorvoroClient.getInstance().getRegId(), LorvoroClient.getInstance().getLoginUserId(), ((Long)getItem(paramInt)).longValue());
      // Without base info the plain user name is shown, and with it the nickname parsed by
      // BaseInfo from the extends info. If that parse throws or the user is null, the numeric id
      // is shown, for example 10025.
      if ((localUserInfo != null) && (!LorvoroSDK.isSetBaseInfo())) {
        localTextView.setText(localUserInfo.getUserName());
      } else if ((localUserInfo != null) && (LorvoroSDK.isSetBaseInfo())) {
        try
        {
          BaseInfo localBaseInfo = new BaseInfo(localUserInfo.getExtendsInfo());
          localTextView.setText(localBaseInfo.getNickName());
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
          localTextView.setText(((Long)getItem(paramInt)).toString());
        }
      } else if (localUserInfo == null) {
        localTextView.setText(((Long)getItem(paramInt)).toString());
      }
      // Rewritten on every row build: the member label followed by getCount(), so 12 ids give the
      // label plus 12.
      memberCountText.setText(activity.getLorvoroString(R.string.member) + getCount());
      return localView;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    // Any failure above yields the base row with its default text and no count update.
    return super.getView(paramInt, paramView, paramViewGroup);
  }
}
