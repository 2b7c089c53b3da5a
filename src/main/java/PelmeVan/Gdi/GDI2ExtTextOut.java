package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class GDI2ExtTextOut extends GDI2TextOut {
	int x1,y1,x2,y2;
	int options;
	
	public GDI2ExtTextOut(int x,int y,String txt,int options,int x1,int y1,int x2,int y2) {		
		super(x,y,txt);
		this.x1=x1;
		this.y1=y1;
		this.x2=x2;
		this.y2=y2;
		this.options=options;
	}
	
	/*! Painting the text onto a Graphics2D canvas
	    @param g Graphics2D object to paint onto.
	*/
	public void paint(Graphics2D g,GDI2State gdi) {
		// The clip is saved and restored afterwards so clipping to the text rectangle does not
		// outlast this text.
		Shape clip=g.getClip();
		if (options!=0) {
			Rectangle rect=GDI2Rectangle.getScaledRectangle(x1,y1,x2,y2,gdi);
			// ETO_OPAQUE fills the rectangle, ETO_CLIPPED clips to it
			if ((options & GDI2State.ETO_OPAQUE)!=0) {
				g.setColor(gdi.getBKColor());
				g.fill(rect);
			}
			if ((options & GDI2State.ETO_CLIPPED)!=0) g.clip(rect);
		}
		super.paint(g,gdi);
		g.setClip(clip);
	}
}
