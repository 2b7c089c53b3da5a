/*
 * Reads a Windows metafile on a thread of its own and turns its records into GDI2 commands on the
 * WMF2Object, along with info, list and error text. The constructor starts the thread. run calls
 * readHeader, calls readBody only if the header passed, and in every case then clears the loading
 * flag, wakes waiters on the file and calls loadFinished. readBody hands each record to
 * readRecord, whose parameter readers also build the list line in the shared field line, and then
 * skips whatever of the record was not read. Progress goes to hasLoaded at most once per interval
 * milliseconds.
 */
package PelmeVan.Gdi;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

/**
 * Reads a Windows metafile on its own thread and turns every record into a GDI2 command of the
 * WMF2Object. Subclasses read other formats by overriding readHeader and readBody.
 */
public class WMF2Loader implements Runnable {
	WMF2Object file;
	BinInputStream in;
	/**
	 * Switches for the three text outputs: info for header and comment lines, list for one line
	 * per record, errors for every message; each is checked just before its add call.
	 */
	boolean info;
	boolean list;
	boolean errors;
	/**
	 * Least milliseconds between two progress reports in readBody.
	 */
	int interval;
	
	private int filesize;		// bytes to load, from the header
	private long lasttime;		// last progress report
	private StringBuffer line;	// list text of the current record
	
	public WMF2Loader(WMF2Object file,BinInputStream in) {
		// Defaults: a progress report every 250 ms and all three outputs on.
		this(file,in,250,true,true,true);
	}
	
	public WMF2Loader(WMF2Object file,BinInputStream in,int interval,boolean info,boolean list,boolean errors) {
		this.file=file;
		this.in=in;
		this.interval=interval;
		this.info=info;
		this.list=list;
		this.errors=errors;
		// The thread starts here, so every field must already be set; loading then goes on while
		// the caller returns.
		new Thread(this).start();
	}
	
	/**
	 * Loading ends in every case, so a drawing thread waiting on the file is always woken.
	 */
	public void run() {
		// Stays false when either step fails or throws, so loadFinished is then passed true.
		boolean ok=false;
		try {
			ok=readHeader()&&readBody();
		} finally {
			file.setLoading(false);
			// notifyAll needs the file's monitor; the flag is cleared first so a woken waiter sees
			// loading as over.
			synchronized (file) {
				file.notifyAll();
			}
			file.loadFinished(!ok);
		}
	}
	
	/**
	 * All error text passes here, so errors=false silences header, record and read errors alike.
	 */
	protected void error(String text) {
		if (errors) file.addError(text);
	}
	
	/**
	 * Reads the optional placeable header and the standard header.
	 */
	protected boolean readHeader() {
		try {
			// Resets the byte counter; the arithmetic here and in readBody takes in.length as
			// falling by one per byte read, so -in.length is the count of bytes read so far.
			in.length=0;
			Rectangle box=null;
			int inch=0;
			int key=in.readInt();
			// A placeable header starts with this key and carries bounds and units per inch; the
			// standard header follows it, so key is read again at its end.
			if (key==0x9AC6CDD7) {
				in.readWord();	// handle
				int left=in.readShortInt(),top=in.readShortInt();
				int right=in.readShortInt(),bottom=in.readShortInt();
				box=new Rectangle(left,top,right-left,bottom-top);
				inch=in.readWord();
				in.readInt();	// reserved
				in.readWord();	// checksum
				key=in.readInt();
			}
			// The first dword of the standard header is two little-endian words: the type in the
			// low word and the header size in words in the high one.
			int type=key&0xFFFF;
			int headersize=key>>>16;
			int version=in.readWord();
			int size=in.readInt();
			int objects=in.readWord();
			int maxrecord=in.readInt();
			in.readWord();	// unused
			// in.eof is checked once after all the reads, so a file too short for a header fails
			// here as not a metafile.
			if (in.eof||(type!=1&&type!=2)||headersize!=9) {
				error("Not a Windows metafile");
				return false;
			}
			// size counts words from the standard header on, so this is the total byte count
			// including any placeable header; e.g. size 100 after reading 40 bytes gives 200+40-18
			// = 222.
			filesize=size*2-in.length-18;
			if (box!=null) {
				// The box becomes window origin and extent commands ahead of every record, so
				// drawing maps the bounds onto the viewport.
				file.setWMFSize(box,inch);
				file.addCommand(new GDI2SetWindowOrg(box.x,box.y));
				file.addCommand(new GDI2SetWindowExt(box.width,box.height));
				if (info) {
					file.addInfo("Bounds: "+box.x+" "+box.y+" "+(box.x+box.width)+" "+(box.y+box.height));
					file.addInfo("Units per inch: "+inch);
				}
			}
			// The slot count is set before any record can create an object.
			file.addCommand(new GDI2SetGDI2ObjectCount(objects));
			if (info) {
				file.addInfo("Type: "+type);
				file.addInfo("Version: 0x"+Integer.toHexString(version));
				file.addInfo("Size: "+size+" words");
				file.addInfo("Objects: "+objects);
				file.addInfo("Largest record: "+maxrecord+" words");
			}
			// First progress report, bytes read out of filesize; lasttime starts the interval that
			// readBody measures.
			file.hasLoaded(-in.length,filesize);
			lasttime=System.currentTimeMillis();
			return true;
		} catch (IOException e) {
			error("Not a Windows metafile: "+e);
			return false;
		}
	}
	
