/*
 * Runs the whole app under Robolectric and prints what it does, as a demo rather than a check. It
 * replays the startup log, streams later log lines, and opens the launcher activity. It then finds
 * the script module from the plugin config in the assets and drives it through reflection, as the
 * script runtime would. The answers are printed, and the run waits up to fifteen seconds for a
 * push answer.
 */
package service;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.PandoraEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric starts the app from its manifest and opens the launcher activity; then
 * this plays the script's part. Run with `mvn -q test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app was started before this method: first its log so far, then the log as it comes.
        ShadowLog.getLogs().forEach(log -> System.out.println("VDIWEA".charAt(log.type - 2) + "/" + log.tag + ": " + log.msg));
        // From here on, every new log entry is written to standard output as it happens.
        ShadowLog.stream = System.out;
        System.out.println("app: " + app.getClass().getName());
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();

        // The script runtime finds its modules through dcloud_uniplugins.json.
        InputStream in = app.getAssets().open("dcloud_uniplugins.json");
        // The config's first native plugin and its first module are used; if either is missing,
        // the call throws.
        JSONObject plugin = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"))
                .getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins").getJSONObject(0);
        // The class is loaded by the name in the config, so it is reached through reflection
        // rather than imported.
        Class<?> moduleClass = Class.forName(plugin.getString("class"));
        Object module = moduleClass.getDeclaredConstructor().newInstance();
        System.out.println("module " + plugin.getString("name") + ": " + moduleClass.getName());

        CountDownLatch pushed = new CountDownLatch(1);
        JSCallback initPush = new Printer("initPush") {
            @Override
            public void invokeAndKeepAlive(Object data) {
                super.invokeAndKeepAlive(data);
                // Code "1" is the immediate answer to initPush, and only code "2", the later push
                // with the cid, releases the latch.
                if ("2".equals(((JSONObject) data).getString("code"))) {
                    pushed.countDown();
                }
            }
        };
        moduleClass.getMethod("initPush", JSCallback.class).invoke(module, initPush);
        moduleClass.getMethod("getPushinfo", JSCallback.class).invoke(module, new Printer("getPushinfo"));
        JSONObject shopsig = new JSONObject();
        shopsig.put("shopsig", "demo-shop-key");
        moduleClass.getMethod("putshopsig", JSONObject.class, JSCallback.class)
                .invoke(module, shopsig, new Printer("putshopsig"));
        System.out.println("hhcsj.txt: " + Myapplication.ReadFile());
        System.out.println("waiting for the push message ...");
        // The await returns false on timeout, and nothing here asserts, so the run passes either
        // way.
        System.out.println(pushed.await(15, TimeUnit.SECONDS) ? "done" : "no push message");
    }

    /**
     * Prints each answer with the name of the call, whichever way the module answers.
     */
    static class Printer implements JSCallback {
        final String name;

        Printer(String name) {
            this.name = name;
        }

        @Override
        public void invoke(Object data) {
            System.out.println(name + " -> " + data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println(name + " -> " + data);
        }
    }
}
