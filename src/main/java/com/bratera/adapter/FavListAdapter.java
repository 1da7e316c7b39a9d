/*
 * Shows a list of CJsonFav records, each row giving the group name and the content in two text
 * views. Callers supply data through updateList, which replaces or appends to the adapter's own
 * list and then asks the attached list view to redraw. getView then binds rows from that list,
 * reusing row views through a holder cached in each row's tag.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonFav;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表适配器
 * 
 */

public class FavListAdapter extends BaseAdapter {
	/**
	 * Only updateList changes this list, and addAll copies the caller's element references into
	 * it, so later changes to the caller's list do not show here.
	 */
	private List<CJsonFav> items = new ArrayList<CJsonFav>();
	private Context context;
	private LayoutInflater inflater;

	public FavListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Mode 1 clears and refills the list, and mode 2 appends only a non-null, non-empty list. Any
	 * other mode changes nothing but still triggers a redraw.
	 */
	public void updateList(List<CJsonFav> item, int operte) {
		switch (operte) {
		case 1:
			items.clear();
			items.addAll(item);
			break;
		case 2:
			if (item != null && item.size() > 0) {
				items.addAll(item);
			}
			break;

		default:
			break;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavListViewHolder holder = null;
		// A new row is inflated only when the list view has none to reuse, and the holder stored
		// in its tag saves repeated findViewById lookups on later binds.
		if (convertView == null) {
			holder = new FavListViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_fav_list_item, null);
			holder.contentText=(TextView) convertView.findViewById(R.id.fav_content_tv);
			holder.typeText=(TextView) convertView.findViewById(R.id.fav_type_tv);
			convertView.setTag(holder);
		} else {
			holder = (FavListViewHolder) convertView.getTag();
		}
		holder.typeText.setText(items.get(position).getGROUPNAME());
		holder.contentText.setText(items.get(position).getCONTENT());
		return convertView;
	}

	static class FavListViewHolder {
		private TextView contentText;
		private TextView typeText;
	}

}
