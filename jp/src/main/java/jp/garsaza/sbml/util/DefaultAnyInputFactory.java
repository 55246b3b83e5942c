/*
 * Keeps a list of AnyInput prototypes, each keyed by a dialog class name and a field constant, and
 * returns a new instance of the matching prototype's class when asked. addAnyInput appends
 * entries, and createAnyInput scans them in the order they were registered.
 */
package jp.garsaza.sbml.util;

import java.util.Vector;

import jp.garsaza.sbml.debug.DebugPrinter;

public class DefaultAnyInputFactory implements AnyInputFactory {
    private Vector entries;


	public DefaultAnyInputFactory() {
        entries = new Vector();
	}

	public void	addAnyInput(String dialogClassName, int field_const, AnyInput input) {
            entries.add(new InputDefinition(dialogClassName, field_const, input));
    }


    private class InputDefinition {
        String className;
        int field;
        AnyInput input;
        InputDefinition(String className, int field, AnyInput input) {
            this.className = className;
            this.field = field;
            this.input = input;
        }
    }

    public AnyInput createAnyInput(String dialogClassName, int field_const) {
        for (int i = 0; i < entries.size(); i++) {
            InputDefinition def = (InputDefinition)entries.elementAt(i);
            // A match needs both the name (compared with equals) and the field constant. If an
            // earlier duplicate registration cannot be instantiated, a later one can still be
            // returned.
            if (def.className.equals(dialogClassName) && def.field == field_const) {
                try {
                    // a fresh instance of the registered input's class
                    return (AnyInput)def.input.getClass().newInstance();
                }
                catch (Exception e) {
                    // An instantiation failure is only logged before the scan goes on. If no entry
                    // matches or can be built, the method returns null.
                    DebugPrinter.println(1, e.getMessage() + ":" + dialogClassName + "-" + field_const);
                    continue;
                }
            }
        }
        return null;
    }
}
