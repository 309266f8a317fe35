/*
 * Supplies sticky section headers for a list adapter. Each row's header text comes from
 * getHeaderString, which subclasses override. That text fills the header view and is folded into a
 * numeric id, so adjacent rows with equal text share one header. getPositionByHeaderId maps an id
 * back to the first row carrying it.
 */
package pp.library.CustomView.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pp.library.NormalAdapter;
import pp.library.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BaseStichyListHeadersAdapter extends NormalAdapter implements
		StickyListHeadersAdapter {
	/**
	 * Built once from the constructor's context so getHeaderView does not create an inflater per
	 * call.
	 */
	private LayoutInflater inflater;

	public BaseStichyListHeadersAdapter(Context context, ArrayList mDatas) {
		super(context, mDatas);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// Only a fresh view is inflated and has its TextView looked up; a recycled view reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.layout_normal_header,
					parent, false);
			holder.text = convertView.findViewById(R.id.tvText);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		String headerString = getHeaderString(position);
		holder.text.setText(headerString);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		String header = getHeaderString(position);
		long headerId = 0;
		// A null or empty header yields id 0, so with the default getHeaderString every row falls
		// under one header.
		int length = header == null ? 0 : header.length();
		for (int i = 0; i < length; i++) {
			// Folds character codes in base 65536, so "A" gives 65 and "AB" 65*65536+66; headers of
			// up to four characters never share an id.
			headerId = headerId * 65536 + header.charAt(i);
		}
		return headerId;
	}

	public int getPositionByHeaderId(long headerId) {
		// Scans from the top and returns the first match, or -1 when no row has that id.
		for (int i = 0; i < getCount(); i++) {
			long hid = getHeaderId(i);
			if (hid == headerId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 该适配器继承者需要重写这个分隔标题字符的方法。以行位置为参数，
	 * 使用BaseStichyListHeadersAdapter的getPositionByHeaderId 可以得出该标题在列表中所在的位置。
	 * 
	 * @param position
	 * @return
	 */
	public String getHeaderString(int position) {
		// Returning null here makes getHeaderId return 0 for every row.
		return null;
	}

	public class HeaderViewHolder {
		public TextView text;
	}
}
