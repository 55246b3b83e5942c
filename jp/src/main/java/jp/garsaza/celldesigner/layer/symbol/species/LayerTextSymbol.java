package jp.garsaza.celldesigner.layer.symbol.species;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;

/**
 * レイヤー上のテキストのアイコンを扱うクラスです。
 * LayerTextSymbol
 */


public class LayerTextSymbol		extends LayerSpeciesSymbolImpl implements SBSymbol, LayerSpeciesSymbol
{
	public static final String CODENAME = "LAYER_TEXT" ;
	
	
	
	Rectangle2D.Double inner;
  	Rectangle2D.Double activeRect;
  	Rectangle2D.Double activeFillRect;
  	Rectangle2D.Double rect = null  ;
	
	
	Point2D.Double[] points  = new Point2D.Double[8] ;
	
	//描画設定用インターフェイス
	private PaintScheme painter = null ;


private Color fontColor;
public static final Color LayerTextDefaultColor = new Color(0, 0, 0, 255);

private int target_x;
private int target_y;
private boolean isExistTarget;

/**
 * Sets the position of the target.
 */


@Override
public void setTargetPosition(int X,int Y){
    
    target_x = X;
    target_y = Y; 
}

/**
 * isExistTarget
 * ターゲットがセットされているかどうかを返す
 */


@Override
public boolean isExistTarget(){
    return isExistTarget;
}



/**
 * setIsExistTarget
 */


@Override
public void setIsExistTarget(boolean boolValue){
    this.isExistTarget = boolValue;
}



  public LayerTextSymbol ( )
  {
	super () ;
    
    //-----inner 初期化
    inner   = new  Rectangle2D.Double();
    activeRect  = new Rectangle2D.Double();
    activeFillRect    = new Rectangle2D.Double();
    
	
	rect = new Rectangle2D.Double() ;
	// Each point is created once here. calcPoints only overwrites the coordinates, so the array
	// handed out by getEdgePoints stays current.
	for ( int i=0;  i < points.length;  i++ )
	{
		points[i] = new Point2D.Double() ;
	}
	
	fontColor = LayerTextDefaultColor;

  }




  /**
   * Returns code of symbol.
   * This symbol returns "LAYER_TEXT".
   * @return code of symbol.
   * @see jp.garsaza.celldesigner.SBSymbol
   */
  @Override
  public String getCode()
  {
    return CODENAME;
  }


  /**
   * Returns how many points is editable.
   * if the this symbol has three edable sides,
   * this method has to return 3.
   * @return int
   */
  @Override
  public int pointsSize()
  {
    return points.length;
  }
  
  /**
   * Returns the array of edit points.
   * 8 edit points clockwise from the upper-left corner.
   * @return 8 edit points.
   */
  
  @Override
  public Point2D.Double[] getEdgePoints()
  {
    
    // Returns the live array, not a copy. Changes made by callers alter the edit points.
    return points;
  }
  
  
  /**
   * Fills the 8 edit points clockwise from the upper-left corner. They are corners and edge
   * midpoints in the order TL, top, TR, right, BR, bottom, BL, left. For rect (10,20,70,25), cx=45
   * and cy=32.5, so points[3] is (80,32.5).
   */
  private void calcPoints()
  {
	
	double cx = rect.x + ( rect.width / 2.0 );
	double cy = rect.y + ( rect.height / 2.0 );
	
	points[0].x = rect.x ; points[0].y = rect.y;
	points[1].x = cx ; points[1].y = rect.y ;
	points[2].x = rect.x + rect.width ; points[2].y  = rect.y; 
	points[3].x = rect.x + rect.width ; points[3].y = cy;
	points[4].x = rect.x + rect.width ; points[4].y = rect.y + rect.height;
	points[5].x = cx ; points[5].y = rect.y + rect.height;
	points[6].x = rect.x ; points[6].y = rect.y + rect.height;
	points[7].x = rect.x ; points[7].y = cy;
  }
  
  
  
  
  

  /**
   * Returns the default size of the symbol.
   * this method returns ( 70, 25 ).
   * This is also the default size at creating the object.
   * @see jp.garsaza.celldesigner.SBSymbol
   */
  @Override
  public Dimension defaultSize()
  {
    return new Dimension(70, 25) ;
    
  }
  
  
  /**
   * Returns the true when the parameter point is inner/on the edge of the symbol.
   * By default this call activeRect.contains()
   * @param x x of the point
   * @param y y of the point
   * @return boolean true when in activeRect
   */
  @Override
  public boolean inShape ( double x, double y, boolean isActive )
  {
    // Active hit-testing uses activeRect, otherwise inner. With zero offsets the two give the same
    // result.
    if (isActive)
    {
      return activeRect.contains ( x, y );
    }
    else
    {
      return inner.contains ( x, y );
    }
  }
  


