/*
 * Wraps a loaded bitmap so it can be rendered as an ARGB image, coloured with the given foreground
 * and background.
 */
package PelmeVan.Gdi;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class GDI2Bitmap extends GDIBitmap {

	public GDI2Bitmap (BinInputStream in) throws IOException {		
		super(in,null);		
	}
	
	public GDI2Bitmap (BinInputStream in,GDI2BitmapLoadListener listener) throws IOException {		
		super(in,listener,false);
	}
	
	public GDI2Bitmap (BinInputStream in,GDI2BitmapLoadListener listener,boolean withOffset) throws IOException {		
		super(in,listener,withOffset);
	}
		
	public BufferedImage getBufferedImage (Color foreground,Color background) {		
		// Returns null until loading has completed, so callers must check the result before using
		// it.
		if (!isLoaded()) return null;
		BufferedImage image=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_ARGB);
		// Pixels come as one row-major array whose scan width equals the image width.
		image.setRGB(0,0,getWidth(),getHeight(),getPixel(foreground,background),0,getWidth());
		return image;
	}	
}
