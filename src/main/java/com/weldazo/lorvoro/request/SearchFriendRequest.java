/*
 * Sends a user search and reads back the matching user ids as a list of Long.
 */
package com.weldazo.lorvoro.request;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户请求: by nick, age range ("16-22"), sex (0 male, 1 female, 2 any) and the number of
 * results already shown; the reply is {"userList":[userID,...]}.
 */
public class SearchFriendRequest extends AuthRequest {
	/**
	 * Null until a reply parses; each successful parse replaces it whole.
	 */
	private List results;

	public SearchFriendRequest() {
		super("SearchFriend");
	}

	public void search(String nick, String age, int sex, int offset) {
		addParam("NickName", nick);
		addParam("Age", age);
		addParam("Sex", sex);
		addParam("Offset", offset);
	}

	public List getResults() {
		return results;
	}

	@Override
	public boolean isValid(HttpEntity httpEntity) {
		try {
			// The ids go into a local list that is published only after every entry has parsed, so
			// a bad reply leaves earlier results untouched. For {"userList":[5,9]} the results are
			// [5L, 9L].
			JSONArray list = new JSONObject(EntityUtils.toString(httpEntity, "utf-8")).getJSONArray("userList");
			List ids = new ArrayList();
			for (int i = 0; i < list.length(); i++) {
				ids.add(Long.valueOf(list.getLong(i)));
			}
			results = ids;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