  /**
   * Returns if his symbol contains the speicified points inside.
   * <p>
   * This method returns <b>inner.contains()</b>.
   * @param x
   * @param y
   * @return true when the point is inside.
   */
  @Override
  public boolean inInner ( double x, double y )
  {
    return inner.contains ( x, y );
  }


  /**
   * Sets the bounds of this shape.
   * @param x X upper-left coordinate of the bounds.
   * @param y Y upper-left coordinate of the bounds.
   * @param w The width of the bounds.
   * @param h The height of the bounds.
   */
  
  
  
  @Override
  public void setSymbolBounds(double x, double y, double w, double h)
  {
    inner.setFrame(x, y, w, h);
    double offset_w = 0 ;
    double offset_h = 0 ;
    // With both offsets 0, the active and fill rectangles equal inner.
    activeRect.setFrame(x - offset_w, y - offset_h, w + offset_w, h + offset_h);
    activeFillRect.setFrame(x - offset_w, y - offset_h, w + offset_w, h + offset_h);
    
    rect.setFrame(x,y,w,h);
	// Must follow rect.setFrame, since the edit points are derived from rect.
	calcPoints();
  }
  
  
  
  
  
  
  /**
   * Returns the bounds of the rectangle frame.
   * @return the bounds of the rectangle frame.
   */
  @Override
  public Rectangle2D.Double getSymbolBounds()
  {
    // Returns a copy, so callers cannot move the symbol through it.
    return new Rectangle2D.Double(inner.getX(), inner.getY ( ), inner.getWidth(), inner.getHeight() );
  }
  
  
   /**
   * Takes in account the target connection point  
   */
  
  
  
  @Override
  public Rectangle2D.Double getSymbolBounds2()
  {
  
  //まず線形の座標を把握（シンボルサイズの矩形取得の為）
  	double min_x = 0;
  	double min_y = 0;
  	double max_x = 0;
  	double max_y = 0;
  	int param = 0;
  	// Gets the spread of the triangle from the last fillActiveEdge call.
  	for(int i=0;i<polyX.length;i++){	//線形のX座標の最大最小を取得
  	    param = polyX[i];
  	    
  	    if(min_x == 0 && i == 0){
  	        min_x = param;
  	    }
  	    else{
  	        if(min_x>param) min_x = param;
        }
        
        if(max_x<param) max_x = param;
    }
  	for(int i=0;i<polyY.length;i++){	    //線形のY座標の最大最小を取得
  	    param = polyY[i];
  	    if(min_y == 0 && i == 0){
  	        min_y = param;
  	    }
  	    else{
  	        if(min_y>param) min_y = param;
        }
        
        if(max_y<param) max_y = param;
    }
    
                       
     Rectangle2D.Double temp = new Rectangle2D.Double(min_x, min_y, max_x - min_x, max_y - min_y);
     
     
     // Stretches the range so the target point itself is covered.
     if(min_x > this.target_x) min_x = this.target_x;
     if(min_y > this.target_y) min_y = this.target_y;
     if(max_x < this.target_x) max_x = this.target_x;
     if(max_y < this.target_y) max_y = this.target_y;


    
     temp = GUtil.union(new Rectangle2D.Double( min_x, min_y, max_x - min_x, max_y - min_y), temp);

    
    // The result always covers the symbol's own bounds as well.
    return GUtil.union(new Rectangle2D.Double(inner.getX(), inner.getY ( ), inner.getWidth(), inner.getHeight() ),temp);
  }
    
  
  
  
  
  
  
  
  /**
   * Returns the active bounds of the rectangle frame.
   * @return the bounds of the rectangle frame.
   */
  @Override
  public Rectangle2D.Double getActiveSymbolBounds()
  {
    return new Rectangle2D.Double(activeRect.getX(), activeRect.getY ( ), activeRect.getWidth(), activeRect.getHeight() );
   
  }
  
  
  
