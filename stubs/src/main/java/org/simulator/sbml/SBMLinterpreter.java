/*
 * Stands in for SBMLinterpreter of the Systems Biology Simulation Core Library (SBSCL, package
 * org.simulator.sbml), which no package registry serves. Own code: only the members the project
 * and the solver stand-ins call. It turns a JSBML model into the right-hand side of its ODEs:
 * species change by their reactions' kinetic laws (times stoichiometry) and by rate rules;
 * compartments and parameters by rate rules; assignment rules, initial assignments and function
 * definitions are evaluated. Events, delays and algebraic rules are not handled.
 */
package org.simulator.sbml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math.ode.DerivativeException;
import org.sbml.jsbml.ASTNode;
import org.sbml.jsbml.AssignmentRule;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.FunctionDefinition;
import org.sbml.jsbml.InitialAssignment;
import org.sbml.jsbml.KineticLaw;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.RateRule;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.Rule;
import org.sbml.jsbml.SBMLException;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.SpeciesReference;
import org.sbml.jsbml.validator.ModelOverdeterminedException;

/**
 * The state vector holds, in this order, the amount of every species, the size of every
 * compartment and the value of every global parameter. Species enter the mathematics as
 * concentrations unless they have only substance units; they are reported in the quantity
 * their initial value is given in.
 */
public class SBMLinterpreter {

	private static final double AVOGADRO = 6.02214179E23;

	private Model model;
	private String[] identifiers;
	private Map<String, Integer> index = new HashMap<String, Integer>();
	private int numSpecies;
	private int numCompartments;
	/** index of the compartment of each species */
	private int[] speciesCompartment;
	private boolean[] onlySubstanceUnits;
	private boolean[] reportAmount;
	/** true where reactions change the species */
	private boolean[] reactive;
	private List<AssignmentRule> assignmentRules = new ArrayList<AssignmentRule>();
	private List<RateRule> rateRules = new ArrayList<RateRule>();
	private Map<String, FunctionDefinition> functions = new HashMap<String, FunctionDefinition>();
	private double[] initialValues;

	/**
	 * ModelOverdeterminedException is declared, but nothing in this stub throws it. SBSCL's
	 * interpreter does throw it when a model with algebraic rules turns out to be overdetermined.
	 */
	public SBMLinterpreter(Model model) throws ModelOverdeterminedException, SBMLException {
		this.model = model;
		numSpecies = model.getNumSpecies();
		numCompartments = model.getNumCompartments();
		int n = numSpecies + numCompartments + model.getNumParameters();
		identifiers = new String[n];
		int k = 0;
		for (Species s : model.getListOfSpecies()) {
			identifiers[k] = s.getId();
			index.put(s.getId(), k++);
		}
		for (Compartment c : model.getListOfCompartments()) {
			identifiers[k] = c.getId();
			index.put(c.getId(), k++);
		}
		for (Parameter p : model.getListOfParameters()) {
			identifiers[k] = p.getId();
			index.put(p.getId(), k++);
		}
		for (FunctionDefinition f : model.getListOfFunctionDefinitions()) {
			functions.put(f.getId(), f);
		}
		for (Rule r : model.getListOfRules()) {
			if (r instanceof AssignmentRule) {
				assignmentRules.add((AssignmentRule) r);
			} else if (r instanceof RateRule) {
				rateRules.add((RateRule) r);
			}
		}
		speciesCompartment = new int[numSpecies];
		onlySubstanceUnits = new boolean[numSpecies];
		reportAmount = new boolean[numSpecies];
		reactive = new boolean[numSpecies];
		for (int i = 0; i < numSpecies; i++) {
			Species s = model.getSpecies(i);
			Integer c = index.get(s.getCompartment());
			if (c == null) {
				throw new SBMLException("Species " + s.getId() + " has no compartment.");
			}
			speciesCompartment[i] = c.intValue();
			onlySubstanceUnits[i] = s.getHasOnlySubstanceUnits();
			reportAmount[i] = s.isSetInitialAmount() || !s.isSetInitialConcentration();
			reactive[i] = !s.getBoundaryCondition() && !s.getConstant();
		}
		initialValues = computeInitialValues();
	}

