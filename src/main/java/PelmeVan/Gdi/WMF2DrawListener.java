package PelmeVan.Gdi;

/** Implements a method that is called from within GDI2 after drawing one command.*/
public interface WMF2DrawListener
{
	/** Invoked after one command has been painted.*/
	public void hasDrawn();
	/** Invoked if the currently running drawing operation has finished.*/
	public void drawingFinished();
	/** Invoked to check whether the current drawing operation should be interrupted.
	  * @return True to interrupt the currently running drawing operation, false otherwise.
	  */
	public boolean isDrawingInterrupted();
}
