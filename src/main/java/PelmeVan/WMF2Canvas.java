/*
 * Renders a metafile or bitmap object into an off-screen image on a background thread, then paints
 * that image in a Swing panel. Each size, zoom, mode or background setter stores its value and
 * calls changeSize or redraw, and both restart the draw thread. The thread clears the buffer and
 * builds a GDI2State that maps the picture's original extent onto the chosen viewport extent. It
 * hands both to the object's drawWMF, with this panel as listener, whose callbacks repaint.
 * isDrawingInterrupted tells the drawing code to quit once a newer thread has replaced it.
 */
package PelmeVan;

import PelmeVan.Gdi.BMP2Object;
import PelmeVan.Gdi.GDI2State;
import PelmeVan.Gdi.WMF2DrawListener;
import PelmeVan.Gdi.WMF2Object;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.JPanel;

public class WMF2Canvas extends JPanel implements Runnable, ActionListener, WMF2DrawListener,
		WMF2Component {

	private BufferedImage buffer;

	private WMF2Object file;

	/**
	 * Volatile because the draw thread reads it in isDrawingInterrupted while start and stop write
	 * it from the caller's thread.
	 */
	private volatile Thread drawThread;

	private int wmfsizemode = WMF_ORG_SIZE;

	private Dimension wmfusersize = new Dimension(500, 500);

	private Dimension wmfwindowsize = new Dimension(500, 500);

	private double zoom = 1d;

	private int zoommode = GDI_ZOOM;
	
	private boolean isotropic = false;

	private Rectangle viewarea;

	/**
	 * True when buffer covers only viewarea instead of the whole panel; drawing and painting are
	 * then shifted by viewarea's origin.
	 */
	private boolean smallbuffer;

	public WMF2Canvas() {
		setBackground(Color.white);
		setWMFSizeMode(WMF_ORG_SIZE);
		setDoubleBuffered(false);
		setAutoscrolls(true);

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// A container may size the panel through setBounds, which bypasses setSize.
				if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight())
					createBuffer();
				changeSize();
			}
		});
	}

	/**
	 * Allocates a screen-compatible image of the panel's current size and fills it with the
	 * background colour; if that runs out of memory and a view area is known, it allocates only
	 * the view area's size and sets smallbuffer.
	 */
	protected void createBuffer() {
		if (buffer != null)
			buffer.flush();
		try {
			buffer = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice().getDefaultConfiguration()
					.createCompatibleImage(this.getWidth(), this.getHeight());
			smallbuffer = false;
		} catch (OutOfMemoryError e) {
			// fall back to a buffer covering only the visible area
			if (viewarea != null) {
				buffer = GraphicsEnvironment.getLocalGraphicsEnvironment()
						.getDefaultScreenDevice().getDefaultConfiguration()
						.createCompatibleImage(viewarea.width, viewarea.height);
				smallbuffer = true;
			}
		}

		Graphics2D g = buffer.createGraphics();
		g.setColor(getBackground());
		g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		g.dispose();
	}

	/**
	 * Starte zeichenthread.
	 */
	protected void start() {
		// Retires any running thread first, so at most one thread is the current drawThread at a
		// time.
		stop();
		drawThread = new Thread(this);
		drawThread.start();
	}

	/**
	 * Zeichnet Grafik in den zwischenpuffer (buffer)
	 */
	public void run() {
		if (buffer != null)
			drawWMF(buffer);
		// Repaints even when no buffer exists, so the cleared background still shows.
		repaint();
	}

	/**
	 * stoppe zeichenthread.
	 */
	protected void stop() {
		if (drawThread != null) {
			try {
				Thread old = drawThread;
				// Clearing the field before interrupting makes isDrawingInterrupted true for the
				// old thread even if it never checks its interrupt flag.
				drawThread = null;
				old.interrupt();
			} catch (Exception e) {
			}
			repaint();
		}
	}

	public void hasDrawn() {
		repaint();
	}
	
	public void drawingFinished() {
		repaint();
	}
	public boolean isDrawingInterrupted() {
		// Any thread but the most recently started one counts as interrupted, including the event
		// dispatch thread.
		return Thread.currentThread() != drawThread;
	}

	public void setSize(Dimension size) {
		// Stops drawing before the buffer is replaced, then reallocates it at the new size and
		// starts a fresh draw.
		stop();
		super.setSize(size);
		createBuffer();
		redraw();
	}

	/**
	 * Zeichne den Puffer in den Bildschirmpuffer
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g); // lösche Hintergrund.
		if (buffer != null) {
			if (smallbuffer && viewarea != null) {
				g.drawImage(buffer, viewarea.x, viewarea.y, this);
			} else {
				g.drawImage(buffer, 0, 0, this);
			}
		}
	}

	protected void changeSize() {
		Dimension dim = getWMFSize();
		// Preferred size is picture size times zoom, e.g. 400x300 at zoom 1.5 gives 600x450;
		// revalidate lets an enclosing scroll pane pick it up.
		setPreferredSize(new Dimension((int) (dim.width * zoom),
				(int) (dim.height * zoom)));
		revalidate();
		redraw();
	}

	/**
	 * zeichne grafik in den übergebenen Puffer. Wird vom Zeichenthread
	 * aufgerufen.
	 */
	public void drawWMF(BufferedImage buffer) {
		if (file != null) {
			Graphics2D g = buffer.createGraphics();
			g.setColor(getBackground());
			g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());

			GDI2State state = new GDI2State(Toolkit.getDefaultToolkit()
					.getScreenResolution());
			state.setViewportOrg(0, 0);

			// In small-buffer mode the origin is shifted so the visible region lands at buffer
			// position (0,0).
			if (smallbuffer && viewarea != null)
				state.setViewportOrg(-viewarea.x, -viewarea.y);

			Dimension dim = getWMFSize();
			// GDI_ZOOM enlarges the viewport extent itself; the other mode keeps the unzoomed
			// extent and scales the Graphics2D instead.
			if (zoommode == GDI_ZOOM) {
				state.setViewportExt((int) (dim.width * zoom),
						(int) (dim.height * zoom));
			} else {
				state.setViewportExt(dim.width, dim.height);
				g.scale(zoom, zoom);
			}

			// Shrinks one viewport side so the picture keeps the original aspect ratio.
			if (isWMFIsotropicMode()) {
				Rectangle rect = state.getViewport();
				Dimension fitted = makeIsotropic(new Dimension(rect.width,
						rect.height));
				state.setViewportExt(fitted.width, fitted.height);
			}

			// The window extent is always the original size, so original units are stretched onto
			// whatever viewport extent was chosen above.
			dim = getWMFOrgSize();
			state.setWindowExt(dim.width, dim.height);

			file.drawWMF(g, state, this, 250);
			g.dispose();
		}
	}

	public void redraw() {
		if (file != null) {
			start();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == getWMF2Object()) {
			// Only the current object's SIZELOADED event resizes, because the original size
			// becomes known once loading has got that far.
			if (e.getActionCommand() == WMF2Object.SIZELOADED) {
				changeSize();
			}
		}
	}

	public void loadWMF(InputStream ins) {
		setWMF2Object(new WMF2Object(ins));
	}

	public void loadBMP(InputStream ins) {
		setWMF2Object(new BMP2Object(ins));
	}

	/**
	 * Moves this listener from the old object to the new one, then changeSize recomputes the
	 * preferred size and starts drawing.
	 */
	public void setWMF2Object(WMF2Object file) {
		if (this.file != null)
			this.file.removeActionListener(this);
		this.file = file;
		this.file.addActionListener(this);
		changeSize();
	}

	public WMF2Object getWMF2Object() {
		return file;
	}

	public void setWMFWindowSize(Dimension dim) {
		wmfwindowsize = dim;
		changeSize();
	}

	public Dimension getWMFWindowSize() {
		return wmfwindowsize;
	}

	public void setWMFUserSize(Dimension dim) {
		wmfusersize = dim;
		changeSize();
	}

	public Dimension getWMFUserSize() {
		return wmfusersize;
	}

	/**
	 * Fits the original aspect ratio inside dim. With an original size of 400x200 (ratio 2),
	 * 300x300 gives 1 < 2 and so 300x150, while 800x300 gives 2.67 and so 600x300.
	 */
	protected Dimension makeIsotropic(Dimension dim) {
		Dimension orgdim = getWMFOrgSize();
		double orgratio = (double) orgdim.width / orgdim.height;

		// check if the orgsize is higher
		if ((double) dim.width / dim.height < orgratio) {
			return new Dimension(dim.width, (int) (dim.width / orgratio));
		} else {
			return new Dimension((int) (dim.height * orgratio), dim.height);
		}
	}

	/**
	 * Falls back to the user size when no object is loaded or the object reports no size.
	 */
	protected Dimension getWMFOrgSize() {
		Dimension res = wmfusersize;
		if (file != null) {
			Rectangle size = file.getWMFSize(Toolkit.getDefaultToolkit()
					.getScreenResolution());
			if (size != null)
				res = new Dimension(size.width, size.height);
		}
		return res;
	}

	protected Dimension getWMFSize() {
		Dimension res;
		switch (wmfsizemode) {
		// Unknown mode values are treated as user size.
		default:
		case WMF_USER_SIZE:
			res = wmfusersize;
			break;
		case WMF_WINDOW_SIZE:
			res = wmfwindowsize;
			break;
		case WMF_ORG_SIZE:
			res = getWMFOrgSize();
			break;
		}
		return res;
	}

	public void setWMFSizeMode(int mode) {
		wmfsizemode = mode;
		changeSize();
	}

	public int getWMFSizeMode() {
		return wmfsizemode;
	}

	public void setWMFZoom(double zoom) {
		this.zoom = zoom;
		changeSize();
	}

	public double getWMFZoom() {
		return zoom;
	}

	public void setWMFZoomMode(int mode) {
		// Zoom mode does not change the preferred size, so a redraw is enough.
		zoommode = mode;
		redraw();
	}

	public int getWMFZoomMode() {
		return zoommode;
	}

	public void setWMFIsotropicMode(boolean iso) {
		isotropic = iso;
		redraw();
	}

	public boolean isWMFIsotropicMode() {
		return isotropic;
	}

	public void setWMFBackground(Color color) {
		setBackground(color);
		redraw();
	}

	public Color getWMFBackground() {
		return getBackground();
	}

	/**
	 * Stores the visible rectangle; the buffer is rebuilt only in small-buffer mode and only when
	 * the width or height changed.
	 */
	public void setViewArea(Rectangle viewarea) {
		Rectangle old = this.viewarea;
		this.viewarea = viewarea;
		if (smallbuffer) {
			if (old.width != viewarea.width || old.height != viewarea.height)
				createBuffer();
			redraw();
		} 
	}

}
