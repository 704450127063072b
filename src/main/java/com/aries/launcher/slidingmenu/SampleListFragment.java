/*
 * Hosts a list of BaseContainer views inside a fragment and passes destroy and sliding-menu
 * open/close events on to each of them. onCreate must run first, because it stores the activity as
 * mContext and creates the empty mItemList that every other method reads. SampleAdapter serves the
 * containers as rows, moving each container into a recycled row layout. Only in landscape do
 * onActivityCreated and notifyChange tell the adapter that its data changed.
 */
package com.aries.launcher.slidingmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import aries.horoscope.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class SampleListFragment extends Fragment {

	private Context mContext;
	private List<BaseContainer> mItemList;
	private boolean isLandscape = false;
    private SampleAdapter adapter = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new SampleAdapter(); 
		// isLandscape is computed once here, and notifyChange relies on this cached value, so a
		// later rotation is not seen until onActivityCreated runs again.
		isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; 
		if (isLandscape) { 
		    if (adapter == null) { 
		        adapter = new SampleAdapter(); 
		    } 
		    adapter.notifyDataSetChanged(); 
		} 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover calls made before onCreate has built the list.
		if (mItemList != null) {
			for (BaseContainer base : mItemList) {
				base.onDestroy();
			}
		}
	}

	public void onSlidMenuClosed() {
		if (mItemList != null) {
			for (BaseContainer base : mItemList) {
				base.onSlidMenuClosed();
			}
		}
	}

	public void onSlidMenuOpened() {
		if (mItemList != null) {
			for (BaseContainer base : mItemList) {
				base.onSlidMenuOpened();
			}
		}
	}
	
	public void notifyChange() { 
        if (isLandscape) {
            if (adapter == null) { 
                adapter = new SampleAdapter();
            }
            adapter.notifyDataSetChanged();
        }
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mItemList = new ArrayList<BaseContainer>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	public class SampleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so an id follows the row slot rather than the
			// container in it.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.slidingmenu_list_item, null);
			}
			try {
				// A view can have only one parent, so the row is emptied and the container's
				// previous parent is cleared before addView; any failure is logged and the row is
				// returned as it stands.
				BaseContainer item = (BaseContainer) mItemList.get(position);
				((ViewGroup) convertView).removeAllViews();
				if (item.getParent() != null) {
					((ViewGroup) item.getParent()).removeAllViews();
				}
				((ViewGroup) convertView).addView(item);
			} catch (Exception e) {
				Log.e("SampleListFragment", "Could not add container to row " + position, e);
			}
			notifyChange(); 
			return convertView;
		}
	}
	
}
