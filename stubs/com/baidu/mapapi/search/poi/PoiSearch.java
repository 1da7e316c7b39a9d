// Stand-in for the Baidu search SDK's PoiSearch: searchInCity answers from the stand-in POI table (com/baidu/standin/pois.json), filtered by city and keyword, 10 a page, to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	/**
	 * The page size is fixed at 10 here; the SDK's search option can set it with pageCapacity,
	 * which this stub does not take.
	 */
	private static final int PAGE_SIZE = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (option.city == null || option.keyword == null) {
			return false;
		}
		List<Places.Place> found = Places.search(option.city, option.keyword);
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		for (int i = option.pageNum * PAGE_SIZE; i < found.size() && page.size() < PAGE_SIZE; i++) {
			page.add(found.get(i).toPoiInfo());
		}
		final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
		if (page.isEmpty()) {
			result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
