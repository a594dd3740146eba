/*
 * Declares the app's server calls, each taking a request-parameter object and throwing
 * HttpException on failure, with results as beans parsed from replies: logins, registrations, user
 * info, brands, layouts and raw resource text.
 */
package com.velrono.android.basicarc.network.api;

import com.velrono.android.basicarc.model.bean.BrandStruct;
import com.velrono.android.basicarc.model.bean.RegisterBean;
import com.velrono.android.basicarc.model.bean.DeviceRegisterResponseBean;
import com.velrono.android.basicarc.model.bean.UserInfo;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.BindUnionParam;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;
import com.velrono.android.basicarc.network.requestParam.DeviceRegistParam;
import com.velrono.android.basicarc.network.requestParam.GetUserInfoParam;
import com.velrono.android.basicarc.network.requestParam.LoginParam;
import com.velrono.android.basicarc.network.requestParam.LoginUnionParam;
import com.velrono.android.basicarc.network.requestParam.LogoutParam;
import com.velrono.android.basicarc.network.requestParam.RenewParam;
import com.velrono.android.basicarc.network.requestParam.SendAccessLogParam;
import com.velrono.android.basicarc.network.requestParam.UserRegisterParam;
import com.velrono.android.module.webmirror.model.bean.WebMirrorTaskBean;
import com.velrono.android.module.webmirror.task.param.WebMirrorParam;

import com.velrono.android.module.main.brick.bean.BrickLayoutBean;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;

/**
 * The app's server calls that VelronoApi implements.
 */
public interface IVelronoApi {

    boolean renewVerifyCode(RenewParam param) throws HttpException;

    /**
     * Returns a login whose id and verifyCode can be given to FLHttpClient for authenticated
     * posts.
     */
    UserOAuthData loginUnion(LoginUnionParam param) throws HttpException;

    /**
     * A RegisterBean whose getBinded is 1 when the phone already has an account.
     */
    RegisterBean bindUnion(BindUnionParam param) throws HttpException;

    /**
     * Returns the new login in getResult, or binded 1 if the phone is bound already.
     */
    RegisterBean userRegister(UserRegisterParam param) throws HttpException;

    /**
     * Only userName and mobile are read from the reply.
     */
    UserInfo getUserInfo(GetUserInfoParam param) throws HttpException;

    /**
     * Reports success as a boolean; a failed request still throws.
     */
    boolean logout(LogoutParam param) throws HttpException;

    BrandStruct getSuperfanBrands(GetSuperfanBrandsParam param) throws HttpException;

    /**
     * Same result type as loginUnion, so either path yields a UserOAuthData.
     */
    UserOAuthData login(LoginParam param) throws HttpException;

    WebMirrorTaskBean getWebMirrorTaskBean(WebMirrorParam param) throws HttpException;

    BrickLayoutBean getBrickMainLayout(AbstractRequestParams params) throws HttpException;

    DeviceRegisterResponseBean deviceRegist(DeviceRegistParam param) throws HttpException;

    /**
     * Returns the reply as a raw string for the caller to parse.
     */
    String getResourcesData2(GetResourceParam param) throws HttpException;

    /**
     * Returns nothing; a failure surfaces only as HttpException.
     */
    void sendAccessLog(SendAccessLogParam param) throws HttpException;
}
