/*
 * Stores a background mode, such as GDI2State.TRANSPARENT or OPAQUE, in the state when painted.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetBKMode extends GDI2Command
{
	int bkmode;

	public GDI2SetBKMode(int bkmode)
	{
		this.bkmode = bkmode;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setBKMode(bkmode);
	}
}
