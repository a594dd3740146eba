package com.velrono.android.basicarc.util;

import android.text.style.ClickableSpan;

/**
 * A tappable span of text: the app's links inside plain text extend it.
 */
public abstract class BaseClickableSpan extends ClickableSpan {
}
