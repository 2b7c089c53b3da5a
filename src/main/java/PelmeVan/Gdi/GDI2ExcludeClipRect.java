/*
 * Removes a scaled rectangle from the current clip and stores the resulting clip in the drawing
 * state.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

class GDI2ExcludeClipRect extends GDI2Rectangle {
	public GDI2ExcludeClipRect(int x1,int y1,int x2,int y2) {
		super(x1,y1,x2,y2);
	}
	
	public void paint(Graphics2D g,GDI2State gdi) {
		Rectangle rect=getScaledRectangle(gdi);
		Shape clip=g.getClip();
		// With no clip, an 80000-unit square centred on the origin is used as the starting area.
		if (clip==null) clip=new Rectangle(-40000,-40000,80000,80000);
		Area clip2=new Area(clip);
		clip2.subtract(new Area(rect));
		g.setClip(clip2);
		gdi.setClipRegion(g.getClip());
	}	
}
