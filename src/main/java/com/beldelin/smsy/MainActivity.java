/*
 * Hosts a UnityPlayer as the activity's whole content view and passes lifecycle, memory, focus,
 * key and touch events to it. It also bridges native services to the game through public methods
 * that either return a value or answer later with UnityPlayer.UnitySendMessage to the object named
 * in callbackGoName. onCreate copies the manifest metadata into the static m_appconfig Bundle,
 * derives the m_* settings from it, wires the MyKlProxy listeners and loads the native libraries.
 * It then builds the player and starts the AppsFlyer, AdMob, Firebase, help center and Xunfei
 * integrations, each skipped when its metadata key or library class is missing. Many bridge
 * methods delegate to klProxy, m_xunfei or m_helper and turn result codes into message names,
 * joining code and text with '|' or '#'.
 */
package com.beldelin.smsy;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import center.helps.sdk.android.DialogListener;
import center.helps.sdk.android.HelpsCenter;
import center.helps.sdk.android.common.CommonUtil;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.beldelin.crash.CrashHandler;
import com.beldelin.kl.MyKlProxy;
import com.beldelin.moyuaudio.Xunfei;
import com.beldelin.mypatch.MypatchHelper;
import com.unity3d.player.UnityPlayer;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public class MainActivity extends Activity
{
	/**
	 * Registered in onCreate for the billing PURCHASES_UPDATED action. It only writes a log line
	 * when that action arrives and sends nothing to the game.
	 */
	public class MainActivityReciver extends BroadcastReceiver {

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        final String action = intent.getAction();
	        if ("com.android.vending.billing.PURCHASES_UPDATED".equals(action)) {
	              Log.i("zyx","get code");
	        }
	    }
	}
  
  /**
   * Latest battery charge as a percentage. It is 0 until the first ACTION_BATTERY_CHANGED
   * broadcast arrives, is written by BatteryReceiver and is read by GetBattery.
   */
  private int m_battery=0;
  /**
   * Latest temperature extra from the battery broadcast, which the platform reports in tenths of a
   * degree Celsius, so 312 means 31.2 °C. It is returned unchanged by GetBatteryTemp.
   */
  private int m_tempery=0;
  /**
   * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it in onCreate delivers the
   * current state at once. Both fields are therefore filled shortly after start and refreshed on
   * every later change.
   */
  class BatteryReceiver extends BroadcastReceiver
  {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                int level = intent.getIntExtra("level",0);
                int scale = intent.getIntExtra("scale",100);
                m_tempery=intent.getIntExtra("temperature",0);
                // Scales the raw level into 0..100: level 37 with scale 50 gives 3700 / 50 = 74. A
                // missing level extra falls back to 0, and a missing scale falls back to 100.
                m_battery=(level*100)/scale;
            }
        }
    }
  // Registered in onCreate and unregistered in onDestroy.
  private final BatteryReceiver batteryReceiver = new BatteryReceiver();
  /**
   * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
   */
  private final MainActivityReciver purchasesReceiver = new MainActivityReciver();
  /**
   * Set to this in onCreate. The dialog, system-bar and ad helpers use it for runOnUiThread and as
   * their context, so none of them may run before onCreate.
   */
  Activity m_activity;
  
  /**
   * Cached deep link. It is filled either by the dynamic-link success listener or, on the first
   * call that finds it null, from the launching intent's data in GetDeepLinkUrl.
   */
  public Uri m_deepLink=null;
  
  /**
   * Static store of manifest metadata plus the device and package fields that getConfigValue
   * reads. Because it is static, every MainActivity instance shares and adds to the same Bundle.
   */
  public static Bundle m_appconfig = new Bundle();
  /**
   * Built with the no-argument constructor, so it binds to the looper of the thread that
   * constructs the activity, which is the main thread. A message with what == 1 runs HideyBar
   * there, which lets SDK callbacks on any thread re-hide the system bars.
   */
  public Handler hideyBarHandler = new Handler() {
      @Override
      public void handleMessage(Message msg)
      {
          if (msg.what == 1) {
              Log.i("zyx","handel hide bar");
              HideyBar();
          }
          super.handleMessage(msg);
      }
  };
  /**
   * Leaves mFirebaseAnalytics null unless the analytics class can be loaded. Class.forName throws
   * when the class is absent, and the catch turns that into a log line instead of a crash.
   */
  void initFirebase()
  {
      mFirebaseAnalytics=null;
      try{
          if(Class.forName("com.google.firebase.analytics.FirebaseAnalytics")!=null){
              mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);
          }
      }catch(Exception e)
      {
          Log.i("zyx", "initFirebase err："+e.toString());
      }
  }
  /**
   * Queues a what == 1 message so that HideyBar runs on the handler's thread rather than on the
   * caller's thread.
   */
  public void HideBarCall() {
      Log.i("zyx","HideBarCall");
      Message message = this.hideyBarHandler.obtainMessage();
      message.what = 1;
      message.sendToTarget();
  }
  /**
   * Shows a dialog with only a message, on the UI thread. With no buttons and
   * setCancelable(false), neither the back key nor a tap outside closes it.
   */
  public void showAlert(String message)
  {
      // Copied into final locals so that the anonymous Runnable can capture them.
      final  String  showMessage = message;
      final  Activity  activity =this.m_activity;
      this.m_activity.runOnUiThread(
              new Runnable() {
                  public void run() {

                      AlertDialog ad = new AlertDialog.Builder(activity)
                              .setMessage(showMessage)
                              .setCancelable(false)

                              .create();
                      ad.show();
                  }
              });
  }
    private FirebaseAnalytics mFirebaseAnalytics;
    protected UnityPlayer mUnityPlayer;
   
    ActivityManager m_manger;
    public String m_packename;
    MypatchHelper m_patch;
    /**
     * Answers the byte and file-existence lookups that getBytes and IsAssertExit forward to.
     * onCreate initialises it with the activity.
     */
    Unity3dHelper m_helper = new Unity3dHelper();
    /**
     * Gateway for login, payment, account and store calls. onCreate sets its listeners, activity
     * and context before getMoblieInfo asks it for locations.
     */
    MyKlProxy klProxy = new MyKlProxy();
    /**
     * The order of steps matters here. The metadata must be in m_appconfig before SaveLog, the
     * hot-load check and initApp read it. klProxy must be wired before getMoblieInfo queries it.
     * The native libraries load before the patch helper and the player are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Must come before setContentView, because the platform refuses window feature requests
    	// once content has been set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        m_packename=getPackageName();
        m_manger=(ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        m_activity = this;
        this.m_patch=new MypatchHelper();
        // When the manifest has no metadata, callbackGoName keeps its default "main" and the m_*
        // strings stay empty.
        getAppconfig();
        SaveLog();
 
        // Maps login results to messages. Code 0 sends LoginSuccess with the SDK text and re-hides
        // the bars through the handler. Code -101 sends LoginCancel. Any other code sends
        // LoginError as "code|msg", so code 7 with "timeout" gives "7|timeout".
        this.klProxy.loginlistener=new MyKlProxy.LoginListener() {
            @Override
            public void onComplete(int retCode,String retMsg) {
                if(retCode==0){//login sucesss
                    Log.i("zyx", String.format("login sucess :%s  ", retMsg));
                    UnityPlayer.UnitySendMessage(callbackGoName, "LoginSuccess", retMsg);
                    Message message = hideyBarHandler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                }else if(retCode==-101){//cancel
                    Log.i("zyx","login cancel:"+retCode+"retMsg:"+retMsg);
                    UnityPlayer.UnitySendMessage(callbackGoName, "LoginCancel", retMsg);
                }
                else{//error
                    Log.i("zyx","login err:"+"retCode:"+retCode+"retMsg:"+retMsg);
                    UnityPlayer.UnitySendMessage(callbackGoName, "LoginError", retCode+"|"+retMsg);
                }
            }
        };
        this.klProxy.mainActivity = this;
        this.klProxy.mainContext = this;
        // ShowHelpCenter reads role fields from this map and only logs if reading them fails.
        this.klProxy.roleinfo_data = null;
        this.klProxy.setLogoutListener(new MyKlProxy.LogoutListener() {
            @Override
            public void onLogout(String retMsg) {
                UnityPlayer.UnitySendMessage(callbackGoName, "LoginOut", retMsg);
            }
        });
        // Payment outcomes go through paycallback, which turns them into paycallback or
        // paycallbackFail messages. The per-call listeners passed in doPay only log.
        this.klProxy.setPurchaseSuccessListener(new MyKlProxy.PurchaseListener() {
            public void onComplete(int retCode, String retMsg) {
                MainActivity.this.paycallback(retCode, retMsg);
            }
        });
        this.klProxy.pushMsg_addlistener(new MyKlProxy.pushMsg_addlistenerCallback() {
            @Override
            public void OnMsg(String retmsg) {
                UnityPlayer.UnitySendMessage(callbackGoName, "pushmsg_recive", retmsg);
            }
        });


        // Both libraries load before the patch helper and the UnityPlayer below are created.
        System.loadLibrary("main");//load dll
        System.loadLibrary("unity");

        // Hot-load runs only when the metadata value is exactly "true". The bootstrap code comes
        // from smsy.sovercode, or is "" when that key is missing.
        if (m_sohotload.equals("true")) {
            String bootstrapCode=getConfigValue("smsy.sovercode");
            Log.i("zyx", "load bootsrap:"+bootstrapCode);
            m_patch.Init(bootstrapCode,this);
        }
 
        // The player becomes the entire content view and takes focus so that key events reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        Log.i("zyx"," onCreate");

        // String.valueOf on a missing key yields the text "null", not "". So when Beldelin.channel
        // is absent, the channel checks in initApp simply fail.
        m_beldelin_lyname=String.valueOf(m_appconfig.get("Beldelin.channel"));
        m_app_lyname=String.valueOf(m_appconfig.get("smsy.app_lyname"));
  
   
        getMoblieInfo();//get mobileifno
        // initApp reads m_beldelin_lyname, set just above, and the ids that getAppconfig filled
        // in.
        initApp();
        HideyBar();
        m_helper.init(this.m_activity);
        // initAdmob reads the ad application id through getConfigValue, so it depends on
        // m_appconfig having been filled earlier.
        initAdmob();
  
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, ifilter);
        registerReceiver(purchasesReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
        // The dynamic-link lookup uses getIntent(), so it sees the intent that created the
        // activity. Its result arrives later through the success listener.
        ResolveDynmicLink();
        initFirebase();
        // m_xunfei stays null when smsy.xunfei is missing. Every voice method checks for null and
        // then returns a neutral value.
        if(isSupoorXunfie()){
            m_xunfei=new Xunfei();
            m_xunfei.init(this);
        }
    }
    /**
     * Debug helper. findLibrary returns the absolute path of the named native library, so "main"
     * resolves to a file named libmain.so, or it returns null when the loader cannot find the
     * library.
     */
    public void FindSoPath(String lib)
    {
        PathClassLoader pathClassLoader = (PathClassLoader) getClassLoader();
        String libraryPath = pathClassLoader.findLibrary(lib);
        Log.i("zyx",lib+".so:"+"  path:"+libraryPath);
    }
    /**
     * Guarded by the Beldelin.debugMode metadata. When the check passes, it starts LogcatHelper
     * and logs the external, internal and data directory paths.
     */
    public void SaveLog(){
        if(String.valueOf(m_appconfig.get("Beldelin.debugMode"))=="true") {
            LogcatHelper.getInstance(this).start();
            File extFilesDir = this.getExternalFilesDir("");
            Log.i("zyx","extpath: " + extFilesDir.getAbsolutePath());
            File internalFilesDir = this.getFilesDir();
            Log.i("zyx", "interpath: " + internalFilesDir.getAbsolutePath());
            // getDataDir exists only from API 24, hence the version guard.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Log.i("zyx", "getDataDir: " + getDataDir().getAbsolutePath());
            }
            File file3 =   Environment.getDataDirectory();
            Log.i("zyx", "Environment data: " + file3);
        }
    }
    @Override
    protected void onStop()
    {

        this.klProxy.onStop(this);
        super.onStop();
        mUnityPlayer.stop();
    }
    /**
     * Reapplies the hide flags on every resume, because the system bars can reappear while the
     * activity is away.
     */
    @Override
    protected void onResume()
    {
        Log.i("zyx","onResume");
        this.klProxy.onResume(this);
        super.onResume();
        mUnityPlayer.resume();
        HideyBar();
        Log.i("zyx","onResume ok");
    }
    @Override
    protected void onPause()
    {
        Log.i("zyx","onPause");
        this.klProxy.onPause(this);
        super.onPause();
        mUnityPlayer.pause();
    }
    @Override
    protected void onStart()
    {
        Log.i("zyx","onStart");
        this.klProxy.onStart(this);
        super.onStart();
    }
    /**
     * The player is restarted only here, pairing with the stop in onStop. onStart leaves the
     * player untouched.
     */
    @Override
    protected void onRestart()
    {
        Log.i("zyx","onRestart");
        super.onRestart();
        this.klProxy.onRestart(this);
        mUnityPlayer.start();
    }
    /**
     * Unregisters both receivers before quitting the player. These calls must stay paired with the
     * registrations in onCreate, because unregistering a receiver that is not registered throws.
     */
    @Override
    protected void onDestroy()
    {
        Log.i("zyx","onDestroy begin");
        this.klProxy.onDestroy(this);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(purchasesReceiver);
        mUnityPlayer.quit();
        super.onDestroy();
    }
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    /**
     * Only the critical running level is passed on to the player. Other trim levels reach just the
     * framework.
     */
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.i("zyx","onConfigurationChanged" );
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    /**
     * ACTION_MULTIPLE events go straight to Unity. All other key events take the normal dispatch
     * path, which reaches onKeyDown and onKeyUp below, and those inject them as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent  data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.klProxy.onActivityResult(this,requestCode, resultCode, data);
    }
    /**
     * setIntent makes later getIntent calls, such as the one in PushMsgGet, see the new intent.
     * GetDeepLinkUrl keeps any link it has already cached.
     */
    @Override
    protected void onNewIntent(Intent  intent) {
        this.klProxy.onNewIntent(this,intent);
        super.onNewIntent(intent);
        setIntent(intent);
    }
    /**
     * Each input handler returns Unity's result, so an event the player does not consume is
     * reported as unhandled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    /**
     * Returns whether a single permission is granted. Before API 23 the result is true. From API
     * 23 it depends only on the runtime grant of strPermission.
     */
    public boolean havePremisionRight(String strPermission)
    {
        boolean bRet = false;
        Context ctx = getApplicationContext();
        int nTargetSdkVer = Build.VERSION_CODES.M;
        
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            nTargetSdkVer = info.applicationInfo.targetSdkVersion;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i("zyx","hadVoiceRight error:"+e.toString());
        }
        Log.i("zyx","hadVoiceRight:"+nTargetSdkVer+"==="+Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            bRet = (ctx.checkSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED);
        }
        else
        {
            bRet = true;
        }
        return bRet;
    }
    /**
     * Splits a '|'-separated list, so "android.permission.CAMERA|android.permission.RECORD_AUDIO"
     * requests both under requestCode. Limit 0 drops trailing empty pieces. The answers come back
     * through onRequestPermissionsResult.
     */
    public void requestRight(String perrs,int requestCode)
    {
        Log.i("zyx","request right");
        String[] permList = perrs.split("\\|",0);
        ActivityCompat.requestPermissions(this.m_activity,permList,requestCode);
    }
    /**
     * Opens this app's details page in system settings, where the user can change its permissions.
     */
    public void GotoSet(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    public  boolean PermissionNeedRationale(String perr){
        return  ActivityCompat.shouldShowRequestPermissionRationale(this,perr);
    }
    /**
     * Sends one message per permission as "requestCode|permission|result", where result is 0 for
     * granted and -1 for denied, for example "10001|android.permission.RECORD_AUDIO|0". An empty
     * permissions array sends nothing.
     */
    @Override
    public  void  onRequestPermissionsResult(int requestCode,
                                             String[] permissions,
                                             int[] grantResults){
        Log.i("zyx","onRequestPermissionsResult:"+requestCode);
        for(int i=0;i<permissions.length;i++)
        {
            UnityPlayer.UnitySendMessage(callbackGoName, "onRequestPermissionsResult", requestCode+"|"+permissions[i]+"|"+grantResults[i]);
        }

    }
    /**
     * Google features count as available whenever the com.google.android.gms.version metadata
     * holds any non-empty value.
     */
    boolean  isSupoortGoogle()
    {
        if (getConfigValue("com.google.android.gms.version").equals("")) {
            Log.i("zyx","com.google.android.gms.version not found");
            return false;
        }
        return  true;
    }
    boolean isSupoortGooglecode()
    {
        if (getConfigValue("com.google.android.gms.version").equals("")) {
            Log.i("zyx","com.google.android.gms.version not found");
            return false;
        }
        return  true;
    }
    /**
     * Returns false when the com.facebook.sdk.ApplicationId metadata is missing or empty, which
     * makes facebookLogout return early.
     */
    boolean isSupoortfacebook()
    {
        if (getConfigValue("com.facebook.sdk.ApplicationId").equals("")) {
            Log.i("zyx","com.facebook.sdk.ApplicationId not found");
            return false;
        }
        return  true;
    }
    /**
     * Adds the hide-navigation, fullscreen and sticky-immersive flags, each only on an API level
     * that defines it, then writes them back to the decor view. Any exception is logged instead of
     * thrown.
     */
    public void HideyBar()
    {
        try
        {
            Log.i("zyx","begin hide system bar");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                Log.i("zyx", "sdk is small can't hide");
                return;
            }
            View decorView = this.m_activity.getWindow().getDecorView();
            // Starting from the existing flags keeps every bit that is already set, because the
            // steps below only OR new bits in.
            int flags = decorView.getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;//0x00000002
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;//0x00000004
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;//0x00001000
            }
            this.m_activity.getWindow().getDecorView().setSystemUiVisibility(flags);

        }
        catch (Exception e)
        {
            Log.i("zyx","hidebar:"+e.toString());
        }
    }
    /**
     * Copies all manifest metadata into m_appconfig and derives the settings fields.
     * getConfigValue yields "" for a missing key, so if metadata exists without smsy.maingamename,
     * callbackGoName becomes "" rather than "main".
     */
    void getAppconfig()
    {
        // m_appconfig is static and survives activity recreation, but the m_* fields and
        // callbackGoName belong to each activity, so every onCreate reads the manifest metadata
        // again. getMoblieInfo still overwrites its own keys on every onCreate.
            try {
                ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                // A null or empty metadata bundle skips everything, leaving every field at its
                // default value.
                if ((appInfo != null) && (appInfo.metaData != null) && (appInfo.metaData.isEmpty() == false)) {
                    this.m_appconfig.putAll(appInfo.metaData);

                    m_AppsFlyer_key = this.getConfigValue("smsy.AppsFlyer_key");
                    m_googleads_appid=  this.getConfigValue("smsy.googleads_appid");
                    m_googleads_key= this.getConfigValue("smsy.googleads_key");
                    m_googleads_value=this.getConfigValue("smsy.googleads_value");

                    m_helpcenter_id=this.getConfigValue("smsy.helpcenter_id");
                    m_gameversion=this.getConfigValue("smsy.gameversion");
                    m_area_name=this.getConfigValue("smsy.area_name");
                    m_sohotload=this.getConfigValue("smsy.sohotload");

                    m_tdappid=this.getConfigValue("smsy.tdappid");
                    m_tdserverurl=this.getConfigValue("smsy.tdserverurl");

                    this.callbackGoName=this.getConfigValue("smsy.maingamename");
                    // Bundle.getBoolean returns false when the key is absent or does not hold a
                    // boolean.
                    m_unitypermission=m_appconfig.getBoolean("unityplayer.SkipPermissionsDialog");
                }
            } catch (Exception e) {
                Log.i("zyx"," getAppconfig error:"+e.toString());
            }
    }
    /**
     * Below API 28 it reads the int versionCode. From API 28 getLongVersionCode also carries the
     * major part in its high bits. It returns decimal text, so 57 becomes "57", and the result is
     * "0" if the read fails.
     */
    public  String getVersionCode(PackageInfo pi)
    {
        long u64code=0;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            try
            {
                u64code=pi.versionCode;
            }catch(Exception e)
            {Log.i("zyx",e.toString());}
        }else
        {
            try
            {
                u64code=pi.getLongVersionCode();
            }catch(Exception e)
            {Log.i("zyx",e.toString());}
        }
        return  u64code+"";
    }
    String m_appname="";
    /**
     * Adds package and device fields to m_appconfig so that getConfigValue, including its "all"
     * dump, can return them. For example, "sdk" holds Build.VERSION.SDK_INT as text such as "30".
     * A failure is logged, and the keys already written stay in place.
     */
    protected void getMoblieInfo()
    {
        try
        {
            PackageManager packageManager=this.getPackageManager();
            PackageInfo packageInfo=packageManager.getPackageInfo(getPackageName(),0);
            m_appname=packageInfo.applicationInfo.loadLabel(packageManager).toString();
            this.m_appconfig.putString("vername",packageInfo.versionName);
            this.m_appconfig.putString("vercode", getVersionCode(packageInfo));
            this.m_appconfig.putString("packagename",packageInfo.packageName);
            this.m_appconfig.putString("appname",m_appname);
            this.m_appconfig.putString("country",Locale.getDefault().getCountry());
            this.m_appconfig.putString("lang_code",Locale.getDefault().getLanguage());
            this.m_appconfig.putString("brand",Build.BRAND);
            this.m_appconfig.putString("device",Build.DEVICE);
            this.m_appconfig.putString("product",Build.PRODUCT);
            this.m_appconfig.putString("sdk",Integer.toString(Build.VERSION.SDK_INT));
            this.m_appconfig.putString("model",Build.MODEL);
            this.m_appconfig.putString("deviceType",Build.TYPE);
            // Both location keys come from klProxy, which onCreate configured before calling this
            // method.
            this.m_appconfig.putString("beldelin_area",klProxy.getLocation());
            this.m_appconfig.putString("beldelin_systemlocation",klProxy.getSystemLocation());
            Log.i("zyx", "appconfig:" + m_appconfig.toString());
        }catch (Exception e)
        {
            Log.i("zyx",e.toString());
        }
    }
    /**
     * Schedules the launcher intent 500 ms ahead through AlarmManager, finishes the activity and
     * kills the process. The app then starts fresh when the alarm fires.
     */
    public void doRestart()
    {
        Log.i("zyx", "========restart " + 500);
        Intent restartintent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, restartintent, 0);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500,restartIntent);
        this.finish();
        Process.killProcess(Process.myPid());
    }
    String m_googleads_appid="";
    String m_googleads_key="";
    String m_googleads_value="";
    String m_helpcenter_id="";
    String m_sohotload="";
    boolean m_unitypermission=false;
    /**
     * Sends remarketing data only when smsy.googleads_appid is configured.
     */
    void googleadsTrace(Map<String, Object> conversionData)
    {
        if (m_googleads_appid.equals("") == false) {
            AdWordsRemarketingReporter.reportWithConversionId(this,m_googleads_appid , conversionData);
        }
    }
    /**
     * Runs the channel SDK init only for the channel names quick, baidu, oppo and xiao7. It then
     * starts AppsFlyer, the conversion report and the help center, each skipped when its id is
     * empty. An exception stops the remaining steps and is logged.
     */
    public void  initApp() {
        Log.i("zyx", " initApp:"+Build.VERSION.SDK_INT);
        if(m_beldelin_lyname.equals("quick")||m_beldelin_lyname.equals("baidu")||m_beldelin_lyname.equals("oppo")||m_beldelin_lyname.equals("xiao7"))this.initSDk();
        try {
            AppsflyerInit();
            TdInit();
            if (m_googleads_appid.equals("") == false) {
                Log.i("zyx","google ads init" );
                AdWordsConversionReporter.reportWithConversionId(
                        this.getApplicationContext(),
                        m_googleads_appid,
                        m_googleads_key,
                        m_googleads_value,
                        false);
            }
            if(m_helpcenter_id.equals("")==false)
            {
                Log.i("zyx","helpcenter init" );
                HelpsCenter.getInstance().setAppId(m_helpcenter_id);
            }
        }
        catch(Exception e)
        {
            Log.i("zyx", "initApp sdk:"+ e.toString());
        }
    }
    /**
     * On success (0) it expects JSON with a "data" object and forwards only that object, so
     * {"code":0,"data":{"order":"A1"}} sends {"order":"A1"}. If parsing fails or "data" is
     * missing, the error is logged and no message is sent. Any other code sends paycallbackFail
     * with the code as text.
     */
    public void  paycallback(int retcode,String retMsg)
    {
        if (retcode == 0) {
            try {
                Log.i("zyx","paycallback: retcode:"+retcode+" retmsg:"+retMsg);
                JSONObject json = new JSONObject(new JSONTokener(retMsg));
                JSONObject data = json.getJSONObject("data");
                UnityPlayer.UnitySendMessage(callbackGoName, "paycallback", data.toString());
            }
            catch (Exception e) {
                Log.i("zyx","Purchase fail:"+e.toString());
            }

        } else {
            UnityPlayer.UnitySendMessage(callbackGoName, "paycallbackFail", retcode+"");
        }
    }

    String m_tdappid="";
    String m_tdserverurl="";
    void TdInit()
    {
    }

    /**
     * Name of the Unity game object that receives every UnitySendMessage call in this class.
     * getAppconfig overwrites it from smsy.maingamename.
     */
    public String callbackGoName="main";
    /**
     * Does nothing without a help center id. It builds a role bundle from klProxy.roleinfo_data,
     * where String.valueOf turns a missing entry into "null", then opens the help screen. Any
     * exception, including a null role map, is only logged.
     */
    public void ShowHelpCenter()
    {
        if(m_helpcenter_id.equals(""))return;
        Log.i("zyx", "ShowFAQs:" );
        try {
            Bundle bundle = new Bundle();

            String zoneName = String.valueOf(this.klProxy.roleinfo_data.get("zoneName"));
            String vipLevel = String.valueOf(this.klProxy.roleinfo_data.get("vipLevel"));
            String roleId = String.valueOf(this.klProxy.roleinfo_data.get("roleId"));
            String roleName = String.valueOf(this.klProxy.roleinfo_data.get("roleName"));
            String roleLevel = String.valueOf(this.klProxy.roleinfo_data.get("roleLevel"));
            bundle.putString("roleId",roleId);
            bundle.putString("roleName",roleName);
            bundle.putString("roleLevel",roleLevel);
            bundle.putString("vipLevel",vipLevel);
            bundle.putString("zoneName",zoneName);

            HelpsCenter.getInstance().showHelp(this, bundle, new DialogListener() {
            
                @Override
                public void onComplete(int retcode, String retmsg) {
                    Log.d("zyx", "ShowUserCenter retcode="+retcode+",retmsg="+retmsg);
                }
            });
        }catch(Exception e){ Log.i("zyx", "ShowUserCenter err:"+e.toString());}
    }
    /**
     * Classifies the active connection. No connection gives "none" and Wi-Fi gives "wifi". Mobile
     * subtypes map to "sTwoG" (CDMA), "sThreeG" (EVDO 0, A or B), "TwoG" (GPRS or EDGE) and
     * "lThreeG" (UMTS or HSDPA). Every other type or subtype, such as LTE or ethernet, also
     * returns "none".
     */
    public String GetNetType()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetinfo = connectivityManager.getActiveNetworkInfo();
        // no active network
        if (activenetinfo == null) {
            return  "none";
        }
        if (activenetinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return  "wifi";
        }
        if (activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
            return  "sTwoG";
        }
        if ((activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) || (activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) || (activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B)){
            return  "sThreeG";
        }
        if ((activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) || ( activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE)) {
            return  "TwoG";
        }
        if ((activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) || (activenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA)) {
            return  "lThreeG";
        }
        return  "none";
    }
    /**
     * Opens the installer for an APK path. The URI comes from CommonUtil.getInstallUri, and the
     * read grant lets the installer open it.
     */
    public  void OpenApkFile(String apkPath){
        Log.i("zyx", "DownLoadAndInstall:" + apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(CommonUtil.getInstallUri(this, new File(apkPath)), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    /**
     * First tries the store page for this app's own package. The url is used only when that path
     * returns false or throws ActivityNotFoundException.
     */
    public  void DownLoadApp(String url){
        Log.i("zyx", "download apk:" + url);
        try {
            if (downloadBymarket()==false)  this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.i("zyx", "open link in brower");
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }
    public boolean downloadBymarket(){
        if(isSupoortGoogle()==false)return  false;
        String playStorePackage = "com.android.vending";
        PackageManager packageManager = this.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(playStorePackage);
        if (intent == null){
            Log.i("zyx", "cant find google play");
            return  false;
        }
        intent.setComponent(new ComponentName(playStorePackage, "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        String marketUrl = "market://details?id="+ this.m_packename;
        intent.setData(Uri.parse(marketUrl));
        startActivity(intent);
        return  true;
    }
    /**
     * Shows a three-button dialog on the UI thread and reports the pressed button as "context|n":
     * positive is 1, negative 2 and neutral 3. So context "quit" with the negative button gives
     * "quit|2". The dialog is cancelable unless closeflag is exactly "false", and closing it by
     * back or an outside tap sends nothing.
     */
    public void ShowDialog(final String closeflag, final String title, final String desc, final String btn1, final String btn2, final String btn3, final String context)
    {
        Log.i("zyx", title + "|" + closeflag + "|" + btn1 + "|" + btn2 + "|" + btn3 + "|" + context);
        this.m_activity.runOnUiThread(new Runnable() {
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity).setTitle(title).setMessage(desc);
                final AlertDialog dialog = builder.setPositiveButton(btn1, null).setNeutralButton(btn3, null).setCancelable(!closeflag.equals("false")).setNegativeButton(btn2, null).create();

                // Buttons exist only after show(), so the listeners are attached afterwards.
                // Replacing the default click handler means each handler must dismiss the dialog
                // itself.
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnityPlayer.UnitySendMessage(callbackGoName, "OnDialogResult", context + "|1");
                        dialog.dismiss();
                    }
                });

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnityPlayer.UnitySendMessage(callbackGoName, "OnDialogResult", context + "|2");
                        dialog.dismiss();
                    }
                });
                if(btn3.equals("")==false) {
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UnityPlayer.UnitySendMessage(callbackGoName, "OnDialogResult", context + "|3");
                            dialog.dismiss();
                        }
                    });
                }else{
                    // An empty third label hides the neutral button, so only two buttons show.
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
                }
            }
        });
    }
    public int GetBattery(){
        return m_battery;
    }
    public int GetBatteryTemp(){
        return m_tempery;
    }
    public  byte[] getBytes(String name){
         Log.i("zyx","getBytes:");
        return m_helper.getBytes(name);
    }
    public boolean IsAssertExit(String name)
    {
        return m_helper.isFileExists(name);
    }
    private static String m_beldelin_lyname="";
    public static String m_app_lyname="";
    /**
     * Returns the whole bundle's toString for "all", and "" for a missing key or a null value.
     * Otherwise it returns the value as text, so integer metadata 3 becomes "3" and boolean true
     * becomes "true".
     */
    public String getConfigValue(String key){
        if ("all".equals(key)) return m_appconfig.toString();
        if (m_appconfig.get(key) == null) return "";
        return String.valueOf(m_appconfig.get(key));
    }
    public String getnativelocation(){
        return this.getResources().getConfiguration().locale.getCountry();
    }
    public String getnativeSystemLan(){
        return this.getResources().getConfiguration().locale.getLanguage();
    }
    public static ClipboardManager clipboard = null;
    /**
     * Prepares a Looper when the calling thread has none, before asking for the clipboard service.
     * The clip is labeled "data", and errors are only logged.
     */
    public void copyToClipboard(String text){
        try {
            if (Looper.myLooper() == null) Looper.prepare();
            clipboard = (ClipboardManager)this.m_activity.getSystemService( Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data",text);
            Log.i("zyx", "copyToClipboard"+text);
            clipboard.setPrimaryClip(clipData);
            Looper.myLooper().quit();
        } catch (Exception e){
            Log.i("zyx","copyToClipboard err:"+e.toString());
        }
    }
    /**
     * Opens any URI with a VIEW intent. Unlike DownLoadApp it has no fallback, so a scheme with no
     * handler throws ActivityNotFoundException to the caller.
     */
    public void StartUrlByActive(String url){
        startActivity( new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }
    /**
     * An empty key turns AppsFlyer off: AppsflyerInit returns early, and the event helpers that
     * check the key do nothing.
     */
    String m_AppsFlyer_key="";
    public void AppsflyerEvent(String eventName)
    {
        try{
            if (m_AppsFlyer_key.equals("") == false) {
                Log.i("zyx", "AppsFlyer event:" + eventName);
                AppsFlyerLib.getInstance().logEvent(this, eventName, null);
            }
        }catch(Exception e){Log.i("zyx", e.toString());}
    }
    /**
     * Sends exactly one key/value pair as the event values.
     */
    public void AppsflyerEventData2(String eventName, String key, String value) {
        try{
            if (m_AppsFlyer_key.equals("") == false) {
                Log.i("zyx", "AppsFlyer event:" + eventName + " key:" + eventName + " value:" + value);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put(key, value);
                AppsFlyerLib.getInstance().logEvent(this, eventName, eventValue);
            }
        }catch(Exception e){Log.i("zyx", e.toString());}
    }
    /**
     * Unlike AppsflyerEvent and AppsflyerEventData2, this method calls the library without
     * checking m_AppsFlyer_key.
     */
    public void AppsFlyerEventData(String eventName, String data) {
        // Expects pairs like "level,5|coins,100", which gives {level=5, coins=100}. A pair with
        // no comma is skipped. With limit -1, "key," maps to an empty value, and text after a
        // second comma is dropped.
        String[] keyValueSet = data.split("\\|", 0);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        for (String key : keyValueSet) {
            String[] temp = key.split("\\,", -1);
            if (temp.length > 1) eventValue.put(temp[0], temp[1]);
        }
        Log.i("zyx","AppsFlyer event:"+eventName+" data:"+eventValue.toString());
        AppsFlyerLib.getInstance().logEvent(this, eventName, eventValue);
    }
    public void AppsflyerEventSetUserid(String userId){
        if (m_AppsFlyer_key.equals("") == false) {
            Log.i("zyx", "AppsFlyer SendUserinfoToAppsflyer:" + userId);
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
    }
    /**
     * Also calls the library without checking m_AppsFlyer_key.
     */
    public void AppsflyerEventSetCurrencyCode(String currencyCode){
        Log.i("zyx", "AppsFlyer setCurrencyCode:" + currencyCode);
        AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);
    }
    /**
     * Does nothing without a key. Otherwise it registers a conversion listener that only logs,
     * turns on debug logging under debug mode, starts the library with the application, and logs
     * an "appstart" event.
     */
    void AppsflyerInit()
    {
        if (m_AppsFlyer_key.equals("")) {
            return;
        }
        AppsFlyerConversionListener mConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                {
                    Log.i("zyx","onConversionDataSuccess,attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.i("zyx","onConversionDataFail，error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                {
                    Log.i("zyx","onAppOpenAttribution，attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }
            @Override
            public void onAttributionFailure(String s) {
                Log.i("zyx","onAttributionFailure，error onAttributionFailure : " + s);
            }

        };
        Log.i("zyx","init appsflyer");
        AppsFlyerLib.getInstance().init(m_AppsFlyer_key,mConversionListener,this.getApplicationContext());
        String debugMode=String.valueOf(m_appconfig.get("Beldelin.debugMode"));
        if(debugMode=="true")AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().start(getApplication());
        AppsflyerEvent("appstart");
    }
    public void XcrashTestNative()
    {
        Log.i("zyx","XcrashTestNative");
        XCrash.testNativeCrash(false);
    }
    public void XcrashTestJavaCrash()
    {
        Log.i("zyx","XcrashTestJavaCrash");
        XCrash.testJavaCrash(true);
    }    
    public void KLCrashTestNative()
    {
        Log.i("zyx","KLCrashestNative:" + CrashHandler.getJniVersion());
        CrashHandler.makeNativeCrash();
    }
    /**
     * Sends every stored xCrash tombstone to the game as a ReportCrash JSON message and deletes
     * each file afterwards.
     */
    public void XcrashGetLog(){
        Log.i("zyx", "XcrashGetLog");
        for (  File tombstoneFile : TombstoneManager.getAllTombstones()) {
            XcrashsendThenDeleteCrashLog(tombstoneFile.getAbsolutePath(), null);
        }
    }
    /**
     * Count of stored tombstones. It drops to 0 after XcrashGetLog, because that method deletes
     * each file it handles.
     */
    public int XcrashGetLogNum(){
        Log.i("zyx", "XcrashGetLogNum");
        return TombstoneManager.getAllTombstones().length;
    }
    /**
     * Parses a tombstone into a map and sends it as a JSON object. The file is deleted whether
     * parsing succeeds or fails, so a bad file is never retried.
     */
    private void XcrashsendThenDeleteCrashLog(String crashpath, String txt)
    {
        try {
            Map<String, String> crashmap = TombstoneParser.parse(crashpath, txt);
            String crashStr=new JSONObject(crashmap).toString();
            Log.i("zyx","crashpath:"+crashpath);
            UnityPlayer.UnitySendMessage(callbackGoName, "ReportCrash",crashStr);
        } catch (Exception e) {
            e.printStackTrace();
            TombstoneManager.deleteTombstone(crashpath);
            Log.i("zyx","parse error:"+e.toString());
            return;
        }
        TombstoneManager.deleteTombstone(crashpath);
    }
    /**
     * Returns "" when AppsFlyer is not configured. initSDk passes this id to klProxy.setLogId.
     */
    public String GetAppSFlyerId()
    {
        if (m_AppsFlyer_key.equals("") == false) {
            String useridId = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
            Log.i("zyx","appsFlyerUseridId:"+useridId);
            return useridId;
        }
        return "";
    }
    /**
     * Walks a tree depth first and deletes only the files. Directories are left in place, so a
     * tree ends up as empty folders.
     */
    void deleteFile(File path){
        if(path.isDirectory()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }else {
            Log.i("zyx", "delete file:" + path.getAbsolutePath());
            path.delete();
        }
    }
    //admob ads begin
    String m_admobappid;
    /**
     * AdMob is used only when the com.google.android.gms.ads.APPLICATION_ID metadata is non-empty.
     */
    boolean isSupoortadmob()
    {
        if (getConfigValue("com.google.android.gms.ads.APPLICATION_ID").equals("")) {
            Log.i("zyx","admob not found");
            return false;
        }
        return  true;
    }
    /**
     * Xunfei voice support depends only on a non-empty smsy.xunfei metadata value.
     */
    boolean isSupoorXunfie()
    {
        if (getConfigValue("smsy.xunfei").equals("")) {
            Log.i("zyx","xunfei not found");
            return false;
        }
        return  true;
    }
    /**
     * Initialises MobileAds on every onCreate when configured. The completion listener logs each
     * adapter's status and sends "admob_initok|" to the game.
     */
    void initAdmob() {
        try {
            if (isSupoortadmob()) {
                Log.i("zyx","initAdmob");
                m_admobappid = getConfigValue("com.google.android.gms.ads.APPLICATION_ID");
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.i("zyx", "initAdmob ok");
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            Log.i("zyx",String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, status.getDescription(), status.getLatency()));
                        }
                        UnityPlayer.UnitySendMessage(callbackGoName, "AdsCallback", "admob_initok|");
                    }
                });
            }
        }catch(Exception e)
        {
            Log.i("zyx", "initAdmob:" + e.toString());
        }
    }
    /**
     * Holds one RewardedAd per ad unit id. It is only read and written inside runnables posted to
     * the UI thread, so no locking is needed.
     */
    private Map<String, RewardedAd> admap = new HashMap<>();
    /**
     * With fornew set, or for an unknown id, it creates a fresh unloaded ad and stores it over any
     * earlier entry. Otherwise it returns the cached ad. It returns null if construction throws.
     */
    RewardedAd getAdIns(String ads,boolean fornew){
        try {
            RewardedAd adinst;
            if (fornew || admap.containsKey(ads) == false) {
                adinst = new RewardedAd(this, ads);
                admap.put(ads, adinst);
                return adinst;
            }
            adinst = admap.get(ads);
            return adinst;
        }catch(Exception e)
        {
            Log.i("zyx", "getAdIns:" + e.toString());
            return null;
        }
    }
    /**
     * Always starts a fresh ad for the id, replacing the cached one, and reports
     * "admob_loadReady|id" or "admob_loaderr|id&error". Loading the same id again therefore
     * discards an ad that was already ready.
     */
    void LoadAdmobAds(String adsid){
        try {
            Log.i("zyx", "LoadAdmobAds:" + adsid);
            this.m_activity.runOnUiThread(
                    new Runnable() {
                        public void run() {
                            try{
                                final  RewardedAd adinst = getAdIns(adsid,true);
                                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                                    @Override
                                    public void onRewardedAdLoaded() {
                                        // Ad successfully loaded.
                                        Log.i("zyx", "admob_ready:"+adsid+"   adapter class name: " + adinst.getResponseInfo().getMediationAdapterClassName());
                                        UnityPlayer.UnitySendMessage(callbackGoName, "AdsCallback","admob_loadReady|"+adsid);
                                    }
                                    @Override
                                    public void onRewardedAdFailedToLoad(LoadAdError adError) {
                                        // Ad failed to load.
                                        Log.i("zyx",  "admob_loaderr:"+adsid+" err:"+adError.toString());
                                        UnityPlayer.UnitySendMessage(callbackGoName, "AdsCallback","admob_loaderr|"+adsid+"&"+adError.toString());
                                    }
                                };
                                AdRequest adRequest = new AdRequest.Builder().build();

                                adinst.loadAd(adRequest, adLoadCallback);
                            }catch(Exception e){Log.i("zyx", "LoadAdmobAds:" + e.toString());}
                        }
                    });
        }catch(Exception e){Log.i("zyx", "run LoadAdmobAds:" + e.toString());}
    }
    /**
     * Shows the cached ad for the id once it has loaded. An id that was never loaded gets a new,
     * empty ad from getAdIns, so the method logs "ads not ready" and sends no message. A reward
     * arrives as "admob_UserEarnedReward|id|amount,type", ending for example in "|10,coins".
     */
    void showAdmob(String adsid){
        try{
            this.m_activity.runOnUiThread(
                    new Runnable() {
                        public void run() {
                            try{
                                Log.i("zyx", "showAdmob:" + adsid);
                                final  RewardedAd adinst=getAdIns(adsid,false);
                                if (adinst.isLoaded()) {

                                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                                        @Override
                                        public void onRewardedAdOpened() {
                                            // Ad opened.
                                            Log.i("zyx","admob_open");
                                            UnityPlayer.UnitySendMessage(callbackGoName, "AdsCallback","admob_open|"+adsid);
                                        }
                                        @Override
                                        public void onRewardedAdClosed() {
                                            // Ad closed.
                                            Log.i("zyx","admob_close");
                                            UnityPlayer.UnitySendMessage(callbackGoName, "AdsCallback","admob_close|"+adsid);
                                        }
                                        @Override
                                        public void onUserEarnedReward(RewardItem reward) {
                                            // User earned reward.
                                            Log.i("zyx","admob_UserEarnedReward:"+reward.getAmount()+" type:"+reward.getType() );
                                            UnityPlayer.UnitySendMessage(callbackGoName,"AdsCallback","admob_UserEarnedReward|"+adsid+"|"+reward.getAmount()+","+reward.getType());
                                        }
                                        @Override
                                        public void onRewardedAdFailedToShow(AdError adError) {
                                            // Ad failed to show.
                                            Log.i("zyx","admob_AdFailedToShow:"+adError.toString());
                                            UnityPlayer.UnitySendMessage(callbackGoName, "AdsCallback","admob_AdFailedToShow|"+adsid+"&"+adError.toString());
                                        }
                                    };
                                    adinst.show(m_activity, adCallback);

                                } else {
                                    Log.i("zyx", "ads not ready:"+adsid);
                                }
                            }catch(Exception e){Log.i("zyx", "showAdmob:" + e.toString());}
                        }
                    });
        }catch(Exception e){Log.i("zyx", "runshowAdmob:" + e.toString());}
    }
    /**
     * Finds the mediation test suite by reflection, so builds without it only log the failure. The
     * static launch method receives this activity as its Context.
     */
    void LauchAdmobTest()
    {
        try{
            Class c=Class.forName("com.google.android.ads.mediationtestsuite.MediationTestSuite");
            Method m=c.getDeclaredMethod("launch", Context.class);
            m.invoke(null,this);
        }catch(Exception e){Log.i("zyx", "LauchAdmobTest fail："+e.toString());}
    }
    //admob ads end
    //xunfei
    Xunfei m_xunfei=null;
    /**
     * Returns the cached link or, if there is none, the launching intent's data, and "" when
     * neither exists. If the dynamic-link listener runs later, it replaces the cached value.
     */
    public String GetDeepLinkUrl()
    {
        try {
            if(this.m_deepLink==null) {
                Intent intent = getIntent();
                m_deepLink = intent.getData();
            }
            if(this.m_deepLink==null)return  "";
            Log.i("zyx"," scheme:" + this.m_deepLink.getScheme()+" host:" + this.m_deepLink.getHost()+" path:"+this.m_deepLink.getPath()+" uridata:"+this.m_deepLink.toString());
            return this.m_deepLink.toString();
        }catch(Exception e)
        {Log.i("zyx", "GetDataFromBrower:"+e.toString());return  "";}
    }
    /**
     * Shares text, or text with an image when imgPath names an existing file. The image goes
     * through the package's ".fileprovider" FileProvider. A non-empty path to a missing file
     * leaves the type unset.
     */
    public void shareMsg(String dlgTitle, String subject, String msg, String imgPath) {
           try {
               Log.i("zyx", "shareMsg:" + "activityTitle " + dlgTitle
                       + " msgTitle" + subject
                       + " msgText" + msg
                       + " imgPath" + imgPath);
               Intent intent = new Intent(Intent.ACTION_SEND);
               if (imgPath == null || imgPath.equals("")) {
                   intent.setType("text/plain"); // 纯文本
               } else {
                   File f = new File(imgPath);
                   if (f != null && f.exists() && f.isFile()) {
                       intent.setType("image/jpg");
                       Uri u = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
                       intent.putExtra(Intent.EXTRA_STREAM, u);
                   }
               }
               intent.putExtra(Intent.EXTRA_SUBJECT, subject);
               intent.putExtra(Intent.EXTRA_TEXT, msg);
               // NEW_TASK lets the chooser start even when this is called from a non-activity
               // context; the grant lets the chosen app read the image.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
               startActivity(Intent.createChooser(intent, dlgTitle));
           }catch(Exception e){
               Log.i("zyx", "sahreerr:"+e.toString());
           }
        }
        /**
         * Returns false when the check throws.
         */
        public boolean IsNotificationOpen(){
            try
            {
                return  NotificationManagerCompat.from(this).areNotificationsEnabled();
            }catch(Exception e)
            {
                Log.i("zyx", "NotificationManagerCompat:"+e.toString());
                return false;
            }
    }


      /**
       * Picks the notification settings screen by API level. From 26 the package goes in the
       * standard extra, 21 to 25 use the app_package and app_uid extras, and older versions fall
       * back to the app details page.
       */
      public void goToSetting() {
          try
          {
              Intent  notiintent=new Intent();
              if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
              {
                  notiintent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                  notiintent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
              }
              else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP)
              {
                  notiintent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                  notiintent.putExtra("app_package", getPackageName());
                  notiintent.putExtra("app_uid", getApplicationInfo().uid);
              } else {
                  notiintent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                  Uri uri = Uri.fromParts("package", getPackageName(), null);
                  notiintent.setData(uri);
              }
              notiintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(notiintent);
          }catch(Exception e)
          {
              Log.i("zyx", "NotificationManagerCompat:"+e.toString());
          }
    }
    // ================== begin sdkif sdkif ==================
    String m_area_name="";
    public String getsystemLocation(){ return klProxy.getSystemLocation();}
    public String getsystemLang(){ return klProxy.getSystemLang();}

    public void setkunlunLocation(String location){klProxy.setLocation(location);}
    public String getkunlunLocation(){return klProxy.getLocation();}
    /**
     * Also updates the help center's language when a help center id is configured.
     */
    public void setLang(String lang){
        Log.i("zyx","setLang:"+lang);
        klProxy.setLang(lang);
        if(!m_helpcenter_id.equals("")) HelpsCenter.getInstance().setLang(lang);
    }

    public String getLang(){return klProxy.getLang(); }
    public void ShowWeburl(String url)
    {
        Log.i("zyx", "ShowWeburl:"+url);
        
        klProxy.ShowWeb(url);
    }
    /**
     * Code 0 sends getIpInfoOk with the text. Any other code sends getIpInfoErr as "code|msg".
     */
    public void GetIpInfo()
    {
        klProxy.GetIpInfo(new MyKlProxy.GetIpInfoListener() {
            @Override
            public void onComplete(int retcode, String retmsg) {
                if (retcode == 0) {
                    Log.i("zyx", "get ipinfo ok:msg:" + retmsg);
                    UnityPlayer.UnitySendMessage(callbackGoName, "getIpInfoOk", retmsg);
                } else {
                    Log.i("zyx", "getCountyInfoByIP err:" + retcode + " msg:" + retmsg);
                    UnityPlayer.UnitySendMessage(callbackGoName, "getIpInfoErr", retcode+"|"+retmsg);
                }
            }
        });
    }
    String m_gameversion="";
    public void SetLoginType(String loginType)
    {
        klProxy.SetLoginType(loginType);
    }
    /**
     * Code 0 sends GetServerListOk with the list text. Any other code sends GetServerListErr as
     * "code|msg".
     */
    public void GetServerList()
    {
        klProxy.GetServerList(new MyKlProxy.GetServerListListener(){
            @Override
            public void onComplete(int retcode, String retmsg) {
                if (retcode == 0) {
                    Log.i("zyx", "GetServerList:" + retmsg);
                    UnityPlayer.UnitySendMessage(callbackGoName, "GetServerListOk", retmsg);
                } else {
                    Log.i("zyx", "GetServerListerr:" + retcode + "|" + retmsg);
                    UnityPlayer.UnitySendMessage(callbackGoName, "GetServerListErr", retcode+"|"+retmsg);
                }
            }
        });
    }

    public void ShowUserCenter()
    {
        Log.i("zyx", "show usercenter");
        this.klProxy.ShowUserCenter();
    }  
    
    public void Login()
    {
        Log.i("zyx", "klLogin");
        this.klProxy.doLogin();
    }
    public void Relogin(){
        Log.i("zyx", "Relogin:");
        this.klProxy.reLogin();
    }   
    public void SetBeldelinServerId(String serverId)
    {
        Log.i("zyx", "SetBeldelinServerId:"+serverId);
        this.klProxy.setBeldelinServerId(serverId);
    }
  
    /**
     * Passes empty goods and member-level ids to the purchase call. The listener here only logs;
     * the game-facing result messages come from paycallback.
     */
    public void doPay(String productId, int price, String extra, int currency)
    {
        Log.i("zyx","dopaykl:"+productId+"price:"+price+"mark:"+extra+"ratio:"+currency);
        this.klProxy.purchase(this, productId, "", "", price, currency, extra,  new MyKlProxy.PurchaseDialogListener() {
            public void onComplete(int retCode, String retMsg) {
                Log.i("zyx","dopaykl onComplete retcode:"+retCode+"msg:"+retMsg);
            }
        });
    }
    public void doPay(String productId, String goodsId, String member_level_item_id, int price, String extra, int currency)
    {
        Log.i("zyx", "dopay:"+productId+" %price:"+price+" %godsid:"+goodsId+" %mark:"+extra+" %ratio:"+currency+" %good_type:"+member_level_item_id);
        this.klProxy.purchase(this, productId, goodsId, member_level_item_id, price, currency, extra,  new MyKlProxy.PurchaseDialogListener() {
            public void onComplete(int retCode, String retMsg) {
                Log.i("zyx", "dopaykl onComplete: " + retCode + "arg1:" + retMsg);
            }
        });
    }
   
    public void dopayother3(int price, String extra)
    {
        Log.i("zyx", "doPayByExtent:"+"price:"+price+"mark:"+extra);
        klProxy.dopayother3(price,extra, new MyKlProxy.PurchaseListener(){
            public void onComplete(int retCode, String retMsg){
                Log.i("zyx","dopayother3:"+"retcode:"+retCode+"msg:"+retMsg);
            }
        });
    }
    /**
     * Splits "id1|id2" into a list, keeping the order; limit 0 drops trailing empty pieces. The
     * reply goes back as GoolgeProductCallback.
     */
    public void GetGoogleProductInfo(String productids){
        Log.i("zyx", "GetProductInfo:"+productids);
        String[] spilit_googlep = productids.split("\\|", 0);
        ArrayList<String> list_products = new ArrayList<>();
        for (String item_product : spilit_googlep) list_products.add(item_product);
        klProxy.GetProductInfo(list_products,new MyKlProxy.GetProductInfoCallback() {
            @Override
            public void onComplete(String retmsg) {
                UnityPlayer.UnitySendMessage(callbackGoName, "GoolgeProductCallback", retmsg);
            }
        });
    }
    
    /**
     * Replies use '#' between code and text, as in "0#ok", unlike the '|' used by the other
     * replies.
     */
    void bindEmailCode(String email, String code)
    {
        klProxy.bindEmailCode(email, code, new MyKlProxy.bindEmailCodeback(){
            public void onComplete(int retCode, String retMsg){
                UnityPlayer.UnitySendMessage(callbackGoName, "BindEmailOk", retCode+"#"+retMsg);
            }
        });
    }
    boolean isBindEmailForGame()
    {
        return klProxy.isBindEmailForGame();
    }
    /**
     * Cancelling re-hides the system bars through the handler, and confirming finishes the
     * activity.
     */
    public  void Quit(String title, String cancelText, String sureText)
    {
        Log.i("zyx","Quit:");
        klProxy.exit(title, cancelText, sureText, new MyKlProxy.ExitCallback(){
            public void onCancel()
            {
                Message  message = hideyBarHandler.obtainMessage();
                message.what = 1;
                message.sendToTarget();
            }
            public void onComplete()
            {
                finish();
            }
        });
    }
    public void SubmitData(String roleData)
    {
        klProxy.SubmitData(roleData, this.m_appname);
    }
    public int GetindugleTime()
    {
        return klProxy.getIndulgeTime();
    }
    public boolean sdkinitFlag = false;
    /**
     * Runs klProxy.init only once: later calls immediately send "0". On code 0 it records success
     * and, when the Google metadata is present, connects Google. Whatever the code, it sets the
     * AppsFlyer id as the log id and sends the code, so a failed init can be retried.
     */
    public void initSDk()
    {
        if (this.sdkinitFlag) {
            Log.i("zyx", "has init");
            UnityPlayer.UnitySendMessage(callbackGoName, "initSdkCallback", "0");
          return;
        }
        Log.i("zyx", "begin init sdk:callbackname:"+callbackGoName);
        this.klProxy.init(new MyKlProxy.initCallback() {
            @Override
            public void onComplete(int errcode, Object retData) {
                Log.i("zyx", "init sdk :" + errcode);
                if (errcode == 0) {
                    sdkinitFlag = true;
                    if (isSupoortGoogle()) {
                        Log.i("zyx","connectGoogle");
                        klProxy.connectGoogle(true, new MyKlProxy.GoogleSdkCallback() {
                            @Override
                            public void onComplete(int retCode, String retMsg) {
                                if (retCode == 0) {
                                    Log.i("zyx", "connect google ok");
                                } else {
                                    Log.i("zyx", "connect google error:" + retMsg);
                                }
                            }
                        });
                    }
                }
                klProxy.setLogId(GetAppSFlyerId());
                UnityPlayer.UnitySendMessage(callbackGoName, "initSdkCallback", String.valueOf(errcode));
            }
        });
    }

    public void SetProductArea(String area)
    {
        Log.i("zyx", "SetProductArea:" + area);
        klProxy.SetProductArea(area);
    }
    public String GetProductArea()
    {
        final  String  area=klProxy.GetProductArea();
        Log.i("zyx", "GetProductArea:"+area);
        return  area;
    }
    /**
     * Accepting (0) sends GetPrivacyAcceptOK. Any other code closes the activity.
     */
    public void ShowEuPrivacy(String ok_icon, String accept_icon, String no_icon, String  title, String  content)
    {
        Log.i("zyx", "ShowEuPrivacy:"+ok_icon+"|"+accept_icon+"|"+no_icon+"|"+title+"|"+content+"|");
        klProxy.ShowEuPrivacy(ok_icon, accept_icon, no_icon, title, content, new MyKlProxy.ShowEuPrivacyback(){
            public void onComplete(int retcode){

                if (retcode==0)  UnityPlayer.UnitySendMessage(callbackGoName, "GetPrivacyAcceptOK", "true");
                else m_activity.finish();
            }
        });
    }
    /**
     * Sends GetMobileCodeOk as "code#msg" once the code request completes.
     */
    void getMobileCode( final  String  areacode){
        Log.i("zyx", "getMobileCode : " + areacode + ",");
        klProxy.getBindMobileCode(areacode, new MyKlProxy.getBindMobileCodeback() {
            public void onComplete(int retCode, String retMsg) {
                UnityPlayer.UnitySendMessage(callbackGoName, "GetMobileCodeOk", retCode + "#" + retMsg);
            }
        });
    }
    boolean isBindForGame()
    {
        boolean ret=klProxy.isBindingPhoneForGame();
        Log.i("zyx", "isBindForGame : " + ret);
        return  ret;
    }
    void bindMobilephone(String mobile, String mobileCode) {
        Log.i("zyx", "bindMobilephone : " + mobile + "," + mobileCode);
        klProxy.bindMobilephone(mobile, mobileCode, new MyKlProxy.bindMobilephoneBack() {
            public void onComplete(int retCode, String retMsg) {
                UnityPlayer.UnitySendMessage(callbackGoName, "BindMobileOk", retCode + "#" + retMsg);
            }
        });
    }

    void getEmailCode(String email) {
        Log.i("zyx", "getEmailCode : " + email + ",");
        this.klProxy.getEmailCode(email, new MyKlProxy.getEmailCodeBack() {
            public void onComplete(int retCode, String retMsg) {
                UnityPlayer.UnitySendMessage(callbackGoName, "GetEmailInfoOk", retCode + "#" + retMsg);
            }
        });
    }
    /**
     * Class.forName throws when the dynamic-links class is absent, and the catch logs it, so the
     * lookup runs only when the class is present. The activity-scoped listeners are dropped when
     * the activity stops. A success overwrites m_deepLink, with null when the intent holds no
     * link.
     */
    public void ResolveDynmicLink()
    {
        try {
            if (Class.forName("com.google.firebase.dynamiclinks.FirebaseDynamicLinks") != null) {
                Log.i("zyx", "GetDynmicLink:");
                FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(getIntent())
                        .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                // Get deep link from result (may be null if no link is found)
                                m_deepLink = null;
                                if (pendingDynamicLinkData != null) {
                                    m_deepLink = pendingDynamicLinkData.getLink();
                                    Log.i("zyx", "GetDynmicLink:" + m_deepLink.toString());
                                }
                            }
                        })
                        .addOnFailureListener(this, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.i("zyx", "GetDynmicLink:onFailure:" + e.toString());
                            }
                        });
            }
        }catch(Exception e)
        {
            Log.i("zyx", "GetDynmicLink not find："+e.toString());
        }
    }
    public String GetProductAreaInfo(){
        final  String  arealist=klProxy.GetProductAreaInfo();
        Log.i("zyx", "arealist:\n"+arealist);
        return  arealist;

    }
  
    public boolean CheckUid(String uuid){ return this.klProxy.CheckUid(uuid); }
    /**
     * Code 0 re-hides the bars and sends bindAccounOK. Code 2 sends bindNeedRestart with the
     * message. Other codes send nothing.
     */
    public void bindAccount()
    {
        this.klProxy.showBind(new MyKlProxy.showBindCallback() {
            @Override
            public void OnComplete(int errcode, String msg) {
                Log.i("zyx", "bindcallback:"+String.valueOf(errcode)+" msg:"+msg);
                if (errcode == 0) {
                    Message  message = hideyBarHandler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                    UnityPlayer.UnitySendMessage(callbackGoName, "bindAccounOK", String.valueOf(errcode));
                }
                else if(errcode == 2){
                    Log.i("zyx","bind need restart:"+errcode+"retMsg:"+msg);
                    UnityPlayer.UnitySendMessage(callbackGoName, "bindNeedRestart", msg);
                }
                    
            }
        });
    }
    public void ShowReLogin(){ this.klProxy.showReLogin();}
    
    public void facebookLogout()
    {
        if(isSupoortfacebook()==false){
            Log.i("zyx", "not support facebook");
                return;}
        Log.i("zyx", "facebookLogout");
        this.klProxy.facebookLogout();
    }
    
    /**
     * Sends UnlockAchievementsOK only on success; failures are just logged.
     */
    public void unlockAchievements(String rankboradid)
    {
        if (isSupoortGoogle()) {
            Log.i("zyx", "unlockAchievements:"+rankboradid);
            klProxy.unlockAchievements(rankboradid,new MyKlProxy.GoogleSdkCallback() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    if(retCode==0){
                        UnityPlayer.UnitySendMessage(callbackGoName, "UnlockAchievementsOK", retMsg);
                        Log.i("zyx", "unlockAchievements okretCode:" + retCode + "|retMsg:" + retMsg);
                    }else{
                        Log.i("zyx", "unlockAchievements fail:retCode:" + retCode + "|retMsg:" + retMsg);
                    }
                }
            });
        }
    }
    //xunfei
    public void initXunFei(String dataDir)
    {
        // Returns with no effect when onCreate did not create m_xunfei. The voice methods below
        // follow the same rule and return 0, false or "" instead.
        if (m_xunfei == null) return;//nosupport xunfei
        Log.i("xfvoice", "initXunFei");
        m_xunfei.setDataDir(dataDir,false);
    }
    public void RecorderCancel()
    {
        if (m_xunfei == null) return;
        m_xunfei.RecorderCancel();
    }
    public void RecorderStop()
    {
        if (m_xunfei == null) return;
        m_xunfei.RecorderStop();
    }
    public boolean isRecognizeFinished()
    {
        if (m_xunfei == null) return  false;
        return m_xunfei.isRecognizeFinished();
    }
    public boolean isAllRecognized() {
        if (m_xunfei == null) return  false;
        return m_xunfei.isAllRecognized();
    }
    public void resetAudio() {
        if (m_xunfei == null) return;
        m_xunfei.resetAudio();
    }
    public int getRecordVolume() {
        if (m_xunfei == null) return  0;
        return m_xunfei.getRecordVolume();
    }
    /**
     * When playbygiant is true the file plays through the AAC player; otherwise it plays as PCM.
     * Both paths return the Xunfei result.
     */
    public int playAudioDataFile(String filename, boolean playbygiant){
        if (m_xunfei == null) return  0;
        if(playbygiant)
        {
            return m_xunfei.playAAC(filename);
        }else
            return m_xunfei.playPCM(filename);

    }
    public int RecorderStart(String file, int seconds, boolean recognize) {
        if (m_xunfei == null) return  0;
        return m_xunfei.RecorderStart(file, seconds, recognize);
    }
    public  boolean RecorderUpdate(){
        if (m_xunfei == null) return  false;
        return m_xunfei.RecorderUpdate();
    }
    public String getIatResultAll(){
        if (m_xunfei == null) return  "";
        return m_xunfei.getIatResultAll();
    }
    public  String getAudioPostFix()
    {
        if (m_xunfei == null) return  "";
        return  m_xunfei.getAudioPostFix();
    }
    public void playAAC(String file)
    {
        if (m_xunfei == null) return;
        m_xunfei.playAAC(file);
    }
    /**
     * Converts using the activity's base context and returns 0 when Xunfei is absent.
     */
    public int pcm2AAC(String file)
    {
        if (m_xunfei == null) return  0;
        Context ctx=this.m_activity.getBaseContext();
        return m_xunfei.pcm2AAC(ctx,file,16000);
    }
    /**
     * From API 23, an app targeting below 23 receives RECORD_AUDIO at install, so
     * PermissionChecker, which also consults app ops, decides. Newer targets use the runtime
     * grant. Before API 23 the result is true.
     */
    public boolean hadVoiceRight() {

        Context ctx=this.getApplicationContext();

        boolean bRet = false;
        int nTargetSdkVer = Build.VERSION_CODES.M;

        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            nTargetSdkVer = info.applicationInfo.targetSdkVersion;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i("zyx","hadVoiceRight error:"+e.toString());
        }

        Log.i("zyx","hadVoiceRight:"+nTargetSdkVer+"==="+Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (nTargetSdkVer < Build.VERSION_CODES.M) {
                bRet = PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED;
            }
            else {
                bRet = (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            }
        }
        else {
            bRet = true;
        }
        return bRet;
    }
    /**
     * Requests RECORD_AUDIO under code 10001 only when it is not already granted. The answer
     * arrives through onRequestPermissionsResult.
     */
    public void requestVoiceRight2(String smsg, String ymsg, String title, String reqbtn, String setbtn, String tips)
    {
        boolean bhadvoice=hadVoiceRight();
        if(bhadvoice==true)return ;
        String lstPermissionGroup[] = {
                Manifest.permission.RECORD_AUDIO
        };
        ActivityCompat.requestPermissions(this.m_activity, lstPermissionGroup, 10001);
    }
    public int pcm2Txt(String file)
    {
        if (m_xunfei != null) return m_xunfei.pcm2Txt(file);
        return  0;
    }
    public void EnableXunFei(boolean enable) {
        if (this.m_xunfei != null) this.m_xunfei.EnableXunFei(this, enable);

    }
    public void EnableDebugVolume(boolean enable) {
        if (this.m_xunfei != null) this.m_xunfei.EnableDebugVolume(enable);
    }
    public void ResetAudioDevice() {
        if (this.m_xunfei != null) this.m_xunfei.ResetAudioDevice();
    }
    public void incrementAchievements(String achievementId, int steps){
        if (isSupoortGoogle()) {
            Log.i("zyx", "incrementAchievements:"+achievementId);
            try {
                klProxy.incrementAchievements(achievementId,steps,new MyKlProxy.GoogleSdkCallback() {
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        Log.i("zyx", "incrementAchievements:" + "retCode:" + retCode + "|retMsg:" + retMsg);
                    }
                });
            }catch(Exception e){Log.i("zyx",e.toString());}
        }
    }
    public void showAchievements()
    {
        if (isSupoortGoogle()){
            Log.i("zyx", "showAchievements:");
            klProxy.showAchievements();
        }
    }

    /**
     * Sends getsubmitGoogleCallback with the name, whatever the result code.
     */
    public void submitScore(String rankboradid, int score,String name){
        if (isSupoortGoogle()) {
            Log.i("zyx", "rankboradid:"+rankboradid+" score:"+score+"name:"+name);
            this.klProxy.submitScore(rankboradid,score,name,new MyKlProxy.GoogleSdkCallback() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    UnityPlayer.UnitySendMessage(callbackGoName, "getsubmitGoogleCallback", name);
                }
            });
        }
    }
    public void showLeaderboards(String rankboradid)
    {
        if (isSupoortGoogle()){
            Log.i("zyx", "showLeaderboards:"+rankboradid);
            klProxy.showLeaderboards(rankboradid);
        }
    }

    public String getFbUserName(){return klProxy.getFbUserName();}
    public String getOfficialName(){return klProxy.getOfficialName();}
    public String getGgUserName(){return klProxy.getGgUserName();}
    public void pushMsg_open(String batchId) {klProxy.pushMsg_open(batchId);}
    public void pushMsg_close(String batchId) {klProxy.pushMsg_close(batchId);}
    /**
     * Reads batchId, appEvent and ext from the current intent's extras into JSON such as
     * {"batchid":"42","ext":"","appEvent":"open"}, where absent keys become "". Returns "" when
     * the intent has no extras or reading fails.
     */
    public String PushMsgGet(){
        try {
            if (this.getIntent().getExtras() != null) {
                String batchid = "";
                String appEvent = "";
                String ext = "";
                if (this.getIntent().getExtras().containsKey("batchId"))
                    batchid = String.valueOf(this.getIntent().getExtras().get("batchId"));
                if (this.getIntent().getExtras().containsKey("appEvent"))
                    appEvent = String.valueOf(this.getIntent().getExtras().get("appEvent"));
                if (this.getIntent().getExtras().containsKey("ext"))
                    ext = this.getIntent().getExtras().get("ext").toString();
                JSONObject out = new JSONObject();
                try {
                    out.put("batchid", batchid);
                    out.put("ext", ext);
                    out.put("appEvent", appEvent);
                } catch (JSONException e) {
                    Log.i("zyx json error", e.toString());
                }
                return out.toString();
            }
        } catch (Exception e) {
            Log.i("zyx", e.toString());
        }
        return "";
    }
    /**
     * Writes the bitmap as a full-quality PNG under the app's files directory. It returns the path
     * even when a write step failed.
     */
    public String savePic(String filename,Bitmap mBitmap) {
        String path = getFilesDir().getAbsolutePath()+"/"+filename;
        Log.i("zyx", "save pic path:"+path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            Log.i("zyx", "get pic path error:"+e.toString());
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
        try {
            fos.flush();
        } catch (IOException e) {
            Log.i("zyx", "save pic error:"+e.toString());
        }
        try {
            fos.close();
        } catch (IOException e) {
            Log.i("zyx", "save pic finish error:"+e.toString());
        }
        return path;
    }
    public void autologin(){
        Log.i("zyx", "autoPlay:");
        // The product id comes from Beldelin.productId metadata and is "" when absent.
        String productid=getConfigValue("Beldelin.productId");
        klProxy.autologin(productid);
    }
    public void getInheritPwd(String roleId){
        klProxy.getInheritPwd(roleId, new MyKlProxy.getInheritPwdCallback() {
            @Override
            public void onComplete(String strPassword) {
                UnityPlayer.UnitySendMessage(callbackGoName, "GetInheritPwdOK", strPassword);
            }
        });
    }
    public void setInheritByPwd(String passw,String roleId){
        klProxy.setInheritByPwd(passw,roleId);
    }
    /**
     * Saves the returned bitmap as jp_usercode.png, replacing any earlier file, and sends its path
     * in GetUsercodeOK.
     */
    public void getUserCode(){
        klProxy.getUserCode(new MyKlProxy.getUserCodeCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                String path=savePic("jp_usercode.png",bitmap);
                UnityPlayer.UnitySendMessage(callbackGoName, "GetUsercodeOK", path);
            }
        });
    }
    // ================== end sdkif sdkif ==================
    public void NetworkInfoReport(String gametypeid, int preTime, long first_reqtime, long first_restime)
    {

    }

}
