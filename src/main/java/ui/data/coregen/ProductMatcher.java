package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native ProductMatcher.
 */
public class ProductMatcher {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ProductMatcher(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ProductMatcher obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ProductMatcher obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ProductMatcher(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static List<OutputProduct> getProducts(CoreDefinition coreDefinition) {
    long vec = packagerEngine.ProductMatcher_getProducts(CoreDefinition.getCPtr(coreDefinition));
    List<OutputProduct> result = new ArrayList<>();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new OutputProduct(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }
}