	/**
	 * Reads records up to the end-of-file record. Every record is left at its end, whatever
	 * was read of it.
	 */
	protected boolean readBody() {
		try {
			while (true) {
				// Start of the record, used to find how much of its size was consumed.
				int start=in.length;
				line=new StringBuffer();
				GDI2Command cmd=null;
				// Record header: size in words including these 3 header words, then the function
				// number.
				int size=in.readInt();
				int function=in.readWord();
				// End of stream before an end-of-file record leaves the loop and is reported
				// below.
				if (in.eof) break;
				// Function 0 is the end-of-file record and the only way this method returns true.
				if (function==0) {
					if (list) file.addList("EOF");
					return true;
				}
				// A failing record is reported and skipped; loading goes on with the next one.
				try {
					cmd=readRecord(function,size);
				} catch (Exception e) {
					error("Record 0x"+Integer.toHexString(function)+": "+e);
				}
				// Skips the unread rest of the record; e.g. a record of 5 words is 10 bytes, and
				// after its 6 header bytes with nothing else read, 4 bytes are skipped.
				for (int rest=size*2-(start-in.length);rest>0&&!in.eof;rest--)
					in.readByte();
				// A record cut short by the end of stream is dropped instead of being added half
				// read.
				if (in.eof) break;
				if (cmd!=null) file.addCommand(cmd);
				if (list) file.addList(line.toString());
				// Throttles progress reports to one per interval milliseconds.
				if (System.currentTimeMillis()-lasttime>=interval) {
					file.hasLoaded(-in.length,filesize);
					lasttime=System.currentTimeMillis();
				}
			}
			// Reached only through a break at end of stream.
			error("Unexpected end of file");
		} catch (IOException e) {
			error("Read error: "+e);
		}
		return false;
	}
	
	// Parameter readers; each value read is added to the list line.
	private int shortParam() throws IOException {
		// Signed 16-bit value, used for coordinates and sizes.
		int v=in.readShortInt();
		line.append(' ').append(v);
		return v;
	}
	
	private int wordParam() throws IOException {
		// Unsigned 16-bit value, used for counts, modes and object slot numbers.
		int v=in.readWord();
		line.append(' ').append(v);
		return v;
	}
	
	private int dwordParam() throws IOException {
		// Listed in hex, since it holds colours and raster operation codes.
		int v=in.readInt();
		line.append(" 0x").append(Integer.toHexString(v));
		return v;
	}
	
	// COLORREF 0x00BBGGRR
	private Color color() throws IOException {
		int c=dwordParam();
		// Low byte red, then green, then blue; the top byte is ignored, e.g. 0x0000FF00 gives pure
		// green.
		return new Color(c&0xFF,(c>>8)&0xFF,(c>>16)&0xFF);
	}
	
