/*
 * Runs one HTTP POST on a background thread while the calling thread waits, so that cancel, called
 * from another thread, can stop it. get builds an HttpThread with the lazily parsed URL, a
 * 60-second connect timeout and the query as the POST body. It submits the task to a fresh
 * single-thread executor and polls the Future every 500 ms. future_ is the state that get and
 * cancel share, and it is cleared when get ends.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * HttpService.This class for the multi-thread.
 *
 */
public class HttpService {

	/**
	 * THREAD_INTERVAL.
	 */
	private static final long THREAD_INTERVAL = 500;

	/**
	 * TIMEOUT.
	 */
	private static final int TIMEOUT = 60000;

	/** 
	 * 実行中のHttpリクエストのタスク.
	 */
	private Future<byte[]> future_ = null;

	/** 
	 * URL.
	 */
	private URL url_ = null;

	/**
	 * targetUrl_.
	 */
	private String targetUrl_ = null;

	/**
	 * コンストラクタ.
	 * @param targetUrl ターゲットURL
	 */
	public HttpService(final String targetUrl) {
		targetUrl_ = targetUrl;
	}

	/**
	 * URLオブジェクトを取得.
	 * @return URLオブジェクト
	 * @throws MalformedURLException URLフォーマットが不正な場合にスローされる例外
	 */
	private URL getUrl() throws MalformedURLException {
		// The URL is parsed on first use and then reused, so a malformed targetUrl_ fails at the
		// first get and not in the constructor.
		if (url_ == null) {
			url_ = new URL(targetUrl_);
		}
		return url_;
	}
	
	/**
	 * リクエストを発行.
	 * @param query クエリ
	 * @return リクエストのレスポンス
	 * @throws Exception リクエスト実行時に発生したエラー
	 */
	protected byte [] get(final String query) throws Exception {
		LOG.debug("query=" + query);
		ExecutorService executor = null;
		try {
			executor = Executors.newSingleThreadExecutor();
			HttpThread thread = new HttpThread();
			thread.setUrl(getUrl());
			thread.setTimeout(TIMEOUT);
			thread.setPostData(query);
			// Kept in a field so that cancel, running on another thread, can reach the task.
			future_ = executor.submit(thread);
			byte[] buf = null;
			while(!future_.isCancelled()) {
				try {
					// The short timed wait makes the loop recheck isCancelled every 500 ms instead
					// of blocking until the request ends.
					buf = future_.get(THREAD_INTERVAL, TimeUnit.MILLISECONDS);
					break;
				} catch (ExecutionException ee) {
					// The task's own exception, such as the IOException for a non-200 reply, is
					// rethrown unwrapped; a cause that is an Error stays wrapped in the
					// ExecutionException.
					Throwable cause = ee.getCause();
					if (cause instanceof Exception) {
						throw (Exception) cause;
					}
					throw ee;
				} catch (TimeoutException e) {
					// 実行中のスレッドが処理中の場合は、ここに来る.
				}
			}
			// This is null if the loop ended on isCancelled; if cancel lands while future_.get is
			// waiting, a CancellationException propagates instead.
			return buf;
		} finally {
			if (executor != null) {
				// shutdown lets the worker thread end once its task finishes, so no idle thread is
				// left behind.
				executor.shutdown();
			}
			future_ = null;
		}
	}

	/**
	 * Httpリクエストの実行中止するメソッド.
	 */
	protected void cancel() {
		if (future_ != null) {
			// Passing true interrupts the worker thread; once get has returned, future_ is null
			// and this does nothing.
			future_.cancel(true);
		}
	}
	
	/**
	 *ログ出力のためのLOG.
	 */
	private static Logger LOG = Logger.getLogger(HttpService.class);
}
