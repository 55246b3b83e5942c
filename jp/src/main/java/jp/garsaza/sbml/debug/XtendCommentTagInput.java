/*
 * Edits an XtendCommentTag through one text field, labelled comment, that the dialog places at 200
 * by 50. setAny loads a tag's text, or clears the field for null, and puts the caret at the end.
 * getAny builds a new tag from the field text, or returns null when the field is empty so that no
 * comment element is produced.
 */
package jp.garsaza.sbml.debug;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextField;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.AnyInput;

public class XtendCommentTagInput implements AnyInput {
  JTextField commentTextField=null;
  public XtendCommentTagInput() {
    commentTextField=new JTextField();
    commentTextField.setEditable(true);
  }
  public JComponent getComponent() {
    return commentTextField;
  }
  public String getComponentLabel() {
    return "comment";
  }
  public java.awt.Dimension getComponentSize() {
    return new Dimension(200,50);
  }
  public void setEnabled(boolean isEnabled) {
    commentTextField.setEnabled(isEnabled);
  }
  public Any getAny() {
    String text=commentTextField.getText();
    if(text.equals("")) return null;
    return new XtendCommentTag(text);
  }
  /**
   * A non-null argument is cast to XtendCommentTag.
   */
  public void setAny(Any any) {
    if(any==null) {
      commentTextField.setText("");
      commentTextField.setCaretPosition(0);
    } else {
      XtendCommentTag commentTag=(XtendCommentTag) any;
      String comment=commentTag.getComment();
      commentTextField.setText(comment);
      commentTextField.setCaretPosition(comment.length());
    }
  }
}
