/*
 * Builds colornumber fully saturated colors at 0.8 brightness whose hues step by 1/φ², about
 * 0.382, wrapping past 1: hues run 0, 0.382, 0.764, 0.146, so neighbors in the array differ
 * strongly in hue.
 */
package jp.co.melrodex.celldesigner.simulation.util;

import java.awt.Color;

public class UniqueColors {

	static Color colorList[] = null;


	public static Color[] getUniqueColors( final int colornumber ){

		final double goldenRatio = (1 + Math.sqrt(5)) / 2;

		Color uniqueColorList[] = new Color[colornumber];

		double hue = 0.0;
		// 彩度
		float saturation = 1.f;
		// 明度
		float brightness = 0.8f;

		// 色相を黄金比で進めて隣り合う色を離す
		double dhue = 1/ (goldenRatio*goldenRatio);

		for(int i=0;i<colornumber;i++){

			int rgb = Color.HSBtoRGB((float)hue, saturation, brightness);

			uniqueColorList[i] = new Color(rgb);

			hue = hue+dhue;
			hue -= (long)hue;
		}

		return uniqueColorList;
	}

}
