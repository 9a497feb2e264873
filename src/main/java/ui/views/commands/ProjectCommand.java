package ui.views.commands;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.device.oracle.DeviceOracle;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewItem;
import ui.views.project.ProjectAwareCommand;

/**
 * Base for commands bound to a floorplan (design) view. Besides the fields of the view command it
 * keeps the floorplan view and offers the view's current holder, its view type, the device model
 * and the selected objects.
 */
public abstract class ProjectCommand extends ProjectAwareCommand {

  protected FloorplanView floorplanView;

  public ProjectCommand(FloorplanView view) {
    super(view);
    this.floorplanView = view;
  }

  /**
   * Returns the view that currently holds the design content, or null without a floorplan view.
   */
  protected DockableView getHolder() {
    return (floorplanView != null) ? floorplanView.getHolder() : null;
  }

  /**
   * Returns the type of the current holder, or null when there is none.
   */
  protected ViewItem getViewType() {
    DockableView holder = getHolder();
    return (holder != null) ? holder.getDescriptor() : null;
  }

  /**
   * Returns the device model of the floorplan view.
   */
  protected DeviceOracle getDeviceModel() {
    return floorplanView.getDeviceGroup();
  }

  /**
   * Returns the objects selected in the design.
   */
  protected ArrayList<SelectableObject> getSelectedObjects() {
    return getDesignContext().getSelectedObjects();
  }
}
