/*
 * Draws a string at a logical point using the state's current font, alignment, colors and
 * background mode. Metrics are read after the font is selected on g2, and alignment becomes x and
 * y offsets from the baseline point. Then the text is drawn either directly or, for a rotated
 * font, at the origin of a temporary rotated transform, with the same background box, underline
 * and strike-out in both cases.
 */
package PelmeVan.Gdi;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class GDI2TextOut extends GDI2Command
{
	int x;
	int y;
	String text;

	public GDI2TextOut(int x,int y,String text)
	{
		this.x=x;
		this.y=y;
		this.text=text;
	}

	@Override
	public void paint(Graphics2D g2,GDI2State state)
	{
		int xoffset=0;
		int yoffset=0;

		GDI2Font textfont=state.getCurrentFont();
		textfont.selectObject(g2,state);

		FontMetrics fm=g2.getFontMetrics();
		int textwidth=fm.stringWidth(text);
		int textheight=fm.getHeight();
		int textdepth=fm.getDescent();
		int textascent=fm.getAscent();

		// The low three bits hold horizontal alignment plus TA_UPDATECP, and the remaining bits
		// hold vertical alignment.
		int halign=state.getTextAlign()&0x07;
		int valign=state.getTextAlign()&0xF8;

		// update current position
		if ((halign&GDI2State.TA_UPDATECP)!=0)
		{
			state.moveTo(x,y);
			halign-=GDI2State.TA_UPDATECP;
		}

		switch (halign)
		{
			case GDI2State.TA_LEFT:
				break;
			case GDI2State.TA_RIGHT:
				// Right alignment puts the string's end at x: a 60 pixel wide string gets xoffset
				// -60, and centering gives -30.
				xoffset=-textwidth;
				break;
			case GDI2State.TA_CENTER:
				xoffset=-textwidth/2;
				break;
		}

		switch (valign)
		{
			// Java draws at the baseline, so top alignment moves down by the ascent. Any valign
			// other than TA_TOP or TA_BOTTOM stays on the baseline.
			case GDI2State.TA_TOP:
				yoffset=textascent;
				break;
			case GDI2State.TA_BOTTOM:
				yoffset=-textdepth;
				break;
		}

		if (textfont.getRotationAngle()==0)
		{
			// opaque background
			if (state.getBKMode()==GDI2State.OPAQUE)
			{
				g2.setColor(state.getBKColor());
				// The box starts one ascent above the baseline and spans the full font height,
				// covering ascenders and descenders.
				g2.fillRect(state.getX(x)+xoffset,state.getY(y)+yoffset-textascent,
						textwidth,textheight);
			}

			g2.setColor(state.getTextColor());
			g2.drawString(text,state.getX(x)+xoffset,state.getY(y)+yoffset);

			if (textfont.isUnderline()||textfont.isStrikeOut())
			{
				// abs keeps the stroke width positive when the state's mapping yields a negative
				// height.
				g2.setStroke(new BasicStroke(Math.abs(state.getHeight(textfont.getLineWidth()))));

				// The underline sits half the descent below the baseline and the strike-out a
				// third of the ascent above it.
				if (textfont.isUnderline()) g2.drawLine(state.getX(x)+xoffset,state.getY(y)+yoffset+
						textdepth/2,state.getX(x)+xoffset+textwidth,
						state.getY(y)+yoffset+textdepth/2);
				if (textfont.isStrikeOut()) g2.drawLine(state.getX(x)+xoffset,state.getY(y)+yoffset-
						textascent/3,state.getX(x)+xoffset+textwidth,
						state.getY(y)+yoffset-textascent/3);
			}
		}
		else
		{
			AffineTransform oldtrans=g2.getTransform();
			AffineTransform at=new AffineTransform();
			at.translate(state.getX(x),state.getY(y));
			at.rotate(textfont.getRotationAngle());
			at.translate(xoffset,yoffset);
			// Pre-concatenating applies g2's existing transform after the rotation, so earlier
			// scaling or translation still holds until the old transform is restored.
			at.preConcatenate(oldtrans);
			g2.setTransform(at);

			// opaque background
			if (state.getBKMode()==GDI2State.OPAQUE)
			{
				g2.setColor(state.getBKColor());
				g2.fillRect(0,-textascent,textwidth,textheight);
			}

			g2.setColor(state.getTextColor());
			g2.drawString(text,0,0);

			if (textfont.isUnderline()||textfont.isStrikeOut())
			{
				g2.setStroke(new BasicStroke(Math.abs(state.getHeight(textfont.getLineWidth()))));

				if (textfont.isUnderline()) g2.drawLine(0,textdepth/2,textwidth,textdepth/2);
				if (textfont.isStrikeOut()) g2.drawLine(0,-textascent/3,textwidth,-textascent/3);
			}

			g2.setTransform(oldtrans);
		}
	}
}
