/*
 * Runnable whose run does nothing; it only holds the NewsListTask it was built with.
 */
package com.bratera.activity;

class SchoolNewsNoopTask implements Runnable {
	final SchoolNewsActivity.NewsListTask refresher;

	SchoolNewsNoopTask(SchoolNewsActivity.NewsListTask refresher) {
		this.refresher = refresher;
	}

	@Override
	public void run() {
		
	}
}
