/*
 * Adapts a platform SDK for a game layer by forwarding calls to BeldelinProxy, TorlaRia,
 * GoogleSdk, GooglePlaySdk and BeldelinNoticeUtil. SDK callbacks are turned into the small
 * single-method interfaces declared here, and results are flattened into plain strings, JSON text
 * or a Bundle. Most methods read the shared mainActivity and mainContext fields, so the host
 * assigns those first and then forwards its Activity lifecycle through the on* methods. Six login
 * paths (doLogin, reLogin, showLogin, showReLogin, autologin, setInheritByPwd) all end in
 * onLoginComplete, which records login_info_entity and reports to the one loginlistener field.
 * SubmitData takes role data as JSON, rebuilds it as a Bundle and submits it on the UI thread.
 */
package com.beldelin.kl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.SkuDetails;
import com.torlaria.platform.android.BeldeLinLoginDialog;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinNoticeUtil;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.BeldelinServerListEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.google.GooglePlaySdk;
import com.torlaria.platform.android.google.GoogleSdk;
import com.torlaria.platform.widget.BeldelinDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Wraps BeldelinProxy, TorlaRia, GoogleSdk and GooglePlaySdk behind game-facing callbacks.
 * mainActivity and mainContext are public and must be assigned before most methods are called;
 * those methods pass them straight to the SDK. Many methods catch exceptions, log them under the
 * "zyx" tag, and sometimes show them as a toast instead of rethrowing.
 */
public class MyKlProxy{

    public static final String ROLE_LEVEL="roleLevel";
    public static final String SUBMIT_TYPE="submitType";
    public static final String CREATE_ROLE = "createRole";
    public static final String LEVEL_UP = "upgrade";

    public Activity mainActivity = null;
    public Context mainContext = null;
    public Bundle roleinfo_data = null;

    /**
     * The callback interfaces below mirror SDK callbacks one to one. Most receive the SDK's
     * retCode and retMsg unchanged. LogoutListener receives the logout data's toString(), and
     * getInheritPwdCallback receives only the message.
     */
    public interface initCallback {
        void onComplete(int retCode, Object retData);
    }

    public interface PurchaseListener {
        void onComplete(int retCode, String retMsg);
    }

    public interface LogoutListener {
        void onLogout(String retMsg);
    }

    public interface LoginListener{
        void onComplete(int retCode,String retMsg);
    }

    public interface PurchaseDialogListener{
        void onComplete(int retCode,String retMsg);
    }

    public interface GetIpInfoListener{
        void onComplete(int retCode,String retMsg);
    }

    public interface GetServerListListener{
        void onComplete(int retCode,String retMsg);
    }

    public interface GoogleSdkCallback {
        void onComplete(int retCode,String retMsg);
    }

    public interface PushCallback {
        void onMessageRecived(String batchId, String ext, String appEvent);
    }

    public interface showBindCallback {
        void OnComplete(int retCode,String retMsg);
    }

    public interface GetProductInfoCallback {
        void onComplete(String productInfo);
    }

    public interface ShowEuPrivacyback {
        void onComplete(int retCode);
    }

    public interface pushMsg_addlistenerCallback {
        void OnMsg(String info);
    }


    public interface getUserCodeCallback {
        void onComplete(Bitmap bm);
    }

    public interface getBindMobileCodeback {
        void onComplete(int retCode,String retMsg);
    }

    public interface bindMobilephoneBack {
        void onComplete(int retCode,String retMsg);
    }


    public interface getEmailCodeBack {
        void onComplete(int retCode,String retMsg);
    }


    public interface bindEmailCodeback{
        void onComplete(int retCode,String retMsg);
    }

    /**
     * onComplete is reached in two ways: when the SDK finishes the exit itself, and when the
     * confirm button of the fallback dialog built in exit() is pressed. onCancel is reached only
     * from that dialog's cancel button.
     */
    public interface ExitCallback {
        void onComplete();
        void onCancel();
    }


    public interface getInheritPwdCallback{
        void onComplete(String retMsg);
    }

    /**
     * Only logs. No SDK state is prepared here; init has to be called once mainActivity is
     * assigned.
     */
    public MyKlProxy(){
        Log.i("zyx","klswift proxy");
    }

