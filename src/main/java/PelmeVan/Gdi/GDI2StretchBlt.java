/*
 * Records a bitmap block transfer that stretches a source rectangle of a GDI2Bitmap onto a
 * destination rectangle and replays it in paint. Bitmaps that don't depend on color get their
 * image at construction, while the others get theirs on first paint from the state's text and
 * background colors. Pattern-only raster codes go to GDI2PatBlt, SRCCOPY draws directly, and the
 * remaining codes install a ROP2Composite for the draw.
 */
package PelmeVan.Gdi;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

class GDI2StretchBlt extends GDI2PatBlt
{
	int dx1,dx2,dy1,dy2,sx1,sx2,sy1,sy2,rop;
	GDI2Bitmap bitmap;

	BufferedImage img;
	boolean bitblt;

	public GDI2StretchBlt(int x1,int y1,int w1,int h1,int x2,int y2,int w2,int h2,
					int rop,GDI2Bitmap bitmap)
	{
		super(x2,y2,w2,h2,rop);

		this.sx1=x1;
		this.sy1=y1;
		this.sx2=x1+w1;
		this.sy2=y1+h1;

		this.dx1=x2;
		this.dy1=y2;
		// Destination corners end one past the size: x2=5, w2=40 gives dx2=46, while the source
		// x1=10, w1=20 gives sx2=30.
		this.dx2=x2+w2+1;
		this.dy2=y2+h2+1;

		this.rop=rop;

		this.bitmap=bitmap;
		if (bitmap.dependOnColor()) img=null;
		else img=bitmap.getBufferedImage(null,null);

		bitblt=false;
	}

	public GDI2StretchBlt(int x1,int y1,int x2,int y2,int w,int h,int rop,GDI2Bitmap bitmap)
	{
		this(x1,y1,w,h,x2,y2,w,h,rop,bitmap);
		bitblt=true;
	}

	@Override
	public void paint(Graphics2D g2,GDI2State state)
	{
		if (img==null) img=bitmap.getBufferedImage(state.getTextColor(),state.getBKColor());

		int x1=state.getX(dx1);
		int y1=state.getY(dy1);
		int x2=state.getX(dx2);
		int y2=state.getY(dy2);
		// the raster operation defines how source and dest should be combined
		switch (rop)
		{
			case GDI2State.BLACKNESS: // all black
			case GDI2State.DSTINVERT: // invert destination
			case GDI2State.PATINVERT: // inverse pattern
			case GDI2State.PATCOPY: // pattern of brush
			case GDI2State.PATPAINT: // brush with src bitmap
			case GDI2State.WHITENESS: // all white
				super.paint(g2,state);
				break;
			case GDI2State.SRCCOPY: // copy raster
				g2.drawImage(img,x1,y1,x2,y2,sx1,sy1,sx2,sy2,null);
				break;
			default:
				Composite oldcomp=g2.getComposite();
				switch (rop)
				{
					// A raster code missing from this switch leaves the composite unchanged, so
					// the image is drawn as a plain copy.
					case GDI2State.NOTSRCERASE: g2.setComposite(new ROP2Composite(2)); break;
					case GDI2State.NOTSRCCOPY: g2.setComposite(new ROP2Composite(4)); break;
					case GDI2State.SRCERASE: g2.setComposite(new ROP2Composite(5)); break;
					case GDI2State.SRCINVERT: g2.setComposite(new ROP2Composite(7)); break;
					case GDI2State.SRCAND: g2.setComposite(new ROP2Composite(9)); break;
					case GDI2State.MERGEPAINT: g2.setComposite(new ROP2Composite(12)); break;
					case GDI2State.SRCPAINT: g2.setComposite(new ROP2Composite(15)); break;
				}

				g2.drawImage(img,x1,y1,x2,y2,sx1,sy1,sx2,sy2,null);

				g2.setComposite(oldcomp);
				break;
		}
	}
}
