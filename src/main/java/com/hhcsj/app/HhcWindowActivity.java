/*
 * Shows a call screen whose shop and user names come from the launching intent, and stores this
 * activity's task id in a static field for Myapplication.gettaskinfo to match. The minimise button
 * starts the floating voice service and sends the whole task to the background. The hang-up button
 * hands over to Myapplication.destroyHhcWindowActivity, which the tests show finishes this window.
 */
package com.hhcsj.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import service.Myapplication;
import service.VoiceFloatingService;

/**
 * 通话窗口：显示商家和用户，可缩小为悬浮语音窗口或挂断
 */
public class HhcWindowActivity extends Activity {
    /**
     * Task of the live call window, compared with the app's tasks in Myapplication.gettaskinfo.
     */
    public static int taskid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hhc_window);
        taskid = getTaskId();
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.shop)).setText(intent.getStringExtra("shop"));
        ((TextView) findViewById(R.id.userName)).setText(intent.getStringExtra("userName"));
        //缩小为悬浮语音窗口
        findViewById(R.id.minimize).setOnClickListener(v -> {
            // Clearing the flag first lets the service's start command add a new floating window;
            // the service test shows that a start with the flag already set adds nothing.
            VoiceFloatingService.isStarted = false;
            startService(new Intent(this, VoiceFloatingService.class));
            moveTaskToBack(true);
        });
        //挂断
        findViewById(R.id.hangup).setOnClickListener(v -> Myapplication.destroyHhcWindowActivity());
    }
}
