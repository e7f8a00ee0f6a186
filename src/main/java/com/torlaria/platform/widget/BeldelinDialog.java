package com.torlaria.platform.widget;
// SKELETON
import android.content.Context;
import center.helps.sdk.android.widget.ConfirmDialog;
public class BeldelinDialog extends ConfirmDialog {
    public BeldelinDialog(Context context) { super(context); }
    public BeldelinDialog(Context context, boolean keep) { super(context); }
    public void setNegativeButton(CharSequence text, boolean keepOpen, OnClickListener listener) { setNegativeButton(text, listener); }
}
