/*
 * Shows the action panel for a topic, with inform, share and collect entries, and forwards taps to
 * a TopicActionListener. The constructor arguments decide whether the inform entry appears and
 * whether the collect entry shows its collected or uncollected label and icon. Taps are dropped
 * while no listener is set. collectState is set only in the constructor, so the panel does not
 * change its own collect display after a tap.
 */
package com.bratera.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TopicOperateFragment extends BaseFragment implements View.OnClickListener{
	
	private boolean informHidden = false;
	private String collectState = "";
	private TopicActionListener actionListener;
	
	/**
	 * Used when the system restores the panel: it then offers all actions, and taps are ignored
	 * until a listener is set.
	 */
	public TopicOperateFragment(){
	}
	
	/**
	 * Setting informHidden to true hides the inform entry. A collectState of "1" counts as
	 * collected; any other value, including null or empty, shows the uncollected state.
	 */
	public TopicOperateFragment(boolean informHidden, String collectState){
		this.informHidden = informHidden;
		this.collectState = collectState;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_operate_topic_layout, container, false);
		if(informHidden){
			contentView.findViewById(R.id.inform_topic_tv).setVisibility(View.GONE);
		}
		// The collected and uncollected branches set the same three properties on the same views:
		// label text, text colour and icon.
		if("1".equals(collectState)){
			((TextView) contentView.findViewById(R.id.collect_topic_name_tv)).setText("已收藏");
	        ((TextView) contentView.findViewById(R.id.collect_topic_name_tv)).setTextColor(getResources().getColor(R.color.bg_color_common));
	        ((ImageView) contentView.findViewById(R.id.collect_topic_name_iv)).setBackgroundResource(R.drawable.topic_collected_icon);
		}else{
			((TextView) contentView.findViewById(R.id.collect_topic_name_tv)).setText("收藏");
	        ((TextView) contentView.findViewById(R.id.collect_topic_name_tv)).setTextColor(getResources().getColor(R.color.bg_normal_common));
	        ((ImageView) contentView.findViewById(R.id.collect_topic_name_iv)).setBackgroundResource(R.drawable.topic_collect_icon);
		}
		// The inform entry gets a listener even when it is hidden, but a view hidden with GONE
		// cannot be tapped.
		contentView.findViewById(R.id.inform_topic_tv).setOnClickListener(this);
		contentView.findViewById(R.id.share_topic_tv).setOnClickListener(this);
		contentView.findViewById(R.id.collect_topic_tv).setOnClickListener(this);
		return contentView;
	}
	
	public void setActionListener(TopicActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Which collect callback fires depends only on the collectState given at construction.
	 */
	public interface TopicActionListener{
		public void onShareClicked();
		public void onCollectClicked();
		public void onInformClicked();
		public void onCancelCollectClicked();
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.inform_topic_tv:
			if(actionListener != null){
				actionListener.onInformClicked();
			}
			break;
		case R.id.share_topic_tv:
			if(actionListener != null){
				actionListener.onShareClicked();
			}
			break;
		case R.id.collect_topic_tv:
			// The collect entry works as a toggle: when the state is "1" a tap asks to cancel the
			// collection, and otherwise it asks to collect.
			if("1".equals(collectState)){
				if(actionListener != null){
					actionListener.onCancelCollectClicked();
				}
			}else{
				if(actionListener != null){
					actionListener.onCollectClicked();
				}
			}
			break;
		}
	}
}
