package jp.garsaza.celldesigner.plugin;

/**
 * A structural state shown on a species alias.
 */
public class PluginStructuralState extends PluginSBase {

	private String state;
	private double angle;

	public String getState() {
		return state;
	}

	public double getAngle() {
		return angle;
	}
}
