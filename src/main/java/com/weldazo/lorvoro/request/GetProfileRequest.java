/*
 * A UserListRequest set up with setType(0) in its constructor. Its isValid stores the raw UTF-8
 * body through setResponse instead of parsing it here. It returns true once the body is fully read
 * and false on any exception, closing the stream in finally. The version and category setters do
 * nothing.
 */
package com.weldazo.lorvoro.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

/**
 * 获取用户信息请求
 */
public class GetProfileRequest extends UserListRequest {
    public GetProfileRequest() {
        super();
        setType(0);
    }

    @Override
    public void setVersion(int apiVersion) {

    }

    @Override
    public void setCategory(int type) {

    }

    @Override
    public boolean isValid(HttpEntity httpEntity) {
        InputStream is = null;
        try {
            is = httpEntity.getContent();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader reader = new BufferedReader(isr);
            char[] buff = new char[1024];
            int len;
            StringBuffer str = new StringBuffer();
            while ((len = reader.read(buff)) != -1) {
                str.append(buff, 0, len);
            }
            setResponse(str.toString());
            str.setLength(0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
