/*
 * A settings bean for one graph. It holds scale values (ymax, o, xperscreen), a concentration mode
 * that starts as "raw", on/off flags for species, fluxes, parameters and compartments plus show
 * and reverse, and one SmlPaint list for each of those four categories. The size getters return -1
 * to tell a null list apart from an empty one. clone relies on that: it copies every scalar and
 * clones each paint into the new instance's own empty lists.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.util.ArrayList;
import java.util.List;

/**
 * Graph Info SED Java Bean
 */
public class SmlGraphInfo extends SEDBase {

	/** Species */
	public static final String SPECIES = "species";

	/** Compartments */
	public static final String COMPARTMENTS = "compartments";

	/** Parameters */
	public static final String PARAMETERS = "parameters";

	/** Fluxes */
	public static final String FLUXES = "fluxes";

	private double ymax;

	private double o;

	private double xperscreen;

	/**
	 * Starts as "raw", so an instance never given a mode still returns a non-null value.
	 */
	private String concentration="raw";

	private boolean species;

	private boolean fluxes;

	private boolean parameters;

	private boolean compartments;

	private boolean show;

	private boolean reverse;

	/**
	 * All four paint lists start empty but can be set to null, or to an outside list, through
	 * their setters.
	 */
	private List<SmlPaint> speciesPaint = new ArrayList<SmlPaint>();

	private List<SmlPaint> fluxesPaint = new ArrayList<SmlPaint>();

	private List<SmlPaint> parameteresPaint = new ArrayList<SmlPaint>();

	private List<SmlPaint> compartmentsPaint = new ArrayList<SmlPaint>();

	/**
	 * constructor.
	 */
	public SmlGraphInfo(){
		super();
	}
	public double getYmax() {
		return ymax;
	}

	public void setYmax(double ymax) {
		this.ymax = ymax;
	}

	public double getO() {
		return o;
	}

	public void setO(double o) {
		this.o = o;
	}

	public double getXperscreen() {
		return xperscreen;
	}

	public void setXperscreen(double xperscreen) {
		this.xperscreen = xperscreen;
	}

	public String getConcentration() {
		return concentration;
	}

	public void setConcentration(String concentration) {
		this.concentration = concentration;
	}

	public boolean isSpecies() {
		return species;
	}

	public void setSpecies(boolean species) {
		this.species = species;
	}

	public boolean isFluxes() {
		return fluxes;
	}

	public void setFluxes(boolean fluxes) {
		this.fluxes = fluxes;
	}

	public boolean isParameters() {
		return parameters;
	}

	public void setParameters(boolean parameters) {
		this.parameters = parameters;
	}

	public boolean isCompartments() {
		return compartments;
	}

	public void setCompartments(boolean compartments) {
		this.compartments = compartments;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	//getter,setter
	public int getSpeciesPaintSize() {
		if (speciesPaint != null){
			return speciesPaint.size();
		}
		// -1 marks a null list and 0 an empty one, so callers testing for greater than 0 skip both
		// cases.
		return -1;
	}

	public List<SmlPaint> getSpeciesPaint() {
		// Returns the live list, so changes made through it change this instance; the same holds
		// for the other three paint getters.
		return speciesPaint;
	}

	public void setSpeciesPaint(List<SmlPaint> speciesPaint) {
		this.speciesPaint = speciesPaint;
	}

	//getter,setter
	public int getFluxesPaintSize() {
		if (fluxesPaint != null){
			return fluxesPaint.size();
		}
		return -1;
	}
	public List<SmlPaint> getFluxesPaint() {
		return fluxesPaint;
	}

	public void setFluxesPaint(List<SmlPaint> fluxesPaint) {
		this.fluxesPaint = fluxesPaint;
	}

	//getter,setter
	public int getParameteresSize() {
		if (parameteresPaint != null){
			return parameteresPaint.size();
		}
		return -1;
	}
	public List<SmlPaint> getParameteresPaint() {
		return parameteresPaint;
	}

	public void setParameteresPaint(List<SmlPaint> parameteresPaint) {
		this.parameteresPaint = parameteresPaint;
	}
	//getter,setter
	public int getCompartmentsSize() {
		if (compartmentsPaint != null){
			return compartmentsPaint.size();
		}
		return -1;
	}
	public List<SmlPaint> getCompartmentsPaint() {
		return compartmentsPaint;
	}

	public void setCompartmentsPaint(List<SmlPaint> compartmentsPaint) {
		this.compartmentsPaint = compartmentsPaint;
	}

	/**
	 * clone.
	 */
	@Override
	public SmlGraphInfo clone(){
		// Flags and numbers are copied by value, and the concentration string is shared.
		SmlGraphInfo newInstance = new SmlGraphInfo();
		newInstance.ymax = this.ymax;
		newInstance.o = this.o;
		newInstance.xperscreen = this.xperscreen;
		newInstance.concentration = this.concentration;
		newInstance.species = this.species;
		newInstance.fluxes = this.fluxes;
		newInstance.parameters = this.parameters;
		newInstance.compartments = this.compartments;
		newInstance.show = this.show;
		newInstance.reverse = this.reverse;

		// A null or empty source list leaves the clone's fresh list empty instead of null, and
		// each paint is copied through its own clone.
		if (this.getSpeciesPaintSize() > 0){
			for(int i = 0; i < this.speciesPaint.size(); i++){
				newInstance.speciesPaint.add(this.speciesPaint.get(i).clone());
			}
		}
		if (this.getFluxesPaintSize() > 0){
			for(int i = 0; i < this.fluxesPaint.size(); i++){
				newInstance.fluxesPaint.add(this.fluxesPaint.get(i).clone());
			}
		}
		if (this.getParameteresSize() > 0){
			for(int i = 0; i < this.parameteresPaint.size(); i++){
				newInstance.parameteresPaint.add(this.parameteresPaint.get(i).clone());
			}
		}
		if (this.getCompartmentsSize() > 0){
			for(int i = 0; i < this.compartmentsPaint.size(); i++){
				newInstance.compartmentsPaint.add(this.compartmentsPaint.get(i).clone());
			}
		}

		return newInstance;
	}
}
