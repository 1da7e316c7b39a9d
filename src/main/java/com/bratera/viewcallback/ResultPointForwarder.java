package com.bratera.viewcallback;

import com.b.b.n;
import com.b.b.o;

/***
 * 把识别过程中发现的可能结果点转交给 ViewfinderView 绘制
 */
public final class ResultPointForwarder implements o {

    private final ViewfinderView viewfinder;



    public ResultPointForwarder(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void a(n point) {
        // Points are only queued here. They appear on the view's next redraw.
        viewfinder.addPossibleResultPoint(point);
    }
}
