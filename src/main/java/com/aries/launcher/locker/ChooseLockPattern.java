package com.aries.launcher.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import java.util.List;

/**
 * Sets the unlock pattern that guards the kid zone and the hidden apps: the user draws it, then
 * draws it again to confirm, and it is kept under "pref_common_change_unlock_pattern".
 */
public class ChooseLockPattern extends AppCompatActivity implements LockPatternView.OnPatternListener {
    public static final String PREF_UNLOCK_PATTERN = "pref_common_change_unlock_pattern";
    /** The fewest dots a pattern may join. */
    public static final int MIN_CELLS = 4;

    private LockPatternView patternView;
    private TextView message;
    /** The first drawing, waiting to be confirmed; null before it. */
    private String firstPattern;

    public static void startChooseLockActivity(Context context) {
        Intent intent = new Intent(context, ChooseLockPattern.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_layout);
        message = findViewById(R.id.lock_pattern_message);
        patternView = findViewById(R.id.lock_pattern_view);
        message.setText(R.string.lock_pattern_draw);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String drawn = LockPatternView.patternToString(pattern);
        if (firstPattern == null) {
            if (pattern.size() < MIN_CELLS) {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                message.setText(R.string.lock_pattern_too_short);
                return;
            }
            firstPattern = drawn;
            patternView.clearPattern();
            message.setText(R.string.lock_pattern_confirm);
        } else if (firstPattern.equals(drawn)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(PREF_UNLOCK_PATTERN, drawn).apply();
            setResult(RESULT_OK);
            finish();
        } else {
            // Not the same twice: start over
            firstPattern = null;
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            message.setText(R.string.lock_pattern_mismatch);
        }
    }
}
