/*
 * Draws from the current position to the stored point, mapping both to device space, then makes
 * that point current.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;

class GDI2LineTo extends GDI2Command {
	int x,y;
	public GDI2LineTo(int x,int y) {
		this.x=x;
		this.y=y;
	}
	
	public void paint(Graphics2D g,GDI2State gdi) {
		Point point=gdi.getCurrentPosition();		
		drawShape(new Line2D.Double(gdi.getX(point.x),gdi.getY(point.y),gdi.getX(x),gdi.getY(y)),g,gdi);		
		gdi.moveTo(x,y);
	}
}
