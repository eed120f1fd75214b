package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import util.VoiceFloatingView;

/**
 * Service that shows a VoiceFloatingView once, only after isStarted has been set to false
 * elsewhere; it does not support binding.
 */
public class VoiceFloatingService extends Service {
    public static boolean isStarted = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isStarted) {
            // isStarted starts as true, so the view appears only after it is reset; it is then set
            // back so repeated starts do not add another view.
            VoiceFloatingView floatingView = new VoiceFloatingView(this.getApplicationContext());
            floatingView.show();
            isStarted = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
