/*
 * Hosts a dashboard with a toolbar at the top and a scroll pane holding the DashboardView in the
 * centre. A GadgetManager owns one DashboardGadget per model entry, each placed at its entry's
 * column and row. A gadget listener keeps each CollapsiblePaneGadget's maximized flag in step with
 * the manager's maximize and restore events. Gadgets call scrollToTop and restoreScroll around
 * maximizing and share one saved scroll value, and the collapse-all and expand-all buttons walk
 * every registered gadget.
 */
package ui.chart.dashboard;

import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetEvent;
import com.jidesoft.dashboard.GadgetListener;
import com.jidesoft.dashboard.GadgetManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.chart.model.dashboard.DashboardEvent;
import ui.chart.data.model.DashboardModel;
import ui.resources.Messages;
import ui.utils.collapsible.CollapsiblePaneGadget;
import ui.utils.hints.collapsible.GadgetWrapper;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

public class DashboardPanel extends TextPanel {

  private DashboardView dashboardView;
  private GadgetManager gadgetManager;
  private ToolBarPanel toolBar;
  private ScrollPane scrollPane;
  /**
   * Vertical scroll value saved by scrollToTop; it stays 0 until the first save.
   */
  private int savedScrollValue;
  private ResourceJideButton addChartButton;
  private DashboardModel model;


  public DashboardPanel(final DashboardModel model) {
    super(new BorderLayout());
    this.model = model;
    // Components must exist before gadgets are added, because addGadget uses gadgetManager and
    // dashboardView.
    initComponents();
    addAllGadgets();
  }

  private void initComponents() {
    // Creates dashboardView first, because the scroll pane and the manager registration below
    // refer to it.
    createDashboard();
    createGadgetManager();
    final GadgetManager manager = new GadgetManager();
    manager.addDashboard(dashboardView);

    scrollPane = new ScrollPane(dashboardView);
    // Each wheel or arrow step moves the view by 10 units.
    scrollPane.getVerticalScrollBar().setUnitIncrement(10);
    scrollPane.setBorder(null);
    scrollPane.setOpaque(false);
    add(scrollPane, BorderLayout.CENTER);

    createToolBar();
    add(toolBar, BorderLayout.NORTH);
    gadgetManager.addDashboard(dashboardView);
    gadgetManager.setColumnResizable(true);
    // Wrappers can nest, so each branch unwraps to the innermost component before setting the
    // maximized flag. An innermost component that is not a CollapsiblePaneGadget is ignored.
    gadgetManager.addGadgetListener(new GadgetListener() {
      @Override
      public void eventHappened(final GadgetEvent gadgetEvent) {

        if (gadgetEvent.getID() == GadgetEvent.GADGET_COMPONENT_MAXIMIZED) {
          GadgetComponent gadgetComponent = gadgetEvent.getGadgetComponent();
          while (gadgetComponent instanceof GadgetWrapper) {
            gadgetComponent = ((GadgetWrapper) gadgetComponent).getWrappedComponent();
          }
          if (gadgetComponent instanceof CollapsiblePaneGadget) {
            ((CollapsiblePaneGadget) gadgetComponent).setMaximized(true);
          }
        } else if (gadgetEvent.getID() == GadgetEvent.GADGET_COMPONENT_RESTORED) {
          GadgetComponent gadgetComponent = gadgetEvent.getGadgetComponent();
          while (gadgetComponent instanceof GadgetWrapper) {
            gadgetComponent = ((GadgetWrapper) gadgetComponent).getWrappedComponent();
          }
          if (gadgetComponent instanceof CollapsiblePaneGadget) {
            ((CollapsiblePaneGadget) gadgetComponent).setMaximized(false);
          }
        }

      }
    });
  }

  private void createGadgetManager() {
    gadgetManager = new GadgetManager();

  }

  public ToolBarPanel getToolBar() {
    return toolBar;
  }

  private Dashboard createDashboard() {
    dashboardView = new DashboardView(model);
    return dashboardView;
  }

  public DashboardView getDashboardView() {
    return dashboardView;
  }

  public GadgetManager getGadgetManager() {
    return gadgetManager;
  }

