/*
 * Shows a list of CJsonYuyueBean records, one row per record, from an internal list that setItems
 * replaces. getView recycles rows through a YuyueViewHolder tag and copies seven string fields
 * into seven TextViews. Each field falls back to a fixed placeholder when TextUtils.isEmpty
 * reports it null or zero length, so no recycled row keeps old text.
 */
package com.bratera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonYuyueBean;

import java.util.ArrayList;
import java.util.List;

public class YuyueAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty and is never reassigned; only setItems changes its contents, by clearing and
	 * refilling.
	 */
	private List<CJsonYuyueBean> items = new ArrayList<>();
	public YuyueAdapter(Context context){
		this.context = context;
		
		inflater = (LayoutInflater)context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position goes straight to List.get, which throws.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setItems(List<CJsonYuyueBean> yuyueBeans){
		// Replacement needs a non-empty batch with at least one item not already held. Sending the
		// same records again leaves the list as it was, though the view is still notified.
		if(!items.containsAll(yuyueBeans) && yuyueBeans!=null && yuyueBeans.size()>0){
			items.clear();
			items.addAll(yuyueBeans);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YuyueViewHolder holder;
		if(convertView == null){
			holder = new YuyueViewHolder();
			convertView = inflater.inflate(R.layout.activity_my_yuyue_listitem, null);
			holder.nameTv = (TextView)convertView.findViewById(R.id.yuyue_name_tv);
			holder.numberTv = (TextView)convertView.findViewById(R.id.exam_number_tv);
			holder.subjectTv = (TextView)convertView.findViewById(R.id.exam_subject_tv);
			holder.roundTv = (TextView)convertView.findViewById(R.id.exam_round_tv);
			holder.entranceNumberTv = (TextView)convertView.findViewById(R.id.exam_entrance_number_tv);
			holder.dateTv = (TextView)convertView.findViewById(R.id.exam_date_tv);
			holder.serialNumberTv = (TextView)convertView.findViewById(R.id.exam_serial_number_tv);
			convertView.setTag(holder);
		}else{
			holder = (YuyueViewHolder)convertView.getTag();
		}
		
		if(!TextUtils.isEmpty(items.get(position).getXM())){
			holder.nameTv.setText(items.get(position).getXM());
		}else{
			holder.nameTv.setText("暂无姓名");
		}
		
		// numberTv and roundTv fall back to "0"; the other five views fall back to fixed
		// placeholder text.
		if(!TextUtils.isEmpty(items.get(position).getKSCS())){
			holder.numberTv.setText(items.get(position).getKSCS());
		}else{
			holder.numberTv.setText("0");
		}
		
		if(!TextUtils.isEmpty(items.get(position).getKSCC())){
			holder.roundTv.setText(items.get(position).getKSCC());
		}else{
			holder.roundTv.setText("0");
		}
		
		if(!TextUtils.isEmpty(items.get(position).getKSKM())){
			holder.subjectTv.setText(items.get(position).getKSKM());
		}else{
			holder.subjectTv.setText("暂无");
		}
		
		if(!TextUtils.isEmpty(items.get(position).getKSRQ())){
			holder.dateTv.setText(items.get(position).getKSRQ());
		}else{
			holder.dateTv.setText("暂无日期");
		}
		
		if(!TextUtils.isEmpty(items.get(position).getZKZMBH())){
			holder.entranceNumberTv.setText(items.get(position).getZKZMBH());
		}else{
			holder.entranceNumberTv.setText("无");
		}
		
		if(!TextUtils.isEmpty(items.get(position).getLSH())){
			holder.serialNumberTv.setText(items.get(position).getLSH());
		}else{
			holder.serialNumberTv.setText("无");
		}
		
		
		return convertView;
	}

	/**
	 * Private and static, so holders keep no reference to the adapter; one is created per inflated
	 * row and stored as its tag.
	 */
	private static class YuyueViewHolder{
		private TextView nameTv;
		private TextView numberTv;
		private TextView roundTv;
		private TextView subjectTv;
		private TextView dateTv;
		private TextView entranceNumberTv;
		private TextView serialNumberTv;
	}
	
}
