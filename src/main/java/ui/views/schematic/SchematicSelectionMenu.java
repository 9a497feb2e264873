package ui.views.schematic;

import ui.views.ProjectDesignWindow;

/**
 * Mouse handler for general schematic functions.
 */
public class SchematicSelectionMenu extends SchematicPopupMenu {
   /**
    * Hides SchematicPopupMenu.schematic; the constructor sets both fields to the same window.
    */
   protected ProjectDesignWindow schematic;

   /**
    * Construct object to respond to mouse with given view.
    */
   public SchematicSelectionMenu(SchematicView view, ProjectDesignWindow schematic) {
      super(view, schematic);
      this.schematic = schematic;
   }
}
