/*
 * Loads an ImageIcon from the class path under "icons/", relative to this class's package, and
 * keeps the Class object in a static field after the first lookup.
 */
package jp.garsaza.sbml.util;

import javax.swing.ImageIcon;

public class IconUtil {

	private static final String ICONS_FOLDER = "icons/";
	
	static Class iconUtilClass;
	
	public IconUtil(){
	}

	public static ImageIcon getIcon(final String name){
		Class iClass = iconUtilClass;
		if (iClass == null) {
			try {
				iClass = Class.forName("jp.garsaza.sbml.util.IconUtil");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			iconUtilClass = iClass;
		}
		return new ImageIcon(iClass.getResource(ICONS_FOLDER + name));
	}
}
