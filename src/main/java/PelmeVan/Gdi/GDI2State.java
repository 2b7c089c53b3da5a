/*
 * Holds the drawing context that replayed commands read and change: background, text and fill
 * settings, raster operation, selected pen, brush and font, an object table, current position,
 * clip, and the window-to-viewport mapping. getX, getY, getWidth and getHeight turn logical units
 * into device pixels using the map mode, both rectangles and dpi. saveDC pushes a copy and
 * restoreDC copies one back. The copy shares the stack, the object table and the pen, brush, font
 * and clip references with the live state, while the window and viewport values are copied.
 */
package PelmeVan.Gdi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Stack;

public class GDI2State
{
	/**
	 * Saved copies with the newest on top; restoreDC can also pick one by its position from the
	 * bottom, 0 being the oldest.
	 */
	private Stack savedDC = new Stack();
	private int bkmode = OPAQUE;
	private Color bkcolor = Color.white;
	private int textalign = TA_TOP;
	private Color textcolor = Color.black;
	private int polyfillmode = ALTERNATE;
	// 13 is R2_COPYPEN
	private int rop2 = 13;
	/**
	 * Stays null until setGDI2ObjectCount runs; before that createObject returns -1 and
	 * selectObject only logs.
	 */
	private GDI2Object[] objects;
	private GDI2Pen pen = new GDI2Pen(GDI2Pen.PS_SOLID, 1, Color.black);
	private GDI2Brush brush = new GDI2Brush(Color.white);
	private GDI2Font font = new GDI2Font(12, 0, 400, false, false, false, (byte) 32, "SansSerif");
	private Point current = new Point(0, 0);
	/**
	 * With both rectangles at origin 0 and extent 1, this default maps every logical coordinate to
	 * itself until a command changes them.
	 */
	private int mapmode = MM_ANISOTROPIC;
	private Rectangle window = new Rectangle(0, 0, 1, 1);
	private Rectangle viewport = new Rectangle(0, 0, 1, 1);
	/**
	 * Null means no clipping; it is passed straight to Graphics2D.setClip.
	 */
	private Shape clip = null;

	// Dots Per Inch
	private int dpi = 72;

	private Color overridenFill;

	/**
	 * dpi matters only to the fixed-scale map modes in getX and getY, and saveDC hands it on to
	 * every copy.
	 */
	public GDI2State(int dpi)
	{
		this.dpi = dpi;
	}

	///////////////////
	// DRAW PROPERTIES
	///////////////////
	public static final int TRANSPARENT = 1;
	public static final int OPAQUE = 2;
	public static final int ALTERNATE = 1;
	public static final int WINDING = 2;
	public static final int TA_TOP = 0;
	public static final int TA_BOTTOM = 8;
	public static final int TA_BASELINE = 24;
	public static final int TA_LEFT = 0;
	public static final int TA_RIGHT = 2;
	public static final int TA_CENTER = 6;
	public static final int TA_NOUPDATECP = 0;
	public static final int TA_UPDATECP = 1;
	public static final int BLACKNESS = 0x42;
	public static final int NOTSRCERASE = 0x1100a6;
	public static final int NOTSRCCOPY = 0x330008; 
	public static final int SRCERASE = 0x440328;
	public static final int DSTINVERT = 0x550009;
	public static final int PATINVERT = 0x5A0049;
	public static final int SRCINVERT = 0x660046;
	public static final int SRCAND = 0x8800C6;
	public static final int MERGEPAINT = 0xBB0226;
	public static final int SRCCOPY = 0xCC0020;
	public static final int SRCPAINT = 0xEE0086;
	public static final int PATCOPY = 0xF00021;
	public static final int PATPAINT = 0xFB0A09;
	public static final int WHITENESS = 0xFF0062;

	public static final int ETO_OPAQUE = 0x0002;
	public static final int ETO_CLIPPED = 0x0004;

	//mapMode
	public static final int MM_TEXT = 1;
	public static final int MM_LOMETRIC = 2;
	public static final int MM_HIMETRIC = 3;
	public static final int MM_LOENGLISH = 4;
	public static final int MM_HIENGLISH = 5;
	public static final int MM_TWIPS = 6;
	public static final int MM_ISOTROPIC = 7;
	public static final int MM_ANISOTROPIC = 8;

	public static final int MFCOMMENT = 0x000F;

	public void setGDI2ObjectCount(int count)
	{
		// A negative count gives an empty table instead of an exception. The table is replaced,
		// not resized, so earlier objects are dropped here but stay in any saved copy that shares
		// the old array.
		objects = new GDI2Object[Math.max(count, 0)];
	}

	public Stack getDCStack()
	{
		return savedDC;
	}

	public void setDCStack(Stack savedDC)
	{
		this.savedDC = savedDC;
	}

	public void saveDC()
	{
		// The copy is pushed before it is filled; setState then gives it this same stack, table
		// and object references rather than duplicates.
		GDI2State state = new GDI2State(dpi);
		savedDC.push(state);
		state.setState(this);
	}

