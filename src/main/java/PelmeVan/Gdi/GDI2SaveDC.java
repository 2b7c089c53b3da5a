/*
 * Pushes a copy of the current state onto the saved stack when painted.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SaveDC extends GDI2Command
{
	public GDI2SaveDC()
	{
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.saveDC();
	}
}
