/*
 * Inflates a guide page layout into this LinearLayout and offers chainable setters that fill its
 * image, title, description and button. Each constructor stores the context and then calls init,
 * which looks up the child views that every setter relies on. Each setter returns this so calls
 * can be chained, and does nothing if its view was not found in the layout.
 */
package com.aries.launcher.fullscreendisplay.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

public class GuideView extends LinearLayout {

    private TextView mButtomText;//按钮文字

    private ImageView mImageView;//引导图像

    private TextView mTextView1;

    private TextView mTextView2;

    /**
     * Kept from construction so that init can inflate the layout with it.
     */
    private Context mContext;

    public GuideView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * The layout is inflated with this view as parent and attached to it, so findViewById can then
     * find the four children. An id missing from the layout leaves its field null, and the setters
     * check for that.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.fullscreen_display_guide, this);
        mImageView = (ImageView) findViewById(R.id.guide_image);
        mTextView1 = (TextView) findViewById(R.id.guide_text1);
        mTextView2 = (TextView) findViewById(R.id.guide_text2);
        mButtomText = (TextView) findViewById(R.id.guide_button);
    }


    /**
     * 设置按钮背景颜色
     *
     * @param color
     * @return
     */
    public GuideView setButtomBackgroundColor(int color) {
        if (mButtomText != null) {
            mButtomText.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * 设置按钮文字及颜色
     *
     * @param res
     * @param color
     * @return
     */
    public GuideView setButtomText(int res, int color) {
        // res is a string resource id, but color is a color int rather than a color resource id,
        // because it goes straight to setTextColor.
        if (mButtomText != null) {
            mButtomText.setText(res);
            mButtomText.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置介绍文字内容及颜色
     *
     * @param res
     * @param color
     * @return
     */
    public GuideView setDesText(int res, int color) {
        // Fills the second text view; setTitleText fills the first.
        if (mTextView2 != null) {
            mTextView2.setText(res);
            mTextView2.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置图片
     *
     * @param resid
     * @return
     */
    public GuideView setImage(int resid) {
        if (mImageView != null) {
            mImageView.setImageResource(resid);
        }
        return this;
    }

    /**
     * 设置图片
     *
     * @param bitmap
     * @return
     */
    public GuideView setImageBitmap(Bitmap bitmap) {
        // Replaces any image set earlier through setImage, and the reverse is also true.
        if (mImageView != null) {
            mImageView.setImageBitmap(bitmap);
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @param res
     * @param color
     * @return
     */
    public GuideView setTitleText(int res, int color) {
        if (mTextView1 != null) {
            mTextView1.setText(res);
            mTextView1.setTextColor(color);
        }
        return this;
    }
}
