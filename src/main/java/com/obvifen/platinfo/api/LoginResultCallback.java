/*
 * Turns login result code 11 or 12 into common callback code 2001 through the platform's binder,
 * with canselect set to "1" for 11 and "0" for 12; any other code sends nothing.
 */
package com.obvifen.platinfo.api;

import android.os.Bundle;

import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.QdLoginResult;

class LoginResultCallback implements QdLoginCallback {
    final ComSDKPlatform platform;

    LoginResultCallback(ComSDKPlatform platform) {
        this.platform = platform;
    }

    public void callback(int code, String msg, QdLoginResult loginResult) {
        if (code == 11) {
            Bundle bundle = new Bundle();
            bundle.putString("canselect", "1");
            platform.binder.callback.commonCallFunc(2001, 0, "", bundle);
        } else if (code == 12) {
            Bundle bundle = new Bundle();
            bundle.putString("canselect", "0");
            platform.binder.callback.commonCallFunc(2001, 0, "", bundle);
        }
    }
}
