/*
 * Wraps text line by line, breaking at the last space within the width, or cutting at the width
 * when there is none.
 */
package jp.caldatra.util;

/**
 * 文字列のユーティリティ。
 */
public class StringUtilities
{
	/**
	 * 一行がwidth文字を超えないよう、空白の位置で改行を入れる。空白のない長い語はwidthで切る。
	 */
	public static String wrap( String str, int width )
	{
		if ( str == null ) return null;
		StringBuffer sb = new StringBuffer();
		// The -1 limit keeps trailing empty lines, so every line break in the input survives.
		String[] lines = str.split( "\n", -1 );
		for ( int i = 0; i < lines.length; i++ )
		{
			if ( i > 0 ) sb.append( '\n' );
			String line = lines[i];
			while ( line.length() > width )
			{
				int cut = line.lastIndexOf( ' ', width );
				// No space, or one only at index 0, gives no useful break, so the line is cut at
				// width. With width 5, "ab cdefgh" becomes "ab", "cdefg" and "h".
				if ( cut <= 0 )
				{
					sb.append( line.substring( 0, width ) ).append( '\n' );
					line = line.substring( width );
				}
				else
				{
					sb.append( line.substring( 0, cut ) ).append( '\n' );
					line = line.substring( cut + 1 );
				}
			}
			sb.append( line );
		}
		return sb.toString();
	}
}
