// Stand-in for a vendor offline push channel: it only logs.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "register " + context.getPackageName());
    }
}
