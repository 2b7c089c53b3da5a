/*
 * Turns a bounding box and two points near its edge into an open Java2D arc, with angles measured
 * counterclockwise from the box centre.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

class GDI2Arc extends GDI2Rectangle {
	int startangle,arcangle;
	int type;
	
	
	public GDI2Arc(int x1,int y1,int x2,int y2,
		int xStartArc,int yStartArc,int xEndArc,int yEndArc) {
		super(x1,y1,x2,y2);
		int wid=Math.abs(x1-x2-1);
		int hgt=Math.abs(y1-y2-1);
		// Negating y turns the downward screen axis into the upward one Arc2D expects; atan2 gives
		// degrees from -180 to 180.
		int start=(int)(180/Math.PI*Math.atan2(-(yStartArc-(y1+hgt/2.0)),xStartArc-(x1+wid/2.0)));
		int end=(int)(180/Math.PI*Math.atan2(-(yEndArc-(y1+hgt/2.0)),xEndArc-(x1+wid/2.0)));
		// Example: a start of 90 and an end of 0 give -90, so the span becomes 270; equal angles
		// give a full 360.
		if (end-start>0)
			arcangle=end-start;
		else
			arcangle=end-start+360;
		if (start<0) start+=360;
			
		startangle=start;
		this.type=Arc2D.OPEN;
	}

	public void paint(Graphics2D g,GDI2State gdi) {
		Rectangle rect=getScaledRectangle(gdi);
		Arc2D arc=new Arc2D.Double(rect.x,rect.y,rect.width,rect.height,startangle,arcangle,type);
		if (type!=Arc2D.OPEN)
			paintShape(arc,g,gdi);
		else
			drawShape(arc,g,gdi);
	}
}
