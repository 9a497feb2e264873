/*
 * Walks a list of pblocks in list order by handing every call to the list's own iterator, taken
 * once when constructed.
 */
package ui.data.floorplan.pblock;

import java.util.Iterator;
import java.util.List;

/**
 * Walks pblocks.
 */
public class BlockIterator implements Iterator<Pblock>
{
  private final Iterator<Pblock> blocks;

  public BlockIterator(List<Pblock> blocks)
  {
    this.blocks = blocks.iterator();
  }

  @Override
  public boolean hasNext()
  {
    return blocks.hasNext();
  }

  @Override
  public Pblock next()
  {
    return blocks.next();
  }

  /**
   * Same as next.
   */
  public Pblock nextBlock()
  {
    return next();
  }

  /**
   * Same as next.
   */
  public Pblock nextPblock()
  {
    return next();
  }
}
