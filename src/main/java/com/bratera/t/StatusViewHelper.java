/*
 * Covers a content view with an overlay inflated from a layout: either a loading view with a frame
 * animation or a no-data view. The overlay is added to the same parent at the content view's
 * index, with its layout params, and the content view is set to GONE. Each overlay is also stored
 * as a tag on the content view under tag_loader or tag_nodata, so a later init can find and remove
 * overlays left from an earlier call. init, showLoading or showUsedLoading must run first because
 * they set the context and content view the other methods use. After that, hideLoading shows the
 * content again, or a no-data method swaps the loading overlay for a no-data overlay whose tap can
 * reach the OnRetryListener. When the parent is an AdapterView, no overlay is added.
 */
package com.bratera.t;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 在真实View的位置添加Loading视图或NoData视图进行遮盖，
 * 遮盖视图通过setTag记录在真实View上，以便再次加载时清除
 */
public class StatusViewHelper implements View.OnClickListener {


    /**
     * Callback reached through onClick when the retry or default no-data overlay is tapped.
     */
    public static interface OnRetryListener {
        /**
         * 重试操作回调
         */
        public void onRetry();
    }

    /**
     * When null, a tap on a no-data overlay is only traced and nothing else happens.
     */
    private OnRetryListener listener;

    /**
     * 设置加载重试监听器
     *
     * @param ocl
     */
    public void setListener(OnRetryListener ocl) {
        listener = ocl;
    }

    /**
     * 加载中的文本， null 时使用布局中的文本
     */
    private String loadingText;
    /* Context对象 */
    protected Context context;
    /* 真实view */
    protected View contentView;
    /* 中间加载title */
    protected TextView titleView;
    /* loading 动画 */
    private AnimationDrawable loadingAnimation;
    /* 加载中view的布局ID */
    private int loadingLayoutId = R.layout.fg_loading;
    /* 提示刷新的view的布局ID */
    private int nodataLayoutId = R.layout.normal_nodata;

    /**
     * Used only by showDefaultNoDataView; init never changes it, unlike nodataLayoutId.
     */
    private int defaultNodataLayoutId = R.layout.activity_default_nodata_view;

    /* Android状态动画控制标志 */
    private boolean animationStopped = true;
    /* 真实View overlay 的loading view， end with setTag */
    private View loadingView;
    /* 真实View overlay 的nodata view， end with setTag */
    private View nodataView;

    /**
     * Set when initLoadingView starts the animation and cleared when removeOverlayView removes an
     * overlay outside an AdapterView.
     */
    private boolean loading = false;

    // 使用 fg_new_loading 布局显示加载中
    public void showLoading(Context context, View realView) {
        // Passes null text so the layout's own title is kept, and pairs this loading layout with
        // normal_new_nodata for later no-data calls.
        init(context, realView, null, R.layout.fg_new_loading, R.layout.normal_new_nodata);
    }

    // 使用 fg_used_loading 布局显示加载中
    public void showUsedLoading(Context context, View realView) {
        init(context, realView, null, R.layout.fg_used_loading, R.layout.normal_new_nodata);
    }

    /**
     * 初始化并显示加载中视图
     *
     * @param context
     * @param realView     原来的容器布局
     * @param loadingText  提示文本，null时采用布局中的文本
     * @param loadingId    实际LoadingLayoutId
     * @param nodataLayout 实际NodataLayoutId
     */
    public void init(Context context, View realView, String loadingText, int loadingId, int nodataLayout) {
        // The fields are set before the old overlays are removed because removeTaggedView reads
        // contentView; a null realView skips that removal and is then rejected below.
        this.context = context;
        this.contentView = realView;
        this.loadingText = loadingText;
        // 删除原有的两个遮盖View
        removeTaggedView(R.id.tag_loader);
        removeTaggedView(R.id.tag_nodata);
        /**
         * 不管是显示Loading和显示非Loading都是采用遮盖的方法，同时对设置的overlayView进行相应的标示，用于加载时的清除
         */
        this.loadingLayoutId = loadingId;
        // The ids must be stored before any inflation; a no-data id of 0 makes showRetryNoData and
        // showNoData do nothing.
        this.nodataLayoutId = nodataLayout;
        if (contentView == null) {
            throw new IllegalArgumentException("err: RealView 不能为空");
        }
        showLoadingView();
    }

