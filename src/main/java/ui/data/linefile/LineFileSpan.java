package ui.data.linefile;

import ui.data.common.NativeWrapper;

/**
 * The extent of a netlist object's text in its source: the start column on its line, and how many
 * lines and columns further it ends.
 */
public class LineFileSpan
{
  private final int column;
  private final int lineOffset;
  private final int columnOffset;

  public LineFileSpan(int column, int lineOffset, int columnOffset)
  {
    this.column = column;
    this.lineOffset = lineOffset;
    this.columnOffset = columnOffset;
  }

  /** The span of the object's text, or null when the records give none. */
  public static LineFileSpan resolve(NativeWrapper netlist, Object item)
  {
    if (netlist == null || !(item instanceof NativeWrapper)) {
      return null;
    }
    long ref = linefilei.HLFSrcRef_find(netlist.getPointer(), ((NativeWrapper) item).getPointer());
    if (ref == 0) {
      return null;
    }
    return new LineFileSpan(linefilei.HLFSrcRef_getColumn(ref), linefilei.HLFSrcRef_getLineSpan(ref),
        linefilei.HLFSrcRef_getColumnSpan(ref));
  }

  /** A span is valid when it has a start column. */
  public boolean isValid()
  {
    return column >= 0;
  }

  public int getColumn()
  {
    return column;
  }

  public int getLineOffset()
  {
    return lineOffset;
  }

  public int getColumnOffset()
  {
    return columnOffset;
  }
}
