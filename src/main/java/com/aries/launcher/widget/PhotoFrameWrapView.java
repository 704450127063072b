/*
 * Hosts a photo frame widget in the launcher. When an app widget id is assigned, it builds a
 * RahmenWidget, inflates the frame layout into it, wires a click listener on the frame view and
 * registers itself as that widget's size listener. When the RahmenWidget later reports a size
 * change, sizeChange asks the Launcher's drag layer to show a resize frame around this view's
 * parent, but only if a CellLayout sits above it. setAppWidget must run before any size callback
 * can arrive, since only it registers the listener.
 */
package com.aries.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.d1_2;
import com.aries.launcher.CellLayout;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppWidgetHostView;
import com.aries.launcher.Workspace;
import com.aries.launcher.dragndrop.DragLayer;
import com.weather.widget.LauncherLOWidgetHostView;
import com.weather.widget.RahmenUpdateReceiver;
import com.weather.widget.WidgetInfo;

import app.rahmen.ViewClickListener;
import app.rahmen.SizeChangeListener;
import app.rahmen.RahmenWidget;

public class PhotoFrameWrapView extends LauncherLOWidgetHostView implements SizeChangeListener {

    private RahmenWidget frameRahmenWidget;

    public PhotoFrameWrapView(Context context) {
        this(context, null);
    }

    public PhotoFrameWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoFrameWrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public String getTitle() {
        // Read from the view's context on every call, so the title comes from the current resource
        // configuration.
        return getContext().getResources().getString(R.string.photo_frame_widget);
    }

    @Override
    public void setAppWidget(int appWidgetId) {
        super.setAppWidget(appWidgetId);
        // Build the photo frame view for this widget id and restore its saved image, if any
        Context context = getContext();
        RahmenWidget rahmenWidget = new RahmenWidget(context);
        rahmenWidget.widgetId = -1;
        rahmenWidget.updateReceiver = new RahmenUpdateReceiver(rahmenWidget, 5);
        rahmenWidget.widgetId = appWidgetId;
        rahmenWidget.rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.rahmen_photo_widget, rahmenWidget);
        View frameView = rahmenWidget.rootView.findViewById(R.id.frame_view);
        rahmenWidget.loader = new d1_2(context);
        // A null result leaves the freshly inflated layout as it is; only a non-null selection is
        // applied to the preview.
        WidgetInfo selection = rahmenWidget.loader.h(appWidgetId);
        frameView.setOnClickListener(new ViewClickListener(0, rahmenWidget, context));
        if (selection != null) {
            rahmenWidget.updatePreview(selection);
        }
        frameRahmenWidget = rahmenWidget;
        // Until this assignment the RahmenWidget has no listener, so no sizeChange call can reach
        // this view.
        rahmenWidget.sizeListener = this;
        addView(rahmenWidget);
    }

    @Override
    public void sizeChange() {
        // Only a Launcher context provides the drag layer and workspace; under any other context a
        // size change does nothing.
        if (getContext() instanceof Launcher) {
            DragLayer mDragLayer = ((Launcher) getContext()).getDragLayer();
            Workspace workspace = ((Launcher) getContext()).getWorkspace();
            // If either the drag layer or the workspace is missing, no resize frame is shown and
            // nothing is thrown.
            if (mDragLayer == null || workspace == null ) {
                return;
            }
            // A resize frame is shown only when the view sits three levels below a CellLayout, around
            // its direct parent (the widget's frame).
            if (getParent().getParent().getParent() instanceof CellLayout) {
                CellLayout parent = (CellLayout) getParent().getParent().getParent();
                mDragLayer.addResizeFrame((View) getParent(), parent);
            }
        }
    }
}
