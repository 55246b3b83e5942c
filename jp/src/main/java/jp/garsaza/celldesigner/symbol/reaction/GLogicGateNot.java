package jp.garsaza.celldesigner.symbol.reaction;

/**
 * Boolean logic gate NOT: modification lines of one kind from several species meet in it
 * before acting on the reaction.
 */
public class GLogicGateNot extends GLogicGate {
	public static final String CODENAME = "BOOLEAN_LOGIC_GATE_NOT";

	public String getCode() {
		return CODENAME;
	}

	/**
	 * Logic type 4 (NOT, see getLogicGateTypeInSBGNViewer).
	 */
	public int getLogicType() {
		return 4;
	}
}
