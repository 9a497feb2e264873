/*
 * Wraps a native list of catalogs that is read by index through xhubi, and lets a for-each loop
 * walk it.
 */
package ui.frmwork.xhub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
	Generated swig file for the class CatalogList.
*/
public class CatalogList implements Iterable<BoardCatalog>
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CatalogList(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CatalogList object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public int size()
  {return xhubi.CatalogList_size(swigCPtr);}

  public BoardCatalog get(int index)
  {
    long cPtr = xhubi.CatalogList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new BoardCatalog(cPtr, false);
  }

  @Override
  public Iterator<BoardCatalog> iterator()
  {
    // Copies the catalogs into a Java list before iterating, so the loop sees the list as it was
    // at this call. size() is asked again on each pass, and a zero handle adds a null entry.
    List<BoardCatalog> catalogs = new ArrayList<BoardCatalog>();
    for (int i = 0; i < size(); i++)
      catalogs.add(get(i));
    return catalogs.iterator();
  }
}
