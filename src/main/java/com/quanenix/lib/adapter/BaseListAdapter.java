/*
 * Holds the rows in an ArrayList, and each change through replaceItems or removeItem calls
 * notifyDataSetChanged. Subclasses provide getView using the stored context and inflater. getItem
 * returns null at or past the end, and getItemId always returns 0.
 */
package com.quanenix.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected ArrayList<T> items = new ArrayList<T>();
	
	public  BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int pos) {
		if(items.size() <= pos) {
			return null;
		}
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
	
	/**
	 * Copies the given elements into the adapter's own list. A null argument leaves the list
	 * empty.
	 */
	public void replaceItems(List<T> modelList) {
		items.clear();
		if(modelList != null) {
			items.addAll(modelList);
		}
		notifyDataSetChanged();
	}
	
	public void removeItem(T item) {
		if(null != item) {
			items.remove(item);
			notifyDataSetChanged();
		}
	}

}
