/*
 * Keeps two ratios and, when painted, scales the window extents; GDI2State skips an axis whose
 * denominator or result is zero.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2ScaleWindowExt extends GDI2Command
{
	int xnom;
	int xdenom;
	int ynom;
	int ydenom;

	public GDI2ScaleWindowExt(int xnom, int xdenom, int ynom, int ydenom)
	{
		this.xnom = xnom; this.xdenom = xdenom; this.ynom = ynom; this.ydenom = ydenom;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.scaleWindowExt(xnom, xdenom, ynom, ydenom);
	}
}
