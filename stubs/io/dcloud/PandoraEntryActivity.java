// Stand-in for the script-app runtime's entry page, the app's launcher activity.
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}
