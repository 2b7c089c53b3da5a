package PelmeVan;

import PelmeVan.Gdi.WMF2Object;

import java.awt.Color;
import java.awt.Dimension;
import java.io.InputStream;

/**
 * A component that shows a metafile. The size mode picks the base size, zoom multiplies it, and
 * the zoom mode and isotropic flag decide how the picture is mapped onto that size.
 */
public interface WMF2Component {
    /**
     * Values for setWMFSizeMode. WMF2Canvas treats any other value as WMF_USER_SIZE.
     */
    public static final int WMF_ORG_SIZE    = 0;
    
    public static final int WMF_USER_SIZE   = 1;
    
    public static final int WMF_WINDOW_SIZE = 2;

    /**
     * Values for setWMFZoomMode. In WMF2Canvas, only GDI_ZOOM is tested; any other value scales
     * the Graphics2D.
     */
    public static final int GDI_ZOOM        = 0;
    
    public static final int GRAPHICS2D_ZOOM = 1;
    
    /**
     * open a wmf-file and display it
     */
    public void loadWMF(InputStream ins);
    
    /**
     * Open a bmp-file and display it.
     */
    public void loadBMP(InputStream ins);
    
    /**
     * set the used wmf-object
     */
    public void setWMF2Object(WMF2Object file);
    
    /**
     * return the wmf-object
     */
    public WMF2Object getWMF2Object();
    
    /** 
     * set the temp window Size
     */
    public void setWMFWindowSize(Dimension dim);
    
    /**
     * Return the temp window size 
     */
    public Dimension getWMFWindowSize();
    
    /**
     * set the user defined size. Set only used, if WMF_USER_SIZE 
     * is set for setWMFSizeMode(int)
     * @see setWMFSizeMode
     */
    public void setWMFUserSize(Dimension dim);
    
    /**
     * return the user defined size. See setWMFUserSize
     */
    public Dimension getWMFUserSize();
    
    /** 
     * set the size usage (who size). 
     * 
     * <dl>
     *   <dt> WMF_ORG_SIZE </dt><dd> use the original image size</dd>
     *   <dt> WMF_USER_SIZE </dt><dd> use the user applied image size</dd>
     *   <dt> WMF_WINDOW_SIZE </dt><dd> use the temp window size</dd>
     * </dl>
     */
    public void setWMFSizeMode(int mode);
    
    /**
     * return the size usage. See setWMFSizeMode
     * @see setWMFSizeMode
     */
    public int getWMFSizeMode();
    
    /**
     * set image zoom value. 1D = 100%
     */
    public void setWMFZoom(double zoom);
    
    /**
     * return the image zoom value. see setWMFZoom 
     * @see setWMFZoom
     */
    public double getWMFZoom();
    
    /**
     * set the way to make the zoom
     * <dl>
     *   <dt> GDI_ZOOM </dt><dd> Use GDI to change the image size</dd>
     *   <dt> GRAPHICS2D_ZOOM </dt><dd> Use java.awt.Graphics2D scale method.</dd>
     * </dl>
     */
    public void setWMFZoomMode(int mode);

    /**
     * return the zoom mode. See setWMFZoomMode
     * @see setWMFZoomMode
     */
    public int getWMFZoomMode();
    
    /**
     * Use Isotropic resize (image is rescaled so that it fits completely in the 
     * window or area (size mode)). This means no image distortion.
     */
    public void setWMFIsotropicMode(boolean iso);
    
    /**
     * is in Isotropic resize (image is rescaled so that it fits completely in the 
     * window or area (size mode)). This means no image distortion.
     */
    public boolean isWMFIsotropicMode();

    /**
     * set backgroundcolor, if there is transparent elements 
     */
    public void setWMFBackground(Color color);
    
    /**
     * return backgroundcolor, which is used if there is transparent elements
     */
    public Color getWMFBackground();
}
