package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

class GDI2OffsetClipRgn extends GDI2Command {
	int x,y;
	public GDI2OffsetClipRgn (int x,int y) {
		this.x=x;
		this.y=y;
	}	
	public void paint(Graphics2D g,GDI2State gdi) {
		Shape clip=g.getClip();
		// Nothing happens without a clip, since an unbounded region has nothing to shift.
		if (clip!=null) {
			Area clip2=new Area(clip);
			AffineTransform matrix=new AffineTransform();
			// The offset is a distance, so the mapped origin is taken off again.
			matrix.translate(gdi.getX(x)-gdi.getX(0),gdi.getY(y)-gdi.getY(0));
			clip2.transform(matrix);
			g.setClip(clip2);
			gdi.setClipRegion(g.getClip());
		}
	}	
}
