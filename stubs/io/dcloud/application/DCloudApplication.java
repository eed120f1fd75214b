// Stand-in for the script-app runtime's Application, which hosts this app.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
