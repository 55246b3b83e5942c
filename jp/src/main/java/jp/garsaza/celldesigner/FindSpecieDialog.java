/*
 * Searches the model shown in an SBModelFrame for species by ID or name and brings the hits into
 * view. Find and Show All both check that the search text is not empty, ask sbframe.findSpecies
 * for candidates, and drop any candidate that the graph structure does not report as its own
 * nearest event-available node. Find keeps the rest in matched and steps through them with Prev
 * and Next using index and max. Show All selects every hit at once and disables stepping. Close
 * and the window close button reset the results and the form, then only hide the dialog so it can
 * be shown again.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;

import jp.caldatra.graphics.draw.GElement;

/**
 * A dialog for finding<BR>
 * The dialog is for searching for a specie.
 */
public class FindSpecieDialog extends JDialog {

  /**
   * Name shown in the warning when the search field is empty; it matches the search label's text.
   */
  private static final String strSearchingFor = "search";

  /**
   * releaseFrame sets this to null along with clearing the results.
   */
  private SBModelFrame sbframe;
  /**
   * Current result list. index is the position of the element last scrolled to and max is the list
   * size; next, prev and setButtons rely on these three staying consistent.
   */
  private Vector matched = new Vector();
  private int index = 0;
  private int max = 0;

  private JPanel jMainPanel = null;

  private JPanel jSearchPanel = null;
  private JLabel jPatternLabel = null;
  private JLabel jSearchLabel = null;
  private JRadioButton jRadioButtonId = null;
  private JRadioButton jRadioButtonName = null;
  private JTextField jTextFieldSearch = null;
  private JCheckBox jCheckBoxCaseSensitive = null;
  private JComboBox jComboBoxPattern = null;
  private JButton jButtonClose = null;
  private JButton jButtonFindAll = null;
  private JButton jButtonNext = null;
  private JButton jButtonPrev = null;
  private JButton jButtonFind = null;

  /**
   * Makes Find the root pane's default button while the search field has focus, so Enter runs a
   * search.
   */
  private FocusListener findButtonFocuser;

  public FindSpecieDialog(SBModelFrame sbframe, String title) {
    super(sbframe.getMyFrame());
    this.sbframe = sbframe;
    this.setTitle(title);
    initialize();
  }

