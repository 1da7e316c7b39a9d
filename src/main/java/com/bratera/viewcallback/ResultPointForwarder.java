/*
 * Passes each possible result point that ZXing reports into the ViewfinderView's pending set,
 * which its next onDraw paints.
 */
package com.bratera.viewcallback;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/***
 * 把识别过程中发现的可能结果点转交给 ViewfinderView 绘制
 */
public final class ResultPointForwarder implements ResultPointCallback {

    private final ViewfinderView viewfinder;



    public ResultPointForwarder(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }
}
