/*
 * Models a fill brush as a solid colour, a transparent fill, a hatch or a bitmap pattern, and
 * applies it as a Java2D paint. Selecting the brush first refreshes hatch and pattern textures
 * against the background mode, background colour and text colour of the drawing state. It then
 * sets the paint and records itself as the current brush, so commands that fill later use it.
 */
package PelmeVan.Gdi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class GDI2Brush extends GDI2Object {
	public final static int BS_SOLID=0;
    public final static int BS_HOLLOW=1;
    /**
     * Same value as BS_HOLLOW, so the two styles behave identically.
     */
    public final static int BS_NULL=1;
	public final static int BS_HATCHED=2;
    public final static int BS_PATTERN=3;

	private final static int BS_DIBPATTERN=5;
	
    public final static int HS_HORIZONTAL=0;
    public final static int HS_VERTICAL=1;
    public final static int HS_FDIAGONAL=2;
    public final static int HS_BDIAGONAL=3;
    public final static int HS_CROSS=4;
    public final static int HS_DIAGCROSS=5;

	int style=0;
	Color color=Color.white;
	int hatch=0;
	GDI2Bitmap bitmap;
	
	/**
	 * Cached texture for hatched and pattern brushes; the three fields below record the state it
	 * was built for.
	 */
	private TexturePaint pattern;
	private int bkmode=GDI2State.OPAQUE;
	/**
	 * Starting at null forces a rebuild on the first check, because equals(null) is false.
	 */
	private Color bkcolor=null;
	private Color textcolor=null;
	
	public GDI2Brush() {
		style=BS_NULL;
	}

	public GDI2Brush(Color color) {
		style=BS_SOLID;
		this.color=color;
	}

	public GDI2Brush(int hatch,Color hatchcolor) {		
		this.color=hatchcolor;
		style=BS_HATCHED;
		this.hatch=hatch;
	}

	/**
	 * Builds a black-on-white texture at once; selection later rebuilds it with the text and
	 * background colours.
	 */
	public GDI2Brush(GDI2Bitmap bitmap) {
		style=BS_PATTERN;
		this.bitmap=bitmap;
		BufferedImage img=bitmap.getBufferedImage(Color.black,Color.white);
		pattern=new TexturePaint(img,new Rectangle(0,0,img.getWidth(),img.getHeight()));
	}
	
	public void selectObject(Graphics2D g,GDI2State gdi) {
		checkGDI2State(gdi);
		switch(style) {
			case BS_SOLID:
				g.setPaint(color);
				break;
			// A fully transparent paint, so fills with this brush leave nothing visible.
			case BS_NULL:
				g.setPaint(new Color(0x00000000,true));
				break;		
			// Hatched and pattern brushes both use the cached texture.
			default:
				g.setPaint(pattern);
				break;
		}
		gdi.setCurrentBrush(this);
	}	
	
	public synchronized void checkGDI2State (GDI2State gdi) {
		// The texture is rebuilt only when the background mode, background or text colour changes.
		// Synchronized, as an old drawing thread may still be building it while a new one selects
		// the brush.
		if (gdi.getBKMode()!=bkmode || !gdi.getBKColor().equals(bkcolor) || !gdi.getTextColor().equals(textcolor)) {
			bkmode=gdi.getBKMode();
			bkcolor=gdi.getBKColor();
			textcolor=gdi.getTextColor();
			if (style==BS_HATCHED) pattern=createHatchPattern(hatch,gdi);
			if (style==BS_PATTERN) {
				BufferedImage img=bitmap.getBufferedImage(gdi.getTextColor(),gdi.getBKColor());
				pattern=new TexturePaint(img,new Rectangle(0,0,img.getWidth(),img.getHeight()));
			}
		}
		
	}
	
	/**
	 * Draws one 8 by 8 tile; corr is 3, the row or column where horizontal and vertical hatch
	 * lines are placed.
	 */
	protected TexturePaint createHatchPattern(int hatch,GDI2State gdi) {
		int x=8;
		int corr=(x/2)-1;
		BufferedImage image=new BufferedImage(x,x,BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g=image.createGraphics();
		// OPAQUE background mode fills the pattern background with the background colour
		if (gdi.getBKMode()==GDI2State.OPAQUE) g.setColor(gdi.getBKColor());
		else g.setColor(new Color(0x00000000,true));
		g.fillRect(0,0,x,x);
		g.setColor(color);
		switch(hatch) {
			case HS_HORIZONTAL:
				g.drawLine(0,corr,x,corr);
				break;
			case HS_VERTICAL:
				g.drawLine(corr,0,corr,x);
				break;
			case HS_FDIAGONAL:
				// Diagonals run corner to corner, so neighbouring tiles join into unbroken lines.
				g.drawLine(0,0,x,x);
				break;
			case HS_BDIAGONAL:
				g.drawLine(0,x-1,x-1,0);
				break;
			case HS_CROSS:
				g.drawLine(corr,0,corr,x);
				g.drawLine(0,corr,x,corr);
				break;
			case HS_DIAGCROSS:
				g.drawLine(0,0,x,x);
				g.drawLine(0,x-1,x-1,0);
				break;			
		}
		return new TexturePaint(image,new Rectangle(0,0,x,x));		
	}	
}
