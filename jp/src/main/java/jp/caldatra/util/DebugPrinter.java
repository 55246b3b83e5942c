/*
 * Static debug printer with the same c, f and r stream switches as Debug, plus a level filter.
 * println(level, str) writes only when level is at or below the value given to setLevel, and only
 * to outputs that setStreams opened. startMessage reports the active outputs and the level. close
 * releases the files and restores System.err.
 */
package jp.caldatra.util;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * デバッグ用の情報を設定した出力先へ出力します。
 * setStreamsで出力先の設定
 * printlnでデバッグ情報のセットメソッド。（出力先へ）
 * 
 */
public class DebugPrinter {

    private static boolean isToConsole = false;
    private static boolean isToFile = false;
    private static boolean isToRedirectErr = false;
    
    /**
     * Defaults to 0, so only messages at level 0 or below print until setLevel raises it. For
     * example, after setLevel(2), println(3, ...) is dropped and println(2, ...) is written.
     */
    private static int debugLevel = 0;
    
    /**
     * 出力先(出力先は同じでもDebugとErrorは別)
     */
    private static PrintStream fileout = null;
    private static PrintStream err = null;
    private static PrintStream savedErr = null;
    
    /**
     * 出力ファイル名
     */
    private static String debugFile = "debug.txt";
    private static String errorFile = "error.txt";

    /**
     * コンストラクター
     */
    protected DebugPrinter(){}
    
    /**
     * 出力先の設定
     * 
     * c console
     * f file
     * r redirect System.err to error
     */
    public static void setStreams(String mode)
    {
        for ( int i=0; i<mode.length(); i++ )
        {
            char ch = mode.charAt(i);
            if ( (ch == 'c') & (!isToConsole) )
            {
            	isToConsole = true;
            }
            if ( (ch == 'f') & (!isToFile) )
            {
                try{
                    fileout = new PrintStream( new FileOutputStream(debugFile) );
                    isToFile = true;
                }
                catch(Exception e){
                	// The failure is reported on System.out and isToFile stays false, so a later
                	// setStreams("f") tries to open the file again.
                	System.out.println("[Debug] failed to open "+ debugFile);}
            }
            if ( (ch == 'r') & (!isToRedirectErr) )
            {
                try{
                    err = new PrintStream( new FileOutputStream(errorFile) );
                    savedErr = System.err;
                    System.setErr(err);
                    isToRedirectErr = true;
                }
                catch(Exception e){
                	System.out.println("[Debug] failed to open "+ errorFile+"");
                	// isToRedirectErr stays false, and err is set to System.out so that close
                	// skips closing it.
                	err=System.out;
                }
            }
        }
     }
    
    /**
     * 出力レベルの設定
     */
    public static void setLevel(int level)
    {
    	debugLevel = level;	
    }

    /**
     * 出力先のクローズ
     */
    public static void close()
    {
        if ( fileout != null )
        {
            fileout.close();
            fileout = null;
        }
        if ( err != null )
        {
           // Restores System.err only while it still points at this class's stream.
           if ( System.err == err && savedErr != null ) System.setErr(savedErr);
           if ( err != System.out ) err.close();
           err = null;
        }
    }
    
    /**
     * 改行付きで出力 setStreamsで設定された場所に
     */
    public static void println(int level, String str)
    {
        if(level <= debugLevel)
        {
            if(isToConsole) System.out.println( str );
            if(isToFile & (fileout != null)) fileout.println( str );
        }
    }

    /**
     * 起動時のメッセージ
     */
    public static void startMessage()
    {
    	String msg = "DebugPrinter started," ;

    	if(isToConsole) msg +=  " to console,";
    	// The file is named only if its stream actually opened.
    	if(isToFile & (fileout != null))
    		msg +=  " to file \"./" +debugFile+ "\",";
    	if(isToRedirectErr)
    		msg +=  " redirect System.err to \"./" +errorFile+ "\",";
    	
    	msg += " debugLevel=" + debugLevel;
    	
    	// Passing debugLevel itself as the level means the check in println always passes, so the
    	// message appears on every enabled output.
    	println(debugLevel, msg);
    }
    
}
