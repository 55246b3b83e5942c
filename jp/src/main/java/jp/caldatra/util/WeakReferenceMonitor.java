/*
 * Registers each object as a weak reference on a shared queue and keeps a class-and-identity label
 * in a map keyed by that reference. One daemon thread, started on the first call, blocks on the
 * queue and prints the label once the collector enqueues the reference.
 */
package jp.caldatra.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * デバッグ用。monitorに渡したオブジェクトがガベージコレクトされたとき、それをDebugへ出力する。
 * 解放されるはずのオブジェクトが解放されているかを確かめるのに使う。
 */
public class WeakReferenceMonitor
{
	private static ReferenceQueue queue = new ReferenceQueue();

	/** 参照 -> 監視対象の説明 */
	private static Map names = new HashMap();

	private static Thread watcher = null;

	public static synchronized void monitor( Object obj )
	{
		if ( obj == null ) return;
		String name = obj.getClass().getName() + "@" + Integer.toHexString( System.identityHashCode( obj ) );
		// The map holds the WeakReference strongly so it stays alive until enqueued; the label is
		// a String, so it keeps no hold on the object.
		names.put( new WeakReference( obj, queue ), name );
		Debug.println( "[WeakReferenceMonitor] monitoring " + name );
		if ( watcher == null )
		{
			watcher = new Thread( "WeakReferenceMonitor" ) {
				public void run()
				{
					while ( true )
					{
						try
						{
							Reference ref = queue.remove();
							Object name;
							// Uses the class lock, as monitor does, so the two threads never
							// change the map at once.
							synchronized ( WeakReferenceMonitor.class )
							{
								name = names.remove( ref );
							}
							Debug.println( "[WeakReferenceMonitor] released " + name );
						} catch ( InterruptedException e )
						{
							return;
						}
					}
				}
			};
			// As a daemon, the watcher doesn't keep the JVM running.
			watcher.setDaemon( true );
			watcher.start();
		}
	}
}
