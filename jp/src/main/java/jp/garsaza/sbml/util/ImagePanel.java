/*
 * A panel that draws one image, shrunk to fit within IMAGE_SIZE_X by IMAGE_SIZE_Y with its aspect
 * ratio kept, and centered. setImage loads, scales and stores the draw offsets, and paintComponent
 * draws through update.
 */
package jp.garsaza.sbml.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class ImagePanel extends JPanel{
	private Image image;
	 
	private int drawStartX;
	 
	private int drawStartY;
	 
	private int IMAGE_SIZE_X;
	
	private int IMAGE_SIZE_Y;
	 
	 
	public ImagePanel(int image_size_x, int image_size_y){
		this.IMAGE_SIZE_X = image_size_x;
		this.IMAGE_SIZE_Y = image_size_y;
	}
	 
	public void paintComponent(Graphics g){
		 super.paintComponent(g);
		 
		 update((Graphics2D)g);
	}
	 
	public void update(Graphics2D g){
		 if (image != null){
			 g.drawImage(image, drawStartX, drawStartY, this);
		 }
	}
	 
	public void setImage( String imagePath ){
		// These names are passed to ImageIcon as a file path; every other name is loaded from the
		// icons folder through IconUtil.
		if (imagePath == null || imagePath.equals("") || imagePath.equals("NonPredefinedFunction.png")){
			this.image = new ImageIcon(imagePath).getImage();
		}else{
			this.image = IconUtil.getIcon(imagePath).getImage();
		}
		
		int width = this.image.getWidth(this);
		int height = this.image.getHeight(this);
		 
		double scale = 1.0;
		
		// scale factors for width and height, shrinking only
		double scale1 = 1.0;
		double scale2 = 1.0;
		BigDecimal fraction;

		fraction=new BigDecimal("0.00");
		// Integer division is below 1 only when the image is wider than the panel. For panel 100
		// and image 250, 100/250 is 0, so scale1 = 0.400. An 80-wide image gives 1 and keeps 1.0,
		// so images are never enlarged.
		if( IMAGE_SIZE_X/width < 1 ){
			fraction=fraction.add(new BigDecimal(IMAGE_SIZE_X).divide(new BigDecimal(width) , 3, BigDecimal.ROUND_HALF_DOWN));
			scale1 =fraction.doubleValue();		
		}

		if( IMAGE_SIZE_Y/height < 1 ){
			fraction=new BigDecimal("0.00");
			fraction=fraction.add(new BigDecimal(IMAGE_SIZE_Y).divide(new BigDecimal(height) , 3, BigDecimal.ROUND_HALF_DOWN));
			scale2 =fraction.doubleValue();		
		}
		 
		// the smaller factor keeps the whole image inside the panel
		if( scale1 >= scale2 ){
				scale = scale2;
		}else{
				scale = scale1;
		}
		 
		width = (int) (width * scale);
		height = (int) (height * scale); 
		 
		// center the scaled image
		this.image = this.image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		 
		// For a 100 by 60 image in a 100 by 100 panel the offsets are 0 and 20.
		this.drawStartX = (IMAGE_SIZE_X - width)/2;
		this.drawStartY = (IMAGE_SIZE_Y - height)/2;
	}
		
	public int getIMAGE_SIZE_X() {
		return IMAGE_SIZE_X;
	}
	
	/**
	 * The new size is used only by the next setImage; the current image is not rescaled.
	 */
	public void setIMAGE_SIZE_X(int image_size_x) {
		this.IMAGE_SIZE_X = image_size_x;
	}
	
	public int getIMAGE_SIZE_Y() {
		return IMAGE_SIZE_Y;
	}
	
	public void setIMAGE_SIZE_Y(int image_size_y) {
		this.IMAGE_SIZE_Y = image_size_y;
	}
	
}
