package com.bratera.config;

/**
 * 应用全局配置与运行状态. 所有字段均为 public static, 可由任意类读写.
 * 目录在 SysApplication.onCreate 中按应用的文件目录赋值.
 */
public class AppConfig {
	// 应用文件目录 (FileUtils 复制资源, ResourceInstaller 放置 transrules.db)
	public static String dataDir;
	// 题库 miaxis_new_0305.db 与地区库 area1212.db 所在目录
	public static String databaseDir;
	// 训练记录库 transrules.db 的完整路径, 由 ResourceInstaller 写入
	public static String DB_PATH;
	// 图片缓存目录 (相对外部存储)
	public static String cacheDir = "dtmos/imageCache";
	// 计时广播, 附带 "time" 显示已计时长
	public static String timerAction = "com.kestrel.dtmos.TIMER_ACTION";

	// 推送 clientId 上传
	public static boolean imeiUploadEnabled = true;
	public static String appIdentifier = "dtmos";
	// 查看学员信息与学时是否需要已认证的身份证号
	public static boolean identifyRequired = true;
	// 地区类型, "2" 时不提供计时和上传学时
	public static String areaType = "1";

	// 登录状态
	public static boolean isLoggedIn = false;
	// 登录后为 true: 模拟考试成绩上传服务器, 题目收藏同步到服务器
	public static boolean online = false;
	public static boolean autoLogin = false;
	public static String userType;
	public static String userName;
	public static String userCode;
	// 学员编号, 同时是本地训练记录的所属键
	public static String outId;
	public static String stuId;
	public static String trainFlag;

	// 计时状态
	public static boolean isTiming = false;
	public static boolean isTimingPending = false;
	public static String timingRecord;
	public static String recordId;
	public static boolean isSyncing = false;

	// 待处理的更新信息 "apkUrl;[说明;]dbVersion"
	public static String pendingUpdateInfo;
}
