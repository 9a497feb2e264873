/*
 * Static utilities that convert, resolve and check expressions through packagerEngine. Component
 * and list arguments are passed by native address, and a null argument becomes 0. The two checking
 * calls report their verdict as a boolean and write messages into a StringList the caller
 * supplies. An instance only holds an address for delete.
 */
package ui.data.coregen;

import ui.data.common.filter.StringList;

/**
 * Wraps a native ExpressionEvaluator.
 */
public class ExpressionEvaluator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ExpressionEvaluator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ExpressionEvaluator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ExpressionEvaluator obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ExpressionEvaluator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * toXpath picks the direction of the conversion, and context supplies the object kind the
   * expression is read in.
   */
  public static String convertExpression(String expression, ObjectTypeKind context, boolean toXpath) {
    return packagerEngine.ExpressionEvaluator_convertExpression(expression, ObjectTypeKind.getCPtr(context), toXpath);
  }

  /**
   * Messages are added to errors; flags goes to native code unchanged.
   */
  public static boolean isValidExpression(String expression, Component2 component, String type, StringList errors, int flags) {
    return packagerEngine.ExpressionEvaluator_isValidExpression(expression, Component2.getCPtr(component), type, StringList.getCPtr(errors), flags);
  }

  /**
   * Evaluates the expression against the component; quiet is forwarded as is to the native call.
   */
  public static String resolveExpression(String expression, Component2 component, boolean quiet) {
    return packagerEngine.ExpressionEvaluator_resolveExpression(expression, Component2.getCPtr(component), quiet);
  }

  /**
   * Same arguments as isValidExpression, but a separate native entry point.
   */
  public static boolean validateExpression(String expression, Component2 component, String type, StringList errors, int flags) {
    return packagerEngine.ExpressionEvaluator_validateExpression(expression, Component2.getCPtr(component), type, StringList.getCPtr(errors), flags);
  }
}
