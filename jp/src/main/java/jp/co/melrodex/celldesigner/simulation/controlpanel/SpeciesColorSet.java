package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The colors of the series of the result graph, by series name.
 */
public class SpeciesColorSet {

	private HashMap speciesColors = new HashMap();

	private ArrayList colorChangeListeners = new ArrayList();

	public SpeciesColorSet() {
	}

	/**
	 * Set the map of colors
	 * @param speciesColors name to Color
	 */
	public void setSpeciesColors(HashMap speciesColors) {
		this.speciesColors = speciesColors;
	}

	/**
	 * Get the map of colors
	 * @return name to Color
	 */
	public HashMap getSpeciesColorMap() {
		return speciesColors;
	}

	/**
	 * Get the color of a series
	 * @param name
	 * @return the color, or null when name has none
	 */
	public Color getColor(String name) {
		return (Color) speciesColors.get(name);
	}

	/**
	 * Set the color of a series and notify the listeners.
	 * @param name
	 * @param color
	 */
	public void addSpeciesColor(String name, Color color) {
		speciesColors.put(name, color);
		fireColorChange();
	}

	//ColorChangeリスナーを登録します。
	public void addColorChangeListener(ColorChangeListener l) {
		if (!colorChangeListeners.contains(l)) {
			colorChangeListeners.add(l);
		}
	}

	//すべてのColorChangeListenersに通知します。
	private void fireColorChange() {
		ColorChangeEvent event = new ColorChangeEvent(this);
		Iterator itr = new ArrayList(colorChangeListeners).iterator();
		while (itr.hasNext()) {
			((ColorChangeListener) itr.next()).stateChanged(event);
		}
	}
}
