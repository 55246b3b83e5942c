/*
 * A checked exception, so callers must catch or declare broken preconditions.
 */
package jp.caldatra.util;

/**
 * プログラムの前提が崩れたこと(プログラマの誤り)を知らせる例外。
 */
public class ProgramersException extends Exception
{
	public ProgramersException( String message )
	{
		super( message );
	}
}
