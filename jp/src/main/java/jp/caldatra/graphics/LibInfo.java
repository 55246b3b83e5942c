package jp.caldatra.graphics;

/**
 * Constant descriptive strings for the whole graphics library. The class is final with a private
 * constructor, so only the static getters are used.
 */
public final class LibInfo {
	///////////////////////////////////////////////////////////////////////////
	//
	// information about this library
	//
	///////////////////////////////////////////////////////////////////////////

	// --- these values are for whole of the graphics library ---
	private static final String libraryName = "Graphics Library";
	private static final String version = "1.00";
	private static final String lastUpdatedDate = "Thu., 8 Sep. 2005";
	private static final String copyright = "(c) 2004-2005 Example Works Ltd. "
												+ "and Sample Labs. All rights reserved.";


	// This must not have an instance.
	private LibInfo() {
	}

	public static String getCopyright()
	{
		return copyright;
	}

	public static String getLastUpdatedDate()
	{
		return lastUpdatedDate;
	}

	public static String getLibraryName()
	{
		return libraryName;
	}

	public static String getVersion()
	{
		return version;
	}

}
