/*
 * Runs the floating widget picker. show inflates the sheet into the drag layer, marks it open and
 * fills it. onWidgetsBound groups the launcher's widget providers under their app labels, sorted
 * by the locale's collation rules. RowAdapter turns each group into a row of cells, and each cell
 * carries a PendingAddWidgetInfo as its tag. A long press hands that tag to the drag controller,
 * with this sheet as drag source, and closes the sheet; onDropCompleted acts only when the drop
 * fails. Preview loads are kept as tags on the preview views so that recycling can cancel them.
 */
package com.aries.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.util.ToastUtils;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.DragSource;
import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherState;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.WidgetPreviewLoader;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.touch.OverScroll;

import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import aries.horoscope.launcher.R;

/**
 * The widget picker over the home screen: a row for each app with widgets, one cell for each of
 * its widget providers (preview, name, size in cells). A long press on a cell picks the widget up;
 * dropped on a page, the launcher adds it there.
 */
public class WidgetsFullSheet extends AbstractFloatingView implements DragSource, View.OnClickListener,
        View.OnLongClickListener {
    /**
     * A single bit (16 is 1 << 4), so isOfType matches any type mask that includes this bit,
     * whatever other bits it has.
     */
    public static final int TYPE_WIDGETS_FULL_SHEET = 16;
    /** How long after a failed drop the home screen shows again (ms). */
    private static final int EXIT_SPRING_LOADED_DELAY = 500;

    private final Launcher mLauncher;
    private final WidgetPreviewLoader mPreviewLoader;
    /** The rows: an app's label and its providers, by label. */
    private final ArrayList<Map.Entry<String, List<AppWidgetProviderInfo>>> mRows = new ArrayList<>();
    /**
     * Stays null until onFinishInflate, so onWidgetsBound may only run on an inflated sheet, as
     * show ensures.
     */
    private RecyclerView mList;

    public WidgetsFullSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        // Each sheet owns its own loader; the tasks it returns are stored on the preview views and
        // cancelled when rows are recycled.
        mPreviewLoader = new WidgetPreviewLoader(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the layout's children exist; the adapter must be set here because
        // onWidgetsBound calls notifyDataSetChanged on it.
        mList = findViewById(R.id.widgets_list_view);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(new RowAdapter());
    }

    /** Opens the sheet over the home screen, closing what else floats there. */
    public static WidgetsFullSheet show(Launcher launcher, boolean animate) {
        // Anything else floating over the launcher is closed first, so only this sheet is open.
        AbstractFloatingView.closeAllOpenViews(launcher, animate);
        // Not attached on inflate, which still gives the root the drag layer's layout params;
        // addView then attaches it.
        WidgetsFullSheet sheet = (WidgetsFullSheet) LayoutInflater.from(launcher)
                .inflate(R.layout.widgets_full_sheet, launcher.getDragLayer(), false);
        launcher.getDragLayer().addView(sheet);
        // Marked open before the rows are filled and before any animation starts.
        sheet.mIsOpen = true;
        sheet.onWidgetsBound();
        if (animate) {
            // Starts one drag-layer height below its place and slides up to 0 over
            // config_overviewTransitionTime milliseconds.
            sheet.setTranslationY(launcher.getDragLayer().getHeight());
            sheet.animate().translationY(0).setDuration(
                    launcher.getResources().getInteger(R.integer.config_overviewTransitionTime)).start();
        }
        return sheet;
    }

    /** Shows the launcher's list of widget providers again, grouped by app. */
    public void onWidgetsBound() {
        PackageManager pm = getContext().getPackageManager();
        // The Collator orders labels by the locale's rules rather than by char codes; apps whose
        // labels compare equal share one row.
        TreeMap<String, List<AppWidgetProviderInfo>> byLabel = new TreeMap<>(Collator.getInstance());
        // Caches each package's label, so a package with several widgets is looked up once per
        // call.
        Map<String, String> labels = new LinkedHashMap<>();
        for (AppWidgetProviderInfo info : mLauncher.getAllWidgets()) {
            String pkg = info.provider.getPackageName();
            String label = labels.get(pkg);
            if (label == null) {
                try {
                    label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    // An app the package manager cannot find is listed under its package name.
                    label = pkg;
                }
                labels.put(pkg, label);
            }
            byLabel.computeIfAbsent(label, k -> new ArrayList<>()).add(info);
        }
        // The rows are replaced wholesale and the whole list is redrawn.
        mRows.clear();
        mRows.addAll(byLabel.entrySet());
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void handleClose(boolean animate) {
        if (!animate) {
            // Without animation the sheet leaves the drag layer at once.
            mLauncher.getDragLayer().removeView(this);
            return;
        }
        // Slides down by its own height and is removed only when the slide ends.
        animate().translationY(getHeight()).setDuration(
                getResources().getInteger(R.integer.config_overviewTransitionTime))
                .withEndAction(() -> mLauncher.getDragLayer().removeView(this)).start();
    }

    @Override
    protected boolean isOfType(int type) {
        return (type & TYPE_WIDGETS_FULL_SHEET) != 0;
    }

    /** A tap only tells how to pick a widget up. */
    @Override
    public void onClick(View v) {
        ToastUtils.makeText(mLauncher, R.string.long_press_widget_to_add, Toast.LENGTH_SHORT).show();
    }

    /** Picks the widget of the cell up: its preview is dragged over the pages and the sheet closes. */
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed when OverScroll forbids a drag.
        if (!OverScroll.canStartDrag(mLauncher)) {
            return false;
        }
        View preview = v.findViewById(R.id.widget_preview);
        // Bitmap.createBitmap throws on a zero width or height, so a preview not yet laid out
        // still gets a 1x1 bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()),
                Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(b));
        Rect r = new Rect();
        // The preview's bounds in drag-layer coordinates, so the dragged image starts exactly over
        // the preview.
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(preview, r);
        mLauncher.setWaitingForResult(null);
        // The launcher is in spring-loaded state before the drag begins.
        mLauncher.mState = LauncherState.WORKSPACE_SPRING_LOADED;
        // The cell's tag was set in onBindViewHolder and is always a PendingAddWidgetInfo.
        mLauncher.getDragController().startDrag(b, r.left, r.top, this, (PendingAddWidgetInfo) v.getTag(),
                r.centerX(), r.centerY(), new DragOptions());
        // The sheet closes while the drag goes on over the pages.
        close(true);
        return true;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        // A widget dragged from this sheet offers none of the app-info, delete or to-desktop drop
        // targets.
        return false;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public boolean supportsToDesktopDropTarget() {
        return false;
    }

    /** A widget dropped nowhere (or where it does not fit): back to the plain home screen. */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        // A successful drop needs nothing here; a failed one returns to the plain home screen
        // after the delay.
        if (!success) {
            mLauncher.exitSpringLoadedDragModeDelayed(EXIT_SPRING_LOADED_DELAY, null, false);
        }
    }

    private final class RowAdapter extends RecyclerView.Adapter<WidgetsRowViewHolder> {
        @Override
        public WidgetsRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WidgetsRowViewHolder((ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.widgets_list_row_view, parent, false));
        }

        @Override
        public void onBindViewHolder(WidgetsRowViewHolder holder, int position) {
            Map.Entry<String, List<AppWidgetProviderInfo>> row = mRows.get(position);
            holder.title.setText(row.getKey());
            // A rebound holder still holds the cells of its previous row, so their preview loads
            // are cancelled before the cells are removed.
            onViewRecycled(holder);
            holder.cellContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Previews are requested square, widget_preview_size on each side.
            int previewSize = getResources().getDimensionPixelSize(R.dimen.widget_preview_size);
            for (AppWidgetProviderInfo info : row.getValue()) {
                View cell = inflater.inflate(R.layout.widget_cell, holder.cellContainer, false);
                // A new item is built on each bind, so its spans follow the current device
                // profile.
                PendingAddWidgetInfo item = new PendingAddWidgetInfo(info,
                        LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile(),
                        mLauncher.getDeviceProfile());
                cell.setTag(item);
                ((TextView) cell.findViewById(R.id.widget_name)).setText(info.loadLabel(getContext().getPackageManager()));
                ((TextView) cell.findViewById(R.id.widget_dims)).setText(
                        getResources().getString(R.string.widget_dims_format, item.spanX, item.spanY));
                ImageView preview = cell.findViewById(R.id.widget_preview);
                // The loader's result becomes the view's tag; onViewRecycled looks for a
                // PreviewLoadTask there.
                preview.setTag(mPreviewLoader.getPreview(info, previewSize, previewSize, preview));
                cell.setOnClickListener(WidgetsFullSheet.this);
                cell.setOnLongClickListener(WidgetsFullSheet.this);
                holder.cellContainer.addView(cell);
            }
        }

        /** The row shows other widgets now: the previews of its cells are given back. */
        @Override
        public void onViewRecycled(WidgetsRowViewHolder holder) {
            for (int i = 0; i < holder.cellContainer.getChildCount(); i++) {
                Object task = holder.cellContainer.getChildAt(i).findViewById(R.id.widget_preview).getTag();
                // A tag that is not a load task is skipped.
                if (task instanceof WidgetPreviewLoader.PreviewLoadTask) {
                    ((WidgetPreviewLoader.PreviewLoadTask) task).cancel();
                }
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
