/*
 * Holds public double constants for fractions of a full turn and prints every public double field
 * of the class to standard output by reflection; main runs that dump and prints the stack trace of
 * an IllegalArgumentException or IllegalAccessException.
 */
package jp.caldatra.mathematics;

import java.lang.reflect.Field;

/**
 * 数学定数を含むクラス。
 */
public final class Constants {

	/** one tour = 2PI radian */
	public final static double PI2 = 2 * Math.PI;

	/** 1/4 tour = PI/2 radian */
	public final static double PIdiv2 = Math.PI / 2;

	/** 3/4 tour = 3PI/2 radian */
	public final static double PI3div2 = 3 * Math.PI / 2;

	static Class constantsClass;

	/**
	 * クラスのfinal double定数をリフレクションによって参照して標準出力にダンプする。
	 */
	public static final void dumpDouble() throws IllegalArgumentException,
			IllegalAccessException {
		// The Class object is looked up by name once and cached in constantsClass, so later calls
		// reuse it.
		Class c = constantsClass;
		if (c == null) {
			try {
				c = Class.forName("jp.caldatra.mathematics.Constants");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			constantsClass = c;
		}

		Field[] fields = c.getFields();
		System.out.println("///// Dump double values /////");
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getType().getName().equals("double")) {
				System.out.println(fields[i].getName() + " : "
						+ fields[i].getDouble(null));
			}
		}
	}

	public static void main(String[] argv) {
		try {
			dumpDouble();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
