/*
 * Shows a driving school's details from a CJsonSchoolInfo passed as the "listInfo" extra, plus its
 * training places and products fetched from the web service. initData reads the extra, keeps its
 * jxbh code and numeric id, starts SchoolInfoTask and then fills the views straight from the extra
 * with fillViews. SchoolInfoTask asks for the school by id and, on code "0", refills places and
 * products from the "schPlaces" and "products" arrays of the body. fillViews also caches the name,
 * phone, address and district code, which onClick later reads. onClick turns taps into a phone
 * call, a map search, a picture viewer, trainee comment, FAQ and assign screens, or the school
 * news list, passing jxbh as the school id where one is needed.
 */
package com.bratera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.ProductAdapter;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonProductBean;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.model.SchPlacesBean;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.ColoredRatingBar;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class SchoolRankingInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	 // 驾校TextView
	 private TextView nameTv ;
	 
	 private ColoredRatingBar ratingBar ;
	 
	 private TextView priceTv ;
	 
	 private TextView watchTv ;
	 
	 private TextView phoneTv ;
	 
	 private TextView addressTv ;
	 
	 private TextView descTv ;
	 
	 private TextView routeTv ;

	// 驾校ListView
	 private MyListView productListView;
	 
	 private TextView traineeCommentTv;
	 
	 private TextView traineeAskTv;
	 
	 private TextView traineeAssignTv;
	 
	 // 在线预约
	 private LinearLayout applyLayout ;
	 
	 // 驾校新闻
	 private LinearLayout newsLayout;
	 
	 private ImageView schoolImageView;
	 
	 private ProductAdapter productAdapter;
	 
	 /**
	  * Display options come from the app-wide SysApplication instance when the activity is
	  * constructed.
	  */
	 private DisplayImageOptions imageLoader = SysApplication
			 .getInstance().getDisplayOptions();
	 
	 /**
	  * Training-place entries from the "schPlaces" array; the school image opens the picture
	  * viewer only when this is non-empty.
	  */
	 List<SchPlacesBean> places = new ArrayList<>();
	 
	 /**
	  * Product entries from the "products" array, handed to productAdapter when the array has
	  * items.
	  */
	 List<CJsonProductBean> products = new ArrayList<>();
	
	private CJsonSchoolInfo schoolInfo;
	
	/**
	 * School code from the extra; the trainee screens and SchoolNewsActivity receive it as the
	 * school id.
	 */
	private String jxbh = "";
	
	/**
	 * Numeric school id as a string; SchoolInfoTask parses it with Integer.parseInt, so it must
	 * hold decimal digits.
	 */
	private String schoolId = "";
	
	private String schoolName = "";
	
	private String address = "";
	
	private String phone = "";
	
	/**
	 * Stays empty unless the extra has a district number; it is passed as "dqbh" to
	 * MapSearchActivity.
	 */
	private String districtCode = "";

	@Override
	protected void initLayout(Bundle bundle) {
		setContentView(R.layout.activity_school_detailinfo_ranking_layout);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleText("驾校详情");
		nameTv = (TextView) findViewById(R.id.schoolinfonametv);
		ratingBar = (ColoredRatingBar) findViewById(R.id.coloredRatingBarQuality);
		priceTv = (TextView) findViewById(R.id.SchoolPriceTv);
		watchTv = (TextView) findViewById(R.id.SchoolWatchTv);
		phoneTv = (TextView) findViewById(R.id.schooltelephonetv);
		addressTv = (TextView) findViewById(R.id.schooladdresstv);
		descTv = (TextView) findViewById(R.id.schooldesctv);
		routeTv = (TextView) findViewById(R.id.schoolroutetv);
		productListView = (MyListView) findViewById(R.id.mlv_school_spparing_info);
		traineeCommentTv = (TextView) findViewById(R.id.trainee_comment_tv);
		traineeAskTv = (TextView) findViewById(R.id.trainee_ask_tv);
		traineeAssignTv = (TextView) findViewById(R.id.trainee_assign_tv);
		applyLayout = (LinearLayout) findViewById(R.id.schoolapplyll);
		newsLayout = (LinearLayout) findViewById(R.id.schoolnewsll);
		schoolImageView = (ImageView) findViewById(R.id.schoolIv);
	}

	@Override
	protected void bindListeners() {
		phoneTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		traineeCommentTv.setOnClickListener(this);
		traineeAskTv.setOnClickListener(this);
		traineeAssignTv.setOnClickListener(this);
		schoolImageView.setOnClickListener(this);
		routeTv.setOnClickListener(this);
		// Taps on product rows go to RankingItemClickListener rather than onClick.
		productListView.setOnItemClickListener(new RankingItemClickListener(this));
	}

	@Override
	protected void initData() {
		schoolInfo = (CJsonSchoolInfo) getIntent()
				.getSerializableExtra("listInfo");
	
		// The detail request needs the id from the extra, so it runs only when "listInfo" was
		// supplied.
		if (schoolInfo != null) {
			jxbh = schoolInfo.getJxbh();
			schoolId = schoolInfo.getId();
			// The empty String array is ignored, as doInBackground reads schoolId instead.
			new SchoolInfoTask().execute(new String[0]);
		}
		productAdapter = new ProductAdapter(SchoolRankingInfoDetailActivity.this);
		productListView.setAdapter(productAdapter);
		fillViews();
	}

	private class SchoolInfoTask extends BaseAsyncTask<String, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			return WebServiceApi.queryById("getSchInfoById",Integer.parseInt(schoolId));
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try
			{
				Gson gson = new Gson();
				JSONObject data  = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" : result.getProperty("return").toString());
				String code = data.getString("code");
				// Code "1" carries a message in the body, which is shown as is; codes other than
				// "1" and "0" leave the screen unchanged.
				if ("1".equals(code)) {
					MessageDialog
					.create(SchoolRankingInfoDetailActivity.this,
							data.getString("body"), true)
					.show();
				} else if ("0".equals(code)) {
					if(data.getJSONObject("body") == null) {
						MessageDialog
						.create(SchoolRankingInfoDetailActivity.this,
								"数据错误，请稍后重试", true)
						.show();
					} else{
					JSONObject json =	data.getJSONObject("body");
					if(json != null){
					// getJSONArray throws when "schPlaces" or "products" is absent, which lands in
					// the catch block and shows the error dialog.
					JSONArray arrays = json.getJSONArray("schPlaces");
					// An empty "schPlaces" array keeps whatever places were already loaded instead
					// of clearing them.
					if(arrays.length() > 0){
						places.clear();
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject item = arrays.getJSONObject(i);
							SchPlacesBean	infoBean = new SchPlacesBean();
							infoBean= gson.fromJson(
									!(item instanceof JSONObject) ? item
											.toString()
											: NBSJSONObjectInstrumentation.toString((JSONObject) item),
							SchPlacesBean.class);
							places.add(infoBean);
						}
					}
					
					JSONArray array = json.getJSONArray("products");
					// With no products, the empty-data text is shown and the adapter keeps its
					// earlier items; otherwise the list is replaced and handed over.
					if(array.length() == 0) {
						findViewById(R.id.empty_data_tv).setVisibility(View.VISIBLE);
					}else {
							products.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							CJsonProductBean info = new CJsonProductBean();
							info = gson.fromJson(
									!(item instanceof JSONObject) ? item
											.toString()
											: NBSJSONObjectInstrumentation.toString((JSONObject)item),
											CJsonProductBean.class);
							products.add(info);
						}
						productAdapter.setItems(products);
					}
					}
					}
			
				}
			}catch (Exception e1) {
				MessageDialog
				.create(SchoolRankingInfoDetailActivity.this,
						"数据错误，请稍后重试", true)
				.show();
			}
		}
	}

	/**
	 * 赋值
	 */
	private void fillViews() {
		// Each field gets its value or a fallback text when null or empty; name, phone, address
		// and district stay "" when missing, which onClick relies on to skip calling or map
		// search.
		if (schoolInfo.getJxmc() != null&&!"".equals(schoolInfo.getJxmc())) {
			schoolName = schoolInfo.getJxmc();
			nameTv.setText(schoolInfo.getJxmc());
		} else {
			nameTv.setText("无驾校名");
		}

		if (schoolInfo.getRoute() != null&&!"".equals(schoolInfo.getRoute())) {
			routeTv.setText(schoolInfo.getRoute());
		} else {
			routeTv.setText("暂无班车路线");
		}

		if (schoolInfo.getStar() != null&&!"".equals(schoolInfo.getStar())) {
			// The star string must be numeric text, so "4.5" becomes a rating of 4.5.
			ratingBar.setRating(Float.valueOf(schoolInfo.getStar()));
		}

		if (schoolInfo.getWatch() != null&&!"".equals(schoolInfo.getWatch())) {
			// A watch count of "128" shows as "128人关注".
			watchTv.setText(schoolInfo.getWatch() + "人关注");
		} else {
			watchTv.setText("暂无关注");
		}

		if (schoolInfo.getDh() != null&&!"".equals(schoolInfo.getDh())) {
			phone = schoolInfo.getDh();
			phoneTv.setText(schoolInfo.getDh());
		} else {
			phoneTv.setText("暂无联系方式");
		}

		if (schoolInfo.getJxdz() != null&&!"".equals(schoolInfo.getJxdz())) {
			address = schoolInfo.getJxdz();
			addressTv.setText(schoolInfo.getJxdz());
		} else {
			addressTv.setText("暂未提供地址");
		}
		
		if (schoolInfo.getDqbh() != null&&!"".equals(schoolInfo.getDqbh())) {
			districtCode = schoolInfo.getDqbh();
		}

		if (schoolInfo.getDesc() != null&&!"".equals(schoolInfo.getDesc())) {
			descTv.setText(schoolInfo.getDesc());
		} else {
			descTv.setText("暂无描述");
		}

		if (schoolInfo.getPrice() != null&&!"".equals(schoolInfo.getPrice())) {
			priceTv.setText(schoolInfo.getPrice());
		} else {
			priceTv.setText("0元");
		}
		// The image URL is docBaseUrl joined directly to headImg, with a placeholder drawable
		// until it loads and a cross-fade afterwards.
		Glide.with(SchoolRankingInfoDetailActivity.this)
				.load(WebServiceApi.docBaseUrl
						+ schoolInfo.getHeadImg())
				.placeholder(R.drawable.jiazai).crossFade()
				.into(schoolImageView);
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// BaseActivity sees every click first, then the switch handles this screen's own views.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.schoolIv:
			if (places.size() > 0) {
				intent = new Intent(this, SchoolShowSpacePicActivity.class);
				intent.putExtra("pics", (Serializable) places);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		
		case R.id.schooltelephonetv:
			if (!phone.equals("")) {
				//用intent启动拨打电话
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone));
				startActivity(intent);
			}
			break;
			
		case R.id.schooladdresstv:
			//判断是不是省市格式
			if (!address.equals("")) {
				// Everything after the first "市" is sent as the search address, so "A市B路1号"
				// becomes "B路1号"; an address without "市" is sent whole.
				if(address.contains("市")){
					int index = address.indexOf("市") ;
					String detailAddress = address.substring(index+1, address.length());
					intent = new Intent(this, MapSearchActivity.class);
					intent.putExtra("dqbh", districtCode);
					intent.putExtra("dz", detailAddress);
					startActivity(intent);
				} else {
					intent = new Intent(this, MapSearchActivity.class);
					intent.putExtra("dqbh", districtCode);
					intent.putExtra("dz", address);
					startActivity(intent);
				}
			}
			
			break;
			
		case R.id.trainee_comment_tv:
			intent = new Intent(this, TraineeCommentListActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("id", jxbh);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		    
		case R.id.trainee_ask_tv:
			intent = new Intent(this, TraineeFAQActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("id", jxbh);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
			
		case R.id.trainee_assign_tv:
			intent = new Intent(this, TraineeAssignActivity.class);
			intent.putExtra("id", jxbh);
			intent.putExtra("name",schoolName);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		
		// Online booking only shows a not-yet-open message.
		case R.id.schoolapplyll:
			MessageDialog
			.create(SchoolRankingInfoDetailActivity.this,
					"暂未开放, 敬请期待", true)
			.show();
			break;
			
		case R.id.schoolnewsll:
			// The news list reads the school code from "jxid", unlike the other screens, which
			// read "id".
			intent = new Intent(this, SchoolNewsActivity.class);
			intent.putExtra("jxid", jxbh);
			startActivity(intent);
			break;
			
		case R.id.schoolothertrainevatv:
			intent = new Intent(this, TraineeCommentListActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("id", jxbh);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
			
		default:
			break;
		}
	}

}
