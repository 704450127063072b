/*
 * Checks a drawn pattern against the one stored under ChooseLockPattern.PREF_UNLOCK_PATTERN, which
 * it reads once in onCreate. LockPatternView calls back into it, and only onPatternStart and
 * onPatternDetected act: the first restores the prompt, the second finishes on a match or marks
 * the drawing wrong.
 */
package com.aries.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import java.util.List;

/**
 * Asks for the unlock pattern. The right pattern ends it with RESULT_OK for the request code the
 * caller gave (1101 hidden apps, 1102 hide settings, 1104 the toolbox); a wrong one is shown in red
 * and may be drawn again, and leaving ends it cancelled.
 */
public class UnlockPatternActivity extends AppCompatActivity implements LockPatternView.OnPatternListener {
    private LockPatternView patternView;
    private TextView message;
    private String savedPattern;

    public static void startUnlockActivity(int requestCode, Context context) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        // From an Activity, the result returns to that activity with requestCode; from any other
        // context, the screen starts in a new task and no result reaches the caller.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The same call with its arguments in the other order.
     */
    public static void startUnlockActivity(Activity activity, int requestCode) {
        startUnlockActivity(requestCode, activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_layout);
        message = findViewById(R.id.lock_pattern_message);
        patternView = findViewById(R.id.lock_pattern_view);
        message.setText(R.string.lock_pattern_unlock);
        // Read once, so a pattern changed while this screen is open isn't seen; with nothing
        // stored, the empty default can't match any drawing, because of the isEmpty check.
        savedPattern = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(ChooseLockPattern.PREF_UNLOCK_PATTERN, "");
        patternView.setOnPatternListener(this);
        // Set up front so that backing out, or any other exit, reports cancelled until a match
        // replaces it.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onPatternStart() {
        // Starting a new stroke brings the prompt back after a wrong try.
        message.setText(R.string.lock_pattern_unlock);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (!savedPattern.isEmpty() && savedPattern.equals(LockPatternView.patternToString(pattern))) {
            setResult(RESULT_OK);
            finish();
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            message.setText(R.string.lock_pattern_wrong);
        }
    }
}
