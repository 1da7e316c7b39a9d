// Stand-in for the Getui SDK's internal task base class (com.igexin.a.a.d.d) that com/igexin/push/e/a/a_2 extends: the hooks do nothing here, and z is the cancelled flag that subclasses set.
package com.igexin.a.a.d;

public abstract class d {

	/** 任务已取消 */
	protected boolean z;

	/**
	 * @param type task type; nothing reads it here
	 */
	public d(int type) {
	}

	/** 任务执行 */
	public void a_() {
	}

	protected void e() {
	}

	/** 取消任务 */
	public void d() {
	}

	/** 任务优先级 */
	public int b() {
		return 0;
	}

	/** 任务结束后的清理 */
	public void f() {
	}
}
