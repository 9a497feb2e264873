/*
 * Read-only handle over a native chart series: name and tooltip come back as strings, colours and
 * points as handles over native memory, and getSize gives the count for getPoint. delete frees the
 * series only when owned.
 */
package ui.xpeguajni;

/**
 * A series of a chart: its points and colours.
 */
public class DataSeries {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DataSeries(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DataSeries obj) {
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
        XPG_JModelJNI.delete_XPG_DataSeries(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return XPG_JModelJNI.XPG_DataSeries_getName(swigCPtr, this);
  }

  public String getTooltip() {
    return XPG_JModelJNI.XPG_DataSeries_getTooltip(swigCPtr, this);
  }

  public XpgColor getColor() {
    long cPtr = XPG_JModelJNI.XPG_DataSeries_getColor(swigCPtr, this);
    // Colour handles are created without ownership, so dropping them never frees native memory; a
    // zero address yields null.
    return (cPtr == 0) ? null : new XpgColor(cPtr, false);
  }

  public XpgColor getPointColor() {
    long cPtr = XPG_JModelJNI.XPG_DataSeries_getPointColor(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgColor(cPtr, false);
  }

  public int getSize() {
    return XPG_JModelJNI.XPG_DataSeries_getSize(swigCPtr, this);
  }

  public PairDoubleDouble getPoint(int index) {
    // No bounds check is made here; index goes straight to native code, and the pair comes back as
    // a non-owning handle, or null for address 0.
    long cPtr = XPG_JModelJNI.XPG_DataSeries_getPoint(swigCPtr, this, index);
    return (cPtr == 0) ? null : new PairDoubleDouble(cPtr, false);
  }

}
