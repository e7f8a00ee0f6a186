package center.helps.sdk.android.widget;
// SKELETON
import android.content.DialogInterface;
import android.view.View;
final class ButtonClickListener implements View.OnClickListener {
    ButtonClickListener(ConfirmDialog dialog, int buttonId, DialogInterface.OnClickListener listener) {}
    @Override public void onClick(View v) {}
}
