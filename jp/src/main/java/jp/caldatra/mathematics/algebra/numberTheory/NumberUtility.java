/*
 * Euclid's algorithm on absolute values: gcd(12, -18) runs (12,18), (18,12), (12,6), (6,0) and
 * returns 6. coprime tests that result against 1, so coprime(0, 0) is false.
 */
package jp.caldatra.mathematics.algebra.numberTheory;

/**
 * 整数論のユーティリティ。
 */
public class NumberUtility
{
	/**
	 * 最大公約数をユークリッドの互除法で求める。符号は無視する。gcd(n, 0) = |n|。
	 */
	public static int calculateGCDOf( int a, int b )
	{
		a = Math.abs( a );
		b = Math.abs( b );
		while ( b != 0 )
		{
			int r = a % b;
			a = b;
			b = r;
		}
		return a;
	}

	/**
	 * aとbが互いに素(最大公約数が1)ならtrue。
	 */
	public static boolean coprime( int a, int b )
	{
		return calculateGCDOf( a, b ) == 1;
	}
}
