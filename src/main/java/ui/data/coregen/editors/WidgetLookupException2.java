/*
 * Unchecked exception built from a message through a package-private constructor; its nested enum
 * resolves codes by exact name.
 */
package ui.data.coregen.editors;

public class WidgetLookupException2 extends RuntimeException {

    public enum ErrorCode {
        WIDGET_NOT_FOUND;
        public static ErrorCode fromName(String name){
            return ErrorCode.valueOf(ErrorCode.class, name);
        }
    }

    WidgetLookupException2(String msg){
        super(msg);
    }
}