	private double[] computeInitialValues() throws SBMLException {
		double[] y = new double[identifiers.length];
		for (int i = 0; i < numCompartments; i++) {
			Compartment c = model.getCompartment(i);
			y[numSpecies + i] = c.isSetSize() ? c.getSize() : 1d;
		}
		for (int i = 0; i < model.getNumParameters(); i++) {
			y[numSpecies + numCompartments + i] = model.getParameter(i).getValue();
		}
		for (int i = 0; i < numSpecies; i++) {
			Species s = model.getSpecies(i);
			if (s.isSetInitialAmount()) {
				y[i] = s.getInitialAmount();
			} else if (s.isSetInitialConcentration()) {
				y[i] = s.getInitialConcentration() * y[speciesCompartment[i]];
			}
		}
		try {
			// Initial assignments and assignment rules may refer to each other; two passes settle
			// the usual chains.
			for (int pass = 0; pass < 2; pass++) {
				for (InitialAssignment ia : model.getListOfInitialAssignments()) {
					Integer k = index.get(ia.getVariable());
					if (k != null && ia.isSetMath()) {
						setValue(y, k.intValue(), evaluate(ia.getMath(), 0d, y, null, null));
					}
				}
				applyAssignmentRules(0d, y);
			}
		} catch (DerivativeException e) {
			throw new SBMLException(e.getMessage());
		}
		return y;
	}

	public double[] getInitialValues() {
		return initialValues.clone();
	}

	public String[] getIdentifiers() {
		return identifiers;
	}

	public Model getModel() {
		return model;
	}

	/**
	 * Sets the time derivative of each entry of y.
	 */
	public void computeDerivatives(double t, double[] y, double[] dydt) throws DerivativeException {
		double[] v = y.clone();
		applyAssignmentRules(t, v);
		java.util.Arrays.fill(dydt, 0d);
		for (Reaction r : model.getListOfReactions()) {
			double rate = computeFlux(r, t, v);
			for (SpeciesReference sr : r.getListOfReactants()) {
				addChange(sr, -rate, t, v, dydt);
			}
			for (SpeciesReference sr : r.getListOfProducts()) {
				addChange(sr, rate, t, v, dydt);
			}
		}
		for (RateRule rule : rateRules) {
			Integer k = index.get(rule.getVariable());
			if (k == null) {
				continue;
			}
			double value = evaluate(rule.getMath(), t, v, null, null);
			int i = k.intValue();
			if (i < numSpecies && !onlySubstanceUnits[i]) {
				value *= v[speciesCompartment[i]];
			}
			dydt[i] = value;
		}
	}

	private void addChange(SpeciesReference sr, double rate, double t, double[] v, double[] dydt)
			throws DerivativeException {
		Integer k = index.get(sr.getSpecies());
		if (k == null || !reactive[k.intValue()]) {
			return;
		}
		double stoichiometry = sr.getStoichiometry();
		if (sr.isSetStoichiometryMath()) {
			stoichiometry = evaluate(sr.getStoichiometryMath().getMath(), t, v, null, null);
		}
		dydt[k.intValue()] += stoichiometry * rate;
	}

	/**
	 * The rates of all reactions for the state y, in the order of the model's reactions.
	 */
	public double[] computeFluxes(double t, double[] y) throws DerivativeException {
		double[] v = y.clone();
		applyAssignmentRules(t, v);
		double[] fluxes = new double[model.getNumReactions()];
		for (int i = 0; i < fluxes.length; i++) {
			fluxes[i] = computeFlux(model.getReaction(i), t, v);
		}
		return fluxes;
	}

	/**
	 * The values to report for the state y: assignment rules applied, species in the quantity
	 * their initial value is given in.
	 */
	public double[] getReportedValues(double t, double[] y) throws DerivativeException {
		double[] v = y.clone();
		applyAssignmentRules(t, v);
		for (int i = 0; i < numSpecies; i++) {
			if (!reportAmount[i]) {
				v[i] = v[i] / v[speciesCompartment[i]];
			}
		}
		return v;
	}

