/*
 * Draws the scan overlay over the camera preview: a mask around the framing rectangle from
 * CameraManager, green corner marks, a moving scan line, a hint text, and circles for points given
 * to addPossibleResultPoint. New points are drawn opaque at full size, then kept for one more draw
 * as half-size, half-alpha circles, then dropped. While no result bitmap is set, each draw
 * schedules a redraw of the frame area, and this drives the animation. When a result bitmap is
 * set, it is drawn over the frame and no further redraw is scheduled.
 */
package com.bratera.viewcallback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.kestrel.dtmos.R;
import com.bratera.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/* 扫描区域*/
public final class ViewfinderView extends View {

    /**
     * Delay in milliseconds before the next redraw of the frame area.
     */
    private static final long ANIMATION_DELAY = 10L;
    /**
     * The field is static, so each new instance overwrites it with its own display density.
     */
    private static float density;
    /**
     * Radius in pixels of a new point; points from the previous draw use half of it, 3.
     */
    private static final int POINT_SIZE = 6;

    private final int maskColor;//取景窗口外背景颜色
    private final int resultColor;//result Bitmap的颜色
    private final int pointColor;
    private Bitmap resultBitmap;
    private Paint paint;
    /**
     * Vertical position of the scan line in canvas pixels.
     */
    private int scanLineY;
    private int frameBottom;
    private int cornerLength;
    /**
     * Set on the first draw that has a frame, so scanLineY starts at the frame top only once.
     */
    boolean scanInitialized;
    /**
     * Collects points reported since the last draw.
     */
    private Collection<ResultPoint> possiblePoints;
    /**
     * Holds the set from the previous draw so its points can be drawn faded; null when that set
     * was empty.
     */
    private Collection<ResultPoint> lastPossiblePoints;

    /*
     * This constructor is used when the class is built from an XML resource.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        // Each corner arm is 20 dp long; for example, density 3 gives 60 pixels.
        cornerLength = (int) (20 * density);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        pointColor = resources.getColor(R.color.possible_result_points);
        possiblePoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get()
                .getFramingRect();
        // Without a framing rectangle nothing is drawn and no redraw is scheduled, so the
        // animation pauses.
        if (frame == null) {
            return;
        }
        if (!scanInitialized) {
            scanInitialized = true;
            scanLineY = frame.top;
            frameBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four rectangles cover everything outside the frame and count frame.right and
        // frame.bottom as inside, which is why they use the +1 offsets.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // 画四个角
            paint.setColor(0xFF00FF00);
            // Each corner is two bars, cornerLength long and 10 pixels thick, one horizontal and
            // one vertical.
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 10, paint);
            canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 10, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 10, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 10, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

            //画扫描线
            scanLineY += 5;
            // The line moves 5 pixels per draw and wraps to the top once it reaches the bottom; a
            // frame 300 pixels tall gives a sweep of 60 draws.
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // The bar is 6 pixels tall, centred on scanLineY and inset 5 pixels from each side.
            canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5, scanLineY + 3, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(16.0f * density);
            // Alpha must be set after setColor, because setColor replaces the alpha too.
            paint.setAlpha(0x40);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            // The text baseline is 30 dp below the frame bottom.
            canvas.drawText(getResources().getString(R.string.scan_text), frame.left, (float) (frame.bottom + (float) 30 * density), paint);

            // Both sets are read into locals before the fields are swapped, so points added after
            // the swap go into the new set for the next draw.
            Collection<ResultPoint> currentPossible = possiblePoints;
            Collection<ResultPoint> currentLast = lastPossiblePoints;
            // An empty current set clears the previous one, so faded points vanish after one draw
            // with no new points.
            if (currentPossible.isEmpty()) {
                lastPossiblePoints = null;
            } else {
                possiblePoints = new HashSet<ResultPoint>(5);
                lastPossiblePoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are taken as offsets from the frame's top-left corner.
                    canvas
                            .drawCircle(frame.left + point.getX(), frame.top
                                    + point.getY(), POINT_SIZE, paint);
                }
            }
            // The previous draw's points are drawn at alpha 127 with radius 3.
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(pointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), POINT_SIZE / 2, paint);
                }
            }

            // Request another update at the animation interval, but only repaint the framing rect, not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }


    /**
     * The mask goes back to maskColor, and because invalidate leads to a draw through the animated
     * branch, the redraw loop starts again.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Adds a possible result point for potential barcode targets.
     *
     * @param point a point to add for display
     */
    public void addPossibleResultPoint(ResultPoint point) {
        // Duplicate points, as judged by ResultPoint's equals, are stored once per frame.
        possiblePoints.add(point);
    }
}
