/*
 * Groups static helpers that hand project, component and parameter addresses to native code and
 * return strings, flags or loaded GUI data; an instance holds only an address and an ownership
 * flag. fileExists is the one helper that runs entirely on the Java side.
 */
package ui.data.coregen;

import ui.customizerjni.HACGCGuiData;
import ui.project.ProjectManager;

/**
 * Wraps a native GuiDataLoader.
 */
public class GuiDataLoader {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GuiDataLoader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GuiDataLoader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(GuiDataLoader obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_GuiDataLoader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String defaultLocationFor(ProjectManager projectManager) {
    // A null ProjectManager is sent as address 0 rather than failing here; getDefaultIpLocation
    // and getProjectData do the same.
    return packagerEngine.GuiDataLoader_defaultLocationFor((projectManager == null ? 0 : projectManager.getHandle()));
  }

  public static String formatBitString(String value) {
    return packagerEngine.GuiDataLoader_formatBitString(value);
  }

  public static String getDefaultIpLocation(ProjectManager projectManager) {
    return packagerEngine.GuiDataLoader_getDefaultIpLocation((projectManager == null ? 0 : projectManager.getHandle()));
  }

  public static String getProjectData(ProjectManager project) {
    return packagerEngine.GuiDataLoader_getProjectData((project == null ? 0 : project.getHandle()));
  }

  public static boolean isFromPreviousRelease(Component2 component2) {
    return packagerEngine.GuiDataLoader_isFromPreviousRelease(Component2.getCPtr(component2));
  }

  public static boolean isInGui(UserParameter userParameter) {
    return packagerEngine.GuiDataLoader_isInGui(UserParameter.getCPtr(userParameter));
  }

  public static void loadClockInterfaces(Component2 component, AxiInterfaceVector interfaces) {
    // Fills the supplied vector in place and returns nothing.
    packagerEngine.GuiDataLoader_loadClockInterfaces(Component2.getCPtr(component), AxiInterfaceVector.getCPtr(interfaces));
  }

  public static HACGCGuiData loadGuiData(CoregenObject component) {
    // Accepts any CoregenObject. The result is wrapped with the ownership flag false, or is null
    // for address 0.
    long cPtr = packagerEngine.GuiDataLoader_loadGuiData(CoregenObject.getCPtr(component));
    return (cPtr == 0) ? null : new HACGCGuiData(cPtr, false);
  }

  /**
   * Whether the file exists, its name taken relative to the IP directory.
   */
  public static boolean fileExists(String fileName, String ipPath) {
    java.io.File file = new java.io.File(fileName);
    // An absolute name is used as given, and a relative one is joined to ipPath, so "xgui/a.tcl"
    // with "/ip/core" checks "/ip/core/xgui/a.tcl". With a null ipPath, a relative name resolves
    // against the working directory.
    if (!file.isAbsolute() && ipPath != null) {
      file = new java.io.File(ipPath, fileName);
    }
    return file.exists();
  }
}
