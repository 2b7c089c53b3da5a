/*
 * Draws an open path through the parent's stored vertices: it moves to the first mapped point,
 * joins the rest with straight segments and strokes the path with drawShape instead of filling it.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;

class GDI2Polyline extends GDI2Polygon
{
	public GDI2Polyline(Polygon p)
	{
		super(p);
	}

	public GDI2Polyline(int[] xpoints, int[] ypoints, int npoints)
	{
		super(xpoints, ypoints, npoints);
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		GeneralPath s = new GeneralPath();
		// Vertex 0 is read without a check, so npoints must be at least 1.
		s.moveTo(state.getX(p.xpoints[0]), 
		         state.getY(p.ypoints[0]));

		for (int i=1; i<p.npoints; i++)
			s.lineTo(state.getX(p.xpoints[i]), 
			         state.getY(p.ypoints[i]));

		drawShape(s, g, state);
	}
}
