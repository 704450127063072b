/*
 * Lets the user rename a launcher icon and change its picture, then broadcasts the result back to
 * the launcher. The launcher opens it through startActivity with the icon's id, title, current and
 * original bitmaps and component, and onCreate reads those extras and fills a grid of shape
 * templates. Template clicks mask the current picture with a shape, the reset cell restores the
 * original, and new pictures or icon-pack icons arrive through onActivityResult. All of these
 * update appIcon together with the shared icon, tempBitmap and isReset fields. Pressing OK reads
 * whatever appIcon shows, sends it in a broadcast and then finishes.
 */
package com.aries.launcher;

import theme.ThemeResolver;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.compat.UserHandleCompat;
import com.aries.launcher.graphics.LauncherIcons;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import config.FeatureFlags;

public class EditInfoActivity extends ToolbarActivity implements View.OnClickListener, TextView.OnEditorActionListener,
    View.OnFocusChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * Launcher item id, echoed back unchanged in the OK broadcast; -1 when the extra is missing.
   */
  private long id;
  private String title;
  /**
   * Working bitmap that setAddIconBase and selectTemplate draw from; every new picture or pack
   * icon replaces it.
   */
  private Bitmap icon;
  /**
   * Original icon, shown again by resetIcon and sent on OK after a reset.
   */
  private Bitmap originIcon;
  private EditText editIconName;
  private ImageView appIcon;
  private Button editCancel;
  private Button editOK;
  private CheckBox mCheckBox;
  private InputMethodManager mInputMethodManager;
  private RecyclerView TemplateList;
  private final ArrayList<Integer> mDatas = new ArrayList<>();
  private TemplateListAdapter mTemplateListAdapter;
  /**
   * True when opened from the workspace; together with isShortcut it decides whether mCheckBox is
   * shown.
   */
  private boolean isWorkspace = false;
  private boolean isApplyInDrawer = false;
  /**
   * Set by resetIcon and cleared whenever another picture or template replaces the icon; on OK it
   * selects originIcon, and it is also sent to the receiver.
   */
  private boolean isReset = false;
  private CheckBox mAddIconBase;
  /**
   * White-backed copy built by setAddIconBase; selectTemplate masks this instead of tempBitmap
   * while isAddIconBase is set.
   */
  Bitmap tempIconBase;
  boolean isAddIconBase = false;
  /**
   * Path of the PNG used by the picture flow; startCropForUri sets it before the crop starts, and
   * changeIconResultSecond needs it set.
   */
  private String tempFile;
  /**
   * Unmasked current picture without the white base; templates and unchecking the base box start
   * from it, so applying template after template never stacks masks.
   */
  private Bitmap tempBitmap;
  private ComponentName mComponentName;
  private Intent.ShortcutIconResource mShortcutIconResource;
  private boolean isShortcut;
  /**
   * Grid position of the applied template, or -1 for none; the adapter shows its check mark only
   * at this position.
   */
  private int mSelectPosition = -1;
  /**
   * Tint per grid row: the adapter uses colors[position / 4], so the 42 cells need indices 0 to
   * 10, one for each entry of this 11-entry array.
   */
  final int[] colors = new int[] {0xFF8284F2, 0xFF58A06E, 0xFFA8BB4A, 0xFFFF9D02, 0xFFD75756, 0xFFD76B4E, 0xFF775FE1,
      0xFF3A54C1, 0xFF58A06E, 0xFF8284F2, 0xFF58A06E};

  /**
   * Refuses text-selection action modes on the name field, so no copy/paste toolbar appears.
   */
  private final ActionMode.Callback mActionModeCallback = new EmptyActionModeCallback();

  /**
   * Registered in onCreate, which must run before pickImage launches it; the chosen Uri goes to
   * startCropForUri.
   */
  public ActivityResultLauncher<PickVisualMediaRequest> imagePick;

  /**
   * Handles two request codes: 16 is the crop started by startCropForUri, and 17 carries an
   * icon-pack icon as encoded image bytes under package_icon.
   */
  @Override
  public final void onActivityResult(
    int requestCode,
    int resultCode,
    Intent intent
  ) {
    Bitmap bit = null;
    if (resultCode == RESULT_OK) {
      // 裁剪 - 设置 - PNG 返回
      if (requestCode == 16) {
        if (intent != null) {
          Uri uri = intent.getData();
          try {
            Bundle extras = intent.getExtras();
            // Present because the crop intent asked for return-data; when it is absent, bit stays
            // null and changeIconResultSecond works from the Uri instead. A missing extras bundle
            // throws here, and the catch drops the result.
            Object o = extras.get("data");
            if (o instanceof Bitmap) {
              bit = (Bitmap) o;
            }
            changeIconResultSecond(uri, bit);
          } catch (Exception e) {}
        }
        // 图标包 - 返回图标
      } else if (requestCode == 17) {
        if (intent != null) {
          byte[] bis = intent.getByteArrayExtra("package_icon");
          try {
            // A missing extra leaves bis null, the length read throws, and the catch keeps the
            // icon as it was.
            bit = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            icon = bit;
            tempBitmap = icon;
            appIcon.setImageBitmap(bit);
            // The pack's icon replaces the reset one, so OK sends it rather than the original.
            isReset = false;
            // The pack icon has no white base, so the base flag and box are cleared to match.
            isAddIconBase = false;
            if (mAddIconBase.isChecked()) {
              mAddIconBase.setChecked(false);
            }
          } catch (Exception e) {}
        }
      }
    // 裁剪 - 取消
    } else if (requestCode == 16 && tempUri != null) {
      try {
        changeIconResultSecond(tempUri, null);
      } catch (Exception e) {e.printStackTrace();}
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  /**
   * Reads the launch extras, wires the views and grid, and registers the image picker; initDate
   * must fill mDatas before the adapter is attached, because getItemCount reads it.
   */
  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.edit_info_act);
    editIconName = findViewById(R.id.edit_icon_name);
    appIcon = findViewById(R.id.info_icon);
    editCancel = findViewById(R.id.edit_cancel);
    editOK = findViewById(R.id.edit_ok);
    mCheckBox = findViewById(R.id.checkbox);
    mAddIconBase = findViewById(R.id.checkbox2);
    View bottomContent = findViewById(R.id.bottom_content);
    if (bottomContent != null)
      getBottomPaddingViews().add(bottomContent);
    TemplateList = (RecyclerView) findViewById(R.id.template_list);
    // Four columns, matching the adapter's per-row tint index position / 4.
    TemplateList.setLayoutManager(new GridLayoutManager(this, 4));
    mInputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);

    Intent intent = getIntent();
    id = intent.getLongExtra("icon_id", -1);
    icon = intent.getParcelableExtra("icon_bitmap");
    originIcon = intent.getParcelableExtra("origin_bitmap");
    title = intent.getStringExtra("icon_title");
    mComponentName = intent.getParcelableExtra("component_name");
    PackageManager mPackageManager = this.getPackageManager();
    try {
      String packageName = mComponentName != null ? mComponentName.getPackageName() : null;
      if (mComponentName != null) {
        ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageName,
          PackageManager.GET_META_DATA);
        mPackageManager.getApplicationLabel(applicationInfo).toString();
      }
    } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}

    isWorkspace = intent.getBooleanExtra("launcher_state", false);
    mShortcutIconResource = intent.getParcelableExtra("icon_resource");
    isShortcut = intent.getBooleanExtra("is_shortcut", false);
    // tempBitmap starts as the launch icon, so templates and the white base first apply to it.
    tempBitmap = icon;
    appIcon.setImageBitmap(tempBitmap);
    editIconName.setText(title);
    // mCheckBox is shown only for workspace items that are not shortcuts; when it is hidden, the
    // add-base box loses its right margin and sits alone.
    if (isWorkspace && !isShortcut) {
      mCheckBox.setVisibility(View.VISIBLE);
    } else {
      mCheckBox.setVisibility(View.GONE);
      LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      linearParams.rightMargin = 0;
      mAddIconBase.setLayoutParams(linearParams);
    }
    initDate();
    mTemplateListAdapter = new TemplateListAdapter(this);
    TemplateList.setAdapter(mTemplateListAdapter);
    mTemplateListAdapter.setOnItemClickListener(new TemplateItemClickListener(this, 1));
    mCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
    editCancel.setOnClickListener(this);
    editOK.setOnClickListener(this);
    mAddIconBase.setOnCheckedChangeListener(new AddIconBaseCheckedListener(this));

    editIconName.setOnFocusChangeListener(this);
    editIconName.setSelectAllOnFocus(true);
    editIconName.setOnEditorActionListener(this);
    editIconName.setCustomSelectionActionModeCallback(mActionModeCallback);
    // Adds no-suggestions and word capitalisation to the layout's input type rather than replacing
    // it.
    editIconName.setInputType(editIconName.getInputType()
      | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    editIconName.setFocusableInTouchMode(true);

    // registerForActivityResult has to be called before the activity is started, which is why it
    // sits in onCreate.
    imagePick = registerForActivityResult(
      new ActivityResultContracts.PickVisualMedia(),
      uri -> startCropForUri(this, uri));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  /**
   * Done on the keyboard only hides it and consumes the event; other actions fall through to
   * default handling.
   */
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    final boolean isDone = actionId == EditorInfo.IME_ACTION_DONE;
    if (isDone) {
      mInputMethodManager.hideSoftInputFromWindow(editIconName.getWindowToken(), 0);
      return true;
    }
    return false;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus)
      mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  public final void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * Request code 1 launches the picker once the first permission is granted; a denial or an empty
   * result does nothing.
   */
  @Override
  public final void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 1: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          pickImage(this);
        }
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  /**
   * Called by the launcher; the extra keys written here must match those onCreate reads.
   */
  public static void startActivity(
    Launcher launcher,
    long id,
    String title,
    Bitmap icon,
    Bitmap originIcon,
    ComponentName componentName,
    boolean isWorkspace,
    Intent.ShortcutIconResource shortcutIconResource,
    boolean isShortcut
  ) {
    Intent intent = new Intent(launcher, EditInfoActivity.class);
    intent.putExtra("icon_id", id);
    intent.putExtra("icon_title", title);
    intent.putExtra("icon_bitmap", icon);
    intent.putExtra("origin_bitmap", originIcon);
    intent.putExtra("icon_resource", shortcutIconResource);
    intent.putExtra("component_name", componentName);
    intent.putExtra("launcher_state", isWorkspace);
    intent.putExtra("is_shortcut", isShortcut);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    launcher.startActivity(intent);
  }

  /**
   * Fills the grid in a fixed order that the adapter depends on: index 0 is the reset cell, 1 to
   * 39 are shape templates, then the icon-pack cell and last the picture cell, 42 entries in all.
   */
  private void initDate() {
    mDatas.add(R.drawable.template_0);
    mDatas.add(R.drawable.edit_info_1);
    mDatas.add(R.drawable.edit_info_2);
    mDatas.add(R.drawable.edit_info_3);
    mDatas.add(R.drawable.edit_info_4);
    mDatas.add(R.drawable.edit_info_5);
    mDatas.add(R.drawable.edit_info_6);
    mDatas.add(R.drawable.edit_info_7);
    mDatas.add(R.drawable.edit_info_8);
    mDatas.add(R.drawable.edit_info_9);
    mDatas.add(R.drawable.edit_info_10);
    mDatas.add(R.drawable.edit_info_11);
    mDatas.add(R.drawable.edit_info_12);
    mDatas.add(R.drawable.edit_info_13);
    mDatas.add(R.drawable.edit_info_14);
    mDatas.add(R.drawable.edit_info_15);
    mDatas.add(R.drawable.edit_info_16);
    mDatas.add(R.drawable.edit_info_17);
    mDatas.add(R.drawable.edit_info_18);
    mDatas.add(R.drawable.edit_info_19);
    mDatas.add(R.drawable.edit_info_20);
    mDatas.add(R.drawable.edit_info_21);
    mDatas.add(R.drawable.edit_info_22);
    mDatas.add(R.drawable.edit_info_23);
    mDatas.add(R.drawable.edit_info_24);
    mDatas.add(R.drawable.edit_info_25);
    mDatas.add(R.drawable.edit_info_26);
    mDatas.add(R.drawable.edit_info_27);
    mDatas.add(R.drawable.edit_info_28);
    mDatas.add(R.drawable.edit_info_29);
    mDatas.add(R.drawable.edit_info_30);
    mDatas.add(R.drawable.edit_info_31);
    mDatas.add(R.drawable.edit_info_32);
    mDatas.add(R.drawable.edit_info_33);
    mDatas.add(R.drawable.edit_info_34);
    mDatas.add(R.drawable.edit_info_35);
    mDatas.add(R.drawable.edit_info_36);
    mDatas.add(R.drawable.edit_info_37);
    mDatas.add(R.drawable.edit_info_38);
    mDatas.add(R.drawable.edit_info_39);
    mDatas.add(R.drawable.icon_pack);
    mDatas.add(R.drawable.select_pic);
  }
  /**
   * Cancel finishes without sending anything; OK broadcasts the trimmed title and the shown
   * bitmap, then finishes; any other view returns without finishing.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.edit_cancel:
        break;
      case R.id.edit_ok:
        Intent intent = new Intent();
        intent.putExtra("icon_id", id);
        intent.putExtra("icon_title", editIconName.getText().toString().trim());
        Drawable db = appIcon.getDrawable();
        Bitmap bit = null;
        // 重置后若没有自定义图标记录，则发回原始图标
        boolean needReSet = isReset;
        // getValue is keyed by package and class name; any non-null entry switches from originIcon
        // to the bitmap currently shown.
        if (isReset && mComponentName != null) {
          String pkg = mComponentName.getPackageName();
          String cls = mComponentName.getClassName();
          ChangeIconPreference mChangeIconPreference = ChangeIconPreference.getInstance(this);
          String value = mChangeIconPreference.getValue(pkg, cls);
          if (value != null) {
            needReSet = false;
          }
        }
        if (needReSet) {
          bit = originIcon;
        } else if (db instanceof BitmapDrawable) {
          bit = ((BitmapDrawable) db).getBitmap();
        } else if (db instanceof StateListDrawable) {
          // A state list is read through its current state, which must be a BitmapDrawable for the
          // cast to hold.
          bit = ((BitmapDrawable) db.getCurrent()).getBitmap();
        }
        intent.putExtra("icon_bitmap", bit);
        // setPackage limits delivery to receivers in the named package, which match on the action
        // string.
        intent.putExtra("component_name", mComponentName)
          .putExtra("isApplyInDrawer", isApplyInDrawer)
          .putExtra("isReset", isReset)
          .putExtra("is_shortcut", isShortcut)
          .setAction("aries.horoscope.launcher_editinfo_action")
          .setPackage("aries.horoscope.launcher")
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendBroadcast(intent);
        break;
      default:
        return;
    }
    finish();
  }

  /**
   * Uri of the picture sent to the cropper, kept so that a cancelled crop can still use it.
   */
  private Uri tempUri = null;

  /**
   * Turns a crop result into the new icon. With a bitmap it only saves it as PNG to tempFile; with
   * just a Uri it copies the picture to tempFile, centre-crops it to app_icon_size and redraws it
   * into a FeatureFlags-sized bitmap; with neither it decodes tempFile. A null result shows a
   * toast; otherwise the icon fields, the view and the base box are updated.
   */
  private void changeIconResultSecond(Uri uri, Bitmap bitmap) {
    if (bitmap != null) {
      File f;
      try {
        f = new File(tempFile);
        if (f.exists()) {
          f.delete();
        }
        f.createNewFile();
      } catch (Exception e) {f = null; bitmap = null;}
      try (FileOutputStream out = new FileOutputStream(f)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (Exception ignored) {}
    } else if (uri != null) {
      int size = (int) getResources().getDimension(R.dimen.app_icon_size);
      Bitmap srcBitmap = null;
      File f = null;
      try {
        f = new File(tempFile);
        if (f.exists()) {
          f.delete();
        }
        f.createNewFile();
        if (bitmap == null) {
          // Copies the picture through the content resolver in 4 KB chunks, since the Uri need not
          // be a file path; decodeFile then reads the copy.
          try (InputStream crop = getContentResolver().openInputStream(uri);
               OutputStream fos = new FileOutputStream(f)) {
            byte[] buf = new byte[1024 * 4];
            int len;
            while ((len = crop.read(buf)) > 0) {
              fos.write(buf, 0, len);
            }
            fos.flush();
          }
          bitmap = BitmapFactory.decodeFile(tempFile);
          try {
            srcBitmap = bitmap;
            int srcWidth = srcBitmap.getWidth();
            int srcHeight = srcBitmap.getHeight();

            // Centre-crop scale: taking the larger ratio makes both sides at least size. Example:
            // size 144 and a 300x200 source give max(0.48, 0.72) = 0.72, a 216x144 image, dx = 36
            // and dy = 0, so 36 px are cut from each side.
            float scale = Math.max(size * 1f / srcWidth, size * 1f / srcHeight);
            float dx = (srcWidth * scale - size) / 2f;
            float dy = (srcHeight * scale - size) / 2f;
            // At scale 1 the decoded bitmap is kept as decoded.
            if (scale != 1.0f) {
              Matrix matrix = new Matrix();
              matrix.setScale(scale, scale);
              matrix.postTranslate(-dx, -dy);

              bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
              bitmap.setDensity(srcBitmap.getDensity());

              Canvas canvas = new Canvas(bitmap);
              canvas.drawBitmap(srcBitmap, matrix, null);
            }
          } catch (Exception e) {
            bitmap = srcBitmap;
            e.printStackTrace();
          }
        }
      } catch (Exception e) {e.printStackTrace();}
      // Copy or decode failed: decode straight from the Uri's path, scaled to size.
      if (bitmap == null) {
        try {
          bitmap = ThemeResolver.decodeScaledBitmap(size, size, uri.getPath());
        } catch (Exception e) {e.printStackTrace();}
      }
      if (bitmap != null) {
        Drawable drawable = new BitmapDrawable(bitmap);
        // The shared canvas and the saved bounds are static FeatureFlags objects, so all drawing
        // on them here happens under this lock.
        synchronized (FeatureFlags.sharedCanvas) {
          // -1 marks the icon sizes as not yet loaded.
          if (FeatureFlags.iconWidth == -1) {
            FeatureFlags.loadIconSize(this);
          }
          int textureWidth = FeatureFlags.iconWidth;
          int textureHeight = FeatureFlags.iconHeight;
          if (drawable instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) drawable;
            painter.setIntrinsicWidth(textureWidth);
            painter.setIntrinsicHeight(textureHeight);
          } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap rawBitmap = bitmapDrawable.getBitmap();
            // A bitmap with no density gets the display metrics as its target, so its intrinsic
            // size follows the screen's scaling.
            if (rawBitmap != null && rawBitmap.getDensity() == Bitmap.DENSITY_NONE) {
              bitmapDrawable.setTargetDensity(this.getResources().getDisplayMetrics());
            }
          }
          int sourceWidth = drawable.getIntrinsicWidth();
          int sourceHeight = drawable.getIntrinsicHeight();
          if (sourceWidth > 0 && sourceHeight > 0) {

            // Fits the drawable inside the icon box while keeping its shape. Example: a 100x100
            // box and a 200x100 source give ratio 2, so the height shrinks to 50; a square source
            // leaves the box unchanged.
            final float ratio = (float) sourceWidth / sourceHeight;

            // 保持原图宽高比
            if (sourceWidth > sourceHeight) {
              textureHeight = (int) (textureWidth / ratio);
            } else if (sourceHeight > sourceWidth) {
              textureWidth = (int) (textureHeight * ratio);
            }
          }

          int bitmapWidth = FeatureFlags.bitmapWidth;
          int bitmapHeight = FeatureFlags.bitmapHeight;
          Bitmap.Config c = Bitmap.Config.ARGB_8888;

          Bitmap endBitmap = null;
          try {
            // An allocation failure is swallowed, which leaves the result null and leads to the
            // invalid-file toast.
            endBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, c);
          } catch (Error e) {}
          Canvas canvas = FeatureFlags.sharedCanvas;
          canvas.setBitmap(endBitmap);
          // Centres the fitted drawable in the output bitmap; for example, a 120x120 bitmap and a
          // 100x50 texture give left 10 and top 35.
          int left = (bitmapWidth - textureWidth) / 2;
          int top = (bitmapHeight - textureHeight) / 2;
          try {
            // The drawable's bounds are saved and restored around the draw, and the canvas is
            // detached from endBitmap afterwards so the shared canvas keeps no reference to it.
            Rect oldBounds = FeatureFlags.savedBounds;
            oldBounds.set(drawable.getBounds());
            drawable.setBounds(left, top, left + textureWidth, top + textureHeight);
            canvas.save();
            canvas.scale(1f, 1f, bitmapWidth / 2, bitmapHeight / 2);
            drawable.draw(canvas);
            canvas.restore();
            drawable.setBounds(oldBounds);
            canvas.setBitmap(null);
          } catch (Exception e) {}
          bitmap = endBitmap;
        }
      }
    } else {
      // Neither bitmap nor Uri: fall back to whatever was last saved at tempFile.
      bitmap = ThemeResolver.decodeBitmapFile(tempFile);
    }
    if (bitmap == null) {
      Toast.makeText(this, R.string.invalid_file, Toast.LENGTH_SHORT).show();
    } else {
      // Both icon and tempBitmap take the picture, so later templates and the white base start
      // from it.
      icon = bitmap;
      tempBitmap = bitmap;
      appIcon.setImageBitmap(tempBitmap);
      // The picked picture replaces the reset icon, so OK sends it rather than the original.
      isReset = false;
      // The picture has no white base yet, so the flag and the box are cleared; unchecking the box
      // also fires its change listener.
      isAddIconBase = false;
      if (mAddIconBase.isChecked()) {
        mAddIconBase.setChecked(false);
      }
    }
  }

  /**
   * Recorded here and sent as isApplyInDrawer when OK is pressed.
   */
  public static void setApplyInDrawer(EditInfoActivity activity, boolean applyInDrawer) {
    activity.isApplyInDrawer = applyInDrawer;
  }

  /**
   * Checking draws the shown icon at 80% over a white square and displays that; unchecking shows
   * tempBitmap again. The source is read back from appIcon, so an applied template gets the base
   * too.
   */
  public static void setAddIconBase(EditInfoActivity activity, boolean checked) {
    activity.isAddIconBase = checked;
    if (checked) {
      Drawable db = activity.appIcon.getDrawable();
      if (db instanceof BitmapDrawable) {
        db = activity.appIcon.getDrawable();
        activity.icon = ((BitmapDrawable) db).getBitmap();
      } else if (db instanceof StateListDrawable) {
        db = db.getCurrent();
        activity.icon = ((BitmapDrawable) db).getBitmap();
      }
      int width = activity.icon.getWidth();
      int height = activity.icon.getHeight();
      Bitmap.createBitmap(activity.icon.getWidth(), activity.icon.getHeight(), activity.icon.getConfig());
      Bitmap bit = Bitmap.createBitmap(width, height, activity.icon.getConfig());
      bit.eraseColor(Color.WHITE);
      Paint paint = new Paint();
      paint.setColor(0xFF424242);
      paint.setAntiAlias(true);
      Canvas c = new Canvas(bit);
      c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      c.drawARGB(0, 0, 0, 0);
      c.save();

      float fraction = 0.8f;
      float is = activity.icon.getWidth() * fraction;
      int dst_left = 1;
      // Example: a 100 px icon scales to 80 px, giving dst_left = 10 so it spans 10 to 90; the
      // same offset is used on both axes.
      if (is < bit.getWidth()) {// 小于目标的宽高，需要居中
        dst_left = (int) ((bit.getWidth() - is) / 2);
      }
      c.translate(dst_left, dst_left);
      c.scale(fraction, fraction);
      c.drawBitmap(activity.icon, 0, 0, paint);
      c.restore();
      activity.appIcon.setImageBitmap(bit);
      // Kept so that selectTemplate can mask the based icon while the box stays checked.
      activity.tempIconBase = bit;
      c.setBitmap(null);
    } else {
      activity.appIcon.setImageBitmap(activity.tempBitmap);
    }
  }

  /**
   * Continues the picture flow once the picker returns a Uri; a null Uri, from a dismissed picker,
   * does nothing.
   */
  public static void startCropForUri(EditInfoActivity activity, Uri uri) {
    if (uri == null) return;
    uri.toString();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
    String path = KKStoreTabHostActivity.storagePath + File.separator + "launcher_aries";
    // A timestamp down to the second names the PNG that changeIconResultSecond later writes or
    // reads.
    activity.tempFile = path + "/launcher_" + simpleDateFormat.format(new Date()) + ".png";
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    // Asks a cropper for a square crop of app_icon_size as PNG, returned inline through
    // return-data; the result arrives as request 16.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);

    int size = (int) activity.getResources().getDimension(R.dimen.app_icon_size);
    intent.putExtra("outputX", size);
    intent.putExtra("outputY", size);
    intent.putExtra("scale", true);
    intent.putExtra("outputFormat", "PNG");
    intent.putExtra("return-data", true);
    // Lets the cropper read the picked Uri.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // Saved before starting, so that onActivityResult can fall back to the uncropped picture.
    activity.tempUri = uri;
    // If no activity handles the crop action, the start throws, the stack trace is printed and the
    // icon stays as it was.
    try {
      activity.startActivityForResult(intent, 16);
    } catch (Exception e) {e.printStackTrace();}
  }

  /**
   * These static accessors let the adapter reach the activity's private state.
   */
  public static ComponentName getComponentName(EditInfoActivity activity) {
    return activity.mComponentName;
  }

  public static ArrayList getDatas(EditInfoActivity activity) {
    return activity.mDatas;
  }

  public static int getSelectPosition(EditInfoActivity activity) {
    return activity.mSelectPosition;
  }

  public static TemplateListAdapter getTemplateListAdapter(EditInfoActivity activity) {
    return activity.mTemplateListAdapter;
  }

  /**
   * The adapter calls this before acting on every cell click, so only resetIcon leaves isReset
   * set.
   */
  public static void clearIsReset(EditInfoActivity activity) {
    activity.isReset = false;
  }

  public static void clearSelectPosition(EditInfoActivity activity) {
    activity.mSelectPosition = -1;
  }

  /**
   * Applies the shape at position: picks the source, with or without the white base, scales it
   * about its centre, keeps only the pixels inside the template's shape and adds the launcher
   * badge. The result goes only to appIcon, so switching shapes always starts again from the
   * unmasked source.
   */
  public static void selectTemplate(EditInfoActivity activity, int position) {
    activity.icon = activity.isAddIconBase ? activity.tempIconBase : activity.tempBitmap;
    int lastPosition = activity.mSelectPosition;
    activity.mSelectPosition = position;
    if(activity.mTemplateListAdapter != null && lastPosition != position) {
      // Redraws the old and new cells so the check mark moves; clicking the same cell again skips
      // this.
      activity.mTemplateListAdapter.notifyItemChanged(lastPosition);
      activity.mTemplateListAdapter.notifyItemChanged(activity.mSelectPosition);
    }
    Bitmap template = BitmapFactory.decodeResource(activity.getResources(), activity.mDatas.get(position));
    // Default zoom is 1.2; when the first value from isIOSRuleAndScaleIcon is positive, its second
    // value replaces it.
    float scale = 1.2f;
    float israte[] = Utilities.isIOSRuleAndScaleIcon(activity.icon, 366);
    if (israte[0] > 0) {
      // 处理icon
      scale = israte[1];
    }

    Rect bounds = new Rect(0, 0, activity.icon.getWidth(), activity.icon.getHeight());
    BitmapDrawable bd = new BitmapDrawable(activity.icon);
    bd.setBounds(bounds);

    // Draw the scaled icon
    Bitmap bitmap = Bitmap.createBitmap(
      activity.icon.getWidth(),
      activity.icon.getHeight(),
      Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.save();
    // Zooming about the centre trims the icon's edges; for example, a 100 px icon at 1.2 draws 120
    // px and loses 10 px on each side.
    canvas.scale(scale, scale, bounds.width()/2, bounds.height()/2);
    bd.draw(canvas);
    canvas.restore();

    // Mask the icon with the template shape
    BitmapDrawable bdSrc = new BitmapDrawable(activity.getResources(), template);
    bdSrc.setBounds(bounds);
    Paint paint = bdSrc.getPaint();
    // DST_IN keeps the destination pixels scaled by the template's alpha, so transparent template
    // areas clear the icon.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    bdSrc.draw(canvas);

    BitmapDrawable bdSrc2 = new BitmapDrawable(bitmap);
    Bitmap iconb = LauncherIcons.createBadgedIconBitmap(
      bdSrc2,
      UserHandleCompat.myUserHandle().getUser(),
      activity.getApplicationContext(),
      23);
    activity.appIcon.setImageBitmap(iconb);
  }

  /**
   * Marks a reset, clears the white base, and puts back the original bitmap and the app's label.
   * Without originIcon only the flag and the box change; if the package can't be found, the
   * current title stays.
   */
  public static void resetIcon(EditInfoActivity activity) {
    activity.isReset = true;
    if (activity.mAddIconBase.isChecked()) {
      activity.mAddIconBase.setChecked(false);
    }
    try {
      if (activity.mShortcutIconResource != null) {
        LauncherIcons.createIconBitmap(activity.mShortcutIconResource, activity);
      }
      Bitmap orginalIcon = activity.originIcon;
      if (orginalIcon != null) {
        activity.appIcon.setImageBitmap(orginalIcon);
        activity.tempBitmap = orginalIcon;
        if (activity.mComponentName != null) {
          PackageManager packageManager = activity.getPackageManager();
          PackageInfo packageInfo = packageManager.getPackageInfo(
            activity.mComponentName.getPackageName(), 0);
          activity.editIconName.setText(packageInfo.applicationInfo.loadLabel(packageManager));
          activity.editIconName.setSelection(packageInfo.applicationInfo.loadLabel(packageManager).length());
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Images only; the chosen Uri reaches startCropForUri through the launcher registered in
   * onCreate.
   */
  public static void pickImage(EditInfoActivity activity) {
    activity.imagePick.launch(new PickVisualMediaRequest.Builder()
      .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
      .build());
  }
}
