package com.velrono.android.basicarc.network.api;

import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.UserInfo;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.BindUnionParam;
import com.velrono.android.basicarc.network.requestParam.GetUserInfoParam;
import com.velrono.android.basicarc.network.requestParam.LoginUnionParam;
import com.velrono.android.basicarc.network.requestParam.LogoutParam;
import com.velrono.android.basicarc.network.requestParam.RenewParam;
import com.velrono.android.basicarc.network.requestParam.UserRegisterParam;

/**
 * The app's server calls that VelronoApi implements.
 */
public interface IVelronoApi {

    boolean renewVerifyCode(RenewParam param) throws HttpException;

    UserOAuthData loginUnion(LoginUnionParam param) throws HttpException;

    RegisterBean bindUnion(BindUnionParam param) throws HttpException;

    RegisterBean userRegister(UserRegisterParam param) throws HttpException;

    UserInfo getUserInfo(GetUserInfoParam param) throws HttpException;

    boolean logout(LogoutParam param) throws HttpException;
}