	private String text(int count) throws IOException {
		// Reads exactly count bytes, so the stream stays in step even when the text ends early at
		// a NUL.
		byte[] b=new byte[count];
		for (int i=0;i<count;i++) b[i]=(byte) in.readByte();
		String t=new String(b,"windows-1252");
		// Text after the first NUL is dropped.
		if (t.indexOf(0)>=0) t=t.substring(0,t.indexOf(0));
		line.append(" \"").append(t).append('"');
		return t;
	}
	
	private Polygon points(int count) throws IOException {
		Polygon p=new Polygon();
		// Java evaluates arguments left to right, so each point is read x first, unlike the single
		// coordinates of other records.
		for (int i=0;i<count;i++) p.addPoint(shortParam(),shortParam());
		return p;
	}
	
	private GDI2Arc arc(int type) throws IOException {
		// Arc, Pie and Chord hold the end point, the start point and the bounds, each in reverse
		// order.
		int ye=shortParam(),xe=shortParam(),ys=shortParam(),xs=shortParam(),b=shortParam(),r=shortParam(),t=shortParam(),l=shortParam();
		GDI2Arc arc=new GDI2Arc(l,t,r,b,xs,ys,xe,ye);
		arc.type=type;
		return arc;
	}
	
	private GDI2Bitmap bitmap() throws IOException {
		GDI2Bitmap bitmap=new GDI2Bitmap(in);
		// The exception reaches readBody's catch, so an unsupported bitmap loses only its own
		// record.
		if (!bitmap.isLoaded()) throw new IOException("Bitmap format not supported");
		return bitmap;
	}
	
