/*
 * Declares the static native functions that the Java wrapper classes call to reach the native
 * solver library. They create and delete native objects and read and write their fields. They also
 * configure integration and variation settings, run the solver and query error state. Native
 * objects are identified by long addresses, and each instance call receives that address together
 * with the Java wrapper holding it, the pair a wrapper builds from its own swigCPtr. Calls
 * returning long hand back a bare address that a wrapper must take over, and that wrapper's
 * ownership flag decides whether its delete frees the address.
 */
package org.sbml.soslib;

/**
 * Package-private, so only classes in org.sbml.soslib can make these calls; every method is static
 * and native, so the class holds no state of its own and all work happens in the native library
 * behind these declarations.
 */
class soslibJNI {
    /**
     * The new_ and delete_ pairs allocate and release one native struct; the public wrapper
     * constructors wrap the address from new_ with ownership set, and the shown wrappers call
     * delete_ from their delete methods only while they own the address.
     */
    public final static native long new_varySettings();
    public final static native void delete_varySettings(long jarg1);
    /**
     * Returns a native address directly, with no wrapper argument; the varySettings constructor
     * that accepts an existing address is protected, so only this package and subclasses can wrap
     * the result.
     */
    public final static native long VarySettings_allocate(int jarg1, int jarg2);
    /**
     * Each instance method takes the native address first and the matching Java wrapper second; as
     * an argument of a running native call the wrapper stays reachable, so its finalizer cannot
     * free the native object during the call. The int result comes back unchanged for the caller
     * to check.
     */
    public final static native int VarySettings_addParameter(long jarg1, varySettings jarg1_, String jarg2, String jarg3);
    public final static native int VarySettings_addDesignPoint(long jarg1, varySettings jarg1_, double jarg2[]);
    /**
     * The int and two strings together select one stored value; setValueByID writes it and returns
     * an int, while getValueByID returns the double itself, leaving no separate result to signal a
     * failed lookup.
     */
    public final static native int VarySettings_setValueByID(long jarg1, varySettings jarg1_, int jarg2, String jarg3, String jarg4, double jarg5);
    public final static native double VarySettings_getValueByID(long jarg1, varySettings jarg1_, int jarg2, String jarg3, String jarg4);
    public final static native int VarySettings_setName(long jarg1, varySettings jarg1_, int jarg2, String jarg3, String jarg4);
    /**
     * setValue and getValue address the same kind of stored value by two int indices instead of by
     * strings.
     */
    public final static native void VarySettings_setValue(long jarg1, varySettings jarg1_, int jarg2, int jarg3, double jarg4);
    public final static native double VarySettings_getValue(long jarg1, varySettings jarg1_, int jarg2, int jarg3);
    public final static native String VarySettings_getName(long jarg1, varySettings jarg1_, int jarg2);
    public final static native String VarySettings_getReactionName(long jarg1, varySettings jarg1_, int jarg2);
    public final static native void VarySettings_dump(long jarg1, varySettings jarg1_);
    public final static native void VarySettings_free();
    /**
     * Single struct fields are reached through _set/_get pairs: timeCourse exposes its timepoints
     * and name this way, and timeCourseArray its num_val.
     */
    public final static native void timeCourse_timepoints_set(long jarg1, timeCourse jarg1_, int jarg2);
    public final static native int timeCourse_timepoints_get(long jarg1, timeCourse jarg1_);
    public final static native void timeCourse_name_set(long jarg1, timeCourse jarg1_, String jarg2);
    public final static native String timeCourse_name_get(long jarg1, timeCourse jarg1_);
    public final static native long new_timeCourse();
    public final static native void delete_timeCourse(long jarg1);
    public final static native void timeCourseArray_num_val_set(long jarg1, timeCourseArray jarg1_, int jarg2);
    public final static native int timeCourseArray_num_val_get(long jarg1, timeCourseArray jarg1_);
    public final static native long new_timeCourseArray();
    public final static native void delete_timeCourseArray(long jarg1);
    /**
     * Struct-valued fields of _SBMLResults are set by passing the address and wrapper of another
     * native object and read back as a bare address, so the returned value carries no ownership
     * until the caller wraps it.
     */
    public final static native void _SBMLResults_time_set(long jarg1, _SBMLResults jarg1_, long jarg2, timeCourse jarg2_);
    public final static native long _SBMLResults_time_get(long jarg1, _SBMLResults jarg1_);
    public final static native void _SBMLResults_species_set(long jarg1, _SBMLResults jarg1_, long jarg2, timeCourseArray jarg2_);
    public final static native long _SBMLResults_species_get(long jarg1, _SBMLResults jarg1_);
    public final static native void _SBMLResults_compartments_set(long jarg1, _SBMLResults jarg1_, long jarg2, timeCourseArray jarg2_);
    public final static native long _SBMLResults_compartments_get(long jarg1, _SBMLResults jarg1_);
    public final static native void _SBMLResults_parameters_set(long jarg1, _SBMLResults jarg1_, long jarg2, timeCourseArray jarg2_);
    public final static native long _SBMLResults_parameters_get(long jarg1, _SBMLResults jarg1_);
    public final static native void _SBMLResults_fluxes_set(long jarg1, _SBMLResults jarg1_, long jarg2, timeCourseArray jarg2_);
    public final static native long _SBMLResults_fluxes_get(long jarg1, _SBMLResults jarg1_);
    public final static native long new__SBMLResults();
    public final static native void delete__SBMLResults(long jarg1);
    public final static native long new__SBMLResultsArray();
    public final static native void delete__SBMLResultsArray(long jarg1);
    /**
     * Both return the address of a native timeCourse for the given results; getTimeCourse selects
     * it by the string argument, getTime takes no selector.
     */
    public final static native long SBMLResults_getTime(long jarg1, _SBMLResults jarg1_);
    public final static native long SBMLResults_getTimeCourse(long jarg1, _SBMLResults jarg1_, String jarg2);
    public final static native int SBMLResults_getNout(long jarg1, _SBMLResults jarg1_);
    public final static native int SBMLResults_getNumSens(long jarg1, _SBMLResults jarg1_);
    public final static native String SBMLResults_getSensParam(long jarg1, _SBMLResults jarg1_, int jarg2);
    /**
     * getValue and getSensitivity take int positions, the latter two of them; getNumValues gives a
     * count the caller can use to keep those positions in range.
     */
    public final static native String TimeCourse_getName(long jarg1, timeCourse jarg1_);
    public final static native int TimeCourse_getNumValues(long jarg1, timeCourse jarg1_);
    public final static native double TimeCourse_getValue(long jarg1, timeCourse jarg1_, int jarg2);
    public final static native double TimeCourse_getSensitivity(long jarg1, timeCourse jarg1_, int jarg2, int jarg3);
    /**
     * The dump calls take no output target and return nothing, so whatever they print goes
     * wherever the native library writes.
     */
    public final static native void SBMLResults_dump(long jarg1, _SBMLResults jarg1_);
    public final static native void SBMLResults_dumpSpecies(long jarg1, _SBMLResults jarg1_);
    public final static native void SBMLResults_dumpCompartments(long jarg1, _SBMLResults jarg1_);
    public final static native void SBMLResults_dumpParameters(long jarg1, _SBMLResults jarg1_);
    public final static native void SBMLResults_dumpFluxes(long jarg1, _SBMLResults jarg1_);
    public final static native void SBMLResults_free(long jarg1, _SBMLResults jarg1_);
    public final static native void SBMLResultsArray_free(long jarg1, _SBMLResultsArray jarg1_);
    /**
     * Returns the address of one results entry picked by int position from a results array, again
     * as a bare address for the caller to wrap.
     */
    public final static native long SBMLResultsArray_getResults(long jarg1, _SBMLResultsArray jarg1_, int jarg2);
    public final static native long new_cvodeSettings();
    public final static native void delete_cvodeSettings(long jarg1);
    /**
     * Three ways to obtain a settings address: with no arguments, with a double and an int, or
     * with fourteen explicit values; each returns a bare address with no wrapper attached.
     */
    public final static native long CvodeSettings_create();
    public final static native long CvodeSettings_createWithTime(double jarg1, int jarg2);
    public final static native long CvodeSettings_createWith(double jarg1, int jarg2, double jarg3, double jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12, int jarg13, int jarg14);
    /**
     * Setters that return int hand back a result the caller should check, unlike the void setters
     * below, whose only effect is the native state they change.
     */
    public final static native int CvodeSettings_setTime(long jarg1, cvodeSettings jarg1_, double jarg2, int jarg3);
    public final static native int CvodeSettings_setTimeStep(long jarg1, cvodeSettings jarg1_, int jarg2, double jarg3);
    /**
     * Paired set/unset calls toggle a mode and take no value, while the int-taking setters pass
     * their flag or number directly.
     */
    public final static native void CvodeSettings_setDiscreteObservation(long jarg1, cvodeSettings jarg1_);
    public final static native void CvodeSettings_unsetDiscreteObservation(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_setForwAdjTimeSeriesFromData(long jarg1, cvodeSettings jarg1_, String jarg2, int jarg3);
    public final static native void CvodeSettings_setSwitches(long jarg1, cvodeSettings jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    public final static native void CvodeSettings_setErrors(long jarg1, cvodeSettings jarg1_, double jarg2, double jarg3, int jarg4);
    public final static native void CvodeSettings_setError(long jarg1, cvodeSettings jarg1_, double jarg2);
    public final static native void CvodeSettings_setRError(long jarg1, cvodeSettings jarg1_, double jarg2);
    public final static native void CvodeSettings_setMxstep(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setDetectNegState(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setTStop(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setCompileFunctions(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setResetCvodeOnEvent(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setDoAdj(long jarg1, cvodeSettings jarg1_);
    public final static native void CvodeSettings_unsetDoAdj(long jarg1, cvodeSettings jarg1_);
    public final static native void CvodeSettings_setAdjErrors(long jarg1, cvodeSettings jarg1_, double jarg2, double jarg3);
    public final static native void CvodeSettings_setAdjError(long jarg1, cvodeSettings jarg1_, double jarg2);
    public final static native void CvodeSettings_setAdjRError(long jarg1, cvodeSettings jarg1_, double jarg2);
    public final static native void CvodeSettings_setnSaveSteps(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native int CvodeSettings_setAdjTime(long jarg1, cvodeSettings jarg1_, double jarg2, int jarg3);
    public final static native void CvodeSettings_setMethod(long jarg1, cvodeSettings jarg1_, int jarg2, int jarg3);
    public final static native void CvodeSettings_setIterMethod(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setMaxOrder(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setJacobian(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setIndefinitely(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setHaltOnEvent(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setHaltOnSteadyState(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setSteadyStateThreshold(long jarg1, cvodeSettings jarg1_, double jarg2);
    public final static native void CvodeSettings_setStoreResults(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_setSensitivity(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_unsetSensParams(long jarg1, cvodeSettings jarg1_);
    public final static native void CvodeSettings_setSensMethod(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native void CvodeSettings_dump(long jarg1, cvodeSettings jarg1_);
    /**
     * CvodeSettings_free releases the object behind the given address; CvodeSettings_clone returns
     * a different address, which the caller must wrap separately from the original.
     */
    public final static native void CvodeSettings_free(long jarg1, cvodeSettings jarg1_);
    public final static native long CvodeSettings_clone(long jarg1, cvodeSettings jarg1_);
    public final static native double CvodeSettings_getEndTime(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getPrintsteps(long jarg1, cvodeSettings jarg1_);
    public final static native double CvodeSettings_getTimeStep(long jarg1, cvodeSettings jarg1_);
    /**
     * getTime takes an int position, unlike getEndTime and getTimeStep, which take only the
     * settings.
     */
    public final static native double CvodeSettings_getTime(long jarg1, cvodeSettings jarg1_, int jarg2);
    public final static native double CvodeSettings_getError(long jarg1, cvodeSettings jarg1_);
    public final static native double CvodeSettings_getRError(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getMxstep(long jarg1, cvodeSettings jarg1_);
    /**
     * The method, iteration method and sensitivity method are set as ints but read back here as
     * strings.
     */
    public final static native String CvodeSettings_getMethod(long jarg1, cvodeSettings jarg1_);
    public final static native String CvodeSettings_getIterMethod(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getMaxOrder(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getCompileFunctions(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getResetCvodeOnEvent(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getJacobian(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getIndefinitely(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getHaltOnEvent(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getHaltOnSteadyState(long jarg1, cvodeSettings jarg1_);
    public final static native double CvodeSettings_getSteadyStateThreshold(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getStoreResults(long jarg1, cvodeSettings jarg1_);
    public final static native int CvodeSettings_getSensitivity(long jarg1, cvodeSettings jarg1_);
    public final static native String CvodeSettings_getSensMethod(long jarg1, cvodeSettings jarg1_);
    /**
     * Each _get returns the numeric value of one error or message code held on the native side;
     * because these are functions and not Java constants, the value is fetched at call time from
     * the loaded library.
     */
    public final static native int SOLVER_ERROR_ODE_COULD_NOT_BE_CONSTRUCTED_FOR_SPECIES_get();
    public final static native int SOLVER_ERROR_THE_MODEL_CONTAINS_EVENTS_get();
    public final static native int SOLVER_ERROR_THE_MODEL_CONTAINS_ALGEBRAIC_RULES_get();
    public final static native int SOLVER_ERROR_ODE_MODEL_COULD_NOT_BE_CONSTRUCTED_get();
    public final static native int SOLVER_ERROR_NO_KINETIC_LAW_FOUND_FOR_REACTION_get();
    public final static native int SOLVER_ERROR_ENTRIES_OF_THE_JACOBIAN_MATRIX_COULD_NOT_BE_CONSTRUCTED_get();
    public final static native int SOLVER_ERROR_MODEL_NOT_SIMPLIFIED_get();
    public final static native int SOLVER_ERROR_ENTRIES_OF_THE_PARAMETRIC_MATRIX_COULD_NOT_BE_CONSTRUCTED_get();
    public final static native int SOLVER_ERROR_REQUESTED_PARAMETER_NOT_FOUND_get();
    public final static native int SOLVER_ERROR_THE_MODEL_CONTAINS_PIECEWISE_get();
    public final static native int SOLVER_ERROR_MAKE_SURE_SCHEMA_IS_ON_PATH_get();
    public final static native int SOLVER_ERROR_CANNOT_PARSE_MODEL_get();
    public final static native int SOLVER_ERROR_DOCUMENTLEVEL_ONE_get();
    public final static native int SOLVER_ERROR_NO_GRAPHVIZ_get();
    public final static native int SOLVER_ERROR_INTEGRATOR_SETTINGS_get();
    public final static native int SOLVER_ERROR_VARY_SETTINGS_get();
    public final static native int SOLVER_ERROR_INTEGRATION_NOT_SUCCESSFUL_get();
    public final static native int SOLVER_ERROR_EVENT_TRIGGER_FIRED_get();
    public final static native int SOLVER_ERROR_CVODE_MALLOC_FAILED_get();
    public final static native int SOLVER_ERROR_CVODE_REINIT_FAILED_get();
    public final static native int SOLVER_ERROR_AST_UNKNOWN_NODE_TYPE_get();
    public final static native int SOLVER_ERROR_AST_UNKNOWN_FAILURE_get();
    public final static native int SOLVER_ERROR_AST_EVALUATION_FAILED_MISSING_VALUE_get();
    public final static native int SOLVER_ERROR_AST_EVALUATION_FAILED_DELAY_get();
    public final static native int SOLVER_ERROR_AST_EVALUATION_FAILED_LAMBDA_get();
    public final static native int SOLVER_ERROR_AST_EVALUATION_FAILED_FUNCTION_get();
    public final static native int SOLVER_ERROR_AST_EVALUATION_FAILED_FLOAT_FACTORIAL_get();
    public final static native int SOLVER_ERROR_AST_EVALUATION_FAILED_PIECEWISE_get();
    public final static native int SOLVER_ERROR_AST_EVALUATION_FAILED_DISCRETE_DATA_get();
    public final static native int SOLVER_ERROR_AST_DIFFERENTIATION_FAILED_CONSTANT_get();
    public final static native int SOLVER_ERROR_AST_DIFFERENTIATION_FAILED_OPERATOR_get();
    public final static native int SOLVER_ERROR_AST_DIFFERENTIATION_FAILED_LAMBDA_get();
    public final static native int SOLVER_ERROR_AST_DIFFERENTIATION_FAILED_DELAY_get();
    public final static native int SOLVER_ERROR_AST_DIFFERENTIATION_FAILED_FACTORIAL_get();
    public final static native int SOLVER_ERROR_AST_DIFFERENTIATION_FAILED_PIECEWISE_get();
    public final static native int SOLVER_ERROR_AST_DIFFERENTIATION_FAILED_LOGICAL_OR_RELATIONAL_get();
    public final static native int SOLVER_ERROR_CVODE_RESULTS_FAILED_get();
    public final static native int SOLVER_ERROR_SBML_RESULTS_FAILED_get();
    public final static native int SOLVER_ERROR_VECTOR_V_FAILED_get();
    public final static native int SOLVER_ERROR_OBJECTIVE_FUNCTION_FAILED_get();
    public final static native int SOLVER_ERROR_OBJECTIVE_FUNCTION_V_VECTOR_COULD_NOT_BE_CONSTRUCTED_get();
    public final static native int SOLVER_MESSAGE_RERUN_WITH_OR_WO_JACOBIAN_get();
    public final static native int SOLVER_MESSAGE_STEADYSTATE_FOUND_get();
    public final static native int SOLVER_ERROR_UPDATE_ADJDATA_get();
    public final static native int SOLVER_ERROR_INITIALIZE_ADJDATA_get();
    public final static native int SOLVER_MESSAGE_INTERPOLATION_OUT_OF_RANGE_get();
    public final static native int SOLVER_ERROR_NO_MORE_MEMORY_AVAILABLE_get();
    public final static native int SOLVER_ERROR_WIN32_ERROR_get();
    public final static native int SOLVER_ERROR_WIN32_FORMAT_ERROR_get();
    public final static native int SOLVER_ERROR_COMPILATION_FAILED_get();
    public final static native int SOLVER_ERROR_CANNOT_COMPILE_JACOBIAN_NOT_COMPUTED_get();
    public final static native int SOLVER_ERROR_AST_COMPILATION_FAILED_DATA_AST_NODE_NOT_SUPPORTED_YET_get();
    public final static native int SOLVER_ERROR_AST_COMPILATION_FAILED_MISSING_VALUE_get();
    public final static native int SOLVER_ERROR_AST_COMPILATION_FAILED_STRANGE_NODE_TYPE_get();
    public final static native int SOLVER_ERROR_CANNOT_COMPILE_SENSITIVITY_NOT_COMPUTED_get();
    public final static native int SOLVER_ERROR_GCC_FORK_FAILED_get();
    public final static native int SOLVER_ERROR_DL_LOAD_FAILED_get();
    public final static native int SOLVER_ERROR_DL_SYMBOL_UNDEFINED_get();
    public final static native int SOLVER_ERROR_OPEN_FILE_get();
    public final static native int SOLVER_ERROR_SYMBOL_IS_NOT_IN_MODEL_get();
    public final static native int SOLVER_ERROR_ATTEMPTING_TO_COPY_VARIABLE_STATE_BETWEEN_INSTANCES_OF_DIFFERENT_MODELS_get();
    public final static native int SOLVER_ERROR_ATTEMPTING_TO_SET_IMPOSSIBLE_INITIAL_TIME_get();
    /**
     * Error-type values, read from native code the same way as the codes above.
     */
    public final static native int FATAL_ERROR_TYPE_get();
    public final static native int ERROR_ERROR_TYPE_get();
    public final static native int WARNING_ERROR_TYPE_get();
    public final static native int NUMBER_OF_ERROR_TYPES_get();
    public final static native int MESSAGE_ERROR_TYPE_get();
    /**
     * The SolverError_ calls take no native address, so they act on one error store that no handle
     * selects; getNum and getLastCode take one int, getMessage and getCode take two.
     */
    public final static native int SolverError_getNum(int jarg1);
    public final static native String SolverError_getMessage(int jarg1, int jarg2);
    public final static native int SolverError_getCode(int jarg1, int jarg2);
    public final static native int SolverError_getLastCode(int jarg1);
    public final static native void SolverError_clear();
    public final static native void SolverError_haltOnErrors();
    public final static native void SolverError_dump();
    public final static native String SolverError_dumpToString();
    public final static native void SolverError_freeDumpString(String jarg1);
    public final static native void SolverError_dumpAndClearErrors();
    /**
     * Returns the address of one timeCourse from the array by int position; the caller wraps the
     * bare address.
     */
    public final static native long TimeCourseArray_getTimeCourse(long jarg1, timeCourseArray jarg1_, int jarg2);
    /**
     * A solver entry point takes a string first and the settings as address plus wrapper, and
     * returns the address of a native results object; a null settings wrapper reaches native code
     * as address 0, since getCPtr yields 0 for null.
     */
    public final static native long s_odeSolver2(String description, long jarg2, cvodeSettings jarg3);
    /**
     * These two also take varySettings as address and wrapper, so a null varySettings likewise
     * arrives as address 0.
     */
    public final static native long s_odeSolver3(String jarg1, long jarg2, cvodeSettings jarg3, long jarg4, varySettings jarg4_);
    public final static native long s_odeSolver4(String jarg1, long jarg2, cvodeSettings jarg3, long jarg4, varySettings jarg4_);
}
