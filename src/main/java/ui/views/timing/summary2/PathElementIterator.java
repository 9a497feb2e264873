package ui.views.timing.summary2;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.timing.timingi;

/**
 * Iterator over the elements of a native {@link MethodologySummaryVector}, returning each element as a
 * {@link MethodologyViolation}.
 *
 */
public class PathElementIterator extends OwnedWrapper
{
  /**
   * Create a wrapper around the native reference
   * 
   * @param handle reference to an iterator native item
   */
  public PathElementIterator(long handle)
  {
    // The wrapper owns the native iterator, so releaseNative deletes it.
    super(handle, true);
  }

  @Override
  public void releaseNative()
  {
    timingi.delete_PathElementIter(handle);
  }

  /**
   * Return the next item in the vector referenced
   * 
   * @return the next {@link MethodologyViolation} item
   */
  public MethodologyViolation next()
  {
    // There is no check here: callers must see hasNext return true before calling next.
    long delayRowRef = timingi.PathElementIter_next(handle);
    return new MethodologyViolation(delayRowRef);
  }

  /**
   * Test for the vector iterator having additional elements
   * 
   * @return true if there are more elements in the vector
   */
  public boolean hasNext()
  {
    return timingi.PathElementIter_hasNext(handle);
  }

  /**
   * Bulk load the vector of elements into a Java list and return that
   * 
   * @return an array list containing the {@link MethodologyViolation} items in the vector
   */
  public ArrayList<MethodologyViolation> toList()
  {
    ArrayList<MethodologyViolation> resultList = new ArrayList<MethodologyViolation>();
    // Drains the iterator. A second call continues from where the first stopped, which here means
    // it returns an empty list.
    while (hasNext())
    {
      resultList.add(next());
    }
    return resultList;
  }
}
