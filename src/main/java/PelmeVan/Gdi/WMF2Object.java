package PelmeVan.Gdi;

import java.awt.AWTEventMulticaster;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;

public class WMF2Object
{
  public static final String SIZELOADED = "sizeLoaded";
  public static final String HASLOADED = "hasLoaded";
  public static final String LOADFINISHED = "loadFinished";

  /**
   * Draw commands in the order addCommand received them; drawWMF replays them by index.
   */
  private java.util.List commands;
  BinInputStream in;
  private boolean loading;
  private java.awt.Rectangle size;
  /**
   * Resolution that the stored size is expressed in; getWMFSize divides by it.
   */
  private int dpi;
  private StringBuffer mfcomment = new StringBuffer("");
  private StringBuffer info = new StringBuffer("");
  private StringBuffer list = new StringBuffer("");
  private StringBuffer error = new StringBuffer("");
  private ActionListener actionlistener;
  private int bytesloaded;
  private int loadsize;
  private boolean loaderror;

  public WMF2Object(InputStream inputstream)
  {
    this(inputstream, true);
  }

  public WMF2Object(InputStream inputstream, boolean loadAll)
  {
    in = new BinInputStream(inputstream);
    commands = new ArrayList();
    // Loading begins before any listener can be registered; addActionListener makes up for a load
    // that has already ended.
    loadWMF(250, loadAll);
  }

  protected void loadWMF(int interval, boolean loadAll)
  {
    // Loading is flagged before the loader is created, so drawWMF and addActionListener see a load
    // in progress from the start.
    setLoading(true);
    if (loadAll) {
      new WMF2Loader(this, in, interval, true, true, true);
    } else
      new WMF2Loader(this, in, interval, false, false, false);
  }

  public synchronized void hasLoaded(int loaded, int size)
  {
    bytesloaded = loaded;
    loadsize = size;
    fireActionEvent(HASLOADED);
  }

  public synchronized void loadFinished(boolean loaderror)
  {
    this.loaderror = loaderror;
    // Marks progress as complete, so getBytesLoaded equals getLoadSize once loading ends.
    bytesloaded = loadsize;
    fireActionEvent(LOADFINISHED);
  }

  public int getBytesLoaded() {
    return bytesloaded;
  }

  public int getLoadSize() {
    return loadsize;
  }

  public boolean isLoadError() {
    return loaderror;
  }

  public synchronized void addActionListener(ActionListener l)
  {
    actionlistener = AWTEventMulticaster.add(actionlistener, l);
    // A listener added after loading ended still gets LOADFINISHED; the event goes to every
    // registered listener, so earlier ones receive it again.
    if (!getLoading())
      loadFinished(loaderror);
  }

  public synchronized void removeActionListener(ActionListener l)
  {
    actionlistener = AWTEventMulticaster.remove(actionlistener, l);
  }

  protected void fireActionEvent(String cmd)
  {
    // hasLoaded and loadFinished call this while holding the object's lock, so listeners run under
    // that lock.
    if (actionlistener != null)
      actionlistener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
  }

  public void setWMFSize(java.awt.Rectangle wmfsize, int resolution)
  {
    size = wmfsize;
    dpi = resolution;
    fireActionEvent(SIZELOADED);
  }

  public java.awt.Rectangle getWMFSize(int resolution) {
    if (size != null) {
      // Rescales each value from the stored dpi to the requested resolution with integer division,
      // e.g. a width of 1000 at 1440 dpi becomes 1000*96/1440 = 66 at 96 dpi; a stored dpi of zero
      // throws ArithmeticException.
      return new java.awt.Rectangle(size.x * resolution / dpi, size.y * resolution / dpi, size.width * resolution / dpi, size.height * resolution / dpi);
    }
    // Null until setWMFSize has been called.
    return null;
  }

  public synchronized void addInfo(String newinfo) {
    info.append(newinfo).append("\n");
  }

  public synchronized String getInfo() {
    return info.toString();
  }

  public synchronized void addList(String newlist) {
    list.append(newlist).append("\n");
  }

  public synchronized String getList() {
    return list.toString();
  }

  public synchronized void addError(String newerror) {
    error.append(newerror).append("\n");
  }

  public synchronized String getError() {
    return error.toString();
  }

  public synchronized void addCommand(GDI2Command cmd) {
    commands.add(cmd);
  }

  public synchronized GDI2Command getCommand(int index) {
    return (GDI2Command)commands.get(index);
  }

  public synchronized void setLoading(boolean b)
  {
    loading = b;
  }

  public synchronized boolean getLoading() {
    return loading;
  }

  public void drawWMF(Graphics2D g, GDI2State state, WMF2DrawListener listener, int interval) {
    boolean whileLoading = true;

    int i = 0;
    long starttime = System.currentTimeMillis();

    while (whileLoading) {
      // Paints every command added so far, re-checking the size so that commands appended during
      // the pass are drawn too.
      while (i < commands.size()) {
        if (listener.isDrawingInterrupted()) return;
        GDI2Command cmd = getCommand(i);
        cmd.paint(g, state);
        i++;

        // Calls hasDrawn roughly once per interval milliseconds rather than once per command.
        if (System.currentTimeMillis() - starttime >= interval) {
          listener.hasDrawn();
          starttime = System.currentTimeMillis();
        }
      }

      // wait for the loader to deliver more commands until loading has ended
      synchronized (this) {
        // wait releases the lock and returns after a notify or after one second, and the outer
        // loop then paints any new commands; drawing ends only once loading is off and every
        // command has been painted.
        if (getLoading())
          try { wait(1000L); } catch (InterruptedException ide) {  }
        else if (i >= commands.size())
          whileLoading = false;
      }
    }
    // Not reached on interruption, since that path returns early.
    listener.drawingFinished();
  }
}
