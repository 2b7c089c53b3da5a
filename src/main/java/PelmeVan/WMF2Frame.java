/*
 * A top-level window that holds a WMF2Panel and a menu bar with a view menu and a diagnostics
 * menu. The panel fills in the view menu. Each diagnostics item shows text from the loaded object
 * (info, command list or errors) in a scrollable dialog. Menu labels come from the "WMF2Frame"
 * resource bundle for the chosen locale.
 */
package PelmeVan;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WMF2Frame extends JFrame {

    protected Locale         locale;

    private ResourceBundle   resource;

    protected WMF2Panel      wmfpanel;

    private JMenuItem        mUserSizeDialog;

    public WMF2Frame(String title) {
        this(title, Locale.getDefault());
    }

    public WMF2Frame(String title, Locale locale) {
        super(title);

        this.locale = locale;
        // The bundle must provide the keys view, diagnostics, wmfinfo, commandlist and errors used
        // by the menu builders below.
        resource = ResourceBundle.getBundle("WMF2Frame", locale);
        Container cp = getContentPane();
        wmfpanel = new WMF2Panel(true, true, locale);
        cp.add(wmfpanel, BorderLayout.CENTER);

        createMenuBar();
        
        // The icon is optional; any failure loading it leaves the window with the default icon.
        try {
        	Image iconImage = new ImageIcon(getClass().getResource("images/WMF2Frame.gif")).getImage();
        	setIconImage(iconImage);
        } catch (Exception e) {
        }
    }

    public WMF2Panel getWMF2Panel() {
        return wmfpanel;
    }

    /**
     * Erzeugt den Menueeintrag für das Fenster.
     */
    protected void createMenuBar() {
        JMenuBar mb = new JMenuBar();
        setJMenuBar(mb);
        // setupMenuBar, setupViewMenu and setupDiagnosticMenu are separate protected steps, so a
        // subclass can replace any one of them.
        setupMenuBar(mb);
    }

    protected void setupMenuBar(JMenuBar mb) {
        JMenu mView = new JMenu(resource.getString("view"));
        mb.add(mView);
        setupViewMenu(mView);
        
        JMenu mDiag = new JMenu(resource.getString("diagnostics"));
        mb.add(mDiag);
        setupDiagnosticMenu(mDiag);
    }

    protected void setupViewMenu(JMenu mView) {
        wmfpanel.setupViewMenu(mView);
    }
    
    protected void setupDiagnosticMenu(JMenu mDiag) {
        JMenuItem mShowInfo = new JMenuItem(resource.getString("wmfinfo"));
        mShowInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A menu item's action command defaults to its label, which becomes the dialog
                // title; the object is looked up at click time, so the text reflects the latest
                // load.
                showInfoMessage(e.getActionCommand(), wmfpanel
                        .getWMF2Object().getInfo());
            }
        });
        mDiag.add(mShowInfo);
        
        JMenuItem mShowList = new JMenuItem(resource.getString("commandlist"));
        mShowList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showInfoMessage(e.getActionCommand(), wmfpanel
                        .getWMF2Object().getList());
            }
        });
        mDiag.add(mShowList);
        
        JMenuItem mErrorList = new JMenuItem(resource.getString("errors"));
        mErrorList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showInfoMessage(e.getActionCommand(), wmfpanel
                        .getWMF2Object().getError());
            }
        });
        mDiag.add(mErrorList);
    }
    
    protected void showInfoMessage(String title, String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        JScrollPane pane = new JScrollPane(area);
        // A fixed 300x200 scroll area stops long command lists from enlarging the dialog; the null
        // parent centres it on the screen.
        pane.setPreferredSize(new Dimension(300, 200));
        JOptionPane.showMessageDialog(null, pane, title, 
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Opens the file given as the one argument: a bitmap when its name ends in .bmp, else a
     * metafile.
     */
    public static void main(String[] args) throws IOException {
        // Exits with status 1 when no file argument is given.
        if (args.length == 0) {
            System.err.println("usage: java PelmeVan.WMF2Frame <file.wmf|file.bmp>");
            System.exit(1);
        }
        WMF2Frame frame = new WMF2Frame(new File(args[0]).getName());
        InputStream in = new FileInputStream(args[0]);
        // The extension test ignores case, so "PIC.BMP" loads as a bitmap and every other name as
        // a metafile.
        if (args[0].toLowerCase().endsWith(".bmp"))
            frame.getWMF2Panel().loadBMP(in);
        else
            frame.getWMF2Panel().loadWMF(in);
        // The file is handed to the panel before the window is sized and shown.
        frame.setSize(640, 480);
        // Closing the window ends the program.
        frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
