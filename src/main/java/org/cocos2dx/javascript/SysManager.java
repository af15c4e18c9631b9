/*
 * Provides device and storage helpers through a singleton created on first use. Most helpers are
 * static and reach the stored context through getInstance, so init must run before them. init also
 * keeps the screen on and records the start time that clearWelcomeImage uses to keep the welcome
 * image visible for at least three seconds. Values persist in two SharedPreferences files: the
 * level in "mhlxx", and other int and string keys in LOCAL_DATA. getThemeStyle reads a string from
 * LOCAL_DATA to choose a style, while the remaining helpers pass through to RealAuth, AppLog's AB
 * config, the vibrator and Build fields.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.applog.AppLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SysManager {
    private Context mContext;
    private static SysManager mInstance;
    private Vibrator mVibrator;
    private static final String LogTag = "dogz.log";

    private ImageView mWelcomeImage;

    /**
     * Stays 0 until init; the welcome-image delay is measured from this value.
     */
    private long initTimeMillis = 0;

    private final String LOCAL_DATA = "mhlxx_localdata";

    public static SysManager getInstance() {
        if (mInstance == null) {
            mInstance = new SysManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // 设置屏幕不休眠，防止玩游戏的时候中途黑屏
        ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initTimeMillis = System.currentTimeMillis();
    }

    public static void vibrate(int milliseconds) {
        // mVibrator is only set by init; before that, this call throws a NullPointerException.
        if (getInstance().mVibrator.hasVibrator()) {
            getInstance().mVibrator.vibrate(milliseconds);
        } else {
            Log.d(LogTag, "no vibrate");
        }
    }

    @SuppressLint("ResourceType")
    private ImageView createLaunchImage(int resId) {

        Log.d(LogTag, "createLaunchImage");
        // A single ImageView is reused, so each call only replaces its image.
        if (mWelcomeImage == null)
            mWelcomeImage = new ImageView(mContext);
        mWelcomeImage.setImageResource(resId);
        // 设置图片的填充方式，居中裁剪填充
        mWelcomeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWelcomeImage;
    }

    /**
     * Call this once: it adds the same reused view each time, and adding a view that already has a
     * parent throws IllegalStateException.
     */
    public void addWelcomeView(int resId) {
        ((Activity)mContext).addContentView(
                createLaunchImage(resId),
                new WindowManager.LayoutParams(1024, 1024)
        );
    }

    public static void clearWelcomeImage()  {
        // Example: if called 1200 ms after init, the image is hidden 1800 ms later; if called at
        // 3500 ms, it is hidden at once on the UI thread.
        long duration = System.currentTimeMillis() - getInstance().initTimeMillis;
        if (duration < 3000) {
            ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
            timer.schedule(()-> {
                Log.d(LogTag, "java clearWelcomeImage delay");
                // The field is read when the delay ends, so the null check also covers
                // addWelcomeView never having run.
                ImageView imageView = getInstance().mWelcomeImage;
                ((Activity)getInstance().mContext).runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if (null != imageView)
                            imageView.setVisibility(View.GONE);
                    }
                });
            }, 3000 - duration, TimeUnit.MILLISECONDS);
            // The scheduled hide still runs; the thread ends after it.
            timer.shutdown();
        } else {
            Log.d(LogTag, "java clearWelcomeImage");
            ImageView imageView = getInstance().mWelcomeImage;
            ((Activity)getInstance().mContext).runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    if (null != imageView)
                        imageView.setVisibility(View.GONE);
                }
            });
        }
    }

    public static void debugPrint(String content) {
        Log.d(LogTag, content);
    }

    /**
     * Builds "release|versionName|manufacturer(model)"; any exception, such as a missing context
     * before init, makes it return the empty string.
     */
    public static String getOsInfo() {
        try {
            String osversion = "";
            String brand = "";
            String model = "";
            osversion += Build.VERSION.RELEASE;
            brand += Build.MANUFACTURER;
            model += Build.MODEL;

            // 获取包管理器
            PackageManager pm = getInstance().mContext.getPackageManager();
            String app_version_name = "";
            try {
                // 获取应用包信息
                PackageInfo info = pm.getPackageInfo(getInstance().mContext.getPackageName(), 0);
                // 获取版本号
                app_version_name = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Used when the package lookup fails, so the version part is never empty for that
                // reason.
                app_version_name = "1.0.0";
            }
            return osversion + "|" + app_version_name + "|" + brand + "(" + model + ")";
        }
        catch (Exception ex)
        {
        }
        return "";
    }




    /**
     * Maps the stored "ad_bgm" string to a style id; a missing key reads as "", and "", "tyf" and
     * any unlisted value all give style9951.
     */
    public static String getThemeStyle() {
        String adBgm = getInstance().getLocalData2("ad_bgm");
        String retStyle = "style9951";//基础款头像
        if (adBgm.equals("")) {//基础款头像
            retStyle = "style9951";
        } else if (adBgm.equals("tyf")) {
            retStyle = "style9951";//基础款头像
        } else if (adBgm.equals("zgf")) {
            retStyle = "style9991";
        } else if (adBgm.equals("mj")) {
            retStyle = "style9994";
        } else if (adBgm.equals("gdt")) {
            retStyle = "style9998";
        } else if (adBgm.equals("fkz")) {
            retStyle = "style9999";
        } else if (adBgm.equals("msj")) {
            retStyle = "style9980";
        }
        Log.d(LogTag, "ad_bgm="+adBgm+", retStyle="+retStyle);
        return retStyle;
    }

    public static String getPageShowTime() {
        // Reads the "page_show_time" AB parameter and returns "m180" when none is configured.
        String adBgm = AppLog.getAbConfig("page_show_time", "m180");
        Log.d(LogTag, "pageShowTime="+adBgm);
        return adBgm;
    }

    public static void saveUserData(String strLevel) {
        if (strLevel == null)
            return;
        Log.d(LogTag, "iLevel="+strLevel);
        // A null level is ignored, but a non-numeric string throws NumberFormatException, which is
        // not caught here.
        int iLevel = Integer.parseInt(strLevel);
        // 等级
        SharedPreferences prefs = getInstance().mContext.getSharedPreferences("mhlxx", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("level", iLevel);
        // commit writes synchronously and returns whether it succeeded; that result is not
        // checked.
        editor.commit();
    }

    /**
     * Reads from "mhlxx", the file saveUserData writes, not from LOCAL_DATA; it returns 0 before
     * any save.
     */
    public int getUserLevel() {
        // 等级
        SharedPreferences prefs = getInstance().mContext.getSharedPreferences("mhlxx", Context.MODE_PRIVATE);
        int iLevel = prefs.getInt("level", 0);
        Log.d(LogTag, "get userLevel="+ iLevel);
        return iLevel;
    }


    /**
     * Returns 0 for a missing key; a key stored as a string by the other setter makes getInt throw
     * ClassCastException.
     */
    public int getLocalData(String strKey) {
        SharedPreferences prefs = getInstance().mContext.getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
        int iValue = prefs.getInt(strKey, 0);
        Log.d(LogTag, "get localData="+ iValue);
        return iValue;
    }

    /**
     * Returns "" for a missing key; a key stored as an int makes getString throw
     * ClassCastException.
     */
    public String getLocalData2(String strKey) {
        SharedPreferences prefs = getInstance().mContext.getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
        String iValue = prefs.getString(strKey, "");
        Log.d(LogTag, "get localData="+ iValue);
        return iValue;
    }

    public void setLocalData(String strKey, int iValue) {
        Log.d(LogTag, "setLocaldata key="+ strKey);
        SharedPreferences prefs = getInstance().mContext.getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(strKey, iValue);
        editor.commit();
    }

    public void setLocalData(String strKey, String strValue) {
        Log.d(LogTag, "setLocaldata key="+ strKey);
        SharedPreferences prefs = getInstance().mContext.getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(strKey, strValue);
        editor.commit();
    }

    /**
     * Reports RealAuth's recorded flag, which is false until a real-name success callback has
     * arrived.
     */
    public static boolean realName() {
        Log.d(LogTag, "----------》 get realName");
        return RealAuth.getInstance().isRealName();
    }

    /**
     * Delegates to RealAuth, which needs its own init to have run before it can post to the
     * activity.
     */
    public static void realNameAuth() {
        Log.d(LogTag, "----------》realNameAuth");
        RealAuth.getInstance().realNameAuth();
    }
}
