// Stand-in data for the Baidu location and search stand-ins: the device position from settings, and a small POI table (pois.json beside this class) searched by keyword and city, and by distance.
package com.baidu.standin;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Places {

	// The position the location client reports: system properties, with these defaults.
	public static final String KEY_LAT = "dtmos.lat";
	public static final String KEY_LNG = "dtmos.lng";
	public static final String KEY_PROVINCE = "dtmos.province";
	public static final String KEY_CITY = "dtmos.city";
	public static final String KEY_DISTRICT = "dtmos.district";
	private static final String DEFAULT_LAT = "24.4798";
	private static final String DEFAULT_LNG = "118.0894";
	private static final String DEFAULT_PROVINCE = "福建省";
	private static final String DEFAULT_CITY = "厦门市";
	private static final String DEFAULT_DISTRICT = "思明区";

	/** POIs within this distance (metres) count as nearby. */
	public static final double NEARBY_METRES = 1000;
	/** A point further than this (metres) from every POI has no known address. */
	public static final double ADDRESS_METRES = 50000;

	/** One POI of the table. */
	public static final class Place {
		public final String uid;
		public final String name;
		public final String province;
		public final String city;
		public final String district;
		public final String street;
		public final String streetNumber;
		public final double latitude;
		public final double longitude;

		Place(JSONObject o) throws JSONException {
			uid = o.getString("uid");
			name = o.getString("name");
			province = o.getString("province");
			city = o.getString("city");
			district = o.getString("district");
			street = o.getString("street");
			streetNumber = o.optString("streetNumber", "");
			latitude = o.getDouble("lat");
			longitude = o.getDouble("lng");
		}

		/** 区 + 街道 + 门牌 */
		public String address() {
			return district + street + streetNumber;
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.uid = uid;
			info.name = name;
			info.address = address();
			info.city = city;
			info.location = new LatLng(latitude, longitude);
			return info;
		}
	}

	private static List<Place> places;
	private static Map<String, String> cityCodes;

	private Places() {
	}

	public static double latitude() {
		return Double.parseDouble(System.getProperty(KEY_LAT, DEFAULT_LAT));
	}

	public static double longitude() {
		return Double.parseDouble(System.getProperty(KEY_LNG, DEFAULT_LNG));
	}

	public static String province() {
		return System.getProperty(KEY_PROVINCE, DEFAULT_PROVINCE);
	}

	public static String city() {
		return System.getProperty(KEY_CITY, DEFAULT_CITY);
	}

	public static String district() {
		return System.getProperty(KEY_DISTRICT, DEFAULT_DISTRICT);
	}

	/** The city's code in the table, or null for a city it does not list. */
	public static String cityCode(String city) {
		load();
		for (Map.Entry<String, String> e : cityCodes.entrySet()) {
			if (sameArea(e.getKey(), city)) {
				return e.getValue();
			}
		}
		return null;
	}

	/** POIs in the city (or district or province) whose name or address holds the keyword, or whose name or street the keyword holds. */
	public static List<Place> search(String city, String keyword) {
		load();
		String key = keyword.trim();
		List<Place> found = new ArrayList<Place>();
		for (Place p : places) {
			if (!sameArea(p.city, city) && !sameArea(p.district, city) && !sameArea(p.province, city)) {
				continue;
			}
			String full = p.province + p.city + p.address();
			if (p.name.contains(key) || full.contains(key) || key.contains(p.name)
					|| (p.street.length() > 0 && key.contains(p.street + p.streetNumber))) {
				found.add(p);
			}
		}
		return found;
	}

	/** POIs within the given distance of the point, nearest first. */
	public static List<Place> near(final double latitude, final double longitude, double metres) {
		load();
		List<Place> found = new ArrayList<Place>();
		for (Place p : places) {
			if (distance(latitude, longitude, p.latitude, p.longitude) <= metres) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
						distance(latitude, longitude, b.latitude, b.longitude));
			}
		});
		return found;
	}

	/** The nearest POI within the given distance, or null. */
	public static Place nearest(double latitude, double longitude, double metres) {
		List<Place> found = near(latitude, longitude, metres);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** "厦门" and "厦门市" name the same area. */
	private static boolean sameArea(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		String x = trimLevel(a.trim());
		String y = trimLevel(b.trim());
		return x.length() > 0 && x.equals(y);
	}

	private static String trimLevel(String s) {
		if (s.length() > 2 && "省市区县".indexOf(s.charAt(s.length() - 1)) >= 0) {
			return s.substring(0, s.length() - 1);
		}
		return s;
	}

	private static synchronized void load() {
		if (places != null) {
			return;
		}
		InputStream in = Places.class.getResourceAsStream("pois.json");
		if (in == null) {
			throw new IllegalStateException("com/baidu/standin/pois.json is not on the class path");
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			JSONObject root = new JSONObject(buf.toString("UTF-8"));
			Map<String, String> codes = new HashMap<String, String>();
			JSONArray cities = root.getJSONArray("cities");
			for (int i = 0; i < cities.length(); i++) {
				codes.put(cities.getJSONObject(i).getString("name"), cities.getJSONObject(i).getString("code"));
			}
			List<Place> list = new ArrayList<Place>();
			JSONArray pois = root.getJSONArray("pois");
			for (int i = 0; i < pois.length(); i++) {
				list.add(new Place(pois.getJSONObject(i)));
			}
			cityCodes = codes;
			places = list;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
