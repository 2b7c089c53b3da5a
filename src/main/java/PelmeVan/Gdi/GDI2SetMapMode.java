/*
 * Switches the state's map mode, which decides how getX and getY turn logical coordinates into
 * device ones.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetMapMode extends GDI2Command
{
	int mapmode;

	public GDI2SetMapMode(int mapmode)
	{
		this.mapmode = mapmode;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setMapMode(mapmode);
	}
}
