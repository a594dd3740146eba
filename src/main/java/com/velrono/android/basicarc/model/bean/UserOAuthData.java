/*
 * Holds a login's id, verify code and user name, parsed from JSON or a JSON string and written
 * back as JSON.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login: the user's id and the verify code that authenticates the user's requests.
 */
public class UserOAuthData {

    public long id;
    public String verifyCode;
    public String userName;

    public UserOAuthData(JSONObject json) {
        // Missing keys give id 0 and empty strings.
        id = json.optLong("id");
        verifyCode = json.optString("verifyCode");
        userName = json.optString("username");
    }

    public UserOAuthData(String json) throws HttpException {
        this(parse(json));
    }

    /**
     * Runs inside the this(...) call, so null or malformed input fails with a data-format
     * FLException before any field is set.
     */
    private static JSONObject parse(String json) throws HttpException {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            throw new FLException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public String toJSONString() {
        try {
            // Writes the same three keys the JSONObject constructor reads, so the output can be
            // parsed back into a login with the same id.
            return new JSONObject().put("id", id).put("verifyCode", verifyCode).put("username", userName).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
