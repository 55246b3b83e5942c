/*
 * Holds one SBML level and version pair, which defaults to level 1, version 2, and tests it
 * against another pair.
 */
package jp.garsaza.sbml;

/*
 * SBMLの各要素が持っている属性level, versionの情報１つを表している。
 */
public class SpecInfo {

	private int level = 1;

	private int version = 2;

	public SpecInfo() {

	}

	public SpecInfo(int l, int v) {
		level = l;
		version = v;
	}

	/**
	 * The long values are narrowed by a cast, so values outside the int range wrap.
	 */
	public SpecInfo(long l, long v) {
		level = (int) l;
		version = (int) v;
	}

	public void setLevel(int l) {
		level = l;
	}

	public void setVersion(int v) {
		version = v;
	}

	public int getLevel() {
		return level;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Returns true only when v1 matches the level and v2 matches the version.
	 */
	public boolean isEqual(int v1, int v2) {
		if (v1 == level && v2 == version) {
			return true;
		}
		return false;
	}
}
