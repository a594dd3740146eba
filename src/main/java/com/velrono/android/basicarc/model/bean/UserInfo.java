/*
 * Parses the passport's account reply into a user name and mobile number, turning malformed JSON
 * into an HttpException.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's account info from the passport.
 */
public class UserInfo {

    public final String userName;
    public final String mobile;

    public UserInfo(String data) throws HttpException {
        try {
            JSONObject json = new JSONObject(data);
            // Missing keys give empty strings.
            userName = json.optString("username");
            mobile = json.optString("mobile");
        } catch (JSONException e) {
            // Malformed JSON becomes an FLException with the shared data-format message, which
            // callers receive as an HttpException.
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }
}
