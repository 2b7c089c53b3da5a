/*
 * Stores a polygon in logical coordinates. When painted, it maps each vertex through the state
 * into a new device polygon, sets the winding rule from the state's fill mode and passes the path
 * to the inherited paintShape.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;

class GDI2Polygon extends GDI2Command
{
	Polygon p;

	public GDI2Polygon(Polygon p)
	{
		this.p = p;
	}

	public GDI2Polygon(int[] xpoints, int[] ypoints, int npoints)
	{
		p = new Polygon(xpoints, ypoints, npoints);
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		Polygon device = new Polygon();

		for (int i=0; i<p.npoints; i++)
			device.addPoint(state.getX(p.xpoints[i]), state.getY(p.ypoints[i]));

		GeneralPath shape = new GeneralPath(device);

		// Any mode other than WINDING, including ALTERNATE or an unknown value, falls back to
		// even-odd.
		if (state.getPolyFillMode() == GDI2State.WINDING)
			shape.setWindingRule(GeneralPath.WIND_NON_ZERO);
		else
			shape.setWindingRule(GeneralPath.WIND_EVEN_ODD);

		paintShape(shape, g, state);
	}
}
