package ui.data.design;

import java.util.Collection;
import java.util.function.Predicate;

/**
 * Tests on lists of design source files.
 */
public final class DesignFileUtils
{
  private DesignFileUtils()
  {
  }

  /** Whether any of the files passes the filter. */
  public static boolean anyMatches(Collection<? extends SrcFile> files, Predicate<SrcFile> filter)
  {
    for (SrcFile file : files)
    {
      if (filter.test(file))
      {
        return true;
      }
    }
    return false;
  }

  /** Same as anyMatches. */
  public static boolean anyMatch(Collection<? extends SrcFile> files, Predicate<SrcFile> filter)
  {
    return anyMatches(files, filter);
  }

  /** Passes the block design files. */
  public static Predicate<SrcFile> blockDesignFilter()
  {
    return file -> file.getFileType().isBlockDesign();
  }

  /** Same as blockDesignFilter. */
  public static Predicate<SrcFile> isBlockDesign()
  {
    return blockDesignFilter();
  }

  /** Passes the IP files. */
  public static Predicate<SrcFile> ipFilter()
  {
    return file -> file.getFileType() == FileType.fromPrettyName("IP");
  }

  /** Same as ipFilter. */
  public static Predicate<SrcFile> isIpFilter()
  {
    return ipFilter();
  }

  /** Whether any of the files is of the type. */
  public static boolean hasFileType(Collection<? extends SrcFile> files, FileType type)
  {
    return anyMatches(files, file -> file.getFileType() == type);
  }

  public static FileType blockDesignType()
  {
    return FileType.getBdType();
  }

  public static FileType ipType()
  {
    return FileType.fromPrettyName("IP");
  }
}
