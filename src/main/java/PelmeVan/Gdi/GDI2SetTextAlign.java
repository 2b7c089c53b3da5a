/*
 * Stores text alignment flags, such as the TA_ constants in GDI2State, in the state when painted.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetTextAlign extends GDI2Command
{
	int textalign;

	public GDI2SetTextAlign(int textalign)
	{
		this.textalign = textalign;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setTextAlign(textalign);
	}
}
