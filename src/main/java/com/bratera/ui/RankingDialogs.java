/*
 * Shows the details of one CJsonProductBean: a name picked from the product_shop_types array by
 * the product's shop type, the permitted car type, and the price with its unit, plus a close
 * button. The product is stored in a field by the static show method and read back when the view
 * is built, so show must be the way the dialog is opened.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonProductBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 驾校培训产品详情: 名称(按 shopType), 车型和价格
 */
public class RankingDialogs extends DialogFragment implements View.OnClickListener {

	public static final String TAG = "RankingDialogs";

	private CJsonProductBean product;

	/**
	 * The product is assigned before show() so it is already set when onCreateView runs.
	 */
	public static void show(FragmentManager fm, CJsonProductBean product) {
		RankingDialogs dialog = new RankingDialogs();
		dialog.product = product;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_product, container, false);
		// shopType 1..4 对应 product_shop_types 的同一下标, 其他值显示"暂无名称"
		String[] shopTypes = getResources().getStringArray(R.array.product_shop_types);
		int shopType = 0;
		// A null or non-numeric shop type makes parseInt throw NumberFormatException, so both fall
		// back to 0.
		try {
			// Worked case: "3" selects index 3 if the array has more than three entries, while
			// "0", "-2" or "9" against a five-entry array all select index 0.
			shopType = Integer.parseInt(product.getShopType());
		} catch (NumberFormatException e) {
			shopType = 0;
		}
		((TextView) view.findViewById(R.id.product_name_tv))
				.setText(shopTypes[shopType > 0 && shopType < shopTypes.length ? shopType : 0]);
		((TextView) view.findViewById(R.id.product_car_type_tv))
				.setText(getString(R.string.product_car_type, textOf(product.getPermitCarType())));
		((TextView) view.findViewById(R.id.product_price_tv))
				.setText(getString(R.string.product_price, textOf(product.getPrice()), textOf(product.getPriceUnit())));
		view.findViewById(R.id.product_close_bt).setOnClickListener(this);
		return view;
	}

	/**
	 * Turns null into "", so the formatted strings show a blank instead of the word "null".
	 */
	private static String textOf(String value) {
		return value == null ? "" : value;
	}

	@Override
	public void onClick(View v) {
		// Reports the click to NBSEventTrace first, then closes the dialog.
		NBSEventTrace.onClickEvent(v);
		dismiss();
	}
}