	private double computeFlux(Reaction r, double t, double[] v) throws DerivativeException {
		if (!r.isSetKineticLaw() || !r.getKineticLaw().isSetMath()) {
			return 0d;
		}
		KineticLaw law = r.getKineticLaw();
		Map<String, Double> local = new HashMap<String, Double>();
		for (LocalParameter p : law.getListOfLocalParameters()) {
			local.put(p.getId(), p.getValue());
		}
		return evaluate(law.getMath(), t, v, local, null);
	}

	private void applyAssignmentRules(double t, double[] v) throws DerivativeException {
		for (AssignmentRule rule : assignmentRules) {
			Integer k = index.get(rule.getVariable());
			if (k != null && rule.isSetMath()) {
				setValue(v, k.intValue(), evaluate(rule.getMath(), t, v, null, null));
			}
		}
	}

	/**
	 * Stores a value given in the units of the mathematics: a concentration becomes an amount.
	 */
	private void setValue(double[] v, int i, double value) {
		if (i < numSpecies && !onlySubstanceUnits[i]) {
			value *= v[speciesCompartment[i]];
		}
		v[i] = value;
	}

	private double valueOf(String name, double t, double[] v, Map<String, Double> local,
			Map<String, Double> arguments) throws DerivativeException {
		if (arguments != null && arguments.containsKey(name)) {
			return arguments.get(name).doubleValue();
		}
		if (local != null && local.containsKey(name)) {
			return local.get(name).doubleValue();
		}
		Integer k = index.get(name);
		if (k != null) {
			int i = k.intValue();
			if (i < numSpecies && !onlySubstanceUnits[i]) {
				return v[i] / v[speciesCompartment[i]];
			}
			return v[i];
		}
		Reaction r = model.getReaction(name);
		if (r != null) {
			return computeFlux(r, t, v);
		}
		throw new DerivativeException("Unknown symbol: " + name);
	}

