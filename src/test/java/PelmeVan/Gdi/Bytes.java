package PelmeVan.Gdi;

import java.io.ByteArrayOutputStream;

/**
 * Little-endian byte builder for the metafiles and bitmaps the tests make.
 */
public class Bytes {
	private ByteArrayOutputStream out=new ByteArrayOutputStream();

	public Bytes b(int... v) {
		for (int x:v) out.write(x);
		return this;
	}

	public Bytes w(int... v) {
		for (int x:v) b(x&0xFF,(x>>8)&0xFF);
		return this;
	}

	public Bytes d(int... v) {
		// The high word is shifted unsigned; w masks each word anyway.
		for (int x:v) w(x&0xFFFF,x>>>16);
		return this;
	}

	public Bytes add(Bytes... parts) {
		for (Bytes p:parts) out.writeBytes(p.get());
		return this;
	}

	public byte[] get() {
		return out.toByteArray();
	}

	/** A metafile record: its parameter words as they stand in the file, then any raw bytes. */
	public static Bytes rec(int function,Bytes raw,int... words) {
		Bytes params=new Bytes().w(words).add(raw);
		// The size in words counts 3 header words, so rec(0x0214,450,100) gives 5. Raw bytes must
		// be even in number.
		return new Bytes().d(3+params.get().length/2).w(function).add(params);
	}

	public static Bytes rec(int function,int... words) {
		return rec(function,new Bytes(),words);
	}

	/** A metafile with an optional placeable box (left, top, right, bottom, units per inch). */
	public static byte[] wmf(int[] box,int objects,Bytes... records) {
		Bytes body=new Bytes().add(records).add(rec(0));
		Bytes f=new Bytes();
		if (box!=null) f.d(0x9AC6CDD7).w(0,box[0],box[1],box[2],box[3],box[4]).d(0).w(0);
		// This writes type 1 and a header size of 9 words; the file size adds those 9 words to the
		// body.
		return f.w(1,9,0x300).d(9+body.get().length/2).w(objects).d(0).w(0).add(body).get();
	}

	/** Info header and colour table of a DIB; the pixel data follows. */
	public static Bytes dib(int width,int height,int bits,int compression,int... palette) {
		// This is a 40-byte info header with one plane, and its colours-used field is the palette
		// length.
		return new Bytes().d(40,width,height).w(1,bits).d(compression,0,0,0,palette.length,0).d(palette);
	}

	/** A bitmap file around a DIB with its pixel data. */
	public static byte[] bmp(Bytes dib,int... data) {
		int offset=14+dib.get().length;
		// 0x4D42 written little-endian gives the bytes "BM". Pixel data starts after the 14-byte
		// file header and the DIB.
		return new Bytes().w(0x4D42).d(offset+data.length,0,offset).add(dib).b(data).get();
	}
}
