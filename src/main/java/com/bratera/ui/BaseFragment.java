/*
 * Shared base for the app's fragments: it forwards progress show and dismiss requests to a hosting
 * BaseActivity, builds drawables from the shared bitmap cache, and reports each start and stop to
 * the monitoring agent's state monitor under the concrete subclass's name.
 */
package com.bratera.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;

import com.bratera.activity.BaseActivity;
import com.bratera.t.StatusViewHelper;
import com.bratera.network.BitmapCache;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @ClassName: BaseFragment
 * @Description: fragment 基类
 */
@NBSInstrumented
public class BaseFragment extends Fragment implements TraceFieldInterface {

    public StatusViewHelper helper = new StatusViewHelper();

    /**
     *
     * @Title: forwardMessage
     * @Description: fragment 转发信息给 Activity 展示
     *
     * @return void
     */
    public final void forwardMessage(String text) {
        // Calls while detached, or while hosted by an activity that is not a BaseActivity, are
        // ignored instead of failing on a null or wrong cast.
        if ((getActivity() != null) && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).showProgress(text);
        }
    }

    /**
     * Only hides the progress shown by forwardMessage, under the same host check.
     */
    public final void refreshActivity() {
        if ((getActivity() != null) && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    public BitmapDrawable loadDrawable(int resid, Context context) {
        // Each call wraps the cached bitmap in a new drawable, so callers share the bitmap but not
        // the drawable.
        return new BitmapDrawable(BitmapCache.getInstance().getBitmap(resid, context));
    }

    @Override
    public void onStart() {
        super.onStart();
        // getClass() is the runtime subclass, so each fragment reports under its own name, for
        // example ContentFragment.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }
}
