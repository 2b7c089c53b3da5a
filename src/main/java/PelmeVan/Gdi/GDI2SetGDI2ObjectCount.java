/*
 * Replaces the state's object table when painted, dropping objects created earlier; a negative
 * count gives an empty table.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetGDI2ObjectCount extends GDI2Command
{
	int count;

	public GDI2SetGDI2ObjectCount(int count)
	{
		this.count = count;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setGDI2ObjectCount(count);
	}
}
