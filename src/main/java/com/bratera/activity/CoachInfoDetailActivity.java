/*
 * Shows a sparring coach's name, rating, price, follower count, phone and description from the
 * CJsonSparringInfo passed as the "listInfo" extra. The price shown depends on the "trainType"
 * extra. onClick lets the user call a non-empty phone number and shows a placeholder dialog for
 * the commit button.
 */
package com.bratera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonSparringInfo;
import com.bratera.widget.ColoredRatingBar;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CoachInfoDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private CJsonSparringInfo sparringInfo;
	private TextView nameTv,priceTv,watchTv,telephoneTv,descTv;
	private ColoredRatingBar ratingBar;
	private Button commitButton;
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_coachinfo_detail_layout);
	}

	@Override
	protected void initViews() {
		nameTv = (TextView) findViewById(R.id.CoachInfoNametv);
		ratingBar  = (ColoredRatingBar) findViewById(R.id.coloredRatingBarQuality);
		priceTv = (TextView) findViewById(R.id.CoachPriceTv);
		watchTv = (TextView) findViewById(R.id.CoachWatchTv);
		telephoneTv = (TextView) findViewById(R.id.CoachTelephoneTv);
		descTv = (TextView) findViewById(R.id.CoachDescTv);
		commitButton = (Button) findViewById(R.id.assign_commit_bt);
	}

	@Override
	protected void bindListeners() {
		telephoneTv.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
        setTitleText("教练详情");
        // The "listInfo" extra must be present, because its getters are called without a null
        // check.
        sparringInfo=(CJsonSparringInfo) getIntent().getSerializableExtra("listInfo");
        if(sparringInfo.getName()!=null&&!"".equals(sparringInfo.getName())){
        	nameTv.setText(sparringInfo.getName());
        }else{
        	nameTv.setText("暂无姓名");
        }
        if(sparringInfo.getStar()!=null){
        	// A star string such as "3.5" gives 3.5 stars; an empty or non-numeric string throws
        	// NumberFormatException.
        	ratingBar.setRating(Float.valueOf(sparringInfo.getStar()));
        }
         
        // trainType "1" shows FxPrice and "2" shows PlPrice, so "120" becomes "120元"; any other
        // value leaves the layout's price text unchanged.
        if ("1".equals(getIntent().getStringExtra("trainType"))) {
        	if(sparringInfo.getFxPrice() != null&&!"".equals(sparringInfo.getFxPrice())) {
        		priceTv.setText(""+sparringInfo.getFxPrice()+"元");
        	}
        	else
        	{
        		priceTv.setText("0元");
        	}
		}
        if ("2".equals(getIntent().getStringExtra("trainType"))) {
        	if(sparringInfo.getPlPrice() != null&&!"".equals(sparringInfo.getPlPrice())) {
        		priceTv.setText(""+sparringInfo.getPlPrice()+"元");
        	}
        	else
        	{
        		priceTv.setText("0元");
        	}
		}
        
        if(sparringInfo.getWatch()!=null){
        	// A watch value of 15 shows "15人关注".
        	watchTv.setText(""+sparringInfo.getWatch()+"人关注");
        }else{
        	watchTv.setText("暂无关注");
        }
        if(sparringInfo.getMobile()!=null&&!"".equals(sparringInfo.getMobile())){
        	telephoneTv.setText(sparringInfo.getMobile());
        }else{
        	telephoneTv.setText("暂无联系方式");
        }
        if(sparringInfo.getDesc()!=null&&!"".equals(sparringInfo.getDesc())){
        	descTv.setText(sparringInfo.getDesc());
        }else{
        	descTv.setText("暂无描述");
        }
        
        
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Calls the base activity's click handling before the cases below, which handle only this
		// screen's telephone view and commit button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.CoachTelephoneTv:
			if(sparringInfo.getMobile()!=null&&!"".equals(sparringInfo.getMobile())){
				// ACTION_CALL dials at once and needs the CALL_PHONE permission; an empty or
				// missing number does nothing.
				Intent intent = new Intent(Intent.ACTION_CALL, 
						 Uri.parse("tel:"+sparringInfo.getMobile()));
						 startActivity(intent);
			}
			break;
		
		case R.id.assign_commit_bt:
				  // Shows a "not yet open" notice without sending anything.
				  MessageDialog.create(CoachInfoDetailActivity.this, "暂未开放, 敬请期待", true)
					.show();
			break;

		default:
			break;
		}
		
	}
	
	

}
