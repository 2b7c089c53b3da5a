package PelmeVan.Gdi;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;

/** Reads and stores a bitmap from a given InputStream.
  *
  * @see BinInputStream
  */
public class GDIBitmap
{
	private BinInputStream in;
	private GDI2BitmapLoadListener loadlistener;
	private Dimension size;
	private int[] palette;
	private int[] pixel;
	private boolean loaded;
	private boolean dependoncolor;
	private boolean withheader;
	private int headeroffset;

	/** Creates a new bitmap and loads all data from the given InputStream immediately.
	  *
	  * @param in InputStream where the image data will be read from.
	  */
	public GDIBitmap(BinInputStream in) throws IOException
	{
		this(in,null);
	}

	/** Creates a new bitmap and loads all data from the given InputStream immediately.
	  * The given loadlistener will be notified of the loading process.
	  *
	  * @param in InputStream where the image data will be read from.
	  * @param loadlistener BitmapLoadListener that will be called from within this constructor.
	  */
	public GDIBitmap(BinInputStream in,GDI2BitmapLoadListener loadlistener) throws IOException
	{
		this(in,loadlistener,false);
	}

	/** Creates a new bitmap and loads all data from the given InputStream immediately.
	  * The given loadlistener will be notified of the loading process.
	  *
	  * @param in InputStream where the image data will be read from.
	  * @param loadlistener BitmapLoadListener that will be called from within this constructor.
	  * @param withheader Bitmap file header will be loaded if true. If false, the file header will be ignored and only the bitmap data will be loaded.
	  */
	public GDIBitmap(BinInputStream in,GDI2BitmapLoadListener loadlistener,boolean withheader) throws IOException
	{
		this.in=in;
		this.loadlistener=loadlistener;
		this.withheader=withheader;

		headeroffset=0;

		// Without a header, only the info block and pixels are read. The pixel data is read only
		// if the header succeeded.
		loaded=!withheader||readHeader();
		loaded=loaded&&readBitmap();
	}

	/** Returns <em>true</em> if the bitmap has successfully been loaded.
	  *
	  * @return True if the bitmap has been loaded successfully.
	  */
	public boolean isLoaded()
	{
		return loaded;
	}

	/** Returns true if the bitmap depends on the GDI2 background and foreground colors.
	  *
	  * @return True if the bitmap depends on the background and foreground colors, false otherwise.
	  */
	public boolean dependOnColor()
	{
		return dependoncolor;
	}

	/** Tells the bitmap that it depends on the background and/or foreground color of GDI2.*/
	public void setDependOnColor(boolean dependoncolor)
	{
		this.dependoncolor=dependoncolor;
	}

	/** Returns the pixel dimensions of this bitmap.
	  *
	  * @return Dimensions of this bitmap.
	  */
	public Dimension getSize()
	{
		return new Dimension(size);
	}

	/** Returns the width of this bitmap.
	  *
	  * @return Width of this bitmap.
	  */
	public int getWidth()
	{
		return size.width;
	}

	/** Returns the height of this bitmap.
	  *
	  * @return Height of this bitmap.
	  */
	public int getHeight()
	{
		return size.height;
	}

	/** Returns this bitmap's pixel data in 32-bit IRGB format:<br>
	  * <code>Pixel=iiiiiiii|RRRRRRRR|GGGGGGGG|BBBBBBBB</code>
	  * where iiiiiiii=0x00 for transparent and 0xFF for non-transparent colors.
	  *
	  * @return Pixel data of this bitmap.
	  */
	public int[] getPixel()
	{
		if (loaded) return pixel;
		else return null;
	}

	/** Returns this bitmap's pixel data in 32-bit IRGB format. The foreground and background color will
	  * be set using the given colors. Foreground colored pixels will use the text color, all other colors will
	  * use the background color instead.
	  *
	  * @param bkcolor Background color to use if the bitmap depends on the GDI2 background color.
	  * @param textcolor Text color to use if the bitmap depends on the GDI2 background color.
	  * @return Pixel data of this bitmap.
	  */
	public int[] getPixel(Color bkcolor,Color textcolor)
	{
		if (loaded)
			if (dependOnColor())
			{
				// Any pixel differing from palette entry 0 becomes text color, and the rest become
				// background. The cached array stays unchanged.
				int[] res=new int[pixel.length];
				for(int i=0;i<pixel.length;i++)
					if (pixel[i]!=palette[0])
						res[i]=textcolor.getRGB();
					else
						res[i]=bkcolor.getRGB();
				return res;
			}
			else return pixel;
		else return null;
	}

