package PelmeVan.Gdi;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;

public class BMP2Loader extends WMF2Loader implements Runnable, GDI2BitmapLoadListener {
	int loadsize=0;	// The (estimate) size to load 
	
	// Construktor for the class	
	public BMP2Loader (BMP2Object bmp,BinInputStream in) {
		super(bmp,in);		
		errors=false;
		info=false;
	}
	
	// When the header of the bitmap object has been loaded then this method will be called
	public void hasLoadedHeader() {
		// Progress is reported as bytes read so far against the size from the header; the stream
		// counts length downward, so negating it gives a positive count.
		file.hasLoaded(-in.length,loadsize);
	}
	
	// Called when one line of the bitmap object has been loaded
	public void hasLoadedLine (int line) {
		file.hasLoaded(-in.length,loadsize);
	}
	
	// Called when loading the bitmap has been finished
	public void loadingFinished() {
		file.hasLoaded(-in.length,loadsize);		
	}
	
	// Reads the header of the BMP file
	protected boolean readHeader() {
		try {							
			// Resetting the counter here makes every later progress value count from the start of
			// the file.
			in.length=0;
			in.readWord();  // BM
			if (info) file.addInfo("BMP-Header");
			// The size field feeds the progress total only; it is not used to bound reading.
			loadsize=in.readInt();
			in.readInt();	// Reserved
			in.readInt();	// Offset
            // If a read hits end of stream, readInt returns Integer.MAX_VALUE instead of throwing,
            // so the header still counts as read.
            file.hasLoaded(-in.length,loadsize);
			return true;
		} catch (IOException e) {
			return false;
		}				
	}
	
	// Reads the body of the BMP file
	protected boolean readBody() {
		boolean ok=true;
		try {			
			{						
				GDI2Bitmap bitmap=new GDI2Bitmap(in,this);
				file.hasLoaded(-in.length,loadsize);
				if (bitmap.isLoaded()) {
					// Pixels are expanded with fixed colours, not the current text and background
					// colours.
					bitmap.setDependOnColor(false);
					// The picture size is the bitmap size in pixels at screen resolution, so one
					// window unit maps to one pixel.
					file.setWMFSize(new Rectangle(0,0,bitmap.getWidth(),bitmap.getHeight()),Toolkit.getDefaultToolkit().getScreenResolution());
					if (info) {
						file.addInfo("Width: "+bitmap.getWidth());
						file.addInfo("Height: "+bitmap.getHeight());
					}
					file.addCommand(new GDI2SetWindowOrg(0,0));
					file.addCommand(new GDI2SetWindowExt(bitmap.getWidth(),bitmap.getHeight()));
					// Source and target rectangles match, so the bitmap is drawn unscaled over the
					// whole window.
					file.addCommand(new GDI2StretchBlt(0,0,bitmap.getWidth(),bitmap.getHeight(),0,0,bitmap.getWidth(),bitmap.getHeight(),GDI2State.SRCCOPY,bitmap));
				} else if (errors) {
					file.addError("Bitmap format not supported");
				}
			}
		} catch (IOException e) {
			ok=false;
		}
		// Loading is cleared and waiters are woken even when reading failed, so a thread waiting
		// on the file is never left blocked.
		file.setLoading(false);		
		synchronized(file) {
			file.notify();			
		}
		if (info) file.addInfo("Parse beendet");
		return ok;
	}	
}
