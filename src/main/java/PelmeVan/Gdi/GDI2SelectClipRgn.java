/*
 * Removes all clipping, both in the state and on the Graphics2D, whenever it is painted.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SelectClipRgn extends GDI2Command
{
	int index;

	public GDI2SelectClipRgn(int index)
	{
		this.index = index;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setClipRegion(null);
		g.setClip(null);
	}
}
