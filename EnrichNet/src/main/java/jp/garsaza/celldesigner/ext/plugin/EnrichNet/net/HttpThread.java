/*
 * A Callable that sends one HTTP POST and returns the whole response body as bytes. The URL, body
 * and connect timeout are set through the setters before call runs. On a 200 reply the body is
 * returned; any other status has its error body logged and raises an IOException carrying the
 * status code. Every stream and the connection are closed in finally, whether call succeeds or
 * fails.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

/**
 * This class is run as HttpThread.
 *
 */
public class HttpThread implements Callable<byte[]> {

	/**
	 * ログ出力のためのLOG.
	 */
	private static Logger LOG = Logger.getLogger(HttpThread.class);

	/** URL. */
	private URL url_ = null;

	/** POSTデータ.*/
	private String postData_ = null;

	/** HTTP接続タイムアウト. */
	private int timeout_ = 0;

	/**
	 * URLをセットするメソッド.
	 * @param url URL
	 */
	public void setUrl(final URL url) {
		url_ = url;
	}

	/**
	 * POSTデータをセットする.
	 * @param postData POST データ
	 */
	public void setPostData(final String postData) {
		postData_ = postData;
	}

	/**
	 * タイムアウト時間をセットする
	 * @param timeout タイムアウト時間(ミリ秒)
	 */
	public void setTimeout(final int timeout) {
		timeout_ = timeout;
	}

	/**
	 * 呼び出し後にHttpリクエストを発行するメソッド.
	 * @return Httpリクエストのレスポンス.ストリームから取り出したバイナリデータ
	 * @throws Exception Httpリクエスト発行時に、タイムアウトやI/Oエラーが発生した際にスローされる.
	 */
	@Override
	public byte[] call() throws Exception {
		// Both setUrl and setPostData must have run; timeout_ may stay 0, which HttpURLConnection
		// treats as no connect timeout.
		if (postData_ == null || url_ == null) {
			LOG.fatal("postData is null or url is null.");
			throw new Exception("fatal error.");
		}
		HttpURLConnection con = null;
		OutputStream os = null;
		OutputStreamWriter osw = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		try {
			con = (HttpURLConnection)url_.openConnection();
			// timeout_ bounds only the connect step; HttpService polls separately and can cancel.
			con.setConnectTimeout(timeout_);
			con.setDoInput(true);
			con.setDoOutput(true);
			// With setDoOutput and POST, postData_ is sent as the request body.
			con.setRequestMethod("POST");
			LOG.debug("POST before");
			os = con.getOutputStream();
			// No charset is given, so the body is encoded with the platform default.
			osw = new OutputStreamWriter(os);
			osw.write(postData_);
			// The body is flushed to the connection before getResponseCode sends the request and
			// waits for the reply.
			osw.flush();
			LOG.debug("POST after");
			byte[] buf = new byte[1024];
			int len = 0;
			if (HttpURLConnection.HTTP_OK != con.getResponseCode()) {
				LOG.error(con.getResponseMessage());
				is = con.getErrorStream();
				bis = new BufferedInputStream(is);
				baos = new ByteArrayOutputStream();
				bos = new BufferedOutputStream(baos);
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while (-1 != (len = bis.read(buf))) {
					bos.write(buf, 0 ,len);
				}
				bos.flush();
				// The error body is decoded with the default charset, for the debug log only.
				LOG.debug(new String(baos.toByteArray()));
				// The message carries the status, e.g. "ResponseCode=500", and HttpService
				// rethrows this exception to its caller.
				throw new IOException("ResponseCode=" + con.getResponseCode());
			}
			is = con.getInputStream();
			bis = new BufferedInputStream(is);
			baos = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(baos);
			while (-1 != (len = bis.read(buf))) {
				bos.write(buf, 0 ,len);
			}
			// The buffered stream must be flushed before toByteArray, or trailing bytes still in
			// its buffer would be missing.
			bos.flush();
			return baos.toByteArray();
		} finally {
			// Streams are closed outermost first, each in its own try, so one failed close doesn't
			// skip the rest.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ie) {
					LOG.error("", ie);
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ie) {
					LOG.error("", ie);
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ie) {
					LOG.error("", ie);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ie) {
					LOG.error("", ie);
				}
			}
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException ie) {
					LOG.error("", ie);
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException ie) {
					LOG.error("", ie);
				}
			}
			if (con != null) {
				// The connection is disconnected only after all its streams are closed.
				con.disconnect();
			}
		}
	}
}
