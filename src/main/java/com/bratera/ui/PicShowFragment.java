/*
 * Full-screen preview of one image fetched by path. onCreateView reads the path, measures the
 * screen, attaches the zoom touch listener, and asks ImageLoader to load docBaseUrl plus the
 * trimmed path. PicLoadListener then calls fitBitmapToScreen. That method enlarges small images,
 * centres them through the static matrix, and passes the screen and bitmap sizes to the touch
 * listener.
 */
package com.bratera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.util.ImageZoomTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片预览界面
 */
public class PicShowFragment extends BaseFragment implements ImageZoomTouchListener.ZoomCallback {

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    ImageView bigPicView;
    /**
     * 大图地址
     */
    String picPath;
    /**
     * 矩阵
     */
    private static Matrix matrix = new Matrix();

    /**
     * This fragment is registered as the listener's ZoomCallback; onZoomReset and onSingleTap are
     * both empty here.
     */
    private final ImageZoomTouchListener touchListener = new ImageZoomTouchListener();

    public static PicShowFragment newInstance(String path) {
        PicShowFragment fragment = new PicShowFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle args) {
        args.putString("path", picPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments, when present, take precedence over the saved bundle for the path.
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("path");
        }

        // Screen size in pixels comes from the default display; fitBitmapToScreen needs these
        // values before the image arrives.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        View view = inflater.inflate(R.layout.activity_show_pic_item, container, false);
        bigPicView = (ImageView) view.findViewById(R.id.iv_show_item_big_pic);
        touchListener.setZoomCallback(this);
        bigPicView.setOnTouchListener(touchListener);
        // picPath must be non-null here, because it is trimmed before being appended to
        // docBaseUrl.
        ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + picPath.trim(), bigPicView, SysApplication.getInstance().getDisplayOptions(), new PicLoadListener(this));
        return view;
    }

    /**
     * If the bitmap is under half the screen in both directions, it is scaled so its width is half
     * the screen width, keeping its aspect ratio. For example, on a 1080x1920 screen a 400x300
     * bitmap becomes 540x405. It is then translated by (270, 757), with integer division giving
     * the centring offsets.
     */
    void fitBitmapToScreen(Bitmap bitmap) {
        // matrix is static, so all instances share it; reset clears the previous image's
        // translation before the new one is applied.
        matrix.reset();
        if (bitmap.getWidth() < screenWidth / 2 && bitmap.getHeight() < screenHeight / 2) {
            float zoom = ((float) screenWidth / 2) / bitmap.getWidth();
            float width = bitmap.getWidth() * zoom;
            float height = bitmap.getHeight() * zoom;
            bitmap = scaleBitmap(bitmap, width, height);
        }
        matrix.postTranslate(
                (screenWidth - bitmap.getWidth()) / 2,
                (screenHeight - bitmap.getHeight()) / 2);
        // The touch listener gets the final bitmap size, which may have been enlarged.
        touchListener.setDimensions(screenWidth, screenHeight,
                bitmap.getWidth(), bitmap.getHeight());
        bigPicView.setImageMatrix(matrix);
        bigPicView.setImageBitmap(bitmap);
    }

    /**
     * Returns a filtered copy scaled to width by height; fitBitmapToScreen passes equal ratios for
     * both sides.
     */
    private Bitmap scaleBitmap(Bitmap sourceBitmap, float width, float height) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width / w, height / h);
        Bitmap result = Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, matrix, true);
        return result;
    }

    @Override
    public void onZoomReset() {

    }

    @Override
    public void onSingleTap() {

    }
}
