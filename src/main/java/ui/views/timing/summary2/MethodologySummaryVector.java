package ui.views.timing.summary2;

import ui.data.common.OwnedWrapper;
import ui.data.timing.timingi;

/**
 * Wrapper around a native methodology summary vector
 *
 */
public class MethodologySummaryVector extends OwnedWrapper
{
  /**
   * Create a wrapper around a reference to a vector of path elements
   * 
   * @param handle reference to a native vector
   */
  public MethodologySummaryVector(long handle)
  {
    super(handle);
  }

  /**
   * Create an empty wrapper around a fresh native vector
   */
  public MethodologySummaryVector()
  {
    // The vector created here is owned (flag true), so releaseNative deletes it.
    super(timingi.new_MethodologySummaryVector(), true);
  }

  @Override
  public void releaseNative()
  {
    timingi.delete_MethodologySummaryVector(handle);
  }

  /**
   * Return the size of the native vector
   * 
   * @return the number of items in the native vector
   */
  public int size()
  {
    return timingi.MethodologySummaryVector_size(handle);
  }

  /**
   * Test the vector for empty
   * 
   * @return true if there are no items in the vector
   */
  public boolean isEmpty()
  {
    return size() == 0;
  }

  /**
   * Create a new {@link PathElementIterator} to walk the vector
   * 
   * @return the new iterator for this vector, or null if none could be created
   */
  public PathElementIterator createIterator()
  {
    long ref = timingi.MethodologySummaryVector_createIter(handle);
    // A zero handle means no iterator was created, so callers must handle null. A returned
    // iterator owns its own native handle and is released separately from this vector.
    if (ref == 0)
    {
      return null;
    }
    else
    {
      return new PathElementIterator(ref);
    }
  }
}
