package jp.garsaza.sbml.autoLayout.y.runtime;

/**
 * Watches a long-running task; the task calls done() when it has finished.
 */
public interface IProgressMonitor {
	public void done();
}
