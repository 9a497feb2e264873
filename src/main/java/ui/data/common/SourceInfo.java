/*
 * Owned wrapper for a native source-location record that holds a source type, file name, line
 * number and file id. Each constructor creates a new native record owned by this wrapper, and the
 * SRC and SE constants are read from the native layer when the class loads.
 */
package ui.data.common;

/**
 * Wrapper for the native SrcInfo.
 */
public class SourceInfo extends OwnedWrapper
{
  // SrcTypes
  public static final int SRC_UCF  = attrsi.get_SrcInfo_SI_UCF();
  public static final int SRC_NETLIST = attrsi.get_SrcInfo_SI_NETLIST();
  public static final int SRC_UI = attrsi.get_SrcInfo_SI_UI();
  public static final int SRC_PI  = attrsi.get_SrcInfo_SI_PI();
  public static final int SRC_SCOPED_XDC  = attrsi.get_SrcInfo_SI_SCOPED_XDC();

  // Side effect INPUT
  public final static int SE_INPUT = attrsi.get_SrcInfo_SE_INPUT();

  public SourceInfo(long handle, boolean own)
  {
    super( handle, own);
  }

  /**
   * The no-argument, line-only and file-and-line constructors all tag the record with SRC_UI.
   */
  public SourceInfo()
  {
    this(attrsi.new_SrcInfo__SWIG_0(SRC_UI), true );
  }

  public SourceInfo(int lineNo)
  {
    this(attrsi.new_SrcInfo__SWIG_1(SRC_UI, lineNo), true );
  }

  public SourceInfo(String f, int l)
  {
    this(attrsi.new_SrcInfo__SWIG_2(f, l, SRC_UI), true );
  }

  /**
   * Both this constructor and copyOf build a new owned native record from s, each through a
   * different native call.
   */
  public SourceInfo(SourceInfo s)
  {
    this(attrsi.SrcInfo_createNewSrcInfo(s.getPointer()), true );
  }

  /** Creates a new copy of s. */
  public static SourceInfo copyOf(SourceInfo s)
  {
    return new SourceInfo(attrsi.new_SrcInfo__SWIG_3(s.getPointer()), true );
  }

  @Override
  public void releaseNative()
  {
    attrsi.delete_SrcInfo(handle);
  }

  public int getSrcType()
  {
    return attrsi.SrcInfo_getSrcType(handle);
  }

  public int getLineNo()
  {
    return attrsi.SrcInfo_getLineNo(handle);
  }

  public String getFileName()
  {
    return attrsi.SrcInfo_getFileName(handle);
  }

  public String getLineFile()
  {
    return attrsi.SrcInfo_getLineFile(handle);
  }

  public int getFileId()
  {
    return attrsi.SrcInfo_getFileId(handle);
  }

}
