package center.helps.sdk.android;
// SKELETON
public interface DialogListener {
    void onComplete(int retCode, String retMsg);
}
