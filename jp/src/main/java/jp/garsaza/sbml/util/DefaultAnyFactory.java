/*
 * Keeps a registry of prototype Any objects keyed by class name and field number. createAny builds
 * a fresh instance of the first matching prototype's class through its no-argument constructor, or
 * returns null.
 */
package jp.garsaza.sbml.util;

import java.util.Vector;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.AnyFactory;
import jp.garsaza.sbml.debug.DebugPrinter;

public class DefaultAnyFactory implements AnyFactory {
	private Vector entries = new  Vector();

	public DefaultAnyFactory() {
	}

	public void addAny(String className, int field, Any any) {
		// Duplicate keys are kept in insertion order; lookup returns the first match that can be
		// instantiated.
		entries.add(new AnyDefinition(className, field, any));
	}

	private class AnyDefinition {
		String className;
		int field;
		Any any;

		AnyDefinition(String className, int field, Any any) {
			this.className = className;
			this.field = field;
			this.any = any;
		}
	}

	public Any createAny(String className, int field) {
		for(int i = 0; i < entries.size(); ++i) {
			AnyDefinition def = (AnyDefinition) entries.elementAt(i);
			if(def.className.equals(className)) {
				if(def.field == field) {
					try {	
						return (Any)def.any.getClass().newInstance();
					} catch (Exception e) {
						// A failed instantiation is logged at level 1, and the search goes on with
						// later entries.
						DebugPrinter.println(1,
								e.getMessage() + ":" + className + "-" + field);
					}
				}
			}
		}
		return null;
	}
}
