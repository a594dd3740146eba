/*
 * Builds the upload request for device identifiers. The GET query carries the device id, UUID,
 * IMEI and OAID when present, plus a nonce, a seconds timestamp and a signature over those
 * entries. The POST body carries the encoded hardware info set by the controller.
 */
package com.velrono.android.module.miitmdid;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.requestParam.AbstractCommonServerParams;
import com.velrono.android.basicarc.util.CommonDecryptUtil;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UploadIdParam extends AbstractCommonServerParams {

    private String mOaid;

    private String mHwInfo;

    public UploadIdParam(Context context) {
        super(context);
        setApi("api.example/gateway/public/uploadDevInfo.htm");
    }

    public String getOaid() {
        return mOaid;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public String getHwInfo() {
        return mHwInfo;
    }

    public void setHwInfo(String hwInfo) {
        mHwInfo = hwInfo;
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        // LinkedHashMap keeps insertion order, which is the order in which the entries reach the
        // signer.
        Map<String, String> params = new LinkedHashMap<>();
        String devid = VelronoApiHelper.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(devid)) {
            params.put("devid", devid);
        }
        String uuid = Utils.getUUID(context);
        // fluuid is always sent; devid, imei and oaid are left out when empty.
        params.put("fluuid", uuid);
        String imei = Utils.getIMEI(context);
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei",imei);
        }
        if(!TextUtils.isEmpty(mOaid)) {
            params.put("oaid", mOaid);
        }
        // A random 32-character hex nonce plus the current time make each signed query distinct.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        params.put("nonce", nonce);
        params.put("t", String.valueOf(VelronoUtils.getCurrentTimeSeconds()));

        // Signed before sn is added, so the signature covers every earlier entry but not itself.
        String sn = CommonDecryptUtil.signWithMD5ExcludeEmptyParam(params, 120, "SIGN_KEY_PLACEHOLDER");
        params.put("sn", sn);

        return params;
    }

    @Override
    protected Bundle createPostRequestBundle() {
        Bundle bundle = new Bundle();
        // With no hardware info, the POST bundle is sent empty.
        if(!TextUtils.isEmpty(mHwInfo)) {
            bundle.putString("content", mHwInfo);
        }
        return bundle;
    }
}
