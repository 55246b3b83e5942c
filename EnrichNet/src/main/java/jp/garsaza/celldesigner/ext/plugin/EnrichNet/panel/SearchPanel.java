package jp.garsaza.celldesigner.ext.plugin.EnrichNet.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.AbstractMyJPanel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJButton;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJComboBox;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJLabel;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.common.part.MyJXTextArea;
import jp.garsaza.celldesigner.ext.plugin.EnrichNet.net.PathwaysManager;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * <code>SearchPanel</code> defines panel to perform the searching process.
 * 
 * Ensembl Gene IDs are typed or loaded from a file into the text area.
 * Clicking the start button, the IDs are used to retrieve overlapping
 * pathways from the selected database. The result is rendered as a table.
 */
public class SearchPanel extends AbstractMyJPanel {
	
	/**
	 * Serialization id.
	 */
	private static final long serialVersionUID = -371319318596793553L;
	
	/**
	 * layout of this panel.
	 */
	private SpringLayout sLayout;
	
	/**
	 * search text field for search query ENSG. 
	 */
	private MyJXTextArea searchField;
	
	/**
	 * search button to trigger search process. 
	 */
	private MyJButton searchBtn;
	
	/**
	 * clear button to clear list of ENSG gene ids. 
	 */
	private MyJButton clearBtn;
	
	/**
	 * load button to identify input files. 
	 */
	private MyJButton loadBtn;
	
	/**
	 * Label for the pathway database selection.
	 */
	private MyJLabel pathwayLabel;
	
	/**
	 * message label describing search result.
	 */
	private MyJLabel synonymsLabel;
	
	/**
	 * list of data select for EnrichNet.
	 */
	public MyJComboBox dbList;

	private JScrollPane sp;
	
	public JFileChooser fileChooser;

	public String seldata = "";

	private static SearchPanel lastInstance;

