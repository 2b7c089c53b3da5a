/*
 * Drives WMF2Panel's view menu, toolbar and progress bar, WMF2Canvas painting and WMF2Frame's menu
 * bar through Swing. Menu items and toolbar buttons are found by their texts from the WMF2Panel
 * resource bundle, so the tests follow the bundle's wording. loaded takes the progress bar turning
 * disabled as the end of loading.
 */
package PelmeVan;

import static PelmeVan.Gdi.Bytes.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WMF2PanelTest {
	WMF2Panel panel=new WMF2Panel();
	ResourceBundle texts=ResourceBundle.getBundle("WMF2Panel");
	JMenu view=new JMenu();
	{
		// Runs for each test instance, as JUnit makes one per test, filling the menu that item
		// searches.
		panel.setupViewMenu(view);
	}

	AbstractButton item(String key) {
		for (Component c:view.getMenuComponents())
			if (c instanceof JMenuItem && texts.getString(key).equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		// Fails the test with the key when no item has that text.
		throw new AssertionError(key);
	}

	/** The toolbar's toggle button that shows the tooltip of the given text. */
	AbstractButton button(String key) {
		for (Component c:panel.toolbar.getComponents())
			if (c instanceof AbstractButton && texts.getString(key).equals(((AbstractButton) c).getToolTipText()))
				return (AbstractButton) c;
		throw new AssertionError(key);
	}

	@Test
	public void stepsThroughZoomFactors() {
		JComboBox combo=null;
		for (Component c:panel.toolbar.getComponents()) if (c instanceof JComboBox) combo=(JComboBox) c;
		assertEquals("100%",combo.getSelectedItem());
		// Zoom starts at 100%; zoomIn steps to 150%, and index 0 is 25%.
		panel.zoomIn();
		assertEquals(1.5,panel.getWMFZoom(),0);
		assertEquals("150%",combo.getSelectedItem());
		combo.setSelectedIndex(0);
		assertEquals(0.25,panel.getWMFZoom(),0);
		// At the lowest factor zoom out is disabled, and zoomOut keeps index 0.
		assertFalse(item("zoomout").isEnabled());
		assertTrue(item("zoomin").isEnabled());
		panel.zoomOut();
		assertEquals(0,panel.getSelectedZoomIndex());
		// setZooms replaces the list and selects index 1, the highest, so zoom in is disabled.
		panel.setZooms(new double[] {1,2},1);
		assertEquals(2,combo.getItemCount());
		assertEquals(2.0,panel.getWMFZoom(),0);
		assertFalse(item("zoomin").isEnabled());
		item("zoomout").doClick();
		assertEquals(1.0,panel.getWMFZoom(),0);
	}

	@Test
	public void switchesZoomModeAndIsotropy() {
		// Menu items and toolbar buttons drive the same setting and show it both ways.
		item("graphics2dzoom").doClick();
		assertEquals(WMF2Component.GRAPHICS2D_ZOOM,panel.getWMFZoomMode());
		item("gdizoom").doClick();
		assertEquals(WMF2Component.GDI_ZOOM,panel.getWMFZoomMode());
		button("isotropic").doClick();
		assertTrue(panel.isWMFIsotropicMode());
		assertTrue(item("isotropic").isSelected());
		item("isotropic").doClick();
		assertFalse(panel.isWMFIsotropicMode());
		assertFalse(button("isotropic").isSelected());
	}

	@Test
	public void switchesSizeModes() {
		button("winsize").doClick();
		assertEquals(WMF2Component.WMF_WINDOW_SIZE,panel.getWMFSizeMode());
		assertTrue(item("winsize").isSelected());
		item("usersize").doClick();
		assertEquals(WMF2Component.WMF_USER_SIZE,panel.getWMFSizeMode());
		assertTrue(button("usersize").isSelected());
		// The user size is scaled by the zoom: 200x100 at 150% prefers 300x150.
		panel.setWMFUserSize(new Dimension(200,100));
		panel.zoomIn();
		WMF2Canvas canvas=((WMF2ScrollPane) panel.getWMF2Component()).getWMF2Canvas();
		assertEquals(new Dimension(300,150),canvas.getPreferredSize());
		button("orgsize").doClick();
		assertEquals(WMF2Component.WMF_ORG_SIZE,panel.getWMFSizeMode());
	}

	@Test
	public void showsAndHidesBars() {
		assertSame(panel,panel.toolbar.getParent());
		// Each item takes its bar off the panel and, clicked again, puts it back.
		item("toolbar").doClick();
		assertNull(panel.toolbar.getParent());
		item("progressbar").doClick();
		assertNull(panel.progressbar.getParent());
		item("progressbar").doClick();
		assertSame(panel,panel.progressbar.getParent());
	}

	String loaded(byte[] file) throws InterruptedException {
		panel.loadWMF(new ByteArrayInputStream(file));
		// Polls for up to about 5 seconds while the bar stays enabled; its text then tells success
		// or error.
		for (int i=0;i<500&&panel.progressbar.isEnabled();i++)
			Thread.sleep(10);
		return panel.progressbar.getString();
	}

	@Test
	public void reportsTheEndOfLoading() throws Exception {
		// A file whose only record is SaveDC loads fine, while plain text gives the error text.
		assertEquals(texts.getString("loadsuccess"),loaded(wmf(null,0,rec(0x001E))));
		assertEquals(texts.getString("loaderror"),loaded("no metafile".getBytes()));
	}

	@Test(timeout=10000)
	public void drawsWhenLaidOutThroughSetBounds() throws Exception {
		WMF2Canvas canvas=new WMF2Canvas();
		// Window 100x100 filled by a red rectangle; setBounds alone, with no layout, gives the
		// canvas its size.
		canvas.loadWMF(new ByteArrayInputStream(wmf(null,1,rec(0x020C,100,100),
				rec(0x02FC,0,0x00FF,0,0),rec(0x012D,0),rec(0x041B,100,100,0,0))));
		canvas.setBounds(0,0,50,50);
		BufferedImage img=new BufferedImage(50,50,BufferedImage.TYPE_INT_RGB);
		// Loading runs on its own thread, so painting on the event thread repeats until the centre
		// turns red; the 10-second timeout ends a run that never gets there.
		while ((img.getRGB(25,25)&0xFFFFFF)!=0xFF0000) {
			SwingUtilities.invokeAndWait(() -> canvas.paint(img.createGraphics()));
			Thread.sleep(10);
		}
	}

	@Test
	public void framesThePanelWithItsMenus() {
		ResourceBundle frametexts=ResourceBundle.getBundle("WMF2Frame");
		JMenuBar bar=new WMF2Frame("t").getJMenuBar();
		// The view menu comes first and begins with the toolbar item.
		assertEquals(frametexts.getString("view"),bar.getMenu(0).getText());
		assertEquals(texts.getString("toolbar"),bar.getMenu(0).getItem(0).getText());
		JMenu diag=bar.getMenu(1);
		assertEquals(frametexts.getString("diagnostics"),diag.getText());
		// Diagnostics holds exactly info, command list and errors, in that order.
		assertEquals(3,diag.getItemCount());
		assertEquals(frametexts.getString("wmfinfo"),diag.getItem(0).getText());
		assertEquals(frametexts.getString("commandlist"),diag.getItem(1).getText());
		assertEquals(frametexts.getString("errors"),diag.getItem(2).getText());
	}
}
