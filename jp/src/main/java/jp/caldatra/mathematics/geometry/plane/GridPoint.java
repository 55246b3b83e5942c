/*
 * A mutable integer point; set overwrites both coordinates in place, so one instance can be
 * reused.
 */
package jp.caldatra.mathematics.geometry.plane;

/**
 * 平面の格子点(整数座標の点)。
 */
public class GridPoint
{
	public int x;

	public int y;

	public GridPoint( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	public void set( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
}
