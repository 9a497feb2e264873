/*
 * Routes every PropertyAccess call to one of two accessors, chosen by the runtime class of the
 * object passed in: objects whose class is a SelectableObject go to a data-item accessor, and all
 * others go to a fallback. Each accessor is made on first use through an overridable factory
 * method and then kept in a field. The fallback exposes two read-only properties, NAME and CLASS,
 * built from toString and the simple class name, and it refuses all writes. The data-item accessor
 * inherits that behaviour and changes only how those two values are read.
 */
package ui.views.propertyeditor;

import java.util.Arrays;
import java.util.List;

import ui.data.SelectableObject;

public class DelegatingPropertyAccess
  implements PropertyAccess
{
  /**
   * Null until the first SelectableObject source is routed through getDataAccessor.
   */
  private PropertyAccess dataAccessor;
  private PropertyAccess fallbackAccessor;


  public List<String> propertyNames(Object source)
  {
    // The accessor is resolved again on each call, so one instance can serve a mix of
    // SelectableObject and other sources.
    PropertyAccess accessor = accessorFor(source);
    return accessor.propertyNames(source);
  }


  public Object getProperty(Object source, String propertyName)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.getProperty(source, propertyName);
  }


  public void setProperty(Object target, String propertyName, Object propertyValue)
  {
    PropertyAccess accessor = accessorFor(target);
    accessor.setProperty(target, propertyName, propertyValue);
  }


  public void resetProperty(Object target, String propertyName)
  {
    PropertyAccess accessor = accessorFor(target);
    accessor.resetProperty(target, propertyName);
  }


  public Class getPropertyType(Object source, String propertyName)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.getPropertyType(source, propertyName);
  }


  public boolean isSettable(Object source, String propertyName)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.isSettable(source, propertyName);
  }


  public boolean isResettable(Object source, String propertyName)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.isResettable(source, propertyName);
  }


  public Object[] getChildren(Object source, String propertyName)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.getChildren(source, propertyName);
  }


  public boolean isExpandable(Object source, String propertyName)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.isExpandable(source, propertyName);
  }


  public boolean isLeaf(Object source, String propertyName)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.isLeaf(source, propertyName);
  }


  public boolean isEditable(Object source, String column)
  {
    PropertyAccess accessor = accessorFor(source);
    return accessor.isEditable(source, column);
  }


  public String getLabel(Object obj, String column)
  {
    PropertyAccess accessor = accessorFor(obj);
    return accessor.getLabel(obj, column);
  }


  public boolean isReadOnly(Object obj, String column)
  {
    PropertyAccess accessor = accessorFor(obj);
    return accessor.isReadOnly(obj, column);
  }


  /**
   * isAssignableFrom also sends subclasses and implementors of SelectableObject to the data
   * accessor. A null source throws NullPointerException on getClass, because nothing checks for
   * null first.
   */
  protected PropertyAccess accessorFor(Object source)
  {
    Class type = source.getClass();

    if (SelectableObject.class.isAssignableFrom(type))
    {
      return getDataAccessor();
    }
    else
    {
      return getFallbackAccessor();
    }
  }


  /**
   * Subclasses can override this or createFallbackAccessor to plug in another accessor. Each
   * factory runs on first use, and runs again only if it returned null.
   */
  protected PropertyAccess createDataAccessor()
  {
    return new DataItemPropertyAccess();
  }


  protected PropertyAccess createFallbackAccessor()
  {
    return new FallbackPropertyAccess();
  }


  protected PropertyAccess getDataAccessor()
  {
    // A factory that returns null leaves the field null, so the next call tries again.
    if (dataAccessor == null)
    {
      dataAccessor = createDataAccessor();
    }

    return dataAccessor;
  }


  protected PropertyAccess getFallbackAccessor()
  {
    if (fallbackAccessor == null)
    {
      fallbackAccessor = createFallbackAccessor();
    }

    return fallbackAccessor;
  }


  private static class FallbackPropertyAccess
    implements PropertyAccess
  {
    public List<String> propertyNames(Object obj)
    {
      // A fixed-size list, so callers can't add or remove names. Every non-SelectableObject source
      // shows exactly these two rows, in this order.
      return Arrays.asList("NAME", "CLASS");
    }


    public Object getProperty(Object obj, String name)
    {
      if (name.equals("NAME"))
      {
        return obj != null ? obj.toString() : null;
      }
      else if (name.equals("CLASS"))
      {
        return obj != null ? obj.getClass().getSimpleName() : null;
      }
      else
      {
        // Any name other than NAME or CLASS gives null, not an error.
        return null;
      }
    }


    public void setProperty(Object obj, String name, Object value)
    {
      // Writes are refused outright. isSettable and isResettable return false, so callers that
      // check first never reach this.
      throw new IllegalArgumentException("cannot set value for " + obj.getClass().getSimpleName());
    }


    public void resetProperty(Object obj, String name)
    {
      throw new IllegalArgumentException("cannot reset value for " + obj.getClass().getSimpleName());
    }


    public Class getPropertyType(Object obj, String name)
    {
      // Returns the class of the source itself for every property name, not the class of the
      // value. For example, with an Integer source the type of NAME is Integer, even though
      // getProperty returns a String for it.
      return obj.getClass();
    }


    public boolean isSettable(Object source, String propertyName)
    {
      return false;
    }


    public boolean isResettable(Object source, String propertyName)
    {
      return false;
    }


    public Object[] getChildren(Object source, String propertyName)
    {
      return new Object[0];
    }


    public boolean isExpandable(Object source, String propertyName)
    {
      return false;
    }


    public boolean isLeaf(Object source, String propertyName)
    {
      return false;
    }


    public boolean isEditable(Object source, String column)
    {
      return false;
    }


    public String getLabel(Object obj, String column)
    {
      return null;
    }


    public boolean isReadOnly(Object obj, String column)
    {
      return false;
    }
  }


  /**
   * Only getProperty is overridden. SelectableObject sources therefore get the same two property
   * names and the same refusals as the fallback, but their values come from getName and
   * getTypeName.
   */
  private static class DataItemPropertyAccess
    extends FallbackPropertyAccess
  {
    @Override
    public Object getProperty(Object obj, String name)
    {
      // Casting null succeeds, so the null checks below still return null for a null obj.
      SelectableObject item = (SelectableObject)obj;

      if (name.equals("NAME"))
      {
        return obj != null ? item.getName() : null;
      }
      else if (name.equals("CLASS"))
      {
        return obj != null ? item.getTypeName() : null;
      }
      else
      {
        return null;
      }
    }
  }
}
