/*
 * Edits an XtendTypeTag by choosing from a fixed, non-editable list of seven species type names.
 * setAny first selects the first entry, Gene, and then moves to the entry equal to the tag's type.
 * A null tag or an unknown type therefore shows Gene. getAny wraps the selected name in a new tag.
 */
package jp.garsaza.sbml.debug;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.AnyInput;

public class XtendTypeTagInput implements AnyInput {
  private JComboBox typeCombo;
  /**
   * The order sets the combo indices, and index 0 is the fallback that setAny selects first.
   */
  private String[] types={"Gene","RNA","AntiSenseRNA","Protein","ProteinActiveForm","Ion","SimpleMolecule"};
  public XtendTypeTagInput() {
    typeCombo=new JComboBox();
    for(int i=0;i<types.length;i++) {
      typeCombo.addItem(types[i]);
    }
    typeCombo.setEditable(false);
  }
  public JComponent getComponent() {
    return typeCombo;
  }
  public String getComponentLabel() {
    return "type";
  }
  public java.awt.Dimension getComponentSize() {
    return new Dimension(200,20);
  }
  public void setEnabled(boolean isEnabled) {
    typeCombo.setEnabled(isEnabled);
  }
  public Any getAny() {
    String typeName=(String) typeCombo.getSelectedItem();
    // Every listed name is non-empty, so whenever one of them is selected a tag is returned.
    if(typeName.equals("")) return null;
    return new XtendTypeTag(typeName);
  }
  public void setAny(Any any) {
    typeCombo.setSelectedIndex(0); // Gene
    if(any==null) return;
    else {
      XtendTypeTag typeTag=(XtendTypeTag) any;
      String type=typeTag.getType();
      for(int i=0;i<types.length;i++) {
        if(types[i].equals(type)) {
          typeCombo.setSelectedIndex(i);
        }
      }
    }
  }
}
