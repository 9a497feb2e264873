/*
 * Gives static access to output products held on the native side, plus an instance part that only
 * keeps an address and an ownership flag for delete. Each static getter fetches a native address
 * and wraps it in a new OutputProduct made without ownership, or returns null when the address is
 * 0. getProductCount and getProduct(index) together let a caller walk the products by index.
 */
package ui.data.coregen;

/**
 * Wraps a native ProductCatalog.
 */
public class ProductCatalog {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ProductCatalog(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ProductCatalog obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ProductCatalog obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so a second delete only zeroes the address
        // and never frees the same object twice.
        swigCMemOwn = false;
        packagerEngine.delete_ProductCatalog(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static OutputProduct getImplementationProduct() {
    long cPtr = packagerEngine.ProductCatalog_getImplementationProduct();
    return (cPtr == 0) ? null : new OutputProduct(cPtr, false);
  }

  /**
   * No index check happens here; loop from 0 up to getProductCount() minus one.
   */
  public static OutputProduct getProduct(int index) {
    long cPtr = packagerEngine.ProductCatalog_getProduct(index);
    return (cPtr == 0) ? null : new OutputProduct(cPtr, false);
  }

  public static int getProductCount() {
    return packagerEngine.ProductCatalog_getProductCount();
  }

  public static OutputProduct getSimulationProduct() {
    long cPtr = packagerEngine.ProductCatalog_getSimulationProduct();
    return (cPtr == 0) ? null : new OutputProduct(cPtr, false);
  }

  public static OutputProduct getSynthesisProduct() {
    long cPtr = packagerEngine.ProductCatalog_getSynthesisProduct();
    return (cPtr == 0) ? null : new OutputProduct(cPtr, false);
  }
}
