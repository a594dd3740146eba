package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * Stand-in for OpenInstall's result callback: data, or the error (then data is null).
 */
public interface ResultListener {
    void onResult(AppData data, Error error);
}
