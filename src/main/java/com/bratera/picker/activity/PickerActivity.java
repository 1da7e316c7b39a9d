/*
 * One activity serves two modes, chosen by the "album" extra. Without it, the activity groups
 * device images by bucket into an album list and uses each bucket's newest image as its cover.
 * With it, the activity shows that album's images in a two-column grid and seeds the pick list
 * from EXTRA_SELECTED; the grid adapter reports count changes and pauses touches through
 * PickerCallback. Limits and colors come from the PickerConfig statics that PickerBuilder sets
 * before launch.
 */
package com.bratera.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratera.adapter.AlbumAdapter;
import com.bratera.adapter.PickerThumbAdapter;
import com.bratera.picker.callback.PickerCallback;
import com.bratera.picker.model.AlbumItem;
import com.bratera.picker.model.PickerConfig;
import com.bratera.picker.model.PickerImage;
import com.bratera.picker.model.PickerSelection;
import com.kestrel.dtmos.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机图片中选图. 不带 "album" 启动时列出相册 (AlbumAdapter), 点相册再以请求码 1 打开本界面的相册模式;
 * 带 "album" 时列出该相册的图片 (PickerThumbAdapter), "完成"把所选路径放在 PickerConfig.EXTRA_RESULT 下返回,
 * 相册列表再把它原样转给调用者.
 */
public class PickerActivity extends Activity implements PickerCallback, View.OnClickListener {

	/**
	 * onActivityResult forwards only results that carry this request code.
	 */
	private static final int REQUEST_ALBUM = 1;

	private TextView doneView;
	/**
	 * Picks in selection order. The grid adapter receives this same list and changes it, and the
	 * done button reads it.
	 */
	private ArrayList<PickerSelection> selections = new ArrayList<PickerSelection>();
	private boolean pickEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_activity_layout);
		// Sets the cover size to 64 dp in pixels, for example 128 at density 2, before any adapter
		// reads it.
		PickerConfig.imageSize = (int) (64 * getResources().getDisplayMetrics().density);
		View titleBar = findViewById(R.id.picker_title_bar);
		// 0 means no color was supplied, so the layout's own color stays.
		if (PickerConfig.colorPrimary != 0) {
			titleBar.setBackgroundColor(PickerConfig.colorPrimary);
		}
		// setStatusBarColor exists only from API 21.
		if (PickerConfig.colorPrimaryDark != 0 && Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(PickerConfig.colorPrimaryDark);
		}
		findViewById(R.id.picker_back).setOnClickListener(this);
		doneView = (TextView) findViewById(R.id.picker_done);
		TextView titleView = (TextView) findViewById(R.id.picker_title);
		RecyclerView listView = (RecyclerView) findViewById(R.id.picker_list);

		ArrayList<String> selected = getIntent().getStringArrayListExtra(PickerConfig.EXTRA_SELECTED);
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		AlbumItem album = (AlbumItem) getIntent().getSerializableExtra("album");
		if (album == null) {
			titleView.setText(R.string.widget_picker_albums);
			// The album list has nothing to confirm; its result arrives through onActivityResult.
			doneView.setVisibility(View.GONE);
			List<AlbumItem> albums = new ArrayList<AlbumItem>();
			List<String> covers = new ArrayList<String>();
			loadAlbums(albums, covers);
			AlbumAdapter albumAdapter = new AlbumAdapter(this, albums, selected);
			listView.setLayoutManager(new LinearLayoutManager(this));
			listView.setAdapter(albumAdapter);
			albumAdapter.setPaths(covers);
		} else {
			titleView.setText(getIntent().getStringExtra("album_title"));
			doneView.setOnClickListener(this);
			for (int i = 0; i < selected.size(); i++) {
				// Preselected paths get order numbers starting at 1 and position -1, because their
				// place in this album's grid is not known yet.
				selections.add(new PickerSelection(i + 1, selected.get(i), -1));
			}
			onPickCountChanged(selections.size());
			listView.setLayoutManager(new GridLayoutManager(this, 2));
			listView.setAdapter(new PickerThumbAdapter(this, loadImages(album.name), selections, this));
		}
	}

	/**
	 * 按目录归并手机里的图片, 每个相册取最新的一张作封面.
	 */
	private void loadAlbums(List<AlbumItem> albums, List<String> covers) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Map<String, String> firstPaths = new LinkedHashMap<String, String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String bucket = cursor.getString(1);
				Integer count = counts.get(bucket);
				// Rows arrive newest first, so the first path stored for each bucket is its newest
				// image and becomes the cover.
				counts.put(bucket, count == null ? 1 : count + 1);
				if (!firstPaths.containsKey(bucket)) {
					firstPaths.put(bucket, path);
				}
			}
			cursor.close();
		}
		// LinkedHashMap keeps first-seen order, so albums are ordered by their newest image, and
		// covers stays index-aligned with albums.
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			// The bucket name is both the query key in loadImages and the title.
			albums.add(new AlbumItem(entry.getKey(), entry.getKey(), entry.getValue()));
			covers.add(firstPaths.get(entry.getKey()));
		}
	}

	private PickerImage[] loadImages(String albumName) {
		List<PickerImage> images = new ArrayList<PickerImage>();
		// Filters by bucket display name, the same key that loadAlbums groups by.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[] { albumName },
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(new PickerImage(cursor.getString(0)));
			}
			cursor.close();
		}
		return images.toArray(new PickerImage[images.size()]);
	}

	@Override
	public void onPickCountChanged(int count) {
		// Example: 3 picks with maxCount 9 shows the done text followed by (3/9).
		doneView.setText(getString(R.string.widget_picker_done) + "(" + count + "/" + PickerConfig.maxCount + ")");
	}

	@Override
	public void setPickEnabled(boolean enabled) {
		pickEnabled = enabled;
	}

	/**
	 * Returning true without dispatching swallows every touch while picking is disabled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 取消选择后重新编号期间不接受点选
		return !pickEnabled || super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Any other click, such as back, only finishes, which leaves the default cancelled result.
		if (v.getId() == R.id.picker_done) {
			ArrayList<String> paths = new ArrayList<String>();
			for (PickerSelection selection : selections) {
				paths.add(selection.getPath());
			}
			Intent data = new Intent();
			data.putStringArrayListExtra(PickerConfig.EXTRA_RESULT, paths);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the album screen's result on unchanged and closes the album list too, so the
		// original caller gets the paths directly; a cancel leaves the list open.
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
