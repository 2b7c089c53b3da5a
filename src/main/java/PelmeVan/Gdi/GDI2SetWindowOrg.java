/*
 * Moves the window origin, the logical point that maps onto the viewport origin.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetWindowOrg extends GDI2Command
{
	int x, y;

	public GDI2SetWindowOrg(int x, int y)
	{
		this.x = x; this.y = y;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setWindowOrg(x, y);
	}
}
