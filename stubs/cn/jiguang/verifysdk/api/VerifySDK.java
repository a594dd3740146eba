package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JVerification SDK's (one-tap sign-in) core object: the app sets its private
 * wifi switch flag by reflection before init.
 */
public class VerifySDK {

    private static final VerifySDK sInstance = new VerifySDK();

    private boolean controlWifiSwitch;

    public static VerifySDK getInstance() {
        return sInstance;
    }
}
