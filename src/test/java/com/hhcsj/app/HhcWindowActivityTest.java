/*
 * Checks the call window and the voice service under Robolectric. The first test opens the window
 * with shop and user extras, checks the two labels and the stored task id, then clicks minimise
 * and hang-up in turn. The second test counts the window manager's views while the service is
 * started twice, so it shows a floating window being added only once.
 */
package com.hhcsj.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import service.VoiceFloatingService;

/** The call window and the floating voice window it minimises to. */
@RunWith(RobolectricTestRunner.class)
public class HhcWindowActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void callWindowShowsCallMinimisesAndHangsUp() {
        Intent intent = new Intent(app, HhcWindowActivity.class).putExtra("shop", "Shop").putExtra("userName", "Ann");
        HhcWindowActivity window = Robolectric.buildActivity(HhcWindowActivity.class, intent).setup().get();
        assertEquals("Shop", ((TextView) window.findViewById(R.id.shop)).getText().toString());
        assertEquals("Ann", ((TextView) window.findViewById(R.id.userName)).getText().toString());
        // The static field must match the real task id, because Myapplication.gettaskinfo finds
        // the call task by this value.
        assertEquals(window.getTaskId(), HhcWindowActivity.taskid);

        window.findViewById(R.id.minimize).performClick();
        // Robolectric only records the service start and does not run the service, so the flag
        // stays false, as the click left it.
        assertFalse(VoiceFloatingService.isStarted);
        assertEquals(VoiceFloatingService.class.getName(),
                shadowOf(window).getNextStartedService().getComponent().getClassName());

        window.findViewById(R.id.hangup).performClick();
        // Hang-up reaches the window only through Myapplication's static helper, and the window
        // ends up finishing.
        assertTrue(window.isFinishing());
    }

    @Test
    public void voiceServiceShowsOneFloatingWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Taking a baseline allows for views that earlier tests may have left in the shared window
        // manager.
        int before = windows.getViews().size();
        VoiceFloatingService.isStarted = false;
        ServiceController<VoiceFloatingService> service = Robolectric.buildService(VoiceFloatingService.class).create();
        service.startCommand(0, 1);
        assertEquals(before + 1, windows.getViews().size());
        assertTrue(VoiceFloatingService.isStarted);
        // The second start, with isStarted now true, must not add a second view.
        service.startCommand(0, 2);
        assertEquals(before + 1, windows.getViews().size());
    }
}
