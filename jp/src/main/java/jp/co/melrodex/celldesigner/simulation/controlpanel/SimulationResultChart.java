/*
 * Builds JFreeChart XY line charts of simulation time courses, either for one result or for
 * several results overlaid as chosen on a SimulationResultPanel. A public createChart stores the
 * parent window and the parameter-scan flag in fields, then createXYLineChart builds the dataset
 * through createXYSeriesCollection. That method calls createXYSeriesByValue once per plotted
 * value, and each call appends the series name to a shared list in series order.
 * setXYPlotProperties then walks that name list by index to apply the panel's colours, visibility,
 * y scale and axis ticks, so the name list and the series collection must stay in the same order.
 * Both fields must be set before a dataset is built, because series naming reads them.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.melrodex.celldesigner.simulation.CvodeResults;
import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.TimeCourse;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.Legend;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * calculation results chart drawing class<br>
 *
 */
public class SimulationResultChart {

	// Chart Title
	String title = "time series chart";
	// X axis label name
	String timeAxisLabel = "time point";
	// Y axis label name
	String valueAxisLabel = "quantity";

	/**
	 * Does nothing.<br>
	 *
	 * @param cvodeResults
	 *            calculation results
	 * @param saveFileName
	 *            file name
	 */
	public void createChart(CvodeResults cvodeResults, String saveFileName) throws IOException {
	}

	/**
	 * Chart ( time course ) create one<br>
	 * create only one
	 *
	 * @param cvodeResults
	 *            calculation result
	 * @param originSrp
	 *            SimulationResultPanel
	 */
	public JFreeChart createChart(ControlPanelMainWindow parent, SBMLResults cvodeResults, SimulationResultPanel originSrp, boolean paramscan2) throws IOException {
		// The fields are set before building because createXYSeriesByValue reads parent for
		// species names and paramscan2 for the legend suffix.
		this.paramscan2 = paramscan2;
		this.parent = parent;
		JFreeChart chart = createXYLineChart(cvodeResults, originSrp);
		int width = 500;
		int height = 500;
		return chart;
	}

	/**
	 * Chart ( time course ) create one, overlaying several results<br>
	 *
	 * @param listOfSBMLResults
	 *            calculation result
	 * @param originSrp
	 *            SimulationResultPanel
	 */
	public JFreeChart createChart(ControlPanelMainWindow parent, ArrayList listOfSBMLResults, SimulationResultPanel originSrp, boolean paramscan2) throws IOException {
		// Same order as the single-result version: the fields first, then the overlay dataset.
		this.paramscan2 = paramscan2;
		this.parent = parent;
		JFreeChart chart = createXYLineChart(listOfSBMLResults, originSrp);
		int width = 500;
		int height = 500;
		return chart;
	}

	/**
	 * Chart ( time course ) create one<br>
	 * create only one
	 *
	 * @param originSrp
	 *            SimulationResultPanel
	 */
	private JFreeChart createXYLineChart(SBMLResults cvodeResults, SimulationResultPanel originSrp) {
		boolean legend = true;
		boolean tooltips = true;
		boolean urls = true;
		// Filled by createXYSeriesCollection with one name per added series, so entry i names
		// series i; setXYPlotProperties reads it back.
		ArrayList listOfNames = new ArrayList();
		// The dataset is built inside this call, before the plot exists, so the series order is
		// fixed by the collection.
		JFreeChart chart = ChartFactory.createXYLineChart(title, timeAxisLabel, valueAxisLabel, createXYSeriesCollection(cvodeResults, originSrp, listOfNames), PlotOrientation.VERTICAL, legend, tooltips, urls);
		XYPlot xyPlot = chart.getXYPlot();
		setXYPlotProperties(xyPlot, originSrp, listOfNames);
		Legend clegend = chart.getLegend();
		// When the factory returned no legend, a StandardLegend is attached and given anchor value
		// 2.
		if (clegend == null) {
			clegend = new StandardLegend();
			chart.setLegend(clegend);
			clegend.setAnchor(2);
		}
		// Replacing the subtitle list with an empty one drops any subtitles the chart carried.
		chart.setSubtitles(new ArrayList());
		return chart;
	}

