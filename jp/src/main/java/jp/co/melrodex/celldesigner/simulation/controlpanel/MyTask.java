package jp.co.melrodex.celldesigner.simulation.controlpanel;

/**
 * Repaints the progress bar of the control panel every 500 ms while a long calculation holds the
 * event thread. It runs until its thread is interrupted or stopped.
 */
class MyTask implements Runnable {

	private ControlPanelMainWindow parent;

	public MyTask(ControlPanelMainWindow parent) {
		this.parent = parent;
	}

	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				parent.paintImmediately();
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
}
