/*
 * Holds the items shown by a list view and signals paging. appendToList, resetList and
 * appendToTopList change the list and notify the view, and the first two record the size of the
 * page just added. getView compares the position being drawn with the list end and the start of
 * that last page, calls the page listener, then hands drawing to the subclass's getExView. The
 * scroll state changes only through onScrollStateChanged, so the adapter must be registered as the
 * list's scroll listener for isIdle to change.
 */
package com.obnerel.android.core.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class AndroidBaseAdapter<T> extends BaseAdapter implements
		OnScrollListener {
	private List<T> mList = new LinkedList<T>();

	/**
	 * Size of the latest page set by appendToList, resetList or resetListOnly; appendToTopList
	 * leaves it unchanged.
	 */
	int lastPageSize = 0;

	int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	OnPageChangeListener onPageChangeListener;

	public void setOnPageChangeListener(
			OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * when load next page append data to bottom
	 */
	public void appendToList(List<T> originalData) {
		if (originalData != null) {
			lastPageSize = originalData.size();
			mList.addAll(originalData);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * reset list , so the data can be refresh
	 */
	public void resetList(List<T> datas) {
		// clear notifies the view once with an empty list before the new items are added and
		// notified again.
		clear();
		lastPageSize = datas.size();
		mList.addAll(datas);
		this.notifyDataSetChanged();
	}

	/**
	 * reset list , this method won't refresh the view ,usually used to save
	 * data
	 */
	public void resetListOnly(List<T> datas) {
		// clear still notifies the view that the list emptied; only the items added below go
		// unannounced.
		clear();
		lastPageSize = datas.size();
		mList.addAll(datas);
	}

	/**
	 * when startup ,load some data , append to top
	 */
	public void appendToTopList(List<T> appendInfoBeans) {
		if (appendInfoBeans != null) {
			// Inserting at index 0 keeps the given items in their order, above the existing ones.
			mList.addAll(0, appendInfoBeans);
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		if (mList == null) {
			mList = new LinkedList<T>();
		} else {
			mList.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * whether the adapter is idle status
	 */
	public boolean isIdle() {
		// Touch scrolling counts as idle as well, so only the fling state returns false.
		return AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == getScrollState()
				|| getScrollState() == OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		return position > mList.size() - 1 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * the method is made for loading next page
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Fires each time the last row is drawn, which can happen again when that row is redrawn.
		if ((position == this.getCount() - 1 && onPageChangeListener != null)) {
			onPageChangeListener.onPageBottom();
		}

		// Fires at the first row of the latest page: with 30 items and lastPageSize 10, drawing
		// position 20 calls onPageTop.
		if (position == this.getCount() - lastPageSize
				&& onPageChangeListener != null) {
			onPageChangeListener.onPageTop();
		}

		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView,
			ViewGroup parent);

	public int getScrollState() {
		return mScrollState;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Only stores the state; onScroll does nothing.
		if (mScrollState != scrollState) {
			mScrollState = scrollState;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
