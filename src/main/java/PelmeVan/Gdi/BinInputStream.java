package PelmeVan.Gdi;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinInputStream extends BufferedInputStream {

	/** true, if the stream has reached the end   **/	
	public boolean eof=false;
	/**
	 * Counts consumed bytes downward, one per byte read; callers reset it to zero and negate it to
	 * get the bytes read.
	 */
	public int length=0;
	public boolean littleEndian=true;
	
	/** Constructor      **/
	public BinInputStream(InputStream i) {
		super(i);
	}

	/**
	 * Reads one byte from the stream.
	 **/
	public int readByte() throws IOException {
		int c=read();
		if (c==-1) eof=true;
		else length--;
		return c;
	}

	/**
	 * Reads one word (16 bit) from the stream.
	 * The byte order depends on littleEndian.
	 **/
	public int readWord() throws IOException {
		int c1=read();
		// End of stream returns -1 and sets eof rather than throwing; a byte read before the
		// failure still counts in length.
		if (c1==-1) {
			eof=true;
			return -1;
		}
		length--;
		int c2=read();
		if (c2==-1) {
			eof=true;
			return -1;
		}
		length--;
			
		// Little endian example: bytes 0x34, 0x12 give 0x1234.
		if (littleEndian)
			return c1+c2*256;
		else
			return c2+c1*256;
	}
	
	/**
	 * Reads a signed word from the stream,
	 * that is to say a value from
	 * -32768 to 32767.
	 **/
	public int readShortInt() throws IOException {
		int i=readWord();
		// On end of stream -1 is passed through unchanged, so callers must check eof to tell it
		// from a real -1.
		if (eof) return i;
		// Example: 65535 becomes -1, 32768 becomes -32768.
		if (i>32767) i-=65536; 
		return i	;
	}

	/**
	 * Reads a double word (32 bit) from the stream.
	 * The byte order depends on littleEndian.
	 **/
	public int readInt() throws IOException {
		long c1=read();
		if (c1==-1) {
			eof=true;
			// End of stream yields Integer.MAX_VALUE, not -1; check eof to tell it from real data.
			return Integer.MAX_VALUE;
		}
		length--;
		long c2=read();
		if (c2==-1) {
			eof=true;
			return Integer.MAX_VALUE;
		}
		length--;
		long c3=read();
		if (c3==-1) {
			eof=true;
			return Integer.MAX_VALUE;
		}
		length--;
		long c4=read();
		if (c4==-1) {
			eof=true;
			return Integer.MAX_VALUE;
		}
		length--;
		
		// Bytes are held in longs and cast at the end, so values of 0x80000000 and above wrap to
		// negative ints.
		if (littleEndian)
			return (int)(c4*256*256*256+c3*256*256+c2*256+c1);
		else
			return (int)(c4+256*(c3+256*(c2+c1*256)));
	}
}
