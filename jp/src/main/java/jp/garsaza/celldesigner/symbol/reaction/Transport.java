package jp.garsaza.celldesigner.symbol.reaction;

public class Transport extends StateTransition {

 	public final static String CODENAME = "TRANSPORT";

	/**
	 * line1 + line2 の構成
	 */
	protected void init1(int newCreaseLineNumber)
	{
		super.init1(newCreaseLineNumber);

		// Overrides the type 1 that StateTransition set. The reverse arrow still depends on
		// setReversible.
		arrowShape1.setType(2);
		arrowShape3.setType(2);
	}

	/**
	 * Returns an identical name of the concrete did object class.
	 */
	public String getCode()
	{
		return CODENAME;
	}
}
