package jp.co.melrodex.celldesigner.simulation.constant;

/**
 * NameInformation class
 */
public class NameInformation {
	// =======================
	// Common
	// =======================
	public final static String ID = "Id";
	/**
	 * ConfigPanel uses SAVE, EXECUTE and CLOSE as its button labels, so editing them changes the
	 * visible button text.
	 */
	public final static String SAVE = "Save";
	public final static String EXECUTE = "Execute";
	public final static String OPEN = "Open";
	public final static String OK = "Ok";
	public final static String CANCEL = "Cancel";
	public final static String CLOSE = "Close";
	/**
	 * Kept as a constant so every split and join uses the same separator character.
	 */
	public final static String COMMA = ",";
	/**
	 * ChangeAmount treats a cell equal to this empty string the same as a null cell and accepts it
	 * as a legal value.
	 */
	public final static String BLANK = "";
	/**
	 * These match Boolean.toString output, and Boolean.parseBoolean reads them back without regard
	 * to case.
	 */
	public final static String TRUE = "true";
	public final static String FALSE = "false";
	/**
	 * Used as the title of the error dialog in ChangeAmount.isExistIlligalValue.
	 */
	public final static String TITLE_WARN = "WARN";
	/**
	 * Used as the title of the close confirmation dialog in ConfigPanel.confirmExit.
	 */
	public final static String TITLE_EXIT = "Confirm Exit";
	public final static String SCAN_PARAMETER = "Scan parameter";
	public final static String INITIALIZE = "Initialize";
	

	public static final String TITLE_MAIN_FRAME = "Simulation Controll Panel";

	// =======================
	// Tab name
	// =======================
	public final static String SPECIES = "Species";
	/**
	 * ConfigPanel passes these to addTab, so they are the tab titles the user sees.
	 */
	public final static String PARAMETERS = "Parameters";
	public final static String CHANGE_AMOUNT = "Change amount";
	public final static String PARAMETER_SCAN = "Parameter Scan";
	public final static String INTERACTIVE_SIMULATION = "Interactive Simulation";
	public final static String PLOT_SETTING = "Plot setting";

	// =======================
	// File management operation
	// =======================
	/** Title of dialog for selecting file */
	public final static String TITLE_SELECT_FILE = "Select file";
	/** Extension of file */
	public static final String EXT_SIM = ".sim";

	// =======================
	// Table of species
	// =======================
	/** Column id */
	public static final String SPECIES_COL_ID = "Id";
	/** Column name */
	public static final String SPECIES_COL_NAME = "Name";
	/** Column compartment */
	public static final String SPECIES_COL_COMPARTMENT = "Compartment";
	/** Column quantity type */
	public static final String SPECIES_COL_QUANTITY_TYPE = "Quantity Type";
	/** Column initial quantity */
	public static final String SPECIES_COL_INITIAL_QUANTITY = "Initial Quantity";
	/** Column substance units */
	public static final String SPECIES_COL_SUBSTANCE_UNITS = "Substance Units";
	/** Column boundaryCondition */
	public static final String SPECIES_COL_BOUNDARY_CONDITION = "boundary condition";
	/** Column constant */
	public static final String SPECIES_COL_CONSTANT = "constant";

	// =======================
	// Modal window
	// =======================
	/** Title of window for result image */
	public final static String TITLE_RESULT_IMAGE = "Result Image";

	// =======================
	// Table of Parameters
	// =======================
	/** Column scope */
	public static final String PARAMETERS_COL_SCOPE = "Scope";
	/** Column id */
	public static final String PARAMETERS_COL_ID = "Id";
	/** Column name */
	public static final String PARAMETERS_COL_NAME = "Name";
	/** Column value */
	public static final String PARAMETERS_COL_VALUE = "Value";
	/** Column units */
	public static final String PARAMETERS_COL_UNITS = "Units";
	/** Column constant */
	public static final String PARAMETERS_COL_CONSTANT = "constant";

	// ========================
	// Table of apply and reset panel
	// ========================
	/** Column species */
	public static final String CHANGE_AMOUNT_SCAN_COL1 = "species/time point";
	/** Column initial value */
	public static final String INITIAL_VALUE = "Initial value";
	/** Column parameter value */
	public static final String PARAMETER_VALUE = "Parameter value";
	/** Column range */
	public static final String RANGE = "Range";
	/** Column max */
	public static final String MAX = "Max";
	/** Column min */
	public static final String MIN = "Min";
	/** Column simulation */
	public static final String SIMULATION = "Simulation";
	/** Column Specie */
	public static final String SPEICIE = "Specie";
	/** Column Parameter */
	public static final String PARAMETER = "Parameter";
	/** Column interval */
	public static final String INTERVAL = "Interval";
	/** Column simulation 1 */
	public static final String SIMULATION1 = "Simulation1";
	/** Column simulation 2 */
	public static final String SIMULATION2 = "Simulation2";
	/** Column name */
	public static final String NAME = "Name";
	/** Column from */
	public static final String FROM = "From";
	/** Column to */
	public static final String TO = "To";
	/** Button define range */
	public static final String DEFINE_RANGE = "Define Range";
	
