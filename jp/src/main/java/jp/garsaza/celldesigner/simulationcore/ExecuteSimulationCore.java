/*
 * Runs a time-course simulation of an SBML model read from a file and stores the output in the
 * result fields it inherits from ExecuteSolver. The constructor reads the model and prepares a
 * Rosenbrock solver and an SBMLinterpreter from the argument array. run then solves once, or
 * sweeps one or two values across a grid, changing the model in place and solving again for each
 * point. Errors end up in errMsg, and isEnd signals that run has finished.
 */
package jp.garsaza.celldesigner.simulationcore;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.garsaza.celldesigner.simulation.ExecuteSolver;
import jp.garsaza.sbml.util.Preference;

import org.apache.commons.math.ode.DerivativeException;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.LocalParameter;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLException;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.validator.ModelOverdeterminedException;
import org.sbml.jsbml.xml.stax.SBMLReader;
import org.simulator.math.odes.AbstractDESSolver;
import org.simulator.math.odes.MultiTable;
import org.simulator.math.odes.RosenbrockSolver;
import org.simulator.sbml.SBMLinterpreter;

public class ExecuteSimulationCore extends ExecuteSolver {
   private String[] args;
   private int solverType;
   public final static int NORMAL_SOLVER=0;
   public final static int PARAMETER_SCAN1=1;
   public final static int PARAMETER_SCAN2=2;
   private AbstractDESSolver solver;
   private SBMLinterpreter interpreter;
   private Model model;
   private ListOf<Species> los;
   private double timeEnd;

   /**
    * args[1] is the SBML file, args[2] the end time and args[3] the number of steps; for instance,
    * an end time of 100 with 1000 steps gives a step size of 0.1.
    */
   public ExecuteSimulationCore(String[] args,int solverType) {
      this.solverType=solverType;
      this.args=args;
      String fileName=args[1];
      this.timeEnd=Double.valueOf(args[2]).doubleValue();
      double stepSize=timeEnd/Double.valueOf(args[3]).doubleValue();
      if (Preference.isDebug)
         System.err.println("Stepsize: "+stepSize);

      // On a read failure the exception is printed and kept in errMsg; model, solver and
      // interpreter stay null, and run() then only sets isEnd.
      try {
         model=new SBMLReader().readSBML(fileName).getModel();
         los=model.getListOfSpecies();

         solver=new RosenbrockSolver();
         solver.setStepSize(stepSize);

         interpreter=new SBMLinterpreter(model);
         solver.setStepSize(stepSize);
         if (solver instanceof AbstractDESSolver) {
            solver.setIncludeIntermediates(false);
         }
          
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         errMsg=e.toString();
      } catch (XMLStreamException e) {
         e.printStackTrace();
         errMsg=e.toString();
      } catch (ModelOverdeterminedException e) {
         e.printStackTrace();
         errMsg=e.toString();
      } catch (SBMLException e) {
         e.printStackTrace();
         errMsg=e.toString();
      } catch (IOException e) {
         e.printStackTrace();
         errMsg=e.toString();
      }


   }

