package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UiAnnotations {

    /**
     * CLASS retention keeps the marker in class files, but it is not visible through reflection at
     * run time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface SuppressionMarker {
    }

   @Retention(RetentionPolicy.CLASS)
   public @interface OverrideMarker {
   }

   /**
    * Marks a listener method that runs a user action.
    */
   @Retention(RetentionPolicy.CLASS)
   public @interface UiAction {
   }
}
