/*
 * Sets the viewport extents when painted; unlike the window extents, zero values are stored as
 * given.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetViewportExt extends GDI2Command
{
	int width;
	int height;

	public GDI2SetViewportExt(int width, int height)
	{
		this.width = width; this.height = height;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setViewportExt(width, height);
	}
}