   /**
    * A single run fills results; scans fill listOfResults. isEnd is set even when solving throws,
    * and the exception is left in errMsg.
    */
   public void run() {
      if (interpreter==null) {
         isEnd=true;
         return;
      }
      try {
         if (solverType==NORMAL_SOLVER) {
            MultiTable solution=solver.solve(interpreter, interpreter.getInitialValues(), 0, timeEnd);
            this.results=new SBMLResults(solution, los);
            isEnd=true;
         }
         else if (solverType==PARAMETER_SCAN1) {
            // args[5] to args[9] give the reaction id, target id, start value, end value and
            // number of intervals; with start 0, end 10 and 4 intervals, the loop solves at 0,
            // 2.5, 5, 7.5 and 10 and fills an array of five results.
            String rid=args[5];
            String id=args[6];
            double startVal=Double.valueOf(args[7]).doubleValue();
            double endVal=Double.valueOf(args[8]).doubleValue();
            int designPoint=Double.valueOf(args[9]).intValue();
            int vnum=designPoint+1;
            SBMLResults[] newSBMLResultsArray=new SBMLResults[vnum];
            for (int i=0;i<vnum;i++) {
               double val=startVal+i*(endVal-startVal)/designPoint;
               setParameterOrInitialConcentration(rid, id, val);
               // The model is changed in place, so a new interpreter is built from it for each
               // point, and the model keeps the last value after the scan.
               interpreter=new SBMLinterpreter(model);
               MultiTable solution=solver.solve(interpreter, interpreter.getInitialValues(), 0, timeEnd);
               this.results=new SBMLResults(solution, los);
               newSBMLResultsArray[i]=results; 
            }
            this.listOfResults=newSBMLResultsArray;
         }
         else if (solverType==PARAMETER_SCAN2) {
            String rid=args[5];
            String id=args[6];
            double startVal=Double.valueOf(args[7]).doubleValue();
            double endVal=Double.valueOf(args[8]).doubleValue();
            int designPoint=Double.valueOf(args[9]).intValue();
            int vnum=designPoint+1;
            // args[10] to args[14] describe the second value in the same layout as the first.
            String rid2=args[10];
            String id2=args[11];
            double startVal2=Double.valueOf(args[12]).doubleValue();
            double endVal2=Double.valueOf(args[13]).doubleValue();
            int designPoint2=Double.valueOf(args[14]).intValue();
            int vnum2=designPoint2+1;
            // Holds one SBMLResults array per outer value, so a result is found at [i][j] for
            // outer index i and inner index j; with 4 and 2 intervals that is 5 times 3, or 15,
            // solves.
            Object[] newSBMLResultsArrayMatrix=new Object[vnum];
            for (int i=0;i<vnum;i++) {
               SBMLResults[] newSBMLResultsArray=new SBMLResults[vnum2];
               double val=startVal+i*(endVal-startVal)/designPoint;
               // The outer value is set once per row and stays in place across the inner loop,
               // which resets the second value when j is 0.
               setParameterOrInitialConcentration(rid, id, val);
               for (int j=0;j<vnum2;j++) {
                  double val2=startVal2+j*(endVal2-startVal2)/designPoint2;
                  setParameterOrInitialConcentration(rid2, id2, val2);
                  interpreter=new SBMLinterpreter(model);
                  MultiTable solution=solver.solve(interpreter, interpreter.getInitialValues(), 0, timeEnd);
                  this.results=new SBMLResults(solution, los);
                  newSBMLResultsArray[j]=results; 
               }
               newSBMLResultsArrayMatrix[i]=newSBMLResultsArray;
            }
            this.listOfResults=newSBMLResultsArrayMatrix;
         }
        
      } catch (DerivativeException e) {
         errMsg=e.getMessage();
      } catch (ModelOverdeterminedException e) {
         e.printStackTrace();
         errMsg=e.toString();
      } catch (SBMLException e) {
         e.printStackTrace();
         errMsg=e.toString();
      }
      isEnd=true;
   }

   /**
    * An empty reaction id selects a species' initial concentration; otherwise a local parameter of
    * that reaction is tried before a global parameter. False means no element with that id was
    * found and the model is unchanged.
    */
   private boolean setParameterOrInitialConcentration(String rid, String id, double val) {
      if (rid.equals("")) {
         return setInitialConcentration(id, val);
      }
      else {
         return setParameterValue(rid, id, val);
      }
   }
   
   private boolean setInitialConcentration(String id, double val) {
      Species s=los.get(id);
      if (s!=null) {
         s.setInitialConcentration(val);
         return true;
      }
      else {
         return false;
      }
   }
   
   /**
    * A local parameter in the named reaction takes precedence over a global parameter with the
    * same id.
    */
   private boolean setParameterValue(String rid, String id, double val) {
      LocalParameter lp= getLocalParameter(rid, id);
      if (lp!=null) {
         lp.setValue(val);
         return true;
      }
      Parameter p=model.getParameter(id);
      if (p!=null) {
         p.setValue(val);
         return true;
      }
      return false;
   }
   
   private LocalParameter getLocalParameter(String rid, String id) {
      ListOf<Reaction> lor=model.getListOfReactions();
      Reaction r=lor.get(rid);
      if (r!=null) {
         // If the reaction has no local parameter with this id, the null returned here makes
         // setParameterValue try the model's global parameters.
         return r.getKineticLaw().getListOfLocalParameters().get(id);
      }
      return null;
   }
}
