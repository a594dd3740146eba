/*
 * Builds UPTsmAddon$1 around a new UPTsmAddon and checks what its handleMessage returns for three
 * message codes.
 */
package com.unionpay.tsmservice.mi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TSM message callback handles codes 0 and 1 and passes on the rest. */
@RunWith(RobolectricTestRunner.class)
public class UPTsmAddonCallbackTest {

    @Test
    public void handlesItsTwoCodesOnly() {
        UPTsmAddon$1 callback = new UPTsmAddon$1(new UPTsmAddon());
        assertTrue(callback.handleMessage(Message.obtain(null, 0)));
        assertTrue(callback.handleMessage(Message.obtain(null, 1)));
        // Code 2, which lies past the two handled codes, must return false.
        assertFalse(callback.handleMessage(Message.obtain(null, 2)));
    }
}
