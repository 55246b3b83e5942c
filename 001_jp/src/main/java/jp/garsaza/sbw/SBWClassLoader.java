package jp.garsaza.sbw;

import java.util.Hashtable;

/** The SBWClassLoader Class.
 */
public class SBWClassLoader extends ClassLoader 
{
	/** Hashtable object to load the class.
	 */
	private Hashtable classList = null;

	/** Constructor.
	 */	
	public SBWClassLoader()
	{
		super();
		classList = new Hashtable();
	}

	/** Set class name and classdata into the classList.
	 */
	public void addCode(String name, byte[] code)
	{
		// Only names ending in ".class" are stored, keyed by binary name: "a/b/C.class" becomes
		// "a.b.C". Names with no dot, or another suffix, are ignored.
		int sufIndex = name.lastIndexOf('.');
		if (sufIndex < 0) return;
		if (name.substring(sufIndex).equals(".class"))
		{
			name = name.substring(0,sufIndex); //remove ".class"
			name = name.replace('/','.');
			classList.put(name, code);
		}
	}
	/** Load the file.
	 */
	public Class loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		Class cl = this.findLoadedClass(name);
		if(cl == null)
		{
			// System classes take precedence; stored bytes are defined only for names the system
			// loader cannot find.
			try { return findSystemClass(name); }
			catch(ClassNotFoundException e) {}

			byte[] code = (byte[])classList.get(name);
			if(code == null) throw new ClassNotFoundException(name);

			cl = defineClass(name, code, 0, code.length);
		}
		if(resolve) resolveClass(cl);

		return cl;
	}
	/** Get the classList.
	 */
	public Hashtable getClassList() 
	{
		return this.classList;
	}
}