	/**
	 * Default Constructor.
	 */
	public SearchPanel() {
		// Each new panel replaces the one getLastInstance returns.
		lastInstance = this;
		
		super.setMinimumSize(new Dimension(593, 280));
		super.setPreferredSize(new Dimension(593, 280));
		Color bgcolor = new Color(224, 255, 255);
		this.setBackground(bgcolor);
		
		// All create methods must run before initLayout, because initLayout attaches constraints
		// to the fields they assign.
		this.add(createSearchField());
		this.add(createSearchButton());
		this.add(createClearButton());
		this.add(createLoadButton());
		this.add(createComboBox());
		this.add(createSynonymsLabel());
		pathwayLabel = new MyJLabel();
		pathwayLabel.setText("Choose pathways:");
		this.add(pathwayLabel);
		
		this.initLayout();

		// Create a file chooser
		fileChooser = new JFileChooser(System.getProperty("user.home") + "/Desktop");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
		fileChooser.setFileFilter(new FileFilter() {
			public String getDescription() {
				return "Text (.txt)";
			}
			public boolean accept(File f) {
				// Directories must pass so the user can navigate into them. The suffix test is
				// case-sensitive, so "IDS.TXT" is hidden.
				if (f.isDirectory()) {
					return true;
				} else {
					String filename = f.getName();
					if (filename.endsWith(".txt")) {
						return true;
					} else {
						return false;
					}
				}
			}
		});
		// This second call replaces the .txt filter as the active one, so the chooser opens
		// showing only .csv files and directories.
		fileChooser.setFileFilter(new FileFilter() {
			public String getDescription() {
				return "Comma sepparated value (.csv)";
			}
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				} else {
					String filename = f.getName();
					if (filename.endsWith(".csv")) {
						return true;
					} else {
						return false;
					}
				}
			}
		});
	}

	/**
	 * Sets searchfield text.
	 * @param text
	 */
	public void setSearchField(String text) {
		this.searchField.setText(text);
	}
	
	/**
	 * Sets synonyms label.
	 * @param text
	 */
	public void setSynonymsLabel(String text) {
		this.synonymsLabel.setText(text);
	}

	/**
	 * Set the layout of this panel.
	 */
	protected void initLayout() {
		this.sLayout = new SpringLayout();
				
		this.sLayout.putConstraint(SpringLayout.NORTH, this.sp, 10, SpringLayout.NORTH, this);
		this.sLayout.putConstraint(SpringLayout.WEST, this.sp, 10, SpringLayout.WEST, this);
		
		this.sLayout.putConstraint(SpringLayout.NORTH, this.searchBtn, 0, SpringLayout.NORTH, this.sp);
		this.sLayout.putConstraint(SpringLayout.WEST, this.searchBtn, 10, SpringLayout.EAST, this.sp);
				
		this.sLayout.putConstraint(SpringLayout.SOUTH, this.clearBtn, 0, SpringLayout.SOUTH, this.sp);
		this.sLayout.putConstraint(SpringLayout.WEST, this.clearBtn, 10, SpringLayout.EAST, this.sp);
		
		this.sLayout.putConstraint(SpringLayout.NORTH, this.pathwayLabel, 80, SpringLayout.NORTH, this.sp);
		this.sLayout.putConstraint(SpringLayout.WEST, this.pathwayLabel, 10, SpringLayout.EAST, this.sp);
		
		this.sLayout.putConstraint(SpringLayout.NORTH, this.loadBtn, 40, SpringLayout.NORTH, this.sp);
		this.sLayout.putConstraint(SpringLayout.WEST, this.loadBtn, 10, SpringLayout.EAST, this.sp);
		
		// Positions the combo box so that its bottom edge sits 100 pixels below the bottom of the
		// start button.
		this.sLayout.putConstraint(SpringLayout.SOUTH, this.dbList, 100, SpringLayout.SOUTH, this.searchBtn);
		this.sLayout.putConstraint(SpringLayout.WEST, this.dbList, 10, SpringLayout.EAST, this.sp);

		// The status label sits 5 pixels under the text area, left-aligned with it.
		this.sLayout.putConstraint(SpringLayout.NORTH, this.synonymsLabel, 5, SpringLayout.SOUTH, this.sp);
		this.sLayout.putConstraint(SpringLayout.WEST, this.synonymsLabel, 0, SpringLayout.WEST, this.sp);

		
		super.setLayout(sLayout);
	}

	/**
	 * Creates search field for text input. 
	 * @return scroll pane holding the search field
	 */
	private JScrollPane createSearchField() {
		this.searchField = new MyJXTextArea("");
		this.sp = new JScrollPane(this.searchField);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		sp.setPreferredSize(new Dimension(450, 250));
		this.searchField.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		this.searchField.setText("ENSG00000039068\nENSG00000141736\nENSG00000121879\nENSG00000066468\nENSG00000070886\nENSG00000072518\nENSG00000092439\nENSG00000112742\nENSG00000177189\nENSG00000204217\nENSG00000134602\nENSG00000214102\nENSG00000165238\nENSG00000162409\nENSG00000113263\nENSG00000126562\nENSG00000006432\nENSG00000137948\nENSG00000112062\nENSG00000198870\nENSG00000102096\nENSG00000154358\nENSG00000160602\nENSG00000196367\nENSG00000105639\nENSG00000071054\nENSG00000080224");
		// The caret is placed at the end of the sample ids, so typing continues the list.
		this.searchField.setCaretPosition(this.searchField.getDocument().getLength());
		
		return sp;
	}
	
	
	/**
	 * Creates a combobox for data selection.
	 * @return MyJcombobox.
	 */
    private MyJComboBox createComboBox() {
    	
        final String[] dbStrings = { "kegg", "biocarta", "reactome", "go", "pid" };
        
       
        dbList = new MyJComboBox(dbStrings);
        dbList.setSelectedIndex(0);
        dbList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	String selstring = (String) dbList.getSelectedItem();
            	// seldata stays "" until the user changes the selection at least once.
            	seldata = selstring;
            }
        });
        
        return dbList;
    }

	/**
	 * Creates a new search button.
	 * @return searchBtn
	 */
	private MyJButton createSearchButton() {
		this.searchBtn = new MyJButton("Start Analysis");
		this.searchBtn.setPreferredSize(new Dimension(100, 26));
		this.searchBtn.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		this.searchBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchBtn.setText("Please wait...");
				
			    Component newComp = SwingUtilities.windowForComponent(searchBtn);
			    newComp.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			    
				// A blank query skips the request, but the cursor and button text are still
				// restored below.
				String keyword = getSearchField();
				if (!StringUtils.isBlank(keyword)) {
					try {
						ResultPanel.getLastInstance().setTableData(new String[0][0]);
						synonymsLabel.setForeground(Color.BLACK);
						// The query reads the combo box directly, not seldata.
						String selstring = (String) dbList.getSelectedItem();
						// This call runs on the event thread, so the window stays unresponsive
						// until the service answers. The wait cursor set above is the only
						// feedback.
						String response = PathwaysManager.getPathwaysService(keyword,selstring);
						setResult(keyword, response);
						
					} catch (Exception exception) {
						exception.printStackTrace();
						synonymsLabel.setText("Search failed");
						synonymsLabel.setForeground(Color.RED);
					}
				}
				
				Component newComp2 = SwingUtilities.windowForComponent(searchBtn);
				newComp2.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			    
				searchBtn.setText("Start Analysis");
			}
		});
		return this.searchBtn;
	}
	
	/**
	 * Open new window with message.
	 * @param infoMessage
	 * @param location
	 */
	public static void infoBox(String infoMessage, String location)
	{
	    // A null parent centres the dialog on the screen. The title becomes "InfoBox: " followed
	    // by location.
	    JOptionPane.showMessageDialog(null, infoMessage, "InfoBox: " + location, JOptionPane.INFORMATION_MESSAGE);			    
	}
	
	/**
	 * Create a new load button to identify input files.
	 * @return loadBtn
	 */
	private MyJButton createLoadButton() {
		this.loadBtn = new MyJButton("Load file");
		this.loadBtn.setPreferredSize(new Dimension(100, 26));
		this.loadBtn.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		this.loadBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					
				    // The dialog's return value decides everything; a directory can be approved
				    // because of FILES_AND_DIRECTORIES, and opening it then fails as
				    // FileNotFoundException, which shows "Could not find File."
				    final Frame frame = Frame.getFrames()[0];
				    final JFrame guiFrame = new JFrame();
				    int returnVal = fileChooser.showOpenDialog(guiFrame);
				    guiFrame.dispose();
				    if (returnVal == JFileChooser.APPROVE_OPTION) {
				        File file = fileChooser.getSelectedFile();
						try {
							importFromFile(file);
						} catch (FileNotFoundException e1) {
							infoBox("Could not find File.", "Information");
						} catch (IOException e1) {
							infoBox("Error reading File.", "Information");
						}
				    }
			}
		});
		return this.loadBtn;
	}
	

	/**
	 * Create a new clear button to delete list of selected gene ids.
	 * @return clearBtn
	 */
	private MyJButton createClearButton() {
		this.clearBtn = new MyJButton("Clear list");
		this.clearBtn.setPreferredSize(new Dimension(100, 26));
		this.clearBtn.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		this.clearBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getSearchField();
				searchField.setText("");	
				}
		});
		return this.clearBtn;
	}
	/**
	 * Creates a new label for message of search outcome.
	 * @return synonymsLabel
	 */
	private Component createSynonymsLabel() {
		this.synonymsLabel = new MyJLabel();
		this.synonymsLabel.setPreferredSize(new Dimension(150, 26));
		this.synonymsLabel.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		return this.synonymsLabel;
	}
	
	/**
	 * Sets result of search in the result panel.
	 * @param keyword of search term.
	 * @param result object.
	 */
	private void setResult(String keyword, String result) {
		try {
	
			ResultPanel resultPanel = ResultPanel.getLastInstance();
			
			JSONParser parser = new JSONParser();
			final Object obj = parser.parse(new StringReader(result));
			final JSONArray array = (JSONArray) obj;
			// The service text "null" parses to a null array. That path empties the table and
			// marks the label red.
			if (array == null) {
				synonymsLabel.setText("No Synonyms Found");
				synonymsLabel.setForeground(Color.RED);
				resultPanel.setTableData(new String[0][0]);
				return;
			} else {
				JSONObject json = null;
				// One row per JSON object and six fixed columns: pathway, EnrichNet score, Fisher
				// score, gene set size, pathway size and overlap. For example, 3 objects give a
				// 3x6 table.
				String[][] tabledata = new String[array.size()][6];
				
				for (int i = 0; i < array.size(); i++) {
					// Every value is cast to String. An element or value of another JSON type
					// throws, the catch below prints it and marks the label red, and the table
					// keeps its previous data.
					json = (JSONObject) array.get(i);
					String pathway = (String) json.get("Pathway");
					String EnrichNetScore = (String) json.get("EnrichNet Score");
					String FisherScore = (String) json.get("Fisher Score");
					String GeneSetSize = (String) json.get("Gene set size");
					String PathwaySize = (String) json.get("Pathway size");
					String overlap= (String) json.get("Overlap");
					tabledata[i][0] = pathway;
					tabledata[i][1] = EnrichNetScore;
					tabledata[i][2] = FisherScore; 
					tabledata[i][3] = GeneSetSize;
					tabledata[i][4] = PathwaySize;
					tabledata[i][5] = overlap;
				}

				resultPanel.setTableData(tabledata);
				synonymsLabel.setText("Synonyms for " + keyword);
			}
		} catch (Exception e) {
			e.printStackTrace();
			synonymsLabel.setText("Could not read result");
			synonymsLabel.setForeground(Color.RED);
		}
	}

	/**
	 * Returns null until a panel has been constructed, and afterwards the most recently
	 * constructed one.
	 */
	public static SearchPanel getLastInstance() {
		return lastInstance;
	}

	/**
	 * @return the searchField
	 */
	public String getSearchField() {
		return this.searchField.getText();
	}
    	
	/**
	 * Imports gene ids from a text file, one id per line or separated by commas.
	 * @param file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void importFromFile(File file) throws FileNotFoundException, IOException {
		// The field is cleared first, so a loaded file replaces the current list instead of
		// appending to it.
		searchField.setText("");
		FileInputStream fis = new FileInputStream(file);
		// Reads with the platform default charset. Line terminators are stripped, and the code
		// adds "\n" after every id.
		List<String> lines = IOUtils.readLines(fis); 
		for(String line:lines)
		    {
			// Each line may hold several comma-separated ids. For example, "ENSG1,ENSG2" becomes
			// two lines in the text area. An empty line splits to one empty string and adds a
			// blank line. Trailing commas add nothing, and spaces around ids are kept.
			String[] splitLine =line.split(",");
		      for (String id : splitLine)
			{
			    searchField.setText(searchField.getText()+id+"\n");
			    
			}
		    }
		fis.close();
		
	}
}
