package jp.garsaza.celldesigner;

/**
 * Base of the modification lines (catalysis, inhibition, activation, physical stimulation,
 * modulation, trigger ...): a line from a species to a reaction, which may end in a Boolean
 * logic gate together with lines of the same kind.
 */
public abstract class LinkedCreaseLineModification extends LinkedCreaseLine {

	public LinkedCreaseLineModification() {
		super();
	}
}
