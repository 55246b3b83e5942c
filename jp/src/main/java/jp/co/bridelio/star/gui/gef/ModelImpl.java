package jp.co.bridelio.star.gui.gef;

import java.util.Observable;

/**
 * Base of every model. Observers always receive a ModelImpl.AspectWrapper whose int tells what
 * changed. Models are ordered by creation, so they can be keys of a TreeMap or members of a
 * TreeSet.
 */
public abstract class ModelImpl extends Observable implements Comparable {
	private static long lastSerial = 0;
	private final long serial;

	protected ModelImpl() {
		serial = nextSerial();
	}

	private static synchronized long nextSerial() {
		return ++lastSerial;
	}

	public int compareTo(Object o) {
		long other = ((ModelImpl) o).serial;
		return (serial < other) ? -1 : ((serial == other) ? 0 : 1);
	}

	/**
	 * The int overloads wrap the aspect, so observers never see a bare Integer.
	 */
	public void notifyObservers(int aspect) {
		setChanged();
		notifyObservers(new AspectWrapper(aspect));
	}

	public void notifyObservers(int aspect, Object obj) {
		setChanged();
		notifyObservers(new AspectWithObject(aspect, obj));
	}

	public void notifyObservers(int aspect, int i1, int i2, int i3, int i4) {
		setChanged();
		notifyObservers(new AspectWithInt4(aspect, i1, i2, i3, i4));
	}

	/**
	 * The payload of every Observer.update of the models.
	 */
	public static class AspectWrapper {
		private int aspectInt;

		public AspectWrapper(int aspectInt) {
			this.aspectInt = aspectInt;
		}
		public int getAspectInt() {
			return aspectInt;
		}
	}

	/**
	 * An aspect carrying an object: the shape added or removed (1, 3, 61), the anchor added (63)
	 * or the shapes grouped (51).
	 */
	public static class AspectWithObject extends AspectWrapper {
		private Object aspectObj;

		public AspectWithObject(int aspectInt, Object aspectObj) {
			super(aspectInt);
			this.aspectObj = aspectObj;
		}
		public Object getAspectObj() {
			return aspectObj;
		}
	}

	/**
	 * An aspect carrying four ints: the old width and height, then the new ones (31).
	 */
	public static class AspectWithInt4 extends AspectWrapper {
		private int i1, i2, i3, i4;

		public AspectWithInt4(int aspectInt, int i1, int i2, int i3, int i4) {
			super(aspectInt);
			this.i1 = i1;
			this.i2 = i2;
			this.i3 = i3;
			this.i4 = i4;
		}
		public int getI1() {
			return i1;
		}
		public int getI2() {
			return i2;
		}
		public int getI3() {
			return i3;
		}
		public int getI4() {
			return i4;
		}
	}
}
