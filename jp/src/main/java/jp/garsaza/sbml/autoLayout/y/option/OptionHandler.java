package jp.garsaza.sbml.autoLayout.y.option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The options of one layout: each has a name, a value and, for a choice, the values it may take.
 * The option dialog edits them; the layout module reads them.
 */
public class OptionHandler {
	private List names = new ArrayList();
	private HashMap values = new HashMap();
	private HashMap choices = new HashMap();
	private HashMap ranges = new HashMap();

	/** A whole number between min and max. */
	public void addInt(String name, int value, int min, int max) {
		add(name, Integer.valueOf(value));
		ranges.put(name, new int[] {min, max});
	}

	/** One of the given values. */
	public void addEnum(String name, String[] choice, int selected) {
		add(name, choice[selected]);
		choices.put(name, choice);
	}

	private void add(String name, Object value) {
		if (!names.contains(name)) {
			names.add(name);
		}
		values.put(name, value);
	}

	public List getNames() {
		return names;
	}

	public Object get(String name) {
		return values.get(name);
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	/** The values a choice may take, or null if the option is not a choice. */
	public String[] getChoices(String name) {
		return (String[]) choices.get(name);
	}

	/** {min, max} of a whole number option. */
	public int[] getRange(String name) {
		return (int[]) ranges.get(name);
	}
}
