/*
 * Click handler for one cell of the community menu grid. It reads the menu item at its fixed
 * position in TraineeCommunityActivity.menuItems and picks a group id from that item's icon
 * resource. It then opens TraineeLearnCarCommunityClassifyActivity with type 1, that group id and
 * the item's name as titleName, sliding in from the left. The icon, not the position, selects the
 * group, so reordering menuItems keeps each item tied to its group. An icon with no matching case
 * opens nothing.
 */
package com.bratera.activity;

import android.content.Intent;
import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TraineeCommunityGroupClickListener implements View.OnClickListener {

	final TraineeCommunityActivity.MenuGridAdapter owner;

	/**
	 * One listener is built per grid position and keeps it for its whole life, so menuItems must
	 * still hold an item at that index when the click arrives, or get throws.
	 */
	TraineeCommunityGroupClickListener(TraineeCommunityActivity.MenuGridAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		// Reports the click to the NBSEventTrace instrumentation before any navigation.
		NBSEventTrace.onClickEvent(v);

		// The intent is built before the switch but is only started inside a matching case;
		// without a match it is simply dropped.
		Intent localIntent = new Intent(this.owner.activity, TraineeLearnCarCommunityClassifyActivity.class);

		// Switching on the drawable id ties each group to its icon. Each case reads menuItems
		// again, at the same position, for the title.
		switch (TraineeCommunityActivity.menuItems.get(this.position).getIcon()) {
		// Every case repeats the same steps with its own groupId string: it puts type 1, groupId
		// and titleName, starts the activity, then applies the left push animation.
		case R.drawable.best_wish:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "9");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			// overridePendingTransition has to come right after startActivity to apply to that
			// transition.
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.find_school:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "3");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.mine_ridicule:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "1");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.my_school:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "-1");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.new_topic:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.show_pic:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "2");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.subject_four:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "7");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.subject_one:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "4");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.subject_three:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "6");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.drawable.subject_two:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "5");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// The last case needs no break because no case follows it.
		case R.drawable.take_book:
			localIntent.putExtra("type", 1);
			localIntent.putExtra("groupId", "8");
			localIntent.putExtra("titleName", TraineeCommunityActivity.menuItems.get(this.position).getName());
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