  /**
   * Registers the gadget and shows it in the view; showGadget takes the column before the row.
   * Scrolling to it is deferred with invokeLater until pending events, including layout, have run,
   * so the wrapper bounds are current.
   */
  public void addGadget(final DashboardEvent ge) {
    final DashboardGadget gadget = new DashboardGadget(this, ge);
    gadgetManager.addGadget(gadget);
    gadgetManager.showGadget(gadget, dashboardView, ge.getPlacement().getCol(), ge.getPlacement().getRow());
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        dashboardView.scrollRectToVisible(gadget.getGadgetWrapper().getBounds());
      }
    });
  }

  public void addAllGadgets() {
    // Adds gadgets in the model's order. Each addGadget schedules its own scroll, so the last
    // gadget added ends up in view.
    for (DashboardEvent ge : model.getGadgets()) {
      addGadget(ge);
    }
  }

  /**
   * Saves the current position and jumps to the top. For example, at 250 it saves 250 and sets 0;
   * a second call before restoreScroll saves 0, so the later restore returns to the top.
   */
  public void scrollToTop() {
    savedScrollValue = scrollPane.getVerticalScrollBar().getValue();
    scrollPane.getVerticalScrollBar().setValue(0);
  }

  /**
   * Returns to the last saved position, or to 0 if nothing was saved.
   */
  public void restoreScroll() {
    scrollPane.getVerticalScrollBar().setValue(savedScrollValue);
  }


  private JPanel createToolBar() {
    toolBar = new ToolBarPanel("Dashboard");

    addChartButton = toolBar.addNamedIconButton("Add Chart", Icons.ADD, "Add Chart", Messages.GenericDashboardPanel_ADD_CHART);
    addChartButton.setText("Add Chart");
    addChartButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent actionEvent) {
        onAddChart();
      }
    });

    toolBar.addSeparator();

    // Collapse-all and expand-all cast every gadget from the manager to DashboardGadget, so any
    // other gadget type there would raise ClassCastException.
    toolBar.createCollapseAllButton(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        GadgetManager manager = gadgetManager;
        String[] gadgetNames = manager.getGadgets();
        for (String name : gadgetNames) {
          ((DashboardGadget) manager.getGadget(name)).setCollapsed(true);
        }
      }
    }, this, "Collapse All Gadgets");

    toolBar.addSeparator();

    toolBar.createExpandAll(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        GadgetManager manager = gadgetManager;
        String[] gadgetNames = manager.getGadgets();
        for (String name : gadgetNames) {
          ((DashboardGadget) manager.getGadget(name)).setCollapsed(false);
        }
      }
    }, this, "Expand All Gadgets");

    toolBar.addSeparator();

    return toolBar;
  }

  protected void onAddChart() {
  }


  private ArrayList<ui.data.dashboard.DashboardGadget> sortByRow(final ArrayList<ui.data.dashboard.DashboardGadget> gadgets) {
    ui.data.dashboard.DashboardGadget[] orderedGadgets = new ui.data.dashboard.DashboardGadget[gadgets.size()];
    for (ui.data.dashboard.DashboardGadget g : gadgets) {
      orderedGadgets[g.getRow()] = g;
    }
    return new ArrayList<ui.data.dashboard.DashboardGadget>(Arrays.asList(orderedGadgets));
  }

  public void onMoveStateChanged(final boolean val) {
  }

  private void relayoutGadgets(final ArrayList<ui.data.dashboard.DashboardGadget> gadgets, final boolean topUp) {
    for (ui.data.dashboard.DashboardGadget gadget : gadgets) {
      DashboardGadget g = findGadget(gadget);
      if (g == null) {
        continue;
      }
      if (topUp && gadget.getCol() == g.getColumn() && gadget.getRow() == g.getRow()) {
        continue;
      }
      g.setPosition(gadget.getRow(), gadget.getCol());
      Container oldContainer = dashboardView.getGadgetContainer(g.getColumn());
      oldContainer.remove(g.getGadgetWrapper());
      Container container = dashboardView.getGadgetContainer(gadget.getCol());
      container.add(g.getGadgetWrapper(), gadget.getRow());

      oldContainer.invalidate();
      container.invalidate();
    }
  }

  private DashboardGadget findGadget(final ui.data.dashboard.DashboardGadget gadget) {
    String name = gadget.getName();
    if (gadgetManager.getGadget(name) != null) {
      return (DashboardGadget) gadgetManager.getGadget(name);
    }
    return null;
  }


  @Override
  public void cleanup() {
    // Only gadgets currently shown get their cleanup called. The view and manager are dropped
    // afterwards, so later calls to addGadget, the collapse buttons or cleanup itself fail with
    // NullPointerException.
    final String[] names = gadgetManager.getGadgets();
    for (String name : names) {
      final Gadget gadget = gadgetManager.getGadget(name);
      if (gadgetManager.isGadgetShown(gadget)) {
        if (gadget instanceof DashboardGadget) {
          ((DashboardGadget) gadget).cleanup();
        }
      }
    }
    dashboardView = null;
    gadgetManager = null;

  }

}
