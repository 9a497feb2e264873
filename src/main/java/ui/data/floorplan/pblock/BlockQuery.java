package ui.data.floorplan.pblock;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.floorplan.floorplani;

/**
 * A native list of pblocks: the pblocks a command works on, or those an event names.
 */
public class BlockQuery extends OwnedWrapper
{
  public BlockQuery()
  {
    super(floorplani.new_PblockVector(), true);
  }

  /** The list an event carries; it stays the engine's. */
  public BlockQuery(long handle)
  {
    super(handle, false);
  }

  public void add(Pblock pblock)
  {
    floorplani.PblockVector_push_back(handle, pblock.getPointer());
  }

  /** The pblocks of the list, in order. */
  public ArrayList<Pblock> toList()
  {
    ArrayList<Pblock> blocks = new ArrayList<Pblock>();
    for (int i = 0, n = floorplani.PblockVector_size(handle); i < n; i++)
      blocks.add(new Pblock(floorplani.PblockVector_get(handle, i)));
    return blocks;
  }

  public BlockIterator iterator()
  {
    return new BlockIterator(toList());
  }

  /** Same as iterator. */
  public BlockIterator blocks()
  {
    return iterator();
  }

  /** Same as iterator. */
  public BlockIterator getBlocks()
  {
    return iterator();
  }

  @Override
  public void releaseNative()
  {
    floorplani.delete_PblockVector(handle);
  }
}
