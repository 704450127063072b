/*
 * Shows a paged grid of finger-animation items with a close button and a page indicator.
 * onFinishInflate builds pages of ten item views, wires them into the ViewPager, restores the
 * saved choice by its stored name and attaches the indicator. Clicking an item plays it on the
 * shared FingerSlideAnimView, shows its selection mark and saves its name, while the close button
 * only hides this view. items, imageViews and the item views' tags all use the same index.
 */
package com.aries.launcher.fingerslideanim;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.setting.data.SettingData;
import com.lib.jalraro.fingerslideanim.CalteZaItem;
import com.lib.jalraro.fingerslideanim.FingerSlideAnimView;

import java.util.ArrayList;

import prefs.PreferenceHelper;

public class CalteZaView extends FrameLayout implements 
	View.OnClickListener
{

	private CalteZaPageIndicator indicator;
	private LinearLayout llClose;
	private CalteZaPageAdapter adapter;
	private ArrayList<CalteZaItem> items;
	private ArrayList<ImageView> imageViews;
	private ViewPager viewPager;
	private int mPosition;
	private Launcher mLauncher;
	private boolean mEnable;

	public CalteZaView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CalteZaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mLauncher = Launcher.getLauncher(context);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.fl_item:
				// The tag set in onFinishInflate is this item's index into both items and
				// imageViews.
				int position = (int)view.getTag();
				FingerSlideAnimView anim = FingerSlideAnimView.instance;
				anim.setFingerItem(items.get(position), true);
				anim.startAnimation();
				// Shows the selection mark on the clicked item only and hides it on every other
				// item.
				for (int index = 0; index < imageViews.size(); index++)
					imageViews.get(index).setVisibility(position == index ? View.VISIBLE : View.GONE);
				// Item 0 is special: the finger animation is disabled and a random animation
				// resource is played, with false instead of true as the flag.
				if (position == 0)
				{
					mEnable = false;
					anim.setFingerItem(CalteZaItemHelper.getRandomAnimResource(), false);
					anim.startAnimation();
				}
				else mEnable = true;
				anim.setEnabled(mEnable);
				mPosition = position;
				Context context = getContext();
				String name = items.get(mPosition).getName();
				// The choice is stored by name, not index, and getCurrentPosition maps it back by
				// matching names.
				PreferenceHelper.getInstance(context).putString(PreferenceHelper.getMainPrefName(context), "pref_magic_finger_position_name", name);
				break;
				
			case R.id.ll_close:
				setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected final void onFinishInflate()
	{
		super.onFinishInflate();
		imageViews = new ArrayList<>();
		items = CalteZaItemHelper.getItems();
		adapter = new CalteZaPageAdapter();
		CalteZaPage page = null;
		for (int index = 0; index < items.size(); index++)
		{
			// A new page starts every ten items, so 23 items give pages starting at indexes 0, 10
			// and 20; the page made at index 0 keeps page non-null for addView.
			if (index % 10 == 0)
			{
				page = (CalteZaPage)LayoutInflater.from(getContext()).inflate(R.layout.magic_finger_page, null);
				page.setColumns();
				page.setRows();
				adapter.list.add(page);
			}
			View view = LayoutInflater.from(getContext()).inflate(R.layout.magic_finger_item, null);
			view.setTag(index);
			((ImageView)view.findViewById(R.id.iv_item)).setImageResource(items.get(index).getImageID());
			ImageView ivSelect = view.findViewById(R.id.iv_select);
			imageViews.add(ivSelect);
			view.setOnClickListener(this);
			page.addView(view);
		}
		viewPager = findViewById(R.id.viewPager);
		llClose = findViewById(R.id.ll_close);
		indicator = findViewById(R.id.indicator);

        llClose.setOnClickListener(this);
        viewPager.setAdapter(adapter);
		
		mPosition = getCurrentPosition();
		// Same rule as onClick: only position 0 counts as disabled.
		mEnable = mPosition != 0;
		for (int index=0;index<imageViews.size();index++)
			imageViews.get(index).setVisibility(mPosition == index ? View.VISIBLE : View.GONE);
		// Runs after setAdapter, because setViewPager throws when the pager has no adapter.
		indicator.setViewPager(viewPager);
	}
	/**
	 * Returns the index of the first item whose name equals the saved one, or 0 when no name
	 * matches.
	 */
	private int getCurrentPosition()
	{
		int position = 0;
		String name = SettingData.getPrefCalteZaPositionName(getContext());
		ArrayList<CalteZaItem> items = CalteZaItemHelper.getItems();
		for (int index = 0;index <items.size();index++)
		if (TextUtils.equals(items.get(index).getName(), name))
		{
			position = index;
			break;
		}
		return position;
	}

}
