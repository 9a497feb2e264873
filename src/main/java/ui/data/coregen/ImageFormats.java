/*
 * Wraps one native image format and the static catalog of formats behind it. Each method hands
 * swigCPtr or its arguments to a coregenCommon function and converts the answer. Pointer results
 * become wrappers built with ownership false, so delete on them clears only the Java address and
 * never frees the native object. A 0 pointer becomes null, and string vectors are copied into
 * fresh Java lists.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.common.filter.StringList;

/**
 * Wraps a native ImageFormats.
 */
public class ImageFormats extends CoregenObject {
  /**
   * Address of the native object as this subclass's own type, kept beside the upcast address given
   * to the superclass; after delete it is 0, and instance methods then pass 0 to native code.
   */
  private transient long swigCPtr;

  public ImageFormats(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ImageFormats_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageFormats obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ImageFormats obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    // Zero means already deleted, so a second delete skips the native free and only runs the
    // superclass step.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free, so ownership is given up exactly once.
        swigCMemOwn = false;
        coregenCommon.delete_ImageFormats(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getDisplayName() {
    return coregenCommon.ImageFormats_getDisplayName(swigCPtr);
  }

  public static long count() {
    return coregenCommon.ImageFormats_count();
  }

  public static ImageFormats forExtension(String value) {
    long cPtr = coregenCommon.ImageFormats_forExtension(value);
    // The format found here is not owned, so deleting the wrapper leaves the native format in
    // place.
    return (cPtr == 0) ? null : new ImageFormats(cPtr, false);
  }

  public static IncrementalPanel fromExtension(String extension) {
    long cPtr = coregenCommon.ImageFormats_fromExtension(extension);
    return (cPtr == 0) ? null : new IncrementalPanel(cPtr, false);
  }

  public static IncrementalPanel get(long index) {
    long cPtr = coregenCommon.ImageFormats_get(index);
    return (cPtr == 0) ? null : new IncrementalPanel(cPtr, false);
  }

  public static IncrementalPanel getDefault() {
    long cPtr = coregenCommon.ImageFormats_getDefault();
    return (cPtr == 0) ? null : new IncrementalPanel(cPtr, false);
  }

  public static List<String> getExtraExtensions() {
    long vec = coregenCommon.ImageFormats_getExtraExtensions();
    List<String> result = new ArrayList<>();
    // n is read once, before the loop; an empty vector gives an empty list, never null.
    for (int i = 0, n = coregenCommon.StringVector_size(vec); i < n; i++) {
      result.add(coregenCommon.StringVector_get(vec, i));
    }
    return result;
  }

  public static ImageFormats getInstance() {
    long cPtr = coregenCommon.ImageFormats_getInstance();
    return (cPtr == 0) ? null : new ImageFormats(cPtr, false);
  }

  public static List<String> getKnownExtensions() {
    long vec = coregenCommon.ImageFormats_getKnownExtensions();
    List<String> result = new ArrayList<>();
    for (int i = 0, n = coregenCommon.StringVector_size(vec); i < n; i++) {
      result.add(coregenCommon.StringVector_get(vec, i));
    }
    return result;
  }

  public static ImageFormats xmlFormat() {
    long cPtr = coregenCommon.ImageFormats_xmlFormat();
    return (cPtr == 0) ? null : new ImageFormats(cPtr, false);
  }

  public boolean supports(String extension) {
    return coregenCommon.ImageFormats_supports(swigCPtr, extension);
  }

  public StringList getExtensions() {
    long cPtr = coregenCommon.ImageFormats_getExtensions(swigCPtr);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public boolean matches(ImageFormats other) {
    // A null other is passed as address 0.
    return coregenCommon.ImageFormats_matches(swigCPtr, ImageFormats.getCPtr(other));
  }
}
