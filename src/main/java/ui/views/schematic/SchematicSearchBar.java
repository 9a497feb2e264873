/*
 * Toolbar for a schematic view that counts and lists the cells, I/O ports and nets on the current
 * page. Each refresh runs Tcl search queries, turns their list replies into counts, and shows,
 * labels or hides the three buttons to match. Pressing a button collects the page's objects and
 * opens them as a tab in the host window's find view. A button replaces the tab it opened earlier,
 * so each kind has at most one open tab. The main view is made here with a hook that paints this
 * bar's markers on top of the schematic.
 */
package ui.views.schematic;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.resources.PAResource2;
import ui.utils.AppSettings;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

public class SchematicSearchBar extends BusPathGroup {

  private ProjectDesignWindow host5;
  private Component cellResults;
  private Component portResults;
  private Component netResults;
  /**
   * Shared by all instances, so every created view gets its own numbered log file.
   */
  private static int logCount = 0;

  public SchematicSearchBar(ProjectDesignWindow w, NetlistTreeView t, Dimension size, boolean isDoc) {

    super(w, t, size, isDoc);

    host5 = w;

  }

  @Override
  protected void initActions() {

    ActionListener al1 = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        // Since && binds tighter than ||, the action is skipped when the view is still loading
        // incrementally, or when the netlist view has no children while isVisible3 is true.
        if (!getNetlistView().hasChildren() && host.isVisible3() || view.isIncrementalLoading()) {
          return;
        }
        ArrayList<SelectableObject> cells = collectCurrentPage();
        if (cells.size() == 0) {
          return;
        }
        // Example title: "Cells in page 2 of 'top'". The page part appears only when there is more
        // than one page.
        String title = "Cells in ";
        if (view.getPageCount() > 1) {
          title += "page " + view.getCurrentPage() + " of ";
        }
        title += "'" + getTitle() + "'";
        // The earlier cell tab is removed before a new one is shown.
        detachResults(cellResults);
        cellResults = showResults(cells, title);
      }
    };
    String tipText = "Show cells in this schematic";
    cellsButton = new ToolbarButton("Cells", al1, PAResource2.NetlistSchematicView_SHOW_CELLS_IN_THIS_SCHEMATIC);
    cellsButton.setToggled(false);
    cellsButton.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 0, 10));

    ActionListener al2 = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        if (!getNetlistView().hasChildren() && host.isVisible3() || view.isIncrementalLoading()) {
          return;
        }
        ArrayList<SelectableObject> ports = collectPortsOnPage();
        if (ports.size() == 0) {
          return;
        }
        String title = "I/O Ports in ";
        if (view.getPageCount() > 1) {
          title += "page " + view.getCurrentPage() + " of ";
        }
        title += "'" + getTitle() + "'";
        detachResults(portResults);
        portResults = showResults(ports, title);
      }
    };
    tipText = "Show I/O ports in this schematic";
    portsButton = new ToolbarButton("Ports", al2, PAResource2.NetlistSchematicView_SHOW_IO_PORTS_IN_THIS_SCHEMATIC);
    portsButton.setToggled(false);
    portsButton.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 0, 10));

    ActionListener al3 = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        if (!getNetlistView().hasChildren() && host.isVisible3() || view.isIncrementalLoading()) {
          return;
        }
        ArrayList<SelectableObject> nets = collectNetsOnPage();
        if (nets.size() == 0) {
          return;
        }
        String title = "Nets in ";
        if (view.getPageCount() > 1) {
          title += "page " + view.getCurrentPage() + " of ";
        }
        title += "'" + getTitle() + "'";
        detachResults(netResults);
        netResults = showResults(nets, title);
      }
    };
    tipText = "Show nets in this schematic";
    netsButton = new ToolbarButton("Nets", al3, PAResource2.NetlistSchematicView_SHOW_NETS_IN_THIS_SCHEMATIC);
    netsButton.setToggled(false);
    netsButton.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 0, 10));

  }

  public SchematicSearchBar(ProjectDesignWindow i1, NetlistTreeView i2, Dimension i3) {

    this(i1, i2, i3, false);
  }

  @Override
  protected SchematicView createMainView(Dimension size) {

    SchematicView.PaintHook pdel = new SchematicView.PaintHook() {

      @Override
      public void paint(Graphics g) {

        paintMarkers((Graphics2D) g);
      }
    };
    // The first view logs to MainSchematic1.log, the next to MainSchematic2.log, and so on.
    logCount++;
    return new MainSchematicView((ProjectDesignWindow) host, size.width, size.height, this, 2, "MainSchematic"
        + logCount + ".log", false, pdel);
  }

  @Override
  public void refresh() {

    // Counts are refreshed only when a page is current (not 0), and only in flat view or once
    // incremental loading is done.
    if ((isFlatView() || !view.isIncrementalLoading()) && view.getCurrentPage() != 0) {
      updateCounts();
      super.refresh();
    }
  }

  private void updateCounts() {

    // check query results
    int ncells = countSearchResults(sendCommandArgs3("search", "-curpage", "inst", "*"));
    int nports = countSearchResults(sendCommandArgs4("search", "-curpage", "-in_bus", "port", "*"));
    int nnets = countSearchResults(sendCommandArgs3("search", "-curpage", "net", "*"));
    // Nets do not count toward hasResults; only cells or ports set it.
    hasResults = ncells > 0 || nports > 0;
    // check search limits
    view.checkSizeLimits(ncells, nnets, nports);
    // update UI
    cellsButton.setVisible(ncells > 0);
    if (ncells > 0) {
      // When the netlist view is loaded, the label uses the number of collected cell objects
      // instead of the search count.
      if (getNetlistView().isLoaded()) {
        ArrayList<SelectableObject> cells = collectCurrentPage();
        ncells = cells.size();
      }
      // The label is singular for exactly one, so 1 gives "1 Cell" and 3 gives "3 Cells".
      cellsButton.setText(ncells + " Cell" + (ncells > 1 ? "s" : ""));
      String tipText = "Show " + ncells + " cell" + (ncells > 1 ? "s" : "") + " in this schematic";
      if (AppSettings.isRichTooltips()) {
        ToolTipUtils.setTipWithResource(cellsButton, tipText, null, PAResource2.NetlistSchematicView_SHOW_CELLS_IN_THIS_SCHEMATIC);
      } else {
        cellsButton.setToolTipText(tipText);
      }
    }
    portsButton.setVisible(nports > 0);
    if (nports > 0) {
      portsButton.setText(nports + " I/O Port" + (nports > 1 ? "s" : ""));
      String tipText = "Show " + nports + " I/O port" + (nports > 1 ? "s" : "") + " in this schematic";
      if (AppSettings.isRichTooltips()) {
        ToolTipUtils.setTipWithResource(portsButton, tipText, null, PAResource2.NetlistSchematicView_SHOW_IO_PORTS_IN_THIS_SCHEMATIC);
      } else {
        portsButton.setToolTipText(tipText);
      }
    }
    netsButton.setVisible(nnets > 0);
    if (nnets > 0) {
      netsButton.setText(nnets + " Net" + (nnets > 1 ? "s" : ""));
      String tipText = "Show " + nnets + " net" + (nnets > 1 ? "s" : "") + " in this schematic";
      if (AppSettings.isRichTooltips()) {
        ToolTipUtils.setTipWithResource(netsButton, tipText, null, PAResource2.NetlistSchematicView_SHOW_NETS_IN_THIS_SCHEMATIC);
      } else {
        netsButton.setToolTipText(tipText);
      }
    }
  }

  @Override
  public void cleanup() {

    netResults = null;
    portResults = null;
    cellResults = null;
    super.cleanup();
  }

  /**
   * Splits the reply as an Nlview argument list and counts its elements. A null or empty reply
   * gives 0, and so does one that fails to parse, since count is only set after a successful
   * split.
   */
  private int countSearchResults(String res) {

    int count = 0;
    if (res != null && !res.isEmpty()) {
      NlviewArgList opts = new NlviewArgList();
      try {
        opts.split(res);
        count = opts.length();
      } catch (NlviewArgListException e) {
      }
    }
    return count;
  }

  private Component showResults(ArrayList<SelectableObject> results, String searchTitle) {

    // Requires the host window to also be a FloorplanView, otherwise the cast throws.
    FloorplanView v = (FloorplanView) host5;
    return v.createObjectsView(results, searchTitle, false, false);
  }

  private void detachResults(Component c) {

    // Null means no tab of this kind has been opened yet, or cleanup has cleared it.
    if (c != null) {
      host5.getFindView().removeTab(c);
    }
  }

  @Override
  public boolean supportsSearch() {

    return true;
  }
}
