/*
 * Calls the script module's methods directly and records every answer the module sends back.
 * getPushinfo and initPush answer code "1" at once through invokeAndKeepAlive and keep the
 * callback in a static field. The registration later pushes code "2" with the cid through the kept
 * initPush callback, from another thread. putshopsig stores the key both statically and in the
 * file, and answers once.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The script module's calls and the push message it hands on. */
@RunWith(RobolectricTestRunner.class)
public class TestapplicationTest {
    private final Testapplication module = new Testapplication();

    /** Records what the module answers: "once " for invoke, "kept " for invokeAndKeepAlive. */
    static class Recorder implements JSCallback {
        /**
         * A copy-on-write list is used because push answers come in on the registration thread
         * while the test thread reads the list.
         */
        final List<String> answers = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object data) {
            answers.add("once " + data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add("kept " + data);
        }
    }

    @Test
    public void getPushinfoAnswersAndKeepsCallback() {
        Recorder callback = new Recorder();
        module.getPushinfo(callback);
        assertEquals("kept {\"code\":\"1\"}", callback.answers.get(0));
        assertSame(callback, Testapplication.onReceiveMessageData);
    }

    @Test
    public void initPushAnswersCidAndKeepsCallback() {
        Recorder callback = new Recorder();
        module.initPush(callback);
        assertEquals("kept {\"code\":\"1\",\"cid\":\"" + Testapplication.cid + "\"}", callback.answers.get(0));
        assertSame(callback, Testapplication.initcidMessageData);
    }

    @Test
    public void registeredCidIsPushedThroughInitPushCallback() throws InterruptedException {
        Recorder callback = new Recorder();
        module.initPush(callback);
        // Apps of earlier tests push their own cids too: wait for this app's, read as it is now.
        for (int i = 0; i < 150 && !pushedCid(callback); i++) {
            Thread.sleep(100);
        }
        assertFalse(Testapplication.cid.isEmpty());
        assertTrue(callback.answers.toString(), pushedCid(callback));
    }

    private static boolean pushedCid(Recorder callback) {
        // The static cid is read at each call, so the expected text follows whatever cid the field
        // holds at that moment.
        return callback.answers.contains("kept {\"code\":\"2\",\"cid\":\"" + Testapplication.cid + "\"}");
    }

    @Test
    public void putshopsigKeepsKeyAndAnswersOnce() {
        Recorder callback = new Recorder();
        JSONObject data = new JSONObject();
        data.put("shopsig", "key-1");
        module.putshopsig(data, callback);
        assertEquals("key-1", Testapplication.shopsig);
        assertEquals("key-1", Myapplication.ReadFile());
        assertEquals(List.of("once {\"code\":\"1\"}"), callback.answers);
    }

    @Test
    public void putshopsigWithoutKeyThrowsAndWritesNoFile() {
        // The data carries no shopsig entry, so the module throws before anything is stored.
        assertThrows(NullPointerException.class, () -> module.putshopsig(new JSONObject(), new Recorder()));
        assertFalse(RuntimeEnvironment.getApplication().getFileStreamPath("hhcsj.txt").exists());
        // With no file present, ReadFile gives an empty string.
        assertEquals("", Myapplication.ReadFile());
    }
}
