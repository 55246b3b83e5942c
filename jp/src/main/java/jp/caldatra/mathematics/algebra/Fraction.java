/*
 * Represents a rational number kept in lowest terms with the sign on the numerator, so equality
 * and hashing compare the two stored ints directly; approximate searches denominators from 2
 * upward for a fraction close to a double.
 */
package jp.caldatra.mathematics.algebra;

import jp.caldatra.mathematics.algebra.numberTheory.NumberUtility;

/**
 * 分数の有理数のクラス。
 */
public class Fraction {
    private int numerator = 1;
    private int denominator = 1;
    
    /**
     * コンストラクタ
     */
    public Fraction() {}
    
    /**
     * コンストラクタ
     */
    public Fraction ( int numerator, int denominator ) {
        set(numerator, denominator);
    }
    
    public int getNumerator() {
        return numerator;
    }
    
    public int getDenominator() {
        return denominator;
    }
    
    /** 
     * 有理数の値を代入する。値は約分され正規化される。
     * もし分母が０の値を代入しようとした場合は値はセットされない。
     * 
     * @param numerator 分子
     * @param denominator 分母
     */
    public void set(int numerator, int denominator) {
        // A zero denominator leaves the previous value in place, which is 1/1 for a new object.
        if ( denominator == 0 ) {
            return;
        }
        if ( numerator == 0 ) {
            this.numerator = 0;
            this.denominator = 1;
            return;
        }
        // Sign and magnitudes are split so the GCD works on non-negative values; for example -4/6
        // gives sign -1, gcd 2 and stores -2/3.
        int sign = 1;
        if ((numerator < 0 && denominator > 0) || (numerator > 0 && denominator < 0))
            sign = -1;
        int n = Math.abs(numerator);
        int d = Math.abs(denominator);
        int gcd = NumberUtility.calculateGCDOf(n,d);
        this.numerator = sign * n / gcd;
        this.denominator = d / gcd;
    }
    
    /**
     * 等値比較関数。値が等しければtrue、等しくなければfalse.
     */
    public boolean equals(Object fraction) {
        if (fraction == null || ! (fraction instanceof Fraction)) {
            return false;
        } else {
            Fraction f = (Fraction) fraction;
            if (numerator == f.numerator && denominator == f.denominator) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * 等値比較と整合するハッシュ値を返す。
     */
    public int hashCode() {
        return 31 * numerator + denominator;
    }
    
    /** 
     * この有理数を double で返す。
     */
    public double doubleValue() {
        return (double)numerator / (double)denominator;
    }
    
    /**
     * 小数から有理数集合上で近似する。
     * 最大の分母を指定できる。
     * 最大分母までに誤差の許容範囲内の分母が見つからない場合にはnullが返る。
     * @return Fraction
     */
    public static Fraction approximate( double value, int maxdenominator ) {
        if ( maxdenominator < 2 ) {
            return null;
        }
        final double tolerance = 0.000001;
        // Only the fractional part is tested; for a negative value the cast truncates toward zero,
        // so f is negative too.
        double f = value - (int)value;
        int d = 2;
        // Tries d = 2, 3, ... up to maxdenominator and stops at the first d that makes f*d lie
        // within the tolerance of an integer; for 1.5, d = 2 gives 1.0 and the result is 3/2,
        // while an integer value stops at d = 2 and reduces to value/1.
        do {
            double e = f * d;
            if ( Math.abs( e - Math.round(e) ) < tolerance )
                break;
            else ++d;
        } while ( d <= maxdenominator );
        if ( d == maxdenominator + 1 ) {
            return null;
        }
        int numerator = d * (int)value + (int)Math.round( f * d );
        return new Fraction( numerator, d );
    }
}
