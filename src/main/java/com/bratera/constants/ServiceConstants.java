package com.bratera.constants;

/**
 * 接口调用常量.
 */
public class ServiceConstants {
	// 客户端类型
	public static String clientType = "android";
}
