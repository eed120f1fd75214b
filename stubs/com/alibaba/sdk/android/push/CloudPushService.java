// Stand-in for the cloud push SDK's service.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setLogLevel(int level);

    void register(Context context, String appKey, String appSecret, CommonCallback callback);

    String getDeviceId();
}
