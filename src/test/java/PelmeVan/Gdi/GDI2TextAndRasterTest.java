/*
 * Draws straight through GDI2 fonts, commands and brushes onto 200x200 images, with no loader. It
 * checks where a selected font puts text and how large it is, rotation and underline in both y
 * directions, and the binary raster operations on RGB and ARGB images. ink and longestInkRow
 * measure the red pixels that the text leaves.
 */
package PelmeVan.Gdi;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GDI2TextAndRasterTest {
	/**
	 * Fills with the graphics' default colour, which the asserts expect to be white.
	 */
	static BufferedImage white(int type) {
		BufferedImage img=new BufferedImage(200,200,type);
		Graphics2D g=img.createGraphics();
		g.fillRect(0,0,200,200);
		return img;
	}

	/** Draws "Hello" in red at 50,150 with a font selected as a metafile selects it. */
	static BufferedImage text(int height,int escapement,boolean underline) {
		return text(height,escapement,underline,new GDI2State(96));
	}

	static BufferedImage text(int height,int escapement,boolean underline,GDI2State state) {
		BufferedImage img=white(BufferedImage.TYPE_INT_RGB);
		Graphics2D g=img.createGraphics();
		state.setTextColor(Color.red);
		// Pitch and family 0x20 falls back to sans-serif if the face is missing; the height is
		// logical and is mapped by state.
		new GDI2Font(height,escapement,400,false,underline,false,(byte) 0x20,"SansSerif").selectObject(g,state);
		new GDI2TextOut(50,150,"Hello").paint(g,state);
		return img;
	}

	/**
	 * Bounding box of all pure red pixels, or null when there are none.
	 */
	static Rectangle ink(BufferedImage img) {
		Rectangle r=null;
		for (int y=0;y<img.getHeight();y++)
			for (int x=0;x<img.getWidth();x++)
				if ((img.getRGB(x,y)&0xFFFFFF)==0xFF0000) {
					if (r==null) r=new Rectangle(x,y,1,1);
					else r.add(new Rectangle(x,y,1,1));
				}
		return r;
	}

	/**
	 * Most red pixels in any one row; an underline makes one row about as long as the text.
	 */
	static int longestInkRow(BufferedImage img) {
		int best=0;
		for (int y=0;y<img.getHeight();y++) {
			int n=0;
			for (int x=0;x<img.getWidth();x++) if ((img.getRGB(x,y)&0xFFFFFF)==0xFF0000) n++;
			best=Math.max(best,n);
		}
		return best;
	}

	@Test
	public void drawsTextWithTheSelectedFont() {
		Rectangle small=ink(text(20,0,false));
		// Ink starts just below and to the right of 50,150, so the text hangs from its reference
		// point.
		assertTrue(small.toString(),small.x>=50&&small.x<55&&small.y>=150&&small.y<158);
		assertTrue(small.toString(),small.width>small.height);
		// A negative height is used as its absolute value, so -40 draws larger than 20.
		Rectangle big=ink(text(-40,0,false));
		assertTrue(big.height>small.height*3/2);
		// Escapement 900 is 90 degrees counter-clockwise: the text runs upward from the reference
		// point, so it is taller than wide and ends above y 152.
		Rectangle rotated=ink(text(20,900,false));
		assertTrue(rotated.toString(),rotated.height>rotated.width&&rotated.y+rotated.height<=152&&rotated.x>=50);
		assertTrue(longestInkRow(text(20,0,true))>=small.width*9/10);
		assertTrue(longestInkRow(text(20,0,false))<small.width*9/10);
		// y growing upward, as many metafiles map it: the same picture
		GDI2State up=new GDI2State(96);
		up.setViewportExt(200,200);
		up.setWindowOrg(0,300);
		up.setWindowExt(200,-200);
		BufferedImage flipped=text(20,0,true,up);
		assertEquals(small.y,ink(flipped).y);
		assertTrue(longestInkRow(flipped)>=small.width*9/10);
	}

	@Test
	public void appliesRasterOperations() {
		for (int type:new int[] {BufferedImage.TYPE_INT_RGB,BufferedImage.TYPE_INT_ARGB}) {
			BufferedImage img=white(type);
			Graphics2D g=img.createGraphics();
			GDI2State state=new GDI2State(96);
			new GDI2Brush(Color.green).selectObject(g,state);
			// Mode 7 on white with a green brush gives magenta, and painting again gives white
			// back, as XOR of the colours would.
			new GDI2SetROP2(7).paint(g,state);
			GDI2Rectangle rect=new GDI2Rectangle(10,10,150,150);
			rect.paint(g,state);
			assertEquals(0xFF00FF,img.getRGB(80,80)&0xFFFFFF);
			assertEquals(0xFFFFFF,img.getRGB(180,180)&0xFFFFFF);
			rect.paint(g,state);
			assertEquals(0xFFFFFF,img.getRGB(80,80)&0xFFFFFF);
		}
		BufferedImage img=white(BufferedImage.TYPE_INT_RGB);
		Graphics2D g=img.createGraphics();
		g.setColor(Color.black);
		g.fillRect(0,0,100,200);
		GDI2State state=new GDI2State(96);
		// Mode 6 inverts what lies below: the line turns black to white on the left half and white
		// to black on the right, while row 30 stays black.
		new GDI2SetROP2(6).paint(g,state);
		new GDI2MoveTo(0,20).paint(g,state);
		new GDI2LineTo(200,20).paint(g,state);
		assertEquals(0xFFFFFF,img.getRGB(50,20)&0xFFFFFF);
		assertEquals(0x000000,img.getRGB(150,20)&0xFFFFFF);
		assertEquals(0x000000,img.getRGB(50,30)&0xFFFFFF);
	}
}
