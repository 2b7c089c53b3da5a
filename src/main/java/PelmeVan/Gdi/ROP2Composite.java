package PelmeVan.Gdi;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/**
 * Composite for the 16 binary raster operations; the work is done by ROP2CompositeContext.
 */
public class ROP2Composite implements Composite {
	int rop2;

	public ROP2Composite(int rop2) {
		this.rop2=rop2;
	}

	/**
	 * Every call gets its own context, holding both colour models and the operation code.
	 */
	public CompositeContext createContext(ColorModel srcColorModel,ColorModel dstColorModel,RenderingHints hints) {
		return new ROP2CompositeContext(srcColorModel,dstColorModel,rop2);
	}
}
