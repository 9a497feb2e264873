/*
 * Specializes the schematic view for a project design window. Its database context is built from
 * the project's floorplan handle and netlist design, and mouse input goes to a popup-menu handler
 * bound to that same window.
 */
package ui.views.schematic;

import ui.data.dbcontext.DbContext;
import ui.project.Design;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;

public class MainSchematicView extends SchematicView {

  public MainSchematicView(ProjectDesignWindow w, int width, int height, BusPathGroup busGroup, int hsplit,
      String logName, boolean hasPages, SchematicView.PaintHook pterDelegate) {
    super(w, width, height, busGroup, hsplit, logName, hasPages, pterDelegate);
  }

  @Override
  protected DbContext createDbContext() {
    // The cast requires the owning window to be a ProjectDesignWindow; any other window type
    // throws ClassCastException here.
    Design projectBase = ((ProjectDesignWindow) window).getProjectBase();
    return new DbContext(projectBase.getFloorplanHandle(), projectBase.getNetlistDesign());
  }

  @Override
  protected SchematicMouseHandler createInputHandler(PlanaheadTab w) {
    return new SchematicPopupMenu(this, (ProjectDesignWindow) w);
  }

}
