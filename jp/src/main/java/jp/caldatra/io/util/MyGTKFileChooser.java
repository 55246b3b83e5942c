/*
 * A JFileChooser that shows its own "File of Type" combo box in an accessory panel. Setting a
 * filter rebuilds the combo from the chooser's filters and selects the matching entry, and picking
 * an entry applies that filter back to the chooser.
 */
package jp.caldatra.io.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class MyGTKFileChooser extends JFileChooser implements ItemListener {

    private final Insets insets = new Insets(4, 4, 4, 4);
    private JComboBox filterCombo = new JComboBox();
    
    /**
     * Items show the filter's description but give back the filter itself for identity matching.
     */
    private abstract class WrappedObject {
	public abstract Object getObject();
    }
    
    public MyGTKFileChooser() {
	createUI();
    }
    
    private void createUI() {
	JPanel panel = new JPanel();
	panel.setBorder(new EmptyBorder(insets));
	panel.setLayout(new BorderLayout());
	panel.add(new JLabel("File of Type:"), BorderLayout.NORTH);
	JPanel p = new JPanel();
	filterCombo.addItemListener(this);
	filterCombo.setPreferredSize(new Dimension(144, 20));
	p.add(filterCombo, null);
	panel.add(p, BorderLayout.CENTER);
	setAccessory(panel);
    }
    
    private void rebuildFilterCombo() {
	filterCombo.setEnabled(false);
	filterCombo.removeAllItems();
	
	FileFilter[] filters = 
	    this.getChoosableFileFilters();
	
	if (filters != null && filters.length != 0) {
	    for (int i=0; i<filters.length; i++) {
		filterCombo.addItem(makeObj(filters[i]));
	    }
	    filterCombo.setEnabled(true);
	}
	
    };
    
    private WrappedObject makeObj(final FileFilter fileFilter) {
	return new WrappedObject() {
		public Object getObject() {
		    return fileFilter;
		}
		public String toString() {
		    return fileFilter.getDescription();
		}
	    };
    }
    
    public void setFileFilter(FileFilter filter) {
	super.setFileFilter(filter);
	// filterCombo is still null if this override runs during the JFileChooser constructor, before
	// field initialisers.
	if (filterCombo == null) return;
	rebuildFilterCombo();
	for (int i=0; i<filterCombo.getItemCount(); i++) {
	    if (((WrappedObject) filterCombo.getItemAt(i)).getObject() == filter) {
		filterCombo.setSelectedIndex(i);
		break;
	    }
	}
	// Adding the first item to the emptied combo selects it, and itemStateChanged applies that
	// item's filter, so the requested filter is set again here.
	super.setFileFilter(filter);
    }
    
    public void itemStateChanged(ItemEvent e) {
	// Deselection events are skipped, and super is called so the combo isn't rebuilt.
	if (e.getStateChange() != ItemEvent.SELECTED) return;
	FileFilter f = 
	    (FileFilter) ((WrappedObject) filterCombo.getSelectedItem()).getObject();
	super.setFileFilter(f);
	
    }
    
}
