/*
 * Lets the user configure one picture-based live effect (the disc, paper, bubbles or pendulums
 * effect) and preview it before saving. onCreate restores the saved choices from preferences,
 * builds the option lists for style, screen, edge, size and shape, and reloads the saved source
 * pictures. Picking pictures goes through ImageSelectorActivity and returns in onActivityResult.
 * Each change rebuilds the masked or framed preview bitmaps in resetPreviewBitmap, writes them to
 * disk, and hands their paths to a fresh preview item in setLiEffectItem. Done writes the bitmaps
 * and settings to preferences and broadcasts a change; Cancel just closes.
 */
package com.aries.launcher.jalraro;

import app.effect.JalraRoHelper;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.jalraro.newtoncradle.NewtonCradleItem;
import com.aries.launcher.jalraro.particle.PictureParticleItem;
import com.gallery.imageselector.CropBitmapItem;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.entry.Image;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import common.BitmapUtils;
import app.wallpaper.util.ToastUtils;
import prefs.PreferenceHelper;
import com.aries.launcher.liveEffect.JalraRoItem;
import com.aries.launcher.liveEffect.JalraRoGLSurfaceView;
import com.aries.launcher.liveEffect.JalraRoSurfaceView;
import com.aries.launcher.liveEffect.JalraRoItemHelper;

/**
 * Full-screen settings page for one effect; the back key is swallowed, so the page can only be
 * left through the Done or Cancel buttons, both handled in onClick.
 */
