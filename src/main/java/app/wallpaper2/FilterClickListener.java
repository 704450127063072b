/*
 * Applies the popup's four filter choices (color, style, size, type) to NewThemeTabActivity on
 * click. Each FlowLayout's selection is merged into the activity's ids, and the list of selected
 * names is rebuilt from those ids. The theme list and empty view are then refreshed, message 6
 * goes to the activity's handler, and the popup is dismissed.
 */
package app.wallpaper2;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import android.widget.BaseAdapter;

import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.util.FlowLayout;

import java.util.ArrayList;

public final class FilterClickListener implements View.OnClickListener {

    public final PopupWindow popup;
    public final NewThemeTabActivity activity;
    public final FlowLayout colorFlow;
    public final FlowLayout styleFlow;
    public final FlowLayout sizeFlow;
    public final FlowLayout typeFlow;

    public FilterClickListener(NewThemeTabActivity activity, FlowLayout colorFlow, FlowLayout styleFlow, FlowLayout sizeFlow, FlowLayout typeFlow, PopupWindow popup) {
        this.activity = activity;
        this.colorFlow = colorFlow;
        this.styleFlow = styleFlow;
        this.sizeFlow = sizeFlow;
        this.typeFlow = typeFlow;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        String colorId = colorFlow.selectedValue;
        String styleId = styleFlow.selectedValue;
        String sizeId = sizeFlow.selectedValue;
        String typeId = typeFlow.selectedValue;

        boolean colorAll = colorFlow.selectionCleared;
        boolean style = styleFlow.selectionCleared;
        boolean size = sizeFlow.selectionCleared;
        boolean type = typeFlow.selectionCleared;

        NewThemeTabActivity instance = activity;
        // A cleared group sets the filter to null, no new pick keeps the previous id, and a new
        // pick replaces it. For example, colorId "2" stays "2" when the color group has neither a
        // pick nor a clear.
        instance.colorId = colorAll ? null : (colorId != null ? colorId : instance.colorId);
        instance.styleId = style ? null : (styleId != null ? styleId : instance.styleId);
        instance.sizeId = size ? null : (sizeId != null ? sizeId : instance.sizeId);
        instance.typeId = type ? null : (typeId != null ? typeId : instance.typeId);

        // Cleared first so names of filters dropped in this click do not linger.
        instance.selectedItems.clear();
        ArrayList<String> selectedItems = instance.selectedItems;
        String colorId1 = instance.colorId;
        String styleId1 = instance.styleId;
        String sizeId1 = instance.sizeId;
        String typeId1 = instance.typeId;
        ArrayList<String> items = new ArrayList<>();
        // Ids are decimal strings used as indexes into the matching name lists, so each must parse
        // and lie within its list; id "1" adds colorNames.get(1).
        if (colorId1 != null) {
            items.add((String) instance.colorNames.get(Integer.valueOf(colorId1).intValue()));
        }
        if (styleId1 != null) {
            items.add((String) instance.styleNames.get(Integer.valueOf(styleId1).intValue()));
        }
        if (sizeId1 != null) {
            items.add((String) instance.sizeNames.get(Integer.valueOf(sizeId1).intValue()));
        }
        if (typeId1 != null) {
            items.add((String) instance.typeNames.get(Integer.valueOf(typeId1).intValue()));
        }
        selectedItems.addAll(items);

        BaseAdapter adapter = instance.themeAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Visible while at least one filter name is selected, gone otherwise.
        instance.emptyView.setVisibility(instance.selectedItems.size() > 0 ? View.VISIBLE : View.GONE);

        Message message = Message.obtain();
        message.what = 6;
        instance.handler.sendMessage(message);
        popup.dismiss();
    }
}
