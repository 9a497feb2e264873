package ui.views.powertree;

import java.util.Vector;

import ui.data.NetlistTreeView;
import ui.data.common.CommonStats;
import ui.data.device.oracle.DeviceInfo;
import ui.data.power.PowerColumn;
import ui.data.power.PowerData;
import ui.data.power.PowerItemIter;
import ui.data.power.PowerSource;
import ui.data.stats.NetlistSiteEstimate;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.power.PowerItemTreeTablePanel;

/**
 * Class that manages the power tree tables: one table per power category plus
 * one table for the total.
 */
public class PowerInstTreeModel {

  private NetlistTreeView netlist;// the netlist used as the handle.
  private DeviceInfo deviceModel;// the device model
  private PowerData powerModel;// the power data
  private CommonStats statsModel; // stats model for the project
  private Design project;
  private ProjectDesignWindow view;

  /*
   * Each power category index is an individual table.
   */
  private Vector<PowerTreeTablePanel> rows;
  /**
   * Reset at the start of every buildRow call, so it reflects only the category built last.
   */
  private boolean hasMissingCells;

  /**
   * Constructor. Each power category index is an individual table.
   * 
   * @param view
   *          the view
   * @param location
   *          the title/location of the PowerData
   */
  public PowerInstTreeModel(ProjectDesignWindow view, String location) {
    rows = new Vector<PowerTreeTablePanel>();
    hasMissingCells = false;

    project = view.getProjectBase();
    netlist = project.getPlanner();
    this.view = view;
    deviceModel = project.getPart();
    // The power model must exist before buildRows, which reads its settings and columns.
    initPowerModel(location);
    buildRows();
  }

  /**
   * Creates the power data model and the stats model.
   * 
   * @param location
   *          the location
   */
  private void initPowerModel(String location) {
    powerModel = new PowerData(project.getFloorplanHandle());
    powerModel.setTitle(location);
    statsModel = new NetlistSiteEstimate(netlist, deviceModel);
  }

  /**
   * returns true if a table representing the category specified by the given
   * index exists.
   * 
   * @param index
   *          the index
   * @return true, if successful
   */
  public boolean hasRow(int index) {
    return getRow(index) != null;
  }

  /**
   * Gets the row.
   * 
   * @param index
   *          the index
   * @return the row
   */
  public PowerTreeTablePanel getRow(int index) {
    // Indexes past the end give null, the same as a discarded category, so hasRow is false in both
    // cases.
    if (index < rows.size()) {
      return rows.get(index);
    }
    return null;
  }

  /**
   * Gets the power count.
   * 
   * @return the power count
   */
  private int getPowerCount() {
    return powerModel.getSettingCount();
  }

  /**
   * Gets the power model.
   * 
   * @return the power model
   */
  public PowerData getPowerModel() {
    return powerModel;
  }

  /**
   * Gets the device model.
   * 
   * @return the device model
   */
  public DeviceInfo getDeviceModel() {
    return deviceModel;
  }

  /**
   * Builds the rows.
   */
  private void buildRows() {
    // Refresh before reading settings so the category count and total index come from current
    // data.
    powerModel.refresh();
    PowerSource.PowerSettings settings = powerModel.getSettings();
    // for each category build a PowerTreeModel
    for (int column = 0; column < getPowerCount(); column++) {
      buildRow(settings, column);
    }
    /* now build a row for the total */
    buildRow(settings, settings.getTotal());
  }

  /**
   * Builds the row.
   * 
   * @param settings
   *          the settings
   * @param index
   *          the index
   */
  private void buildRow(PowerSource.PowerSettings settings, int index) {
    // Cleared for each category so a missing cell found for an earlier one does not carry over.
    hasMissingCells = false;
    // Every branch adds exactly one entry, null when the category gets no table, so list positions
    // keep matching category indices.
    if (!settings.isBlockC(index)) {
      rows.add(index, null);
    } else {
      // A device without a package counts as unpackaged.
      boolean isPackaged = (getDeviceModel().getPackage() != null && getDeviceModel().getPackage().isPackaged());
      if (settings.isBlockE(index) && !isPackaged) {// do not render E
        // categories for unpackaged
        rows.add(index, null);
      } else {
        PowerColumn powerTree = powerModel.getColumn(index);
        if (powerTree != null) {
          PowerItemIter list = powerTree.getRowIter();
          // Stops at the first row whose cell is not found in the project; one is enough to set
          // the flag.
          while (list.hasNext()) {
            if (list.nextItem().findCell(project) == null) {
              hasMissingCells = true;
              break;
            }
          }
          // The flag is stored on the shared power model before the panel is built from it.
          powerModel.setMissingCells(hasMissingCells);
          PowerItemTreeTablePanel table = new PowerItemTreeTablePanel(view, powerModel, powerTree, index);
          if (table.hasChildRows()) {
            rows.add(index, table);
          } else { // no children power for this category table so discard it
            // A discarded panel is cleaned up at once because only null is kept in its slot.
            table.cleanup();
            rows.add(index, null);
          }
        } else if (index == settings.getTotal()) {
          // this is the last row of the list blocks
          rows.add(index, new PowerInstTreeTablePanel(view, powerModel, statsModel, index));
        } else {// no children or power for this category table so discard it
          rows.add(index, null);
        }
      }
    }
  }

  /**
   * Updates the tables for a new device model.
   * 
   * @param part
   *          the new device model
   */
  public void updateDeviceModel(DeviceInfo part) {
    deviceModel = part;
    // Rebuilds the power and stats models for the new device, keeping the old title.
    initPowerModel(powerModel.getTitle());// build a new power model
    // build or select for each category a PowerTreeModel
    PowerSource.PowerSettings settings = powerModel.getSettings();
    for (int column = 0; column < getPowerCount(); column++) {
      // Existing panels are pointed at the new model instead of being rebuilt; only empty slots go
      // through buildRow.
      PowerTreeTablePanel table = rows.get(column);
      if (table != null) {
        if (table instanceof PowerItemTreeTablePanel) {
          PowerColumn powerTree = powerModel.getColumn(column);
          ((PowerItemTreeTablePanel) table).setPowerTree(powerTree);
        }
        table.resetPowerData(powerModel);
      } else {
        rows.remove(column);
        buildRow(settings, column);// create a new row if necessary
      }
    }
    // The total table is handled separately because the loop covers only category indices.
    PowerTreeTablePanel table = rows.get(settings.getTotal());
    if (table != null) {
      table.resetPowerData(powerModel);
    } else {
      rows.remove(settings.getTotal());
      buildRow(settings, settings.getTotal());
    }
  }

  /**
   * Cleanup.
   */
  public void cleanup() {
    // Panels are cleaned up before the list is cleared; null slots are skipped.
    if (rows != null) {
      for (PowerTreeTablePanel table : rows) {
        if (table != null) {
          table.cleanup();
        }
      }
      rows.clear();
    }
    powerModel = null;
    statsModel = null;
  }

}
