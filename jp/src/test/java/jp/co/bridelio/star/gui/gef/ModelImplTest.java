/*
 * Checks that int aspects passed to notifyObservers reach observers as wrapper objects that carry
 * the extra object or four ints, and that models sort in a TreeSet by the order they were created.
 */
package jp.co.bridelio.star.gui.gef;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ModelImplTest {
	static class M extends ModelImpl {
	}

	@Test
	public void intAspectsReachObserversWrapped() {
		M m = new M();
		List got = new ArrayList();
		// The observer records every aspect argument, so the three wrappers can be cast and
		// inspected after the notifications.
		m.addObserver((o, aspect) -> got.add(aspect));
		Object payload = new Object();

		m.notifyObservers(21);
		m.notifyObservers(63, payload);
		// The four extra ints are expected back in order through getI1 to getI4.
		m.notifyObservers(31, 10, 20, 30, 40);

		assertEquals(3, got.size());
		assertEquals(21, ((ModelImpl.AspectWrapper) got.get(0)).getAspectInt());
		assertEquals(63, ((ModelImpl.AspectWrapper) got.get(1)).getAspectInt());
		assertSame(payload, ((ModelImpl.AspectWithObject) got.get(1)).getAspectObj());
		ModelImpl.AspectWithInt4 a = (ModelImpl.AspectWithInt4) got.get(2);
		assertEquals(31, a.getAspectInt());
		assertArrayEquals(new int[] {10, 20, 30, 40},
			new int[] {a.getI1(), a.getI2(), a.getI3(), a.getI4()});
	}

	@Test
	public void modelsAreOrderedByCreation() {
		M m1 = new M();
		M m2 = new M();
		M m3 = new M();
		// m1 is added twice yet the set holds three, so a model compares equal to itself. The
		// insertion order m3, m1, m2 gives way to creation order.
		TreeSet set = new TreeSet();
		set.add(m3);
		set.add(m1);
		set.add(m2);
		set.add(m1);
		Iterator it = set.iterator();
		assertSame(m1, it.next());
		assertSame(m2, it.next());
		assertSame(m3, it.next());
		assertEquals(3, set.size());
	}
}
