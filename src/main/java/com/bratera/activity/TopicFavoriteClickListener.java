/*
 * Toggles a like on the coach evaluation held by the load task's owner activity. With no logged-in
 * user it opens LoginActivity instead. Otherwise ISPOINT "0" calls pointTopic and ISPOINT "1"
 * calls cancelPointTopic. In each case the clicked view's icon and count are updated, and
 * evaluateBean's ISPOINT and POINTNUM are rewritten to match.
 */
package com.bratera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicFavoriteClickListener implements View.OnClickListener {
	final CoachRankingInfoDetailActivity.CoachEvaluateLoadTask host;

	TopicFavoriteClickListener(CoachRankingInfoDetailActivity.CoachEvaluateLoadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String currentUserName = host .owner. getLoginUser(); // 获取用户的用户名称
		if ("".equals(currentUserName)) { // 如果没有登录就处理登录事务
			Intent loginIntent = new Intent(host .owner,
					LoginActivity.class);
			host .owner. startActivity(loginIntent);
			host .owner. overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else { // 如果已经登录就处理点赞业务
			// An ISPOINT other than "0" or "1" matches neither branch, so the click changes
			// nothing.
			if ("0".equals( host .owner. evaluateBean.getISPOINT())) {
				// 点赞
				host .owner. pointTopic(currentUserName,
						host .owner. evaluateBean.getID());
				if (v instanceof TextView) {
					((TextView) v)
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.topic_fav_press, 0, 0, 0);
				}
				// POINTNUM must be a numeric string: "12" becomes 13 here, and a non-numeric value
				// throws NumberFormatException.
				int nums = Integer. parseInt(host .owner. evaluateBean
						.getPOINTNUM()) + 1;
				((TextView) v).setText(String.valueOf(nums));
				// 更新点赞状态
				host .owner. evaluateBean.setISPOINT("1");
				host .owner.  evaluateBean.setPOINTNUM(String
						.valueOf(nums));
			} else if (("1").equals( host .owner. evaluateBean.getISPOINT())) {
				// 取消点赞
				host .owner. cancelPointTopic(currentUserName,
						host .owner. evaluateBean.getID());
				if (v instanceof TextView) {
					((TextView) v)
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.topic_fav_normal, 0, 0, 0);
				}
				// Decrements the same way, so "13" becomes 12.
				int nums = Integer. parseInt(
						host .owner. evaluateBean.getPOINTNUM()) - 1;
				((TextView) v).setText(String.valueOf(nums));
				// 更新点赞状态
				host .owner. evaluateBean.setISPOINT("0");
				host .owner.  evaluateBean.setPOINTNUM(String
						.valueOf(nums));
			}
		}
	}
}
