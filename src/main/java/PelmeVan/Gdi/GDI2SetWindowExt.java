/*
 * Sets the window extents when painted; GDI2State ignores a zero width or height and keeps the old
 * value.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetWindowExt extends GDI2Command
{
	int width;
	int height;

	public GDI2SetWindowExt(int width, int height)
	{
		this.width = width; this.height = height;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setWindowExt(width, height);
	}
}
