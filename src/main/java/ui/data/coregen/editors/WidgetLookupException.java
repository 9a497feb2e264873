/*
 * Unchecked exception carrying a message; fromString maps an exact constant name and throws
 * IllegalArgumentException for any other.
 */
package ui.data.coregen.editors;

public class WidgetLookupException extends RuntimeException {
    public enum WidgetError {
        WIDGET_NOT_FOUND;

        public static WidgetError fromString(String status) {
            return Enum.valueOf(WidgetError.class, status);
        }
    }

    WidgetLookupException(String message) {
        super(message);
    }

}
