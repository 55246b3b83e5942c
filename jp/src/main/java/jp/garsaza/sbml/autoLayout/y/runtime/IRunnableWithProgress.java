package jp.garsaza.sbml.autoLayout.y.runtime;

/**
 * A task run by ProgressMonitorDialog.run; it must call monitor.done() when it ends.
 */
public interface IRunnableWithProgress {
	public void run(IProgressMonitor monitor);
}
