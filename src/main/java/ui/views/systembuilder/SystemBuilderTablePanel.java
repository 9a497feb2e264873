package ui.views.systembuilder;

import java.util.Iterator;

import ui.data.SelectableObject;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;

/**
 * Base of the block design tables (nets, pins, ports, blocks, interfaces and their
 * connections): one design object per row, in a model the subclass creates. The table follows
 * the project: a project change reloads the rows shown.
 */
public abstract class SystemBuilderTablePanel extends TreeBackedPanel implements GuiEventListener {

  /** The project model of the block design table created last; design objects read properties in it. */
  public static ProjectManager projectModel;

  /** The block design window the table belongs to. */
  protected BlockDesignView builder;

  /** The project of the block design; the table listens to it while open. */
  protected ProjectManager project;

  /** Column count of the model; set by the subclass before it creates the model. */
  protected int tableType;

  /** The rows of the table. */
  protected ObjectTableModel model;

  /** The objects last loaded, reloaded when the project changes. */
  private java.util.List<SelectableObject> items = new java.util.ArrayList<SelectableObject>();

  protected SystemBuilderTablePanel(BlockDesignView builder, Resource2 captionId) {
    super(builder, captionId);
    this.builder = builder;
    this.project = builder.getProjectModel();
    projectModel = this.project;
    if (project != null) {
      project.addListener(this);
    }
  }

  /** Creates the model of the table's rows. */
  protected abstract ObjectTableModel createModel();

  /** The key under which the table's column settings are stored. */
  protected abstract String getColumnsResourceKey();

  /** Shows the given objects, replacing the rows shown before. */
  public void setItems(Iterator<SelectableObject> objects) {
    doRemove(objects);
  }

  /** Shows the given design objects, replacing the rows shown before (the property pages load their tables so). */
  @Override
  public void doRemove(Iterator<? extends Object> objects) {
    items = new java.util.ArrayList<SelectableObject>();
    while (objects.hasNext()) {
      items.add((SelectableObject) objects.next());
    }
    if (model != null) {
      model.loadRows(items.iterator());
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    if (model != null) {
      model.loadRows(items.iterator());
    }
  }

  @Override
  public void onCleanup() {
    super.onCleanup();
    items.clear();
  }

  @Override
  public void cleanup() {
    if (project != null) {
      project.removeListener(this);
    }
    super.cleanup();
  }
}