	protected boolean readHeader()
	{
		try
		{
			// Resets the stream's byte count so readHeaderOffset can skip up to the data offset
			// measured from here.
			in.length=0;

			in.readWord();
			in.readInt();
			in.readInt();
			headeroffset=in.readInt();
		}
		catch(IOException ex)
		{
			return false;
		}

		return true;
	}

	protected boolean readBitmap() throws IOException
	{
		pixel=null;

		// read header
		int infosize=in.readInt();
		int width=in.readInt();
		int height=in.readInt();
		in.readWord(); // planes
		int bitcount=in.readWord();
		int compression;
		compression=in.readShortInt();
		in.readWord();
		in.readInt(); // image size
		in.readInt(); // x pixels per meter
		in.readInt(); // y pixels per meter
		int coloursused=in.readInt();
		in.readInt(); // important colours

		int rmask,gmask,bmask;
		rmask=0x7C00;
		gmask=0x03E0;
		bmask=0x001F;
		// Three mask words follow the 40-byte info block when it is larger or compression is 3.
		// They are subtracted so the skip below covers only the remaining bytes.
		if (infosize>=52||compression==3)
		{
			rmask=in.readInt();
			gmask=in.readInt();
			bmask=in.readInt();
			infosize-=12;
		}
		for(int i=0;i<infosize-40;i++)
			in.readByte();

		// Rejects negative sizes and products too large for one int pixel array, for example 70000
		// by 70000.
		if (width<0||height<0||(long)width*height>Integer.MAX_VALUE) return false;

		// invoke loadlistener
		if (loadlistener!=null) loadlistener.hasLoadedHeader();
		this.size=new Dimension(width,height);

		// read data
		switch(bitcount)
		{
			case 1:
				dependoncolor=true;
				if (coloursused==0) coloursused=2;
				if (!readPalette(coloursused)) return false;
				readHeaderOffset();
				return read1Bit();
			case 4:
				dependoncolor=false;
				if (coloursused==0) coloursused=16;
				if (!readPalette(coloursused)) return false;
				readHeaderOffset();
				switch(compression)
				{
					case 0: return read4Bit();
					case 2: return readRLE4();
				}
				break;
			case 8:
				dependoncolor=false;
				if (coloursused==0) coloursused=256;
				if (!readPalette(coloursused)) return false;
				readHeaderOffset();
				switch(compression)
				{
					case 0: return read8Bit();
					case 1: return readRLE8();
				}
				break;
			case 16:
				dependoncolor=false;
				readHeaderOffset();
				return read16Bit(rmask,gmask,bmask);
			case 24:
				dependoncolor=false;
				readHeaderOffset();
				return read24Bit();
			case 32:
				dependoncolor=false;
				readHeaderOffset();
				return read32Bit();
		}
		return false;
	}

	protected boolean readPalette(int numpal) throws IOException
	{
		if (numpal<0) return false;
		// pixel indexes are at most 8 bits wide, further entries are read but not kept
		palette=new int[Math.min(numpal,256)];
		for(int i=0;i<numpal;i++)
		{
			// Forces alpha to opaque, because the fourth palette byte is reserved rather than
			// alpha.
			int colour=in.readInt()|0xFF000000;
			if (i<palette.length) palette[i]=colour;
		}
		return true;
	}

	private int paletteColor(int index) throws IOException
	{
		if (index<0||index>=palette.length) throw new IOException("Palette index out of range: "+index);
		return palette[index];
	}

	private void setPixel(int px,int color)
	{
		if (px>=0&&px<pixel.length) pixel[px]=color;
	}

	protected boolean readHeaderOffset() throws IOException
	{
		if (withheader)
		{
			// Skips the bytes between the bytes read so far and the pixel data offset from the
			// file header.
			int end=headeroffset+in.length;
			for(int i=0;i<end;i++)
				in.readByte();
		}

		return true;
	}

