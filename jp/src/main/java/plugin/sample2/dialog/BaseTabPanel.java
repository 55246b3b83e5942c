package plugin.sample2.dialog;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A tab of PluginSampleDialog with an edit button, which the dialog enables for the tabs whose
 * elements can be edited.
 */
public class BaseTabPanel extends JPanel {

	protected JButton editButton = new JButton("Edit");

	public void setEditButtonEnable(boolean enable) {
		editButton.setEnabled(enable);
	}
}
