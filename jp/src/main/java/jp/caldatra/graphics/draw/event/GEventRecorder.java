/*
 * Appends each reported change to an in-memory list as a GEvent, oldest first. The three record
 * methods are synchronized on the recorder, so changes from several threads are appended one at a
 * time. The single-element form wraps its element in a new one-item Vector.
 */
package jp.caldatra.graphics.draw.event;

import java.util.Vector;

import jp.caldatra.graphics.draw.GElement;

/**
 * GStructureの変更(GEvent)を起きた順に記録する。GStructure.setRecorderで登録する。
 */
public class GEventRecorder {

	/** 記録した変更、古い順 */
	protected Vector events = new Vector();

	/** 一つの要素についての変更を記録する */
	public synchronized void record(int code, GElement element, GEventProperty property) {
		Vector v = new Vector(1);
		v.add(element);
		events.add(new GEvent(code, v, null, property));
	}

	/** 複数の要素についての変更を記録する */
	public synchronized void record(int code, Vector elements, GEventProperty property) {
		events.add(new GEvent(code, copy(elements), null, property));
	}

	/** 追加(addedElements)と削除(removedElements)を一つの変更として記録する */
	public synchronized void record(int code, Vector addedElements, Vector removedElements,
			GEventProperty property) {
		events.add(new GEvent(code, copy(addedElements), copy(removedElements), property));
	}

	private static Vector copy(Vector v) {
		// Storing a shallow clone means later edits to the caller's Vector don't alter a stored
		// event. A null list becomes an empty Vector, so lists passed through here are never null
		// in the event, though the removed list of the first two forms is still null.
		return (v == null) ? new Vector() : (Vector) v.clone();
	}
}
