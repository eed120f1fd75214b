/*
 * Application entry that starts the cloud push service, registers the vendor offline push channels
 * and, on Android 8.0 and later, creates the three notification channels. It keeps static handles
 * to the application, its context and its package manager, so the static helpers below work only
 * after onCreate has run. startactivity calls gettaskinfo to clear the old window task and other
 * processes, then opens HhcWindowActivity with the value stored through WriteFile and ReadFile.
 * destroyHhcWindowActivity finds that activity through framework fields, finishes it and reopens
 * the entry page.
 */
package service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.hhcsj.app.HhcWindowActivity;
import com.hhcsj.app.R;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.application.DCloudApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Myapplication extends DCloudApplication {
    private String message = "0";
    String TAG = "Myapplication";
    private HhcWindowActivity hhcWindowActivity;
    private static boolean channelisshow;
    /**
     * Pid of the process that ran onCreate; gettaskinfo keeps this process and asks the system to
     * kill the others.
     */
    private static int majorpid;
    public static Application application;
    public static PackageManager packageManager;
    private static Context context;
    private static ActivityManager activityManager;
    private static AppInformation appInformation;
    private static String fileName="hhcsj.txt";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG,"当前主进程：============>"+majorpid);
        initCloudChannel(this);
        //获取当前主进程Id
        majorpid = android.os.Process.myPid();
        // 注册VIVO离线通道
        VivoRegister.register(this);
        // 注册华为离线通道
        HuaWeiRegister.register(this);
        // 注册小米离线通道
        MiPushRegister.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // 注册OPPO离线通道
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        // 注册魅族离线通道
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        // These statics are read by the static helpers, which have no Context of their own.
        application = this;
        context = getApplicationContext();
        packageManager=getPackageManager();
    }

    /**
     * 初始化云推送通道
     * @param applicationContext
     */
    private void initCloudChannel(Myapplication applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        // Registration is asynchronous; the device id is only readable once onSuccess runs.
        pushService.register(applicationContext, "YOUR_PUSH_APP_KEY", "YOUR_PUSH_APP_SECRET", new CommonCallback() {


            @Override
            public void onSuccess(String response) {
                final String cid=pushService.getDeviceId();
                Log.d(TAG, "init cloudchannel success cid="+cid);
                Testapplication.cid=cid;
                // Sleeps 8 seconds before sending so the JS side has time to register its callback
                // through Testapplication.initPush; if it still has not, the null callback throws
                // NullPointerException, which is caught and the cid is not pushed.
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            JSONObject param=new JSONObject();
                            // Code "2" marks a cid pushed after registration, unlike the code "1"
                            // reply that initPush sends at once.
                            param.put("code", "2");
                            param.put("cid",cid);
                            Thread.sleep(8000);
                            //发送消息到消息通道
                            Testapplication.initcidMessageData.invokeAndKeepAlive(param);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        // 适配8.0通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //呼叫服务
            NotificationChannel hhcsjchannel = manager.getNotificationChannel("hhcsjaudio");
            // The two order channels are created inside this branch too, so all three are created
            // together, only when the call channel does not yet exist.
            if (hhcsjchannel == null) {
                Log.i("getPackageName", "" + hhcsjchannel);
                hhcsjchannel = new NotificationChannel("hhcsjaudio", "语音通话通知", NotificationManager.IMPORTANCE_HIGH);
                hhcsjchannel.setDescription("语音通话提示之类");
                hhcsjchannel.getLockscreenVisibility();
                hhcsjchannel.enableLights(true);
                hhcsjchannel.setLightColor(Color.RED);
                Log.i("getPackageName", "" + R.raw.familymart);
                // The sound is tied to the channel when it is created; once a channel exists,
                // later code cannot change its sound or vibration.
                hhcsjchannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.familymart),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT);
                hhcsjchannel.enableVibration(true);
                // The first value is the delay before vibrating, then the values alternate between
                // vibrate and pause durations in milliseconds.
                hhcsjchannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                manager.createNotificationChannel(hhcsjchannel);
                //创建新订单通知
                NotificationChannel neworder = new NotificationChannel("hhcsjneworder", "新订单通知", NotificationManager.IMPORTANCE_HIGH);
                neworder.setDescription("新订单语音提示");
                neworder.enableLights(true);
                neworder.setLightColor(Color.RED);
                neworder.getLockscreenVisibility();
                Log.i("getPackageName------order", "" + R.raw.order);
                neworder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.order),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT);
                neworder.enableVibration(true);
                neworder.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                manager.createNotificationChannel(neworder);
                //创建订单状态通知
                NotificationChannel orderchannel = new NotificationChannel("hhcsjorder", "订单通知", NotificationManager.IMPORTANCE_HIGH);
                orderchannel.setDescription("订单状态通知");
                orderchannel.getLockscreenVisibility();
                orderchannel.enableLights(true);
                orderchannel.setLightColor(Color.RED);
                orderchannel.enableVibration(true);
                orderchannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                manager.createNotificationChannel(orderchannel);
            }

        }
    }

    /**
     * 关闭 HhcWindowActivity 并重新打开入口页面
     */
    public static void destroyHhcWindowActivity(){
        Log.i("Myapplication","调用销毁！");
        //获取当前类
        Class clazz = Application.class;
        try {
            //获取字段
            Field mLoadedApkField = clazz.getDeclaredField("mLoadedApk");
            //强制把私有化属性或属性值设为可达
            mLoadedApkField.setAccessible(true);

            //读取该属性的值
            Object loadedApkObject = mLoadedApkField.get(application);
            //获取该属性内的字段
            Field mActivityThreadField = loadedApkObject.getClass()
                    .getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            //读取该字段的值
            Object activityThreadObject = mActivityThreadField.get(loadedApkObject);
            Field mActivitiesField = activityThreadObject.getClass()
                    .getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            //读取所有Activity记录
            Object localObject = mActivitiesField.get(activityThreadObject);
            //判断字段类型
            if (localObject instanceof Map) {
                Map activities = (Map)localObject;
                //把当前对象设置为set集合
                Set set = activities.entrySet();
                for(Object entry : set){

                    // Each map value is an activity record whose private "activity" field holds
                    // the Activity instance.
                    Object activityRecord = ((Map.Entry) entry).getValue();
                    Field activityField = activityRecord.getClass()
                            .getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    // getLocalClassName drops the app package prefix, so this matches only an
                    // activity named HhcWindowActivity directly in that package.
                    if(activity.getLocalClassName().equals("HhcWindowActivity")) {
                        activity.finish();
                    }
                    Log.i("Myapplication",activity.getLocalClassName());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Runs whether or not the reflection succeeded; FLAG_ACTIVITY_NEW_TASK is needed because
        // the start comes from the application context, not from an Activity.
        Intent entryIntent=new Intent(context,PandoraEntryActivity.class);
        entryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(entryIntent);
    }

    /**
     * 打开 HhcWindowActivity
     */
    public static void startactivity(String shopId,String shop,String shopSig,String userName){
        final Intent intent = new Intent();
        intent.setClassName("com.hhcuser.app","com.hhcuser.app.HhcWindowActivity");
        // The result is only logged and never stops the launch.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            Log.i("Myapplication", "activity found");
        } else{
            Log.i("Myapplication", "activity not found");
        }
        // gettaskinfo also kills other processes and finishes the old window task before the new
        // window is opened.
        channelisshow=gettaskinfo();
        if (channelisshow==true){
            Log.i("Myapplication","打开");
            Intent starIntent= new Intent(context, HhcWindowActivity.class);
            starIntent.putExtra("shopId",shopId);
            starIntent.putExtra("shop",shop);
            // The extra comes from the file written by WriteFile, not from the shopSig argument.
            starIntent.putExtra("shopSig",ReadFile());
            starIntent.putExtra("userName",userName);
            // NEW_TASK is required for a start from the application context.
            starIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            context.startActivity(starIntent);
        }
    }

    /**
     * 杀死主进程以外的进程
     * @return 是否打开窗口
     */
    public static boolean gettaskinfo() {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> list = activityManager.getAppTasks();
        for (int i = 0; i < list.size(); i++) {
            ActivityManager.RecentTaskInfo recentTaskInfo = list.get(i).getTaskInfo();
            Log.i("Taskinfo======>",""+ JSON.toJSONString(recentTaskInfo).contains("taskId"));
            // Compares with the task id stored in HhcWindowActivity.taskid; a match removes that
            // task so the window is not opened twice.
            if (JSON.toJSONString(recentTaskInfo).contains("taskId")) {
                if(HhcWindowActivity.taskid==list.get(i).getTaskInfo().taskId){
                    list.get(i).finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> rappList = activityManager.getRunningAppProcesses();
        for(int i=0;i<rappList.size();i++){
            ActivityManager.RunningAppProcessInfo appProcessInfo=rappList.get(i);
            int iPid = appProcessInfo.pid;
            String sProcessName = appProcessInfo.processName;
            Log.i("appinfo", "全部进程==>" + sProcessName+",taskid="+iPid+",当前主进程："+majorpid);
            // Every process listed with a pid other than majorpid is passed to
            // killBackgroundProcesses by name; the flag becomes true on either branch.
            if(majorpid!=iPid){
                Log.i("appinfo", "杀死重复语音进程==>" + sProcessName+",taskid="+iPid);
                activityManager.killBackgroundProcesses(sProcessName);
                channelisshow=true;
            }else{
                channelisshow=true;
            }
        }
        // True if at least one running process was listed; with an empty list it returns the
        // previous static value, which starts out false.
        return channelisshow;
    }

    /**
     * @param value 写入数据
     */
    public static void WriteFile(String value){
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces any earlier content, so the file holds only the latest value;
            // the bytes use the platform default charset.
            fos = application.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buff = value.getBytes();
            try {
                fos.write(buff);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 读取数据
     */
    public static String ReadFile(){
        FileInputStream fis;
        byte[] bbuff=null;
        try {
            // A missing file leaves bbuff null, so the method returns "" instead of throwing.
            fis = application.openFileInput(fileName);
            try {
                // The buffer is sized from available(), which for this private file is taken as
                // its full length.
                bbuff=new byte[fis.available()];
                fis.read(bbuff);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(bbuff!=null){
            return new String(bbuff);
        }else{
            return "";
        }
    }
}
