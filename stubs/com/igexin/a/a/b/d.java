// Stand-in for the Getui SDK's internal task dispatcher (com.igexin.a.a.b.d) used by com/igexin/push/e/a/a_2: one instance; a(Object) queues a finished task and d() takes the queued tasks off (nothing handles them here).
package com.igexin.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {

	private static final d INSTANCE = new d();

	private final List<Object> queue = new ArrayList<Object>();

	public static d c() {
		return INSTANCE;
	}

	public synchronized void a(Object task) {
		queue.add(task);
	}

	public synchronized void d() {
		queue.clear();
	}
}
