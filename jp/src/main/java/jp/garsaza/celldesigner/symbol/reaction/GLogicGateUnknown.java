package jp.garsaza.celldesigner.symbol.reaction;

/**
 * Boolean logic gate unknown (?): modification lines of one kind from several species meet in it
 * before acting on the reaction.
 */
public class GLogicGateUnknown extends GLogicGate {
	public static final String CODENAME = "BOOLEAN_LOGIC_GATE_UNKNOWN";

	public String getCode() {
		return CODENAME;
	}

	/**
	 * Logic type 3 (unknown (?), see getLogicGateTypeInSBGNViewer).
	 */
	public int getLogicType() {
		return 3;
	}
}
