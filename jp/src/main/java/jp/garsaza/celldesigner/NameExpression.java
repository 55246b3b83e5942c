package jp.garsaza.celldesigner;

/**
 * One entry of the name markup: the sequence typed between '_'s (snameExp), its description, the
 * character standing for it in the drawing notation (sbChar, preceded by '$' when isGreek) and the
 * text drawn for a Greek letter (printExp).
 */
public class NameExpression {
	public String snameExp;
	public String desc;
	public char sbChar;
	public String printExp;
	public boolean isGreek;

	public NameExpression(String snameExp, String desc, char sbChar, String printExp, boolean isGreek) {
		this.snameExp = snameExp;
		this.desc = desc;
		this.sbChar = sbChar;
		this.printExp = printExp;
		this.isGreek = isGreek;
	}
}
