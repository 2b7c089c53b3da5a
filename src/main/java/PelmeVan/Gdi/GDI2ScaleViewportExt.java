/*
 * Keeps two ratios and, when painted, multiplies each viewport extent by numerator over
 * denominator; a zero denominator leaves that axis unchanged.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2ScaleViewportExt extends GDI2Command
{
	int xnom;
	int xdenom;
	int ynom;
	int ydenom;

	public GDI2ScaleViewportExt(int xnom, int xdenom, int ynom, int ydenom)
	{
		this.xnom = xnom; this.xdenom = xdenom; this.ynom = ynom; this.ydenom = ydenom;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.scaleViewportExt(xnom, xdenom, ynom, ydenom);
	}
}
