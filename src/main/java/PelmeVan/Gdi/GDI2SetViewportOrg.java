/*
 * Moves the viewport origin, the device point onto which the window origin maps.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetViewportOrg extends GDI2Command
{
	int x, y;

	public GDI2SetViewportOrg(int x, int y)
	{
		this.x = x; this.y = y;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setViewportOrg(x, y);
	}
}
