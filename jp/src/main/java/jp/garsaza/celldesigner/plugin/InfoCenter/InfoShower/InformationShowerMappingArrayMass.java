/*
 * Builds and holds the displayers that colour a model with mapped array data. A constructor
 * records the model frame, the controlling window and the data tables, takes an ID that its
 * graphic structure has not yet issued, and usually builds the displayers at once.
 * recreateMappingArrayMassDisplayers passes the data, a column pointer, a percent and a
 * three-colour ramp to the graphic structure, which builds the displayers. isVisible lets callers
 * show them only while the controlling window is open and enabled and the frame and structure
 * match. calcArrayPtrFromPercent turns a percentage position into a data column index.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoShower;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JFrame;

import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.celldesigner.plugin.InfoCenter.InfoDisplayer.InformationDisplayerAbst;

public class InformationShowerMappingArrayMass
			implements InformationShowerImpl
{
	//Original (Fixed) Data
	private static final int iDefaultInitPercent = 0;
	private static final int iMaxPercent = 100;
	private static final int iMinPercent = 0;

	/**
	 * Column 1 is the first data column, because column 0 of each row is not data (see
	 * calcArrayPtrFromPercent).
	 */
	private static final int iDefaultInitPtr = 1;

	public static final Color colorSystemDefaultStart = Color.GREEN;
	public static final Color colorSystemDefaultMid = Color.YELLOW;
	public static final Color colorSystemDefaultEnd = Color.RED;
	/**
	 * The user colours start as the system green-yellow-red ramp. The setters change only the
	 * fallback used by later rebuilds, not displayers that already exist.
	 */
	private Color colorUserDefaultStart = InformationShowerMappingArrayMass.colorSystemDefaultStart;
	private Color colorUserDefaultMid = InformationShowerMappingArrayMass.colorSystemDefaultMid;
	private Color colorUserDefaultEnd = InformationShowerMappingArrayMass.colorSystemDefaultEnd;

	public Color getUserDefaultStartColor()
	{
		return colorUserDefaultStart;
	}

	public void setUserDefaultStartColor(Color clor)
	{
		colorUserDefaultStart = clor;
	}

	public Color getUserDefaultMidColor()
	{
		return colorUserDefaultMid;
	}

	public void setUserDefaultMidColor(Color clor)
	{
		colorUserDefaultMid = clor;
	}

	public Color getUserDefaultEndColor()
	{
		return colorUserDefaultEnd;
	}
	
	public void setUserDefaultEndColor(Color clor)
	{
		colorUserDefaultEnd = clor;
	}

	public static final int iMappingArrayMassRect3DDisplayerWidth = 10;
	public static final int iMappingArrayMassRect3DDisplayerHeight = 16;
	public static final int iMappingArrayMassMarginBetweenRect3DAndMsg = 3;

	//Information Shower ID
	private String strMyID = null;
	/**
	 * Returned by getInformationShowerName for every instance.
	 */
	private static final String myName = "Mapping Array Mass";

	//Frame Controllers
	private JFrame frmShowerUIController = null;

	//Displayers
	private Vector listOfDisplayers = null;

	private SBModelFrame sbmodelframe = null;
	
	/**
	 * These tables are set only by the data-taking constructors and are kept only so that
	 * isVisible can require them. After the first two constructors, isVisible therefore keeps
	 * returning false.
	 */
	private String[][] strDataFromFile = null;
	private String[][] strAuxDatas = null;

	public InformationShowerMappingArrayMass(SBModelFrame sbmfrm)
	{
		sbmodelframe = sbmfrm;
		// Must run after sbmodelframe is set, because the ID comes from that frame's graphic
		// structure.
		giveMeNewID();
	}

	public InformationShowerMappingArrayMass(SBModelFrame sbmfrm,JFrame jfrmShowerUIController)
	{
		sbmodelframe = sbmfrm;
		frmShowerUIController = jfrmShowerUIController;
		giveMeNewID();
	}

	public InformationShowerMappingArrayMass(SBModelFrame sbmfrm,
											 JFrame jfrmShowerUIController,
											 String[][] strInputDataFromFile,
											 String[][] strInputAuxDatas,
											 double minControlValue,double maxControlValue)
	{
		sbmodelframe = sbmfrm;
		frmShowerUIController = jfrmShowerUIController;
		strDataFromFile = strInputDataFromFile;
		strAuxDatas = strInputAuxDatas;
		giveMeNewID();
		// The data and aux tables are stored above before this rebuild runs.
		recreateMappingArrayMassDisplayers(strInputDataFromFile,
										   strInputAuxDatas,
										   InformationShowerMappingArrayMass
										   .iDefaultInitPercent,
										   iDefaultInitPtr,
										   colorUserDefaultStart,
										   colorUserDefaultMid,
										   colorUserDefaultEnd,
										   minControlValue,maxControlValue);
	}

	public InformationShowerMappingArrayMass(SBModelFrame sbmfrm,
											 JFrame jfrmShowerUIController,
											 String[][] strInputDataFromFile,
											 String[][] strInputAuxDatas,
											 int percent,
											 double minControlValue,double maxControlValue)
	{
		sbmodelframe = sbmfrm;
		frmShowerUIController = jfrmShowerUIController;
		strDataFromFile = strInputDataFromFile;
		strAuxDatas = strInputAuxDatas;
		giveMeNewID();
		recreateMappingArrayMassDisplayers(strInputDataFromFile,
										   strInputAuxDatas,
										   percent,
										   iDefaultInitPtr,
										   colorUserDefaultStart,
										   colorUserDefaultMid,
										   colorUserDefaultEnd,
										   minControlValue,maxControlValue);
	}

	public InformationShowerMappingArrayMass(SBModelFrame sbmfrm,
											 JFrame jfrmShowerUIController,
											 String[][] strInputDataFromFile,
											 String[][] strInputAuxDatas,
											 int percent,int iPtr,
											 double minControlValue,double maxControlValue)
	{
		sbmodelframe = sbmfrm;
		frmShowerUIController = jfrmShowerUIController;
		strDataFromFile = strInputDataFromFile;
		strAuxDatas = strInputAuxDatas;
		giveMeNewID();
		recreateMappingArrayMassDisplayers(strInputDataFromFile,
										   strInputAuxDatas,
										   percent,iPtr,
										   colorUserDefaultStart,
										   colorUserDefaultMid,
										   colorUserDefaultEnd,
										   minControlValue,maxControlValue);
	}

	public InformationShowerMappingArrayMass(SBModelFrame sbmfrm,
											 JFrame jfrmShowerUIController,
											 String[][] strInputDataFromFile,
											 String[][] strInputAuxDatas,
											 int percent,int iPtr,
											 Color colorstart,Color colormid,Color colorend,
											 double minControlValue,double maxControlValue)
	{
		sbmodelframe = sbmfrm;
		frmShowerUIController = jfrmShowerUIController;
		strDataFromFile = strInputDataFromFile;
		strAuxDatas = strInputAuxDatas;
		giveMeNewID();
		recreateMappingArrayMassDisplayers(strInputDataFromFile,
										   strInputAuxDatas,
										   percent,iPtr,
										   colorstart,colormid,colorend,
										   minControlValue,maxControlValue);
	}

	public String getInformationShowerReadOnlyPK()
	{
		return strMyID;
	}

	public String getInformationShowerName()
	{
		return InformationShowerMappingArrayMass.myName;
	}

	/**
	 * Checks run from cheapest to deepest. A null argument skips its match test, but both null
	 * gives false. Each non-null argument must be the same instance that this object holds: the
	 * frame, or the frame's current graphic structure. The ID must be set and not blank, which
	 * fails if no structure existed at construction.
	 */
	public boolean isVisible(SBModelFrame sbf,GStructure gstructure)
	{
		if( (sbf == null) && (gstructure == null) )
		{
			return false;
		}
		if(frmShowerUIController == null)
		{
			return false;
		}
		if(frmShowerUIController.isVisible() == false)
		{
			return false;
		}
		else
		{
			if(frmShowerUIController.isEnabled() == false)
			{
				return false;
			}
		}
		if(strMyID == null)
		{
			return false;
		}
		else
		{
			if(strMyID.trim().equals(""))
			{
				return false;
			}
		}
		if(this.sbmodelframe == null)
		{
			return false;
		}
		else
		{
			if(this.sbmodelframe.getSBModel() == null)
			{
				return false;
			}
			if(this.sbmodelframe.getSBModel().getGStructure() == null)
			{
				return false;
			}
		}
		if( sbf != null )
		{
			if( sbmodelframe != sbf )
			{
				return false;
			}
		}
		if( gstructure != null )
		{
			if( sbmodelframe.getSBModel().getGStructure() != gstructure )
			{
				return false;
			}
		}
		if( strDataFromFile == null )
		{
			return false;
		}
		if( strAuxDatas == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * Leaves the list null, so getListOfDisplayers returns null; renewDisplayersArray leaves it
	 * empty instead.
	 */
	public void dropDisplayers()
	{
		listOfDisplayers = null;
	}

	public void renewDisplayersArray()
	{
		listOfDisplayers = new Vector();
	}

	/**
	 * A null member is ignored, and the list is created on first use. The same member can be added
	 * twice.
	 */
	public void addMember(InformationDisplayerAbst member)
	{
		if( member == null )
		{
			return;
		}
		else
		{
			if( listOfDisplayers == null )
			{
				listOfDisplayers = new Vector();
			}
			listOfDisplayers.add(member);
		}
	}

	public Vector getListOfDisplayers()
	{
		return listOfDisplayers;
	}

	public void setSBModelFrameController(SBModelFrame sbf)
	{
		sbmodelframe = sbf;
	}

	public void setFrmController(JFrame jfrm)
	{
		frmShowerUIController = jfrm;
	}

	public JFrame getFrmController()
	{
		return frmShowerUIController;
	}
	
	/**
	 * With no frame, model or structure the ID stays null. Otherwise it retries the current
	 * millisecond time until the structure says that string was never issued. If the current time
	 * is taken, the loop spins until the clock moves on.
	 */
	protected void giveMeNewID()
	{
		if( (sbmodelframe == null) ||
			(sbmodelframe.getSBModel() == null) ||
			(sbmodelframe.getSBModel().getGStructure() == null) )
		{
			return;
		}
		while(true)
		{
			long time = System.currentTimeMillis();
			String strTime = (new StringBuilder()).append(time).toString();
			if( sbmodelframe.getSBModel().getGStructure().
				havehadInformationShowerID(strTime) == false )
			{
				strMyID = strTime;
				break;
			}
		}
	}

	public void recreateMappingArrayMassDisplayers(String[][] strInputDataFromFile,
												   String[][] strInputAuxDatas,
												   int percent,int iPtr,
												   Color colorstart,Color colormid,Color colorend,
												   double minControlValue,double maxControlValue)
	{
		// The list is cleared first, so if the frame chain is missing it is left null rather than
		// holding displayers built from old data.
		listOfDisplayers = null;
		if( (sbmodelframe == null) ||
			(sbmodelframe.getSBModel() == null) ||
			(sbmodelframe.getSBModel().getGStructure() == null) )
		{
			return;
		}
		// Each null colour argument falls back to the matching user default. For example, a call
		// with only colormid null uses the given start and end colours with the user mid colour.
		Color colorStart = this.colorUserDefaultStart;
		if( colorstart != null )
		{
			colorStart = colorstart;
		}
		Color colorMid = this.colorUserDefaultMid;
		if( colormid != null )
		{
			colorMid = colormid;
		}
		Color colorEnd = this.colorUserDefaultEnd;
		if( colorend != null )
		{
			colorEnd = colorend;
		}
		listOfDisplayers = sbmodelframe.getSBModel()
							  .getGStructure()
							  .recreateMappingArrayMassDisplayers(
							  					  strInputDataFromFile,
								  				  strInputAuxDatas,
								  				  percent,iPtr,
								  				  colorStart,colorMid,colorEnd,
								  				  minControlValue,maxControlValue);
	}

	/**
	 * Uses row 1 to count columns. Column 0 is excluded, so the data columns are 1 to length-1. It
	 * returns -1 for a null table, fewer than two rows, or a row-1 length of 1. A row of two
	 * columns returns 1 before percent is range-checked.
	 */
	public static final int calcArrayPtrFromPercent(String[][] strInputDataFromFile,
											  	    int percent)
	{
		if( strInputDataFromFile == null )
		{
			return -1;
		}
		if( strInputDataFromFile.length <= 1 )
		{
			return -1;
		}
		if( strInputDataFromFile[1].length == 1 )
		{
			return -1;
		}
		if( strInputDataFromFile[1].length == 2 )
		{
			return 1;
		}
		if( (percent < 0) || (percent > 100) )
		{
			return -1;
		}
		int iDataTotalCols = strInputDataFromFile[1].length-1;
		int iDataTotalSpans = iDataTotalCols-1;
		// Example: a row-1 length of 6 gives 5 data columns and 4 spans. At 60% the truncated span
		// is (int)(4*0.6)=2 and the next one is 3. These sit at 50% and 75%. Deltas of 10 against
		// -15 keep 2, and the +1 below gives column 3.
		int iPrt01 = (int)(iDataTotalSpans*(((double)percent)/100d));
		int iPrt02 = iPrt01 + 1;
		double dPercent01 = (((double)iPrt01)/((double)iDataTotalSpans))*100d;
		double dPercent02 = (((double)iPrt02)/((double)iDataTotalSpans))*100d;
		double dDlta01 = percent - dPercent01;
		double dDlta02 = percent - dPercent02;
		int iPrt = iPrt01;
		// A candidate past 100% is ignored. At 100% with 4 spans, span 5 (125%) is skipped and
		// span 4 gives column 5. An exact tie keeps the lower span: with 2 spans at 25%, spans 0
		// and 1 are both 25 away, so column 1 results.
		if(dPercent02 <= (double)100)
		{
			if(Math.abs(dDlta02) < Math.abs(dDlta01))
			{
				iPrt = iPrt02;
			}
		}
		iPrt++; //Data columns start at index 1
		// Clamps the result to the data columns 1 to iDataTotalCols.
		if(iPrt < 1)
		{
			iPrt = 1;
		}
		else if(iPrt > iDataTotalCols)
		{
			iPrt = iDataTotalCols;
		}
		return iPrt;
	}
}
