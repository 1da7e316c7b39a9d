/*
 * Lists purchasable training products from an internal list that setItems replaces as a whole.
 * Rows are recycled through a ProductViewHolder tag, and every field is written on each bind,
 * using a fallback text or an empty string when the value is missing. As a result, a reused row
 * never shows stale data.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonProductBean;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
	
	private List<CJsonProductBean> items = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;

	public ProductAdapter(Context context) {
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

	public void setItems(List<CJsonProductBean> items){
		// The list is replaced only when the incoming one is non-empty and holds at least one item
		// not already present; otherwise the old items stay and the view is still notified.
		if(!this.items.containsAll(items) && items!=null && items.size()>0){
			this.items.clear();
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.activity_spparing_list_item,
					null);
			holder.trainNameTv = (TextView) convertView
					.findViewById(R.id.train_name_tv);
			holder.trainTypeTv = (TextView) convertView
					.findViewById(R.id.train_type_tv);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.price_value_tv);
			holder.priceUnitTv = (TextView)convertView.findViewById(R.id.price_unit_tv);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		
		if(items.get(position).getShopType()!= null && !"".equals(items.get(position).getShopType())){
			
			// ShopType must be a decimal integer string, since Integer.parseInt throws otherwise.
			// Codes 1 to 4 pick one of four fixed labels; any other number, like an empty or null
			// value, shows the no-name placeholder.
			switch (Integer.parseInt(items.get(position).getShopType())) {
			case 1:
				holder.trainNameTv.setText("陪练");
				break;
			case 2:
				holder.trainNameTv.setText("复训");
				break;
			case 3:
				holder.trainNameTv.setText("计时训练");
				break;
			case 4:
				holder.trainNameTv.setText("报名");
				break;
			default:
				holder.trainNameTv.setText("暂无名称");
				break;
			}
		}else{
			holder.trainNameTv.setText("暂无名称");
		}
		
		if(items.get(position).getPermitCarType()!= null && !"".equals(items.get(position).getPermitCarType())){
			holder.trainTypeTv.setText(items.get(position).getPermitCarType());
		}else{
			holder.trainTypeTv.setText("暂无车型");
		}
		
		// Price and unit are shown as given and are cleared to empty text when missing, rather
		// than left unset.
		if(items.get(position).getPrice() != null && !"".equals(items.get(position).getPrice())){
			holder.priceTv.setText(items.get(position).getPrice());
		}else{
			holder.priceTv.setText("");
		}
		
		if(items.get(position).getPriceUnit() != null && !"".equals(items.get(position).getPriceUnit())){
			holder.priceUnitTv.setText(items.get(position).getPriceUnit());
		}else{
			holder.priceUnitTv.setText("");
		}
		
		
		return convertView;
	}
	
	static class ProductViewHolder {
		private TextView trainNameTv;
		private TextView trainTypeTv;
		private TextView priceTv;
		private TextView priceUnitTv;
	}
	
	
}
