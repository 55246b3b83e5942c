/*
 * Wraps a libSBML FunctionDefinition given its id at construction. The id, name and math are all
 * read from and written to that object; this class keeps no state of its own.
 */
package jp.garsaza.celldesigner.plugin;

import org.sbml.libsbml.ASTNode;
import org.sbml.libsbml.FunctionDefinition;

public class PluginFunctionDefinition extends PluginSBase {

	public PluginFunctionDefinition(String id) {
		super();
		sbase = new FunctionDefinition(LEVEL, VERSION);
		((FunctionDefinition) sbase).setId(id);
	}

	public String getId() {
		return ((FunctionDefinition) sbase).getId();
	}

	public String getName() {
		return ((FunctionDefinition) sbase).getName();
	}

	public void setName(String name) {
		((FunctionDefinition) sbase).setName(name);
	}

	public ASTNode getMath() {
		return ((FunctionDefinition) sbase).getMath();
	}

	public void setMath(ASTNode math) {
		((FunctionDefinition) sbase).setMath(math);
	}
}
