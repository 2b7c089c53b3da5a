/*
 * Keeps two corner points in logical units; painting maps both corners to device space and builds
 * a normalized box from them. The static helpers let subclasses and other commands build the same
 * box from any pair of corners.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class GDI2Rectangle extends GDI2Command
{
	int x1;
	int y1;
	int x2;
	int y2;

	public GDI2Rectangle(int x1, int y1, int x2, int y2)
	{
		this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		paintShape(getScaledRectangle(state), g, state);
	}

	protected Rectangle getScaledRectangle(GDI2State state)
	{
		return getScaledRectangle(x1, y1, x2, y2, state);
	}

	public static Rectangle createRectangle(int x1, int y1, int x2, int y2)
	{
		int rectx = Math.min(x1, x2);
		int recty = Math.min(y1, y2);
		// Corners may come in either order, and the size is one less than the span: corners (10,
		// 5) and (20, 15) give x 10, y 5, width 9, height 9, while equal corners give -1.
		int rectw = Math.abs(x2-x1) - 1;
		int recth = Math.abs(y2-y1) - 1;
		return new Rectangle(rectx, recty, rectw, recth);
	}

	public static Rectangle getScaledRectangle(int ix1, int iy1, int ix2, int iy2, GDI2State state)
	{
		int x1 = state.getX(ix1);
		int y1 = state.getY(iy1);
		int x2 = state.getX(ix2);
		int y2 = state.getY(iy2);

		return createRectangle(x1, y1, x2, y2);
	}
}
