/*
 * Keeps the undo history as a list of SBEvent records, with lastIndex pointing at the most
 * recently applied one, or -1 when none is applied. prevEvent returns the entry at the pointer and
 * steps back, for undo; nextEvent steps forward and returns that entry, for redo. insertNewEvent
 * discards everything past the pointer before appending.
 */
package jp.garsaza.celldesigner;

import java.util.Vector;

class SBEventVector extends Vector
{
	private int lastIndex = -1;
	
	public SBEventVector()
	{
	}

	public void dispose()
	{
		for (int i = 0; i < super.size(); i++) {
			SBEvent sbe = (SBEvent)super.elementAt(i);
			sbe.dispose();
		}
		super.clear();
	}

	public void deleteAll()
	{
		super.clear();
		lastIndex = -1;
	}

	public synchronized void insertNewEvent(SBEvent sbe)
	{
		// 現在のポインタ位置以降をdispose
		for (int i = super.size()-1; i > lastIndex; i--) {
			SBEvent ev = (SBEvent)super.remove(i);
			ev.dispose();
		}
		super.add(sbe);
		lastIndex = super.size()-1;
	}

	public synchronized boolean hasPrevEvent()
	{
		boolean hasevent = lastIndex >= 0;
		if (hasevent) {
			hasevent = !canSeemAsIgnoreRecords();
		}
		return hasevent;
	}

	public synchronized boolean hasNextEvent()
	{
		if (lastIndex < super.size() - 1) {
			return true;
		}
		return false;
	}

	public synchronized void deletedLastEvent()
	{
		// Requires a lastIndex of at least 0, since Vector.remove(-1) throws; the pointer then
		// moves to the new last entry.
		remove(lastIndex);
		lastIndex = super.size() - 1;
	}

	public synchronized SBEvent prevEvent()
	{
		if (lastIndex < 0) {
			return null;
		}
		SBEvent sbe = (SBEvent)super.elementAt(lastIndex);
		lastIndex--;
		return sbe;
	}

	public synchronized SBEvent nextEvent()
	{
		if (lastIndex >= super.size() - 1) {
			return null;
		}
		lastIndex++;
		return (SBEvent)super.elementAt(lastIndex);
	}

	public synchronized void deleteNoContentGroupEvent()
	{
		// Needs at least two entries up to the pointer, so that both an end marker and the begin
		// marker before it can be examined.
		if (lastIndex > 0) {
			SBEvent event = (SBEvent)super.elementAt(lastIndex);
			if (event.getCode() == SBEvent.END_EVENT_GROUP) {
				SBEvent sbevent = (SBEvent)super.get(lastIndex-1);
				if (sbevent.getCode() == SBEvent.BEGIN_EVENT_GROUP) {
					// last event in last group
					deletedLastEvent();
					deletedLastEvent();
				}
			}
		}
	}

	/**
	 * Returns true when every entry up to the pointer is a group begin or end marker, including when
	 * there are no entries at all.
	 */
	public synchronized boolean canSeemAsIgnoreRecords()
	{
		for (int i = lastIndex; i >= 0; i--) {
			SBEvent event = (SBEvent)super.elementAt(i);
			int code = event.getCode();
			if (code == SBEvent.BEGIN_EVENT_GROUP ||
				code == SBEvent.END_EVENT_GROUP) {
				continue;
			}
			return false;
		}
		return true;
	}
}
