/*
 * Base for Java objects that hold a native pointer as a long. Identity is that pointer: equals and
 * hashCode compare and hash it, and the helpers format it as hex or turn a null wrapper into 0.
 */
package ui.data.common;

import java.util.List;

import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.system.memory.MemoryUtils;

/**
 * Base class for Java classes that wrap native data.
 */
public abstract class NativeWrapper
{

  /**
   * On sparc the pointer is shifted right 34 bits before hashing; elsewhere it is not shifted.
   */
  private static final int hashShift = "sparc".equals( System.getProperty("os.arch")) ? 34 : 0;
        
  /** Pointer to the data. */
  protected long handle;

  public NativeWrapper()
  {
    handle = 0;
    MemoryUtils.checkMemory(false);
  }

  public NativeWrapper(long hdl)
  {
    handle = hdl;
    if(handle == 0)
      AppEnvironment.logSluggish("Error: Wrapper with null DB pointer");

    MemoryUtils.checkMemory(false);
  }

  public final long getHandle()
  {
    return handle;
  }

  public long getPointer()
  {
    return handle;
  }
  

  @Override
  public boolean equals(Object other)
  {
    boolean equ=false;
    if (other instanceof NativeWrapper)
      equ=((NativeWrapper) other).getPointer()==getPointer();
    return equ;
  }

  @Override
  public int hashCode()
  {
    // Keeps the low 26 bits of the shifted pointer, so with no shift 0x12345678 hashes to
    // 0x02345678. Equal pointers give equal hashes, which matches equals.
    return (int)(getPointer() >> hashShift) & 0x03FFFFFF;
  }


  /**
   * Takes the last dot-separated part of the runtime class name, e.g. "Rect", or "Rect 0x1f" when
   * addPointer is true.
   */
  public String getDisplayName3(boolean addPointer)
  {
    List<String> strings = StringUtils2.split(this.getClass().getName(), ".");
    String classname2 = strings.get(strings.size() - 1);
    if (addPointer)
      classname2+=" "+ getHexPointer();
    return classname2;

  }

  /** @return hex pointer in the form 0xsomething. */
  public String getHexPointer()
  {
    return "0x" + Long.toHexString(getPointer());
  }
  
  /** To be used when pointers are passed around. */
  public static long toPointer(NativeWrapper wrapper)
  {
    return wrapper == null ? 0 : wrapper.getPointer();
  }
  
}
