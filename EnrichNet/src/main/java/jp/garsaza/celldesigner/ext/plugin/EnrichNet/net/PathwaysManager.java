/*
 * Asks the EnrichNet web service for pathways matching a gene list with one HTTP GET and returns
 * the raw response text. The service address comes from the "enrichnet.url" system property, with
 * a built-in default. The private constructor leaves getPathwaysService, a static method, as the
 * only entry point.
 */
package jp.garsaza.celldesigner.ext.plugin.EnrichNet.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * PathwaysManager
 */
public class PathwaysManager {

	/**
	 * EnrichNetサービスのURL.
	 */
	private static final String URL = System.getProperty("enrichnet.url",
			"http://rivendell.ncl.ac.uk/enrichnet/indexgaruda.php");
	
	/**
	 * コンストラクタ.
	 */
	private PathwaysManager() {
		
	}
		
	

	/**
	 * EnrichNetWebからPathwayリストを取得するためのメソッド.
	 * @param text String text value.
	 * @param selstring String selstring.
	 * @return responses
	 * @throws Exception 入出力時に発生したエラー
	 */
	public static String getPathwaysService(final String text, final String selstring) throws Exception {
		//	nullまたは空の場合には処理を行わない.
		if (StringUtils.isBlank(text)) {
			// Blank means null, empty or whitespace only; the caller gets null and no request is
			// sent.
			LOG.debug("GeneList is empty.");
			return null;
		}
		//	複数のEnsemblIDからのリクエストの場合
		final String newString = text.replaceAll("\n", ",");
		// The gene list arrives one ID per line and is sent comma-separated, e.g. "ID1\nID2"
		// becomes "ID1,ID2" before encoding.
		final StringBuffer sb = new StringBuffer();
		sb.append(URL + "?");

		sb.append("idtype=ensembl&");
		sb.append("genes=");
		// Both values are URL-encoded as UTF-8, so the commas travel as %2C; String.valueOf turns
		// a null selstring into the text "null".
		sb.append(URLEncoder.encode(newString, "UTF-8") + "&");
		sb.append("pathdb=" + URLEncoder.encode(String.valueOf(selstring), "UTF-8") + "&");
		// idtype and graph are fixed, and only genes and pathdb come from the caller.
		sb.append("graph=" + "string");
		final URL url = new java.net.URL(sb.toString());
		// No request method is set, so this is a plain GET with everything in the query string.
		final URLConnection connection = url.openConnection();

		final StringBuilder builder = new StringBuilder();
		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(connection.getInputStream()));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks and the lines are joined with no separator, so a
				// multi-line response comes back as one line.
				builder.append(line);
			}
		} finally {
			// Closing in finally releases the stream even when reading fails.
			reader.close();
		}
		return builder.toString();
	}
	
	/**
	 * ログ出力のためのLOG.
	 */
	private static Logger LOG = Logger.getLogger(PathwaysManager.class);

}
