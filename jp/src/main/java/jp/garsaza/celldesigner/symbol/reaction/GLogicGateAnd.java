package jp.garsaza.celldesigner.symbol.reaction;

/**
 * Boolean logic gate AND: modification lines of one kind from several species meet in it
 * before acting on the reaction.
 */
public class GLogicGateAnd extends GLogicGate {
	public static final String CODENAME = "BOOLEAN_LOGIC_GATE_AND";

	public String getCode() {
		return CODENAME;
	}

	/**
	 * Logic type 1 (AND, see getLogicGateTypeInSBGNViewer).
	 */
	public int getLogicType() {
		return 1;
	}
}
