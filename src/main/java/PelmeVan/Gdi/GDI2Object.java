/*
 * Base for selectable brushes and pens; selecting does nothing here.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

public class GDI2Object {	
	public void selectObject(Graphics2D g,GDI2State gdi) {		
	}
}
