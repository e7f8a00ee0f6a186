package center.helps.sdk.android;
// SKELETON
import android.app.Activity;
import android.os.Bundle;
public class HelpsCenter {
    private static final HelpsCenter instance = new HelpsCenter();
    public static HelpsCenter getInstance() { return instance; }
    public void setAppId(String appId) {}
    public void setLang(String lang) {}
    public void showHelp(Activity activity, Bundle roleInfo, DialogListener listener) {}
}
