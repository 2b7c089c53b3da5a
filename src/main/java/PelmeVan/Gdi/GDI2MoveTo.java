/*
 * Replays setting the current position, without drawing, when painted.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2MoveTo extends GDI2Command {
	int x,y;
	public GDI2MoveTo(int x,int y) {
		this.x=x;
		this.y=y;
	}	
	public void paint(Graphics2D g,GDI2State gdi) {
		gdi.moveTo(x,y);
	}	
}
