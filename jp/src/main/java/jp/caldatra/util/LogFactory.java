/*
 * Returns the logger named after the class and adds a console handler with ShortFormatter only
 * when it has none. Disabling parent handlers keeps records from printing twice; synchronized
 * stops two threads from both adding one.
 */
package jp.caldatra.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * クラスごとのロガーを返す。ロガーはShortFormatterの一行形式でコンソールに出力する。
 */
public class LogFactory
{
	public static synchronized Logger getLogger( Class cls )
	{
		Logger log = Logger.getLogger( cls.getName() );
		if ( log.getHandlers().length == 0 )
		{
			Handler handler = new ConsoleHandler();
			handler.setFormatter( new ShortFormatter() );
			log.addHandler( handler );
			log.setUseParentHandlers( false );
		}
		return log;
	}
}
