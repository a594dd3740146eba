/*
 * Login screen. It reads the user name and password and checks that both are filled, then runs
 * LoginTask through FLTask. On success the callback stores the returned auth data in the
 * application's static field, in preferences and in VelronoApi, records the change and finishes
 * with RESULT_OK. On error it shows the server message, or a default text, and stays open.
 */
package com.velrono.android.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.controller.IAdapterHelper;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.LoginParam;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.activity.task.FLTask;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

/**
 * Login screen: user name and password; a good login stores the auth data and finishes with
 * RESULT_OK.
 */
public class LoginActivity extends BaseSherlockActivity {

    private EditText mUserName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_login);
        setTitlebar(getString(R.string.login_title), null, null);
        mUserName = findViewById(R.id.login_user_name);
        mPassword = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(v -> login());
    }

    private void login() {
        // The user name is trimmed but the password is not, so spaces in a password are kept.
        String userName = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString();
        // A name made only of spaces counts as empty after the trim; then only the toast is shown
        // and no request is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        new LoginTask(this, new LoginParam(this, userName, password), new IAdapterHelper<UserOAuthData>() {
            @Override
            public void requestSuccess(UserOAuthData data) {
                super.requestSuccess(data);
                // The result is set and the screen finished only after all four updates of the
                // auth data have run.
                VelronoApplication.userAuthdata = data;
                VelronoPerference.saveAuthToken(LoginActivity.this, data);
                VelronoApi.getInstance(LoginActivity.this).setAuthData(data);
                Utils.recordAuthDataChange(LoginActivity.this, "login");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void requestError(int status, String message) {
                super.requestError(status, message);
                // An empty or null server message falls back to the login_failed string.
                Toast.makeText(LoginActivity.this, TextUtils.isEmpty(message) ? getString(R.string.login_failed) : message,
                        Toast.LENGTH_SHORT).show();
            }
        }).execute2();
    }

    /**
     * Static nested class, so it holds no hidden reference to the activity; it gets its context
     * explicitly.
     */
    static class LoginTask extends FLTask<UserOAuthData> {

        private final LoginParam mParam;

        LoginTask(Context ctx, LoginParam param, AbstractController.IAdapter<UserOAuthData> adapter) {
            super(ctx, adapter);
            mParam = param;
        }

        @Override
        protected UserOAuthData getContent() throws HttpException {
            // Returns the auth data parsed from the login response, or throws HttpException, which
            // goes to requestError.
            return VelronoApi.getInstance(ctx).login(mParam);
        }
    }
}
