package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (a device service that can't be had here). The app's cert must be
 * a PEM certificate block; with it, InitSdk answers later on the main thread through onSupport.
 * The ids are derived from the device's ANDROID_ID (the advertising id from it and the app's
 * package); a device without one is not supported.
 */
public class MdidSdkHelper {

    /** InitSdk: the cert was not accepted. */
    public static final int INIT_ERROR_CERT = 1008616;
    /** InitSdk: the result comes through the listener. */
    public static final int INIT_ASYNC = 0;

    private static boolean sCertAccepted;
    private static long sTimeout;

    /**
     * The timeout is only stored and never read in this stub, unlike the MSA SDK, which bounds its
     * id query with it.
     */
    public static void setGlobalTimeout(long timeout) {
        sTimeout = timeout;
    }

    /**
     * Only the PEM markers are checked, and the context is ignored; the MSA SDK also checks that
     * the certificate belongs to the app's package.
     */
    public static boolean InitCert(Context context, String cert) {
        sCertAccepted = cert != null && cert.trim().startsWith("-----BEGIN CERTIFICATE-----")
                && cert.trim().endsWith("-----END CERTIFICATE-----");
        return sCertAccepted;
    }

    public static int InitSdk(final Context context, boolean isSyncMode, final IIdentifierListener listener) {
        if (!sCertAccepted) {
            return INIT_ERROR_CERT;
        }
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(new Supplier(context.getPackageName(), androidId)));
        return INIT_ASYNC;
    }

    private static class Supplier implements IdSupplier {
        private final String mPackageName;
        private final String mAndroidId;

        Supplier(String packageName, String androidId) {
            mPackageName = packageName;
            mAndroidId = androidId;
        }

        @Override
        public boolean isSupported() {
            return !TextUtils.isEmpty(mAndroidId);
        }

        @Override
        public String getOAID() {
            return isSupported() ? id(mAndroidId) : "";
        }

        @Override
        public String getVAID() {
            return isSupported() ? id(mPackageName + mAndroidId) : "";
        }

        @Override
        public String getAAID() {
            return isSupported() ? id(mAndroidId + mPackageName) : "";
        }

        private static String id(String seed) {
            return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        }
    }
}
