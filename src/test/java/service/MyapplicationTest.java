/*
 * Tests Myapplication's startup and its static helpers against Robolectric's ActivityManager and
 * NotificationManager shadows. The process and task helpers build fake running processes and app
 * tasks. The tests check three things: the call window opens with the shop sig from the stored
 * file, hang-up finishes the window and opens the entry page, and gettaskinfo removes only the
 * call window's task.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.hhcsj.app.HhcWindowActivity;
import com.hhcsj.app.R;

import io.dcloud.PandoraEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.List;

/** The app's start-up and its static helpers that open, close and clear. */
@RunWith(RobolectricTestRunner.class)
public class MyapplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        // A process entry with a name and a pid, and no package list.
        return new ActivityManager.RunningAppProcessInfo(name, pid, null);
    }

    private static ActivityManager.AppTask task(int id) {
        // A shadow app task whose task info holds only the given id, which is all that the match
        // against HhcWindowActivity.taskid compares.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.taskId = id;
        shadowOf(task).setTaskInfo(info);
        return task;
    }

    @Test
    public void startUpKeepsAppAndCreatesChannels() {
        assertTrue(app instanceof Myapplication);
        assertSame(app, Myapplication.application);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String sound = "android.resource://com.hhcsj.app/";
        assertEquals(sound + R.raw.familymart, manager.getNotificationChannel("hhcsjaudio").getSound().toString());
        assertEquals(sound + R.raw.order, manager.getNotificationChannel("hhcsjneworder").getSound().toString());
        // There are three channels in all, and two of them carry a sound resource from the app's
        // raw folder.
        assertEquals(3, manager.getNotificationChannels().size());
    }

    @Test
    public void startactivityOpensCallWindowWithStoredShopSig() {
        // This puts this app's own process, under its package name and current pid, into the
        // process list before the call.
        shadowOf(app.getSystemService(ActivityManager.class))
                .setProcesses(List.of(process("com.hhcsj.app", android.os.Process.myPid())));
        Myapplication.WriteFile("stored-sig");
        // The sig passed in differs from the stored one, and the assertions show that the stored
        // sig ends up in the intent.
        Myapplication.startactivity("7", "Shop", "given-sig", "Ann");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HhcWindowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("shopId"));
        assertEquals("Shop", intent.getStringExtra("shop"));
        assertEquals("Ann", intent.getStringExtra("userName"));
        assertEquals("stored-sig", intent.getStringExtra("shopSig"));
    }

    @Test
    public void destroyFinishesCallWindowAndOpensEntryPage() {
        HhcWindowActivity window = Robolectric.buildActivity(HhcWindowActivity.class).setup().get();
        Myapplication.destroyHhcWindowActivity();
        assertTrue(window.isFinishing());
        // After hang-up, the runtime's entry page is the next activity started.
        assertEquals(PandoraEntryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gettaskinfoFinishesCallWindowTaskAndKillsAllButMainProcess() {
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        HhcWindowActivity.taskid = 5;
        ActivityManager.AppTask window = task(5), other = task(6);
        // The call window's task is placed second, so gettaskinfo has to search past a task that
        // is not the call window.
        shadowOf(manager).setAppTasks(List.of(other, window));
        shadowOf(manager).setProcesses(List.of(process("com.hhcsj.app:voice", android.os.Process.myPid() + 1),
                process("com.hhcsj.app", android.os.Process.myPid())));
        assertTrue(Myapplication.gettaskinfo());
        // The shadow records the last package name passed to killBackgroundProcesses, and here
        // that is the voice process rather than the main one.
        assertEquals("com.hhcsj.app:voice", shadowOf(manager).getBackgroundPackage());
        assertTrue(shadowOf(window).isFinishedAndRemoved());
        assertFalse(shadowOf(other).isFinishedAndRemoved());
    }
}
