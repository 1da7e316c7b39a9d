package com.bratera.g;

import android.os.AsyncTask;
import android.util.Log;

/**
 * 异步任务基类：doInBackground 在后台线程执行（可抛出异常），
 * onPostExecute 在主线程回调结果；后台抛出异常时结果为 null。
 *
 * @param <Params>   参数类型
 * @param <Progress> 进度类型
 * @param <Result>   结果类型
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

	private static final String TAG = "BaseAsyncTask";

	/* 实际执行的 AsyncTask */
	private final AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {

		@Override
		protected Result doInBackground(Params... params) {
			try {
				return BaseAsyncTask.this.doInBackground(params);
			} catch (Exception e) {
				Log.e(TAG, "doInBackground failed", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			BaseAsyncTask.this.onPostExecute(result);
		}
	};

	/**
	 * 后台执行的操作
	 */
	protected abstract Result doInBackground(Params... params) throws Exception;

	/**
	 * 主线程中处理结果，后台出错时 result 为 null
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * 启动任务
	 */
	public void execute(Params... params) {
		task.execute(params);
	}
}