    /**
     * Entity of the last successful login. GetUserInfo and onLoginComplete set it when retCode is
     * 0, and onLoginComplete clears it to null on any other code. showBind never changes it.
     */
    public BeldelinEntity login_info_entity = null;

    /**
     * Hands the SDK's init result to the caller without change. If BeldelinProxy.init throws
     * synchronously, the exception is logged and shown as a toast on mainActivity, and this method
     * does not call the callback itself.
     */
    public void init (final initCallback callback){
        try {
            BeldelinProxy.getInstance().init(mainActivity, new TorlaRia.initCallback() {
                @Override
                public void onComplete(int retCode,Object retData) {
                    callback.onComplete(retCode,retData);
                }
            });
        } catch (Exception e) {
            Log.i("zyx",e.toString());
            BeldelinToastUtil.showMessage(mainActivity, e.toString());
        }
    }

    public void setLogoutListener(final LogoutListener listener){
        BeldelinProxy.getInstance().setLogoutListener(new TorlaRia.LogoutListener() {
            @Override
            public void onLogout(Object retData) {
                // The listener gets the string form of whatever object the SDK passes on logout,
                // not the object itself.
                listener.onLogout(retData.toString());
            }
        });
    }

    public void setPurchaseSuccessListener(final PurchaseListener listener){
        BeldelinProxy.getInstance().setPurchaseSuccessListener(new TorlaRia.PurchaseListener() {
            @Override
            public void onComplete(int retCode,String retMsg) {
                listener.onComplete(retCode,retMsg);
            }
        });
    }

    /**
     * Copies the login entity's fields into a JSON object whose keys the game reads. The access
     * token goes under "klsso" and isnew stays a JSON boolean. The method also stores the entity
     * in login_info_entity. If a put throws JSONException, the error is logged and the object is
     * returned with only the keys added so far.
     */
    JSONObject GetUserInfo(BeldelinEntity beldelinEntity)
    {
        login_info_entity = beldelinEntity;
        String accesstoken = beldelinEntity.getAccessToken();
        String uname = beldelinEntity.getUname();
        String uid = beldelinEntity.getUserId();
        String lastlgiareas = beldelinEntity.getLastLoginAreas();
        String lastgamearea = beldelinEntity.getGameArea();
        boolean isnew =beldelinEntity.getIsNewUser();
        JSONObject json = new JSONObject();
        try {
            json.put("klsso",accesstoken);
            json.put("username",uname);
            json.put("userid",uid);
            json.put("isnew",isnew);
            json.put("last_areas",lastlgiareas);
            json.put("last_gamearea",lastgamearea);
        }
        catch (JSONException e){
            Log.i("zyx json error",e.toString());
        }
        return json;
    }

    /**
     * Shared end point of every login flow. retCode 0 sends the JSON text from GetUserInfo, for
     * example {"klsso":"…","username":"…","userid":"…","isnew":false,…}. Any other code sends the
     * SDK's retMsg unchanged and forgets the previous login. loginlistener is dereferenced with no
     * null check, so it has to be assigned before any login path completes.
     */
    void onLoginComplete(int retCode,String retMsg,BeldelinEntity beldelinEntity)
    {

        if (retCode==0){

            JSONObject json = GetUserInfo(beldelinEntity);
            login_info_entity = beldelinEntity;
            loginlistener.onComplete(retCode,json.toString());
        }
        else {
            login_info_entity = null;
            loginlistener.onComplete(retCode,retMsg);
        }
    }

    /**
     * One listener serves all six login paths. Assigning it again replaces the receiver for
     * whichever login finishes next.
     */
    public LoginListener loginlistener=null;
    /**
     * Unlike reLogin, there is no try/catch here, so a synchronous exception from the SDK reaches
     * the caller.
     */
    public void doLogin (){
        BeldelinProxy.getInstance().doLogin(mainActivity, new TorlaRia.LoginListener() {
                    @Override
                    public void onComplete(int retCode,String retMsg,BeldelinEntity beldelinEntity) {
                        onLoginComplete( retCode, retMsg, beldelinEntity);
                    }
                }
        );
    }

