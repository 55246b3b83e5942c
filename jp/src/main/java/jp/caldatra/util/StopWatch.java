/*
 * Measures elapsed time for named tasks, but only while Preference.isDebug is true. start stores a
 * Watch under the task name with the current time. stop computes the elapsed milliseconds, logs
 * them in seconds and removes the entry. The static Hashtable pairs start and stop calls by name
 * across the program. Starting the same name twice overwrites the earlier Watch, and a stop with
 * no matching start does nothing.
 */
package jp.caldatra.util;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import jp.garsaza.celldesigner.Preference;

/**
 * 処理に経過した時間を計測します。
 * <code>start()</code>メソッドと<code>stop()</code>メソッドまでの時間を計測します。
 * （開発時用のデバッグメッセージです）
 * 
 */
public class StopWatch
{
    /**
     * 時間計測用クラス
     */
    private static class Watch
    {
        /** ストップウォッチ開始時刻 */
        long start = 0;
        /** ストップウォッチ測定時刻 */
        long stop = 0;

        /**
         * 引数なしのコンストラクタ．
         * 時間の測定は各メソッドで明示的に行わなければならない．
         */
        public Watch()
        {
            super();
        }

        /**
         * 時間の測定を開始．
         *
         * @return long この時点の時刻
         */
        public long start()
        {
            // Stores the start time in milliseconds and also returns it.
            return start = System.currentTimeMillis();
        }

        /**
         * 時間の測定を終了．
         *
         * @return long 測定した時間
         */
        public long stop()
        {
            // Despite the field name, stop holds the elapsed duration, not an end time.
            return stop = System.currentTimeMillis() - start;
        }
    }

    // ストップウォッチをタスク名で控えるマップ
    private static Map map = new Hashtable();

    private static Logger log = LogFactory.getLogger(jp.caldatra.util.StopWatch.class);

    public StopWatch()
    {

    }

    /**
     * ストップウォッチを開始します。
     *
     * @param task ストップウォッチ名
     */
    public static void start(String task)
    {
        // When debugging is off nothing is recorded, so a matching stop finds nothing to log.
        if ( Preference.isDebug != true ) return;

        // Null or empty task names are ignored.
        if (task != null && task.equals("") == false) {
            Watch w = new Watch();
            w.start();
            map.put(task, w);
        }
    }

    /**
     * ストップウォッチを停止します。
     *
     * @param task 実行タスクのタイトル
     */
    public static void stop(String task)
    {
        if ( Preference.isDebug != true ) return;

        if (task == null)
            return;

        Watch w = (Watch) map.get(task);
        if (w != null) {
            // Dividing by 1000D gives fractional seconds: 1500 ms is logged as "task : 1.5/s".
            log.info(task + " : " + (w.stop() / 1000D) + "/s" );

            // Removing the entry means a second stop for the same task logs nothing.
            map.remove(task);
            w = null;
        }
    }

}
