/*
 * Marks the object as loading and hands its stream to a bitmap loader.
 */
package PelmeVan.Gdi;

import java.io.InputStream;

public class BMP2Object extends WMF2Object {
	public BMP2Object (InputStream file) {
		super(file);
	}
	
	protected void loadWMF (int interval,boolean loadAll) {
		setLoading(true);
		new BMP2Loader(this,in);			
	}	
}