	/** Title of dialog to define slider range */
	public static final String TITLE_DEFINE_RANGE = "Define Slider Range";
	
	// ========================
	// Table of index simulation panel
	// ========================
	/** Column Id */
	public static final String INTERACTIVE_COL_ID = "Id";
	/** Column Max */
	public static final String INTERACTIVE_COL_MAX = "Max";
	/** Column Min */
	public static final String INTERACTIVE_COL_MIN = "Min";
	/** Column Current */
	public static final String INTERACTIVE_COL_CURRENT = "Current";
	
	// ========================
	// Table of plot setting panel
	// ========================
	public static final String PLOT_AREA = "Plot area";
	/**
	 * These are the exponent letters and decimal point of Java floating-point text, and they also
	 * appear in VALID_NUMERIC_VALUES; Double.parseDouble accepts both letter cases.
	 */
	public static final String BIG_CARET = "E";
	public static final String SMALL_CARET = "e";
	public static final String PERIOD_MARK = ".";
	
	// ========================
	// Table of time span panel
	// ========================
	/** Title of 'Time span' */
	public static final String TIME_SPAN = "Time span";
	/** Title of 'Span' */
	public static final String SPAN = "Span";
	/** Title of 'Step' */
	public static final String STEP = "Step";
	/** Title of 'Error tolerance' */
	public static final String ERROR_TOLERANCE = "Error tolerance";
	/** Title of 'Exponent' */
	public static final String EXPONENT = "Exponent";
	/** Title of 'End time' */
	public static final String END_TIME = "End Time";
	/** Title of 'Num. of Points' */
	public static final String NUM_OF_POINTS = "Num. of Points";
	/** Title of 'Time Point' */
	public static final String TIME_POINT = "Time Point";
	/** Valid values to input in a cell */
	public static final String VALID_NUMERIC_VALUES = "0123456789.+-Ee\b";
	
	// =======================
	// Task
	// =======================
	public final static String TASK_TIME_SPAN = "TimeSpan";
	/**
	 * Several of these texts repeat constants above with the same value, such as "TimeSpan" and
	 * ATT_TIME_SPAN, yet they are separate names, so one can change without the other.
	 */
	public final static String TASK_PARAMETER_SCAN = "ParameterScan";
	public final static String TASK_INTERACTIVE_SIMULATION = "InteractiveSimulation";
	public final static String TASK_CHANGE_AMOUNT = "ChangeAmount";

	// =======================
	// XML file name information
	// =======================
	/** CELSIC */
	public static final String CELSIC = "CELSIC";
	/** Model */
	public static final String MODEL = "Model";
	/** key */
	public static final String KEY = "key";
	/** Model_1 */
	public static final String MODEL_1 = "Model_1";
	/** ListOfTasks */
	public static final String LISK_OF_TASKS = "ListOfTasks";
	/** Task */
	public static final String TASK = "Task";
	/** name */
	public static final String ATT_NAME = "name";
	/** Time span */
	public static final String ATT_TIME_SPAN = "TimeSpan";
	/** List of parameters */
	public static final String LIST_OF_PARAMEATERS = "ListOfParameters";
	/** Initial value */
	public static final String INITIALVALUE = "InitialValue";
	/**
	 * A name that is matched against text read from a file must agree with that text exactly, case
	 * included.
	 */
	public static final String SPECIES_ID = "SpeciesId";
	public static final String  VALUE = "Value";
	public static final String MIN_VALUE = "MinValue";
	public static final String MAX_VALUE = "MaxValue";
	public static final String PARAMETERVALUE = "ParameterValue";
	/**
	 * The ListOf names wrap a group of entries, and RESULTS names a single entry inside one.
	 */
	public static final String LIST_OF_RESULTS = "ListOfResults";
	public static final String LIST_OF_PLOT = "ListOfPlot";
	public static final String RESULTS = "Results";
	public static final String LIST_OF_INITIALIZE = "ListOfInitialize";
}
