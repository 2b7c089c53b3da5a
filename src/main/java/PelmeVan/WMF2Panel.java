/*
 * Builds a panel that shows a WMF2ScrollPane in its center, with an optional toolbar above and an
 * optional progress bar below, and supplies matching view menu items for a host JMenu. Each setter
 * passes the value to the scroll pane and then reads it back to select the toolbar buttons and
 * menu items, so both sets of controls show the component's actual state rather than the requested
 * one. The panel is the ActionListener for the combo box, the toggles, the menu items and the
 * current WMF2Object, and actionPerformed routes each event by its source. The constructor's call
 * order matters because building the toolbar reads the menu items' icons and the shared actions.
 */
package PelmeVan;

import PelmeVan.Gdi.WMF2Object;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class WMF2Panel extends JPanel implements WMF2Component, ActionListener
{
	private Locale locale;
	/**
	 * Supplies every label and message. The constructor loads the WMF2Panel bundle for the given
	 * locale, and ResourceBundle throws if that bundle or a requested key is missing.
	 */
	private ResourceBundle resource;

	private WMF2ScrollPane wmfpane;

	/**
	 * Zoom factors offered in the combo box, and zoomindex points into this array. With the
	 * default array, index 3 selects 1.0, which is shown as 100%.
	 */
	private double[] zoom = {0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0};
	private int zoomindex = 3;

	/**
	 * The toolbar and progress bar are created once and kept while detached. withtoolbar and
	 * withprogressbar record whether each is currently in its BorderLayout slot.
	 */
	JToolBar     toolbar;
	private boolean   withtoolbar;
	JProgressBar progressbar;
	private boolean   withprogressbar;

	private JComboBox combobox;
	private Action    zoomin, zoomout, usersizedialog;

	private JButton       zoominbutton, zoomoutbutton;
	private JButton       usersizedialogbutton;
	private JToggleButton isotropicbutton;
	private JToggleButton orgsizebutton, winsizebutton, usersizebutton;

	/**
	 * mZoomInItem, mZoomOutItem and mUserSizeDialogItem stay null until setupViewMenu runs; the
	 * other items exist from construction.
	 */
	private JMenuItem         mZoomInItem, mZoomOutItem, mUserSizeDialogItem, mColorDialogItem;
	private JRadioButtonMenuItem mOrgSizeItem, mWinSizeItem, mUserSizeItem;
	private JRadioButtonMenuItem mGDIZoomItem, mGraphics2DZoomItem;
	private JCheckBoxMenuItem    mIsotropicItem;
	private JCheckBoxMenuItem    mToolBarItem, mProgressBarItem;

	public WMF2Panel()
	{
		this(true, true);
	}

	public WMF2Panel(boolean showtoolbar, boolean showprogressbar)
	{
		this(showtoolbar, showprogressbar, Locale.getDefault());
	}

	public WMF2Panel(boolean showtoolbar, boolean showprogressbar, Locale locale)
	{
		this.locale = locale;
		this.resource = ResourceBundle.getBundle("WMF2Panel", locale);

		// Set up wmf, toolbar, progressbar

		createWMF2Component();
		setLayout(new BorderLayout());
		add(wmfpane, BorderLayout.CENTER);

		// The actions and menu items must exist before createJToolBar runs, because it builds its
		// buttons from the actions and takes its toggle icons and tooltips from the menu items.
		createActions();
		createViewMenuItems();

		toolbar = createJToolBar();

		// The empty string keeps the bar blank until resetProgressBar clears it at the start of a
		// load.
		progressbar = new JProgressBar();
		progressbar.setStringPainted(true);
		progressbar.setString("");

		// addToolBar and addProgressBar also tick mToolBarItem and mProgressBarItem, so they must
		// run after createViewMenuItems.
		if (showtoolbar)
		{
			addToolBar();
		}
		if (showprogressbar)
		{
			addProgressBar();
		}
	}

	/**
	 * Attaches the toolbar only once; calling again while it is shown does nothing. revalidate
	 * lets the BorderLayout make room, and the check box is ticked so the menu stays correct when
	 * the call comes from code rather than from the menu.
	 */
	public void addToolBar()
	{
		if (!withtoolbar)
		{
			add(toolbar, BorderLayout.NORTH);
			withtoolbar = true;
			revalidate();
			mToolBarItem.setState(true);
		}
	}

	/**
	 * Detaches the toolbar only while it is attached, then unticks the menu check box.
	 */
	public void removeToolBar()
	{
		if (withtoolbar)
		{
			remove(toolbar);
			withtoolbar = false;
			revalidate();
			mToolBarItem.setState(false);
		}
	}

	/**
	 * Uses the same pattern as addToolBar, for the SOUTH slot.
	 */
	public void addProgressBar()
	{
		if (!withprogressbar)
		{
			add(progressbar, BorderLayout.SOUTH);
			withprogressbar = true;
			revalidate();
			mProgressBarItem.setState(true);
		}
	}

	public void removeProgressBar()
	{
		if (withprogressbar)
		{
			remove(progressbar);
			withprogressbar = false;
			revalidate();
			mProgressBarItem.setState(false);
		}
	}

	/**
	 * Setting the string to null makes the bar paint its own percentage again instead of the
	 * previous result text. When the bar is not attached nothing is reset, so it keeps its last
	 * value and text.
	 */
	public void resetProgressBar()
	{
		if (withprogressbar)
		{
			progressbar.setString(null);
			progressbar.setValue(0);
			progressbar.setEnabled(true);
		}
	}

	/**
	 * Protected so a subclass can supply a different scroll pane. It must assign wmfpane, because
	 * the constructor adds that field immediately afterwards.
	 */
	protected void createWMF2Component()
	{
		wmfpane = new WMF2ScrollPane();
	}

	/**
	 * Each action backs both a toolbar button and a menu item, so when selectZoomIndex disables
	 * zoomin or zoomout, both controls grey out. The icon paths resolve against the package of the
	 * runtime class, so a subclass in another package needs the images beside it.
	 */
	protected void createActions()
	{
		zoomin = new AbstractAction(resource.getString("zoomin"),
				new ImageIcon(WMF2Panel.this.getClass().getResource("images/zoomin.gif")))
		{
			public void actionPerformed(ActionEvent e)
			{
				zoomIn();
			}
		};

		zoomout = new AbstractAction(resource.getString("zoomout"),
				new ImageIcon(WMF2Panel.this.getClass().getResource("images/zoomout.gif")))
		{
			public void actionPerformed(ActionEvent e)
			{
				zoomOut();
			}
		};

		usersizedialog = new AbstractAction(resource.getString("usersizedialog") + "...",
				new ImageIcon(WMF2Panel.this.getClass().getResource("images/usersizedialog.gif")))
		{
			public void actionPerformed(ActionEvent e)
			{
				showUserSizeDialog();
			}
		};
	}

	/**
	 * Builds the toolbar controls from the menu items' icons and texts, so createViewMenuItems
	 * must have run first.
	 */
	protected JToolBar createJToolBar()
	{
		// Create JToolBar

		JToolBar toolbar = new JToolBar();
		toolbar.addSeparator();
		// setZooms fills the combo box and applies the starting zoom before this panel is
		// registered as a listener, so filling the box sends no events into actionPerformed.
		combobox = new JComboBox();
		setZooms(zoom, zoomindex);
		combobox.setToolTipText(resource.getString("zoom"));
		combobox.addActionListener(this);
		combobox.setSelectedIndex(getSelectedZoomIndex());
		toolbar.add(combobox);
		toolbar.addSeparator();
		// The action's name becomes the tooltip and the text is cleared, which leaves a button
		// that shows only its icon.
		zoominbutton = toolbar.add(zoomin);
		zoominbutton.setToolTipText(zoominbutton.getText());
		zoominbutton.setText("");
		zoomoutbutton = toolbar.add(zoomout);
		zoomoutbutton.setToolTipText(zoomoutbutton.getText());
		zoomoutbutton.setText("");
		toolbar.addSeparator();
		// The isotropic toggle takes its state from the component, not from the menu item.
		isotropicbutton = new JToggleButton(mIsotropicItem.getIcon());
		isotropicbutton.setToolTipText(mIsotropicItem.getText());
		isotropicbutton.addActionListener(this);
		isotropicbutton.setSelected(isWMFIsotropicMode());
		toolbar.add(isotropicbutton);
		toolbar.addSeparator();
		// This ButtonGroup is separate from the menu's group, so the toolbar and the menu stay in
		// step only through setWMFSizeMode.
		ButtonGroup group = new ButtonGroup();
		orgsizebutton = new JToggleButton(mOrgSizeItem.getIcon());
		orgsizebutton.setToolTipText(mOrgSizeItem.getText());
		orgsizebutton.addActionListener(this);
		group.add(orgsizebutton);
		toolbar.add(orgsizebutton);
		winsizebutton = new JToggleButton(mWinSizeItem.getIcon());
		winsizebutton.setToolTipText(mWinSizeItem.getText());
		winsizebutton.addActionListener(this);
		group.add(winsizebutton);
		toolbar.add(winsizebutton);
		usersizebutton = new JToggleButton(mUserSizeItem.getIcon());
		usersizebutton.setToolTipText(mUserSizeItem.getText());
		usersizebutton.addActionListener(this);
		group.add(usersizebutton);
		toolbar.add(usersizebutton);
		// Reapplies the current mode now that all three size buttons exist, which selects the
		// matching button and menu item. In window size mode it also pushes the viewport size to
		// the canvas.
		setWMFSizeMode(getWMFSizeMode());
		usersizedialogbutton = toolbar.add(usersizedialog);
		usersizedialogbutton.setToolTipText(usersizedialogbutton.getText());
		usersizedialogbutton.setText("");
		return toolbar;
	}

	/**
	 * The radio groups and the isotropic check box start from the component's reported state.
	 * mToolBarItem and mProgressBarItem start unticked because withtoolbar and withprogressbar are
	 * still false at this point; addToolBar or addProgressBar ticks them later.
	 */
	protected void createViewMenuItems()
	{
		ButtonGroup group = new ButtonGroup();
		mGDIZoomItem = new JRadioButtonMenuItem(resource.getString("gdizoom"));
		mGDIZoomItem.addActionListener(this);
		group.add(mGDIZoomItem);
		mGraphics2DZoomItem = new JRadioButtonMenuItem(resource.getString("graphics2dzoom"));
		mGraphics2DZoomItem.addActionListener(this);
		group.add(mGraphics2DZoomItem);
		// Runs only after both zoom mode items exist, because setWMFZoomMode selects one of them.
		setWMFZoomMode(getWMFZoomMode());
		mIsotropicItem = new JCheckBoxMenuItem(resource.getString("isotropic"));
		mIsotropicItem.setIcon(new ImageIcon(getClass().getResource("images/isotropic.gif")));
		mIsotropicItem.setState(isWMFIsotropicMode());
		mIsotropicItem.addActionListener(this);
		ButtonGroup group2 = new ButtonGroup();
		mOrgSizeItem = new JRadioButtonMenuItem(resource.getString("orgsize"));
		mOrgSizeItem.setIcon(new ImageIcon(getClass().getResource("images/orgsize.gif")));
		mOrgSizeItem.addActionListener(this);
		group2.add(mOrgSizeItem);
		mWinSizeItem = new JRadioButtonMenuItem(resource.getString("winsize"));
		mWinSizeItem.setIcon(new ImageIcon(getClass().getResource("images/winsize.gif")));
		mWinSizeItem.addActionListener(this);
		group2.add(mWinSizeItem);
		mUserSizeItem = new JRadioButtonMenuItem(resource.getString("usersize"));
		mUserSizeItem.setIcon(new ImageIcon(getClass().getResource("images/usersize.gif")));
		mUserSizeItem.addActionListener(this);
		group2.add(mUserSizeItem);
		mToolBarItem = new JCheckBoxMenuItem(resource.getString("toolbar"));
		mToolBarItem.setState(withtoolbar);
		mToolBarItem.addActionListener(this);
		mProgressBarItem = new JCheckBoxMenuItem(resource.getString("progressbar"));
		mProgressBarItem.setState(withprogressbar);
		mProgressBarItem.addActionListener(this);
		mColorDialogItem = new JMenuItem(resource.getString("colordialog"));
		mColorDialogItem.addActionListener(this);
	}

	/**
	 * Adds the prepared items to the host menu. The zoom entries and the user size dialog entry
	 * are built from the shared actions, so their enabled state follows the toolbar buttons.
	 */
	public void setupViewMenu(JMenu m)
	{
		m.add(mToolBarItem);
		m.add(mProgressBarItem);
		m.addSeparator();
		mZoomInItem = m.add(zoomin);
		mZoomOutItem = m.add(zoomout);
		m.addSeparator();
		m.add(mGDIZoomItem);
		m.add(mGraphics2DZoomItem);
		m.addSeparator();
		m.add(mIsotropicItem);
		m.addSeparator();
		m.add(mOrgSizeItem);
		m.add(mWinSizeItem);
		m.add(mUserSizeItem);
		m.addSeparator();
		mUserSizeDialogItem = m.add(usersizedialog);
		m.add(mColorDialogItem);
	}

	/**
	 * The fields start with the current user size. Cancelling or closing the dialog leaves the
	 * size unchanged. If either field is not a whole number, for example 800 and "abc", the input
	 * is ignored as a whole and neither dimension changes.
	 */
	protected void showUserSizeDialog()
	{
		Dimension size = getWMFUserSize();
		JTextField width = new JTextField("" + size.width);
		JTextField height = new JTextField("" + size.height);
		JPanel contentpanel = new JPanel(new GridLayout(2, 2));
		contentpanel.add(new JLabel(resource.getString("userwidth")));
		contentpanel.add(width);
		contentpanel.add(new JLabel(resource.getString("userheight")));
		contentpanel.add(height);
		if (JOptionPane.showConfirmDialog(this, contentpanel, resource.getString("usersizedialog"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			try
			{
				setWMFUserSize(new Dimension(Integer.parseInt(width.getText()), Integer.parseInt(height.getText())));
			}
			catch (NumberFormatException nfe)
			{
			}
		}
	}

	/**
	 * Matches the command strings by reference, so only the exact string constants the WMF2Object
	 * fires are recognized. When loading finishes, the bar is disabled, reset to 0 and labelled
	 * with the success or error text.
	 */
	protected void processWMF2ObjectEvents(ActionEvent ae)
	{
		// While loading, the bar's maximum is the total load size and its value is the number of
		// bytes read so far, so 4096 of 16384 bytes paints 25%.
		if (ae.getActionCommand() == WMF2Object.HASLOADED)
		{
			progressbar.setMaximum(getWMF2Object().getLoadSize());
			progressbar.setValue(getWMF2Object().getBytesLoaded());
		}
		if (ae.getActionCommand() == WMF2Object.LOADFINISHED)
		{
			progressbar.setMaximum(getWMF2Object().getLoadSize());
			progressbar.setValue(getWMF2Object().getBytesLoaded());
			progressbar.setEnabled(false);
			progressbar.setValue(0);
			if (getWMF2Object().isLoadError())
				progressbar.setString(resource.getString("loaderror"));
			else
				progressbar.setString(resource.getString("loadsuccess"));
		}
	}

	/**
	 * Tests each possible source in turn. The isotropic branch flips the component's current mode
	 * instead of reading the clicked control, and setWMFIsotropicMode then sets both controls from
	 * the result.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == combobox)
			selectZoomIndex(combobox.getSelectedIndex());
		if (ae.getSource() == isotropicbutton || ae.getSource() == mIsotropicItem)
		{
			setWMFIsotropicMode(!isWMFIsotropicMode());
		}
		if (ae.getSource() == orgsizebutton || ae.getSource() == mOrgSizeItem)
			setWMFSizeMode(WMF_ORG_SIZE);
		if (ae.getSource() == winsizebutton || ae.getSource() == mWinSizeItem)
			setWMFSizeMode(WMF_WINDOW_SIZE);
		if (ae.getSource() == usersizebutton || ae.getSource() == mUserSizeItem)
			setWMFSizeMode(WMF_USER_SIZE);
		if (ae.getSource() == mGDIZoomItem)
			setWMFZoomMode(GDI_ZOOM);
		if (ae.getSource() == mGraphics2DZoomItem)
			setWMFZoomMode(GRAPHICS2D_ZOOM);
		// The check box has already toggled itself, so its new state tells which way to go.
		if (ae.getSource() == mToolBarItem)
		{
			if (mToolBarItem.getState())
				addToolBar();
			else removeToolBar();
		}
		if (ae.getSource() == mProgressBarItem)
		{
			if (mProgressBarItem.getState())
				addProgressBar();
			else removeProgressBar();
		}
		if (ae.getSource() == mColorDialogItem)
		{
			// showDialog returns null when the user cancels, and in that case the current
			// background is kept.
			Color color = JColorChooser.showDialog(this,
					resource.getString("colordialogtitle"), getWMFBackground());
			if (color != null)
				setWMFBackground(color);
		}
		// Load events arrive here because loadWMF, loadBMP and setWMF2Object register this panel
		// on the current WMF2Object.
		if (ae.getSource() == getWMF2Object())
			processWMF2ObjectEvents(ae);
	}

	public WMF2Component getWMF2Component()
	{
		return wmfpane;
	}

	/**
	 * Indexes outside the zoom array are ignored. The combo box is set to match, and the zoom
	 * actions are disabled at either end; with eight factors, index 0 disables zoomout and index 7
	 * disables zoomin.
	 */
	public void selectZoomIndex(int zoomindex)
	{
		if (zoomindex < 0 || zoomindex > zoom.length - 1)
			return;

		this.zoomindex = zoomindex;

		setWMFZoom(zoom[zoomindex]);
		combobox.setSelectedIndex(this.zoomindex);
		if (zoomindex == 0)
			zoomout.setEnabled(false);
		else
			zoomout.setEnabled(true);
		if (zoomindex == zoom.length - 1)
			zoomin.setEnabled(false);
		else
			zoomin.setEnabled(true);
	}

	public int getSelectedZoomIndex()
	{
		return zoomindex;
	}

	/**
	 * Steps up one factor; at the last index it does nothing.
	 */
	public void zoomIn()
	{
		if (getSelectedZoomIndex() < zoom.length - 1)
			selectZoomIndex(getSelectedZoomIndex() + 1);
	}

	public void zoomOut()
	{
		if (getSelectedZoomIndex() > 0)
			selectZoomIndex(getSelectedZoomIndex() - 1);
	}

	/**
	 * Replaces the zoom table and labels the combo box with each factor as a rounded percentage,
	 * so 0.25 gives "25%" and 1.5 gives "150%". The array is stored by reference.
	 */
	public void setZooms(double[] zoom, int startindex)
	{
		this.zoom = zoom;

		combobox.removeAllItems();
		for (int i = 0; i < zoom.length; i++)
		{
			combobox.addItem("" + Math.round(zoom[i] * 100) + "%");
		}
		selectZoomIndex(startindex);
	}

	/**
	 * Unhooks the panel from the old WMF2Object first so that object's events stop updating the
	 * bar. After loading, it hooks the panel onto whatever object the component then holds.
	 */
	public void loadWMF(InputStream in)
	{
		if (getWMF2Object() != null)
			getWMF2Object().removeActionListener(this);

		getWMF2Component().loadWMF(in);

		// Reset before listening: a load that has already ended is replayed to the new listener.
		resetProgressBar();

		getWMF2Object().addActionListener(this);
	}

	/**
	 * Performs the same listener handover as loadWMF, for bitmap input.
	 */
	public void loadBMP(InputStream in)
	{
		if (getWMF2Object() != null)
			getWMF2Object().removeActionListener(this);

		getWMF2Component().loadBMP(in);

		resetProgressBar();

		getWMF2Object().addActionListener(this);
	}

	/**
	 * Performs the same handover for an object supplied by the caller. The listener goes onto
	 * whatever getWMF2Object returns afterwards.
	 */
	public void setWMF2Object(WMF2Object obj)
	{
		if (getWMF2Object() != null)
			getWMF2Object().removeActionListener(this);

		getWMF2Component().setWMF2Object(obj);

		resetProgressBar();

		getWMF2Object().addActionListener(this);
	}

	/**
	 * Read through the component on each call, so the panel keeps no reference of its own.
	 */
	public WMF2Object getWMF2Object()
	{
		return getWMF2Component().getWMF2Object();
	}

	public void setWMFWindowSize(Dimension size)
	{
		getWMF2Component().setWMFWindowSize(size);
	}

	public Dimension getWMFWindowSize()
	{
		return getWMF2Component().getWMFWindowSize();
	}

	public void setWMFUserSize(Dimension size)
	{
		getWMF2Component().setWMFUserSize(size);
	}

	public Dimension getWMFUserSize()
	{
		return getWMF2Component().getWMFUserSize();
	}

	public void setWMFSizeMode(int mode)
	{
		getWMF2Component().setWMFSizeMode(mode);
		// Switches on the mode the component reports back, not on the argument. Any value other
		// than WMF_ORG_SIZE or WMF_WINDOW_SIZE selects the user size controls.
		switch (getWMFSizeMode())
		{
			case WMF_ORG_SIZE:
				orgsizebutton.setSelected(true);
				mOrgSizeItem.setSelected(true);
				break;
			case WMF_WINDOW_SIZE:
				winsizebutton.setSelected(true);
				mWinSizeItem.setSelected(true);
				break;
			default:
				usersizebutton.setSelected(true);
				mUserSizeItem.setSelected(true);
		}
	}

	public int getWMFSizeMode()
	{
		return getWMF2Component().getWMFSizeMode();
	}

	public void setWMFZoom(double factor)
	{
		getWMF2Component().setWMFZoom(factor);
	}

	public double getWMFZoom()
	{
		return getWMF2Component().getWMFZoom();
	}

	public void setWMFZoomMode(int mode)
	{
		getWMF2Component().setWMFZoomMode(mode);
		// Any reported value other than GDI_ZOOM selects Graphics2D zoom.
		switch (getWMFZoomMode())
		{
			case GDI_ZOOM:
				mGDIZoomItem.setSelected(true);
				break;
			default:
				mGraphics2DZoomItem.setSelected(true);
				break;
		}
	}

	public int getWMFZoomMode()
	{
		return getWMF2Component().getWMFZoomMode();
	}

	/**
	 * Both controls are set from the value read back from the component, not from flag.
	 */
	public void setWMFIsotropicMode(boolean flag)
	{
		getWMF2Component().setWMFIsotropicMode(flag);
		isotropicbutton.setSelected(isWMFIsotropicMode());
		mIsotropicItem.setSelected(isWMFIsotropicMode());
	}

	public boolean isWMFIsotropicMode()
	{
		return getWMF2Component().isWMFIsotropicMode();
	}

	public void setWMFBackground(Color c)
	{
		getWMF2Component().setWMFBackground(c);
	}

	public Color getWMFBackground()
	{
		return getWMF2Component().getWMFBackground();
	}
}
