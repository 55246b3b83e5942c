package jp.garsaza.sbml;

/**
 * One MIRIAM resource of a CV term: "urn:miriam:" + strDataType + ":" + strId.
 */
public class MiriamSubDefinition {

	public String strDataType = "";

	public String strId = "";

	public MiriamSubDefinition(String dataType, String id) {
		strDataType = dataType;
		strId = id;
	}
}
