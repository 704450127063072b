/*
 * Shows a choice between the current system wallpaper and a bundled recommended image, as two
 * phone frames, two labels and two checkboxes. onFinishInflate looks up the child views, loads
 * both images through initdate, and then draws the initial selection with updateUI. Clicks on a
 * frame, label or checkbox set mCheckedWhich and call updateUI again, which restyles both frames
 * and sets the background from the chosen image. Completing the ripple on the check button acts on
 * the current selection, for example by installing the recommended image as wallpaper.
 */
package com.aries.launcher.wallpaperrecommendation;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.util.AppUtil;
import com.aries.launcher.util.UIUtils;
import com.aries.launcher.views.RippleView;
import com.welrovan.theme.store.util.StoreWallpapers;

import app.effect.JalraRoHelper;
import app.helper.AppUtils;
import app.wallpaper.util.ToastUtils;

import java.lang.ref.WeakReference;

public class WallpaperRecommendationView extends RelativeLayout implements
        Insettable, View.OnClickListener {
    private RelativeLayout mBackground;
    private ImageView mIvNowPic;

    private RelativeLayout mNowPic;
    private RelativeLayout mRecommendPic;

    private View mRecommendText;
    private View mCurrentText;

    private RippleView mCheck;
    private TextView mSkip;

    private LinearLayout wallpaperRecommendCurrent;
    private ImageView ivWallpaperRecommend;

    private CheckBox mCheckBox1,mCheckBox2;

    private LinearLayout llBottom;
    private int mAppliedBottomMargin;
    View brother;

    WeakReference<Launcher> mLauncher;


    public WallpaperRecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Selection state, either "recommend" or "now"; it starts as "recommend", so the first
     * updateUI in onFinishInflate shows the recommended image selected.
     */
    String mCheckedWhich = "recommend";
    Context mContext;
	private Drawable mDrawableRecommend;
	/**
	 * Current system wallpaper; it stays null when initdate skips reading it or none is returned,
	 * and setViewBackground then clears the background.
	 */
	private Bitmap now;
	


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mBackground = (RelativeLayout) findViewById(R.id.wallpaper_recommend_terms);
        mIvNowPic = (ImageView) findViewById(R.id.wallpaper_recommend_now_pic_iv);

        mNowPic = (RelativeLayout) findViewById(R.id.wallpaper_recommend_now_pic);
        mRecommendPic = (RelativeLayout) findViewById(R.id.wallpaper_recommend_recommend_pic);

        mRecommendText = findViewById(R.id.recommend_text);
        mCurrentText = findViewById(R.id.current_text);

        mCheck = (RippleView) findViewById(R.id.wallpaper_recommend_check);
        mSkip = (TextView) findViewById(R.id.wallpaper_recommend_skip);
        llBottom=(LinearLayout) findViewById(R.id.wallpaper_recommend_bottom);

        wallpaperRecommendCurrent=(LinearLayout) findViewById(R.id.wallpaper_recommend_current);
        ivWallpaperRecommend=(ImageView) findViewById(R.id.iv_wallpaper_recommend);

        mCheckBox1=(CheckBox) findViewById(R.id.checkbox1);
        mCheckBox2=(CheckBox) findViewById(R.id.checkbox2);

        // initdate must run before updateUI, because it fills now and mDrawableRecommend, which
        // setViewBackground reads.
        initdate();
        
        updateUI();
        mNowPic.setOnClickListener(this);
        mRecommendPic.setOnClickListener(this);

		mCheck.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (TextUtils.equals(mCheckedWhich, "recommend")) {
					if (Utilities.IS_3D_LAUNCHER) {
						// In 3D mode the recommended wallpaper is saved through the helper, and
						// favorite shortcuts are bound only if the launcher is still reachable
						// through the weak reference.
						WallpaperRecommendHelper.saveWallpaper3d(mContext);
						Launcher launcher = mLauncher.get();
						if (launcher != null) {
							brother.setVisibility(VISIBLE);
							AppUtil.bindFavoriteShortcut(launcher);
						}
						throw null;
					} else {
						//save
						PointF point=StoreWallpapers.getScreenSize(getResources(), (WindowManager) LauncherApplication.getContext().getSystemService(Context.WINDOW_SERVICE));
						Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper_recommend);
						StoreWallpapers.scaleToFit(bitmap, point, null);
						StoreWallpapers.setWallpaper(LauncherApplication.getContext(), bitmap, point);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							StoreWallpapers.setWallpaperForTarget(LauncherApplication.getContext(), bitmap, point, WallpaperManager.FLAG_LOCK);
						}
						StoreWallpapers.sendWallpaperSizeBroadcast(LauncherApplication.getContext());
						if (Utilities.IS_NOTE_LAUNCHER) {
							throw null;
						}
						ToastUtils.logEventWithType(LauncherApplication.getContext(), "wallpaper_recommend",
								"use_recommend_wallpaper");
					}
				} else if (TextUtils.equals(mCheckedWhich, "now")) {
					if (Utilities.IS_3D_LAUNCHER) {
						// Choosing "now" in 3D mode clears the preview picture URLs before the
						// shortcuts are bound.
						AppUtils.clearPicPreUrls(mContext);
						Launcher launcher = mLauncher.get();
						if (launcher != null) {
							brother.setVisibility(VISIBLE);
							AppUtil.bindFavoriteShortcut(launcher);
						}
					}
					throw null;
                }
			}
		});

        mSkip.setOnClickListener(this);
        wallpaperRecommendCurrent.setOnClickListener(this);
        mCheckBox1.setOnClickListener(this);
        mCheckBox2.setOnClickListener(this);
        mCurrentText.setOnClickListener(this);
        mRecommendText.setOnClickListener(this);
	}

	/**
	 * Keeps the left strip of the bitmap: a mutable ARGB_8888 copy is cut from (0,0) at full
	 * original height, with the width clamped to the source width so that createBitmap is never
	 * asked for a region past the right edge.
	 */
	private Bitmap cropBitMap(Bitmap bitmap,int height, int width)
    {
        int originWidth = bitmap.getWidth();  
    	int originHeight = bitmap.getHeight(); 
    	if (width>originWidth) {
    		width=originWidth;
		}
    
    	/* create new bitmap */  
    	return Bitmap.createBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true),0,0,width,originHeight);  
    }


	private void setViewBackground() {
		RelativeLayout mTarget;

		Drawable mDrawable = null;
		// Every branch targets mBackground. For "now", a missing wallpaper bitmap sets a null
		// background, which removes any earlier one. In 3D mode the recommend choice leaves the
		// background as it was.
		if (TextUtils.equals(mCheckedWhich, "now")) {
			mTarget = mBackground;
			if (now != null) {
				mDrawable = new BitmapDrawable(now);
			}
		} else if (TextUtils.equals(mCheckedWhich, "recommend")) {
			if (Utilities.IS_3D_LAUNCHER) {
				return;
			}
			mTarget = mBackground;
			mDrawable =  mDrawableRecommend;
        } else {
            return;
        }

        mTarget.setBackground(mDrawable);
	}

	private void updateUI() {
        // The selected frame gets the larger 152x321 dp params, 1 dp side padding and the selected
        // drawable, while the other gets 150x320 dp and 0.5 dp padding; the two branches swap
        // these.
        LinearLayout.LayoutParams mNowPicPams = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 152), UIUtils.dip2px(getContext(), 321));
        LinearLayout.LayoutParams mRecommendPicPams = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 150), UIUtils.dip2px(getContext(), 320));
        if (TextUtils.equals(mCheckedWhich, "now")) {
            mNowPic.setLayoutParams(mNowPicPams);
            mNowPic.setPadding(UIUtils.dip2px(getContext(), 1), mNowPic.getPaddingTop(), UIUtils.dip2px(getContext(), 1), mNowPic.getPaddingBottom());

            mRecommendPic.setLayoutParams(mRecommendPicPams);
            mRecommendPic.setPadding(UIUtils.dip2px(getContext(), 0.5f), mRecommendPic.getPaddingTop(), UIUtils.dip2px(getContext(), 0.5f), mRecommendPic.getPaddingBottom());

            mNowPic.setBackground(getResources().getDrawable(R.drawable.guide_phone_model_sel));
            mRecommendPic.setBackground(getResources().getDrawable(R.drawable.guide_phone_model));
           
            mRecommendText.setAlpha(0.5f);
            mCurrentText.setAlpha(1f);

            // Both boxes are set explicitly because a CheckBox toggles itself on click; resetting
            // them here keeps exactly one checked, so tapping an already checked box does not
            // leave it unchecked.
            mCheckBox1.setChecked(true);
            mCheckBox2.setChecked(false);
            
            if (Utilities.IS_3D_LAUNCHER) {
            	AppUtils.clearPicPreUrls(mContext);
			}
            setViewBackground();

		} else if (TextUtils.equals(mCheckedWhich, "recommend")){
            mNowPic.setLayoutParams(mRecommendPicPams);
            mNowPic.setPadding(UIUtils.dip2px(getContext(), 0.5f), mNowPic.getPaddingTop(), UIUtils.dip2px(getContext(), 0.5f), mNowPic.getPaddingBottom());

            mRecommendPic.setLayoutParams(mNowPicPams);
            mRecommendPic.setPadding(UIUtils.dip2px(getContext(), 1), mRecommendPic.getPaddingTop(), UIUtils.dip2px(getContext(), 1), mRecommendPic.getPaddingBottom());
            
            mNowPic.setBackground(getResources().getDrawable(R.drawable.guide_phone_model));
            mRecommendPic.setBackground(getResources().getDrawable(R.drawable.guide_phone_model_sel));

            mRecommendText.setAlpha(1f);
            mCurrentText.setAlpha(0.5f);
            
            mCheckBox1.setChecked(false);
            mCheckBox2.setChecked(true);

            setViewBackground();
            // In 3D mode, selecting recommend saves the 3D wallpaper every time, including during
            // the initial updateUI call.
            if (Utilities.IS_3D_LAUNCHER) {
            	WallpaperRecommendHelper.saveWallpaper3d(mContext);
            }
        }
    }

	public void initdate() {
		// When ATLEAST_OREO_MR1 holds and the permission is not granted, the current wallpaper is
		// not read: a placeholder layout is shown instead and now stays null.
		if (Utilities.ATLEAST_OREO_MR1
				&& !JalraRoHelper.isPermissionGranted(LauncherApplication.getContext())) {
			mIvNowPic.setImageResource(R.drawable.guide_wallpaper_default);
			mIvNowPic.setVisibility(View.GONE);
			wallpaperRecommendCurrent.setVisibility(View.VISIBLE);	
		} else {
			//界面加载图片
			mIvNowPic.setVisibility(View.VISIBLE);
			wallpaperRecommendCurrent.setVisibility(View.GONE);
			now = StoreWallpapers.getWallpaperBitmap(LauncherApplication.getContext());
			if (now != null) {
				mIvNowPic.setImageBitmap(now);
			}
		}
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper_recommend);
		int windowWidth=getResources().getDisplayMetrics().widthPixels;
        int windowHeight=getResources().getDisplayMetrics().heightPixels;
        int height=bitmap.getHeight();
        // The width matches the screen's aspect ratio at the bitmap's full height: on a 1080x1920
        // screen, a 2000 px tall bitmap gives 1080*2000/1920 = 1125 px, which cropBitMap clamps if
        // the bitmap is narrower.
        int width=(int) ((float) windowWidth * height / windowHeight);
        //RelativeLayout刷新recommend背景图片
		Bitmap recommendBitmap=cropBitMap(bitmap, height, width);
		mDrawableRecommend=new BitmapDrawable(recommendBitmap);
        //刷新 推荐 imageview 图片
		int markeHeight= (int) Utilities.pxFromDp(286f, getResources().getDisplayMetrics());
        int markeWidth= (int) Utilities.pxFromDp(149f, getResources().getDisplayMetrics());
        int markeBitmapHeight=bitmap.getHeight();
        // The same idea applies to the 149x286 dp thumbnail: a 2000 px tall bitmap yields about
        // 2000*149/286, or 1041 px, of width, largely independent of density because both sides
        // convert by the same factor.
        int markeBitmapWidth=(int) ((float) markeWidth * markeBitmapHeight / markeHeight);
		ivWallpaperRecommend.setImageBitmap(cropBitMap(bitmap, markeBitmapHeight, markeBitmapWidth));
	}

	// Keep the bottom bar above the navigation bar
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final int systemBottomMargin = Utilities.getNavBarHeight(getResources());
		final boolean hasSystemBottomMargin = Utilities.hasNavBar(getResources());
		// Applied only when a navigation bar is reported with a non-zero height. The height is
		// added to the existing margin once, and adjusted on later attaches.
		if (hasSystemBottomMargin && systemBottomMargin != 0) {
			if (this.llBottom != null) {
				MarginLayoutParams params = (MarginLayoutParams) this.llBottom.getLayoutParams();
				// Example: a 126 px navigation bar adds 126 on the first attach and records it; a
				// later attach with the same height adds 0, and one with 100 px subtracts 26.
				params.bottomMargin += systemBottomMargin - mAppliedBottomMargin;
				mAppliedBottomMargin = systemBottomMargin;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();	
	}

	@Override
	public void setInsets(Rect insets) {

	}




	@Override
	public void onClick(View v) {
		// checkbox1 maps to the current wallpaper and checkbox2 to the recommended one, matching
		// the checked states that updateUI sets.
		switch (v.getId()) {
            case R.id.wallpaper_recommend_now_pic:
            case R.id.current_text:
                mCheckedWhich = "now";
                updateUI();
                break;
            case R.id.wallpaper_recommend_recommend_pic:
            case R.id.recommend_text:
            case R.id.checkbox2:
                mCheckedWhich = "recommend";
                updateUI();
                break;
            case R.id.checkbox1:
                mCheckedWhich = "now";
                updateUI();
                break;
            case R.id.wallpaper_recommend_skip:
                throw null;
            case R.id.wallpaper_recommend_current:
                throw null;
            default:
                break;
        }
	}
}
