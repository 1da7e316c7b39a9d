/*
 * Carries one entry as id, title, image path, description, type and group. It is built through its
 * six-argument constructor and rebuilt from a Parcel by CREATOR.
 */
package com.bratera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 标志图解: one row of the local APP_MARK_INFO table. Passed in lists as Serializable and to
 * MarkFragment as Parcelable.
 */
public class CJsonMarkInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private int MI_ID;
	private String MI_TITLE;
	private String MI_PATH;// assets/biaozi/ 下的图片
	private String MI_DESC;
	private int MI_TYPE;
	private int MI_GTOUP;

	public CJsonMarkInfo(int mI_ID, String mI_TITLE, String mI_PATH, String mI_DESC, int mI_TYPE, int mI_GTOUP) {
		super();
		MI_ID = mI_ID;
		MI_TITLE = mI_TITLE;
		MI_PATH = mI_PATH;
		MI_DESC = mI_DESC;
		MI_TYPE = mI_TYPE;
		MI_GTOUP = mI_GTOUP;
	}

	public String getMI_TITLE() {
		return MI_TITLE;
	}

	public String getMI_PATH() {
		return MI_PATH;
	}

	public String getMI_DESC() {
		return MI_DESC;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here (one int, then three strings, then two ints) is the read order in
		// createFromParcel. Both sides must change together, or the values shift into the wrong
		// fields.
		dest.writeInt(MI_ID);
		dest.writeString(MI_TITLE);
		dest.writeString(MI_PATH);
		dest.writeString(MI_DESC);
		dest.writeInt(MI_TYPE);
		dest.writeInt(MI_GTOUP);
	}

	public static final Parcelable.Creator<CJsonMarkInfo> CREATOR = new Parcelable.Creator<CJsonMarkInfo>() {
		@Override
		public CJsonMarkInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so these reads run in the same order as the
			// writes in writeToParcel.
			return new CJsonMarkInfo(source.readInt(), source.readString(), source.readString(),
					source.readString(), source.readInt(), source.readInt());
		}

		@Override
		public CJsonMarkInfo[] newArray(int size) {
			return new CJsonMarkInfo[size];
		}
	};
}
