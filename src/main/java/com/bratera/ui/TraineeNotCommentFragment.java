/*
 * Shows a fixed layout with no data or event handling; onCreateView only inflates
 * activity_trainee_not_comment_layout without attaching it to the container.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kestrel.dtmos.R;

public class TraineeNotCommentFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.activity_trainee_not_comment_layout,container,false);
        return rootView;
    }
}
