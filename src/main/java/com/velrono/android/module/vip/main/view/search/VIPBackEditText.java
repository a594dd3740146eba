package com.velrono.android.module.vip.main.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText that offers the back key to a listener before the input method handles it.
 */
public class VIPBackEditText extends EditText {

    private BackListener listener;

    public VIPBackEditText(Context context) {
        super(context);
    }

    public VIPBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VIPBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is asked once a press, on key-down. Returning true consumes the back key. With
     * no listener, or a false result, the key goes on to the input method as usual.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listener != null) {
                return listener.back(this);
            }
        }

        return false;
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    public interface BackListener {

        /**
         * Return true to consume the back key.
         */
        boolean back(TextView textView);
    }
}
