/*
 * Stores the fill mode in the state; GDI2Polygon later reads it to choose between non-zero and
 * even-odd winding.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetPolyFillMode extends GDI2Command
{
	int polyfillmode;

	public GDI2SetPolyFillMode(int polyfillmode)
	{
		this.polyfillmode = polyfillmode;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setPolyFillMode(polyfillmode);
	}
}
