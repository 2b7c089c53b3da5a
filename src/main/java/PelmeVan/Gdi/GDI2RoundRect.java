/*
 * Fills a rectangle with rounded corners. The corners are mapped and normalized as in
 * GDI2Rectangle, while the arc sizes are scaled as lengths by getWidth and getHeight, so origins
 * never shift them.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;

class GDI2RoundRect extends GDI2Rectangle
{
	int arcwidth;
	int archeight;
	public GDI2RoundRect(int x1, int y1, int x2, int y2, int arcwidth, int archeight)
	{
		super(x1, y1, x2, y2);
		this.arcwidth = arcwidth;
		this.archeight = archeight;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		Rectangle r = getScaledRectangle(state);

		paintShape(new RoundRectangle2D.Double(r.x, r.y, 
		                                       r.width, r.height,
					               state.getWidth(arcwidth), state.getHeight(archeight)), g, state);
	}
}
