/*
 * Sends code 120 with no bundle through the platform's binder callback, the same call onLogoutSucc
 * makes.
 */
package com.obvifen.platinfo.api;

class LogoutSuccessRunnable implements Runnable {
    final ComSDKPlatform platform;

    LogoutSuccessRunnable(ComSDKPlatform platform) {
        this.platform = platform;
    }

    public void run() {
        platform.binder.callback.commonCallFunc(120, 0, "", null);
    }
}
