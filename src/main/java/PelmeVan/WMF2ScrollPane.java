/*
 * Hosts a WMF2Canvas inside a scroll pane and forwards every WMF2Component call to it. Three kinds
 * of listener keep the canvas in step: a resize listener passes the viewport size while window
 * size mode is active, mouse press and drag move both scroll bars so the image follows the
 * pointer, and each scroll bar change reports the visible rectangle through setViewArea.
 */
package PelmeVan;

import PelmeVan.Gdi.WMF2Object;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.InputStream;

import javax.swing.JScrollPane;

public class WMF2ScrollPane extends JScrollPane implements WMF2Component
{
	private WMF2Canvas wmfcanvas;
	/**
	 * Canvas point of the last mouse press; each drag measures its offset from this point.
	 */
	private Point startdragpoint;

	public WMF2ScrollPane()
	{
		wmfcanvas = new WMF2Canvas();
		setDoubleBuffered(false);

		setViewportView(wmfcanvas);

		// Add listeners

		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				// In window size mode the image follows the viewport, so every resize passes
				// the new viewport size to the canvas.
				if (getWMFSizeMode() == WMF_WINDOW_SIZE)
				{
					Rectangle size = getViewportBorderBounds();
					setWMFWindowSize(new Dimension(size.width, size.height));
				}
			}
		});

		wmfcanvas.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				startdragpoint = e.getPoint();
			}
		});

		wmfcanvas.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseDragged(MouseEvent e)
			{
				// Subtracting the pointer's movement makes the view follow the mouse: a press at x
				// 100, a drag to x 130 and a bar value of 200 give a new value of 170. The scroll
				// bar clamps any value outside its range.
				getHorizontalScrollBar().setValue(getHorizontalScrollBar().getValue() - e.getX() + startdragpoint.x);
				getVerticalScrollBar().setValue(getVerticalScrollBar().getValue() - e.getY() + startdragpoint.y);
			}
		});

		getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				// Both listeners build the same rectangle from both bars, so a change to either
				// bar reports the full visible area. For example, a horizontal value of 120 with
				// 400 visible and a vertical value of 30 with 300 visible give (120, 30, 400,
				// 300).
				wmfcanvas.setViewArea(new Rectangle(getHorizontalScrollBar().getValue(),
						getVerticalScrollBar().getValue(),
						getHorizontalScrollBar().getVisibleAmount(), getVerticalScrollBar().getVisibleAmount()));
			}
		});

		getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				wmfcanvas.setViewArea(new Rectangle(getHorizontalScrollBar().getValue(),
						getVerticalScrollBar().getValue(),
						getHorizontalScrollBar().getVisibleAmount(), getVerticalScrollBar().getVisibleAmount()));
			}
		});
	}

	public WMF2Canvas getWMF2Canvas()
	{
		return wmfcanvas;
	}

	/**
	 * Loading and all other calls pass straight to the canvas, which holds the state. This pane
	 * keeps nothing of its own besides the drag point.
	 */
	public void loadWMF(InputStream in)
	{
		getWMF2Canvas().loadWMF(in);
	}

	public void loadBMP(InputStream in)
	{
		getWMF2Canvas().loadBMP(in);
	}

	public void setWMF2Object(WMF2Object wmfobj)
	{
		getWMF2Canvas().setWMF2Object(wmfobj);
	}

	public WMF2Object getWMF2Object()
	{
		return getWMF2Canvas().getWMF2Object();
	}

	public void setWMFWindowSize(Dimension windowsize)
	{
		getWMF2Canvas().setWMFWindowSize(windowsize);
	}

	public Dimension getWMFWindowSize()
	{
		return getWMF2Canvas().getWMFWindowSize();
	}

	public void setWMFUserSize(Dimension usersize)
	{
		getWMF2Canvas().setWMFUserSize(usersize);
	}

	public Dimension getWMFUserSize()
	{
		return getWMF2Canvas().getWMFUserSize();
	}

	public void setWMFSizeMode(int sizemode)
	{
		getWMF2Canvas().setWMFSizeMode(sizemode);
		// The window size is applied right away when switching to window size mode, because the resize
		// listener fires only on a later resize.
		if (sizemode == WMF_WINDOW_SIZE)
		{
			Rectangle size = getViewportBorderBounds();
			setWMFWindowSize(new Dimension(size.width, size.height));
		}
	}

	public int getWMFSizeMode()
	{
		return getWMF2Canvas().getWMFSizeMode();
	}

	public void setWMFZoom(double zoomfactor)
	{
		getWMF2Canvas().setWMFZoom(zoomfactor);
	}

	public double getWMFZoom()
	{
		return getWMF2Canvas().getWMFZoom();
	}

	public void setWMFZoomMode(int zoommode)
	{
		getWMF2Canvas().setWMFZoomMode(zoommode);
	}

	public int getWMFZoomMode()
	{
		return getWMF2Canvas().getWMFZoomMode();
	}

	public void setWMFIsotropicMode(boolean isotropic)
	{
		getWMF2Canvas().setWMFIsotropicMode(isotropic);
	}

	public boolean isWMFIsotropicMode()
	{
		return getWMF2Canvas().isWMFIsotropicMode();
	}

	public void setWMFBackground(Color c)
	{
		getWMF2Canvas().setWMFBackground(c);
	}

	public Color getWMFBackground()
	{
		return getWMF2Canvas().getWMFBackground();
	}
}
