/*
 * Rewinds the state to a saved copy, then reapplies that copy's clip and raster operation to the
 * Graphics2D, since setState changes only the state.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2RestoreDC extends GDI2Command
{
	int index;

	public GDI2RestoreDC(int index)
	{
		this.index = index;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.restoreDC(index);
		g.setClip(state.getClipRegion());
		GDI2SetROP2.selectROP2(g, state.getROP2());
	}
}
