/*
 * Replays object creation, registering the object with the drawing state at paint time.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2CreateObject extends GDI2Command {
	GDI2Object object;
	public GDI2CreateObject(GDI2Object object) {
		this.object=object;
	}	
	public void paint(Graphics2D g,GDI2State gdi) {
		gdi.createObject(object);
	}		
}
