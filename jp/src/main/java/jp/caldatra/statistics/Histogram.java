/*
 * Counts occurrences in two parallel lists, where index i of the counts belongs to index i of the
 * elements. add matches by equals with a linear scan, so its cost grows with the number of
 * distinct elements.
 */
package jp.caldatra.statistics;

import java.util.ArrayList;

/**
 * 度数分布。addで加えた要素(equalsで同じものは一つ)ごとに出現回数を数える。
 */
public class Histogram
{
	/** 要素、最初に加えた順 */
	private ArrayList elements = new ArrayList();

	/** elementsと同じ順の度数 */
	private ArrayList frequency = new ArrayList();

	public void add( Object element )
	{
		int index = elements.indexOf( element );
		if ( index < 0 )
		{
			elements.add( element );
			frequency.add( new Integer( 1 ) );
		}
		else
		{
			// Integer is immutable, so the stored count is replaced by a new one.
			frequency.set( index, new Integer( ((Integer) frequency.get( index )).intValue() + 1 ) );
		}
	}

	/** 要素の配列、getFrequencyと同じ順 */
	public Object[] getElements()
	{
		return elements.toArray();
	}

	/** 度数の配列、getElementsと同じ順 */
	public int[] getFrequency()
	{
		int[] freq = new int[ frequency.size() ];
		for ( int i = 0; i < freq.length; i++ )
			freq[i] = ((Integer) frequency.get( i )).intValue();
		return freq;
	}

	/** 最頻値(度数が最大の要素すべて、加えた順) */
	public Object[] getMode()
	{
		int[] freq = getFrequency();
		// Starting at 0 makes an empty histogram give an empty mode. Adding a, b, a, b, c gives
		// counts 2, 2, 1 and mode [a, b].
		int max = 0;
		for ( int i = 0; i < freq.length; i++ )
			if ( freq[i] > max ) max = freq[i];
		ArrayList mode = new ArrayList();
		for ( int i = 0; i < freq.length; i++ )
			if ( freq[i] == max ) mode.add( elements.get( i ) );
		return mode.toArray();
	}
}
