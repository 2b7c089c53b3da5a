/*
 * Replays deletion of a drawing-state object by its index when painted.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2DeleteObject extends GDI2Command {
	int index;
	public GDI2DeleteObject(int index) {
		this.index=index;
	}	
	public void paint(Graphics2D g,GDI2State gdi) {
		gdi.deleteObject(index);
	}		
}