	/**
	 * Parameters are stored in reverse order: y before x, bottom/right before top/left.
	 */
	protected GDI2Command readRecord(int function,int size) throws IOException {
		int x,y,b,r,t,l;
		switch (function) {
			case 0x0201: line.append("SetBkColor"); return new GDI2SetBKColor(color());
			case 0x0209: line.append("SetTextColor"); return new GDI2SetTextColor(color());
			case 0x0102: line.append("SetBkMode"); return new GDI2SetBKMode(wordParam());
			case 0x0103: line.append("SetMapMode"); return new GDI2SetMapMode(wordParam());
			case 0x0104: line.append("SetROP2"); return new GDI2SetROP2(wordParam());
			case 0x0106: line.append("SetPolyFillMode"); return new GDI2SetPolyFillMode(wordParam());
			case 0x012E: line.append("SetTextAlign"); return new GDI2SetTextAlign(wordParam());
			case 0x020B: line.append("SetWindowOrg"); y=shortParam(); x=shortParam(); return new GDI2SetWindowOrg(x,y);
			case 0x020C: line.append("SetWindowExt"); y=shortParam(); x=shortParam(); return new GDI2SetWindowExt(x,y);
			case 0x020D: line.append("SetViewportOrg"); y=shortParam(); x=shortParam(); return new GDI2SetViewportOrg(x,y);
			case 0x020E: line.append("SetViewportExt"); y=shortParam(); x=shortParam(); return new GDI2SetViewportExt(x,y);
			case 0x020F: line.append("OffsetWindowOrg"); y=shortParam(); x=shortParam(); return new GDI2OffsetWindowOrg(x,y);
			case 0x0211: line.append("OffsetViewportOrg"); y=shortParam(); x=shortParam(); return new GDI2OffsetViewportOrg(x,y);
			// y denominator, y numerator, x denominator, x numerator
			case 0x0410: line.append("ScaleWindowExt"); b=shortParam(); t=shortParam(); r=shortParam(); l=shortParam(); return new GDI2ScaleWindowExt(l,r,t,b);
			case 0x0412: line.append("ScaleViewportExt"); b=shortParam(); t=shortParam(); r=shortParam(); l=shortParam(); return new GDI2ScaleViewportExt(l,r,t,b);
			case 0x0214: line.append("MoveTo"); y=shortParam(); x=shortParam(); return new GDI2MoveTo(x,y);
			case 0x0213: line.append("LineTo"); y=shortParam(); x=shortParam(); return new GDI2LineTo(x,y);
			// The list line shows the values in file order, e.g. "Rectangle 100 100 0 0" for left
			// 0, top 0, right 100, bottom 100.
			case 0x041B: line.append("Rectangle"); b=shortParam(); r=shortParam(); t=shortParam(); l=shortParam(); return new GDI2Rectangle(l,t,r,b);
			// The corner ellipse height and width come first, then the box reversed.
			case 0x061C: line.append("RoundRect"); y=shortParam(); x=shortParam(); b=shortParam(); r=shortParam(); t=shortParam(); l=shortParam(); return new GDI2RoundRect(l,t,r,b,x,y);
			case 0x0324: line.append("Polygon"); return new GDI2Polygon(points(wordParam()));
			case 0x0325: line.append("Polyline"); return new GDI2Polyline(points(wordParam()));
			case 0x0538: {
				line.append("PolyPolygon");
				// Layout: polygon count, then every point count, then all points in one run, so
				// all counts are read before any point.
				Polygon[] polygons=new Polygon[wordParam()];
				int[] counts=new int[polygons.length];
				for (int i=0;i<counts.length;i++) counts[i]=wordParam();
				for (int i=0;i<counts.length;i++) polygons[i]=points(counts[i]);
				return new GDI2PolyPolygon(polygons);
			}
			case 0x061D: {
				line.append("PatBlt");
				// Raster operation dword, then height, width, y and x.
				int rop=dwordParam(),h=shortParam(),wd=shortParam();
				y=shortParam(); x=shortParam();
				return new GDI2PatBlt(x,y,wd,h,rop);
			}
			case 0x0817: line.append("Arc"); return arc(Arc2D.OPEN);
			case 0x081A: line.append("Pie"); return arc(Arc2D.PIE);
			case 0x0830: line.append("Chord"); return arc(Arc2D.CHORD);
			case 0x0418: {
				line.append("Ellipse");
				b=shortParam(); r=shortParam(); t=shortParam(); l=shortParam();
				// same start and end point: a full circle
				GDI2Arc arc=new GDI2Arc(l,t,r,b,r,t,r,t);
				arc.type=Arc2D.CHORD;
				return arc;
			}
			case 0x0521: {
				line.append("TextOut");
				int count=wordParam();
				String text=text(count);
				// Records are whole words, so an odd-length string is followed by one pad byte
				// before the position.
				if (count%2!=0) in.readByte();
				y=shortParam(); x=shortParam();
				return new GDI2TextOut(x,y,text);
			}
			case 0x0A32: {
				line.append("ExtTextOut");
				y=shortParam(); x=shortParam();
				int count=wordParam(),options=wordParam();
				l=t=r=b=0;
				// The rectangle is present only when one of these options is set, and it is stored
				// left, top, right, bottom, not reversed; anything after the text is left for
				// readBody to skip.
				if ((options&(GDI2State.ETO_OPAQUE|GDI2State.ETO_CLIPPED))!=0) {
					l=shortParam(); t=shortParam(); r=shortParam(); b=shortParam();
				}
				return new GDI2ExtTextOut(x,y,text(count),options,l,t,r,b);
			}
			case 0x001E: line.append("SaveDC"); return new GDI2SaveDC();
			case 0x0127: line.append("RestoreDC"); return new GDI2RestoreDC(shortParam());
			case 0x0415: line.append("ExcludeClipRect"); b=shortParam(); r=shortParam(); t=shortParam(); l=shortParam(); return new GDI2ExcludeClipRect(l,t,r,b);
			case 0x0220: line.append("OffsetClipRgn"); y=shortParam(); x=shortParam(); return new GDI2OffsetClipRgn(x,y);
			case 0x012C: line.append("SelectClipRegion"); return new GDI2SelectClipRgn(wordParam());
			case 0x012D: line.append("SelectObject"); return new GDI2SelectObject(wordParam());
			case 0x01F0: line.append("DeleteObject"); return new GDI2DeleteObject(wordParam());
			case 0x02FA: {
				line.append("CreatePenIndirect");
				int style=wordParam(),width=shortParam();
				shortParam();	// y of the width point, unused
				// Only the low four bits of the style are kept, and the width is the x of the
				// width point.
				return new GDI2CreateObject(new GDI2Pen(style&0x0F,width,color()));
			}
			case 0x02FC: {
				line.append("CreateBrushIndirect");
				int style=wordParam();
				Color color=color();
				int hatch=wordParam();
				// Hatch is read for every style but used only by hatched brushes; a null style
				// makes an empty brush and any other a solid one.
				switch (style) {
					case GDI2Brush.BS_NULL: return new GDI2CreateObject(new GDI2Brush());
					case GDI2Brush.BS_HATCHED: return new GDI2CreateObject(new GDI2Brush(hatch,color));
					default: return new GDI2CreateObject(new GDI2Brush(color));
				}
			}
			case 0x02FB: {
				line.append("CreateFontIndirect");
				int height=shortParam();
				shortParam();	// width
				int escapement=shortParam();
				shortParam();	// orientation
				int weight=shortParam();
				int italic=in.readByte(),underline=in.readByte(),strikeout=in.readByte();
				in.readByte();	// charset
				in.readByte();	// output precision
				in.readByte();	// clip precision
				in.readByte();	// quality
				int pitchandfamily=in.readByte();
				// The face name takes what the record has left: size*2 minus 6 header bytes minus
				// 18 font bytes, kept within 0..32; e.g. 28 words give 56-6-18 = 32 bytes.
				String face=text(Math.max(0,Math.min(32,size*2-6-18)));
				return new GDI2CreateObject(new GDI2Font(height,escapement,weight,italic!=0,
						underline!=0,strikeout!=0,(byte) pitchandfamily,face));
			}
			case 0x0142:
				line.append("DIBCreatePatternBrush");
				wordParam(); wordParam();	// style, colour usage
				return new GDI2CreateObject(new GDI2Brush(bitmap()));
			// Objects that are never drawn still fill a slot, so later slot numbers stay in step
			// with the file.
			case 0x00F7: line.append("CreatePalette"); return new GDI2CreateObject(new GDI2Object());
			case 0x06FF: line.append("CreateRegion"); return new GDI2CreateObject(new GDI2Object());
			case 0x01F9: line.append("CreatePatternBrush"); return new GDI2CreateObject(new GDI2Object());
			case 0x0940:
			case 0x0B41:
			case 0x0F43: {
				line.append(function==0x0940?"DIBBitBlt":function==0x0B41?"DIBStretchBlt":"StretchDIB");
				// Shared layout: rop, colour usage for StretchDIB only, source size except for
				// DIBBitBlt, source origin, then destination.
				int rop=dwordParam(),sh=0,sw=0;
				if (function==0x0F43) wordParam();	// colour usage
				if (function!=0x0940) { sh=shortParam(); sw=shortParam(); }
				int sy=shortParam(),sx=shortParam();
				// a blit record without bitmap holds one more reserved word
				boolean nobitmap=function!=0x0F43&&size==(function>>8)+3;
				if (nobitmap) wordParam();
				int h=shortParam(),wd=shortParam();
				y=shortParam(); x=shortParam();
				// Without a bitmap the blit becomes a pattern fill of the same destination.
				if (nobitmap) return new GDI2PatBlt(x,y,wd,h,rop);
				if (function==0x0940) return new GDI2StretchBlt(sx,sy,x,y,wd,h,rop,bitmap());
				return new GDI2StretchBlt(sx,sy,sw,sh,x,y,wd,h,rop,bitmap());
			}
			case 0x0626: {
				line.append("Escape");
				int escape=wordParam(),count=wordParam();
				// Only comment escapes are used, and only with info on; the rest of the record is
				// skipped by readBody.
				if (escape==GDI2State.MFCOMMENT && info) file.addInfo("Comment: "+text(count));
				return null;
			}
			default:
				// Listed and reported, but it yields no command; readBody skips its parameters.
				line.append("Unknown 0x").append(Integer.toHexString(function));
				error("Record 0x"+Integer.toHexString(function)+" not supported");
				return null;
		}
	}
}