public class PictureEffectSettingActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Always 2; it is sent as the extra_tab value of the change broadcast.
     */
    private int mTab;
    private JalraRoItem mCurrentJalraRoItem;
    private JalraRoGLSurfaceView mJalraRoGLSurfaceView;
    private JalraRoSurfaceView mJalraRoSurfaceView;
    private RecyclerView mRecyclerViewStyle;
    private RecyclerView mRecyclerViewScreen;
    private RecyclerView mRecyclerViewEdge;
    private RecyclerView mRecyclerViewSize;
    private RecyclerView mRecyclerViewShape;
    private View mDone;
    private View mCancel;
    private View mSizeContainer;
    private View mEdgeContainer;
    private View mShapeContainer;

    private ArrayList<PictureEffectSettingAdapter.Item> mStyleItems;
    private ArrayList<PictureEffectSettingAdapter.Item> mScreenItems;
    private ArrayList<PictureEffectSettingAdapter.Item> mSizeItems;
    /**
     * Static cache of the edge options, shared by every instance and by the static
     * resetDiscPreviewBitmap; getEdgeItems fills it once and then returns it unchanged.
     */
    public static ArrayList<PictureEffectSettingAdapter.Item> mEdgeItems;
    private ArrayList<PictureEffectSettingAdapter.Item> mShapeItems;
    private PictureEffectSettingAdapter mStyleAdapter;
    private PictureEffectSettingAdapter mScreenAdapter;
    private PictureEffectSettingAdapter mEdgeAdapter;
    private PictureEffectSettingAdapter mSizeAdapter;
    private PictureEffectSettingAdapter mShapeAdapter;

    private int mScreenWidth;
    /**
     * Side length in pixels for the square crop and scaling of chosen pictures, set from the
     * screen width per effect; for effect names not matched in onCreate it stays 0.
     */
    int mPictureDefaultWidth;
    private String mPictureEffectName;
    public String mPictureSavePath;
    private String[] mPreviewPicturePaths;
    int mPictureNumber;
    /**
     * Count chosen in the style list while the picker is open; it is copied into mPictureNumber
     * only when the picker returns RESULT_OK, so a cancelled pick leaves the old count.
     */
    private int mPendingPictureNumber;
    int mDisplayScreen;

    private int mScreenNumber;
    private int mHomdePageIndex;
    int mEdgeType;
    int mSize;
    int mShape;

    /**
     * Source pictures, either reloaded from the saved origin files or decoded from the picker
     * result; resetPreviewBitmap derives every preview from these.
     */
    private ArrayList<Bitmap> mOriginBitmaps;
    /**
     * Source pictures with the current shape mask or edge frame applied; each is also written to a
     * preview file so the preview item can load it by path.
     */
    private ArrayList<Bitmap> mPreviewBitmap;

    /**
     * Opens the settings of the picture effect named effectName for a workspace of screenNumber
     * pages whose home page is homePageIndex.
     */
    public static void start(Context context, int screenNumber, int homePageIndex, String effectName) {
        // The three extras are read back in onCreate; a missing screen number defaults to 1 and a
        // missing home page index defaults to 0.
        Intent intent = new Intent(context, PictureEffectSettingActivity.class);
        intent.putExtra("extra_picture_effect_name", effectName);
        intent.putExtra("extra_screen_number", screenNumber);
        intent.putExtra("extra_home_page_index", homePageIndex);
        context.startActivity(intent);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the content out behind the status and navigation bars, which are made transparent
        // below, so the live preview fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_picture_effect_setting);

        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        mPictureEffectName = getIntent().getStringExtra("extra_picture_effect_name");
        mTab = 2;
        // The screen count and home page index only shape the screen list: one entry per workspace
        // page, plus an all-screens entry.
        mScreenNumber = getIntent().getIntExtra("extra_screen_number", 1);
        mHomdePageIndex = getIntent().getIntExtra("extra_home_page_index", 0);
        mCurrentJalraRoItem = JalraRoItemHelper.getItemByName(mPictureEffectName);
        File externalFilesDir = getExternalFilesDir(null);
        // Without external storage a toast is shown, and none of the option lists, adapters or
        // bitmap lists below are created; only the views are set up.
        if (externalFilesDir == null) {
            ToastUtils.makeText(this, 0, "SD card not ready")
                    .show();
        } else {
            // Each effect gets its own folder, named after the effect, under the app's external
            // files directory, so origin and preview files of different effects never collide.
            mPictureSavePath = externalFilesDir.getPath() + File.separator + mPictureEffectName;
            File file = new File(mPictureSavePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Saved settings are keyed by effect name; absent keys give 0, meaning picture count
            // 0, the default edge and the round shape.
            mPictureNumber = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_picture_effect_picture_number_" + mPictureEffectName, 0);
            mDisplayScreen = JalraRoHelper.getPictureDisplayScreen(this, mPictureEffectName);
            mEdgeType = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_picture_effect_edge_" + mPictureEffectName, 0);
            mSize = JalraRoHelper.getPictureSize(this, mPictureEffectName);
            mShape = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_picture_effect_shape_" + mPictureEffectName, 0);
            // On a 1080 px wide screen this gives 540 px for the disc, 270 px for paper and
            // bubbles, and 216 px for pendulums.
            if(TextUtils.equals(mPictureEffectName, "picture_disc")) {
                mPictureDefaultWidth = (int) (mScreenWidth * 0.5f);
            } else if (TextUtils.equals(mPictureEffectName, "picture_paper") ||
                    TextUtils.equals(mPictureEffectName, "picture_bubbles")) {
                mPictureDefaultWidth = (int) (mScreenWidth * 0.25f);
            } else if(TextUtils.equals(mPictureEffectName, "pendulums")) {
                mPictureDefaultWidth = (int) (mScreenWidth * 0.2f);
            }
            mStyleItems = new ArrayList<>();
            int image1, image2, image3;
            int number1, number2, number3;
            // Pendulums offer counts 3 to 5 in the later slots, while the other effects offer 1 to
            // 3.
            if (TextUtils.equals(mPictureEffectName, "pendulums")) {
                image1 = R.drawable.ic_picture_number3;
                image2 = R.drawable.ic_picture_number4;
                image3 = R.drawable.ic_picture_number5;
                number1 = 3;
                number2 = 4;
                number3 = 5;
            } else {
                image1 = R.drawable.ic_picture_number1;
                image2 = R.drawable.ic_picture_number2;
                image3 = R.drawable.ic_picture_number3;
                number1 = 1;
                number2 = 2;
                number3 = 3;
            }
            // For pendulums the list holds values 1, 2, 3, 4 and 5, and its first three entries
            // share the same icon. For the other effects it holds 1, 2 and 3, and the disc also
            // gets a final -1 entry that makes the preview show a random picture.
            if (TextUtils.equals(mPictureEffectName, "pendulums")) {
                PictureEffectSettingAdapter.Item item = new PictureEffectSettingAdapter.Item(image1, getResources().getString(R.string.picture_effect_one_picture), "1");
                mStyleItems.add(item);
                item = new PictureEffectSettingAdapter.Item(image1, getResources().getString(R.string.picture_effect_n_picture, 2), 2 + "");
                mStyleItems.add(item);
                item = new PictureEffectSettingAdapter.Item(image1, getResources().getString(R.string.picture_effect_n_picture, number1), number1 + "");
                mStyleItems.add(item);
            } else {
                PictureEffectSettingAdapter.Item item = new PictureEffectSettingAdapter.Item(image1, getResources().getString(R.string.picture_effect_one_picture), number1 + "");
                mStyleItems.add(item);
            }
            PictureEffectSettingAdapter.Item item = new PictureEffectSettingAdapter.Item(image2, getResources().getString(R.string.picture_effect_n_picture, number2), number2 + "");
            mStyleItems.add(item);
            item = new PictureEffectSettingAdapter.Item(image3, getResources().getString(R.string.picture_effect_n_picture, number3), number3 + "");
            mStyleItems.add(item);
            // last
            if(TextUtils.equals(mPictureEffectName, "picture_disc")) {
                item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_number1, this.getResources().getString(R.string.picture_effect_random_picture), "-1");
                mStyleItems.add(item);
            }
            // Value -2 stands for all screens and -1 for the home page. For example, with 3 pages
            // and home index 1, the list is all, page 1, home, page 3; the non-home pages use the
            // three-string Item form with the index and the 1-based number.
            mScreenItems = new ArrayList<>();
            PictureEffectSettingAdapter.Item item2;
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_screen_all, getResources().getString(R.string.picture_effect_all_screen), -2 +"");
            mScreenItems.add(item2);
            for (int i = 0; i < mScreenNumber; i++) {
                if (i == mHomdePageIndex) {
                    item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_screen_home, getResources().getString(R.string.picture_effect_home_screen), "-1");
                } else {
                    item2 = new PictureEffectSettingAdapter.Item(getResources().getString(R.string.picture_effect_screen, i + 1), i + "", (i + 1) + "");
                }
                mScreenItems.add(item2);
            }

            // Values 0, 1 and 2 are turned into scales of 0.8, 1.0 and 1.2 in setLiEffectItem.
            mSizeItems = new ArrayList<>();
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_size_small, getResources().getString(R.string.picture_effect_size_small), 0 + "");
            mSizeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_size_medium, getResources().getString(R.string.picture_effect_size_medium), 1 + "");
            mSizeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_size_large, getResources().getString(R.string.picture_effect_size_large), 2 + "");
            mSizeItems.add(item2);

            // The returned list is the static cache itself, so this assignment leaves it the same
            // object.
            mEdgeItems = getEdgeItems(this);

            // Value 0 is drawn with BitmapUtils.toRoundBitmap. Every other value uses its own
            // drawable as an alpha mask in resetPreviewBitmap, so each value must stay paired with
            // its mask image.
            mShapeItems = new ArrayList<>();
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_round, getResources().getString(R.string.picture_effect_shape_round), 0 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_heart, getResources().getString(R.string.picture_effect_shape_heart), 1 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_star, getResources().getString(R.string.picture_effect_shape_star), 2 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_quadrilateral, getResources().getString(R.string.picture_effect_shape_quadrilateral), 3 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_egg, getResources().getString(R.string.picture_effect_shape_egg), 4 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_apple, getResources().getString(R.string.picture_effect_shape_apple), 5 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_6, "", 6 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_7, "", 7 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_8, "", 8 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_9, "", 9 + "");
            mShapeItems.add(item2);
            item2 = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_mask_10, "", 10 + "");
            mShapeItems.add(item2);
            // Style
            mStyleAdapter = new PictureEffectSettingAdapter(mPictureNumber + "", mStyleItems);
            mStyleAdapter.setOnItemClickListener(new PictureEffectSettingAdapter.OnItemClickListener() {
                @Override
                public boolean onItemClick(String value) {
                    // The -1 random entry needs no new pictures and applies at once. Any other
                    // count opens the picker with that count as the selection limit and crops to a
                    // square of mPictureDefaultWidth.
                    int number = Integer.parseInt(value.trim());
                    if (number == -1) {
                        mPictureNumber = number;
                        setLiEffectItem();
                        return true;
                    } else {
                        int width = mPictureDefaultWidth;
                        int height = width;
                        int maxImageNumber = number;
                        mPendingPictureNumber = number;

                        ArrayList<Image> data = ImageSelectorActivity.globalSelection;
                        Intent intent = new Intent(PictureEffectSettingActivity.this, ImageSelectorActivity.class);
                        intent.putExtra("max_select_count", maxImageNumber);
                        intent.putExtra("extra_enable_crop",true);
                        intent.putExtra("extra_crop_bitmap_size",width);
                        intent.putExtra("extra_crop_bitmap_size2",height);
                        startActivityForResult(intent,0);
                    }
                    // This branch returns false, unlike the immediate choices; the style adapter
                    // gets the new value through setValue in onActivityResult once pictures come
                    // back.
                    return false;
                }
            });
            // Screen
            mScreenAdapter = new PictureEffectSettingAdapter(mDisplayScreen + "", mScreenItems);
            mScreenAdapter.setOnItemClickListener(new PictureEffectSettingAdapter.OnItemClickListener() {
                @Override
                public boolean onItemClick(String value) {
                    // The display screen changes nothing in the preview; it is only saved on Done.
                    mDisplayScreen = Integer.parseInt(value);
                    return true;
                }
            });
            // Edge
            mEdgeAdapter = new PictureEffectSettingAdapter(mEdgeType + "", mEdgeItems);
            mEdgeAdapter.setOnItemClickListener(new PictureEffectSettingAdapter.OnItemClickListener() {
                @Override
                public boolean onItemClick(String value) {
                    mEdgeType = Integer.parseInt(value);
                    // Edge and shape change the pixels of each picture, so the previews are
                    // regenerated and rewritten before the preview item is rebuilt.
                    resetPreviewBitmap();
                    setLiEffectItem();
                    return true;
                }
            });
            // Size
            mSizeAdapter = new PictureEffectSettingAdapter(mSize + "", mSizeItems);
            mSizeAdapter.setOnItemClickListener(new PictureEffectSettingAdapter.OnItemClickListener() {
                @Override
                public boolean onItemClick(String value) {
                    // Size is applied as a scale on the preview item, so the bitmaps do not need
                    // regenerating.
                    mSize = Integer.parseInt(value);
                    setLiEffectItem();
                    return true;
                }
            });
            // Shape
            mShapeAdapter = new PictureEffectSettingAdapter(mShape + "", mShapeItems);
            mShapeAdapter.setOnItemClickListener(new PictureEffectSettingAdapter.OnItemClickListener() {
                @Override
                public boolean onItemClick(String value) {
                    mShape = Integer.parseInt(value);
                    resetPreviewBitmap();
                    setLiEffectItem();
                    return true;
                }
            });

            mOriginBitmaps = new ArrayList<>();
            // Done saves these paths joined with a trailing ';'. String.split drops the trailing
            // empty element, so "a.png;b.png;" yields two paths.
            String pictureOriginPathsString = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_picture_effect_picture_path_origin_" + mPictureEffectName, "");
            String[] pictureOriginPaths = null;
            if(!TextUtils.isEmpty(pictureOriginPathsString)) {
                pictureOriginPathsString = pictureOriginPathsString.trim();
                pictureOriginPaths = pictureOriginPathsString.split(";");
            }

            // This aliases mOriginBitmaps, which was just created, so the null branch never runs
            // here and the clear empties an already empty list.
            ArrayList<Bitmap> resultBitmapList = mOriginBitmaps;
            if (resultBitmapList == null) {
                resultBitmapList = new ArrayList<>();
            } else {
                resultBitmapList.clear();
            }
            if (pictureOriginPaths != null) {
                for (int i = 0; i < pictureOriginPaths.length; i++) {
                    String filePath = pictureOriginPaths[i];
                    File file1 = new File(filePath);
                    if ((file1).exists()) {
                        // Files deleted since the last save are skipped. A mutable ARGB_8888 copy
                        // is kept so later drawing gets a consistent config.
                        resultBitmapList.add(BitmapFactory.decodeFile(pictureOriginPaths[i]).copy(Bitmap.Config.ARGB_8888, true));
                    }
                }
            }
            // The preview list starts empty; until pictures are picked or an option is changed,
            // mPreviewPicturePaths keeps the paths from the last saved setup.
            mPreviewBitmap = new ArrayList<>();
            // Until resetPreviewBitmap runs, the preview paths are the ones JalraRoHelper reports
            // for the saved effect.
            mPreviewPicturePaths = JalraRoHelper.getPicturePaths(this, mPictureEffectName);
        }

        mJalraRoGLSurfaceView = (JalraRoGLSurfaceView) findViewById(R.id.glsurface_view);
        mJalraRoSurfaceView = (JalraRoSurfaceView) findViewById(R.id.surface_view);

        // Both views get the same item; presumably each draws only the kinds it supports, and
        // setLiEffectItem keeps them in step the same way.
        mJalraRoGLSurfaceView.setJalraRoItem(mCurrentJalraRoItem);
        mJalraRoSurfaceView.setJalraRoItem(mCurrentJalraRoItem);

        mSizeContainer = findViewById(R.id.size_container);
        mEdgeContainer = findViewById(R.id.edge_container);
        mShapeContainer = findViewById(R.id.shape_container);
        mRecyclerViewStyle = (RecyclerView) findViewById(R.id.recyclerview_style);
        mRecyclerViewScreen = (RecyclerView) findViewById(R.id.recyclerview_screen);
        mRecyclerViewEdge = (RecyclerView) findViewById(R.id.recyclerview_edge);
        mRecyclerViewSize = (RecyclerView) findViewById(R.id.recyclerview_size);
        mRecyclerViewShape = (RecyclerView) findViewById(R.id.recyclerview_shape);

        // Style
        mRecyclerViewStyle.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        mRecyclerViewStyle.setAdapter(mStyleAdapter);
        // Screen
        mRecyclerViewScreen.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        mRecyclerViewScreen.setAdapter(mScreenAdapter);
        // Edge
        if(TextUtils.equals(mPictureEffectName, "picture_disc")) {
            // The disc effect shows only the style, screen and edge lists.
            mSizeContainer.setVisibility(View.GONE);
            mShapeContainer.setVisibility(View.GONE);
            mRecyclerViewEdge.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
            mRecyclerViewEdge.setAdapter(mEdgeAdapter);
        } else if(TextUtils.equals(mPictureEffectName, "picture_paper") ||
                TextUtils.equals(mPictureEffectName, "picture_bubbles") ||
                TextUtils.equals(mPictureEffectName, "pendulums")) {
            // Paper, bubbles and pendulums replace the edge list with size and shape lists; any
            // other effect name leaves all three containers visible but without adapters.
            mEdgeContainer.setVisibility(View.GONE);
            // Size
            mRecyclerViewSize.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
            mRecyclerViewSize.setAdapter(mSizeAdapter);
            // Shape
            mRecyclerViewShape.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
            mRecyclerViewShape.setAdapter(mShapeAdapter);
        }

        mDone = findViewById(R.id.done);
        mCancel = findViewById(R.id.cancel);

        mDone.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    private static ArrayList<PictureEffectSettingAdapter.Item> getEdgeItems(Context context) {
        // The list is built once with the first caller's resources, and later calls return it
        // without looking at their context.
        if (mEdgeItems != null) {
            return mEdgeItems;
        }
        // The value strings run from 0 to 13. resetDiscPreviewBitmap treats 0 and 1 specially and
        // loads every higher value's drawable as a frame image.
        mEdgeItems = new ArrayList<>();
        Resources res = context.getResources();

        PictureEffectSettingAdapter.Item item;
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_edge_default, res.getString(R.string.picture_effect_edge_default), 0 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_edge_blurry, res.getString(R.string.picture_effect_edge_blurry), 1 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge1, res.getString(R.string.picture_effect_edge1), 2 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge2, res.getString(R.string.picture_effect_edge2), 3 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge_dolphin, res.getString(R.string.picture_effect_edge_dolphin), 4 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge_ink_lotus, res.getString(R.string.picture_effect_edge_ink_lotus), 5 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge_old_manor, res.getString(R.string.picture_effect_edge_old_manor), 6 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge_charming, res.getString(R.string.picture_effect_edge_charming), 7 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge7, res.getString(R.string.picture_effect_edge_7), 8 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge8, res.getString(R.string.picture_effect_edge_8), 9 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge9, res.getString(R.string.picture_effect_edge_9), 10 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge10, res.getString(R.string.picture_effect_edge_10), 11 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge11, res.getString(R.string.picture_effect_edge_11), 12 + "");
        mEdgeItems.add(item);
        item = new PictureEffectSettingAdapter.Item(R.drawable.ic_picture_edge12, res.getString(R.string.picture_effect_edge_12), 13 + "");
        mEdgeItems.add(item);

        return mEdgeItems;
    }

    private static PictureEffectSettingAdapter.Item getItemByValue(String value, ArrayList<PictureEffectSettingAdapter.Item> items) {
        // Linear search comparing the string value; it returns null when no item has that value,
        // and callers skip the picture in that case.
        for(PictureEffectSettingAdapter.Item item : items) {
            if (TextUtils.equals(value, item.getValue())) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request, code 0, with RESULT_OK and data is handled; a cancelled pick
        // changes nothing, including the style selection.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 0) {
                // The pending count becomes current and the style list is marked only now, so the
                // list never shows a count whose pictures were not delivered.
                mPictureNumber = mPendingPictureNumber;
                mStyleAdapter.setValue(mPictureNumber + "");
                data.getStringArrayListExtra("select_result");
                final ArrayList<CropBitmapItem> tmp = data.getParcelableArrayListExtra("select_result_with_crop");
                mOriginBitmaps.clear();
                Bitmap bitmap = null;
                for(int i = 0; i < tmp.size(); i++) {
                    CropBitmapItem item = tmp.get(i);
                    // A cropped item is read from its crop file and any other item from its
                    // original path.
                    bitmap = BitmapFactory.decodeFile(item.isCropped() ? item.getCropPath() : item.getPath());
                    // When file decoding fails and the item carries a content URI, the stream is
                    // decoded instead; try-with-resources closes the stream.
                    if(bitmap == null && item.getUri() != null) {
                        try (InputStream is = getContentResolver().openInputStream(item.getUri())) {
                            bitmap = BitmapFactory.decodeStream(is);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Pictures that still fail to decode are dropped, so fewer origin bitmaps than
                    // selected items can result.
                    if (bitmap == null) {
                        continue;
                    }
                    // Uncropped pictures are first scaled with mPictureDefaultWidth so they match
                    // the crop size; the disc effect also converts each picture through
                    // BitmapUtils.toDiscBitmap.
                    if (TextUtils.equals(mPictureEffectName, "picture_disc")) {
                        mOriginBitmaps.add(BitmapUtils.toDiscBitmap(item.isCropped() ? bitmap : BitmapUtils.scaleBitmap(bitmap, mPictureDefaultWidth)));
                    } else {
                        mOriginBitmaps.add(item.isCropped() ? bitmap : BitmapUtils.scaleBitmap(bitmap, mPictureDefaultWidth));
                    }
                }

                // The previews must be rebuilt first, since setLiEffectItem passes the preview
                // file paths that resetPreviewBitmap writes.
                resetPreviewBitmap();
                setLiEffectItem();
            }
        }
    }

    final void resetPreviewBitmap() {
        // Rebuilds all previews from the origin bitmaps with the current edge or shape, then
        // rewrites the numbered preview files.
        mPreviewBitmap.clear();
        for (int i = 0; i < mOriginBitmaps.size(); i++) {
            Bitmap bitmap = null;
            if (TextUtils.equals(mPictureEffectName, "picture_disc")) {
                bitmap = resetDiscPreviewBitmap(this, mOriginBitmaps.get(i), mEdgeType);
            } else if (TextUtils.equals(mPictureEffectName, "picture_paper") ||
                    TextUtils.equals(mPictureEffectName, "picture_bubbles") ||
                    TextUtils.equals(mPictureEffectName, "pendulums")) {
                // Shape 0 uses the round conversion instead of a mask image.
                if (mShape == 0) {
                    bitmap = BitmapUtils.toRoundBitmap(mOriginBitmaps.get(i), false);
                } else {
                    // The mask drawable is looked up by the shape value; a value with no item
                    // produces no preview for this picture.
                    PictureEffectSettingAdapter.Item item = getItemByValue(mShape + "", mShapeItems);
                    if (item != null) {
                        Bitmap shapeBitmap = BitmapFactory.decodeResource(this.getResources(), item.getImageID());
                        // The decoded resource is copied to ARGB_8888 so its alpha channel can act
                        // as the mask.
                        shapeBitmap = shapeBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap b2 = mOriginBitmaps.get(i);
                        
						// The output takes the picture's height and the mask's aspect ratio. For
						// example, a 270×270 picture with a 100×120 mask gives scale 2.25, a width
						// of 225 and a height of 270.
						float scale = (float) b2.getHeight() / (float)shapeBitmap.getHeight();
						int bWidth = (int) (scale * shapeBitmap.getWidth());
						int bHeight = b2.getHeight();

						bitmap = Bitmap.createBitmap(bWidth, bHeight, b2.getConfig());
                        Canvas canvas = new Canvas(bitmap);
                        Rect srcRect = new Rect();
                        Rect destRect = new Rect();
                        // This centres the crop horizontally; in the example dx is (270 - 225) / 2
                        // = 22, so columns 22 to 247 are kept. A mask wider than the picture gives
                        // a negative dx.
                        int dx = (b2.getWidth() - bWidth) / 2;
                        srcRect.set(dx, 0, dx + bWidth, b2.getHeight());
                        destRect.set(0, 0, bWidth, bHeight);
                        canvas.drawBitmap(b2, srcRect, destRect, null);
                        // keep only the part of the picture covered by the shape mask
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // DST_IN keeps the already drawn picture pixels and multiplies them by the
                        // mask's alpha, so the mask's colours never appear.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        srcRect.set(0, 0, shapeBitmap.getWidth(), shapeBitmap.getHeight());
                        destRect.set(0, 0, bWidth, bHeight);
                        canvas.drawBitmap(shapeBitmap, srcRect, destRect, paint);
                        canvas.setBitmap(null);
                    }
                }
            }
            // Null results (an unknown shape or edge value, or an effect name matched by none of
            // the branches) are skipped, so the preview list can be shorter than the origin list.
            if (bitmap != null) {
                mPreviewBitmap.add(bitmap);
            }
        }
        // The array is reallocated only when its length differs, and every slot is then
        // overwritten with the new preview paths.
        if (mPreviewPicturePaths == null || mPreviewPicturePaths.length != mPreviewBitmap.size()) {
            mPreviewPicturePaths = new String[mPreviewBitmap.size()];
        }
        // Files are named preview0.png, preview1.png and so on. They are kept separate from the
        // 0.png, 1.png files written on Done, so unsaved edits don't overwrite the saved previews.
        for (int i = 0; i < mPreviewBitmap.size(); i++) {
            String path = mPictureSavePath + File.separator + "preview" + i + ".png";
            mPreviewPicturePaths[i] = path;
            saveBitmap(mPreviewBitmap.get(i), path);
        }
    }

    public static Bitmap mergeBitmap(Bitmap b1, Bitmap b2, float scale, float squeezeRatio) {
       // The canvas grows by (1 + scale) times b1's size. For example, a 540×540 b1 with scale
       // 0.04 gives 561×561 (540 × 1.04 = 561.6, truncated); a negative scale is treated as 0.
       float finalWidthScale = Math.max(0f, scale) + 1;

       int bWidth = (int) (b1.getWidth() * finalWidthScale);
       int bHeight = (int) (b1.getHeight() * finalWidthScale);
       Bitmap bitmap = Bitmap.createBitmap(bWidth, bHeight, b1.getConfig());
       Canvas canvas = new Canvas(bitmap);

       // The squeeze is limited to the range 0 to 0.5. With squeeze 0.04, b1 is drawn at 518 px
       // (540 × 0.96, truncated) and offset by (561 - 518) / 2 = 21 px on each axis, so it sits
       // centred inside the frame.
       squeezeRatio = Math.min(Math.max(0f, squeezeRatio), 0.5f);

       float squeezeScale = 1f - squeezeRatio;
       int b1ScaleWidth = (int) (b1.getWidth() * squeezeScale);
       int b1ScaleHeight = (int) (b1.getHeight() * squeezeScale);
       int dx = (bWidth - b1ScaleWidth) / 2;
       int dy = (bHeight - b1ScaleHeight) / 2;
       Rect srcRect = new Rect();
       Rect destRect = new Rect();
       srcRect.set(0, 0, b1.getWidth(), b1.getHeight());
       destRect.set(dx, dy, b1ScaleWidth + dx, b1ScaleHeight + dy);
       canvas.drawBitmap(b1, srcRect, destRect, null);

       // The frame image b2 is stretched over the whole canvas and drawn after the picture, so its
       // opaque parts cover the picture's edge.
       srcRect.set(0, 0, b2.getWidth(), b2.getHeight());
       destRect.set(0, 0, bWidth, bHeight);
       canvas.drawBitmap(b2, srcRect, destRect, null);
       canvas.setBitmap(null);
       return bitmap;
   }

    public static Bitmap resetDiscPreviewBitmap(Context context, Bitmap bitmap, int edgeType) {
        Bitmap discPreviewBitmap = null;
        // Edge 0 returns a mutable copy of the unchanged picture, and edge 1 returns the picture
        // made round by BitmapUtils.toRoundBitmap with its second argument set to true.
        if (edgeType == 0) {
            discPreviewBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else if (edgeType == 1) {
            discPreviewBitmap = BitmapUtils.toRoundBitmap(bitmap, true);
        } else {
            // Edge values 2 to 13 use their list drawable as a frame; an unknown value returns
            // null.
            ArrayList<PictureEffectSettingAdapter.Item> items = getEdgeItems(context);
            PictureEffectSettingAdapter.Item item = getItemByValue("" + edgeType, items);
            if (item != null) {
                Bitmap b2 = BitmapFactory.decodeResource(context.getResources(), item.getImageID());
                b2 = b2.copy(Bitmap.Config.ARGB_8888, true);
                float scale;
                float squeezeRatio;
                // Each frame has its own enlargement and squeeze. Types 2, 6, 9, 11, 12 and 13 are
                // tuned, and every other frame gets a 1% enlargement with no squeeze.
                if (edgeType == 2) {
                    scale = 0.04f;
                    squeezeRatio = 0.04f;
                } else if (edgeType == 6) {
                    scale = 0.05f;
                    squeezeRatio = 0.04f;
                } else if (edgeType == 9) {
                    scale = 0.1f;
                    squeezeRatio = 0.06f;
                } else if (edgeType == 11 || edgeType == 12) {
                    scale = 0.02f;
                    squeezeRatio = 0.01f;
                } else if (edgeType == 13) {
                    scale = 0.04f;
                    squeezeRatio = 0.01f;
                } else {
                    scale = 0.01f;
                    squeezeRatio = 0f;
                }
                discPreviewBitmap = mergeBitmap(bitmap, b2, scale, squeezeRatio);
            }
        }
        return discPreviewBitmap;
    }


    private static void saveBitmap(Bitmap bitmap, String path) {
        OutputStream os = null;
        File file = new File(path);
        // The file is created first if missing. Failures here and below are only printed, so a
        // failed save leaves no file, or a partial one, without telling the caller.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Left empty so the back key neither saves nor closes the page.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel saves nothing and falls through to finish().
            case R.id.cancel:
                break;
            case R.id.done:
                StringBuilder stringBuilder = new StringBuilder();
                String splitString = ";";
                // Origin files are numbered from 0 and their paths joined with ';'; this is the
                // format onCreate splits on the next visit.
                for (int i = 0; i < mOriginBitmaps.size(); i++) {
                    String originPath = mPictureSavePath + File.separator + "origin" + i + ".png";
                    saveBitmap(mOriginBitmaps.get(i), originPath);
                    stringBuilder.append(originPath);
                    stringBuilder.append(splitString);
                }
                // With no origin bitmaps an empty string is stored, which onCreate reads as no
                // saved pictures.
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getMainPrefName(this), "pref_picture_effect_picture_path_origin_" + mPictureEffectName, stringBuilder.toString());
                stringBuilder = new StringBuilder();
                for (int i = 0; i < mPreviewBitmap.size(); i++) {
                    String previewPath = mPictureSavePath + File.separator + i + ".png";
                    saveBitmap(mPreviewBitmap.get(i), previewPath);
                    stringBuilder.append(previewPath);
                    stringBuilder.append(splitString);
                }
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getMainPrefName(this), "pref_photo_effect_name", mPictureEffectName);
                // The preview path list is replaced only when there are previews, so saving with
                // no pictures keeps the previously stored paths.
                if (mPreviewBitmap.size() > 0) {
                    PreferenceHelper.getInstance(this).putString(PreferenceHelper.getMainPrefName(this), "pref_picture_effect_picture_path_" + mPictureEffectName, stringBuilder.toString());
                }
                PreferenceHelper.getInstance(this).putInt(mDisplayScreen, PreferenceHelper.getMainPrefName(this), "pref_picture_effect_display_screen_" + mPictureEffectName);
                PreferenceHelper.getInstance(this).putInt(mEdgeType, PreferenceHelper.getMainPrefName(this), "pref_picture_effect_edge_" + mPictureEffectName);
                PreferenceHelper.getInstance(this).putInt(mPictureNumber, PreferenceHelper.getMainPrefName(this), "pref_picture_effect_picture_number_" + mPictureEffectName);
                PreferenceHelper.getInstance(this).putInt(mShape, PreferenceHelper.getMainPrefName(this), "pref_picture_effect_shape_" + mPictureEffectName);
                PreferenceHelper.getInstance(this).putInt(mSize, PreferenceHelper.getMainPrefName(this), "pref_picture_effect_size_paper" + mPictureEffectName);
                // The broadcast is limited to this app's own package and tells receivers that the
                // live effect changed.
                Intent intent = new Intent("action_change_live_effect_item");
                intent.setPackage(this.getPackageName());
                intent.putExtra("extra_tab", mTab);
                sendBroadcast(intent);

                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Both views are null-checked because they are assigned only after the storage branch of
        // onCreate.
        if (mJalraRoSurfaceView != null) {
            mJalraRoSurfaceView.destroy();
        }
        if (mJalraRoGLSurfaceView != null) {
            mJalraRoGLSurfaceView.destroy();
        }
    }

    @Override
    protected final void onPause() {
        // The surface views are paused before super.onPause and resumed after super.onResume.
        mJalraRoSurfaceView.onPause();
        mJalraRoGLSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        mJalraRoSurfaceView.onResume();
        mJalraRoGLSurfaceView.onResume();
    }

    public final void setLiEffectItem() {
        JalraRoItem jalraRoItem = null;
        float scale = 1.0f;
        // A new preview item is built on every call. The particle item copies the count of the
        // current item, while the cradle item needs no count.
        if (mCurrentJalraRoItem instanceof PictureParticleItem) {
            String effectName = mCurrentJalraRoItem.getName();
            // Sizes 0, 1 and 2 map to scales 0.8, 1.0 and 1.2; any other size keeps the default
            // 1.0.
            int pictureParticleNumber = ((PictureParticleItem) mCurrentJalraRoItem).getCount();
            PictureParticleItem item = new PictureParticleItem(0, 0, pictureParticleNumber, true, effectName);
            jalraRoItem = item;
            item.setPicturePaths(mPreviewPicturePaths);
            if (mSize == 0) {
                scale = 0.8f;
            } else if (mSize == 1) {
                scale = 1.0f;
            } else if (mSize == 2) {
                scale = 1.2f;
            }
            item.setScale(scale);
            // Only for the -1 random-picture choice does the particle item receive the random flag
            // and the edge type.
            if (mPictureNumber == -1) {
                item.setRandomPicture();
                item.setEdgeType(mEdgeType);
            }
        } else if (mCurrentJalraRoItem instanceof NewtonCradleItem) {
            String effectName = mCurrentJalraRoItem.getName();
            NewtonCradleItem item = new NewtonCradleItem(0, 0, effectName, true);
            jalraRoItem = item;
            item.setPicturePaths(mPreviewPicturePaths);
            if (mSize == 0) {
                scale = 0.8f;
            } else if (mSize == 1) {
                scale = 1.0f;
            } else if (mSize == 2) {
                scale = 1.2f;
            }
            item.setScale(scale);
        } else {
            // Effects that are neither particle nor cradle items leave the current preview
            // unchanged.
            return;
        }
        // Both surface views get the same new item, replacing whatever item they showed before.
        mJalraRoSurfaceView.setJalraRoItem(jalraRoItem);
        mJalraRoGLSurfaceView.setJalraRoItem(jalraRoItem);
    }
}