    public  void reLogin(){
        try {
            BeldelinProxy.getInstance().reLogin(mainActivity, new TorlaRia.LoginListener() {
                @Override
                public void onComplete(int retCode,String retMsg,BeldelinEntity beldelinEntity) {
                    onLoginComplete( retCode, retMsg, beldelinEntity);
                }
            });
        } catch (Exception e) {
            Log.i("zyx",e.toString());
            BeldelinToastUtil.showMessage(mainActivity, e.toString());
        }
    }

    /**
     * The SDK takes the server id first and the activity second. Errors are logged and shown as a
     * toast.
     */
    public void setBeldelinServerId (final String serverId){
        try {
            BeldelinProxy.getInstance().setBeldelinServerId(serverId, mainActivity);
        } catch (Exception e) {
            Log.i("zyx",e.toString());
            BeldelinToastUtil.showMessage(mainActivity, e.toString());
        }
    }

    /**
     * Uses the activity argument, not mainActivity, both for the purchase and for the error toast.
     * price and currency are passed through as ints without any conversion. When the call throws,
     * the error is logged with a "dopay err:" prefix and this method does not call the listener.
     */
    public void purchase (Activity activity,String productid,String productname,String productdesc,int price,int currency,String extra ,final PurchaseDialogListener listener){
        try {
            BeldelinProxy.getInstance().purchase(activity,productid, productname, productdesc, price,currency ,extra ,new TorlaRia.PurchaseDialogListener() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    listener.onComplete( retCode,  retMsg) ;
                }
            });
        } catch (Exception e) {
            Log.i("zyx","dopay err:"+e.toString());
            BeldelinToastUtil.showMessage(activity, e.toString());
        }
    }

    public void exit (final String title, final String canceltext, final String suretext,final ExitCallback exitCallback){

        // The SDK decides whether it handles the exit itself (onComplete) or leaves it to the game
        // (onNodialog).
        BeldelinProxy.getInstance().exit(mainActivity, new TorlaRia.ExitCallback() {

            @Override
            public void onNodialog() {
                // The fallback dialog is built from mainContext rather than mainActivity, using
                // the caller's title and button labels.
                BeldelinDialog alertdialog = new BeldelinDialog(mainContext);
                alertdialog.setTitle(title);
                alertdialog.setNegativeButton(canceltext, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        exitCallback.onCancel();

                    }
                });
                alertdialog.setPositiveButton(suretext, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        exitCallback.onComplete();

                    }
                });

                alertdialog.show();
            }

            public void onComplete() {
                exitCallback.onComplete();
            }
        });
    }

    /**
     * Passes the bundle straight through on the calling thread. SubmitData, by contrast, builds
     * the bundle from JSON and submits it on the UI thread.
     */
    public void submitRoleInfo(Activity activity, Bundle bundle) {
        BeldelinProxy.getInstance().submitRoleInfo(activity, bundle);

    }

    public void showMessage (Context context,String str) {
        BeldelinToastUtil.showMessage(context, str);
    }

    /**
     * Both system queries read from mainContext. The set/get pairs that follow are static TorlaRia
     * values and do not use mainContext.
     */
    public String getSystemLocation() {
        return TorlaRia.getSystemLocation(mainContext);
    }

    public String getSystemLang() {
        return TorlaRia.getSystemLang(mainContext);
    }

    public void setLocation(String str) {TorlaRia.setLocation(str);}
    public String getLocation() {return TorlaRia.getLocation();}

    public void setLang( String str) {
        TorlaRia.setLang(str);
    }

    public String getLang() {return TorlaRia.getLang(); }

    public void ShowWeb(String url)
    {
        // The listener argument is null, so the caller is not told when the page closes.
        BeldelinProxy.getInstance().showWeb(mainActivity,url,null);
    }

    public void setCompany(String company){
        TorlaRia.setCompany(company);
    }

    public void setLogId (String msg){
        TorlaRia.setLogId(msg);
    }

    /**
     * Only exceptions thrown while starting the lookup are caught. They are logged without a
     * toast, and the listener is then not called by this method.
     */
    public void GetIpInfo(final GetIpInfoListener listener){
        Log.i("zyx","GetIpInfo");
        try{
            TorlaRia.getCountyInfoByIP(new TorlaRia.DialogListener() {
                @Override
                public void onComplete(int retCode, String msg) {
                    listener.onComplete(retCode,msg);
                }
            });
        }
        catch(Exception e){
            Log.i("zyx","GetIpInfo err:\n"+e.toString());
        }
    }

    /**
     * Turns the SDK server list into JSON text for the game. The trailing true argument goes to
     * TorlaRia.getServerList unchanged. The listener gets the retCode together with the array text
     * even when the code is non-zero, and an empty list gives "[]".
     */
    public void GetServerList(final  GetServerListListener listener) {
        Log.i("zyx","getserverlist");
        TorlaRia.getServerList(mainActivity, new TorlaRia.GetServerListListener() {
            @Override
            public void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> serverList, String recentServer) {
                JSONArray jsarray = new JSONArray();
                try {
                    Iterator<BeldelinServerListEntity> iterator = serverList.iterator();

                    while(iterator.hasNext()) {
                        JSONObject js = new JSONObject();
                        BeldelinServerListEntity entity = iterator.next();

                        js.put("Id",entity.getId());
                        js.put("ProductId",entity.getProductId());
                        js.put("RegionId",entity.getRegionId());
                        js.put("RunningStatus",entity.getRunningStatus());
                        js.put("OnlineStatus",entity.getOnlineStatus());
                        js.put("ActivitiesStatus",entity.getActivitiesStatus());
                        js.put("ServerName",entity.getServerName());
                        js.put("ServerHost",entity.getServerHost());
                        js.put("ServerPort",entity.getServerPort());
                        // The key names, including "getServerDate" and "CheckServer" (filled from
                        // getMjCheckServer), are what the game reads, so renaming them changes the
                        // output format.
                        js.put("getServerDate",entity.getServerDate());
                        js.put("ServerStatus",entity.getServerStatus());
                        js.put("ServerUrl",entity.getServerUrl());
                        js.put("CheckServer",entity.getMjCheckServer());
                        js.put("Inited",entity.getInited());
                        js.put("InitedTime",entity.getInitedTime());
                        js.put("IsPrivate",entity.getIsPrivate());
                        js.put("Is_recommend",entity.getIs_recommend());
                        js.put("ServerSort",entity.getServerSort());
                        JSONArray roleinfo = entity.getRoleInfo();
                        // Role info is stored as a JSON string inside the object, not as a nested
                        // array, so the reader has to parse it a second time. The key is left out
                        // when the entity has no role info.
                        if(roleinfo != null)
                        {
                            js.put("roleinfo",roleinfo.toString());
                        }
                        jsarray.put(js);
                    }
                } catch (JSONException e) {
                    Log.i("zyx","serverlist err:\n"+e.toString());
                }

                listener.onComplete(retCode,jsarray.toString());

            }
        },true);
    }

    /**
     * When a user is logged in, the user center opens on the UI thread through mainContext, and
     * its result is only logged. Otherwise doLogin runs, the result goes to loginlistener, and
     * this call does not open the center afterwards.
     */
    public  void ShowUserCenter(){
        if(TorlaRia.isLogin())
        {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    try {
                        TorlaRia.showUserCenter(mainContext, new TorlaRia.DialogListener() {
                            @Override
                            public void onComplete(int retCode, String retMsg) {
                                Log.i("zyx", "show user center:retCode" + retCode + " retMsg:" + retMsg);

                            }
                        });
                    } catch (Exception e) {
                        Log.i("zyx", e.toString());
                        BeldelinToastUtil.showMessage(mainContext, e.toString());
                    }
                }
            });
        }
        else
        {
            doLogin();
        }
    }

    public void SetLoginType(String type){
        TorlaRia.setLoginType(type);
    }

    /**
     * The achievement result is forwarded unchanged. incrementAchievements below does the same and
     * also passes the step count through.
     */
    public void unlockAchievements(String achievementId, final GoogleSdkCallback callback) {
        GoogleSdk.unlockAchievements(mainActivity,achievementId,new GoogleSdk.Callback(){
            @Override
            public void onComplete(int retCode, String retMsg){
                callback.onComplete(retCode,retMsg);
            }
        }
        );
    }

    public void incrementAchievements(String achievementId, int incrementStep, final GoogleSdkCallback callback) {
        GoogleSdk.incrementAchievements(mainActivity,achievementId, incrementStep,new GoogleSdk.Callback(){
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        callback.onComplete(retCode,retMsg);
                    }
                }
        );
    }

    /**
     * There is no try/catch here, unlike showLeaderboards, so exceptions reach the caller.
     */
    public void showAchievements() {
        GoogleSdk.showAchievements(mainActivity);
    }

    public void showLeaderboards( String leaderboardId) {
        try{
            GoogleSdk.showLeaderboards(mainActivity, leaderboardId);

        } catch (Exception e)
        {
            Log.i("zyx",e.toString());
            BeldelinToastUtil.showMessage(mainActivity, e.toString());
        }
    }

    /**
     * The score result is logged and then forwarded. A synchronous exception is only logged,
     * without a toast, and the callback is not called by this method.
     */
    public void submitScore(String leaderboardId, int score,String extentJson,final GoogleSdkCallback callback) {
        try {
            GoogleSdk.submitScore( mainActivity, leaderboardId, score,new GoogleSdk.Callback(){
                        @Override
                        public void onComplete(int retCode, String retMsg) {
                            Log.i("zyx","submitScore:retCode:"+retCode+"|retMsg:"+retMsg);
                            callback.onComplete(retCode,retMsg);
                        }
                    }
            );
        } catch (Exception e) {
            Log.i("zyx",e.toString());

        }
    }


    /**
     * The show flag goes to GoogleSdk.connectGoogle unchanged. The result is forwarded as is.
     */
    public void connectGoogle  (boolean show,final GoogleSdkCallback callback){

        GoogleSdk.connectGoogle(mainActivity,show,new GoogleSdk.Callback(){
            @Override
            public void onComplete(int retCode, String retMsg) {
                callback.onComplete(retCode,retMsg);
            }
        });
    }

    /**
     * Forwards the three push strings as they are. pushMsg_addlistener registers through the same
     * setter but wraps them in JSON.
     */
    public void setOnMessageRecived(final PushCallback callback){

        BeldelinNoticeUtil.setOnMessageRecived(new BeldelinNoticeUtil.PushCallback() {
            @Override
            public void onMessageRecived(String batchId, String ext, String appEvent) {
                callback.onMessageRecived(batchId, ext, appEvent);
            }
        });
    }

    /**
     * App-level login and re-login dialogs. Like autologin and setInheritByPwd, they finish in
     * onLoginComplete, so success also updates login_info_entity.
     */
    public void showLogin() {
        TorlaRia.BeldelinAppLogin(mainActivity, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(int retCode,String retMsg,BeldelinEntity beldelinEntity) {
                onLoginComplete( retCode, retMsg, beldelinEntity);
            }
        });
    }

    public void showReLogin() {
        TorlaRia.BeldelinAppReLogin(mainActivity, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                onLoginComplete( retCode, retMsg, beldelinEntity);
            }
        });
    }

    /**
     * The SDK calls back with a login-style result, but the entity is dropped. Binding therefore
     * does not touch login_info_entity or loginlistener.
     */
    public  void  showBind(final showBindCallback listener){
        TorlaRia.BeldelinAppBind(mainActivity, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(int retCode,String retMsg,BeldelinEntity beldelinEntity) {
                listener.OnComplete(retCode, retMsg);
            }
        });
    }

    /**
     * Logs in silently for the given uid. The outcome goes through onLoginComplete to
     * loginlistener.
     */
    public void autologin(String uid)
    {
        TorlaRia.autoLogin(mainActivity, uid, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(int retCode,String retMsg,BeldelinEntity beldelinEntity) {
                onLoginComplete( retCode, retMsg, beldelinEntity);
            }
        });
    }

    /**
     * Returns the SDK's value unchanged.
     */
    public  int getIndulgeTime(){
       return TorlaRia.getIndulgeTime();
    }

    /**
     * The lifecycle methods below forward each Activity callback to BeldelinProxy. The host activity
     * has to call every one of them for the SDK to see the full lifecycle.
     */
    public void onNewIntent(Activity activity, Intent data){
        BeldelinProxy.getInstance().onNewIntent(activity,data);
    }

    public void onStart(Activity activity){
        BeldelinProxy.getInstance().onStart(activity);
    }

    public void onStop(Activity activity){
        BeldelinProxy.getInstance().onStop(activity);
    }

    public void onResume(Activity activity){
        BeldelinProxy.getInstance().onResume(activity);
    }

    public void onPause(Activity activity){
        BeldelinProxy.getInstance().onPause(activity);
    }

    public void onRestart(Activity activity){
        BeldelinProxy.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity){
        BeldelinProxy.getInstance().onDestroy(activity);
    }
    /**
     * Request and result codes are passed on unchanged together with the intent.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinProxy.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    /**
     * Queries "inapp" product details for the given SKU ids. Success delivers a single string, and
     * failure of any kind only logs, so the listener is not called in that case.
     */
    public void GetProductInfo(ArrayList<String> skulist, final  GetProductInfoCallback listener) {
        try {
            GooglePlaySdk.getInstance().getSkuDetails(mainActivity, skulist, "inapp", new GooglePlaySdk.QuerySkuListener() {

                @Override
                public void onFinished(int responseCode, List<SkuDetails> skuDetailsList) {
                    try {
                        String sendstr ="";
                        // Code 0 is Play Billing's OK response. A null or empty list counts as
                        // failure here even with code 0.
                        if (responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails entity : skuDetailsList) {
                                // Each SKU adds one segment that ends in "]" with no separator or
                                // opening bracket. Two SKUs give
                                // "currencycode=USD&price=$0.99&sku=a]currencycode=USD&price=$1.99&sku=b]",
                                // and the reader splits on "]".
                                sendstr = sendstr+"currencycode="+entity.getPriceCurrencyCode()+ "&price=" +entity.getPrice()+ "&sku=" + entity.getSku() + "]";
                            }
                            Log.i("zyx","onSkuDetailsResponse ok,sendstr:" +sendstr);
                            listener.onComplete(sendstr);
                        } else {
                            Log.i("zyx","get onSkuDetailsResponse "+" errcode:"+responseCode);
                        }
                    } catch (Exception e) {
                        Log.i("zyx",e.toString());

                    }
                }
            });
        } catch (Exception e) {
            Log.i("zyx","GetGoogleProductInfo:"+e.toString());
        }
    }

    /**
     * Parses the role data JSON into a bundle and submits it as role info.
     *
     * @param roleData  role info as a JSON object string
     * @param gameName  game name added to the submitted bundle
     */
    public void SubmitData(String roleData,final String gameName) {
        try {
            Bundle roleinfo = new Bundle();
            JSONTokener jsonTK = new JSONTokener(roleData);
            // Text that is not valid JSON, or not a JSON object, throws JSONException into the
            // outer catch, so no bundle is stored and nothing is submitted.
            JSONObject json= new JSONObject(jsonTK);
            Iterator<String> it = json.keys();
            String key;
            while(it.hasNext()) {
                key = it.next();
                // getString turns non-string values into text, so {"roleLevel":5} is stored as the
                // string "5" and a nested object is stored as its JSON text. Only roleCTime gets a
                // numeric type.
                String value = json.getString(key);
                if (key.equals("roleCTime"))
                {
                    // roleCTime must be a decimal integer ("12345" gives 12345L; a millisecond
                    // timestamp fits too). Any other value throws NumberFormatException into the
                    // outer catch, and then no key is stored and nothing is submitted.
                    long ti = Long.parseLong(value);
                    roleinfo.putLong("roleCTime",ti);
                }
                else {
                    roleinfo.putString(key, value);
                }
            }
            // Added after the loop, so it replaces any "gameName" key that came in roleData.
            roleinfo.putString("gameName",gameName);
            // The runnable below submits its own bundle, so two calls before the UI thread runs
            // submit each role in turn.
            roleinfo_data = roleinfo;
            Log.i("zyx","main gameRoleInfo:"+roleinfo.toString());
            // mainActivity must be set. A null here throws into the outer catch and is logged as
            // "runOnUiThread fail".
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    try{
                        // Errors thrown while submitting are caught inside the runnable and
                        // logged, so they never reach the caller.
                        BeldelinProxy.getInstance().submitRoleInfo(mainActivity, roleinfo);
                    }
                    catch(Exception er)
                    {
                        Log.i("zyx","submitRoleInfo fail:"+er.toString());
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log.i("zyx","runOnUiThread fail:"+e.toString());
        }

    }

    public void SetProductArea(String productid){TorlaRia.setProductArea(productid);}

    public String GetProductArea(){return TorlaRia.getProductArea();}

    /**
     * Shows a non-cancelable consent dialog on the UI thread. The listener gets 0 when the accept
     * button is pressed and 1 when the back key closes the dialog. The detail button only opens
     * url in a web dialog and does not report anything to the listener.
     */
    public void ShowEuPrivacy( final String title, final String content, final String btnaccept, final String btndetail,
                               final String url, final ShowEuPrivacyback listener) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeldelinDialog sdisdialog = new BeldelinDialog(mainActivity,true);
                // With cancel turned off, the back key and outside touches do not close the dialog
                // by default. The back key is handled by the key listener below, which dismisses
                // the dialog explicitly.
                sdisdialog.setCancelable(false);


                sdisdialog.setTitle(title);
                sdisdialog.setMessage(content);

                sdisdialog.setPositiveButton(btnaccept, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.i("zyx","ShowEuPrivacy accept");
                        listener.onComplete(0);
                    }
                });

                sdisdialog.setNegativeButton(btndetail, false,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BeldeLinLoginDialog detaildialog = new BeldeLinLoginDialog(mainActivity,url);
                        // The web dialog's result is ignored, so viewing the details never counts
                        // as accepting or declining.
                        detaildialog.showWeb(new TorlaRia.DialogListener(){

                            @Override
                            public void onComplete(int retCode, String retMsg) {

                            }
                        });
                    }
                });
                sdisdialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back key so default handling does not also
                        // run. Every other key returns false and keeps its normal behaviour.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            listener.onComplete(1);
                            Log.i("zyx","back");
                            return true;
                        }
                        return false;
                    }

                });

                sdisdialog.show();
            }
        });
    }

    /**
     * Repackages each push as {"batchid":…,"ext":…,"appEvent":…}; note the lowercase "batchid"
     * key. This method and setOnMessageRecived register through the same BeldelinNoticeUtil setter.
     */
    public void pushMsg_addlistener(final pushMsg_addlistenerCallback listener) {
        try {
            BeldelinNoticeUtil.setOnMessageRecived(new BeldelinNoticeUtil.PushCallback() {
                @Override
                public void onMessageRecived(String batchId, String ext, String appEvent) {
                    // A fresh object is built for each message. If a put fails, the partially
                    // filled JSON is still sent to the listener.
                    JSONObject recvjson = new JSONObject();
                    try {
                        recvjson.put("batchid", batchId);
                        recvjson.put("ext", ext);
                        recvjson.put("appEvent", appEvent);
                    } catch (JSONException e) {
                        Log.i("zyx json error", e.toString());
                    }
                    listener.OnMsg(recvjson.toString());
                }
            });
        } catch (Exception e) {
            Log.i("zyx", e.toString());
        }
    }

    /**
     * price and addi go to purchaseOther together with mainActivity. There is no try/catch, so
     * synchronous exceptions reach the caller.
     */
    public void dopayother3(int price, String addi, PurchaseListener listener){
        BeldelinProxy.getInstance().purchaseOther(mainActivity, price, addi, new TorlaRia.PurchaseListener() {
            @Override
            public void onComplete(int retCode,String retMsg) {
                listener.onComplete(retCode,retMsg);
            }
        });
    }

    public String GetProductAreaInfo(){
        return TorlaRia.getProductAreaInfo();
    }

    /**
     * Returns the SDK's check result for the uid unchanged.
     */
    public boolean CheckUid(String uid){return  TorlaRia.checkUid(uid);}

    /**
     * Restores an account from the access and gamedata strings. The result follows the normal
     * login path through onLoginComplete, so success replaces login_info_entity and notifies
     * loginlistener.
     */
    public void setInheritByPwd(String access,String gamedata){
        TorlaRia.setInheritByPwd(mainActivity, access, gamedata, new TorlaRia.LoginListener() {
            @Override
            public void onComplete(int retCode,String retMsg,BeldelinEntity beldelinEntity) {
                onLoginComplete( retCode, retMsg, beldelinEntity);
            }
        });
    }

    public void getInheritPwd(String pwd, final getInheritPwdCallback listener){
        TorlaRia.getInheritPwd(mainActivity, pwd, new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                // The SDK's retCode is not passed on; only retMsg reaches the listener.
                listener.onComplete(retMsg);
            }
        });
    }

    public void getUserCode(final getUserCodeCallback listener){
        TorlaRia.getUserCode(mainActivity, new TorlaRia.UserCodeListener() {
            @Override
            public void onComplete(Bitmap bm) {
                // The SDK's bitmap is handed over unchanged.
                listener.onComplete(bm);
            }
        });
    }

    /**
     * Exceptions are logged only. login_info_entity is left as it was.
     */
    public void facebookLogout(){
        try {
            TorlaRia.facebookLogout(mainActivity);
        }
        catch(Exception e)
        {
            Log.i("zyx","facebookLogout:"+e.toString());
        }
    };

    /**
     * Returns "" on any exception, including when getUserEntity() yields null. An empty result can
     * therefore mean either no name or a failure, and the same holds for the two getters below.
     */
    public String getFbUserName(){try {
        return TorlaRia.getUserEntity().getFbUserName();
    }
    catch (Exception e){
        Log.i("zyx",e.toString());
        return "";
    }}

    public String getOfficialName(){try {
        return TorlaRia.getUserEntity().getOfficialName();

    }
    catch (Exception e){
        Log.i("zyx",e.toString());
        return "";
    }}

    public String getGgUserName(){
        try {
            return TorlaRia.getUserEntity().getGgUserName();
        }
        catch (Exception e){
            Log.i("zyx",e.toString());
            return "";
        }
    };

    /**
     * The email code request and the bind below both pass retCode and retMsg through unchanged.
     */
    public void getEmailCode (String email,final getEmailCodeBack listener){
        TorlaRia.getEmailCode(mainActivity, email, new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                listener.onComplete(retCode,retMsg);
            }
        });
    };


    public void bindEmailCode (String email,String code, final bindEmailCodeback listener){
        TorlaRia.bindEmailCode(mainActivity, email, code, new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                listener.onComplete(retCode,retMsg);
            }
        });
    };

    public boolean isBindEmailForGame(){
        return TorlaRia.isBindEmailForGame();
    };

    /**
     * The mobile code request and bindMobilephone below both pass retCode and retMsg through
     * unchanged.
     */
    public void getBindMobileCode(String mobile,final getBindMobileCodeback listener) {
        TorlaRia.getBindMobileCode(mainActivity, mobile, new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                listener.onComplete(retCode,retMsg);
            }
        });
    }

    public void bindMobilephone(String mobile,String mobileCode,final bindMobilephoneBack listener) {
        TorlaRia.bindMobilephone(mainActivity, mobile, mobileCode, new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                listener.onComplete(retCode,retMsg);
            }
        });
    }

    /**
     * batchId is the id delivered by the push callbacks. Errors from reporting an open or a close
     * are only logged.
     */
    public void pushMsg_open(String batchId){
        try{BeldelinNoticeUtil.reportMsgOpened(mainActivity,batchId);}
        catch (Exception e)
        {
            Log.i("zyx",e.toString());
        }
    }
    public void pushMsg_close(String batchId)
    {
        try{BeldelinNoticeUtil.reportMsgClosed(mainActivity,batchId);}
        catch (Exception e)
        {
            Log.i("zyx",e.toString());
        }
    }

    public boolean isBindingPhoneForGame() {
        return TorlaRia.isBindingPhoneForGame();
    }

    /**
     * Returns whatever the SDK's HTTP DNS lookup gives for the domain, without checking it.
     */
    public String GetDnsip(String domain) {
        return TorlaRia.getHttpDnsIp(domain);
    }


}
