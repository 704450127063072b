/*
 * Shows a full-screen preview of one saved DIY wallpaper with its stickers and lets the user page
 * through saved wallpapers, delete one, open it in the editor or apply it as the live wallpaper.
 * onCreate sizes the preview box once. Each onResume reloads the wallpaper list, picks the
 * starting index and calls showWallpaper, which rebuilds the GL view from the sticker file
 * matching that wallpaper. toTextureHolder turns each loaded sticker into the renderer's form.
 * currentIndex and currentPath are shared by showWallpaper and the click handler, so set-wallpaper
 * and edit always act on the wallpaper last shown.
 */
package com.renmeria;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import app.diy.RenmeRiaUtils;
import app.diy.ToggleTimeComparator;
import app.renmeria.listeners.PositiveButtonClickListener;
import app.effect.JalraRoHelper;
import app.gl.GlRenderer;
import app.helper.AppUtils;
import app.sticker.StickerView;
import app.wallpaper.util.ToastUtils;
import app.wallpaper.sticker.StickerItem;
import app.wallpaper.sticker.WallpaperTextureHolder;

import com.renmeria.ui.StickerGLView;
import com.umeng.analytics.MobclickAgent;

import config.FeatureFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RenmeRiaSaveActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String EXTRA_PATH="extra_path";
    private static final String EXTRA_POSITION="position";
    public ImageView back_button;
    public TextView title_text;
    public ImageView delete_button;
    public ImageView edit_button;
    public Button set_wallpaper_button;
    public ImageView leftView, rightView;
    public FrameLayout db_live_wallpaper_container;
    public StickerGLView stickeGLView;
    public List<String> staticWallpaperFiles;
    public ArrayList<StickerItem> stickerItems;
    public String jsonFilePath;
    public LinearLayout menu_live_wallpaper_save;
    public int mPreviewWidth;
    public int mPreviewHeight;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.live_wallpaper_detail_view);
        FeatureFlags.applySystemUiFlags(getWindow().getDecorView(), true);
        menu_live_wallpaper_save=findViewById(R.id.live_wallpaper_save_title);
        back_button = (ImageView) menu_live_wallpaper_save.findViewById(R.id.img_back);
        title_text = (TextView) menu_live_wallpaper_save.findViewById(R.id.tv_title);
        delete_button = (ImageView) findViewById(R.id.img_menu_2);
        edit_button = (ImageView) menu_live_wallpaper_save.findViewById(R.id.img_menu_3);
        set_wallpaper_button = (Button) findViewById(R.id.btn_set_wallpaper);
        ImageView wallpaper_image_container = (ImageView) findViewById(R.id.image_container_save);
        db_live_wallpaper_container= findViewById(R.id.live_save_container);
        leftView = (ImageView) findViewById(R.id.img_left);
        rightView = (ImageView) findViewById(R.id.img_right);
        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        // The preview is the screen width less 116dp, with a height that keeps the screen's aspect
        // ratio. For example, a 1080x2340 screen at density 3 gives a width of 1080-348=732 and a
        // height of 2340/1080*732≈1586.
        mPreviewWidth=displayMetrics.widthPixels- AppUtils.dpToPx(this,116.0F);
        float ratio = ((float) displayMetrics.heightPixels/(float) (displayMetrics.widthPixels)) * (float) mPreviewWidth;
        mPreviewHeight=(int) ratio;
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) db_live_wallpaper_container.getLayoutParams();
        params.width=mPreviewWidth;
        params.height=mPreviewHeight;
        db_live_wallpaper_container.setLayoutParams(params);
    }

    /**
     * Index into staticWallpaperFiles of the wallpaper on screen.
     */
    public int currentIndex;
    /**
     * Sticker file path of the shown wallpaper, set by showWallpaper and sent in the apply
     * broadcast.
     */
    public String currentPath;


    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Intent intent = getIntent();
        title_text.setVisibility(View.GONE);
        delete_button.setVisibility(View.VISIBLE);
        edit_button.setVisibility(View.VISIBLE);
        delete_button.setImageResource(R.drawable.live_wallpaper_delete_selector);
        edit_button.setImageResource(R.drawable.live_wallpaper_page_edit_selector);
        back_button.setOnClickListener(this);
        delete_button.setOnClickListener(this);
        set_wallpaper_button.setOnClickListener(this);
        edit_button.setOnClickListener(this);
        // The list is re-read on every resume, so a wallpaper edited or deleted elsewhere shows up
        // when the user returns here.
        staticWallpaperFiles = RenmeRiaUtils.listOriginalWallpapers();
        if (intent.getIntExtra(EXTRA_POSITION, -1) > -1) {
            // The position extra counts from the end of the list. With 5 files and position 1, the
            // index is 5-1-1=3. A position past the end gives a negative index, which the check
            // below sets to 0.
            currentIndex = staticWallpaperFiles.size() -1 - intent.getIntExtra(EXTRA_POSITION, 0);
        } else {
            currentIndex = staticWallpaperFiles.size() -1;
        }
        if (currentIndex < 0)
            currentIndex = 0;
        // With no saved wallpapers there is nothing to show, so the activity closes.
        if (staticWallpaperFiles.size() <= 0) {
            finish();
        } else {
            showWallpaper(staticWallpaperFiles.get(currentIndex));
        }
    }

    public final void showWallpaper(String wallpaperImagePath) {
        // The old GL view is paused before it is removed so that its rendering stops before a new
        // view replaces it.
        if (stickeGLView != null) {
            stickeGLView.onPause();
            db_live_wallpaper_container.removeView(stickeGLView);
        }
        // The path is built from currentIndex rather than from the parameter: the sticker file is
        // named after the wallpaper's base name inside jsonDir.
        currentPath=RenmeRiaUtils.jsonDir+File.separator+RenmeRiaUtils.fileBaseName(staticWallpaperFiles.get(currentIndex));
        try {
            stickerItems=StickerView.loadStickersFromFile(this,
                    mPreviewWidth,
                    mPreviewHeight,
                    currentPath
                    );
        } catch (Exception e) {
            // A null list means no GL view is added below, so a wallpaper whose sticker file fails
            // to load shows no preview.
            stickerItems = null;
            e.printStackTrace();
        }
        // The left arrow raises the index and the right arrow lowers it, so left is off at the
        // last index and right is off at index 0. With a single file, both are off.
        if(currentIndex==staticWallpaperFiles.size()-1&&currentIndex==0){
            leftView.setEnabled(false);
            rightView.setEnabled(false);
        }else if(currentIndex==staticWallpaperFiles.size()-1){
            leftView.setEnabled(false);
            rightView.setEnabled(true);
        }else if(currentIndex==0){
            leftView.setEnabled(true);
            rightView.setEnabled(false);
        }else{
            leftView.setEnabled(true);
            rightView.setEnabled(true);
        }
        if(stickerItems!=null) {
            stickeGLView = new StickerGLView(this);
            GlRenderer renderer = new GlRenderer();
            for (StickerItem i : stickerItems) {
                renderer.items.add(toTextureHolder(this, i, mPreviewWidth, mPreviewHeight));
            }
            try {
                // If decoding fails, the error is swallowed and the renderer's background bitmap
                // stays unset.
                renderer.bitmap = BitmapFactory.decodeFile(wallpaperImagePath);
            } catch (Exception e) {
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            stickeGLView.setLayoutParams(params);
            stickeGLView.setRenderer(renderer);
            // The new view is resumed here because it is created after the activity's own onResume
            // has already run.
            stickeGLView.onResume();
            db_live_wallpaper_container.addView(stickeGLView);
        }
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.img_back) {
            finish();
        } else if (v_id == R.id.img_menu_2) {
            // 确认删除壁纸
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            builder.setMessage(R.string.confirm_to_remove_wallpaper);
            builder.setPositiveButton(R.string.diy_ok, new PositiveButtonClickListener(this, 0));
            builder.setNegativeButton(R.string.diy_cancel, null);
            builder.show();
        } else if (v_id == R.id.img_menu_3) {
            // This is the same sticker-file path as currentPath, and it is handed to the editor
            // under extra_path.
            String wallpaperImagePath = RenmeRiaUtils.jsonDir+File.separator+
                    RenmeRiaUtils.fileBaseName(staticWallpaperFiles.get(currentIndex));
            Intent intent=new Intent(RenmeRiaSaveActivity.this,RenmeRiaEdit.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_PATH,wallpaperImagePath);
            try {
                startActivity(intent);
            }catch (Exception e){}

        } else if (v_id == R.id.btn_set_wallpaper) {
            String rootDir = RenmeRiaUtils.BASE_DIR;
            File[] files = new File(RenmeRiaUtils.staticWallpaperDir).listFiles();
            ArrayList<String> imgPath=new ArrayList<>();
            if (files != null) {
                // The files are sorted by ToggleTimeComparator. The lookup below converts
                // currentIndex back with size-1-currentIndex, the same reversal onResume applies
                // to the position extra.
                Arrays.sort(files, new ToggleTimeComparator());
                for (int index = 0; index < files.length; index++) {
                    imgPath.add(files[index].getPath());
                }
            }
            Bitmap backImage = BitmapFactory.decodeFile(imgPath.get(staticWallpaperFiles.size()-1-currentIndex));
            ToastUtils.logEvent(this, "diy_wallpaper_click_set_wallpaper");
            // The broadcast is sent and success is shown only when the image file decodes. It
            // carries the sticker-file path and is limited to this app's own package.
            if (backImage != null) {
                Intent intent = new Intent(getPackageName() + ".action_apply_live_sticker_wallpaper");
                intent.putExtra(getPackageName() + ".action_diy_wallpaper_jsonpath",
                        currentPath
                        ).setPackage(getPackageName());
                sendBroadcast(intent);
                JalraRoHelper.makeToast(R.string.set_wallpaper_success, this).show();
            }
        } else if (v_id == R.id.img_left) {
            // The arrow's enabled state from showWallpaper keeps currentIndex+1 within the list,
            // so this guard only stops negative indexes.
            if(currentIndex<0)return;
            currentIndex++;
            showWallpaper(staticWallpaperFiles.get(currentIndex));
        } else if (v_id == R.id.img_right) {
            if(currentIndex>=staticWallpaperFiles.size())return;
            // The index is lowered first, and showing stops if it falls to -1.
            currentIndex--;
            if(currentIndex<=-1)return;
            showWallpaper(staticWallpaperFiles.get(currentIndex));
        }
    }
    @Override
    public final void onPause() {
        super.onPause();
        if (stickeGLView != null) {
            // Pausing the GL view stops its rendering while the activity is in the background.
            // onResume later builds a new view through showWallpaper.
            stickeGLView.onPause();
        }
        MobclickAgent.onPause(this);
    }

    /**
     * One sticker of a DIY wallpaper as the GL renderer draws it: its frames (a live sticker's from
     * its unzipped folder) and its place, size, angle and mirroring on a surface of width by height.
     */
    public static WallpaperTextureHolder toTextureHolder(Context context, StickerItem i, int width, int height) {
        WallpaperTextureHolder holder = new WallpaperTextureHolder(context);
        // A live sticker's frames come from listLiveStickers. A plain sticker is looked up by its
        // bare name and then by name plus .png, and if neither file exists, the sticker's
        // in-memory contentBitmap is used.
        holder.bitmaps.clear();
        ArrayList<String> path=new ArrayList<>();
        if (i.liveSticker) {
            path= RenmeRiaUtils.listLiveStickers(i.name);
        }else{
            File sticker=new File(RenmeRiaUtils.stickerDir+File.separator+i.name);
            if(!sticker.exists()){
                sticker=new File(RenmeRiaUtils.stickerDir+File.separator+i.name+".png");
            }
            if(sticker.exists()){
                path.add(sticker.getAbsolutePath());
            }else{
                holder.bitmaps.add(i.contentBitmap);
            }
        }
        holder.zoom = i.scale;
        float x = i.position.x;
        float y = i.position.y;
        // x is mapped to -1..1 across the width. With width 732, x=549 gives (549-366)/732*2=0.5.
        holder.translateX = (x - (float) width /2 ) / (float) width  * 2.0F;
        float heightHalf=(float) height /2 ;
        // This reduces to (height/2-y)*2/width, so y is scaled by the width like x and flipped so
        // that up is positive. With height 1586, width 732 and y=0, it gives 793*2/732≈2.17.
        holder.translateY = (heightHalf - y) / (float) height * 2.0F * (float) height / (float) width ;
        // The rotation sign is flipped to match the flipped y axis above.
        holder.rotation = -i.rotation;
        holder.flipped = i.flipHorizontal;
        // Each path is decoded in order, so a live sticker's frames keep the order
        // listLiveStickers returns. A file that fails to decode adds a null entry.
        for (String s:path) {
            Bitmap b = BitmapFactory.decodeFile(s);
            holder.bitmaps.add(b);
        }
        return holder;
    }
}
