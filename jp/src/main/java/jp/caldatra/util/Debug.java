/*
 * Static debug output, routed by the letters given to setMode: c for the console, f for debug.txt,
 * r to redirect System.err into error.txt. println and outputDebugMessage write only to
 * destinations that have been enabled. close releases the files and puts System.err back. All
 * state is static and shared by every caller.
 */
package jp.caldatra.util;

import java.io.FileOutputStream;
import java.io.PrintStream;

public class Debug {

    /**
     * close clears the streams but not these flags. A later setMode with the same letter therefore
     * does not reopen the file.
     */
    private static boolean isToConsole = false;
    private static boolean isToFile = false;
    private static boolean isToRedirectErr = false;
    
    /**
     * 出力先(出力先は同じでもDebugとErrorは別)
     */
    public static PrintStream fileout = null;
    public static PrintStream err = null;
    private static PrintStream savedErr = null;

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
           // System.err is restored only if it still points at err, so a redirection made by other
           // code afterwards is left alone.
           if ( System.err == err && savedErr != null ) System.setErr(savedErr);
           // err is System.out when error.txt failed to open, and System.out must not be closed.
           if ( err != System.out ) err.close();
           err = null;
        }
    }
    
    /**
     * 改行付きで出力 setModeで設定された場所に
     */
    public static void println(String str)
    {
        if(isToConsole) System.out.println(str);
        if(isToFile & (fileout != null)) fileout.println(str);
    }
    
    /**
     * modeで指定した出力先へ改行付きで出力する。modeの文字はsetModeと同じ(c:コンソール, f:ファイル)で、
     * setModeで開いた出力先にだけ書く。levelは入れ子の深さで、一段につき空白二つで字下げする。
     */
    public static void outputDebugMessage(String mode, String str, int level)
    {
        StringBuffer sb = new StringBuffer();
        for ( int i=0; i<level; i++ ) sb.append("  ");
        sb.append(str);
        // For example, mode "cf", level 2 and "x" write "    x" to both outputs, if both are
        // enabled. A letter whose output was never opened is skipped.
        if ( mode.indexOf('c') >= 0 & isToConsole ) System.out.println(sb.toString());
        if ( mode.indexOf('f') >= 0 & isToFile & (fileout != null) ) fileout.println(sb.toString());
    }

    /**
     * 出力先の設定
     * 
     * c console
     * f file=debug.txt
     * r redirect System.err to error.txt
     */
     public static void setMode(String mode)
     {
        for ( int i=0; i<mode.length(); i++ )
        {
            char ch = mode.charAt(i);
            if ( ch == 'c' & !isToConsole ) isToConsole = true;
            if ( ch == 'f' & !isToFile )
            {
                try{
                    // Opening without append truncates any existing debug.txt in the working
                    // directory.
                    fileout = new PrintStream( new FileOutputStream("debug.txt") );
                    isToFile = true;
                }
                catch(Exception e){ System.err.println("[Debug] failed to open debug.txt");}
            }
            if ( ch == 'r' & !isToRedirectErr )
            {
                try{
                    // savedErr is captured before setErr so that close can restore it. If opening
                    // fails, System.err is not redirected, and err falls back to System.out so
                    // that close will not close it.
                    err = new PrintStream( new FileOutputStream("error.txt") );
                    savedErr = System.err;
                    System.setErr(err);
                    isToRedirectErr = true;
                }
                catch(Exception e){ System.err.println("[Debug] failed to open error.txt"); err=System.out;}
            }
        }
     }

}
