/*
 * Walks the diagonals x + y = s of the first quadrant, moving x down and y up, and skips points
 * whose coordinates share a factor. reset clears the position but keeps the region.
 */
package jp.caldatra.mathematics.geometry.plane;

import jp.caldatra.mathematics.algebra.numberTheory.NumberUtility;
import jp.caldatra.util.ProgramersException;

/**
 * 座標が互いに素な格子点(原点から見た向きがすべて異なる点)を、原点に近い順に次々と生成する。<br>
 * 第一象限(x > 0, y >= 0)では x + y の小さい順、同じ和の中では x の大きい順に並ぶ。
 * 領域(1〜4の象限)を変えると、その点を直角ずつ左回りに回した点を生成する。
 */
public class CoprimeGridPointSeriesGenerator
{
	/** 象限 1〜4 */
	private int region = 1;

	/** 第一象限での現在の点 */
	private int x = 0;
	private int y = 0;

	public CoprimeGridPointSeriesGenerator()
	{
		reset();
	}

	/** 系列を最初に戻す */
	public void reset()
	{
		x = 0;
		y = 0;
	}

	/**
	 * 生成する象限を設定する。
	 * @throws ProgramersException 1〜4以外の場合
	 */
	public void setRegion( int region ) throws ProgramersException
	{
		if ( region < 1 || region > 4 )
			throw new ProgramersException( "Region should be 1 to 4: " + region );
		this.region = region;
	}

	/** 次の格子点(GridPoint) */
	public Object next()
	{
		do
		{
			// When x is 1 the diagonal ends without (0, s) and the next starts at (s+1, 0). From
			// reset: (1,0), then (2,0) is skipped for (1,1), then (3,0) is skipped for (2,1), then
			// (1,2).
			if ( x <= 1 )
			{
				// 和を一つ増やし、(和, 0)から始める
				x = x + y + 1;
				y = 0;
			}
			else
			{
				x--;
				y++;
			}
		} while ( ! NumberUtility.coprime( x, y ) );

		GridPoint p = new GridPoint( x, y );
		// Each pass maps (x, y) to (-y, x), a quarter turn counterclockwise; for region 3 the
		// point (2,1) becomes (-1,2) then (-2,-1).
		for ( int i = 1; i < region; i++ )
			p.set( -p.y, p.x );
		return p;
	}
}
