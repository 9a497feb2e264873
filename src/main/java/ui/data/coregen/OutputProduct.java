package ui.data.coregen;

/**
 * Wraps a native OutputProduct.
 */
public class OutputProduct extends CoregenObject {
  private transient long swigCPtr;

  public OutputProduct(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.OutputProduct_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(OutputProduct obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(OutputProduct obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_OutputProduct(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getDisplayName() {
    return coregenCommon.OutputProduct_getDisplayName(swigCPtr);
  }

  public boolean isSameAs(OutputProduct outputProduct) {
    return coregenCommon.OutputProduct_isSameAs(swigCPtr, OutputProduct.getCPtr(outputProduct));
  }
}
