/*
 * Handles the training-info result message for TraineeTrainInfoActivity. If the payload is not
 * "error", it dismisses the progress dialog and calls loadTrainRecords(). It then formats each
 * pair of minute totals into childTimes and builds two Item rows per group from childNames and
 * childTimes. On "error" it shows a busy-server alert whose button closes the activity through
 * ErrorDialogClickListener.
 */
package com.bratera.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.bratera.model.Item;

import java.util.ArrayList;

class TrainInfoHandler extends Handler {
	final TraineeTrainInfoActivity activity;

	TrainInfoHandler(TraineeTrainInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		// msg.obj must be a non-null String; trim() means whitespace around "error" is ignored.
		String result = (String) message.obj;
		if (!result.trim().equals("error")) {
			
			// 关闭进度框
			if(activity.getProgressDialog()!=null){
				activity.getProgressDialog().dismiss();
			}
			activity.loadTrainRecords();
			ArrayList<Item> children1 = new ArrayList<Item>();
			ArrayList<Item> children2 = new ArrayList<Item>();
			ArrayList<Item> children3 = new ArrayList<Item>();
			// Group [0] pairs theoryTotalMinutes with recordTotalMinutes; groups [1] and [2] hold
			// the theory and practice minutes for subjects 2 and 3.
			activity.childTimes[0][0] = activity
					.formatMinutes(activity. theoryTotalMinutes);
			activity.childTimes[0][1] = activity
					.formatMinutes( activity.recordTotalMinutes);
			Item subItem1 = new Item(
					activity.childNames[0][0],
					activity.childTimes[0][0]);
			   Item subItem2 = new Item(activity.childNames[0][1],
					activity.childTimes[0][1]);
			children1.add(subItem1);
			children1.add(subItem2);

			activity.childTimes[1][0] = activity
					.formatMinutes(activity.subject2TheoryMinutes);
			activity.childTimes[1][1] = activity
					.formatMinutes(activity.subject2PracticeMinutes);
			Item subItem3 = new Item(activity.childNames[1][0],
					activity.childTimes[1][0]);
			Item   subItem4 = new Item(activity.childNames[1][1],
					activity.childTimes[1][1]);
			children2.add(subItem3);
			children2.add(subItem4);

			activity.childTimes[2][0] =  activity
					.formatMinutes(activity.subject3TheoryMinutes);
			activity.childTimes[2][1] =activity
					.formatMinutes(activity.subject3PracticeMinutes);
		    Item subItem5 =new Item(activity.childNames[2][0],
					activity.childTimes[2][0]);
			Item subItem6 =new Item(activity.childNames[2][1],
					activity.childTimes[2][1]);
			children3.add(subItem5);
			children3.add(subItem6);
		
		} else {
			// The alert's one button is given this handler, so the listener reaches the activity
			// through it.
			new AlertDialog.Builder(activity)
					.setTitle("提示框")
					.setMessage("服务器繁忙，请稍后再试!")
					.setPositiveButton("确定",new ErrorDialogClickListener(this)).show();
		}
	}
}
