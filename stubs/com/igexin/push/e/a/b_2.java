// Stand-in for the Getui SDK's internal HTTP task bean (com.igexin.push.e.a.b_2) that com/igexin/push/e/a/a_2 reads and reports to: the URL, an optional body, and two empty hooks for the reply and the error.
package com.igexin.push.e.a;

import java.io.InputStream;

public class b_2 {
	/** 请求地址 */
	public String e_3;
	/** 请求体 (字节) */
	public byte[] f_3;
	/** 请求体 (流)，优先于 f_3 */
	public InputStream g_3;
	/** 流的长度 */
	public long h;

	/** 请求失败 */
	public void a(Exception e) {
	}

	/** 请求成功，返回数据 */
	public void a(byte[] data) {
	}
}