	/**
	 * Chart ( time course ) create one, overlaying several results<br>
	 *
	 * @param originSrp
	 *            SimulationResultPanel
	 */
	private JFreeChart createXYLineChart(ArrayList listOfSBMLResults, SimulationResultPanel originSrp) {
		boolean legend = true;
		boolean tooltips = true;
		boolean urls = true;
		// Same steps as the single-result builder; only the dataset differs, merging several
		// results.
		ArrayList listOfNames = new ArrayList();
		JFreeChart chart = ChartFactory.createXYLineChart(title, timeAxisLabel, valueAxisLabel, createXYSeriesCollection(listOfSBMLResults, originSrp, listOfNames), PlotOrientation.VERTICAL, legend, tooltips, urls);
		XYPlot xyPlot = chart.getXYPlot();
		setXYPlotProperties(xyPlot, originSrp, listOfNames);
		Legend clegend = chart.getLegend();
		if (clegend == null) {
			clegend = new StandardLegend();
			chart.setLegend(clegend);
			clegend.setAnchor(2);
		}
		chart.setSubtitles(new ArrayList());
		return chart;
	}

	/**
	 * sets plot property (XYPlot).<br>
	 */
	private void setXYPlotProperties(XYPlot xyPlot, SimulationResultPanel originSrp, ArrayList listOfNames) {
		// renderer
		XYItemRenderer xyRenderer = xyPlot.getRenderer();
		// A width of 2 with a dash pattern of 10 on and 0 off draws a continuous line; one stroke
		// object is shared by every visible series.
		BasicStroke basicStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 10, 0 }, 0);
		SpeciesColorSet speciesColorSet = originSrp.getSpeciesColorSet();
		SpeciesVisible speciesVisible = originSrp.getSpeciesVisible();
		// Index i is both the position in listOfNames and the series index in the dataset, which
		// holds because names are appended as each series is added.
		for (int i = 0; i < listOfNames.size(); i++) {
			String name = (String) listOfNames.get(i);
			// Only a non-null true draws the series with colour and stroke.
			Boolean visible = speciesVisible.isVisible(name);
			if (visible != null && visible.booleanValue()) {
				// color
				Color color = speciesColorSet.getColor(name);
				// A series with no colour set in the panel falls back to blue.
				if (color == null) {
					xyRenderer.setSeriesPaint(i, ChartColor.BLUE);
				} else {
					xyRenderer.setSeriesPaint(i, color);
				}
				// thickness
				xyRenderer.setSeriesStroke(i, basicStroke);
			} else {
				// Here visible is false or null and is handed to the renderer as it is.
				xyRenderer.setSeriesVisible(i, visible);
			}
		}
		// Y Axis Scale
		if (originSrp.getScaleListSelected().equals("log")) {
			LogarithmicAxis yAxis = new LogarithmicAxis("");
			yAxis.setLog10TickLabelsFlag(false);
			yAxis.setStrictValuesFlag(false);// no error when zero etc. occurs on a log scale
			// Tick labels use exponent notation rather than powers-of-ten labels.
			yAxis.setExpTickLabelsFlag(true);
			xyPlot.setRangeAxis(yAxis);
		} else {
			// maximum multiples
			ValueAxis rangeAxis = xyPlot.getRangeAxis();
			// Both bounds come from the panel's spinners, the upper one first, then the lower one.
			rangeAxis.setUpperBound(originSrp.getMaxRangeSpinner());
			rangeAxis.setLowerBound(originSrp.getMinRangeSpinner());
			double minBound = rangeAxis.getLowerBound();
			double maxBound = rangeAxis.getUpperBound();
			// scale of y-axis
			double intervalValue = originSrp.getIntervalYAxisValue();
			// The upper bound is raised to the first multiple of the tick interval that reaches
			// it; e.g. max 95 with interval 20 gives 100, so the top tick falls on the end of the
			// axis.
			rangeAxis.setUpperBound(getUpperBound(intervalValue, maxBound));
			TickUnits tickUnits = new TickUnits();
			// A TickUnits holding only this unit leaves the axis a single step to choose from, the
			// panel's interval.
			TickUnit unit = new NumberTickUnit(intervalValue);
			tickUnits.add(unit);
			rangeAxis.setStandardTickUnits(tickUnits);
		}
		// time section
		ValueAxis domainAxis = xyPlot.getDomainAxis();
		// Only the upper time bound is set from the spinner; the lower bound stays as the axis
		// held it.
		domainAxis.setUpperBound(originSrp.getTimeIntervalSpinner());
		double minBound = domainAxis.getLowerBound();
		double maxBound = domainAxis.getUpperBound();
		// scale of x-axis
		double intervalValue = originSrp.getIntervalXAxisValue();
		// Rounded up to a multiple of the x interval, the same way as the linear y axis.
		domainAxis.setUpperBound(getUpperBound(intervalValue, maxBound));
		TickUnits tickUnits = new TickUnits();
		TickUnit unit = new NumberTickUnit(intervalValue);
		tickUnits.add(unit);
		domainAxis.setStandardTickUnits(tickUnits);
	}

	/**
	 * Counts up from zero in steps of intervalValue and returns the first step not below max, so a
	 * max at or below 0 returns 0. Each step is passed through StringTool.convertNumberFormat and
	 * parsed back before the comparison. Example: interval 0.25 and max 0.6 step through 0.25, 0.5
	 * and 0.75 and return 0.75. The loop ends only when the interval is positive or max is at most
	 * zero.
	 */
	private double getUpperBound(final double intervalValue, final double max) {
		double returnValue = 0;
		while (returnValue < max) {
			returnValue = returnValue + intervalValue;
			returnValue = Double.parseDouble(StringTool.convertNumberFormat(returnValue));
		}
		return returnValue;
	}

	/**
	 * creates the series collection for one result.<br>
	 */
	private XYSeriesCollection createXYSeriesCollection(SBMLResults cvodeResults, SimulationResultPanel originSrp, ArrayList listOfNames) {
		// Each checked category adds one series per value, in the fixed order species,
		// compartments, parameters, fluxes, which is also the order of the names.
		TimeCourse species = cvodeResults.getSpecies();
		TimeCourse compartments = cvodeResults.getCompartments();
		TimeCourse parameters = cvodeResults.getParameters();
		TimeCourse fluxes = cvodeResults.getFluxes();
		XYSeriesCollection xysc = new XYSeriesCollection();
		if (originSrp.getCheckSpeciesSelected()) {
			// j is the value index within the TimeCourse; for species it also indexes the parent's
			// species data list.
			for (int j = 0; j < species.getNum_val(); j++) {
				xysc.addSeries(createXYSeriesByValue(cvodeResults, species, "species", listOfNames, j));
			}
		}
		if (originSrp.getCheckCompartmentSelected()) {
			for (int j = 0; j < compartments.getNum_val(); j++) {
				xysc.addSeries(createXYSeriesByValue(cvodeResults, compartments, "compartments", listOfNames, j));
			}
		}
		if (originSrp.getCheckParameterSelected()) {
			for (int j = 0; j < parameters.getNum_val(); j++) {
				xysc.addSeries(createXYSeriesByValue(cvodeResults, parameters, "parameters", listOfNames, j));
			}
		}
		if (originSrp.getCheckFluxSelected()) {
			for (int j = 0; j < fluxes.getNum_val(); j++) {
				xysc.addSeries(createXYSeriesByValue(cvodeResults, fluxes, "fluxes", listOfNames, j));
			}
		}
		return xysc;
	}

	/**
	 * creates the series collection for the visible results.<br>
	 */
	private XYSeriesCollection createXYSeriesCollection(ArrayList listOfSBMLResults, SimulationResultPanel originSrp, ArrayList listOfNames) {
		XYSeriesCollection xysc = new XYSeriesCollection();
		// visible holds one entry per result in the list; listOfOverlayedSpecies is one flat array
		// covering every value of the four categories, species first, then compartments,
		// parameters and fluxes.
		Boolean[] visible = originSrp.getListOfVisibleResult();
		Boolean[] listOfOverlayedSpecies = originSrp.getListOfOverlayedSpecies();
		for (int i = 0; i < listOfSBMLResults.size(); i++) {
			if (visible[i]) {
				SBMLResults cvodeResults = (SBMLResults) listOfSBMLResults.get(i);
				// The category lengths are the offsets into that flat array; a missing TimeCourse
				// or name array counts as 0.
				int speciesLength = 0;
				int compartmentsLength = 0;
				int parametersLength = 0;
				int fluxesLength = 0;
				if (cvodeResults.getSpecies() != null && cvodeResults.getSpecies().getNames() != null) {
					speciesLength = cvodeResults.getSpecies().getNames().length;
				}
				if (cvodeResults.getCompartments() != null && cvodeResults.getCompartments().getNames() != null) {
					compartmentsLength = cvodeResults.getCompartments().getNames().length;
				}
				if (cvodeResults.getParameters() != null && cvodeResults.getParameters().getNames() != null) {
					parametersLength = cvodeResults.getParameters().getNames().length;
				}
				if (cvodeResults.getFluxes() != null && cvodeResults.getFluxes().getNames() != null) {
					fluxesLength = cvodeResults.getFluxes().getNames().length;
				}
				TimeCourse species = cvodeResults.getSpecies();
				TimeCourse compartments = cvodeResults.getCompartments();
				TimeCourse parameters = cvodeResults.getParameters();
				TimeCourse fluxes = cvodeResults.getFluxes();
				if (originSrp.getCheckSpeciesSelected()) {
					for (int j = 0; j < species.getNum_val(); j++) {
						// The same overlay selection is applied to every visible result, so a
						// chosen value appears once for each visible result.
						if (listOfOverlayedSpecies[j]) {
							xysc.addSeries(createXYSeriesByValue(cvodeResults, species, "species", listOfNames, j));
						}
					}
				}
				if (originSrp.getCheckCompartmentSelected()) {
					for (int j = 0; j < compartments.getNum_val(); j++) {
						// Example: with 3 species, compartment j = 1 reads flat index 4.
						if (listOfOverlayedSpecies[j + speciesLength]) {
							xysc.addSeries(createXYSeriesByValue(cvodeResults, compartments, "compartments", listOfNames, j));
						}
					}
				}
				if (originSrp.getCheckParameterSelected()) {
					for (int j = 0; j < parameters.getNum_val(); j++) {
						if (listOfOverlayedSpecies[j + speciesLength + compartmentsLength]) {
							xysc.addSeries(createXYSeriesByValue(cvodeResults, parameters, "parameters", listOfNames, j));
						}
					}
				}
				if (originSrp.getCheckFluxSelected()) {
					for (int j = 0; j < fluxes.getNum_val(); j++) {
						// Flux offsets add all three earlier lengths; e.g. 3 species, 2
						// compartments and 4 parameters put flux 0 at index 9.
						if (listOfOverlayedSpecies[j + speciesLength + compartmentsLength + parametersLength]) {
							xysc.addSeries(createXYSeriesByValue(cvodeResults, fluxes, "fluxes", listOfNames, j));
						}
					}
				}
			}
		}
		return xysc;
	}

	/**
	 * obtains mentioned XYSeries.<br>
	 *
	 * @param cvodeResults
	 *            calculation results
	 * @param timeCourse
	 *            calculation results
	 * @param type
	 *            identifier to was there in any of species, compartment, parameter, flux
	 * @param eqIndex
	 *            index of the value within the time course
	 * @return XYSeries points on the chart
	 */
	private XYSeries createXYSeriesByValue(SBMLResults cvodeResults, TimeCourse timeCourse, String type, ArrayList listOfNames, int eqIndex) {
		String name = "";
		String info = "";
		ArrayList listOfSpeciesData = parent.listOfSpeciesData;
		if (type.equals("species")) {
			// Species names come from the parent's species data list at the same index, not from
			// the TimeCourse.
			SpeciesData sp = (SpeciesData) listOfSpeciesData.get(eqIndex);
			name = sp.toString();
		} else {
			name = timeCourse.getName(eqIndex);
		}
		// Unless paramscan2 is set, a non-empty parameter info is appended after a space, so each
		// overlaid run gets its own legend label and name entry.
		if (!paramscan2 && cvodeResults.getParameterInfo() != null && !cvodeResults.getParameterInfo().equals("")) {
			info = new StringBuffer(" ").append(cvodeResults.getParameterInfo()).toString();
		}
		// The name is recorded before the series is built, keeping listOfNames aligned with the
		// series order of the dataset.
		listOfNames.add(new StringBuffer(String.valueOf(name)).append(info).toString());
		XYSeries xys = new XYSeries(new StringBuffer(String.valueOf(name)).append(info).toString());
		// One point per time point: x comes from the result's time array and y from column eqIndex
		// of this TimeCourse.
		for (int i = 0; i < timeCourse.getTimepoints(); i++) {
			double timePoint = cvodeResults.getTime(i);
			double value = timeCourse.getValue(i, eqIndex);
			xys.add(timePoint, value);
		}
		return xys;
	}

	/**
	 * The title and both axis labels are read only when a chart is built, so setting them affects
	 * only later charts.
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	public void setTimeAxisLabel(final String timeAxisLabel) {
		this.timeAxisLabel = timeAxisLabel;
	}

	public void setValueAxisLabel(final String valueAxisLabel) {
		this.valueAxisLabel = valueAxisLabel;
	}

	/**
	 * calculates range<br>
	 *
	 * @param min
	 *            minimum value
	 * @param max
	 *            maximum value
	 * @return delta, a power of ten times 1, 2 or 5
	 */
	private double calculateDelta(final double min, final double max) {
		// Picks a tick step from the span: log10 of max - min splits into an order ord and a
		// fraction dif. A fraction below log10 2 gives 2 × 10^(ord-1), one below log10 5 gives 5 ×
		// 10^(ord-1), and any larger one gives 10^ord. Example: min 0 and max 300 give 2.477, so
		// ord is 2 and dif is 0.477, which lies between the two thresholds, so delta is 5 × 10 =
		// 50.
		double delta = Math.log(max - min) / Log10;
		double ord = Math.floor(delta);
		double dif = delta - ord;
		if (dif < Log10_2) {
			delta = Math.pow(10.0d, ord - 1) * 2;
		} else if (dif < Log10_5) {
			delta = Math.pow(10.0d, ord - 1) * 5;
		} else {
			delta = Math.pow(10.0d, ord);
		}
		return (delta);
	}

	/**
	 * Natural log of 10, dividing Math.log results to get log10.
	 */
	private static final double Log10 = Math.log(10.0);

	/**
	 * Fraction thresholds that choose between steps of 2, 5 and 10 in calculateDelta.
	 */
	private static final double Log10_2 = Math.log(2.0) / Math.log(10.0);

	private static final double Log10_5 = Math.log(5.0) / Math.log(10.0);

	/**
	 * When true, series names get no parameter-info suffix.
	 */
	private boolean paramscan2;

	/**
	 * Source of listOfSpeciesData for species series names; set by each createChart.
	 */
	private ControlPanelMainWindow parent;
}