  /**
   * Draws the edge when this shape is active.
   * Default implementation segment lines of rectangle.
   * @param g2 Graphics2D to draw.
   */
  @Override
  public void drawActiveEdge ( Graphics2D g2 )
  {
    g2.draw ( activeRect );
  }
  
  
  
  
/**
 * Triangle vertices written by fillActiveEdge and read by getSymbolBounds2. Until the first fill
 * with a target, all six values stay 0.
 */
int[] polyX = new int[3];
int[] polyY = new int[3];
    /* 点に対して三角を形成 */
    

    @Override
    public void fillActiveEdge ( Graphics2D g2 )
    {   
		Composite composite = g2.getComposite();
        AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
        g2.setComposite(alphaComposite);
        g2.fill ( activeFillRect );
        
        // The triangle pointing at the target is drawn only while the flag is set.
        // setTargetPosition alone never sets it.
        if(isExistTarget){
            
                        
            this.polyX[2] = this.target_x;//targetの位置、Yの位置をセットする
            this.polyY[2] = this.target_y;
            
            // Picks the triangle's base edge by where the target lies. Above the top edge uses the
            // top edge; within the vertical span and not left of the left edge uses the right
            // edge; below uses the bottom edge; otherwise the left edge. With bounds (10,20,70,25)
            // and target (100,30), the base is (80,20)-(80,45) and the tip is (100,30).
            if((int)points[0].y > this.target_y){
                this.polyX[0] = (int)points[0].x;
                this.polyY[0] = (int)points[0].y;
                this.polyX[1] = (int)points[2].x;
                this.polyY[1] = (int)points[0].y;
            }
            
            else if((int)points[0].y <= this.target_y && (int)points[0].x <= this.target_x && (int)points[4].y >= this.target_y){
                this.polyX[0] = (int)points[2].x;
                this.polyY[0] = (int)points[0].y;
                this.polyX[1] = (int)points[2].x;
                this.polyY[1] = (int)points[4].y;
            }
            
            else if((int)points[4].y < this.target_y){
                this.polyX[0] = (int)points[0].x;
                this.polyY[0] = (int)points[4].y;
                this.polyX[1] = (int)points[2].x;
                this.polyY[1] = (int)points[4].y;
            }
            
            else{
                this.polyX[0] = (int)points[0].x;
                this.polyY[0] = (int)points[0].y;
                this.polyX[1] = (int)points[0].x;
                this.polyY[1] = (int)points[4].y;
            }
                    

            g2.setColor(Color.white);
            g2.fillPolygon(polyX,polyY,3);
            g2.setColor(Color.BLACK);
            g2.drawPolygon(polyX,polyY,3);
        }
        g2.setComposite(composite);
	}
    
  
  /**
   * Draws the inside of this symbol.
   * In this method "draws the inside" means these parts.
   *   -Fills background rectangle.
   *   -Draws edge lines.
   * @param g2 Graphics2D to draw.
   * @param colorflg Draw fill/edge with the default color
   */
  @Override
  public void drawInner ( Graphics2D g2, int colorflg )
  {
    // painter starts null, so setPaintScheme must be called before drawing.
    painter.fillPaint( g2, inner, colorflg ) ;
    //内部を塗る
    
   
    painter.drawDefaultColorEdge (g2, inner, colorflg ) ;
    
   if  ( Preference.isDebug )
   {
		
		
		Rectangle2D.Double r = new Rectangle2D.Double() ;
		for ( int i=0;  i < points.length;  i++ )
		{
			// Marks each edit point with a 2x2 square centred on it.
			r.setFrame( points[i].x - 1.0, points[i].y - 1.0, 2.0, 2.0 ) ;
			g2.fill ( r ) ;
		}
		
  
  	}
  }
    
  
  
  /**
   * Sets the painting plugin class.
   * @param painter PaintScheme implements class.
   */
  @Override
  public void setPaintScheme(PaintScheme painter)
  {
  	
  	this.painter = painter ;
  	
  }
  
  
  /**
   * Returns the current painting plugin class.
   * @return the current painting plugin class.
   */
  @Override
  public PaintScheme getPaintScheme()
  {
    
  	return this.painter ;
  }
  
  
  /**
   * return the font color;
   * @return Color
   */
  
  
  
  @Override
  public Color getFontColor(){
    
   return fontColor;
  }
  
  
  /**
   * Set the font color
   */     
  @Override
  public void setFontColor(Color fontColor){
    this.fontColor = fontColor;
  }
  
  
  
   /**
     * get the target position
     * @return the target position
     */
    
    
    @Override
    public Point2D.Double getTargetPoint(){
        
        return new Point2D.Double(target_x, target_y);
    }
  
  
}
