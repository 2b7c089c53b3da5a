/*
 * Base for recorded drawing commands: paint does nothing here, and subclasses use the two helpers
 * to fill and outline shapes with the current brush and pen.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;
import java.awt.Shape;

public class GDI2Command {
	public void paint(Graphics2D g,GDI2State gdi) {
		
	}
	
	protected void paintShape(Shape shape,Graphics2D g,GDI2State gdi) {
		gdi.getCurrentBrush().selectObject(g,gdi);
		// An overriding fill in the state replaces the brush paint, but the brush is still
		// selected first.
		if (gdi.getOverridenFill()!=null) g.setPaint(gdi.getOverridenFill());
		g.fill(shape);
		drawShape(shape,g,gdi);
	}
	
	protected void drawShape(Shape shape,Graphics2D g,GDI2State gdi) {
		// In OPAQUE background mode the gaps of styled pens are filled with the background colour
		if (gdi.getBKMode()==GDI2State.OPAQUE && gdi.getCurrentPen().getStyle()!=GDI2Pen.PS_SOLID &&
			gdi.getCurrentPen().getStyle()!=GDI2Pen.PS_NULL && 
			gdi.getCurrentPen().getStyle()!=GDI2Pen.PS_INSIDEFRAME) {
			g.setStroke(GDI2Pen.createBasicStroke(GDI2Pen.PS_SOLID,gdi.getCurrentPen().getThickness(gdi)));
			g.setColor(gdi.getBKColor());
			g.draw(shape);
		}
		// Reselecting the pen restores its own stroke and colour after the background pass.
		gdi.getCurrentPen().selectObject(g,gdi);
		g.draw(shape);
	}	
}
