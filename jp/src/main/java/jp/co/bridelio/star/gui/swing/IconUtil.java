/*
 * Loads ImageIcon objects from resources in an icons folder, resolved against IconUtil's own
 * package or, in the two-argument form, against the given class.
 */
package jp.co.bridelio.star.gui.swing;

import javax.swing.ImageIcon;

public class IconUtil {
  private static final String ICONS_FOLDER = "icons/";

  static Class iconUtilClass;
  
  public static ImageIcon getIcon(String name) {
    Class c = iconUtilClass;

    // Resolve and cache this class lazily for resource lookup
    if ( c == null ) {
      try {
        c = java.lang.Class.forName("jp.co.bridelio.star.gui.swing.IconUtil");
      }
      catch(java.lang.ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      iconUtilClass = c;
    }
    // A missing resource makes getResource return null, which is passed straight to ImageIcon.
    return new ImageIcon( c.getResource(ICONS_FOLDER + name) );
  }
  
  public static ImageIcon getIcon(Class clazz, String name) {
    return new ImageIcon(clazz.getResource(ICONS_FOLDER + name));
  }
}
