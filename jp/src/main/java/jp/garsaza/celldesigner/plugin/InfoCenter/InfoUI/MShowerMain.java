/*
 * Subclass that only forwards its model-selection frame, binding frame and show-message flag to
 * MappingArrayMassShowerMainWinFrm's constructor.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI;

public final class MShowerMain extends MappingArrayMassShowerMainWinFrm {

	public MShowerMain(RsltDtTpMdlSelectFrm mdlsltfrm, RsltDtBindingFrm bingfrm, boolean showmsg) {
		super(mdlsltfrm, bingfrm, showmsg);
	}

}