	public void restoreDC(int index)
	{
		GDI2State state;

		// -1 restores the newest copy; an empty stack, any other negative index or an index that
		// is too large leaves the state unchanged.
		if (index == -1)
		{
			if (savedDC.isEmpty())
				return;
			state = (GDI2State) savedDC.pop();
		}
		else
		{
			if (index < 0 || index >= savedDC.size())
				return;
			// With three saved copies, index 1 restores the middle one and leaves only the oldest
			// on the stack.
			state = (GDI2State) savedDC.elementAt(index);
			// drop the restored state and every state saved after it
			while (savedDC.size() > index)
				savedDC.removeElementAt(index);
		}

		// The restored copy normally holds this same stack object, so the trimmed stack stays live
		// after setState.
		setState(state);
	}

	public void setState(GDI2State state)
	{
		// Window and viewport go through their setters, so the two states never share those
		// rectangles; setWindowExt keeps the current extent wherever the source has zero.
		setDCStack(state.getDCStack());
		setGDI2Objects(state.getGDI2Objects());
		setBKMode(state.getBKMode());
		setBKColor(state.getBKColor());
		setTextColor(state.getTextColor());
		setPolyFillMode(state.getPolyFillMode());
		setROP2(state.getROP2());
		setTextAlign(state.getTextAlign());
		setCurrentPen(state.getCurrentPen());
		setCurrentBrush(state.getCurrentBrush());
		setCurrentFont(state.getCurrentFont());
		Point p = state.getCurrentPosition();
		moveTo(p.x, p.y);
		setMapMode(state.getMapMode());
		Rectangle w = state.getWindow();
		setWindowOrg(w.x, w.y);
		setWindowExt(w.width, w.height);
		Rectangle v = state.getViewport();
		setViewportOrg(v.x, v.y);
		setViewportExt(v.width, v.height);
		setClipRegion(state.getClipRegion());
	}

	public void setBKMode(int bkmode)
	{
		this.bkmode = bkmode;
	}

	public int getBKMode()
	{
		return bkmode;
	}

	public void setBKColor(Color bkcolor)
	{
		this.bkcolor = bkcolor;
	}

	public Color getBKColor()
	{
		return bkcolor;
	}

	public void setTextColor(Color textcolor)
	{
		this.textcolor = textcolor;
	}

	public Color getTextColor()
	{
		return textcolor;
	}

	public void setPolyFillMode(int polyfillmode)
	{
		this.polyfillmode = polyfillmode;
	}

	public int getPolyFillMode()
	{
		return polyfillmode;
	} 

	public void setROP2(int rop2)
	{
		this.rop2 = rop2;
	}

	public int getROP2()
	{
		return rop2;
	}

	public void setTextAlign(int textalign)
	{
		this.textalign = textalign;
	}

	public int getTextAlign()
	{
		return textalign;
	}


	public void setCurrentPen(GDI2Pen pen)
	{
		this.pen = pen;
	}

	public GDI2Pen getCurrentPen()
	{
		return pen;
	}

	public void setCurrentBrush(GDI2Brush brush)
	{
		this.brush = brush;
	}

	public GDI2Brush getCurrentBrush()
	{
		return brush;
	}

	public void setCurrentFont(GDI2Font font)
	{
		this.font = font;
	}

	public GDI2Font getCurrentFont()
	{
		return font;
	}

	///////////////////
	// DRAW OBJECTS
	///////////////////
	public void setGDI2Objects(GDI2Object[] objects)
	{
		this.objects = objects;
	}

	public GDI2Object[] getGDI2Objects()
	{
		return objects;
	}

	public int createObject(GDI2Object object)
	{
		// Takes the first empty slot, so deleted slots are reused: with the table [A, null, B] a
		// new object lands at 1, and a full table gives -1.
		int index = 0;

		if (objects == null)
			return -1;

		while (index < objects.length && objects[index] != null) index++;
		if (index >= objects.length)
			return -1;
		objects[index] = object;

		return index;
	}

	public void selectObject(int index, Graphics2D graphics)
	{
		// A null slot and an out-of-range index, negative included, are logged and ignored; an
		// ArrayIndexOutOfBoundsException thrown by the object's own selectObject is caught and
		// logged the same way.
		try
		{
			if (objects == null || objects[index] == null)
			{
				System.out.println("Error in SelectObject: " + index);
				return;
			}
			objects[index].selectObject(graphics, this);
		}
		catch (ArrayIndexOutOfBoundsException aiooe)
		{
			System.out.println("Error in SelectObject: " + index);
		}
	}

	public void deleteObject(int index)
	{
		// Out-of-range indices and a missing table are ignored silently.
		if (objects != null && index >= 0 && index < objects.length)
			objects[index] = null;
	}

	///////////////////
	// DRAW CURRENTPOS
	///////////////////
	public void moveTo(int x, int y)
	{
		current = new Point(x, y);
	}

	public Point getCurrentPosition()
	{
		return current;
	}

	///////////////////
	// DRAW MAPMODE
	///////////////////
	public void setMapMode(int mapmode)
	{
		this.mapmode = mapmode;
	}

	public int getMapMode()
	{
		return mapmode;
	}

	///////////////////
	// DRAW WINDOW
	///////////////////
	public void setWindowOrg(int x, int y)
	{
		window.x = x;
		window.y = y;
	}

