/*
 * Gives subclasses a toolbar-based action bar on top of their own layout, drawn edge to edge.
 * onCreate turns on edge-to-edge before the framework creates the window. onPostCreate runs after
 * a subclass's onCreate; it overlays the toolbar layout, makes the toolbar the support action bar
 * with an up arrow, and installs an insets listener on the decor view.
 */
package com.welrovan.select.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import aries.horoscope.launcher.R;

import ui.ToolbarInsetsListener;

public class BaseCompatActivity extends AppCompatActivity {
    public View baseView;
    public Toolbar toolbar;

    public BaseCompatActivity() {
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The decor view is passed only to supply layout params; attachToRoot is false so that
        // addContentView below does the attaching.
        View view = LayoutInflater.from(this).inflate(R.layout.lib_base_compat_activity, (ViewGroup)this.getWindow().getDecorView(), false);
        this.baseView = view;
        // The toolbar block hugs the top of the content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        this.addContentView(view, params);
        Toolbar toolbarView = this.findViewById(R.id.toolbar);
        this.toolbar = toolbarView;
        int minimumHeight = toolbarView.getMinimumHeight();
        // Child 0 of the content frame is the layout the subclass set in onCreate, because the
        // toolbar block was appended after it.
        View contentView = ((ViewGroup)this.baseView.getParent()).getChildAt(0);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setOnApplyWindowInsetsListener(this.getWindow().getDecorView(), new ToolbarInsetsListener(this, contentView, minimumHeight));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item still goes to super afterwards, so the framework decides the return value.
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
