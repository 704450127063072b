/*
 * Shows how much junk was cleaned, taken from the "Cleaned" string extra. onCreate sets up a
 * toolbar with a back arrow and the activity title, and paints the status bar. It then splits the
 * extra into a number and a unit, each shown in its own text view.
 */
package com.calvetec.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import com.calvetec.util.StatusBarColor;

public class CleanJunkResultActivity extends AppCompatActivity{
    Toolbar toolbar;
    TextView toolbarTitle;
    TextView cleanedSize;
    TextView cleanedUnit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_junk_result);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        cleanedSize = findViewById(R.id.cleaned_size);
        cleanedUnit = findViewById(R.id.cleaned_unit);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_back));
        toolbarTitle.setText(getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        StatusBarColor.paint(this, Color.parseColor("#00a8ff"));
        getWindow().setNavigationBarColor(Color.WHITE);

        // The extra is required: if "Cleaned" is missing, toCharArray throws.
        String cleaned = getIntent().getStringExtra("Cleaned");
        char[] chars = cleaned.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (char chr : chars) {
            // Keeps only digits and dots, so "12.5 MB" becomes "12.5".
            if ("0123456789.".contains(chr + "")) {
                builder.append(chr);
            }
        }
        cleanedSize.setText(builder.toString());

        // The class [^a-z^A-Z] removes everything except letters and '^', so "12.5 MB" leaves
        // "MB".
        String letters = cleaned.replaceAll("[^a-z^A-Z]", "");
        StringBuilder stringBuilder = new StringBuilder(letters);
        // A bare K, M or G gets a B appended, so "300 k" shows "kB", while "MB" stays as it is.
        if(letters.equalsIgnoreCase("k") || letters.equalsIgnoreCase("m") || letters.equalsIgnoreCase("g")){
            stringBuilder.append("B");
        }
        cleanedUnit.setText(stringBuilder.toString());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and the call still passes to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
