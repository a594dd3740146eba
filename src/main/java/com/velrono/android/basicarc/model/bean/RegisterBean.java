/*
 * Holds a registration reply: the parsing constructor reads only binded, and the login and welcome
 * values arrive through setters.
 */
package com.velrono.android.basicarc.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a registration or binding: the new login, or "binded" = 1 when the phone is
 * bound to an account already; and whether to show a welcome page.
 */
public class RegisterBean {

    private UserOAuthData result;
    private int binded;
    private int showWelcom;
    private String welcomPage;

    /**
     * Leaves binded at 0, and no setter changes it.
     */
    public RegisterBean() {
    }

    public RegisterBean(String data) {
        try {
            // A null or unparseable data string leaves binded at 0, the same value as a reply that
            // names no binding.
            binded = new JSONObject(data).optInt("binded");
        } catch (JSONException | NullPointerException e) {
            binded = 0;
        }
    }

    public UserOAuthData getResult() {
        return result;
    }

    public void setResult(UserOAuthData result) {
        this.result = result;
    }

    public int getBinded() {
        return binded;
    }

    public void setShowWelcom(int showWelcom) {
        this.showWelcom = showWelcom;
    }

    public void setWelcomPage(String welcomPage) {
        this.welcomPage = welcomPage;
    }
}
