/*
 * A java.util.logging Formatter that writes each record as one line: time, localized level, source
 * class, source method and message. The stack trace of any attached Throwable follows after the
 * line separator.
 */
package jp.caldatra.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class ShortFormatter extends Formatter {
	
	private static final String LINE_SEPARATOR =
		System.getProperty("line.separator");

	/**
	 *  ログ出力のフォーマットを定義します。
	 */
	public String format(LogRecord record) {
		
		// 日付、ログレベル、クラス名、メソッド名、メッセージ、スタックトレースの順に出力
		Object[] objs = {
			new Date(record.getMillis()),
			record.getLevel().getLocalizedName(),
			record.getSourceClassName(),
			record.getSourceMethodName(),
			record.getMessage(),
			LINE_SEPARATOR
		};
		// The message is passed in as an argument and not parsed as the pattern. Log-record
		// parameters are therefore not substituted into it.
		String msg = MessageFormat.format(
			"{0,date,yyyy-MM-dd HH:mm:ss} {1} {2} {3} - {4}{5}", objs
		);
		Throwable t = record.getThrown();
		if ( t != null ) {
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			StringBuffer buf = sw.getBuffer();
			// The formatted line, which already ends with the separator, is put in front of the
			// trace, so the trace starts on its own line.
			buf.insert(0, msg);
			msg = buf.toString();
		}
		return msg;
	}
}
