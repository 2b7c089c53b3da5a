/*
 * Stores the text color in the state when painted, leaving the Graphics2D's current color
 * unchanged.
 */
package PelmeVan.Gdi;

import java.awt.Color;
import java.awt.Graphics2D;

class GDI2SetTextColor extends GDI2Command
{
	Color textcolor;

	public GDI2SetTextColor(Color textcolor)
	{
		this.textcolor = textcolor;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setTextColor(textcolor);
	}
}
