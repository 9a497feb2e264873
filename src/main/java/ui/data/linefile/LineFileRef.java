package ui.data.linefile;

import ui.data.common.NativeWrapper;

/**
 * Where a netlist object comes from in the sources: the file and the 1-based line.
 */
public class LineFileRef
{
  private final String fileName;
  private final int line;
  private final boolean encrypted;

  public LineFileRef(String fileName, int line, boolean encrypted)
  {
    this.fileName = fileName;
    this.line = line;
    this.encrypted = encrypted;
  }

  /**
   * The source location of the netlist object, as the netlist's line-file records give it; null
   * when the object has none.
   */
  public static LineFileRef resolve(Object project, NativeWrapper netlist, Object item)
  {
    if (netlist == null || !(item instanceof NativeWrapper)) {
      return null;
    }
    long ref = linefilei.HLFSrcRef_find(netlist.getPointer(), ((NativeWrapper) item).getPointer());
    if (ref == 0) {
      return null;
    }
    return new LineFileRef(linefilei.HLFSrcRef_getFileName(ref), linefilei.HLFSrcRef_getLine(ref),
        linefilei.HLFSrcRef_isEncrypted(ref));
  }

  public String getFileName()
  {
    return fileName;
  }

  public int getLine()
  {
    return line;
  }

  /** Encrypted sources cannot be shown. */
  public boolean isEncrypted()
  {
    return encrypted;
  }
}
