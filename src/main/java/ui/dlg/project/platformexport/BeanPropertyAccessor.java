/*
 * Sets or reads a String JavaBeans property by building the accessor name from the property name
 * and calling it through reflection, returning null when the accessor is missing, not accessible
 * or throws.
 */
package ui.dlg.project.platformexport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** JavaBeans property access via reflection. */
public class BeanPropertyAccessor {


  /**
   * Capitalises only the first character, so "name" becomes setName(String). An empty property
   * name throws from charAt and is not caught. On success the passed value is returned, which lets
   * callers tell it apart from the null failure result.
   */
  public static String setStringProperty(Object bean, String property, String value) {
    try {
      StringBuilder setter = new StringBuilder(property);
      setter.setCharAt(0, Character.toUpperCase(property.charAt(0)));
      Method setMethod = bean.getClass().getMethod("set" + setter.toString(), String.class);
      setMethod.invoke(bean, value);
      return value;
    } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
      return null;
    }
  }

  public static String getStringProperty(Object bean, String property) {
    try {
      StringBuilder getter = new StringBuilder(property);
      getter.setCharAt(0, Character.toUpperCase(property.charAt(0)));
      Method getMethod = bean.getClass().getMethod("get" + getter.toString());
      // A getter returning something other than String throws ClassCastException here, which the
      // catch does not cover.
      return (String)getMethod.invoke(bean);
    } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
      return null;
    }
  }

}
