/*
 * Callbacks that let a bitmap report progress while its data loads.
 */
package PelmeVan.Gdi;

public interface GDI2BitmapLoadListener {
	
	public void hasLoadedHeader();
	
	public void hasLoadedLine(int line);
	
	public void loadingFinished();
}
