package com.unionpay.tsmservice.mi;

/**
 * Stand-in for UnionPay's TSM add-on (billing, not rebuilt): only the two static members that its
 * message callback calls, which do nothing here.
 */
public class UPTsmAddon {

    static void access$11100() {
    }

    static void access$18000() {
    }
}
