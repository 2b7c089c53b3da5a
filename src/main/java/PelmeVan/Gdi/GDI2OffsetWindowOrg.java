/*
 * Replays shifting the window origin by the stored offset in the drawing state.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2OffsetWindowOrg extends GDI2Command {
	int x,y;
	public GDI2OffsetWindowOrg(int x,int y) {
		this.x=x;
		this.y=y;
	}	
	public void paint(Graphics2D g,GDI2State gdi) {
		gdi.offsetWindowOrg(x,y);
	}	
}
