/*
 * Draws a row of filled circles, one per ViewPager page, with the current page's dot in its own
 * color and radius. Radii and colors come from layout attributes, and nothing is drawn until
 * setViewPager supplies a page count. The horizontal start offset and vertical center are set by
 * onMeasure or setViewPager, whichever runs once both a count and a measured width exist. onDraw
 * lays the dots out from those values, and a page-change listener moves the selection and requests
 * a redraw.
 */
package com.aries.launcher.fingerslideanim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.media.IndicatorMath;
import android.support.v4.media.SpreadMath;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aries.launcher.R;

public class CalteZaPageIndicator extends View 
{
	/**
	 * -1 means no ViewPager is attached yet; onDraw and the layout step in onMeasure both skip
	 * their work while it holds.
	 */
	private int mNumbers = -1;
	private float mNormalRadius;
	private float mSelectRadius;
	private float mInterVal;
	private Paint mPaint;
	private int mWidth;
	private int mHeight;
	private int mPosition = -1;
	private int mSelectColor;
	private int mNormalColor;
	private float startX;
	private float centerY;

    public CalteZaPageIndicator(Context context,@Nullable AttributeSet attrs) 
    {
        this(context,attrs,0);
    }

    public CalteZaPageIndicator(Context context,@Nullable AttributeSet attrs,int defStyleAttr) 
    {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalteZaPageIndicator);

        // The fallbacks are raw pixels, because getDimension hands its default back unchanged
        // instead of converting it from dp.
        mSelectRadius = typedArray.getDimension(R.styleable.CalteZaPageIndicator_mfSelectRadius,10);
        mNormalRadius = typedArray.getDimension(R.styleable.CalteZaPageIndicator_mfNormalRadius,8);
		// The gap between neighboring dots is 1.5 normal diameters, so the default 8px radius
		// gives a 24px gap.
		mInterVal = mNormalRadius * 2 * 1.5f;
        mSelectColor = typedArray.getColor(R.styleable.CalteZaPageIndicator_mfSelectColor,Color.BLUE);
        mNormalColor = typedArray.getColor(R.styleable.CalteZaPageIndicator_mfNormalColor,Color.GRAY);
		typedArray.recycle();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setAntiAlias(true);
    }

    @Override
    protected final void onDraw(Canvas canvas) 
	{
        super.onDraw(canvas);
		if (mNumbers == -1) 
			return;
		
		for (int index = 0; index < mNumbers; index++) 
		{
			// Centers are one gap plus one normal diameter apart; with radius 8 and gap 24 the
			// first center is at startX+32 and the second at startX+72. The selected dot keeps
			// this center even when its radius differs.
			float circleX = startX + mInterVal * (index+1) + mNormalRadius + mNormalRadius * 2 * index;
			float radius = 0;
			if (mPosition == index) 
			{
				mPaint.setColor(mSelectColor);
				radius = mSelectRadius;
			}
            else 
			{
				mPaint.setColor(mNormalColor);
				radius = mNormalRadius;
			}
			canvas.drawCircle(circleX, centerY, radius, mPaint);
		}
    }
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only an EXACTLY spec is honored; any other mode gives 30px width and 0 height, so
		// wrap_content leaves the row invisible.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : 30/*default width*/,              
							 heightMode == MeasureSpec.EXACTLY ? heightSize : 0/*default height*/); 

		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		if (mNumbers != -1) 
		{
			// horizontal offset of the first dot slot
			float remaining = SpreadMath.leftOver(mNumbers, mNormalRadius, 2.0F, mWidth);
			// The count passed is one more than the dot count; onDraw puts one gap before each
			// dot.
			startX = IndicatorMath.sideMargin(mNumbers + 1, mInterVal, remaining, 2.0F);
			centerY = mHeight / 2f;
		}
	}
    public final void setViewPager(ViewPager viewPager) 
	{
        // Both checks fail fast, so the pager must already have its adapter when this is called.
        if (viewPager == null)
			throw new NullPointerException("viewPager can't be null");
		
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) 
			throw new NullPointerException("viewPager's adapter can't be null");

		mNumbers = adapter.getCount();
		// mWidth stays 0 until the first measure; in that case the offsets are left for onMeasure
		// to compute.
		if (mWidth != 0) 
		{
			float remaining = SpreadMath.leftOver(mNumbers, mNormalRadius, 2.0F, mWidth);
			startX = IndicatorMath.sideMargin(mNumbers + 1, mInterVal, remaining, 2.0F);
			centerY = mHeight / 2f;
		}
		// Page 0 is marked selected on attach, whatever item the pager is currently showing.
		mPosition = 0;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

				@Override
				public void onPageSelected(int p1)
				{
					// Only the settled page is tracked and scroll progress is ignored, so the
					// highlight jumps instead of sliding.
					mPosition = p1;
					invalidate();
				}

				@Override
				public void onPageScrollStateChanged(int state)
				{
				}
			});
	}
}
