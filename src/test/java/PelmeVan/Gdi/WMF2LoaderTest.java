/*
 * Builds metafiles with the Bytes helpers, loads each through WMF2Object, waits for the finished
 * event, draws it into a white RGB image and checks single pixels. The cases cover the placeable
 * box and its scaling, object slots with placeholders and reuse, saved state and excluded clips,
 * DIB blits, a fixed map mode, the window origin with a clip offset, info and list output, and bad
 * or cut files.
 */
package PelmeVan.Gdi;

import static PelmeVan.Gdi.Bytes.*;
import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class WMF2LoaderTest {
	// COLORREF 0x00BBGGRR split into its two words
	static final int[] RED={0x00FF,0},GREEN={0xFF00,0},BLUE={0,0xFF};

	/**
	 * Parameters as stored: pen style, width x, width y, then the colour's two words; rect stores
	 * bottom, right, top, left, and windowExt stores y before x.
	 */
	static Bytes pen(int width,int[] c) { return rec(0x02FA,0,width,0,c[0],c[1]); }
	static Bytes brush(int style,int[] c,int hatch) { return rec(0x02FC,style,c[0],c[1],hatch); }
	static Bytes select(int i) { return rec(0x012D,i); }
	static Bytes rect(int l,int t,int r,int b) { return rec(0x041B,b,r,t,l); }
	static Bytes windowExt(int x,int y) { return rec(0x020C,y,x); }

	static WMF2Object load(byte[] file) throws InterruptedException {
		return await(new WMF2Object(new ByteArrayInputStream(file)));
	}

	/** Waits for the end of loading, as WMF2Panel learns it. */
	static WMF2Object await(WMF2Object o) throws InterruptedException {
		// An array so the lambda can set it; polling gives up after 500 sleeps of 10 ms, about 5
		// seconds, and returns the object loaded or not.
		final boolean[] done={false};
		o.addActionListener(e -> { if (e.getActionCommand()==WMF2Object.LOADFINISHED) done[0]=true; });
		for (int i=0;i<500&&!done[0];i++) Thread.sleep(10);
		return o;
	}

	/** Draws with a GDI2State set up as WMF2Canvas sets it for the original size. */
	static BufferedImage draw(WMF2Object o,int w,int h) {
		BufferedImage img=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		Graphics2D g=img.createGraphics();
		g.fillRect(0,0,w,h);
		// The viewport is the whole image; the window extent is the picture size at 96 dpi, or the
		// image size when there is no placeable box.
		GDI2State state=new GDI2State(96);
		state.setViewportOrg(0,0);
		state.setViewportExt(w,h);
		Rectangle size=o.getWMFSize(96);
		state.setWindowExt(size==null?w:size.width,size==null?h:size.height);
		// The listener never interrupts, so the whole command list is drawn.
		o.drawWMF(g,state,new WMF2DrawListener() {
			public void hasDrawn() {}
			public void drawingFinished() {}
			public boolean isDrawingInterrupted() { return false; }
		},250);
		return img;
	}

	static int px(BufferedImage img,int x,int y) {
		return img.getRGB(x,y)&0xFFFFFF;
	}

	@Test
	public void drawsShapesScaledByThePlaceableBox() throws Exception {
		// The 1000x500 box drawn into 200x100 scales by a fifth, so the rectangle 100..300 covers
		// 20..60 and the 10-unit pen is 2 pixels wide.
		WMF2Object o=load(wmf(new int[] {0,0,1000,500,1000},2,
				pen(10,BLUE),brush(0,RED,0),select(0),select(1),
				rect(100,100,300,300),
				rec(0x0418,300,600,100,400),
				rec(0x0324,3,700,100,900,100,800,300),
				rec(0x0325,2,100,400,900,400),
				rec(0x0214,450,100),rec(0x0213,450,900)));
		assertFalse(o.getError(),o.isLoadError());
		// 1000 units per inch makes the box 1 by 0.5 inch, which is 96x48 at 96 dpi.
		assertEquals(new Rectangle(0,0,96,48),o.getWMFSize(96));
		BufferedImage img=draw(o,200,100);
		assertEquals(0xFF0000,px(img,40,40));	// rectangle 20..60
		assertEquals(0x0000FF,px(img,20,40));
		assertEquals(0xFFFFFF,px(img,65,40));
		assertEquals(0xFF0000,px(img,100,40));	// ellipse 80..120
		// Corner of the ellipse's box, outside the curve.
		assertEquals(0xFFFFFF,px(img,83,23));
		assertEquals(0xFF0000,px(img,160,30));	// polygon
		assertEquals(0x0000FF,px(img,100,80));	// polyline
		assertEquals(0x0000FF,px(img,100,90));	// line
		assertEquals(0xFFFFFF,px(img,100,70));
	}

	@Test
	public void keepsObjectSlotsRight() throws Exception {
		// A 2x2 green pattern, each 6-byte row padded to 8.
		Bytes pattern=dib(2,2,24,0).b(0,0xFF,0, 0,0xFF,0, 0,0, 0,0xFF,0, 0,0xFF,0, 0,0);
		// Slots: red pen 0, palette 1, green pen 2; deleting slot 0 lets the hatched brush take
		// it, and the pattern brush gets slot 3.
		WMF2Object o=load(wmf(null,4,windowExt(100,100),
				pen(1,RED),rec(0x00F7,0x300,0),pen(1,GREEN),select(2),	// a palette takes slot 1
				rec(0x0214,5,0),rec(0x0213,5,100),
				rec(0x01F0,0),brush(2,BLUE,4),select(0),rect(10,10,40,40),	// slot 0 reused
				rec(0x0142,pattern,5,0),select(3),rect(50,10,90,40)));
		BufferedImage img=draw(o,100,100);
		assertEquals(0x00FF00,px(img,50,5));
		int blue=0,white=0;
		for (int x=12;x<36;x++) {
			if (px(img,x,25)==0x0000FF) blue++;
			if (px(img,x,25)==0xFFFFFF) white++;
		}
		// A hatch leaves both blue lines and white gaps in one row.
		assertTrue("hatch "+blue+" "+white,blue>0&&white>0);
		assertEquals(0x00FF00,px(img,70,25));
	}

	@Test
	public void restoresStateAndExcludesClip() throws Exception {
		// SaveDC with red selected, blue selected, then RestoreDC -1 brings red back; the
		// exclusion 60..80 leaves a white hole in the second rectangle.
		WMF2Object o=load(wmf(null,2,windowExt(100,100),
				brush(0,RED,0),brush(0,BLUE,0),select(0),
				rec(0x001E),select(1),rec(0x0127,-1),rect(0,0,50,50),
				rec(0x0415,80,80,60,60),rect(50,50,100,100)));
		BufferedImage img=draw(o,100,100);
		assertEquals(0xFF0000,px(img,25,25));
		assertEquals(0xFFFFFF,px(img,70,70));
		assertEquals(0xFF0000,px(img,90,90));
	}

	@Test
	public void stretchesDIB() throws Exception {
		// 2x2 bitmap, bottom row first: blue, green / red, white
		Bytes bitmap=dib(2,2,24,0).b(0xFF,0,0, 0,0xFF,0, 0,0, 0,0,0xFF, 0xFF,0xFF,0xFF, 0,0);
		// After the rop come source height, width, y, x, then destination height, width, y, x: the
		// first copies to 10..110 by 10..70, and the second inverts into 120..180 by 75..95, so
		// red turns cyan and green magenta.
		WMF2Object o=load(wmf(null,0,windowExt(200,100),
				rec(0x0B41,bitmap,0x0020,0x00CC,2,2,0,0,60,100,10,10),
				rec(0x0B41,bitmap,0x0008,0x0033,2,2,0,0,20,60,75,120)));	// inverted source
		BufferedImage img=draw(o,200,100);
		assertEquals(0xFF0000,px(img,35,25));
		assertEquals(0xFFFFFF,px(img,85,25));
		assertEquals(0x0000FF,px(img,35,55));
		assertEquals(0x00FF00,px(img,85,55));
		assertEquals(0xFFFFFF,px(img,150,50));
		assertEquals(0x00FFFF,px(img,135,80));
		assertEquals(0xFF00FF,px(img,165,90));
	}

	@Test
	public void mapsFixedModesOffsetsClipAndDrawsOtherPenStyles() throws Exception {
		// 0.1 mm units, y growing upward: 10..60 mm right, 10..40 mm down
		WMF2Object o=load(wmf(null,1,rec(0x0103,2),brush(0,RED,0),select(0),rect(100,-100,600,-400)));
		BufferedImage img=draw(o,300,200);
		assertEquals(0xFF0000,px(img,100,100));
		assertEquals(0xFFFFFF,px(img,20,20));
		assertEquals(0xFFFFFF,px(img,240,100));
		assertEquals(0xFFFFFF,px(img,100,160));
		// window origin 50: the excluded 50..100 is moved 25 to the right
		o=load(wmf(null,1,windowExt(100,100),rec(0x020B,0,50),brush(0,BLUE,0),select(0),
				rec(0x0415,100,100,0,50),rec(0x0220,0,25),rect(50,0,150,100)));
		// Logical 50 is device 0 here, so the exclusion moved to logical 75..125 blanks device
		// 25..75 of the rectangle.
		img=draw(o,100,100);
		assertEquals(0x0000FF,px(img,10,50));
		assertEquals(0xFFFFFF,px(img,50,50));
		assertEquals(0x0000FF,px(img,90,50));
		// a user-defined dash style
		o=load(wmf(null,1,windowExt(100,100),rec(0x02FA,7,1,0,RED[0],RED[1]),select(0),
				rec(0x0214,50,0),rec(0x0213,50,100)));
		// Style 7 still leaves red at the line's midpoint.
		assertEquals(0xFF0000,px(draw(o,100,100),50,50));
	}

	@Test
	public void reportsInfoListAndUnknownRecords() throws Exception {
		// The unknown record is listed and reported, yet the rest still draws; the list holds
		// brush, unknown, select, rectangle and EOF lines.
		WMF2Object o=load(wmf(new int[] {0,0,100,100,1440},1,
				brush(0,RED,0),rec(0x0999,1,2),select(0),rect(0,0,100,100)));
		assertFalse(o.isLoadError());
		assertTrue(o.getInfo(),o.getInfo().contains("Objects: 1"));
		assertTrue(o.getInfo(),o.getInfo().contains("Units per inch: 1440"));
		String[] list=o.getList().split("\n");
		assertEquals(5,list.length);
		// The list keeps the file's reversed parameter order.
		assertEquals("Rectangle 100 100 0 0",list[3]);
		assertTrue(o.getError(),o.getError().contains("0x999 not supported"));
		assertEquals(0xFF0000,px(draw(o,100,100),50,50));
	}

	@Test(timeout=10000)
	public void endsLoadingWithAnErrorOnBadFiles() throws Exception {
		// Its first words give neither type 1 or 2 nor header size 9; drawing must still work with
		// no commands.
		WMF2Object o=load("This is not a metafile at all.".getBytes());
		assertTrue(o.isLoadError());
		assertTrue(o.getError(),o.getError().contains("Not a Windows metafile"));
		draw(o,10,10);

		byte[] full=wmf(null,1,windowExt(100,100),brush(0,RED,0),select(0),rect(0,0,50,50),rect(50,50,100,100));
		// Cutting 10 bytes removes the 6-byte EOF record and leaves 4 bytes of the 14-byte last
		// rectangle: its size is read, the function word hits the end, and the loop stops without
		// it.
		byte[] cut=java.util.Arrays.copyOf(full,full.length-10);
		o=load(cut);
		assertTrue(o.isLoadError());
		assertTrue(o.getError(),o.getError().contains("end of file"));
		BufferedImage img=draw(o,100,100);
		// The first rectangle is kept and the cut one is not drawn.
		assertEquals(0xFF0000,px(img,25,25));
		assertEquals(0xFFFFFF,px(img,75,75));
	}
}
