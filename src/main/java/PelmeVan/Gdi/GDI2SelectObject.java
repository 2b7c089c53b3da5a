/*
 * Selects the object at an index through the state, passing the Graphics2D on to the object's own
 * selection.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SelectObject extends GDI2Command
{
	int index;

	public GDI2SelectObject(int index)
	{
		this.index = index;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.selectObject(index, g);
	}
}
