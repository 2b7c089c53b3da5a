package PelmeVan.Gdi;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;

/**
 * A logical font of the metafile. Height and line width are logical units, mapped through the
 * state when the font is selected.
 */
public class GDI2Font extends GDI2Object {
	int height;
	int escapement;
	int weight;
	boolean italic;
	boolean underline;
	boolean strikeout;
	byte pitchandfamily;
	String facename;
	
	private String family;
	
	public GDI2Font(int height,int escapement,int weight,boolean italic,boolean underline,
			boolean strikeout,byte pitchandfamily,String facename) {
		this.height=height;
		this.escapement=escapement;
		this.weight=weight;
		this.italic=italic;
		this.underline=underline;
		this.strikeout=strikeout;
		this.pitchandfamily=pitchandfamily;
		this.facename=facename;
	}
	
	public void selectObject(Graphics2D g,GDI2State gdi) {
		// A Java Font style has only plain and bold, so weight 600 and above draws bold and
		// anything lighter draws plain.
		int style=(weight>=600?Font.BOLD:Font.PLAIN)|(italic?Font.ITALIC:Font.PLAIN);
		// GDI heights may be negative (character height instead of cell height).
		g.setFont(new Font(getFamily(),style,Math.abs(gdi.getHeight(height))));
		gdi.setCurrentFont(this);
	}
	
	/**
	 * The face name where such a family is installed, else the logical family of the pitch and
	 * family byte. Looked up once.
	 */
	protected String getFamily() {
		if (family==null) {
			if (Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()).contains(facename))
				family=facename;
			else switch (pitchandfamily&0xF0) {
				// Only the high nibble, the family, is compared; the low bits hold the pitch and
				// do not change the choice.
				case 0x10: family=Font.SERIF; break;		// roman
				case 0x30: family=Font.MONOSPACED; break;	// modern
				default: family=Font.SANS_SERIF; break;		// swiss and the rest
			}
		}
		return family;
	}
	
	/**
	 * Escapement is in tenths of a degree counter-clockwise; device y grows downward, so the
	 * angle for AffineTransform.rotate is negative.
	 */
	public double getRotationAngle() {
		return -Math.toRadians(escapement/10.0);
	}
	
	public boolean isUnderline() {
		return underline;
	}
	
	public boolean isStrikeOut() {
		return strikeout;
	}
	
	/**
	 * Width of underline and strike-out in logical units.
	 */
	public int getLineWidth() {
		// The line is a twelfth of the font height and never below 1: height -40 gives 3, and
		// height 20 gives 1.
		return Math.max(1,Math.abs(height)/12);
	}
}
