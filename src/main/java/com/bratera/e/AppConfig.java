/*
 * Holds app-wide static state that any class can read or replace. It includes fixed label arrays
 * for steps, menu items and news categories, a table of choice-face drawable ids, and paging and
 * limit numbers. It also keeps shared lists of questions, news items and teach types, plus the
 * last known location. Nothing here guards concurrent access.
 */
package com.bratera.e;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonTeachTypeInfo;
import com.bratera.model.NewsItems;
import com.bratera.model.Question;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	//空字符串
	public static String emptyText = "";
	//创建一个显示6个标签页名称的数组
	public static String[] stepNames = {"报名","科一","科二","科三","科四","拿本"};
	//选择时候显示的表情图
	public static int[] choiceFaceIcons = {
			R.drawable.choice_face_1,R.drawable.choice_face_2,R.drawable.choice_face_3,R.drawable.choice_face_4,R.drawable.choice_face_5,R.drawable.choice_face_6,
			R.drawable.choice_face_7,R.drawable.choice_face_8,R.drawable.choice_face_9,R.drawable.choice_face_10,R.drawable.choice_face_11,R.drawable.choice_face_12,
			R.drawable.choice_face_13,R.drawable.choice_face_14,R.drawable.choice_face_15,R.drawable.choice_face_16,
	};
	//显示标签页中的栏数的名称
	public static String[] menuItems = {"吐槽","晒图","找驾校","科目一","科目二","科目三","科目四","拿本","许愿"};
	/**
	 * This page size equals the number of entries in menuItems, which is 9.
	 */
	public static int pageSize = 9;
	//最大数量
	public static int maxCount = 100;
	//限制
	public static int defaultLimit = 50;
	// 搜索参数
	public static String searchKeyword = "";
	// Questions
	public static List<Question> questions = new ArrayList<Question>();

	// news items
	public static List<NewsItems> newsItems = new ArrayList<NewsItems>();
	//每个栏目中的滚动条新闻列表
	public static String[] newsCategories = {"行业动态","公示公告","政策法规","学车指南","用车指南"};

	// location
	public static double latitude = 0;// 纬度
	public static double longitude = 0;// 经度
	public static String cityName = "";// 地址信息
	/**
	 * Starts as an empty list, so readers see no teach types until one is filled in.
	 */
	public static List<CJsonTeachTypeInfo> teachTypes = new ArrayList<CJsonTeachTypeInfo>();
}