	private double evaluate(ASTNode node, double t, double[] v, Map<String, Double> local,
			Map<String, Double> arguments) throws DerivativeException {
		List<ASTNode> c = node.getChildren();
		int n = c.size();
		switch (node.getType()) {
		case INTEGER:
			return node.getInteger();
		case REAL:
			return node.getReal();
		case REAL_E:
			return node.getMantissa() * Math.pow(10d, node.getExponent());
		case RATIONAL:
			return ((double) node.getNumerator()) / node.getDenominator();
		case NAME:
			return valueOf(node.getName(), t, v, local, arguments);
		case NAME_TIME:
			return t;
		case NAME_AVOGADRO:
			return AVOGADRO;
		case CONSTANT_E:
			return Math.E;
		case CONSTANT_PI:
			return Math.PI;
		case CONSTANT_TRUE:
			return 1d;
		case CONSTANT_FALSE:
			return 0d;
		case PLUS:
		case SUM: {
			double sum = 0d;
			for (ASTNode child : c) {
				sum += evaluate(child, t, v, local, arguments);
			}
			return sum;
		}
		case TIMES:
		case PRODUCT: {
			double product = 1d;
			for (ASTNode child : c) {
				product *= evaluate(child, t, v, local, arguments);
			}
			return product;
		}
		case MINUS:
			if (n == 1) {
				return -evaluate(c.get(0), t, v, local, arguments);
			}
			return evaluate(c.get(0), t, v, local, arguments) - evaluate(c.get(1), t, v, local, arguments);
		case DIVIDE:
			return evaluate(c.get(0), t, v, local, arguments) / evaluate(c.get(1), t, v, local, arguments);
		case POWER:
		case FUNCTION_POWER:
			return Math.pow(evaluate(c.get(0), t, v, local, arguments), evaluate(c.get(1), t, v, local, arguments));
		case FUNCTION_ROOT:
			if (n == 1) {
				return Math.sqrt(evaluate(c.get(0), t, v, local, arguments));
			}
			return Math.pow(evaluate(c.get(1), t, v, local, arguments), 1d / evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_EXP:
			return Math.exp(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_LN:
			return Math.log(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_LOG:
			if (n == 1) {
				return Math.log10(evaluate(c.get(0), t, v, local, arguments));
			}
			return Math.log(evaluate(c.get(1), t, v, local, arguments)) / Math.log(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_ABS:
			return Math.abs(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_FLOOR:
			return Math.floor(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_CEILING:
			return Math.ceil(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_FACTORIAL: {
			double f = 1d;
			for (int i = 2; i <= (int) evaluate(c.get(0), t, v, local, arguments); i++) {
				f *= i;
			}
			return f;
		}
		case FUNCTION_SIN:
			return Math.sin(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_COS:
			return Math.cos(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_TAN:
			return Math.tan(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_ARCSIN:
			return Math.asin(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_ARCCOS:
			return Math.acos(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_ARCTAN:
			return Math.atan(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_SINH:
			return Math.sinh(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_COSH:
			return Math.cosh(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_TANH:
			return Math.tanh(evaluate(c.get(0), t, v, local, arguments));
		case FUNCTION_MAX: {
			double m = Double.NEGATIVE_INFINITY;
			for (ASTNode child : c) {
				m = Math.max(m, evaluate(child, t, v, local, arguments));
			}
			return m;
		}
		case FUNCTION_MIN: {
			double m = Double.POSITIVE_INFINITY;
			for (ASTNode child : c) {
				m = Math.min(m, evaluate(child, t, v, local, arguments));
			}
			return m;
		}
		case RELATIONAL_EQ:
			return bool(evaluate(c.get(0), t, v, local, arguments) == evaluate(c.get(1), t, v, local, arguments));
		case RELATIONAL_NEQ:
			return bool(evaluate(c.get(0), t, v, local, arguments) != evaluate(c.get(1), t, v, local, arguments));
		case RELATIONAL_GT:
			return bool(evaluate(c.get(0), t, v, local, arguments) > evaluate(c.get(1), t, v, local, arguments));
		case RELATIONAL_GEQ:
			return bool(evaluate(c.get(0), t, v, local, arguments) >= evaluate(c.get(1), t, v, local, arguments));
		case RELATIONAL_LT:
			return bool(evaluate(c.get(0), t, v, local, arguments) < evaluate(c.get(1), t, v, local, arguments));
		case RELATIONAL_LEQ:
			return bool(evaluate(c.get(0), t, v, local, arguments) <= evaluate(c.get(1), t, v, local, arguments));
		case LOGICAL_AND: {
			for (ASTNode child : c) {
				if (evaluate(child, t, v, local, arguments) == 0d) {
					return 0d;
				}
			}
			return 1d;
		}
		case LOGICAL_OR: {
			for (ASTNode child : c) {
				if (evaluate(child, t, v, local, arguments) != 0d) {
					return 1d;
				}
			}
			return 0d;
		}
		case LOGICAL_XOR: {
			boolean x = false;
			for (ASTNode child : c) {
				x ^= evaluate(child, t, v, local, arguments) != 0d;
			}
			return bool(x);
		}
		case LOGICAL_NOT:
			return bool(evaluate(c.get(0), t, v, local, arguments) == 0d);
		case FUNCTION_PIECEWISE:
			// value, condition pairs, then an optional otherwise value
			for (int i = 0; i + 1 < n; i += 2) {
				if (evaluate(c.get(i + 1), t, v, local, arguments) != 0d) {
					return evaluate(c.get(i), t, v, local, arguments);
				}
			}
			if (n % 2 == 1) {
				return evaluate(c.get(n - 1), t, v, local, arguments);
			}
			return Double.NaN;
		case FUNCTION: {
			FunctionDefinition f = functions.get(node.getName());
			if (f == null || f.getBody() == null) {
				throw new DerivativeException("Unknown function: " + node.getName());
			}
			Map<String, Double> bound = new HashMap<String, Double>();
			for (int i = 0; i < f.getArgumentCount() && i < n; i++) {
				bound.put(f.getArgument(i).getName(), evaluate(c.get(i), t, v, local, arguments));
			}
			// The body sees only its arguments and the model's global symbols.
			return evaluate(f.getBody(), t, v, null, bound);
		}
		// Node types with no case of their own end here with a DerivativeException. These include
		// sec, csc, cot and the inverse hyperbolic functions, which SBSCL's interpreter evaluates.
		default:
			throw new DerivativeException("Unsupported mathematics: " + node.getType());
		}
	}

	private static double bool(boolean b) {
		return b ? 1d : 0d;
	}
}
