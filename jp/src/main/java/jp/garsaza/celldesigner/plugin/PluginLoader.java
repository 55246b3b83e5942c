package jp.garsaza.celldesigner.plugin;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JMenu;

/**
 * Loads the plugins at the program's start: every jar in the plugin folder goes on one class
 * loader (so a plugin finds the libraries put beside it), and every concrete CellDesignerPlugin
 * in those jars is created, its menus added to the program's plugin menu.
 */
public class PluginLoader {

	public static final String PLUGIN_DIRECTORY = "plugin";

	/**
	 * @param dir the plugin folder; a missing folder loads nothing
	 * @param pluginMenu the menu that receives the plugins' menus
	 * @return the plugins created, in the order of jar and entry names
	 */
	public static Vector loadPlugins(File dir, JMenu pluginMenu) {
		Vector plugins = new Vector();
		File[] jars = dir.listFiles((d, name) -> name.endsWith(".jar"));
		if (jars == null || jars.length == 0) {
			return plugins;
		}
		Arrays.sort(jars);
		URL[] urls = new URL[jars.length];
		try {
			for (int i = 0; i < jars.length; i++) {
				urls[i] = jars[i].toURI().toURL();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return plugins;
		}
		URLClassLoader loader = new URLClassLoader(urls, CellDesignerPlugin.class.getClassLoader());
		for (int i = 0; i < jars.length; i++) {
			try (JarFile jar = new JarFile(jars[i])) {
				Enumeration entries = jar.entries();
				while (entries.hasMoreElements()) {
					String name = ((JarEntry) entries.nextElement()).getName();
					if (!name.endsWith(".class") || name.indexOf('$') >= 0) {
						continue;
					}
					CellDesignerPlugin plugin = createPlugin(loader,
							name.substring(0, name.length() - 6).replace('/', '.'));
					if (plugin != null) {
						plugin.addPluginMenu();
						Vector menus = plugin.getListOfPluginMenu();
						for (int k = 0; k < menus.size(); k++) {
							pluginMenu.add((PluginMenu) menus.get(k));
						}
						plugins.add(plugin);
					}
				}
			} catch (Exception e) {
				System.err.println("plugin " + jars[i] + ": " + e);
			}
		}
		return plugins;
	}

	/**
	 * The plugin of that class, or null when the class is no concrete plugin or fails to load.
	 */
	private static CellDesignerPlugin createPlugin(ClassLoader loader, String className) {
		Class c;
		try {
			c = Class.forName(className, false, loader);
		} catch (Throwable t) { // a library class whose own dependencies are not there
			return null;
		}
		if (!CellDesignerPlugin.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())
				|| !Modifier.isPublic(c.getModifiers())) {
			return null;
		}
		try {
			return (CellDesignerPlugin) c.getDeclaredConstructor().newInstance();
		} catch (Throwable t) {
			System.err.println("plugin " + className + ": " + t);
			return null;
		}
	}
}
