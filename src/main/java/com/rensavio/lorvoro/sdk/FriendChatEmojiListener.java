/*
 * Inserts the emoticon tag for the tapped grid cell into the friend chat input, renders it through
 * SmileyParser and puts the caret right after the tag.
 */
package com.rensavio.lorvoro.sdk;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.rensavio.lorvoro.sdk.util.SmileyParser;

class FriendChatEmojiListener implements AdapterView.OnItemClickListener
{
  final FriendChatActivity activity;
  
  FriendChatEmojiListener(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i = activity.inputEdit.getSelectionStart();
    Editable localEditable = activity.inputEdit.getEditableText();
    // The tag counts cells from 1, so position 0 gives [s1] and position 4 gives [s5].
    String str = "[s" + (paramInt + 1) + "]";
    // A caret at the end of the text, or a negative one, fails this test and the tag is appended;
    // for text hi, caret 2 and position 4, [s5] is appended and the caret is set to 2 + 4 = 6.
    if ((i >= 0) && (i < localEditable.length()))
    {
      localEditable.insert(i, str);
    }
    else
    {
      localEditable.append("[s" + (paramInt + 1) + "]");
    }
    activity.inputEdit.setText(SmileyParser.replaceSmileys(activity.getContext(), activity.getResources(), localEditable));
    activity.inputEdit.setSelection(i + str.length());
    activity.ensureLoggedIn();
  }
}
