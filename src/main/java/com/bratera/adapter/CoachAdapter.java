/*
 * Backs a list of coaches. Each row is inflated once, its views are cached in a CoachViewHolder
 * tag, and it is refilled from the CJsonCoachInfo at that position on every getView call. The
 * adapter keeps the caller's list by reference, so addCoaches appends into that same list and then
 * asks the attached view to redraw. Head pictures load asynchronously through the shared
 * ImageLoader with the application's home head options, choosing between two image fields and two
 * base URLs.
 */
package com.bratera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonCoachInfo;
import com.bratera.widget.CircleImageView;

import java.util.List;

/**
 * 
 * 教练Adapter
 *
 */
public class CoachAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * This is the same list object the caller passed in, not a copy, so additions made here are
	 * visible to the caller and the reverse.
	 */
	private List<CJsonCoachInfo> coaches ;
	private DisplayImageOptions imageOptions;
	public CoachAdapter(Context context, List<CJsonCoachInfo> coaches){
		this.context = context;
		this.coaches = coaches;
		imageOptions = SysApplication.getInstance().getHomeHeadOptions();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * 更新教练列表
	 * @param newCoaches
	 */
	public void addCoaches(List<CJsonCoachInfo> newCoaches){
		// Appends only when the incoming batch is non-empty and not already entirely present; for
		// example, delivering the same items again leaves the list unchanged. A partly overlapping
		// batch is appended whole, duplicates included.
		if(!coaches.containsAll(newCoaches) && newCoaches != null && newCoaches.size()>0){
			coaches.addAll(newCoaches);
		}
		// Runs even when nothing was added, so the list always redraws.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return coaches == null ? 0 : coaches.size();
	}

	@Override
	public Object getItem(int position) {
		return coaches == null ? null : coaches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoachViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.coach_list_item, null);
			holder = new CoachViewHolder();
			holder.nameTv = (TextView)convertView.findViewById(R.id.CoachNameTv);
			holder.mobileTv = (TextView)convertView.findViewById(R.id.CoachMobileTv);
			holder.carTypeTv = (TextView)convertView.findViewById(R.id.CoachCarTypeTv);
			holder.sexIv = (ImageView)convertView.findViewById(R.id.CoachSexIv);
			holder.headImage = (CircleImageView)convertView.findViewById(R.id.coach_head_iv);
			
			convertView.setTag(holder);
		}else{
			holder = (CoachViewHolder)convertView.getTag();
		}
		
		
		if(coaches.get(position).getNAME() != null){
			holder.nameTv.setText(coaches.get(position).getNAME());
		}
		
		if(coaches.get(position).getSEX()!=null){
			// Only the exact values 男 and 女 change the icon; any other value keeps whatever
			// drawable the row already had.
			if("男".equals(coaches.get(position).getSEX())){
				holder.sexIv.setImageDrawable(context.getResources().getDrawable(R.drawable.male_icon));
			}
			if("女".equals(coaches.get(position).getSEX())){
				holder.sexIv.setImageDrawable(context.getResources().getDrawable(R.drawable.female_icon));
			}
		}
		
		if(coaches.get(position).getMOBILE() != null){
			holder.mobileTv.setText(coaches.get(position).getMOBILE());
		}
		
		if(coaches.get(position).getCARTYPE() != null){
			holder.carTypeTv.setText(coaches.get(position).getCARTYPE());
		}
		
		// HEADIMG wins over PHOTO. A value containing "http" is used as a full URL; otherwise
		// HEADIMG is prefixed with docBaseUrl and PHOTO with serverHost, so a relative HEADIMG
		// path becomes docBaseUrl followed by that path.
		if(!TextUtils.isEmpty(coaches.get(position).getHEADIMG())){
			if(coaches.get(position).getHEADIMG().contains("http")){
				ImageLoader.getInstance().displayImage(coaches.get(position).getHEADIMG(), holder.headImage, imageOptions);
			}else{
				ImageLoader.getInstance().displayImage( WebServiceApi.docBaseUrl + coaches.get(position).getHEADIMG(), holder.headImage, imageOptions);
			}
			
		}else if(!TextUtils.isEmpty(coaches.get(position).getPHOTO())){
			if(coaches.get(position).getPHOTO().contains("http")){
				ImageLoader.getInstance().displayImage(coaches.get(position).getPHOTO(), holder.headImage, imageOptions);
			}else{
				ImageLoader.getInstance().displayImage( WebServiceApi.serverHost + coaches.get(position).getPHOTO(), holder.headImage, imageOptions);
			}
			
		}else{
			ImageLoader.getInstance().displayImage( WebServiceApi.docBaseUrl + coaches.get(position).getHEADIMG(), holder.headImage, imageOptions);
		}
		
		
		return convertView;
	}
	
	static class CoachViewHolder{
		private TextView nameTv;
		private TextView mobileTv;
		private TextView carTypeTv;
		private ImageView sexIv;
		private CircleImageView headImage;
	}

}
