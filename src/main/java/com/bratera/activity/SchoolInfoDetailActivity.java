/*
 * Shows a record passed in through the "listInfo" extra and turns taps on it into a phone call, a
 * map search or a news list. initData fills each text view once, using placeholder text when a
 * value is null or empty. onClick reads the same record again, so it must be present for the whole
 * life of the screen. The apply and submit controls only show a not-yet-open notice.
 */
package com.bratera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonSparringInfo;
import com.bratera.widget.ColoredRatingBar;
import com.bratera.widget.MessageDialog;

/**
 * 找陪驾师傅详情
 */
public class SchoolInfoDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameTv;
	private ColoredRatingBar ratingBar;
	private TextView priceTv;
	private TextView watchTv;
	private TextView phoneTv;
	private TextView addressTv;
	private TextView descTv;
	private LinearLayout applyLayout;
	private LinearLayout newsLayout;
	/**
	 * Set once in initData from the intent; the call, address and news click handlers dereference
	 * it.
	 */
	private CJsonSparringInfo sparringInfo;
	private Button submitButton;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_schoolinfo_detail_layout);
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
		applyLayout = (LinearLayout) findViewById(R.id.schoolapplyll);
		newsLayout = (LinearLayout) findViewById(R.id.schoolnewsll);
		submitButton = (Button) findViewById(R.id.school_submit_order_bt);
		
	}

	@Override
	protected void bindListeners() {
		phoneTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// No null check: a launch without a record under "listInfo" fails at the first getter.
		sparringInfo = (CJsonSparringInfo) getIntent().getSerializableExtra(
				"listInfo");
		if (sparringInfo.getName() != null) {
			nameTv.setText(sparringInfo.getName());
		}
		if (sparringInfo.getStar() != null) {
			// Star must be a numeric string; Float.valueOf throws NumberFormatException otherwise.
			ratingBar.setRating(Float.valueOf(sparringInfo.getStar()));
		}
		// Training type "1" shows getFxPrice and "2" getPlPrice; any other type leaves the
		// layout's default price text.
		if ("1".equals(getIntent().getStringExtra("trainType"))) {
			if (sparringInfo.getFxPrice() != null
					&& !"".equals(sparringInfo.getFxPrice())) {
				priceTv.setText(sparringInfo.getFxPrice() + "元");
			} else {
				priceTv.setText("0元");
			}
		}
		if ("2".equals(getIntent().getStringExtra("trainType"))) {
			if (sparringInfo.getPlPrice() != null
					&& !"".equals(sparringInfo.getPlPrice())) {
				priceTv.setText(sparringInfo.getPlPrice() + "元");
			} else {
				priceTv.setText("0元");
			}
		}

		if (sparringInfo.getWatch() != null
				&& !"".equals(sparringInfo.getWatch())) {
			watchTv.setText(sparringInfo.getWatch() + "人关注");
		} else {
			watchTv.setText("暂无关注");
		}

		if (sparringInfo.getMobile() != null
				&& !"".equals(sparringInfo.getMobile())) {
			phoneTv.setText(sparringInfo.getMobile());
		} else {
			phoneTv.setText("暂无联系方式");
		}
		if (sparringInfo.getAddress() != null
				&& !"".equals(sparringInfo.getAddress())) {
			addressTv.setText(sparringInfo.getAddress());
		} else {
			addressTv.setText("暂未提供地址");
		}

		if (sparringInfo.getDesc() != null
				&& !"".equals(sparringInfo.getDesc())) {
			descTv.setText(sparringInfo.getDesc());
		} else {
			descTv.setText("暂无描述");
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.schooltelephonetv:
			// Dials only a non-empty mobile number; ACTION_CALL places the call directly.
			if (sparringInfo.getMobile() != null
					&& !"".equals(sparringInfo.getMobile())) {
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + sparringInfo.getMobile()));
				startActivity(intent2);
			} else {
			}

			break;
		case R.id.schooladdresstv:

			if (sparringInfo.getAddress() != null) {
				// Keeps the text after the first "市", so "A市B路5号" becomes "B路5号", and sends it
				// with the region id to the map search; without "市" the full address is sent.
				if (sparringInfo.getAddress().contains("市")) {
					int low = sparringInfo.getAddress().indexOf("市");
					String gas = sparringInfo.getAddress().substring(low + 1,
							sparringInfo.getAddress().length());
					Intent intent = new Intent(this, MapSearchActivity.class);
					intent.putExtra("dqbh", sparringInfo.getSiDqbh());
					intent.putExtra("dz", gas);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, MapSearchActivity.class);
					intent.putExtra("dqbh", sparringInfo.getSiDqbh());
					intent.putExtra("dz", sparringInfo.getAddress());
					startActivity(intent);
				}
			}
			break;
		case R.id.schoolapplyll:
			MessageDialog.create(this, "暂未开放, 敬请期待", true).show();
			break;
		case R.id.schoolnewsll:

			// The news screen is keyed by the record's id under "jxid".
			Intent intent = new Intent(this, SchoolNewsActivity.class);
			intent.putExtra("jxid", sparringInfo.getId());
			startActivity(intent);
			break;
		case R.id.school_submit_order_bt:

			MessageDialog.create(this, "暂未开放, 敬请期待", true).show();
			break;

		default:
			break;
		}

	}

}
