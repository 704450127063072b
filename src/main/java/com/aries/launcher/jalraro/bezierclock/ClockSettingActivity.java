/*
 * Edits the clock live effect: it loads color, size and position from default shared preferences,
 * shows a JalraRoSurfaceView preview and pushes every change straight into that preview's
 * BezierClock. The values live in fields as a working copy and are written through
 * PreferenceHelper only when Done is pressed, after which a broadcast announces the changed
 * effect. Cancel closes without saving and the back key does nothing, so the two buttons are the
 * way out. The preview pauses, resumes and is destroyed with the activity.
 */
package com.aries.launcher.jalraro.bezierclock;

import app.effect.JalraRoHelper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.liveEffect.JalraRoItem;
import com.aries.launcher.liveEffect.JalraRoItemHelper;
import com.aries.launcher.liveEffect.JalraRoSurfaceView;
import com.aries.launcher.jalraro.PictureEffectSettingAdapter;
import com.aries.launcher.views.GridView;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;

import java.util.ArrayList;

import prefs.PreferenceHelper;

public class ClockSettingActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Tab index sent as extra_tab with the change broadcast.
	 */
	public static final int DEFAULT_TAB = 0;
	/**
	 * mColor, mSize and the position fields are the working copy: changes reach the preview at
	 * once but preferences only in onClick for Done.
	 */
	int mColor;

	JalraRoSurfaceView mJalraRoSurfaceView;

	private View mDone;
	private View mCancel;

	private GridView mGridView;
	float mPositionX;
	float mPositionY;
	int mSize;
	private RecyclerView mSizeRv;
	private PictureEffectSettingAdapter mSizeAdapter;
	private ArrayList<PictureEffectSettingAdapter.Item> mSizeItems;

	private SeekBar mPositionXSB;
	private SeekBar mPositionYSB;
	/**
	 * Preset swatch colors, read by grid cell index.
	 */
	static final int[] DEFAULT_COLORS = {
			0xffff0000, 0xffffff2e, 0xff31ff31, 0xff27ffff, 0xff2f27ff,
			0xffff7200, 0xffff5d5d, 0xffff22fe, 0xff000000, 0xff565656,
			0xffffffff, 0xff001285};

	@Override
	protected final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout extends under the status and navigation bars, made transparent below;
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
		setContentView(R.layout.activity_clock_setting);

		// Same keys and defaults as the BezierClock constructor reads, so the controls start where
		// the preview does.
		mColor = PreferenceManager.getDefaultSharedPreferences(ClockSettingActivity.this).getInt("pref_live_effect_clock_color", 0xffffffff);
		mSize = PreferenceManager.getDefaultSharedPreferences(ClockSettingActivity.this).getInt("pref_live_effect_clock_size", 1);
		mPositionX = PreferenceManager.getDefaultSharedPreferences(ClockSettingActivity.this).getFloat("pref_live_effect_clock_position_x", 0);
		mPositionY = PreferenceManager.getDefaultSharedPreferences(ClockSettingActivity.this).getFloat("pref_live_effect_clock_position_y", 0);

		mSizeItems = new ArrayList<>();
		String mSizeSmall = getResources().getString(R.string.picture_effect_size_small);
		// Item data strings 0, 1 and 2 are the size codes setSize takes; the click listener parses
		// them back to int.
		PictureEffectSettingAdapter.Item mSizeSmallItem = new PictureEffectSettingAdapter.Item(R.drawable.ic_size_small, mSizeSmall, "0");
		mSizeItems.add(mSizeSmallItem);
		String mSizeMedium = getResources().getString(R.string.picture_effect_size_medium);
		PictureEffectSettingAdapter.Item mSizeMediumItem = new PictureEffectSettingAdapter.Item(R.drawable.ic_size_medium, mSizeMedium, "1");
		mSizeItems.add(mSizeMediumItem);
		String mSizeLarge = getResources().getString(R.string.picture_effect_size_large);
		PictureEffectSettingAdapter.Item mSizeLargeItem = new PictureEffectSettingAdapter.Item(R.drawable.ic_size_large, mSizeLarge, "2");
		mSizeItems.add(mSizeLargeItem);

		// The current size goes to the adapter in the same string form as the item data.
		mSizeAdapter = new PictureEffectSettingAdapter(mSize + "", mSizeItems);
		mSizeAdapter.setOnItemClickListener(new PictureEffectSettingAdapter.OnItemClickListener() {
			@Override
			public final boolean onItemClick(String data) {
				// Clicks arrive after onCreate, by which time mJalraRoSurfaceView is assigned.
				mSize = Integer.parseInt(data);
				mJalraRoSurfaceView.getBezierClock().setSize(mSize);
				return true;
			}
		});

		mJalraRoSurfaceView = findViewById(R.id.rgb_view);
		mGridView = findViewById(R.id.grid_view);
		mSizeRv = findViewById(R.id.recyclerview_size);
		mPositionXSB = findViewById(R.id.sb_position_x);
		mPositionYSB = findViewById(R.id.sb_position_y);
		mDone = findViewById(R.id.done);
		mCancel = findViewById(R.id.cancel);

		// Clock is the name BezierClockItem registers, so the preview runs this effect.
		final JalraRoItem lei = JalraRoItemHelper.getItemByName("Clock");
		mJalraRoSurfaceView.setJalraRoItem(lei);

		// The bar runs 0 to 100 for the 0 to 1 position fraction; 0.37 gives progress 37, and the
		// cast drops any finer part.
		mPositionXSB.setMax(100);
		mPositionXSB.setProgress((int) (mPositionX * 100));
		// The listener is attached after setProgress, so restoring the saved value does not call
		// into the preview.
		mPositionXSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Dividing by 100.0f keeps the fraction; integer division would give only 0 or 1.
				mPositionX = progress / 100.0f;
				mJalraRoSurfaceView.getBezierClock().setPositionX(mPositionX);
			}

			@Override
			public final void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public final void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Same mapping and ordering as the X bar.
		mPositionYSB.setMax(100);
		mPositionYSB.setProgress((int) (mPositionY * 100));
		mPositionYSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mPositionY = progress / 100.0f;
				mJalraRoSurfaceView.getBezierClock().setPositionY(mPositionY);
			}

			@Override
			public final void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public final void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Four columns hold the three size items on one row.
		mSizeRv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
		mSizeRv.setAdapter(mSizeAdapter);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int layoutWidth = dm.widthPixels;
		Utilities.pxFromDp(100f, dm);
		// Each color cell is 42dp, converted to pixels for the current density.
		int buttonWidth = Utilities.pxFromDp(42f, dm);

		// Two rows of six give exactly the 12 cells the loop fills, and the grid height is two
		// cells.
		mGridView.setRowAndColumn(2, 6);
		((LinearLayout.LayoutParams) mGridView.getLayoutParams()).height = buttonWidth * 2;
		mGridView.removeAllViews();

		// Cells 0 to 10 show preset swatches; the last cell opens a color picker.
		for(int i = 0; i < 12; i++) {
			View item = getLayoutInflater().inflate(R.layout.colors_item, null, false);
			ImageView colorImageView = (ImageView) item.findViewById(R.id.image);
			if(i == 11) {
				colorImageView.setImageDrawable(getResources().getDrawable(R.drawable.color_add));
				colorImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						// The picker starts from white and shows an alpha slider, so the chosen
						// color can include an alpha value.
						ColorPickerDialog colorPickerDialog = new ColorPickerDialog(ClockSettingActivity.this, Color.WHITE);
						colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
							@Override
							public final void onColorChanged(int color) {
								// Each picked color is applied to the preview live and saved only
								// on Done.
								mColor = color;
								mJalraRoSurfaceView.getBezierClock().setClockColor(mColor);
							}
						});
						colorPickerDialog.setAlphaSliderVisible(true);
						colorPickerDialog.setHexValueEnabled(false);
						colorPickerDialog.show();
					}
				});
			} else {
				int mDefaultColor = DEFAULT_COLORS[i];
				colorImageView.setImageDrawable(new ColorDrawable(mDefaultColor));
				// An effectively final copy of i lets each anonymous listener keep its own index.
				final int index = i;
				colorImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						mColor = DEFAULT_COLORS[index];
						mJalraRoSurfaceView.getBezierClock().setClockColor(mColor);
					}
				});
			}
			mGridView.addView(item);
		}
		mDone.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// Done persists all four working values and announces the change; Cancel leaves stored
		// preferences as they were.
		switch(view.getId()) {
			case R.id.done:
				// Marks Clock as the selected live effect before its settings are saved.
				JalraRoHelper.setJalraRoName(ClockSettingActivity.this, "Clock");
				PreferenceHelper.getInstance(ClockSettingActivity.this).putInt(mColor, PreferenceHelper.getPrefsName(ClockSettingActivity.this), "pref_live_effect_clock_color");
				PreferenceHelper.getInstance(ClockSettingActivity.this).putInt(mSize, PreferenceHelper.getPrefsName(ClockSettingActivity.this), "pref_live_effect_clock_size");
				PreferenceHelper.getInstance(ClockSettingActivity.this).putFloat(PreferenceHelper.getPrefsName(ClockSettingActivity.this), "pref_live_effect_clock_position_x", mPositionX);
				PreferenceHelper.getInstance(ClockSettingActivity.this).putFloat(PreferenceHelper.getPrefsName(ClockSettingActivity.this), "pref_live_effect_clock_position_y", mPositionY);

				// The second setPackage call replaces the first, so delivery is limited to that
				// package name.
				Intent i = new Intent("action_change_live_effect_item");
				i.setPackage(getPackageName());
				i.putExtra("extra_tab", ClockSettingActivity.DEFAULT_TAB).setPackage("aries.horoscope.launcher");
				sendBroadcast(i);
				finish();
				break;
			case R.id.cancel:
				finish();
				break;
		}
	}

	/**
	 * Empty body without a super call, so the back key does not close the screen.
	 */
	@Override
	public final void onBackPressed() {
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Guards against the view never having been assigned.
		if(mJalraRoSurfaceView != null) {
			mJalraRoSurfaceView.destroy();
		}
	}

	@Override
	protected final void onPause() {
		super.onPause();
		// The preview pauses and resumes together with the activity.
		mJalraRoSurfaceView.onPause();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		mJalraRoSurfaceView.onResume();
	}
}
