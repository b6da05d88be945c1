/*
 * Request parameters that carry two authentication headers from the moment they are built: UID
 * from LoginConfig.sessionId and UKEY from PacketCipher.keyBytes decoded as a string. Both values
 * are read in the constructor, so later changes to either static do not reach an existing request.
 */
package com.weldazo.sdk.lorvoro.request.params;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.net.PacketCipher;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import org.apache.http.HttpEntity;

public class AuthRequest extends RequestParams {

	public static String UID_HEADER = "UID"; 
	public static String UKEY_HEADER = "UKEY"; 
	
	public AuthRequest(String url) {
		super(url);
		
		addHeader(UID_HEADER, String.valueOf(""+LoginConfig.sessionId));
		addHeader(UKEY_HEADER, StringUtil.decodeString(PacketCipher.keyBytes));
	}

	public void setVersion(int version) {
	}

	public boolean isValid(HttpEntity mHttpEntity) {
		return true;
	}

	public void setCategory(int category) {
	}

}
