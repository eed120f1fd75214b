// Stand-in for a vendor offline push channel: it only logs.
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register " + context.getPackageName());
    }
}
