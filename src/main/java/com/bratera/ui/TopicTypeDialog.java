package com.bratera.ui;

/**
 * 话题类型的选择回调. 只有 OptionDialog2 (心情选择) 使用: id 是心情图片的资源 id, name 是图片文件名
 */
public class TopicTypeDialog {

	public interface OnTopicChosenListener {
		void onTopicSelected(int id, String name);
	}
}
