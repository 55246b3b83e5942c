/*
 * Paints the add operator as a shape whose contents are a plus sign centered in its bounds.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class OperatorAddVC extends OperatorVC{
  static Class modelClass;
  protected Class getExpectedModelClass(){
    if(modelClass == null){
      try{
        modelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAddModel");
      }catch(ClassNotFoundException e){
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return modelClass;
  }

  protected void paintGUIComponent(Graphics2D g2){
    paintGUIComponentWithShape(g2);
  }

  protected Shape getContentsShape(){
    Rectangle rc=getGUIComponentBounds();
    Rectangle r=getGUIBounds();
    // Offsets convert the GUI bounds into the component's own coordinates. E.g. bounds at (10,20)
    // sized 20x20 in a component at (5,15) center the cross at (15,15), with arms from 12 to 18.
    float x=r.x-rc.x;
    float y=r.y-rc.y;
    float w=r.width;
    float h=r.height;
    final float CrossBarLength = 3F;
    
    float cx=x+w*0.5F;
    float cy=y+h*0.5F;
    GeneralPath gp;
    gp=new GeneralPath();
    gp.moveTo(cx,cy-CrossBarLength);
    gp.lineTo(cx,cy+CrossBarLength);
    gp.moveTo(cx-CrossBarLength,cy);
    gp.lineTo(cx+CrossBarLength,cy);
    
    return gp;
  
  }
}
