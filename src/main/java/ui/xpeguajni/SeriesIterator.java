/*
 * Walks a native list of data series. hasNext asks the native iterator whether series remain, and
 * nextSeries wraps the next one as a non-owning DataSeries, or gives null on a zero pointer. An
 * owning handle frees the iterator through delete_XPG_DataSeriesListItr on delete or finalize.
 */
package ui.xpeguajni;

public class SeriesIterator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SeriesIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SeriesIterator obj) {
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
        XPG_JModelJNI.delete_XPG_DataSeriesListItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return XPG_JModelJNI.XPG_DataSeriesListItr_hasNext(swigCPtr, this);
  }

  public DataSeries nextSeries() {
    long cPtr = XPG_JModelJNI.XPG_DataSeriesListItr_nextSeries(swigCPtr, this);
    return (cPtr == 0) ? null : new DataSeries(cPtr, false);
  }

}
