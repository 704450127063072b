package listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import app.diy.RenmeRiaUtils;
import app.effect.JalraRoHelper;
import app.wallpaper.ItemClickListener;
import app.wallpaper.sticker.RenmeRiaBean;
import aries.horoscope.launcher.R;

import com.renmeria.RenmeRiaEdit;

/**
 * A tap in the DIY editor's sticker list puts the tapped sticker on the canvas: a still sticker as
 * its downloaded picture, or the one its list item has loaded (named by its file, as the preview
 * looks it up again), a live sticker as
 * its first frame (named by the sticker, whose frames the preview plays). A sticker with nothing on
 * disk yet only shows the network toast.
 */
public final class StickerSelectListener implements ItemClickListener {
    public RenmeRiaEdit activity;
    public ArrayList items;
    public Boolean liveSticker;

    public StickerSelectListener() {
    }

    public StickerSelectListener(RenmeRiaEdit activity, ArrayList items, Boolean liveSticker) {
        this.activity = activity;
        this.items = items;
        this.liveSticker = liveSticker;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        RenmeRiaBean bean = (RenmeRiaBean) items.get(position);
        Bitmap bitmap = null;
        String name;
        if (Boolean.TRUE.equals(liveSticker)) {
            name = bean.name;
            ArrayList<String> frames = RenmeRiaUtils.listLiveStickers(name);
            if (!frames.isEmpty()) {
                bitmap = BitmapFactory.decodeFile(frames.get(0));
            }
        } else {
            File file = new File(bean.thumbPath);
            name = file.getName();
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } else if (bean.downloaded && view != null) {
                // not on disk yet: the picture the list has loaded (ImagePickAdapter) is the sticker
                Drawable shown = ((ImageView) view.findViewById(R.id.image_pick_item)).getDrawable();
                if (shown instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) shown).getBitmap();
                }
            }
        }
        if (bitmap == null) {
            JalraRoHelper.makeToast(R.string.network_error_toast, activity).show();
            return;
        }
        RenmeRiaEdit.addSticker(activity, bitmap, name, liveSticker);
    }
}
