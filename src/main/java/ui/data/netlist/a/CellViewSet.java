/*
 * Wraps a native set of cell views that the wrapper creates and owns; iteration copies the members
 * into a Java list rather than exposing the native iterator.
 */
package ui.data.netlist.a;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.netlist.CellView;
import ui.data.netlist.netlisti;

/**
 * A native set of cell views that a netlist query fills.
 */
public class CellViewSet extends OwnedWrapper implements Iterable<CellView>
{
  public CellViewSet()
  {
    super(netlisti.new_CellViewSet(), true);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_CellViewSet(handle);
  }

  public void add(CellView view)
  {
    netlisti.CellViewSet_add(handle, view.getPointer());
  }

  public int size()
  {
    return netlisti.CellViewSet_size(handle);
  }

  @Override
  public Iterator<CellView> iterator()
  {
    ArrayList<CellView> views = new ArrayList<CellView>(size());
    long iter = netlisti.CellViewSet_createIter(handle);
    while (netlisti.CellViewIter_hasNext(iter))
    {
      views.add(new CellView(netlisti.CellViewIter_next(iter)));
    }
    // Deleted here because the copy is complete, so the returned iterator keeps no native handle
    // alive.
    netlisti.delete_CellViewIter(iter);
    return views.iterator();
  }
}
