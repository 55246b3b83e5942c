package jp.garsaza.sbml.autoLayout.y.runtime;

/**
 * The monitor of a layout task: when the task is done, its progress dialog closes.
 */
public class LayoutProgressMonitor implements IProgressMonitor {
	private ProgressMonitorDialog dialog;

	public LayoutProgressMonitor(ProgressMonitorDialog dialog) {
		this.dialog = dialog;
	}

	public void done() {
		dialog.close();
	}
}
