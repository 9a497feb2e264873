/*
 * Java handle on a native list of chart series. size() and seriesIterator() read it through native
 * calls, and delete() frees the list only when this handle owns it.
 */
package ui.xpeguajni;

/**
 * The series of a chart.
 */
public class XPG_SeriesList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public XPG_SeriesList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_SeriesList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_DataSeriesList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return XPG_JModelJNI.XPG_DataSeriesList_size(swigCPtr, this);
  }

  public SeriesIterator seriesIterator() {
    long cPtr = XPG_JModelJNI.XPG_DataSeriesList_seriesIterator(swigCPtr, this);
    // The iterator wrapper is non-owning, and a zero pointer from native becomes null.
    return (cPtr == 0) ? null : new SeriesIterator(cPtr, false);
  }

}
