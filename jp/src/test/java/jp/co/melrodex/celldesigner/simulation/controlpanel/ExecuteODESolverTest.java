package jp.co.melrodex.celldesigner.simulation.controlpanel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The control panel waits on the event thread until the solver thread ends.
 */
public class ExecuteODESolverTest {

	@Test
	public void failedRunEndsToo() {
		ExecuteODESolver execute = new ExecuteODESolver(new String[] { "dummy", "no-such-model.xml", "10", "10", "1.0E-6" },
				ExecuteODESolver.NORMAL_SOLVER);
		try {
			execute.run();
		} catch (RuntimeException e) {
			// the solver reports the missing file
		}
		assertTrue(execute.isEnd());
		assertNull(execute.getResults());
	}
}
