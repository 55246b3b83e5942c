package jp.garsaza.sbml;

import java.util.Vector;

/**
 * One CV term of an element: its relation (e.g. "bqbiol:is") and its resources.
 */
public class MiriamDefinition {

	private String relation = "";

	/**
	 * MiriamSubDefinition elements
	 */
	private Vector datas = new Vector();

	public MiriamDefinition(String relation) {
		this.relation = relation;
	}

	public String getRelation() {
		return relation;
	}

	public Vector getDatas() {
		return datas;
	}

	public void addData(MiriamSubDefinition data) {
		datas.add(data);
	}
}
