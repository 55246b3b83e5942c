/*
 * Supplies the model class a rectangle view-controller expects, loading it by name once and
 * caching it in a static field; a missing class is rethrown as NoClassDefFoundError.
 */
package jp.co.bridelio.star.gui.gef.swing;

public class RectangleVC extends AnchoredShapeVCImpl
{
   static Class modelClass;
   protected Class getExpectedModelClass()
   {
      if (modelClass == null)
      {
         try
         {
            modelClass = Class.forName("jp.co.bridelio.star.gui.gef.swing.RectangleModel");
         }
         catch (ClassNotFoundException e)
         {
            throw new NoClassDefFoundError( e.getMessage());
         }
      }
      return modelClass;
   }
}
