package PelmeVan.Gdi;

import static PelmeVan.Gdi.Bytes.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class BMP2Test {
	static final int[] PALETTE={0x000000,0xFF0000,0x00FF00,0x0000FF};
	/**
	 * These are opaque ARGB, the form getPixel returns; untouched pixels stay 0 and match none of
	 * them.
	 */
	static final int K=0xFF000000,R=0xFFFF0000,G=0xFF00FF00,B=0xFF0000FF;

	static GDI2Bitmap decode(byte[] file) throws IOException {
		return new GDI2Bitmap(new BinInputStream(new ByteArrayInputStream(file)),null,true);
	}

	@Test
	public void viewsA24BitFile() throws Exception {
		// 3x2, bottom row first: blue green red / white black blue
		byte[] file=bmp(dib(3,2,24,0),0xFF,0,0, 0,0xFF,0, 0,0,0xFF, 0,0,0, 0xFF,0xFF,0xFF, 0,0,0, 0xFF,0,0, 0,0,0);
		WMF2Object o=WMF2LoaderTest.await(new BMP2Object(new ByteArrayInputStream(file)));
		assertFalse(o.isLoadError());
		int dpi=Toolkit.getDefaultToolkit().getScreenResolution();
		assertEquals(new Rectangle(0,0,3,2),o.getWMFSize(dpi));
		// drawn ten times as large; blits cover one pixel more than the bitmap, here ten
		BufferedImage img=WMF2LoaderTest.draw(o,30,20);
		assertEquals(0xFFFFFF,WMF2LoaderTest.px(img,5,5));
		assertEquals(0x000000,WMF2LoaderTest.px(img,20,5));
		assertEquals(0x0000FF,WMF2LoaderTest.px(img,28,5));
		assertEquals(0x0000FF,WMF2LoaderTest.px(img,5,18));
		assertEquals(0xFF0000,WMF2LoaderTest.px(img,28,18));
	}

	@Test
	public void decodesUncompressedFormats() throws Exception {
		// 1 bit, 3x1: bit set, clear, set; clear pixels take the first colour given
		GDI2Bitmap bitmap=decode(bmp(dib(3,1,1,0,0x000000,0xFFFFFF),0xA0,0,0,0));
		// 0xA0 holds the bits 1, 0, 1 from the top bit down; the row is padded to 4 bytes.
		assertArrayEquals(new int[] {B,R,B},bitmap.getPixel(Color.red,Color.blue));
		// The high nibble comes first, so 0x12, 0x30 gives indices 1, 2, 3.
		assertArrayEquals(new int[] {R,G,B},decode(bmp(dib(3,1,4,0,PALETTE),0x12,0x30,0,0)).getPixel());
		// Rows are padded to 4 bytes. The file's bottom row, 1, 0, comes last, because getPixel
		// lists the top row first.
		assertArrayEquals(new int[] {G,B,R,K},decode(bmp(dib(2,2,8,0,PALETTE),1,0,0,0,2,3,0,0)).getPixel());
		// 16 bit with 565 masks: red, green
		assertArrayEquals(new int[] {0xFFF80000,0xFF00FC00},
				decode(bmp(dib(2,1,16,3,0xF800,0x07E0,0x001F),0x00,0xF8,0xE0,0x07)).getPixel());
		// 32-bit pixels are stored as blue, green, red, then an unused byte.
		assertArrayEquals(new int[] {R},decode(bmp(dib(1,1,32,0),0,0,0xFF,0)).getPixel());
		// A depth of 2 bits per pixel is not decoded, so the bitmap stays unloaded.
		assertFalse(decode(bmp(dib(1,1,2,0,PALETTE),0,0,0,0)).isLoaded());
	}

	@Test
	public void decodesRunLengthFormats() throws Exception {
		// RLE8, 4x4 bottom-up: a run past the row end, a delta up one row, a literal past the end
		GDI2Bitmap rle8=decode(bmp(dib(4,4,8,1,PALETTE),
				4,1, 0,0, 5,2, 0,0, 0,2,2,1, 0,3,3,3,3,0, 0,1));
		// Pixels passed over by a delta stay 0.
		assertArrayEquals(new int[] {0,0,B,B, 0,0,0,0, G,G,G,G, R,R,R,R},rle8.getPixel());
		// RLE4, 4x3: a run past the row end, a delta up one row
		GDI2Bitmap rle4=decode(bmp(dib(4,3,4,2,PALETTE),5,0x12, 0,0, 0,2,2,1, 2,0x33, 0,1));
		assertArrayEquals(new int[] {0,0,B,B, 0,0,0,0, R,G,R,G},rle4.getPixel());
	}
}