	protected boolean read1Bit() throws IOException
	{
		pixel=new int[size.width*size.height];
		// Rows are padded to 4 bytes. Width 10 needs 2 bytes and 2 padding bytes, and width 32
		// needs 4 bytes and none.
		int linepadding=4-((((size.width-1)>>3)+1)%4);
		if (linepadding==4) linepadding=0;

		// Rows are stored bottom-up, so the first row read becomes the last row of the array.
		for(int y=size.height-1;y>=0;y--)
		{
			int bitpos=8;
			int bytedata=0;
			for(int x=0;x<size.width;x++)
			{
				if (bitpos==8)
				{
					bitpos=0;
					bytedata=in.readByte();
				}
				// The most significant bit is the leftmost pixel.
				if ((bytedata&(0x80>>bitpos))!=0)
					pixel[y*size.width+x]=paletteColor(1);
				else
					pixel[y*size.width+x]=paletteColor(0);
				bitpos++;
			}
			for(int i=0;i<linepadding;i++) in.readByte();
			if (loadlistener!=null) loadlistener.hasLoadedLine(y);
		}

		return true;
	}

	protected boolean read4Bit() throws IOException
	{
		pixel=new int[size.width*size.height];
		// Width 5 needs 3 bytes, so it gets 1 padding byte.
		int linepadding=4-((size.width-1)/2+1)%4;
		if (linepadding==4) linepadding=0;
		System.out.println(""+size.width+" "+linepadding);

		for(int y=size.height-1;y>=0;y--)
		{
			for(int x=0;x<size.width/2;x++)
			{
				int data=in.readByte();
				pixel[y*size.width+x*2  ]=paletteColor((data&0xF0)>>>4);
				pixel[y*size.width+x*2+1]=paletteColor(data&0x0F);
			}
			if (size.width%2!=0)
			{
				int data=in.readByte();
				// An odd width leaves one last pixel in the high nibble of an extra byte.
				pixel[(y+1)*size.width-1]=paletteColor((data&0xF0)>>>4);
			}
			for(int i=0;i<linepadding;i++) in.readByte();
			if (loadlistener!=null) loadlistener.hasLoadedLine(y);
		}

		return true;
	}

	protected boolean readRLE4() throws IOException
	{
		pixel=new int[size.width*size.height];
		boolean done=false;
		int x=0;
		int y=size.height-1;
		int px=y*size.width;

		while(!done)
		{
			int data=in.readByte();
			if (data==0)
			{
				int count=in.readByte();
				switch(count)
				{
					// End of line: move to the start of the next row up. Rows are filled from the
					// bottom.
					case 0: x=0; if (loadlistener!=null) loadlistener.hasLoadedLine(y); y--; px=y*size.width; break;
					case 1: done=true; break;
					// Delta: skip right and up by rows, towards the rows still to come.
					case 2: x+=in.readByte(); y-=in.readByte(); px=y*size.width+x; break;
					default:
						for(int i=0;i<count/2;i++)
						{
							int pair=in.readByte();
							// Pixels past the row width are dropped, and setPixel drops indexes
							// outside the array, so corrupt runs cannot overrun.
							if (x<size.width) { setPixel(px++,paletteColor((pair&0xF0)>>4)); x++; }
							if (x<size.width) { setPixel(px++,paletteColor(pair&0x0F)); x++; }
						}
						if ((count%2)!=0)
						{
							int pair=in.readByte();
							if (x<size.width) { setPixel(px++,paletteColor((pair&0xF0)>>4)); x++; }
						}
						// absolute runs are padded to a word boundary
						if ((((count+1)/2)%2)!=0)
							in.readByte();
						break;
				}
			}
			else
			{
				int pair=in.readByte();
				int c0=paletteColor((pair&0xF0)>>4);
				int c1=paletteColor(pair&0x00F);
				// An encoded run alternates the two nibble colors, starting with the high one.
				for(int i=0;i<data/2;i++)
				{
					if (x<size.width) { setPixel(px++,c0); x++; }
					if (x<size.width) { setPixel(px++,c1); x++; }
				}
				if ((data%2)!=0)
				{
					if (x<size.width) { setPixel(px++,c0); x++; }
				}
			}
		}
		return true;
	}

	protected boolean read8Bit() throws IOException
	{
		pixel=new int[size.width*size.height];
		// Width 5 gives 3 padding bytes, and width 8 gives none.
		int linepadding=4-size.width%4;
		if (linepadding==4) linepadding=0;

		for(int y=size.height-1;y>=0;y--)
		{
			for(int x=0;x<size.width;x++)
			{
				int pal=in.readByte();
				pixel[y*size.width+x]=paletteColor(pal);
			}
			for(int i=0;i<linepadding;i++) in.readByte();
			if (loadlistener!=null) loadlistener.hasLoadedLine(y);
		}

		return true;
	}

