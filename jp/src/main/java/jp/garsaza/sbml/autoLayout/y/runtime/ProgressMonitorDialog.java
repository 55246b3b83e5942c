package jp.garsaza.sbml.autoLayout.y.runtime;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows that a task is running while it runs. Called on the event thread, run() runs the task on
 * a thread of its own and keeps this modal dialog up until the monitor is done; called on any
 * other thread, it runs the task there.
 */
public class ProgressMonitorDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private IProgressMonitor monitor;

	public ProgressMonitorDialog(Frame owner, String title) {
		super(owner, title, true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(new JLabel(title + " ..."), BorderLayout.NORTH);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		panel.add(bar, BorderLayout.CENTER);
		getContentPane().add(panel);
		pack();
		setSize(Math.max(getWidth(), 300), getHeight());
		setLocationRelativeTo(owner);
	}

	/**
	 * For a component inside a frame (a model frame): the frame owns the dialog.
	 */
	public ProgressMonitorDialog(java.awt.Component owner, String title) {
		this((Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner), title);
	}

	public void setMonitor(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public void run(final IRunnableWithProgress runnable) {
		if (!SwingUtilities.isEventDispatchThread()) {
			runnable.run(monitor);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				runnable.run(monitor);
			}
		}).start();
		setVisible(true);
	}

	/** Closes the dialog, on the event thread. */
	void close() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(false);
				dispose();
			}
		});
	}
}
