/*
 * Records a raster operation in the state and applies it to the Graphics2D at once. selectROP2 is
 * shared with GDI2RestoreDC, so restored states are applied the same way, with any non-copy value
 * installing a ROP2Composite.
 */
package PelmeVan.Gdi;

import java.awt.Graphics2D;

class GDI2SetROP2 extends GDI2Command
{
	int rop2;

	public GDI2SetROP2(int rop2)
	{
		this.rop2 = rop2;
	}

	public void paint(Graphics2D g, GDI2State state)
	{
		state.setROP2(rop2);
		selectROP2(g, rop2);
	}

	public static void selectROP2(Graphics2D g, int rop2)
	{
		// 13 is R2_COPYPEN: plain painting
		if (rop2 == 13)
			g.setPaintMode();
		else
			g.setComposite(new ROP2Composite(rop2));
	}
}