	protected boolean readRLE8() throws IOException
	{
		pixel=new int[size.width*size.height];
		boolean done=false;
		int x=0;
		int y=size.height-1;
		int px=y*size.width;

		while(!done)
		{
			int data=in.readByte();
			if (data==0)
			{
				data=in.readByte();
				switch(data)
				{
					case 0: x=0; if (loadlistener!=null) loadlistener.hasLoadedLine(y); y--; px=y*size.width; break;
					case 1: done=true; break;
					case 2: x+=in.readByte(); y-=in.readByte(); px=y*size.width+x; break;
					default:
						// Literal run of palette indexes, padded to an even byte count. Pixels past
						// the row width are dropped.
						for(int i=0;i<data;i++,x++) { int colour=paletteColor(in.readByte()); if (x<size.width) setPixel(px++,colour); }
						if ((data%2)!=0) in.readByte();
						break;
				}
			}
			else
			{
				int pal=in.readByte();
				int colour=paletteColor(pal);
				for(int i=0;i<data;i++,x++) if (x<size.width) setPixel(px++,colour);
			}
		}

		return true;
	}

	protected boolean read16Bit(int rmask,int gmask,int bmask) throws IOException
	{
		pixel=new int[size.width*size.height];
		// Two-byte pixels need 2 padding bytes exactly when the width is odd.
		int linepadding=(size.width)%2*2;

		// Masks are moved to the upper half and shifted until each fits in 8 bits. The 5-bit red
		// 0x7C00 becomes 0x7C000000, shifted right by 24 to 0x7C.
		int rmask2=rmask<<16,gmask2=gmask<<16,bmask2=bmask<<16;
		int rshift=0,gshift=0,bshift=0;
		while(((rmask2>>>(rshift))&0xFFFFFF00)!=0) rshift++;
		while(((gmask2>>>(gshift))&0xFFFFFF00)!=0) gshift++;
		while(((bmask2>>>(bshift))&0xFFFFFF00)!=0) bshift++;

		for(int y=size.height-1;y>=0;y--)
		{
			for(int x=0;x<size.width;x++)
			{
				int pal=in.readWord();
				pal=pal<<16;
				pal&=0xFFFF0000;

				// Each channel lands in its byte but is not scaled up, so 5-bit values stay at
				// most 0xF8 only if the mask already sat high.
				pixel[y*size.width+x]=(pal&rmask2)>>>rshift<<16&0x00FF0000;
				pixel[y*size.width+x]|=(pal&gmask2)>>>gshift<<8&0x0000FF00;
				pixel[y*size.width+x]|=(pal&bmask2)>>>bshift&0x000000FF;
				pixel[y*size.width+x]|=0xFF000000;
			}
			for(int i=0;i<linepadding;i++) in.readByte();
			if (loadlistener!=null) loadlistener.hasLoadedLine(y);
		}

		return true;
	}

	protected boolean read24Bit() throws IOException
	{
		pixel=new int[size.width*size.height];
		int linepadding=4-(size.width*3)%4;
		if (linepadding==4) linepadding=0;

		for(int y=size.height-1;y>=0;y--)
		{
			for(int x=0;x<size.width;x++)
			{
				int B=in.readByte();
				int G=in.readByte();
				int R=in.readByte();

				// Bytes are stored as blue, green, red. Alpha is forced opaque.
				pixel[y*size.width+x]=((R<<16)&0x00FF0000)|((G<<8)&0x0000FF00)|(B&0x000000FF)|0xFF000000;
			}
			for(int i=0;i<linepadding;i++) in.readByte();
			// notify the listener that a line has been loaded
			if (loadlistener!=null) loadlistener.hasLoadedLine(y);
		}

		return true;
	}

	protected boolean read32Bit() throws IOException
	{
		pixel=new int[size.width*size.height];

		for(int y=size.height-1;y>=0;y--)
		{
			for(int x=0;x<size.width;x++)
			{
				int B=in.readByte();
				int G=in.readByte();
				int R=in.readByte();
				// The fourth byte is ignored. Rows of 4-byte pixels need no padding.
				in.readByte();

				pixel[y*size.width+x]=((R<<16)&0x00FF0000)|((G<<8)&0x0000FF00)|(B&0x000000FF)|0xFF000000;
			}
			// notify the listener that a line has been loaded
			if (loadlistener!=null) loadlistener.hasLoadedLine(y);
		}

		return true;
	}
}
