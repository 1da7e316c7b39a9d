/*
 * Base fragment that loads its data when it becomes visible to the user and passes title and
 * progress calls to its host activity. setUserVisibleHint records the state in userVisible. It
 * then calls onVisible, which runs the subclass's loadData, or onInvisible, which is empty here.
 * onStart and onStop report the subclass's simple name to the NBS state monitor.
 */
package com.bratera.ui;

import android.support.v4.app.Fragment;

import com.bratera.activity.BaseActivity;
import com.bratera.t.StatusViewHelper;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class LazyFragment extends Fragment implements TraceFieldInterface {

    protected boolean userVisible;

    public StatusViewHelper loader = new StatusViewHelper();

    /**
     * Each of the three helpers does nothing when the fragment is detached or the host is not a
     * BaseActivity.
     */
    public final void setActivityTitle(String title) {
        if (getActivity() != null && getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).setTitle(title);
    }

    public final void showLoading(String text) {
        if (getActivity() != null && getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showProgress(text);
    }

    public final void dismissLoading() {
        if (getActivity() != null && getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).dismissProgress();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible calls loadData again, not just the first, so subclasses must
        // cope with repeated loads.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {

    }

    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

    protected abstract void loadData();
}
