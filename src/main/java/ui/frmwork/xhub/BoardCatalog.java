/*
 * Wraps a native catalog handle: name, directory and repository URL come straight from xhubi.
 * getItems gathers the catalog's apps into a Java list by draining a new app iterator.
 */
package ui.frmwork.xhub;

import java.util.ArrayList;
import java.util.List;

/**
	Generated swig file for the class BoardCatalog.
*/
public class BoardCatalog
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public BoardCatalog(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BoardCatalog object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public String getName()
  {return xhubi.BoardCatalog_getName(swigCPtr);}

  public String getDirectory()
  {return xhubi.BoardCatalog_getDirectory(swigCPtr);}

  public String getRepositoryUrl()
  {return xhubi.BoardCatalog_getRepositoryUrl(swigCPtr);}

  public AppIterator appIterator()
  {
    long cPtr = xhubi.BoardCatalog_appIterator(swigCPtr);
    return (cPtr == 0) ? null : new AppIterator(cPtr, false);
  }

  /**
   * @return the repository of the catalog; the catalog itself
   */
  public BoardCatalog getRepository()
  {return this;}

  /**
   * @return the apps of the catalog
   */
  public List<AppInfo> getItems()
  {
    // Builds a fresh list on each call. A null iterator gives an empty list, and apps that come
    // back null are left out, so the list can be shorter than the native sequence.
    List<AppInfo> items = new ArrayList<AppInfo>();
    AppIterator it = appIterator();
    while (it != null && it.hasNext()) {
      AppInfo app = it.nextApp();
      if (app != null)
        items.add(app);
    }
    return items;
  }
}
