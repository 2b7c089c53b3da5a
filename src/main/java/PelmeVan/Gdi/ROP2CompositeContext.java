package PelmeVan.Gdi;

import java.awt.CompositeContext;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/*
Basic 16 binary raster operations (value of rop2):
1  R2_BLACK        black
2  R2_NOTMERGEPEN  not (src or dst)
3  R2_MASKNOTPEN   (not src) and dst
4  R2_NOTCOPYPEN   not src
5  R2_MASKPENNOT   src and (not dst)
6  R2_NOT          not dst
7  R2_XORPEN       src xor dst
8  R2_NOTMASKPEN   not (src and dst)
9  R2_MASKPEN      src and dst
10 R2_NOTXORPEN    not (src xor dst)
11 R2_NOP          dst
12 R2_MERGENOTPEN  (not src) or dst
13 R2_COPYPEN      src
14 R2_MERGEPENNOT  src or (not dst)
15 R2_MERGEPEN     src or dst
16 R2_WHITE        white

The CompositeContext. Based on the rop2 member the source and the
destination together are composed into a new color value. The
color data of src and dst is coming in the src and dst Rasters.
The output, in the destination color model, is written to dstOut.
*/
public class ROP2CompositeContext implements CompositeContext
{
	/**
	 * Source and destination color models come from the Composite that created this context.
	 */
	ColorModel cmsource;
	ColorModel cmdest;
	int rop2;

	public ROP2CompositeContext(ColorModel cmsource,ColorModel cmdest,int rop2)
	{
		this.cmsource=cmsource;
		this.cmdest=cmdest;
		this.rop2=rop2;
	}

	public void dispose()
	{
	}

	/**
	 * Converts both rasters to ARGB ints, applies the bitwise rop2 per pixel, and writes the
	 * result back in the destination model.
	 */
	public void compose(Raster src,Raster dst,WritableRaster dstOut)
	{
		try
		{
			// The source raster may be larger than the tile, so all pixel arrays are sized by
			// dstOut.
			int w=dstOut.getWidth(),h=dstOut.getHeight();
			// prepare source pixels
			BufferedImage srcimg=new BufferedImage(cmsource,src.createCompatibleWritableRaster(),false,null);
			srcimg.setData(src);
			int[] spixel=new int[w*h];
			// getRGB normalises any source color model to ARGB, so the bit operations work on
			// plain RGB bytes.
			srcimg.getRGB(src.getMinX(),src.getMinY(),w,h,spixel,0,w);

			// prepare destination pixels
			BufferedImage dstimg=new BufferedImage(cmdest,dst.createCompatibleWritableRaster(),false,null);
			dstimg.setData(dst);
			int[] dpixel=new int[w*h];
			dstimg.getRGB(dst.getMinX(),dst.getMinY(),w,h,dpixel,0,w);

			// combine every pixel depending on rop2 mode
			switch (rop2)
			{
				case 1: for(int i=0;i<spixel.length;i++) spixel[i]=0xFF000000; break;
				// Every result forces alpha to 0xFF, because inverting would otherwise zero the
				// alpha and make the pixel transparent.
				case 2: for(int i=0;i<spixel.length;i++) spixel[i]=~(spixel[i]|dpixel[i])|0xFF000000; break;
				case 3: for(int i=0;i<spixel.length;i++) spixel[i]=(~spixel[i]&dpixel[i])|0xFF000000; break;
				case 4: for(int i=0;i<spixel.length;i++) spixel[i]=~spixel[i]|0xFF000000; break;
				case 5: for(int i=0;i<spixel.length;i++) spixel[i]=(spixel[i]&~dpixel[i])|0xFF000000; break;
				case 6: for(int i=0;i<spixel.length;i++) spixel[i]=~dpixel[i]|0xFF000000; break;
				case 7: for(int i=0;i<spixel.length;i++) spixel[i]=spixel[i]^dpixel[i]|0xFF000000; break;
				case 8: for(int i=0;i<spixel.length;i++) spixel[i]=~(spixel[i]&dpixel[i])|0xFF000000; break;
				case 9: for(int i=0;i<spixel.length;i++) spixel[i]=(spixel[i]&dpixel[i])|0xFF000000; break;
				case 10: for(int i=0;i<spixel.length;i++) spixel[i]=~(spixel[i]^dpixel[i])|0xFF000000; break;
				case 11: for(int i=0;i<spixel.length;i++) spixel[i]=dpixel[i]; break;
				case 12: for(int i=0;i<spixel.length;i++) spixel[i]=~spixel[i]|dpixel[i]|0xFF000000; break;
				case 13: for(int i=0;i<spixel.length;i++) spixel[i]=spixel[i]; break;
				case 14: for(int i=0;i<spixel.length;i++) spixel[i]=spixel[i]|~dpixel[i]|0xFF000000; break;
				case 15: for(int i=0;i<spixel.length;i++) spixel[i]=spixel[i]|dpixel[i]|0xFF000000; break;
				case 16: for(int i=0;i<spixel.length;i++) spixel[i]=0xFFFFFFFF; break;
			}

			// write result to the output raster
			BufferedImage img=new BufferedImage(cmdest,dstOut,false,null);
			img.setRGB(dstOut.getMinX(),dstOut.getMinY(),w,h,spixel,0,w);
			img.copyData(dstOut);
			srcimg.flush();
			dstimg.flush();
			img.flush();
		}
		catch (Exception ex)
		{
			// keep drawing even if the raster operation fails
			System.out.println("Raster Operation failed: "+ex);
		}
	}
}
