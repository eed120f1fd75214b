// Stand-in for the cloud push SDK and its server: register gives this device a new id and
// answers from its own thread, as a network reply would.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        service = new CloudPushService() {
            private int logLevel;
            private volatile String deviceId;

            @Override
            public void setLogLevel(int level) {
                logLevel = level;
            }

            @Override
            public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
                new Thread(() -> {
                    if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
                        callback.onFailed("-1", "appKey or appSecret is empty");
                        return;
                    }
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    if (logLevel >= 2) {
                        Log.d("CloudPushService", "registered " + deviceId);
                    }
                    callback.onSuccess("success");
                }).start();
            }

            @Override
            public String getDeviceId() {
                return deviceId;
            }
        };
    }

    /**
     * @return the service, or null before init
     */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
