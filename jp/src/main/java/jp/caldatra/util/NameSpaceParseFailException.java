/*
 * Appends the offending name, or the names as a bracketed list such as [a, b], to the message; a
 * null array leaves the message unchanged.
 */
package jp.caldatra.util;

import java.util.Arrays;

/**
 * NameSpaceで名前の解析に失敗したことを知らせる例外。メッセージに原因となった名前(たち)を添える。
 */
public class NameSpaceParseFailException extends Exception
{
	public NameSpaceParseFailException( String message, Object name )
	{
		super( message + " " + name );
	}

	public NameSpaceParseFailException( String message, Object[] names )
	{
		super( names == null ? message : message + " " + Arrays.asList( names ) );
	}
}
