package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;

class GDI2PolyPolygon extends GDI2Command {
	Polygon[] polygons;
	public GDI2PolyPolygon(Polygon[] polygons) {
		this.polygons=polygons;
	}
	
	public void paint(Graphics2D g,GDI2State gdi) {			
		// Even-odd filling is the default; any mode other than WINDING keeps it.
		GeneralPath p=new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		// WINDING uses the non-zero winding rule
		if (gdi.getPolyFillMode()==GDI2State.WINDING)
			p=new GeneralPath(GeneralPath.WIND_NON_ZERO);
		for (int i=0;i<polygons.length;i++) {
			Polygon device=new Polygon();
			for (int j=0;j<polygons[i].npoints;j++)
				device.addPoint(gdi.getX(polygons[i].xpoints[j]),gdi.getY(polygons[i].ypoints[j]));
			// Each polygon is added as its own closed part, not joined to the one before, so holes
			// follow the fill rule.
			p.append(device,false);
		}		
		paintShape(p,g,gdi);					
	}		
}
