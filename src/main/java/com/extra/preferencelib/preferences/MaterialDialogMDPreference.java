package com.extra.preferencelib.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A preference that opens a material dialog when clicked. The dialog shows the view of the
 * android:dialogLayout attribute, bound by onBindDialogView, and the positive and negative texts
 * (android:positiveButtonText, android:negativeButtonText, default OK and Cancel). When the dialog
 * closes, onDialogClosed says whether the positive button closed it.
 */
public class MaterialDialogMDPreference extends Preference
        implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public CharSequence mDialogTitle;
    public CharSequence mPositiveText;
    public CharSequence mNegativeText;
    public int mDialogLayoutResId;
    public int mWhichButtonClicked;
    private Dialog mDialog;

    public MaterialDialogMDPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDialogTitle = getTitle();
        mPositiveText = context.getText(android.R.string.ok);
        mNegativeText = context.getText(android.R.string.cancel);
        if (attrs != null) {
            mDialogLayoutResId = attrs.getAttributeResourceValue(ANDROID_NS, "dialogLayout", 0);
            mDialogTitle = text(context, attrs, "dialogTitle", mDialogTitle);
            mPositiveText = text(context, attrs, "positiveButtonText", mPositiveText);
            mNegativeText = text(context, attrs, "negativeButtonText", mNegativeText);
        }
    }

    public MaterialDialogMDPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    private static CharSequence text(Context context, AttributeSet attrs, String name, CharSequence def) {
        int res = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        if (res != 0) {
            return context.getText(res);
        }
        String value = attrs.getAttributeValue(ANDROID_NS, name);
        return value != null ? value : def;
    }

    @Override
    protected void onClick() {
        if (mDialog == null || !mDialog.isShowing()) {
            showDialog();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void showDialog() {
        Context context = getContext();
        mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(mDialogTitle);
        if (mPositiveText != null) {
            builder.setPositiveButton(mPositiveText, this);
        }
        if (mNegativeText != null) {
            builder.setNegativeButton(mNegativeText, this);
        }
        if (mDialogLayoutResId != 0) {
            View view = LayoutInflater.from(context).inflate(mDialogLayoutResId, null);
            onBindDialogView(view);
            builder.setView(view);
        }
        onPrepareDialogBuilder(builder);
        mDialog = builder.create();
        mDialog.setOnDismissListener(this);
        mDialog.show();
    }

    /** Lets a subclass change the builder before the dialog is made. */
    public void onPrepareDialogBuilder(MaterialAlertDialogBuilder builder) {
    }

    /** Binds the dialog's content view (from android:dialogLayout). */
    public void onBindDialogView(View view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mWhichButtonClicked = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mDialog = null;
        onDialogClosed(mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE);
    }

    /** Called when the dialog closes; positiveResult is true when OK closed it. */
    protected void onDialogClosed(boolean positiveResult) {
    }
}
