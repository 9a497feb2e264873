/*
 * Exposes one catalog app through a native handle: each getter passes the handle to the matching
 * xhubi call and returns its text, flag or related object. Related objects (categories,
 * dependencies, source and store catalog) come back wrapped with ownership false, or as null when
 * the native call gives a zero handle. The numeric status is turned into an AppStatus constant.
 */
package ui.frmwork.xhub;

/**
	Generated swig file for the class AppInfo.
*/
public class AppInfo
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * The handle and ownership flag are stored as given; every AppInfo built by the getters in this
   * package passes false.
   */
  public AppInfo(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for a null app, so install, update and uninstall in XHubCatalogs pass 0 to xhubi when
   * no app is given.
   */
  public static long getCPtr(AppInfo object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public void delete()
  {xhubi.AppInfo_delete(swigCPtr);}

  public String getName()
  {return xhubi.AppInfo_getName(swigCPtr);}

  public String getDisplayName()
  {return xhubi.AppInfo_getDisplayName(swigCPtr);}

  public String getLabel()
  {return xhubi.AppInfo_getLabel(swigCPtr);}

  public String getHtmlName()
  {return xhubi.AppInfo_getHtmlName(swigCPtr);}

  public String getVersion()
  {return xhubi.AppInfo_getVersion(swigCPtr);}

  public String getSummary()
  {return xhubi.AppInfo_getSummary(swigCPtr);}

  public String getDescription()
  {return xhubi.AppInfo_getDescription(swigCPtr);}

  public String getDescriptionHtml()
  {return xhubi.AppInfo_getDescriptionHtml(swigCPtr);}

  public String getDescriptionText()
  {return xhubi.AppInfo_getDescriptionText(swigCPtr);}

  public String getCategoriesText()
  {return xhubi.AppInfo_getCategoriesText(swigCPtr);}

  public String getCompany()
  {return xhubi.AppInfo_getCompany(swigCPtr);}

  public String getVendor()
  {return xhubi.AppInfo_getVendor(swigCPtr);}

  public String getGroup()
  {return xhubi.AppInfo_getGroup(swigCPtr);}

  public String getLocation()
  {return xhubi.AppInfo_getLocation(swigCPtr);}

  public String getUrl()
  {return xhubi.AppInfo_getUrl(swigCPtr);}

  public String getInstallPath()
  {return xhubi.AppInfo_getInstallPath(swigCPtr);}

  public String getRevisionHistory()
  {return xhubi.AppInfo_getRevisionHistory(swigCPtr);}

  public String getSize()
  {return xhubi.AppInfo_getSize(swigCPtr);}

  public String getStoreName()
  {return xhubi.AppInfo_getStoreName(swigCPtr);}

  public boolean isInstalled()
  {return xhubi.AppInfo_isInstalled(swigCPtr);}

  public boolean isNotInstalled()
  {return xhubi.AppInfo_isNotInstalled(swigCPtr);}

  public boolean isUpdatable()
  {return xhubi.AppInfo_isUpdatable(swigCPtr);}

  /**
   * Categories come back as the same AppDependencies list type that getDependencies returns.
   */
  public AppDependencies getCategories()
  {
    long cPtr = xhubi.AppInfo_getCategories(swigCPtr);
    return (cPtr == 0) ? null : new AppDependencies(cPtr, false);
  }

  public AppDependencies getDependencies()
  {
    long cPtr = xhubi.AppInfo_getDependencies(swigCPtr);
    return (cPtr == 0) ? null : new AppDependencies(cPtr, false);
  }

  public AppSource getSource()
  {
    long cPtr = xhubi.AppInfo_getSource(swigCPtr);
    return (cPtr == 0) ? null : new AppSource(cPtr, false);
  }

  public BoardCatalog getStore()
  {
    long cPtr = xhubi.AppInfo_getStore(swigCPtr);
    return (cPtr == 0) ? null : new BoardCatalog(cPtr, false);
  }

  /**
   * A native number that matches no constant's value gives UNAVAILABLE rather than null; for
   * example, if no constant holds 42, then 42 maps to UNAVAILABLE.
   */
  public AppStatus getStatus()
  {return AppStatus.fromValue(xhubi.AppInfo_getStatus(swigCPtr));}
}
