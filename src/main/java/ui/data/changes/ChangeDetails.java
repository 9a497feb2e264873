/*
 * Reads the file lists, flags and option changes of one change entry from the native side. Every
 * file getter passes a kind key to one helper, which opens a native name iterator over that list
 * and ties it to this wrapper. The two flags and the option count are read directly. Options are
 * fetched one at a time by index.
 */
package ui.data.changes;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;
import ui.data.common.filter.NameIterator;

/**
 * What changed in the sources or options of a design: the files by kind of change, and the
 * options whose values differ from those the run used.
 */
public class ChangeDetails extends OwnedWrapper
{
  public ChangeDetails(long h)
  {
    // ChangeReport passes true and deletes its native object on release; this passes false, and
    // releaseNative deletes nothing.
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by its entry
  }

  private NameIterator files(String kind)
  {
    // The kind string picks which file list the native side enumerates, and this wrapper is passed
    // as the iterator's owner.
    return new NameIterator(utils.ChangeDetails_createFileIter(handle, kind), this);
  }

  public NameIterator getStaleFiles()
  {
    return files("stale");
  }

  public NameIterator getModifiedFiles()
  {
    return files("modified");
  }

  public NameIterator getNewFiles()
  {
    return files("new");
  }

  public NameIterator getDeletedFiles()
  {
    return files("deleted");
  }

  public NameIterator getDisabledFiles()
  {
    return files("disabled");
  }

  public NameIterator getEnabledFiles()
  {
    return files("enabled");
  }

  public NameIterator getLibraryChanged()
  {
    return files("library");
  }

  public NameIterator getTypeChanged()
  {
    return files("type");
  }

  public NameIterator getScopingChanged()
  {
    return files("scoping");
  }

  public NameIterator getUsedInSynthesis()
  {
    return files("used_in_synthesis");
  }

  public NameIterator getUsedInImplementation()
  {
    return files("used_in_implementation");
  }

  public boolean isFileOrderChanged()
  {
    return utils.ChangeDetails_isFileOrderChanged(handle);
  }

  public boolean arePropertiesChanged()
  {
    return utils.ChangeDetails_arePropertiesChanged(handle);
  }

  public int getOptionCount()
  {
    return utils.ChangeDetails_getOptionCount(handle);
  }

  /**
   * Pair this with getOptionCount to walk the options by index. Each call wraps a new OptionChange
   * around the native pointer.
   */
  public OptionChange getOption(int index)
  {
    return new OptionChange(utils.ChangeDetails_getOption(handle, index));
  }
}
