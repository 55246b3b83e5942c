package jp.garsaza.celldesigner.symbol.reaction;

/**
 * Boolean logic gate OR: modification lines of one kind from several species meet in it
 * before acting on the reaction.
 */
public class GLogicGateOr extends GLogicGate {
	public static final String CODENAME = "BOOLEAN_LOGIC_GATE_OR";

	public String getCode() {
		return CODENAME;
	}

	/**
	 * Logic type 2 (OR, see getLogicGateTypeInSBGNViewer).
	 */
	public int getLogicType() {
		return 2;
	}
}
