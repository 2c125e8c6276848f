/*
 * Starts KeyguardService with its lock-screen action unless the static instance shows one already
 * exists; an exception from startService is only logged.
 */
package com.zenlanor.cma.keyguard;

import android.content.Context;
import android.content.Intent;

/**
 *@description 开机启动锁屏的Service
 */
public class KeyguardStarter {

    public static void startLockService(Context context) {
        if (KeyguardService.instance != null) {
            return;
        }
        Intent intent = new Intent(context, KeyguardService.class);
        intent.setAction("com.zenlanor.cma.keyguard.default.lockscreen");
        try {
            context.startService(intent);
        } catch (Exception e ){
            e.printStackTrace();
        }
    }
}
