/*
 * Unchecked exception with a message, plus an error-code enum whose parse maps an exact constant
 * name to its value.
 */
package ui.dlg.combo;

@SuppressWarnings("serial")
public class WidgetException extends RuntimeException {
   static public enum ErrorCode {
      WIDGET_NOT_FOUND;
      
      public static ErrorCode parse(String str) {
         return Enum.valueOf(ErrorCode.class, str);
      }
   }
   
   WidgetException( String message ) {
      super( message );
   }
}
