/*
 * Base for solver tasks run as a Runnable. Subclasses implement run and fill the protected
 * results, listOfResults and errMsg fields. isEnd is volatile so another thread polling isEnd()
 * sees the change, and isError is true whenever errMsg is non-null.
 */
package jp.garsaza.celldesigner.simulation;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;

public abstract class ExecuteSolver implements Runnable {
    protected SBMLResults results = null;
    protected volatile boolean isEnd;
    protected Object[] listOfResults = null;
    protected String errMsg;

    public ExecuteSolver() {
        isEnd = false;
        errMsg = null;
    }

    public abstract void run();

    public boolean isEnd() {
        return isEnd;
    }

    public SBMLResults getResults() {

        return results;
    }

    public Object[] getListOfResults() {
        return listOfResults;
    }

    public boolean isError() {
        if (errMsg != null) return true;
        else return false;
    }

    public String getErrorMessage() {
        return errMsg;
    }
}
