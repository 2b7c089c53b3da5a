/*
 * Fills a scaled rectangle according to a raster operation code: with the current brush, with
 * white or black, or through a ROP2Composite for the inverting codes.
 */
package PelmeVan.Gdi;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class GDI2PatBlt extends GDI2Rectangle {
	int rop;
	public GDI2PatBlt(int x,int y,int wid,int hgt,int rop) {
		// Right and bottom are passed one past the extent: x 10 with width 5 gives x2 16.
		super(x,y,x+wid+1,y+hgt+1);
		this.rop=rop;
	}
	
	public void paint(Graphics2D g,GDI2State gdi) {		
		Rectangle rect=getScaledRectangle(gdi);
		switch (rop) {
			case GDI2State.PATCOPY:						// P
				gdi.getCurrentBrush().selectObject(g,gdi);
				g.fillRect(rect.x,rect.y,rect.width,rect.height);				
				break;
			case GDI2State.PATPAINT:										
				break;
			case GDI2State.WHITENESS:
				g.setColor(Color.white);
				g.fillRect(rect.x,rect.y,rect.width,rect.height);
				break;
			case GDI2State.BLACKNESS:
				g.setColor(Color.black);
				g.fillRect(rect.x,rect.y,rect.width,rect.height);
				break;
			// The previous composite is saved and restored afterwards, so later commands draw
			// normally; an unlisted code fills with whatever paint is already set.
			default:				
				Composite c=g.getComposite();
				switch (rop) {
					case GDI2State.PATINVERT:						
						gdi.getCurrentBrush().selectObject(g,gdi);
						g.setComposite(new ROP2Composite(7));	
						break;				
					case GDI2State.DSTINVERT:						
						g.setComposite(new ROP2Composite(6));	
						break;				
				}			
				g.fillRect(rect.x,rect.y,rect.width,rect.height);
				g.setComposite(c);
				break;			
		}			
	}	
}