	public void offsetWindowOrg(int width, int height)
	{
		window.x += width;
		window.y += height;
	}

	public void setWindowExt(int width, int height)
	{
		// Zero is ignored per axis because getWidth and getHeight divide by these extents.
		if (width != 0)
			window.width = width;
		if (height != 0)
			window.height = height;
	}

	public void scaleWindowExt(int xnom, int xdenom, int ynom, int ydenom)
	{
		int width;

		// Width 100 scaled by 1/3 becomes 33, while width 2 scaled by 1/3 would be 0 and so stays
		// 2; the product is computed in int before dividing.
		if(xdenom != 0 && (width = (window.width * xnom) / xdenom) != 0)
			window.width = width;

		int height;

		if(ydenom != 0 && (height = (window.height * ynom) / ydenom) != 0)
			window.height = height;
	}

	public Rectangle getWindow()
	{
		// Returns a copy, so callers cannot change the mapping by editing it.
		return new Rectangle(window);
	}

	///////////////////
	// DRAW VIEWPORT
	///////////////////
	public void setViewportOrg(int x, int y)
	{
		viewport.x = x;
		viewport.y = y;
	}

	public void offsetViewportOrg(int width, int height)
	{
		viewport.x += width;
		viewport.y += height;
	}

	public void setViewportExt(int width, int height)
	{
		viewport.width = width;
		viewport.height = height;
	}

	public void scaleViewportExt(int xnom, int xdenom, int ynom, int ydenom)
	{
		// Unlike the window, a zero result is stored here, which makes getWidth or getHeight map
		// every length on that axis to 0.
		if (xdenom != 0)
			viewport.width  = (viewport.width * xnom) / xdenom;
		if (ydenom != 0)
			viewport.height = (viewport.height * ynom) / ydenom;
	}

	public Rectangle getViewport()
	{
		return new Rectangle(viewport);
	}

	/**
	 * The fixed-scale modes ignore both extents, scale by dpi over the units per inch and let y grow
	 * upward. Integer division truncates toward zero.
	 */
	public int getX(int x)
	{
		switch (mapmode)
		{
			case MM_LOMETRIC:
				// MM_LOMETRIC at dpi 96, with window.x 0 and viewport.x 10, maps x 254 to 10 + 254
				// * 96 / 254 = 106. Multiplying before dividing keeps precision but can overflow
				// int for very large offsets.
				return viewport.x + (x - window.x) * dpi / 254;

			case MM_HIMETRIC:
				return viewport.x + (x - window.x) * dpi / 2540;

			case MM_LOENGLISH:
				return viewport.x + (x - window.x) * dpi / 100;

			case MM_HIENGLISH:
				return viewport.x + (x - window.x) * dpi / 1000;

			case MM_TWIPS:
				return viewport.x + (x - window.x) * dpi / 1440;

			case MM_ISOTROPIC:
				// Isotropic and anisotropic x both scale by the ratio of viewport width to window
				// width.
				return viewport.x + getWidth (x - window.x);

			case MM_ANISOTROPIC:
				return viewport.x + getWidth(x - window.x);

			// Unknown modes fall back to a plain offset with no scaling.
			case MM_TEXT:
			default:
				return viewport.x + (x - window.x);
		}
	}

	public int getWidth(int width)
	{
		// Maps a length, not a position, so origins play no part: viewport width 800 over window
		// width 1000 turns 250 into 200, and a negative extent flips the sign.
		return (width * viewport.width) / window.width;
	}

	public int getY(int y)
	{
		switch (mapmode)
		{
			case MM_LOMETRIC:
				// The offset is subtracted, so a larger logical y moves up on screen: MM_LOENGLISH
				// at dpi 100 with viewport.y 500 maps y 50 to 450.
				return viewport.y - (y - window.y) * dpi / 254;

			case MM_HIMETRIC:
				return viewport.y - (y - window.y) * dpi / 2540;

			case MM_LOENGLISH:
				return viewport.y - (y - window.y) * dpi / 100;

			case MM_HIENGLISH:
				return viewport.y - (y - window.y) * dpi / 1000;

			case MM_TWIPS:
				return viewport.y - (y - window.y) * dpi / 1440;

			case MM_ISOTROPIC:
				// Isotropic y reuses the width ratio so both axes share one scale; anisotropic y
				// uses the height ratio through getHeight.
				return viewport.y + getWidth (y - window.y);

			case MM_ANISOTROPIC:
				return viewport.y + getHeight (y - window.y);

			case MM_TEXT:
			default:
				return viewport.y + (y - window.y);
		}
	}

	public int getHeight(int height)
	{
		// Works like getWidth on the vertical axis: viewport height 600 over window height 300
		// turns 10 into 20.
		return (height * viewport.height) / window.height;
	}

	public void setClipRegion(Shape clip)
	{
		this.clip = clip;
	}

	public Shape getClipRegion()
	{
		return clip;
	}

	public Color getOverridenFill()
	{
		return overridenFill;
	}

	public void setOverridenFill(Color overridenFill)
	{
		this.overridenFill = overridenFill;
	}
}
