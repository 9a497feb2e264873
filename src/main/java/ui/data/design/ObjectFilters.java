package ui.data.design;

import ui.data.addr.ObjectSnapshot;

/**
 * Filters of design objects.
 */
public final class ObjectFilters
{
  private ObjectFilters()
  {
  }

  /**
   * Accepts the paths of the objects that lie in a removed object: the path of the object itself
   * and every path under it.
   */
  public static class SelectionFilter
  {
    private final String path;

    public SelectionFilter(ObjectSnapshot snapshot)
    {
      this.path = dai.HDDAObjectSnapshot_getPath(snapshot.getPointer());
    }

    public boolean accepts(String candidate)
    {
      return candidate != null && !path.isEmpty()
          && (candidate.equals(path) || candidate.startsWith(path + "/"));
    }
  }
}
