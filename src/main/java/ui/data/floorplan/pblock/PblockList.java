/*
 * Wraps a native pblock vector that this wrapper creates in its constructor and deletes in
 * releaseNative. add pushes a pblock's pointer onto it, and iterator copies the current entries
 * into a Java list.
 */
package ui.data.floorplan.pblock;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.floorplan.floorplani;

/**
 * A native list of pblocks, as commands take them.
 */
public class PblockList extends OwnedWrapper
{
  public PblockList()
  {
    super(floorplani.new_PblockVector(), true);
  }

  public void add(Pblock pblock)
  {
    floorplani.PblockVector_push_back(handle, pblock.getPointer());
  }

  public int size()
  {
    return floorplani.PblockVector_size(handle);
  }

  public BlockIterator iterator()
  {
    ArrayList<Pblock> blocks = new ArrayList<Pblock>();
    // The size is read once, so the iterator sees only the entries present now. Each entry gets a
    // new Pblock wrapper over the stored pointer.
    for (int i = 0, n = size(); i < n; i++)
      blocks.add(new Pblock(floorplani.PblockVector_get(handle, i)));
    return new BlockIterator(blocks);
  }

  /** Same as iterator. */
  public BlockIterator blockIterator()
  {
    return iterator();
  }

  @Override
  public void releaseNative()
  {
    // After this call the handle is gone, so add, size and iterator must not be used.
    floorplani.delete_PblockVector(handle);
  }
}