    /**
     * 移除加载中视图，显示真实View
     */
    public void hideLoading() {
        // Only the overlay held in loadingView is removed; a no-data overlay that is already shown
        // stays in the parent.
        restoreContentView();
    }

    /**
     * 移除加载中视图，显示点击可重试的NoData视图
     */
    public void showRetryNoData() {
        // The loading overlay is removed first so the two overlays never sit in the parent
        // together.
        removeOverlayView(loadingView);
        showRetryNoDataView();
    }

    /**
     * 移除加载中视图，显示默认的NoData视图
     */
    public void showDefaultNoData() {
        removeOverlayView(loadingView);
        showDefaultNoDataView();
    }


    /**
     * 用于显示没有数据(NoData)时的自定义View
     *
     * @param havIcon 是否显示图标
     * @param iResID 图标ID
     * @param strMSG 消息
     * @param ocl    回调点击
     */
    public void showNoData(boolean havIcon, int iResID, String strMSG, View.OnClickListener ocl) {
        removeOverlayView(loadingView);
        applyNoDataContent(havIcon, iResID, strMSG, ocl);
    }

    /**
     * 在指定位置，设置指定的NODATA内容
     *
     * @param havIcon 是否显示图标
     * @param iResID  图标ID
     * @param strMSG  消息
     * @param listner 回调点击
     */
    private void applyNoDataContent(boolean havIcon, int iResID, String strMSG, View.OnClickListener listner) {
        // A layout id of 0 means no no-data layout is set, so nothing is shown.
        if (nodataLayoutId == 0) {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // The index is read before insertion, so the overlay takes the content view's slot; for
        // example, content at index 2 ends at 3 with the overlay at 2.
        int index = parent.indexOfChild(contentView);
        if (parent instanceof AdapterView) {
            // AdapterView 中不添加遮盖视图
        } else {
            nodataView = LayoutInflater.from(context).inflate(nodataLayoutId, null);
            // Copying the layout params makes the overlay take the space the hidden content view
            // used.
            nodataView.setLayoutParams(contentView.getLayoutParams());
            contentView.setVisibility(View.GONE);
            parent.addView(nodataView, index);
        }
        // The tag lets the next init or showLoadingView find and detach this overlay.
        contentView.setTag(R.id.tag_nodata, nodataView);
        if (listner != null) {
            nodataView.setOnClickListener(listner);
        }
        if (nodataView != null) {
            // The icon and title views are optional in the layout; each is hidden when no icon is
            // asked for or when the message is null or empty.
            ImageView iv_nodata_icon = (ImageView) nodataView.findViewById(R.id.iv_nodata_icon);
            if (iv_nodata_icon != null) {
                if (havIcon) {
                    iv_nodata_icon.setImageResource(iResID);
                } else iv_nodata_icon.setVisibility(View.GONE);
            }
            TextView tv_nodata_message = (TextView) nodataView.findViewById(R.id.tv_nodata_title);
            if (tv_nodata_message != null) {
                if (!TextUtils.isEmpty(strMSG)) {
                    tv_nodata_message.setText(strMSG);
                } else tv_nodata_message.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示没有数据的View，点击时回调重试监听器
     */
    protected void showRetryNoDataView() {
        if (nodataLayoutId == 0) {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        if (parent instanceof AdapterView) {
            // AdapterView 中不添加遮盖视图
        } else {
            nodataView = LayoutInflater.from(context).inflate(nodataLayoutId, null);
            nodataView.setLayoutParams(contentView.getLayoutParams());
            contentView.setVisibility(View.GONE);
            parent.addView(nodataView, index);
        }
        contentView.setTag(R.id.tag_nodata, nodataView);
        // The helper itself handles the click, so a tap goes through onClick to the
        // OnRetryListener.
        nodataView.setOnClickListener(this);
    }

    /**
     * 使用默认布局显示没有数据的View，点击时回调重试监听器
     */
    public void showDefaultNoDataView() {
        // Inflates the fixed default layout instead of the no-data layout given to init.
        if (defaultNodataLayoutId == 0) {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        if (parent instanceof AdapterView) {
            // AdapterView 中不添加遮盖视图
        } else {
            nodataView = LayoutInflater.from(context).inflate(defaultNodataLayoutId, null);
            nodataView.setLayoutParams(contentView.getLayoutParams());
            contentView.setVisibility(View.GONE);
            parent.addView(nodataView, index);
        }
        contentView.setTag(R.id.tag_nodata, nodataView);
        nodataView.setOnClickListener(this);
    }

    /**
     * 重置真实View的显示状态
     */
    private void restoreContentView() {
        removeOverlayView(loadingView);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        // With loadingView cleared, later removeOverlayView(loadingView) calls do nothing until a
        // new loading overlay is inflated.
        loadingView = null;
    }

    /**
     * 显示加载框
     */
    private boolean showLoadingView() {
        // 先移除TAG记录的旧nodata视图
        Object oldNodataView = contentView.getTag(R.id.tag_nodata);
        if (oldNodataView != null
                && oldNodataView instanceof View) {
            nodataView = (View) oldNodataView;
            // removeOverlayView accepts a view that is already detached, because it checks for a
            // null parent before removing.
            removeOverlayView(nodataView);
        }

        ViewGroup parent = (ViewGroup) contentView.getParent();
        /**
         * 没有父容器时无法添加遮盖视图
         */
        if (parent == null) {
            // Without a parent nothing is inflated, and the content view keeps its visibility.
            return false;
        }
        int index = parent.indexOfChild(contentView);
        if (parent instanceof AdapterView) {
            // AdapterView 中不添加遮盖视图
        } else {
            loadingView = LayoutInflater.from(context).inflate(loadingLayoutId, null);
            loadingView.setLayoutParams(contentView.getLayoutParams());
            initLoadingView(loadingView);
            contentView.setVisibility(View.GONE);
            parent.addView(loadingView, index);
            // The tag is set only when an overlay was actually added.
            contentView.setTag(R.id.tag_loader, loadingView);
        }
        return true;
    }

    /**
     * 移除真实View TAG标记的遮盖View(loading和nodata)
     *
     * @param tagId 标记Tag的ID
     */
    private void removeTaggedView(int tagId) {
        if (contentView != null) {
            Object oldNodataView = contentView.getTag(tagId);
            if (oldNodataView != null
                    && oldNodataView instanceof View) {
                removeOverlayView((View) oldNodataView);
            }
        }
    }

    /**
     * 加载动画是否正在播放
     *
     * @return
     */
    public boolean isLoading() {
        // Returns the helper's flag, not the drawable's own running state.
        return loading;
    }

    /**
     * 从父容器中移除指定的遮盖View
     *
     * @param view 要移除的View
     */
    private void removeOverlayView(View view) {
        if (view != null) {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg instanceof AdapterView) {
                ((ListView) vg).removeFooterView(loadingView);
            } else {
                if (vg != null) {
                    vg.removeView(view);
                }
                // The view is hidden as well as detached, which also covers a view whose parent
                // was already null.
                view.setVisibility(View.GONE);
                // Removing any overlay, including a no-data one, stops the loading animation.
                stopLoadingAnimation();
                loading = false;
            }
        }
    }

    /**
     * 停止Loading的动画
     */
    private void stopLoadingAnimation() {
        // The flag keeps stop from running twice and tells initLoadingView whether it must start a
        // new animation.
        if (!animationStopped && loadingAnimation != null) {
            loadingAnimation.stop();
            animationStopped = true;
        }
    }

    /**
     * 初始化LoadingView，启动加载动画并设置加载文本
     *
     * @param loadingView 填充的View对象
     */
    protected void initLoadingView(View loadingView) {
        ImageView IMG_Loading = (ImageView) loadingView.findViewById(R.id.lv_loading_icon);
        // The layout must hold lv_loading_icon with an AnimationDrawable, or the cast fails; while
        // the flag still marks an animation as running, the new view's drawable is neither fetched
        // nor started.
        if (animationStopped) {
            loadingAnimation = (AnimationDrawable) IMG_Loading.getDrawable();
            loadingAnimation.start();
            loading = true;
        }
        animationStopped = false;
        View tv_loading_title = loadingView.findViewById(R.id.tv_loading_title);
        if (tv_loading_title != null
                && tv_loading_title instanceof TextView) {
            titleView = (TextView) tv_loading_title;
            if (loadingText != null) {
                titleView.setText(loadingText);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported to NBSEventTrace before the retry listener is called.
        NBSEventTrace.onClickEvent(view);
        if (listener != null) {
            listener.onRetry();
        }
    }
}
