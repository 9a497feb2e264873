/*
 * Builds a persistent dockable view whose tabbed pane shows a DashboardPanel as its first tab. The
 * constructor creates the dashboard first, except in system view mode, because both the tab setup
 * and the selection handler read it; without a dashboard the pane is added with no tabs. The
 * dashboard tab's header is a panel that pairs a clickable label with the dashboard's own toolbar.
 * Selecting that tab shows the toolbar and bolds the label. Gadget panels made through createTab
 * are tracked so cleanup can release them before the view leaves the event bus.
 */
package ui.views.ndpa;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ui.PlanAheadTab;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.summary.SectionPane;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.ViewFactory;
import ui.views.summary.ViewType;

public class NdpaDashboardView extends DockableView implements TclEventListener {

  private static final String viewKey = "_ndpa_view";
  private ResourceTabbedPane tabbedPane;

  private DashboardPanel dashboard;

  /**
   * Every panel built by createTab; set to null once cleanupTabs has released them.
   */
  private List<SectionPane> tabs;

  private int tabIndex = 0;

  public NdpaDashboardView(ProjectDesignWindow designWindow) {
    super(ViewType2.NDPA_WINDOW, designWindow);
    setLayout(new BorderLayout());

    tabs = new ArrayList<SectionPane>();

    initDashboard();
    RecordableLabel dashboardLabel = new RecordableLabel("Dashboard");
    String title = "Tabbed Pane";

    tabbedPane = new ResourceTabbedPane(1, PAResource2.NDPADashboardView_TABBED_PANE) {

      @Override
      public void onSelectionChanged(int selectedIndex) {
        // Index 0 is the dashboard tab. The bold font set here is what the hover handler in
        // createTabHeader checks, so underlining appears only while another tab is selected.
        if (selectedIndex == 0) {
          dashboard.getToolBar().setVisible(true);
          dashboardLabel.setFont(dashboardLabel.getFont().deriveFont(Font.BOLD));
        } else {
          dashboard.getToolBar().setVisible(false);
          dashboardLabel.setFont(dashboardLabel.getFont().deriveFont(Font.PLAIN));
        }
      }

    };
    // Adds 3 pixels above and 2 below each tab's text and leaves the side insets unchanged.
    Insets inset = tabbedPane.getTabInsets();
    if (inset != null) {
      tabbedPane.setTabInsets(new Insets(inset.top + 3,
                                         inset.left,
                                         inset.bottom + 2,
                                         inset.right));
    }

    tabbedPane.setTabGap(ComponentUtils.scaleFloat(2.0f));
    if (dashboard != null) {
      tabbedPane.addResourceTab("Dashboard", dashboard, PAResource2.NDPADashboardView_DASHBOARD);
      // The toolbar loses a scaled 13 pixels of height. The label then takes that reduced height
      // plus 15 scaled pixels of extra width, so both sit in one header row.
      Dimension pref = dashboard.getToolBar().getPreferredSize();
      dashboard.getToolBar().setPreferredSize(new Dimension(pref.width,
                                                            pref.height - ComponentUtils.scaleFloat(13.0f)));

      Dimension size = dashboard.getToolBar().getPreferredSize();
      dashboardLabel.setPreferredSize(new Dimension(dashboardLabel.getPreferredSize().width + ComponentUtils.scaleFloat(15.0f),
                                                    size.height));
      dashboard.getToolBar().setBorder(null);

      // Replaces the default title of tab 0 with the label-and-toolbar header; the label still
      // holds plain text at this point.
      tabbedPane.setTabComponentAt(0, createTabHeader(tabbedPane,
                                                      dashboardLabel.getText(),
                                                      0,
                                                      dashboardLabel,
                                                      dashboard.getToolBar()));
    }
    add(tabbedPane, BorderLayout.CENTER);
    EventBus.getInstance();
  }

  /**
   * Creates a tab header panel with the label and the given component.
   * 
   * @param installedPane the JideTabbedPane
   * @param title title of panel
   * @param index index of that panel
   * @param label label in the panel
   * @param dashboardTB component shown next to the label
   * @return JPanel
   */
  private JPanel createTabHeader(final JideTabbedPane installedPane, String title,
                                 final int index, final RecordableLabel label, Component dashboardTB) {
    JPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    panel.setOpaque(false);

    // With no pane to select on click, an empty header is returned without the label or component.
    if (installedPane == null) {
      return panel;
    }

    final String htmlText = "<html><u>" + title + "</u></html>";
    final String plainText = title;
    label.setRecordable(true);
    label.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 0, 5, 7));
    label.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(MouseEvent e) {
        // The label is plain only while its tab is unselected, so the underline shows that a click
        // will switch to it.
        if (label.getFont().isPlain()) {
          label.setText(htmlText);
        }
      }

      @Override
      public void mouseExited(MouseEvent e) {
        label.setText(plainText);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        installedPane.setSelectedIndex(index);
      }
    });

    panel.add(label);
    panel.add(dashboardTB);
    return panel;
  }

  private void initDashboard() {
    initDashboardPanel();
  }

  private void initDashboardPanel() {

    final JPanel placeholder = new JPanel(new GridBagLayout());
    placeholder.setOpaque(false);

    // The null check stops a second call from replacing an existing dashboard. In system view mode
    // none is made, and the constructor adds no dashboard tab.
    if (!AppEnvironment.isSystemViewMode() && dashboard == null) {
      dashboard = new DashboardPanel(this);
    }
  }

  public DashboardPanel getDashboard() {
    return dashboard;
  }

  /**
   * Recording the panel in tabs lets cleanupTabs release it later.
   */
  private TitledGadgetPanel createTab(ViewType type) {
    TitledGadgetPanel newTab = ViewFactory.createView(type, this);
    tabs.add(newTab);
    return newTab;
  }

  private void repaintTabs() {
    if (tabs == null) {
      return;
    }
    for (SectionPane tab : tabs) {
      tab.repaint();
    }
  }

  private ProjectManager getProject() {
    // Requires the host to be a PlanAheadTab; any other host throws ClassCastException.
    return ((PlanAheadTab) host).getProject();
  }

  @Override
  public void setHost(final PlanaheadTab host) {
    super.setHost(host);
    // Hands this view back to the dashboard after the host changes.
    if (dashboard != null) {
      dashboard.setParentView(this);
    }
  }

  @Override
  public void handleTclEvent(final TclEvent e) {

    // no event types are handled
    switch ((EventType) e.getType()) {

    }
  }

  private void cleanupTabs() {
    if (tabs == null) {
      return;
    }
    // The cast holds because createTab is the only method here that adds to tabs, and it adds
    // TitledGadgetPanels.
    for (SectionPane tab : tabs) {
      ((TitledGadgetPanel) tab).cleanup();
    }

    // Nulling the list makes a second cleanup, and any later repaintTabs, return early.
    tabs.clear();
    tabs = null;
  }

  @Override
  public void cleanup() {
    // Releases the tabs first, then stops listening for events, and runs the superclass cleanup
    // last.
    cleanupTabs();
    EventBus.getInstance().removeListener(this);
    super.cleanup();

  }

  @Override
  protected boolean isBuffered() {
    return false;
  }

  @Override
  public boolean isPersistent() {
    return true;
  }
}
