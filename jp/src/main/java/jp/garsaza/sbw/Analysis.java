package jp.garsaza.sbw;

/** The Analysis interface.
 */
interface Analysis 
{	/** Do Analysis.
	 */
	public void doAnalysis(String sbml);
}
