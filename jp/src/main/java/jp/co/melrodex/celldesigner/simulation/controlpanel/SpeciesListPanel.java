/*
 * Shows species in a three-column table (visibility checkbox, name, colour swatch), with a
 * select-all toggle and a substring search. setSpeciesList builds the rows from a Vector of names
 * and takes visibility and colour from the SpeciesVisible and SpeciesColorSet stores when they are
 * set, using defaults otherwise. Checkbox edits, colour edits and the toggle write back into those
 * stores under the row's name, so the stores and the parent panel must be set before the user
 * edits anything. Table selection changes are re-sent to registered ListSelectionListeners with
 * this panel as source, then announced to ListSelectionLocationListeners.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.Species;

public class SpeciesListPanel extends JPanel implements ColorChangeListener, VisibleChangeListener {
	
	/**
	 * Shared stores keyed by species name. setSpeciesList accepts null here, but the cell editors
	 * and the toggle call them without a check.
	 */
	private SpeciesColorSet speciesColorSet = null;
	private SpeciesVisible speciesVisible = null;
	
	/**
	 * ListSelectionListeners that receive re-sent table selection events; addListSelectionListener
	 * refuses duplicates.
	 */
	private Vector selectChangeListeners = new Vector();
	
	private Vector selectLocationChangeListeners = new Vector();
	/**
	 * Last query searched for; repeating it makes search continue below the selected row.
	 * setSpeciesList and clearSelection reset it, so the next search starts at the top.
	 */
	private String searchedWord = null;
	
	/**
	 * While false, speciesList_ListSelection does not forward events to selectChangeListeners; the
	 * location notification still goes out.
	 */
	private boolean selectChangeActionFlag = true;
	
	/**
	 * Row reported by getFirstSelectionTop, or -1 for none, in which case that method returns
	 * null; every selection event resets it to -1.
	 */
	private int selectFocusIndex = -1;
	
	private JScrollPane speciesScrollPane = new JScrollPane();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private JTextField searchTextField = new JTextField();
	private JButton searchButton = new JButton();
	private JLabel jLabel1 = new JLabel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	
	private JTable speciesTable = null;
	/**
	 * Null until setSpeciesList receives a non-null list; search, changeSelectionData, the toggle
	 * and both editors read it.
	 */
	private SpeciesTableModel speciesTableModel = null;
	
	private GridLayout gridLayout1 = new GridLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	
	private SBMLPanelLists sbmlPanelLists;
	
	private SimulationResultPanel parent;
	
	private JToggleButton jtoggleButton = new JToggleButton();
	/**
	 * The toggle's text doubles as its state: while it reads SELECT_ALL, the next press makes
	 * every species visible.
	 */
	private static String SELECT_ALL = "Select all";
	private static String UNSELECT_ALL = "Unselect all";
	
	public void setSBMLPanelLists(SBMLPanelLists sbmlPanelLists2){
		this.sbmlPanelLists = sbmlPanelLists2;
	}
	
	public void setSimulationResultPanel(SimulationResultPanel parent2){
		this.parent = parent2;
	}
	
	/**
	 * JTableを返す．
	 * @return JTable
	 */
	public JTable getSpeciesTable(){
	  return speciesTable;
	}
	
	/**
	 * この階層のjPanelをvisible(false)にする．
	 */
	public void getCreateImage(){
		jPanel2.setVisible(false);
		jLabel1.setVisible(false);
	}
	
	/**
	 * この階層のjPanelをvisible(true)にする．
	 */
	public void setCreateImage(){
	    jPanel2.setVisible(true);
	    jLabel1.setVisible(true);
	}
	
	public SpeciesListPanel() {
		// A failure in init is printed, and the panel is left partly built instead of the
		// constructor throwing.
		try {
			init();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each data row is {Boolean visible, String name, Color colour}. data stays null until
	 * setValue runs, so setValue must come before the model is handed to a table, as it does in
	 * setSpeciesList.
	 */
	private static class SpeciesTableModel extends AbstractTableModel {
	        private String[] columnNames;
	        private Object[][] data;
		
		final SpeciesListPanel listPanel;
		
	        SpeciesTableModel(SpeciesListPanel panel) {
	            listPanel = panel;
	            columnNames = new String[] {"Visible", "Species", "Color"};
	            data = null;
	        }
	        
	        public int getColumnCount() {
	            return columnNames.length;
	        }
	
		  public int getRowCount() {
		    return data.length;
		  }
	
	        public String getColumnName(int col) {
	            return columnNames[col];
	        }

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}
	        
	        /**
	         * Collects one column across all rows, in row order.
	         */
	        public Object[] getColumnValueAt(int col) {
	            Object[] obj = new Object[getRowCount()];
	            for(int i=0; i < obj.length; i++)
	                obj[i] = getValueAt(i,col);
	            return obj;
	        }
	        
		/**
		 * The column type comes from row 0, which makes JTable use its checkbox editor for column
		 * 0 and the colour renderer and editor registered in init for column 2; this needs at
		 * least one row.
		 */
		public Class getColumnClass(int c) {
			 return getValueAt(0, c).getClass();
		}
		
		/**
		 * Only the name column is read-only; visibility and colour are edited in place.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col == 1) {
				return false;
			}
			else {
				return true;
			}
		}
	        
	        public void setValue(Object[][] value) {
	            data = value;
	        }
	        
	        /**
	         * fireTableCellUpdated makes the table repaint the cell that just changed.
	         */
	        public void setValueAt(Object value, int row, int col) {
	            data[row][col] = value;
	            fireTableCellUpdated(row, col);
	        }
	        
	        private void printDebugData() {
	            int numRows = getRowCount();
	            int numCols = getColumnCount();
	            
	            for (int i=0; i < numRows; i++) {
	                System.out.print("    row " + i + ":");
	                for (int j=0; j < numCols; j++) {
			    System.out.print("  " + data[i][j]);
	                }
	                System.out.println();
	            }
	            System.out.println("--------------------------");
	        }
	}
	
	/**
	 * Edits a colour cell through a button that opens a modal JColorChooser; on OK, the choice is
	 * also stored in the panel's SpeciesColorSet under the row's name.
	 */
	private static class ColorEditor extends AbstractCellEditor
	    implements TableCellEditor, ActionListener {
	    Color currentColor;
	    JButton button;
		JColorChooser colorChooser;
		JDialog dialog;
	    protected static final String EDIT = "edit";
		
		final SpeciesListPanel listPanel;
		
		public ColorEditor(SpeciesListPanel panel) {
			listPanel = panel;
		//Set up the editor (from the table's point of view),
		//which is a button.
		//This button brings up the color chooser dialog,
		//which is the editor from the user's point of view.
			button = new JButton();
			button.setActionCommand(EDIT);
			button.addActionListener(this);
			button.setBorderPainted(false);
			
			//Set up the dialog that the button brings up.
			colorChooser = new JColorChooser();
			dialog = JColorChooser.createDialog(button,
						    "Pick a Color",
						    true,  //modal
						    colorChooser,
						    this,  //OK button handler
						    null); //no CANCEL button handler
	    }
	    
	    /**
	     * Handles events from the editor button and from
	     * the dialog's OK button.
	     */
	    public void actionPerformed(ActionEvent e) {
		// EDIT comes from the cell button; any other command comes from the chooser dialog's OK
		// button, because this editor was passed as its handler.
		if (EDIT.equals(e.getActionCommand())) {
		    //The user has clicked the cell, so
		    //bring up the dialog.
		    button.setBackground(currentColor);
		    colorChooser.setColor(currentColor);
		    // The dialog is modal, so this call blocks until the dialog closes, and the OK branch
		    // runs before editing stops. After Cancel, currentColor keeps the old value and the
		    // cell is left unchanged.
		    dialog.setVisible(true);
			
		    //Make the renderer reappear.
		    fireEditingStopped();
			
		} else { //User pressed dialog's "OK" button.
		    currentColor = colorChooser.getColor();
			String species = "";
			// The color is stored under the name in the row being edited, which the table still
			// reports while the modal dialog is open.
			species = (String)listPanel.speciesTableModel.getValueAt(listPanel.speciesTable.getEditingRow(),1);
			
			// The store changes at once; the cell itself changes when fireEditingStopped hands
			// getCellEditorValue to the table.
			listPanel.speciesColorSet.addSpeciesColor(species,currentColor);
	    }
	    }
	    
	    //Implement the one CellEditor method that AbstractCellEditor doesn't.
	    public Object getCellEditorValue() {
		return currentColor;
	    }
	    
	    //Implement the one method defined by TableCellEditor.
	    public Component getTableCellEditorComponent(JTable table,
							     Object value,
							     boolean isSelected,
							     int row,
							     int column) {
		// Caches the cell's current colour so the dialog opens on it and Cancel leaves it in
		// place.
		currentColor = (Color)value;
		return button;
	    }
	}


	/**
	 * Paints a colour cell as a plain swatch. With isBordered set, selected cells get a matte
	 * border in the table's selection colour, 2 pixels at top and bottom and 5 at the sides; other
	 * cells get the same border in the background colour. Each border is made once and reused.
	 */
	private static class ColorRenderer extends JLabel implements TableCellRenderer {
		 Border unselectedBorder;
		 Border selectedBorder;
		 boolean isBordered;

		final SpeciesListPanel listPanel;
		
		public ColorRenderer(SpeciesListPanel panel, boolean isBordered) {
			 listPanel = panel;
			 unselectedBorder = null;
			 selectedBorder = null;
			 this.isBordered = true;
	      this.isBordered = isBordered;
	      setOpaque(true);
		 }
		
		public Component getTableCellRendererComponent(JTable table,
					Object color,
					boolean isSelected, boolean hasFocus,
					int row, int column) {
				Color newColor = (Color)color;
				setBackground(newColor);
		if (isBordered) {
		   if (isSelected) {
			if (selectedBorder == null) {
			      selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
				table.getSelectionBackground());
			}
			setBorder(selectedBorder);
		    } else {
					if (unselectedBorder == null) {
					    unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,table.getBackground());
					}
					setBorder(unselectedBorder);
				}
				}
				// Example: Color.blue gives the tooltip "RGB value: 0, 0, 255".
				setToolTipText("RGB value: " + newColor.getRed() + ", "
					     + newColor.getGreen() + ", "
					     + newColor.getBlue());
		return this;
	    }
	}

	private void init() throws Exception {
		  setLayout(borderLayout1);
		  
		  speciesTable = new JTable();
		  // Registered for Color.class because SpeciesTableModel.getColumnClass reports that class
		  // for column 2.
		  speciesTable.setDefaultRenderer(Color.class, new ColorRenderer(this,true));
		  speciesTable.setDefaultEditor(Color.class, new ColorEditor(this));
		  // When a checkbox edit is committed, the new value is stored under the name in the
		  // lead selection row, which is the row that was clicked or edited.
		  speciesTable.getDefaultEditor(Boolean.class).addCellEditorListener(new CellEditorListener() {
		    public void editingCanceled(ChangeEvent e) {
		    }
		    
		    public void editingStopped(ChangeEvent e) {
		    	//フラグをいじる
		    	String species = "";
				species = (String)speciesTableModel.getValueAt(speciesTable.getSelectionModel().getLeadSelectionIndex(),1);
				
				// The Boolean comes from the table's default checkbox editor, which raised this
				// event.
				speciesVisible.addSpeciesVisible(species,(Boolean)((DefaultCellEditor)e.getSource()).getCellEditorValue());
		    }
			});

			// Selection changes go through speciesList_ListSelection, which re-sends them with
			// this panel as source.
			speciesTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						speciesList_ListSelection(e);
					}
			});

			searchButton.setText("search");
			searchButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
								searchButton_actionPerformed(e);
			}
					});

			jtoggleButton.setText(SELECT_ALL);
			jtoggleButton.addActionListener(new ActionListener() {
		
		public void actionPerformed(ActionEvent e) {
			actionPerformed_jtoggleButton();
		}
			});

			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel1.setText("species search");
			jPanel1.setLayout(borderLayout2);

			searchTextField.setMinimumSize(new Dimension(20, 21));
			searchTextField.setColumns(6);
			// Pressing Enter runs the same search as the button.
			searchTextField.addKeyListener(new KeyAdapter() {
		
		public void keyPressed(KeyEvent e) {
			searchTextField_keyPressed(e);
		}
			});

			jPanel2.setLayout(gridBagLayout1);

			gridLayout1.setColumns(1);
			gridLayout1.setRows(2);

			speciesScrollPane.setPreferredSize(new Dimension(200, 100));

			// The table fills the centre; the south panel stacks the toggle, the label and the
			// search row.
			this.add(speciesScrollPane, BorderLayout.CENTER);
			this.add(jPanel1, BorderLayout.SOUTH);
			jPanel1.add(jtoggleButton, BorderLayout.NORTH);
			jPanel1.add(jLabel1, BorderLayout.CENTER);
			jPanel1.add(jPanel2, BorderLayout.SOUTH);
			jPanel2.add(searchTextField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			jPanel2.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 2, 5), 0, 0));
			speciesScrollPane.getViewport().add(speciesTable, null);
		}
	
	/**
	 * @param species　VectorのSpeciesリスト
	 */
	public void setSpeciesList(Vector species) {
		// Search state and selection are reset before the model is replaced; a null list leaves
		// the current table in place.
		searchedWord = null;
		speciesTable.clearSelection();

		if (species == null) {
			return;
		}

		Vector v = new Vector();
		for (int i = 0; i < species.size(); i++) {
			Object obj = species.get(i);
			String key = "";

			key = (String) obj;

			v.add(key);
		}

		String[] keyList = new String[v.size()];
		v.toArray(keyList);

		// Row i mirrors element i: column 1 holds the element as a string, and key is the value
		// the stores are looked up by.
		Object[][] data = new Object[species.size()][3];
		for (int i = 0; i < species.size(); i++) {
			Object obj = species.get(i);
			String key = "";

			key = (String) obj;

			data[i][1] = key;

			// For a Species the key is its id; for an Object[] holding a Species and an
			// SBMLResults, it is the id joined to the result's parameter info by a fixed
			// separator.
			if (obj instanceof Species) {
				Species sp = (Species) obj;
				key = sp.getId();
			}
			else if(obj instanceof Object[]) {
			    Object[] list = (Object[])obj;
			    Species sp = (Species)list[0];
			    SBMLResults result = (SBMLResults)list[1];
			    key = sp.getId();
			    key = (new StringBuffer(String.valueOf(key))).append("\ufffd@").append(result.getParameterInfo()).toString();
			}

			// Missing entries fall back to visible and blue; with no stores set, every row becomes
			// {TRUE, name, Color.blue}.
			Boolean isBoolean = (speciesVisible == null) ? null : speciesVisible.isVisible(key);
			data[i][0] = (isBoolean == null) ? Boolean.TRUE : isBoolean;

			Color color = (speciesColorSet == null) ? null : speciesColorSet.getColor(key);


			data[i][2] = (color == null) ? Color.blue : color;

		}

		// A new model is made on each call; setModel replaces the old one, and the table rebuilds
		// its columns from it.
		speciesTableModel = new SpeciesTableModel(this);
		speciesTableModel.setValue(data);

		speciesTable.setModel(speciesTableModel);
	}

	/**
	 * SpeciesColorSet をセットする．
	 * @param sc
	 */
	public void setSpeciesColorSet(SpeciesColorSet sc) {
		speciesColorSet = sc;
	}

	/**
	 * SpeciesVisibleをセットする．
	 * @param sv
	 */
	public void setSpeciesVisible(SpeciesVisible sv) {
		speciesVisible = sv;
	}

	/**
	 * 選択されたSpecies名をString[]で返す．
	 * @return species
	 */
	public String[] getSelectedSpecies() {
		// Returns the names of the selected rows in ascending row order, or an empty array when
		// nothing is selected. The arraycopy into String[] relies on column 1 holding strings.
		int selectedRowCount = speciesTable.getSelectedRowCount();

		if (selectedRowCount == 0) {
			return new String[0];

		}
		else {
			Object[] obj = new Object[selectedRowCount];
			int[] selectedRowIndex = speciesTable.getSelectedRows();
			for (int i = 0; i < selectedRowIndex.length; i++) {
				obj[i] = speciesTableModel.getValueAt(selectedRowIndex[i], 1);
			}

			String[] species = new String[obj.length];
			System.arraycopy(obj, 0, species, 0, obj.length);

			return species;

		}

	}

	/**
	 * Species選択状態をchangeする．
	 * @param selectedSpecies 選択させたいSpeciesのString名のVector
	 */
	public void changeSelectionData(Vector selectedSpecies) {
		
		// Maps each name to its row; with duplicate names the last row wins, and names not in the
		// table are ignored. Example: rows A, B, C with input {C, X} select only row 2.
		HashMap map = new HashMap();
		Vector indexVector = new Vector();

		for (int i = 0; i < speciesTableModel.getRowCount(); i++) {
			map.put(speciesTableModel.getValueAt(i, 1), new Integer(i));
		}

		for (int i = 0; i < selectedSpecies.size(); i++) {
			Integer index = (Integer) map.get(selectedSpecies.get(i));
			if (index != null) {
				indexVector.add(index);

			}

		}

		int[] indexList = new int[indexVector.size()];

		speciesTable.clearSelection();
		// Rows are added one at a time, so each addition raises a selection event that
		// speciesList_ListSelection forwards.
		for (int i = 0; i < indexVector.size(); i++) {
			indexList[i] = ((Integer) indexVector.get(i)).intValue();
			speciesTable.addRowSelectionInterval(indexList[i], indexList[i]);
		}

		selectChangeActionFlag = false;

		selectChangeActionFlag = true;

	}
	
	/**
	 * Species Select/UnSelectButtonが呼び出された．
	 */
	void actionPerformed_jtoggleButton() {
		//なぜかSpeciesList上の全てのSpecies分をCheckしてしまう．
		
	        Vector specieslist = parent.getSpeciesList();
	        // The button text flips to offer the opposite action. Then visibility is written to
	        // the store for every name in the parent's species list, and to the checkbox column
	        // for every table row.
	        if (jtoggleButton.getText().equals(SELECT_ALL)) {
	            jtoggleButton.setText(UNSELECT_ALL);
	            for (int i = 0; i < specieslist.size(); i++) {
	                String s = (String) specieslist.get(i);
	                speciesVisible.addSpeciesVisible(s, true);
	            }
	            for (int i = 0; i < speciesTableModel.getRowCount(); i++) {
					speciesTableModel.setValueAt(Boolean.valueOf(true), i, 0);
				}
	        }
	        else {
	            jtoggleButton.setText(SELECT_ALL);
	            for (int i = 0; i < specieslist.size(); i++) {
	                String s = (String) specieslist.get(i);
	                speciesVisible.addSpeciesVisible(s, false);
	            }
	            for (int i = 0; i < speciesTableModel.getRowCount(); i++) {
	    			speciesTableModel.setValueAt(Boolean.valueOf(false),i, 0);
	    		}
	        }
	}
	
	/**
	 * 検索ボタンが押された
	 * @param e
	 */
	void searchButton_actionPerformed(ActionEvent e) {
		search();
	}
	
	/**
	 * searchTextFieldの中にある文字列で検索を行う．<br>
	 * JTable上の項目が存在するかを名前のマッチングで行う．<br>
	 */
	private void search() {
		// Does nothing on an empty table or a blank query; the model must already exist.
		if (speciesTableModel.getRowCount() == 0) {
			return;
		}

		String searchStr = searchTextField.getText();

		if (searchStr.trim().equals("")) {
			return;
		}

		int index = -1;
		// Repeating the previous query continues after the selected row. A new query, or no
		// selection (getSelectedRow gives -1), starts at row 0.
		if (searchStr.equals(searchedWord)) {
			index = speciesTable.getSelectedRow();
		}

		searchedWord = searchStr;

		for (int i = (index + 1); i < speciesTableModel.getRowCount(); i++) {
			String speciesName = null;
			String key = (String) speciesTableModel.getValueAt(i, 1);

			speciesName = key;

			// A match is a case-sensitive substring test on the name.
			if (speciesName.indexOf(searchStr) != -1) {
				speciesTable.setRowSelectionInterval(i, i);

				scrollItemToTop(i);

				return;
			}
		}

		// The wrap-around prompt appears only when the scan started below row 0; choosing No or
		// closing the dialog clears the selection.
		if (index != -1) {
			StringBuffer warningMessage = new StringBuffer();
			warningMessage.append("The input species \"");
			warningMessage.append(searchTextField.getText());
			warningMessage.append("\" was not found.\nDo you search again from the beginning of a list?");

			int op = JOptionPane.showConfirmDialog(this,
					warningMessage.toString(),
					"Warning[search species]",
					JOptionPane.YES_NO_OPTION);
			if ((op == JOptionPane.NO_OPTION) || (op == JOptionPane.CLOSED_OPTION)) {
				speciesTable.clearSelection();
				return;
			}
		}

		// The second pass covers rows 0 through index inclusive, so the current row can match
		// again. Example: for rows A1, B, A2, searching "A" three times selects row 0, then row 2,
		// then row 0 after the prompt.
		for (int i = 0; i <= index; i++) {
			String speciesName = null;
			String key = (String) speciesTableModel.getValueAt(i, 1);

			speciesName = key;

			if (speciesName.indexOf(searchStr) != -1) {
				speciesTable.setRowSelectionInterval(i, i);

				scrollItemToTop(i);

				return;
			}
		}

		// Reached only when no row contains the query.
		speciesTable.clearSelection();

		JOptionPane.showMessageDialog(this, 
									  new StringBuffer("\"").append(searchTextField.getText())
													  		.append("\" did not match any species.")
													  		.toString(), 
									  "Error[search species]",
									  JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * 最初に選択された項目を一番上に移動させ，ListSelectionLocationListenerに通知する．
	 */
	
	public void setFirstSelectionTop() {
		
		// getSelectedRows returns indices in ascending order, so element 0 is the topmost selected
		// row.
		int[] selectIndexs = speciesTable.getSelectedRows();

		if (selectIndexs.length == 0) {
			return;
		}

		scrollItemToTop(selectIndexs[0]);
		
		fireListSelectionLocation();
	}

	/**
	 * 最初に選択されたSpeciesを返す.
	 */
	public String getFirstSelectionTop() {
		if (selectFocusIndex == -1) {
			return null;
		}

		return (String) speciesTableModel.getValueAt(selectFocusIndex, 1);
	}

	public String getSelectionVisibleTop() {
		
		
		// With index fixed at 0, every selected row passes one of the tests below, so the loop
		// returns at the lowest selected row. Example: with rows 3 and 5 selected it returns row
		// 3's name; with no selection it returns null.
		int index = 0;
		if (index == -1) {
			return null;
		}

		int[] selectIndexs = speciesTable.getSelectedRows();

		if (selectIndexs.length == 0) {
			return null;
		}

		for (int i = 0; i < selectIndexs.length; i++) {
			if (selectIndexs[i] == index) {
				return (String) speciesTableModel.getValueAt(index, 1);
			}
			else if (selectIndexs[i] > index) {
				return (String) speciesTableModel.getValueAt(selectIndexs[i], 1);

			}

		}

		return (String) speciesTableModel.getValueAt(selectIndexs[0], 1);

	}

	/**
	 * 第index番目のJTableの項目を一番上に移動させる．<br>
	 * 現状は何も行わない．<br>
	 * 
	 * @param index
	 */
	private void scrollItemToTop(int index) {
	}

	void searchTextField_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			search();
		}
	}

	public void clearSelection() {
		// Forgetting the last query makes the next search start at the top.
		searchedWord = null;
		speciesTable.clearSelection();
	}

	public void setSelectionMode(int selectionMode) {
		speciesTable.setSelectionMode(selectionMode);
	}

	public void addListSelectionListener(ListSelectionListener l) {
		// Adding the same listener twice has no effect; it is notified once.
		if (!selectChangeListeners.contains(l)) {
			selectChangeListeners.add(l);
		}

	}

	public void removeListSelectionListener(ListSelectionListener l) {
		selectChangeListeners.remove(l);
	}
	//ListSelectionLocationListenerの追加
	public void addListSelectionLocationListener(ListSelectionLocationListener l) {
		if(!selectLocationChangeListeners.contains(l)) {
			selectLocationChangeListeners.add(l);
		}
	}
	//ListSelectionLocationリスナーの登録を削除します。
	public void removeListSelectionLocationListener(ListSelectionLocationListener l) {
		selectLocationChangeListeners.remove(l);
	}
	//すべてのListSelectionLocationListenersに通知します。
	private void fireListSelectionLocation() {
		// Listeners are called in registration order, with this panel as the event source.
		ListSelectionLocationEvent event = new ListSelectionLocationEvent(this);
		Iterator itr = selectLocationChangeListeners.iterator();
		while(itr.hasNext()) {
			ListSelectionLocationListener l = (ListSelectionLocationListener)itr.next();
			l.stateChanged(event);
		}
	}

	/**
	 * JTableのSelectionが行われたときのリスナー<br>
	 */
	void speciesList_ListSelection(ListSelectionEvent e) {
		// The table's event is copied with this panel as source, keeping the changed range and the
		// adjusting flag, so listeners see the panel rather than the selection model.
		ListSelectionEvent evt = new ListSelectionEvent(this,
														e.getFirstIndex(),
														e.getLastIndex(),
														e.getValueIsAdjusting());
		
		if(selectChangeActionFlag) {
			Iterator itr = selectChangeListeners.iterator();

			while (itr.hasNext()) {
				ListSelectionListener l = (ListSelectionListener) itr.next();
				l.valueChanged(evt);
			}

		}

		selectFocusIndex = -1;
		
		fireListSelectionLocation();
	}

	public void stateChanged(ColorChangeEvent e) {
		// Clearing the selection also resets the search and, through the table's selection
		// listener, notifies selection listeners; the repaint then draws the current model values.
		clearSelection();
		speciesTable.repaint();
	}

	public void stateChanged(VisibleChangeEvent vce) {
		clearSelection();
		speciesTable.repaint();

	}

	/**
	 * rgb（0～255）に基づいて，背景色と同化しないテキストカラーを選択するメソッド
	 * @param rgbColor
	 * @return
	 */
	private Color getPreferredBWColorAsString(Color rgbColor){
	    
		// Picks black or white text for a background using integer luma weights of 299/587/114 per
		// thousand. A luma of 127 or less is nearer black and gets white; 128 or more gets black.
		// Example: blue (0,0,255) has luma 29 and gets white; yellow (255,255,0) has luma 225 and
		// gets black.
		int white = 255, black = 0;
		int red = rgbColor.getRed();
		int green = rgbColor.getGreen();
		int blue = rgbColor.getBlue();
		
		int light = (red*299 + green*587 + blue*114) / 1000;
		if(Math.abs(light - white) > Math.abs(light - black)){
			return Color.white;
		}else{
			return Color.black;
		}
	}
}