  private void initialize() {
    JRootPane rootPane = this.getRootPane();

    // Must exist before getJMainPanel runs, because getJTextFieldSearch attaches this listener the
    // first time it builds the field.
    findButtonFocuser = new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        rootPane.setDefaultButton(jButtonFind);
      }
    };
    this.setLocation(30, 60);
    this.setResizable(false);
    this.setSize(new Dimension(410, 270));
    // Closing from the title bar is routed to close_actionPerformed by the listener below instead
    // of the default hide, so results and inputs are reset first.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.setContentPane(getJMainPanel());

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close_actionPerformed();
      }
    });

    getJTextFieldSearch().requestFocus();
  }

  /**
   * Each getJ... method builds its component on the first call and returns the same instance
   * afterwards, so calling one twice, as with the radio buttons, never makes a duplicate. Layouts
   * are null, so every position is absolute.
   */
  private JPanel getJMainPanel() {
    if(jMainPanel == null) {
      jMainPanel = new JPanel();
      jMainPanel.setLayout(null);
      jMainPanel.add(getJSearchPanel(), null);
    }
    return jMainPanel;
  }

  private JPanel getJSearchPanel() {
    if(jSearchPanel == null) {
      jPatternLabel = new JLabel();
      jPatternLabel.setBounds(new Rectangle(5, 95, 80, 25));
      jPatternLabel.setText("pattern");
      jSearchLabel = new JLabel();
      jSearchLabel.setText("search");
      jSearchLabel.setBounds(new Rectangle(5, 5, 80, 25));
      jSearchPanel = new JPanel();
      jSearchPanel.setLayout(null);
      jSearchPanel.setBounds(new Rectangle(0, 0, 420, 260));
      jSearchPanel.add(jSearchLabel, null);
      jSearchPanel.add(jPatternLabel, null);
      jSearchPanel.add(getJTextFieldSearch(), null);
      jSearchPanel.add(getJComboBoxPattern(), null);
      jSearchPanel.add(getJButtonPrev(), null);
      jSearchPanel.add(getJButtonNext(), null);
      jSearchPanel.add(getJRadioButtonId(), null);
      jSearchPanel.add(getJRadioButtonName(), null);
      // Grouping makes ID and name mutually exclusive; name starts selected.
      ButtonGroup jBtnGrp = new ButtonGroup();
      jBtnGrp.add(getJRadioButtonId());
      jBtnGrp.add(getJRadioButtonName());
      jSearchPanel.add(getJCheckBoxCaseSensitive(), null);
      jSearchPanel.add(getJButtonFind(), null);
      jSearchPanel.add(getJButtonFindAll(), null);
      jSearchPanel.add(getJButtonClose(), null);
    }
    return jSearchPanel;
  }

  private JTextField getJTextFieldSearch(){
    if(jTextFieldSearch == null) {
      jTextFieldSearch = new JTextField();
      jTextFieldSearch.setBounds(new Rectangle(90, 5, 300, 25));
      jTextFieldSearch.addFocusListener(findButtonFocuser);
    }
    return jTextFieldSearch;
  }

  private JComboBox getJComboBoxPattern(){
    if(jComboBoxPattern == null){
      jComboBoxPattern = new JComboBox();
      jComboBoxPattern.setBounds(new Rectangle(90, 95, 300, 25));
      jComboBoxPattern.addItem("include");
      jComboBoxPattern.addItem("equal");
      jComboBoxPattern.addItem("begin with");
      jComboBoxPattern.addItem("end with");
      // The item text itself, such as "begin with", is passed to sbframe.findSpecies as the
      // pattern.
      jComboBoxPattern.setSelectedIndex(0);
    }
    return jComboBoxPattern;
  }

  private JButton getJButtonPrev() {
    if(jButtonPrev == null) {
      jButtonPrev = new JButton();
      jButtonPrev.setBounds(new Rectangle(225, 140, 80, 30));
      jButtonPrev.setText("Prev");
      jButtonPrev.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          prev();
        }
      });
    }
    return jButtonPrev;
  }

  private JButton getJButtonNext() {
    if(jButtonNext == null) {
      jButtonNext = new JButton();
      jButtonNext.setBounds(new Rectangle(310, 140, 80, 30));
      jButtonNext.setText("Next");
      jButtonNext.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          next();
        }
      });
    }
    return jButtonNext;
  }

  private JRadioButton getJRadioButtonId(){
    if(jRadioButtonId == null) {
      jRadioButtonId = new JRadioButton();
      jRadioButtonId.setBounds(new Rectangle(90, 35, 50, 25));
      jRadioButtonId.setText("ID");
    }
    return jRadioButtonId;
  }

  private JRadioButton getJRadioButtonName() {
    if(jRadioButtonName == null) {
      jRadioButtonName = new JRadioButton();
      jRadioButtonName.setBounds(new Rectangle(145, 35, 80, 25));
      jRadioButtonName.setText("name");
      jRadioButtonName.setSelected(true);
    }
    return jRadioButtonName;
  }

  private JCheckBox getJCheckBoxCaseSensitive() {
    if(jCheckBoxCaseSensitive == null){
      jCheckBoxCaseSensitive = new JCheckBox();
      jCheckBoxCaseSensitive.setBounds(new Rectangle(90, 65, 220, 25));
      jCheckBoxCaseSensitive.setText("case sensitive");
    }
    return jCheckBoxCaseSensitive;
  }

  private JButton getJButtonFind() {
    if(jButtonFind == null) {
      jButtonFind= new JButton();
      jButtonFind.setBounds(new Rectangle(10, 140, 80, 30));
      jButtonFind.setText("Find");
      jButtonFind.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          find_actionPerformed(e);
        }
      });
    }
    return jButtonFind;
  }

  private JButton getJButtonFindAll() {
    if(jButtonFindAll == null){
      jButtonFindAll= new JButton();
      jButtonFindAll.setBounds(new Rectangle(100, 140, 110, 30));
      jButtonFindAll.setText(" Show All");
      jButtonFindAll.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          findall_actionPerformed(e);
        }
      });
    }
    return jButtonFindAll;
  }

  private JButton getJButtonClose() {
    if(jButtonClose == null) {
      jButtonClose = new JButton();
      jButtonClose.setBounds(new Rectangle(310, 190, 80, 30));
      jButtonClose.setText("Close");
      jButtonClose.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          close_actionPerformed();
        }
      });
    }
    return jButtonClose;
  }

  /**
   * Clears the results and drops the frame reference; after this call there is no frame left to
   * search.
   */
  public void releaseFrame(){
    this.matched.clear();
    this.sbframe = null;
  }

  /**
   * Find steps through the hits one by one, and Show All (findall) selects them all; both return
   * early when the field is empty.
   */
  private void find_actionPerformed(ActionEvent e) {
    if(! inputcheck()) return;
    findSpecies(true);
  }

  private void findall_actionPerformed(ActionEvent e) {
    if(!inputcheck()) return;
    findSpecies(false);
  }

  /**
   * Hides rather than disposes, keeping the dialog for reuse.
   */
  private void close_actionPerformed() {
    resetMatched();
    resetDialog();
    this.setVisible(false);
  }

  private boolean inputcheck() {
    // サーチに何にも入ってなかったらアラートだす
    if(getJTextFieldSearch().getText().equals("")) {
      JOptionPane.showMessageDialog(
          this, "Please input [" + FindSpecieDialog.strSearchingFor + "]",
          "Confirmation", JOptionPane.WARNING_MESSAGE
      );
      return false;
    }
    return true;
  }

  /**
   * reset states<BR>
   * dispose Vector:matched<BR>
   * reset index<BR>
   * reset max<BR>
   * set "prev" and "next" buttons false
   */
  public void resetMatched(){
    // Replaces the list instead of clearing it, so a Vector earlier passed to setMatched keeps its
    // contents.
    matched = new Vector();
    index = 0;
    max = 0;
    getJButtonPrev().setEnabled(false);
    getJButtonNext().setEnabled(false);
  }

  private void resetDialog(){
    getJTextFieldSearch().setText("");
    getJRadioButtonId().setSelected(true);
    getJComboBoxPattern().setSelectedIndex(0);
    getJCheckBoxCaseSensitive().setSelected(false);
    getJTextFieldSearch().requestFocus();
  }

  private void findSpecies(boolean OneByOne) {

    String searchfor = getJTextFieldSearch().getText();
    String pattern = getJComboBoxPattern().getSelectedItem().toString();
    boolean casesensitive = getJCheckBoxCaseSensitive().isSelected();
    boolean bID = this.getJRadioButtonId().isSelected();
    // This local shadows the matched field; the field changes only through setMatched or
    // showAllMatched below.
    Vector matched = sbframe.findSpecies(
        searchfor, bID, casesensitive, pattern, OneByOne
    );

    if(matched.size() > 0) {
      // drop matches that are not themselves the nearest event-available node
      Vector temp = new Vector();
      for(int i = 0; i < matched.size(); i++) {
        GElement any = (GElement) matched.get(i);

        // An element whose nearest event-available node is a different element is collected in
        // temp and removed from matched in a second pass, so the list is not modified while this
        // loop reads it.
        GElement ge = sbframe.getSBModel().getGStructure().getEventAvailableNeastNodeFrom( any );
        if( !ge.equals(any) ){
          temp.add( any );
        }
      }

      for ( int i=0; i<temp.size(); i++ ) {
        SpeciesAlias any = (SpeciesAlias) temp.get(i);
        if( matched == null ) continue;
        if( matched.size() < 1 ) continue;
        matched.remove( any );
      }
    }

    // An empty result, whether from the search or after filtering, shows a message and resets the
    // stepping state.
    if (matched.size() <= 0) {
      showNotMatched();
    } else {
      if (OneByOne) {
        setMatched(matched);
      } else {
        showAllMatched(matched);
      }
      sbframe.repaintOffScreenPanel();
    }
  }

  public void showNotMatched() {
    JOptionPane.showMessageDialog(this, "No matched", "Result", JOptionPane.INFORMATION_MESSAGE);
    resetMatched();
  }

  public void setMatched(Vector matchedVector) {
    matched = matchedVector;
    max = matched.size();
    // Starting at -1 lets next move to 0, so the first match is shown at once. Example: with 3
    // matches, next leaves index 0, Prev disabled and Next enabled.
    index = -1;
    next();
  }

  private void showAllMatched(Vector matchedVector) {
    matched = matchedVector;
    max = matched.size();
    // This loop selects elements 1 to max-1; element 0 is handled after it by scrollToShow with
    // false, and index ends at 0.
    index = 1;
    while (index < max) {
      GElement elem = (GElement) matched.elementAt(index);
      sbframe.getSBModel().getGStructure().select( elem, false, false );
      index++;
    }
    index = 0;
    GElement elem = (GElement) matched.elementAt(index);
    sbframe.scrollToShow(elem, false);
    getJButtonPrev().setEnabled(false);
    getJButtonNext().setEnabled(false);
  }

  private void next() {
    // Past the end, index is clamped back to max-1 and the last match stays current. Example: with
    // max 3 and index 2, Next gives 3, which is reset to 2.
    index++;
    if (index < max) {
      GElement elem = (GElement) matched.elementAt(index);
      sbframe.scrollToShow(elem, true);
    } else {
      index = max - 1;
    }
    setButtons();
  }

  private void prev() {
    // Before the start, index is clamped to 0 and nothing is scrolled.
    index--;
    if (index >= 0) {
      GElement elem = (GElement) matched.elementAt(index);
      sbframe.scrollToShow(elem, true);
    } else {
      index = 0;
    }
    setButtons();
  }

  private void setButtons() {
    boolean prevEnabled = false;
    boolean nextEnabled = false;

    // Prev is enabled only past the first match and Next only before the last; with a single match
    // both stay off.
    if (index > 0) {
      prevEnabled = true;
    }
    if (index < max - 1) {
      nextEnabled = true;
    }

    getJButtonPrev().setEnabled(prevEnabled);
    getJButtonNext().setEnabled(nextEnabled);
  }

}
