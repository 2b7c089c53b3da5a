/*
 * Models a pen with a style, a logical width and a colour, and turns it into a Java2D stroke.
 * Selecting the pen rebuilds its stroke from the width scaled by the drawing state. It then sets
 * the stroke and colour on the graphics and records the pen as current, which the shape outlining
 * in commands relies on.
 */
package PelmeVan.Gdi;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public class GDI2Pen extends GDI2Object {
	public final static int PS_SOLID=0;
    public final static int PS_DASH=1;
    public final static int PS_DOT=2;
    public final static int PS_DASHDOT=3;
    public final static int PS_DASHDOTDOT=4;
    public final static int PS_NULL=5;
    public final static int PS_INSIDEFRAME=6;

	int style=PS_SOLID;
	int thickness=1;
	Color color;
	/**
	 * Rebuilt on every selection, since the scaled width can differ between paints.
	 */
	private BasicStroke stroke;
	
	public GDI2Pen(int style,int thickness,Color color) {
		this.thickness=thickness;
		this.style=style;
		this.color=color;
	}
		
	public void selectObject(Graphics2D g,GDI2State gdi) {
		checkGDI2State(gdi);
		g.setStroke(stroke);
		g.setColor(color);
		gdi.setCurrentPen(this);
	}
	
	protected void checkGDI2State (GDI2State gdi) {
		stroke=createBasicStroke(getStyle(),getThickness(gdi));		
	}
	
	/**
	 * The logical thickness converted to device units by the drawing state.
	 */
	public int getThickness(GDI2State gdi) {
		return gdi.getWidth(thickness);
	}
	
	public int getStyle() {
		return style;
	}

	public static BasicStroke createBasicStroke(int style,int thickness) {	
		// Wider styled pens become solid, so a dashed pen 2 units wide draws a solid line; null
		// and inside-frame styles keep their own strokes.
		if (thickness>1 && style!=PS_NULL && style!=PS_INSIDEFRAME) style=PS_SOLID;
		switch(style) {
			case PS_SOLID:
				return new BasicStroke(thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,10);
			case PS_DASH:
				return new BasicStroke(thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,10,new float[] {10,8},0);
			case PS_DOT:
				return new BasicStroke(thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,10,new float[] {2,4},0);
			case PS_DASHDOT:
				return new BasicStroke(thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,10,new float[] {10,8,2,8},0);
			case PS_DASHDOTDOT:
				return new BasicStroke(thickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0,new float[] {10,4,2,4,2,4},0);
			// Zero width plus a dash too long to complete leaves the stroke invisible.
			case PS_NULL:
				return new BasicStroke(0,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,10,new float[] {0,1E20f},1);
			// A plain stroke with the default caps and joins.
			case PS_INSIDEFRAME:
				return new BasicStroke(thickness);
			default:
				// An unknown style, such as a user-defined dash, is drawn solid.
				System.out.println("Pen creation error: "+style);
				return createBasicStroke(PS_SOLID,thickness);
		}
		
	}
}
