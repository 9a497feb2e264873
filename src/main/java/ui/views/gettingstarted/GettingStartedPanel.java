/*
 * Builds the welcome page of a tab: a banner, a scrollable column of quick start links (projects,
 * tasks, information center), and a vertical stack of recent projects, checkpoints and IP
 * locations. The constructor loads the three recent collections first, and every later layout
 * choice asks whether they are empty. Link buttons run commands looked up at click time, and
 * hovering buttons or list rows sends description text to AppEnvironment listeners. Clicking a
 * recent row opens that item and clears the selection, and the hide methods collapse sections and
 * then the whole recents pane once none is visible.
 */
package ui.views.gettingstarted;

import ui.utils.Alignment;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicListUI;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.RectanglePainter;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.data.common.FeatureFlags;
import ui.dlg.base.FormPanel;
import ui.dlg.project.example.ExampleProjectWizard;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.RolloverHighlighter;
import ui.utils.swing.filterlist.StyledListCellRenderer2;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.PlanaheadTab;
import ui.views.ResourceDockableFrame;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Welcome Page or Getting Started View
 *
 */
@SuppressWarnings({"serial", "ucd"})
class GettingStartedPanel extends WelcomeSection {

  // Tells the three recent lists apart: it picks which main-view clear method the "Clear List"
  // menu calls, and PROJECT alone marks a list as the project list for its highlight colour.
  private enum RecentKind {
    PROJECT, CHECKPOINT, IP_LOCATION
  }

  // Link labels read by position: the panel builders index these lists with a running counter or a
  // fixed index, so the order of the add calls below must match the order of the buttons they
  // build.
  protected static final ArrayList<String> projectItems = new ArrayList<String>();
  protected static final ArrayList<String> ipItems = new ArrayList<String>();
  protected static final ArrayList<String> docItems = new ArrayList<String>();

  static {
    // Index 0 is the create link, 1 the open link, 2 the example link, as createProjectsPanel
    // reads them.
    projectItems.add("Create Project");
    projectItems.add("Open Project");
    projectItems.add("Open Example Project");

    ipItems.add("Manage IP");
    ipItems.add("Open Hardware Manager");
    // Index 2 of ipItems is the store label; it is chosen by the same store flag that
    // createTasksPanel tests, so the label matches the store link that panel adds.
    if (AppEnvironment.isStoreEnabled()) {
      ipItems.add(AppEnvironment.getProductName() + " Store");
    } else {
      ipItems.add("Acme Tcl Store");
    }

    docItems.add("Documentation and Tutorials");
    docItems.add("Quick Take Videos");
    // Built once when the class loads, so the title uses the project name, or the product name,
    // that exists at that moment.
    docItems.add("What's New in " + (AppEnvironment.hasProject() ? AppEnvironment.getProject().getDisplayName() : AppEnvironment.getProductName()));
  }

  // Source of the main frame, layout manager and command lookup used by the builders and
  // listeners.
  protected PlanAheadTab planAheadTab;

  // Recent entries loaded once in initComponents; a null or empty collection means that section is
  // never built.
  protected Collection<String> recentProjects;
  protected Collection<String> recentCheckpoints;
  protected Collection<String> recentIpLocations;

  // Right-hand pane holding the recent sections; hideIfEmpty hides it once no section is visible.
  protected JComponent recentContainer;

  // Set only when the matching section is built, so each stays null otherwise; the hide methods
  // and hideIfEmpty treat null as already hidden.
  protected JComponent projectSection;
  protected JComponent checkpointSection;
  protected JComponent ipLocationSection;

  // Guard shared by all three recent lists: clearSelection inside a listener fires a new selection
  // event, and this flag makes that nested event return at once.
  private boolean selectionUpdating = false;
  // Banner panel that createComponent hands back; it is built here but not added to this panel's
  // own layout.
  private JPanel contentPanel;

  GettingStartedPanel(PlanAheadTab planAheadTab) {
    super(ViewType2.GETTING_STARTED, planAheadTab);
    this.planAheadTab = planAheadTab;
    initComponents();
  }

  private void initComponents() {
    // These three loads must come before createMainPanel, because the has* checks used for layout,
    // insets and highlight colours read these fields.
    recentProjects = PlanAhead.getInstance().getRecentProjectStore().getValidRecentProjects();
    recentCheckpoints = PlanAhead.getInstance().getUiStateStore().getValidRecentCheckpoints();
    recentIpLocations = PlanAhead.getInstance().getDialogFactory().getExistingRecent();

    // Wrapper with no insets so the main panel reaches the edges of this section.
    JPanel panel = new JPanel(new BorderLayout(0, 0)) {
      @Override
      public Insets getInsets() {
        return ComponentUtils.createZeroInsets();
      }
    };

    contentPanel = createBannerPanel();

    panel.add(createMainPanel(), BorderLayout.CENTER);
    add(panel, BorderLayout.CENTER);

    // In console focus mode the console frame is shown, activated and pinned (not hidable or
    // auto-hidable) and asked for focus; any exception is dropped so that building the page still
    // finishes.
    if (AppEnvironment.isConsoleFocusMode()) {
      // ensure console is visible
      try {
        // give focus to console
        planAheadTab.getLayoutManager().showFrame(ViewType2.CONSOLE.getName());
        ResourceDockableFrame console = planAheadTab.getLayoutManager().getViewFrame(ViewType2.CONSOLE.getName());
        console.setActive(true);
        console.setHidable(false);
        console.setVisible(true);
        console.setAutohidable(false);
        console.setHidden(false);
        console.requestFocusInInternalWindow();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Welcome header with logos
   */
  protected JPanel createBannerPanel() {
    // Paints a white background, then a right logo when it fits, then a left logo at the origin.
    JPanel panel = new JPanel(new BorderLayout()) {
      @Override
      public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        Rectangle r = getVisibleRect();

        g2.setColor(Color.white);
        // Fills the whole bounds white first, so the white shows even when no logo image is
        // available.
        StrokeFactory.fillBounds(g2, getBounds());

        Image img = Icons.WELCOME_BANNER_XILINX.getImage();
        // Without the first image nothing more is drawn, not even the left logo.
        if (img == null) {
          return;
        }

        int w = img.getWidth(null);
        // The right logo is drawn only when the visible width exceeds the image width: for a 900
        // wide banner and a 300 wide image it is drawn at x = 600.
        boolean paintRight = r.width - w > 0;

        if (paintRight) {
          // draw right logo
          g2.drawImage(img, r.width - w, 0, null);
        }

        // draw left logo
        img = Icons.WELCOME_BANNER.getImage();
        g2.drawImage(img, 0, 0, null);
      }

      @Override
      public Dimension getPreferredSize() {
        // The height of 95 is scaled for the screen's scale factor while the width stays at 900.
        int h = ComponentUtils.scaleFloat(95.0F);
        return new Dimension(900, h);
      }

    };

    // The border sides come from createBannerBorder, which subclasses may override.
    panel.setBorder(createBannerBorder());

    return panel;
  }

  protected Border createBannerBorder() {
    return ComponentUtils.createColoredBorder(1, 1, 0, 1, getBorderColor());
  }

  // Returns the banner built in initComponents; it is null before the constructor has run that
  // method.
  @Override
  public JComponent createComponent() {
    return contentPanel;
  }

  @Override
  public Insets getInsets() {
    return ComponentUtils.createZeroInsets();
  }

  /**
   * The page is built once in the constructor; showing it needs nothing more.
   */
  @Override
  public void onShow() {
  }

  // Hiding the page needs no cleanup.
  @Override
  public void onHide() {
  }

  /**
   * The panel of the quick start links, as the page shows them.
   */
  protected JPanel createContentPanel() {
    // Delegates to createQuickStartPanel, so a new form is built on every call.
    return createQuickStartPanel();
  }

  /**
   * Header Panel for all subsequent panels, Quick Start view, Task view,
   * Recents list view
   */
  protected JPanel createMainPanel() {
    // Holds a horizontal split: quick start links on the left, and the recents pane on the right
    // when any recent entries exist.
    JXPanel contentPanel = new JXPanel(new BorderLayout());

    // The theme painter draws the background, which is why the scroll pane and viewport below are
    // non-opaque.
    contentPanel.setBackgroundPainter(ThemeColors.createBackgroundPainter());

    contentPanel.setBorder(//
      BorderFactory.createCompoundBorder(//
        ComponentUtils.createColoredBorder(1, 1, 1, 1, getBorderColor()),//
        ComponentUtils.createColoredBorder(1, 0, 0, 0, Color.white)//
      )
    );

    JideSplitPane hContentSplit = new ProportionalSplitPane();
    hContentSplit.setShowGripper(true);
    hContentSplit.setDividerSize(7);

    // Top quick start panel
    JPanel quickStartPanel = createQuickStartPanel();

    JPanel scrollCont = new JPanel(new BorderLayout());
    // The right inset is 3 when the recents pane sits next to the links and 11 when the links
    // stand alone.
    scrollCont.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 11, 0, hasRecentItems() ? 3 : 11));
    scrollCont.setOpaque(false);
    scrollCont.add(quickStartPanel, BorderLayout.CENTER);

    // Transparent scroll pane around the links so the panel's background painter shows through it.
    ScrollPane scpane = new ScrollPane(scrollCont);
    scpane.setOpaque(false);
    scpane.getViewport().setOpaque(false);
    scpane.setBorder(ComponentUtils.createEmptyBorder());
    hContentSplit.addPane(scpane);

    // Panel for recent items
    recentContainer = new JPanel(new BorderLayout());
    // Adds a one-pixel line on one side of the recents pane in the border colour, separating it
    // from the links.
    CompoundBorder rcborder = BorderFactory.createCompoundBorder(//
      ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0), //
      ComponentUtils.createColoredBorder(0, 1, 0, 0, getBorderColor()));
    recentContainer.setBorder(rcborder);
    recentContainer.setOpaque(false);

    // Recent project, checkpoint, ip split-pane
    JideSplitPane vDetailsSplit = new ProportionalSplitPane();
    vDetailsSplit.setShowGripper(true);
    vDetailsSplit.setDividerSize(7);
    vDetailsSplit.setOrientation(JideSplitPane.VERTICAL_SPLIT);
    recentContainer.add(vDetailsSplit, BorderLayout.CENTER);

    // RecentProjects panel
    JComponent panel;
    String title;
    // The section reference is kept so hideRecentProjects can hide it later.
    if (hasProjects()) {
      title = "Recent Projects";
      panel = createSection(title, createProjectList(PAResource.GettingStartedView_RECENT_PROJECTS), hasCheckpoints());
      projectSection = panel;
      vDetailsSplit.addPane(panel);
    }

    // Recent checkpoints are left out in lab, restricted-edition and system-view modes, even when
    // entries exist.
    if (!AppEnvironment.isVivadoLab() && !AppEnvironment.isRestrictedEdition() && !AppEnvironment.isSystemViewMode()) {
      // RecentCheckpoints panel
      if (hasCheckpoints()) {
        title = "Recent Checkpoints";
        panel = createSection(title, createCheckpointList(PAResource.GettingStartedView_RECENT_CHECKPOINTS), true);
        checkpointSection = panel;
        vDetailsSplit.addPane(panel);
      }
    }

    // RecentIpLocation panel
    if (!AppEnvironment.isVivadoLab()) {
      if (hasIpLocations()) {
        title = "Recent IP Locations";
        panel = createSection(title, createIpLocationList(PAResource.GettingStartedView_RECENT_IP_LOCATIONS), false);
        ipLocationSection = panel;
        vDetailsSplit.addPane(panel);
      }
    }

    // Add the recent items container
    if (hasRecentItems()) {
      hContentSplit.addPane(recentContainer);
    }

    contentPanel.add(hContentSplit, BorderLayout.CENTER);

    return contentPanel;
  }

  // Background of the recent lists, set in createList.
  protected Color getBackgroundColor() {
    return new Color(252, 252, 252);
  }

  // A recent section: a bold sub-header on top and the list below it, set off by a one-pixel
  // border in the border colour.
  protected JComponent createSection(String title, Component content, boolean expanded) {
    JPanel panel = new JPanel(new BorderLayout(0, 0));
    panel.setOpaque(false);

    JPanel hdrCont = new JPanel(new BorderLayout(0, 0));
    hdrCont.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, //
      0, 10));
    hdrCont.setOpaque(false);
    hdrCont.add(createSubHeader(title), BorderLayout.NORTH);
    panel.add(hdrCont, BorderLayout.NORTH);

    JPanel scpCont = new JPanel(new BorderLayout(0, 0));
    scpCont.add(content, BorderLayout.CENTER);
    scpCont.setBorder(//
      BorderFactory.createCompoundBorder(//
        ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0),//
        ComponentUtils.createColoredBorder(1, 0, 0, 0, getBorderColor())));
    scpCont.setOpaque(false);

    panel.add(scpCont, BorderLayout.CENTER);

    return panel;
  }

  // True when any of the three recent collections has entries; it drives the quick start inset and
  // whether the recents pane is added.
  protected boolean hasRecentItems() {
    return hasProjects() || hasCheckpoints() || hasIpLocations();
  }

  // Null-safe: a null collection counts as empty.
  protected boolean hasCheckpoints() {
    return recentCheckpoints != null && recentCheckpoints.size() > 0;
  }

  protected boolean hasProjects() {
    return recentProjects != null && recentProjects.size() > 0;
  }

  protected boolean hasIpLocations() {
    return recentIpLocations != null && recentIpLocations.size() > 0;
  }

  // Builds a one-column form whose rows are, per section, a header, a one-pixel separator and a
  // row of link buttons; row is bumped after each add so rows follow in that order.
  protected JPanel createQuickStartPanel() {
    FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
    form.setOpaque(false);

    int row = 0;
    int col = 0;

    /* Quick Start Header */
    StyledLabel title = createSectionHeader("Quick Start");
    form.addComponentRow(col, row++, title, true);

    Component separator = createSeparator();
    form.addComponentRow(col, row++, separator, true);

    JComponent projectsPanel = createProjectsPanel();
    form.addComponentRow(col, row++, projectsPanel, false);

    /* Task header and panel */
    if (!AppEnvironment.isVivadoLab() && !AppEnvironment.isRestrictedEdition() && !AppEnvironment.isSystemViewMode()) {
      StyledLabel taskTitle = createSectionHeader("Tasks");
      form.addComponentRow(col, row++, taskTitle, true);

      Component taskSeparator = createSeparator();
      form.addComponentRow(col, row++, taskSeparator, true);

      JComponent taskPanel = createTasksPanel();
      form.addComponentRow(col, row++, taskPanel, false);
    }

    /* Information Center header and panel */
    title = createSectionHeader("Information Center");
    form.addComponentRow(col, row++, title, true);

    separator = createSeparator();
    form.addComponentRow(col, row++, separator, true);

    JComponent infoPanel = createDocumentationPanel();
    form.addComponentRow(col, row++, infoPanel, false);

    return form;
  }

  private Color getBorderColor() {
    return ThemeColors.borderColor;
  }

  // Information links in a row: documentation and videos always, and a third link only in standard
  // edition outside system-view mode.
  protected JPanel createDocumentationPanel() {
    JPanel panel = createLinkBox();

    int index = 0;
    @SuppressWarnings("unused")
    String docsDesc = "View user guides and tutorials for information and instructions on using Vivado.";

    // The label comes from docItems by index and the action from the main frame; the PAResource
    // supplies the hover description.
    JideButton btn = createLinkButton(docItems.get(index), PAResource.GettingStartedView_DOCUMENTATION_AND_TUTORIALS,
      planAheadTab.getMainFrame().getDocumentationAction());
    panel.add(btn);

    index++;
    docsDesc = "View a series of short videos on various topics from design flows overview to recommended methodology.";
    String videoTitle = "Quick Take Videos";
    btn = createLinkButton(docItems.get(index), PAResource.GettingStartedView_QUICK_TAKE_VIDEOS,
      planAheadTab.getMainFrame().getQuickTakeVideosAction());
    panel.add(btn);

    // The third entry of docItems is the "What's New" label built in the static block.
    if (AppEnvironment.isStandardEdition() && !AppEnvironment.isSystemViewMode()) {
      index++;
      docsDesc = "View information about installation and new Vivado features in this release.";
      String newsTitle = "Release Notes Guide";
      btn = createLinkButton(docItems.get(index), PAResource.GettingStartedView_RELEASE_NOTES_GUIDE,
        planAheadTab.getMainFrame().getReleaseNotesAction());
      panel.add(btn);
    }

    return panel;
  }

  // Task links in a row: Manage IP with its popup menu and Hardware Manager, then at most one
  // store link.
  protected JPanel createTasksPanel() {
    JPanel panel = createLinkBox();

    int linkIndex = 0;
    if (!AppEnvironment.isVivadoLab() && !AppEnvironment.isRestrictedEdition()) {
      String manageIpTitle = "Manage IP";
      String manageIpDesc = "Open the IP Catalog and view available IP. Create and customize IP to be used in a new project or open previously customized IP to make changes.";

      // setup IP Catalog dropdown menu
      JideButton catalogButton = createLinkButton(Icons.CLEAN_UP_THIS_CODE, ipItems.get(linkIndex),
        PAResource.GettingStartedView_MANAGE_IP);
      attachIpCatalogMenu(catalogButton);
      panel.add(catalogButton);

      // link for open hardware manager
      linkIndex++;
      // Moves the counter to 1 for the store branch below; the Hardware Manager button reads index
      // 1 on its own.
      panel.add(createHardwareManagerButton());
    }

    // When both store branches apply, the store flag wins; in each branch linkIndex becomes 2, the
    // entry the static block filled with the matching store label.
    if (!AppEnvironment.isVivadoLab() && AppEnvironment.isStoreEnabled() && !AppEnvironment.isRestrictedEdition()) {
      // link for open store
      linkIndex++;
      String openDesc = "Open Vivado Store.";
      JideButton ipsLink = createLinkButton(ipItems.get(linkIndex), PAResource.GettingStartedView_OPEN_VIVADO_STORE,
        openProjectAction_store());
      panel.add(ipsLink);
    } else if (!AppEnvironment.isVivadoLab() && FeatureFlags.isTclStoreEnabled() && !AppEnvironment.isRestrictedEdition()) {
      // link for open store
      linkIndex++;
      String openTitle = "Open Acme Tcl Store.";
      String openDesc = "Acme Tcl Store.";
      JideButton ipsLink = createLinkButton(ipItems.get(linkIndex), PAResource.GettingStartedView_XILINX_TCL_STORE,
        tclStoreAction());
      panel.add(ipsLink);
    }

    return panel;
  }

  // Reads index 1 directly, so it can be shared by the Tasks panel and the lab-mode projects
  // panel.
  private Component createHardwareManagerButton() {
    String ipCatalogDesc = "Open the Hardware Manager to connect to a target JTAG cable or board. This allows you to program devices, debug your design in-system, etc.";
    String ipCatalogTitle = "Open Hardware Manager";
    return createLinkButton(//
      ipItems.get(1), PAResource.GettingStartedView_OPEN_HARDWARE_MANAGER, openHardwareManagerAction());
  }

  // Project links: create and open always, then the example wizard, or the Hardware Manager in lab
  // mode, or nothing for a restricted edition outside lab mode.
  protected JPanel createProjectsPanel() {
    JPanel panel = createLinkBox();

    int linkIndex = 0;
    String projectTitle = "";
    String projectDesc = "";
    // Both branches give the same label and action; they differ in the resource whose description
    // shows on hover, and only the first writes the shared new-project description.
    if (!AppEnvironment.isVivadoLab()) {
      Descriptions.newProjectDescription = "New Project Wizard will guide you through the process of selecting design sources and a target device for a new project.";
      projectTitle = "Create New Project";
      panel.add(createLinkButton(projectItems.get(linkIndex), PAResource.GettingStartedView_CREATE_NEW_PROJECT,//
        newProjectAction()));
    } else {
      projectDesc = "Specify the name and location for a new Vivado Lab Edition project.";
      panel.add(createLinkButton(projectItems.get(linkIndex),
        PAResource.GettingStartedView_SPECIFY_NAME_AND_LOCATION, newProjectAction()));
    }

    linkIndex++;
    projectTitle = "Open Project";
    projectDesc = "Open one of the most recently used projects or any previously created project.";
    panel.add(createLinkButton(projectItems.get(linkIndex), PAResource.GettingStartedView_OPEN_PROJECT,
      openProjectAction()));

    // No example project for vivado lab edition
    if (!AppEnvironment.isVivadoLab() && !AppEnvironment.isRestrictedEdition()) {
      linkIndex++;
      projectDesc = "Open one of the example projects.";
      projectTitle = "Open Example Project.";
      // create Open Example Project button that launches the example project wizard
      JideButton openExamplesBtn = createLinkButton(Icons.CLEAN_UP_THIS_CODE, projectItems.get(linkIndex),
        PAResource.GettingStartedView_OPEN_EXAMPLE_PROJECT);
      attachOpenExampleListener(openExamplesBtn);
      panel.add(openExamplesBtn);
    } else if (AppEnvironment.isVivadoLab()) {
      panel.add(createHardwareManagerButton());
    }

    return panel;
  }

  // Horizontal box, so the link buttons of a section sit side by side.
  protected JPanel createLinkBox() {
    JPanel box = new JPanel();
    box.setLayout(new BoxLayout(box, BoxLayout.LINE_AXIS));
    box.setOpaque(false);
    return box;
  }

  // Selecting a row opens that project; the selection is then cleared so the same row can be
  // clicked again.
  protected Component createProjectList(Resource2 m_resource) {
    final RecentList list = createList(createProjectModel(), RecentKind.PROJECT, m_resource);
    list.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent lse) {
        // Adjusting events come during a drag; the flag stops the event raised by clearSelection
        // below.
        if (selectionUpdating || lse.getValueIsAdjusting()) {
          return;
        }

        selectionUpdating = true;

        String item = (String) list.getSelectedValue();

        planAheadTab.openProjectFile(item);

        // The source is cast only after the assert; the cast does not depend on assertions being
        // enabled.
        assert (lse.getSource() instanceof JList<?>);
        JList<?> jl = (JList<?>) lse.getSource();
        jl.clearSelection(); // prevent re-selection

        selectionUpdating = false;
      }

    });
    return list;
  }

  // Same click-to-open pattern as the project list, opening a checkpoint instead.
  protected Component createCheckpointList(Resource2 m_resource) {
    final RecentList list = createList(createCheckpointModel(), RecentKind.CHECKPOINT, m_resource);
    list.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent lse) {
        if (selectionUpdating || lse.getValueIsAdjusting()) {
          return;
        }

        // Clearing the selection can also end up here with nothing selected; this returns before
        // any open is tried.
        if (list.getSelectedValues().length == 0) {
          return;
        }

        selectionUpdating = true;

        String item = (String) list.getSelectedValue();

        planAheadTab.openCheckpointNoList(item);

        list.clearSelection(); // prevent re-selection

        selectionUpdating = false;
      }

    });
    return list;
  }

  // Same click-to-open pattern, opening an IP location.
  protected Component createIpLocationList(Resource2 m_resource) {
    final RecentList list = createList(createIpLocationModel(), RecentKind.IP_LOCATION, m_resource);
    list.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent lse) {
        if (selectionUpdating || lse.getValueIsAdjusting()) {
          return;
        }

        if (list.getSelectedValues().length == 0) {
          return;
        }

        selectionUpdating = true;

        String item = (String) list.getSelectedValue();

        planAheadTab.openIpLocation(item);

        list.clearSelection(); // prevent re-selection

        selectionUpdating = false;
      }

    });
    return list;
  }

  // Shared setup of a recent list: custom UI and renderer, rollover highlighting, hover
  // notifications and a right-click "Clear List" menu.
  private RecentList createList(//
    DefaultListModel<String> model, RecentKind kind,//
    final Resource2 m_resource) {
    // Only the project kind counts as a project list; checkpoint and IP lists share the other
    // highlight colour.
    final boolean isProject = kind.equals(RecentKind.PROJECT);
    final RecentList list = new RecentList(model, isProject, m_resource);
    list.setUI(new RecentListUI(isProject));
    list.setBackground(getBackgroundColor());
    list.setCellRenderer(new RecentCellRenderer());
    list.setRolloverEnabled(true);
    list.addHighlighter(new RolloverHighlighter());

    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent me) {
        // Clears any earlier description first, so a point outside every cell leaves the listeners
        // empty.
        AppEnvironment.notifyListenersEmpty();
        // The index is -1 when the point is not over a cell, as the check below expects.
        int i = list.cellIndexAt(me.getPoint());

        if (i > -1) {
          String val = (String) list.getModel().getElementAt(i);

          if (StringUtils2.isNotEmpty(val)) {
            AppEnvironment.notifyListeners(val);
          }
        }
      }

      @Override
      public void mouseExited(MouseEvent me) {
        AppEnvironment.notifyListenersEmpty();
      }

      // On right-button release a fresh one-item menu is built and shown at the pointer; the kind
      // captured from createList decides which recent store the main view clears.
      @Override
      public void mouseReleased(MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
          ResourcePopupMenu popMenu = new ResourcePopupMenu();

          ResourceMenuItem clearList = new ResourceMenuItem("Clear List", PAResource.GettingStartedView_CLEAR_LIST);

          clearList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
              MainViewManager mainView = planAheadTab.getMainFrame().getMainView();
              switch (kind) {
              case PROJECT:
                mainView.clearRecentProjects();
                break;
              case CHECKPOINT:
                mainView.clearRecentCheckpoints();
                break;
              case IP_LOCATION:
                mainView.clearRecentIpLocations();
                break;
              default:
                break;
              }
            }
          });

          popMenu.add(clearList);

          ComponentUtils.showPopupAtEvent(popMenu, list, me);
        }
      }
    });

    // Repeats the entered logic on each move, so the posted path follows the pointer from row to
    // row.
    list.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        AppEnvironment.notifyListenersEmpty();
        int i = list.cellIndexAt(e.getPoint());

        if (i > -1) {
          String val = (String) list.getModel().getElementAt(i);

          if (StringUtils2.isNotEmpty(val)) {
            AppEnvironment.notifyListeners(val);
          }
        }
      }
    });

    return list;
  }

  // Hides the project section if one was built, then the whole recents pane if nothing else is
  // visible.
  @Override
  public void hideRecentProjects() {
    if (projectSection != null) {
      projectSection.setVisible(false);
    }

    hideIfEmpty();
  }

  @Override
  public void hideRecentCheckpoints() {
    if (checkpointSection != null) {
      checkpointSection.setVisible(false);
    }

    hideIfEmpty();
  }

  @Override
  public void hideRecentIpLocations() {
    if (ipLocationSection != null) {
      ipLocationSection.setVisible(false);
    }

    hideIfEmpty();
  }

  // Null sections count as hidden: with only a project section built, hideRecentProjects alone
  // makes this hide the recents pane.
  private void hideIfEmpty() {
    if ((projectSection == null || !projectSection.isVisible())
      && (checkpointSection == null || !checkpointSection.isVisible())
      && (ipLocationSection == null || !ipLocationSection.isVisible())) {

      recentContainer.setVisible(false);
    }
  }

  private DefaultListModel<String> createProjectModel() {
    DefaultListModel<String> projectModel = createModel(recentProjects);
    return projectModel;
  }

  private DefaultListModel<String> createCheckpointModel() {
    DefaultListModel<String> checkpointModel = createModel(recentCheckpoints);
    return checkpointModel;
  }

  private DefaultListModel<String> createIpLocationModel() {
    DefaultListModel<String> ipModel = createModel(recentIpLocations);
    return ipModel;
  }

  // Copies the entries in the collection's iteration order; callers reach this only after the
  // matching has* check, so the collection is non-null.
  private DefaultListModel<String> createModel(Collection<String> collection) {
    DefaultListModel<String> model = new DefaultListModel<String>();
    for (String path : collection) {
      model.addElement(path);
    }
    return model;
  }

  // A one-pixel-high bar painted in the border colour; its width comes from the layout.
  private Component createSeparator() {
    JPanel separator = new JPanel(new BorderLayout(0, 0)) {

      @Override
      protected void paintComponent(Graphics g) {
        g.setColor(getBorderColor());
        g.fillRect(0, 0, getWidth(), getHeight());
      }

      @Override
      public Dimension getPreferredSize() {
        return new Dimension(super.getPreferredSize().width, 1);
      }

    };

    return separator;
  }

  // Section titles are bold at 14 points, with 15 pixels above to space out the sections.
  private StyledLabel createSectionHeader(String text) {
    StyledLabel label = new StyledFormLabel(text);
    label.setFont(LookAndFeelFonts.deriveFontStyleSize(label.getFont(), Font.BOLD, 14.0F));
    label.setBorder(ComponentUtils.createEmptyInsetsBorder(15, 7, 3, 3));
    return label;
  }

  // Recent section titles keep the base size, bold, with 11 pixels above.
  private StyledLabel createSubHeader(String text) {
    StyledLabel label = new StyledFormLabel(text);
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    label.setBorder(ComponentUtils.createEmptyInsetsBorder(11, 7, 3, 3));
    return label;
  }

  // The icon argument is not used, and no action is passed on, so the caller must attach its own
  // listener.
  private ResourceJideButton2 createLinkButton(Icons icon, String text, Resource2 m_resource) {
    ResourceJideButton2 button = createLinkButton(text, m_resource, null);
    return button;
  }

  // Builds a toolbar-style link with centred text, a hover description taken from the given
  // resource, and horizontal padding that centres it within the reference width.
  protected ResourceJideButton2 createLinkButton(String text, Resource2 m_resource, ActionListener action) {
    // The resource is stored on the button's m_resource field after construction instead of being
    // passed to the constructor.
    ResourceJideButton2 btn = new ResourceJideButton2(text, (Resource2) null);
    btn.m_resource = m_resource;
    btn.setHorizontalAlignment(SwingConstants.CENTER);
    btn.setHorizontalTextPosition(SwingConstants.CENTER);
    btn.setVerticalTextPosition(SwingConstants.BOTTOM);

    // Outside console focus mode the buttons take no focus when clicked.
    if (!AppEnvironment.isConsoleFocusMode()) {
      btn.setRequestFocusEnabled(false);
      btn.setFocusable(false);
    }

    btn.setButtonStyle(JideButton.TOOLBAR_STYLE);

    if (action != null) {
      btn.addActionListener(action);
    }

    btn.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent me) {
        if (m_resource != null) {
          String val = m_resource.getDescription();
          if (StringUtils2.isNotEmpty(val)) {
            AppEnvironment.notifyListeners(val);
          }
        }
      }

      @Override
      public void mouseExited(MouseEvent me) {
        AppEnvironment.notifyListenersEmpty();
      }
    });

    // center the text within the width of the widest link
    int fullw = btn.getPreferredSize().width;
    int allArwLeft = (getButtonWidth() - fullw) / 2;
    int buf = 7;
    // A label as wide as or wider than the reference gives zero or less, which falls back to 7.
    allArwLeft = allArwLeft > 0 ? allArwLeft : buf;

    int v = 14;
    // Top and bottom padding of 14 are scaled for the screen; the side padding is not scaled
    // again.
    btn.setBorder(BorderFactory.createEmptyBorder(ComponentUtils.scaleFloat(v),
      allArwLeft, ComponentUtils.scaleFloat(v), allArwLeft));
    return btn;
  }

  // Reference width taken from a throwaway button labelled "Documentation and Tutorials" with
  // 7-pixel sides, plus 4; one is built on each createLinkButton call.
  private int getButtonWidth() {
    ResourceJideButton2 btnTruth = new ResourceJideButton2("Documentation and Tutorials",
      PAResource.GettingStartedView_DOCUMENTATION_AND_TUTORIALS);
    btnTruth.setBorder(ComponentUtils.createEmptyInsetsBorder(14, 7, 14, 7));
    btnTruth.setButtonStyle(JideButton.TOOLBAR_STYLE);
    return btnTruth.getPreferredSize().width + 4;
  }

  // Resolves the new-project command when clicked, through actionFor.
  private ActionListener newProjectAction() {
    return actionFor(CommandId.NEW_PROJECT);
  }

  private ActionListener openHardwareManagerAction() {
    return actionFor(CommandId.OPEN_HARDWARE_MANAGER);
  }

  private ActionListener tclStoreAction() {
    return actionFor(CommandId.TCL_STORE);
  }

  private ActionListener openProjectAction_store() {
    return actionFor(CommandId.XHUB_STORE);
  }

  // Each click builds a new popup menu with a stand-alone catalog item and an open-location item
  // and shows it just below the button.
  private void attachIpCatalogMenu(final JideButton btn) {
    btn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        JPopupMenu pm = new ResourcePopupMenu("Stand-Alone Catalog");

        String title = "Start using Vivado with the IP Catalog as a starting point to more quickly customize and create IP.";

        ResourceMenuItem standalone = new ResourceMenuItem(CommandId.NEW_IP_LOCATION.getLabel(),
          PAResource.GettingStartedView_START_USING_VIVADO_WITH_IP_CATALOG);

        standalone.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent ae) {
            // Looks in this tab first and then in the main view, as actionFor does, and runs the
            // command only when it is executable.
            CommandHandler cmd = planAheadTab.findCommand(CommandId.NEW_IP_LOCATION);
            PlanaheadTab ptVw = planAheadTab.getMainFrame().getMainView();

            // fall back to the main view's command
            if (cmd == null) {
              cmd = ptVw.findCommand(CommandId.NEW_IP_LOCATION);
            }

            if (cmd.isExecutable()) {
              cmd.execute();
            }
          }

        });

        pm.add(standalone);

        // This item is built from the command id and the host view instead of a label and
        // resource.
        pm.add(new ResourceMenuItem(CommandId.OPEN_IP_LOCATION, getHost()));

        int x = 0;
        // A y equal to the button height puts the menu's top edge at the button's bottom edge.
        int y = btn.getHeight();

        // Removes separators left redundant in the menu before it is shown.
        ComponentUtils.hideRedundantSeparators(pm);

        ComponentUtils.showPopupAt(pm, btn, x, y);
      }

    });

  }

  private ActionListener openProjectAction() {
    return actionFor(CommandId.OPEN_PROJECT);
  }

  /**
   * Builds an action listener that runs the given command.
   */
  protected ActionListener actionFor(final Command command) {
    return new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        CommandHandler cmd = planAheadTab.findCommand(command);

        PlanaheadTab ptVw = planAheadTab.getMainFrame().getMainView();

        // fall back to the main view's command
        if (cmd == null) {
          cmd = ptVw.findCommand(command);
        }

        if (cmd.isExecutable()) {
          cmd.execute();
        }
      }
    };
  }

  private void attachOpenExampleListener(JideButton btn) {
    btn.addActionListener(createOpenExampleListener(btn));
  }

  // Each click opens a new example project wizard.
  private ActionListener createOpenExampleListener(JideButton btn) {
    return new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        WizardDialogBase.showWizard(new ExampleProjectWizard());
      }

    };

  }

  /**
   * List UI holding a highlight painter whose fill depends on the list kind
   */
  private class RecentListUI extends BasicListUI {
    private final RectanglePainter highlightPainter = new RectanglePainter();

    /**
     * Project and non-project lists get different highlight fills only when both recent projects
     * and recent checkpoints exist; otherwise every list uses the default fill.
     */
    public RecentListUI(boolean isProject) {
      if (hasProjects() && hasCheckpoints()) {
        if (isProject) {
          highlightPainter.setFillPaint(ThemeColors.primaryHighlight);
        } else {
          highlightPainter.setFillPaint(ThemeColors.secondaryHighlight);
        }
      } else {
        highlightPainter.setFillPaint(ThemeColors.defaultHighlight);
      }
      // A rounded, stretched fill with no border paint.
      highlightPainter.setRounded(true);
      highlightPainter.setPaintStretched(true);
      highlightPainter.setBorderPaint(null);
    }

    /**
     * Paints exactly as the basic list UI does.
     */
    @Override
    public void update(Graphics g, JComponent c) {
      super.update(g, c);
    }
  }

  /** Custom Cell Renderer for recents list */
  private static class RecentCellRenderer extends StyledListCellRenderer2 {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
      // Turns each entry into a two-line HTML label: the file name above its parent path in a
      // smaller font.
      JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      comp.setVerticalAlignment(SwingConstants.CENTER);

      /* Create a two-line html label: file name above its clipped parent path */
      int extraIn = 5;
      // 5 pixels are kept spare; while the list has no usable width (5 or less), the text set by
      // the superclass is left as it is.
      int availW = list.getVisibleRect().width - extraIn;

      if (availW > 0) {
        String item = value.toString();
        String basename = baseName(item);
        String pathname = parentPath(item);

        // A path with no parent directory gets an empty second line.
        pathname = pathname != null ? pathname : "";

        Rectangle avail = new Rectangle(availW, getHeight());

        // Each line is clipped on its own to the available width, the name with the renderer font
        // and the path with the smaller subtitle font, so long paths stay on one line each.
        String name = StringUtils2.clipText(getFontMetrics(getFont()),
          basename, avail,
          new Insets(0, 0, 0, extraIn),
          Alignment.RIGHT);

        String path = StringUtils2.clipText(getFontMetrics(getSubtitleFont()),
          pathname, avail,
          new Insets(0, 0, 0, extraIn),
          Alignment.RIGHT);

        comp.setFont(LookAndFeelFonts.getFontBySize("Open Sans", 13));
        comp.setText(formatHtml(name, path));
      }

      return comp;
    }

    /**
     * The subtitle font is the renderer font at 11 points; formatHtml reads its size for the span
     * style.
     */
    private Font getSubtitleFont() {
      return LookAndFeelFonts.deriveFontSize(getFont(), 11f);
    }

    /**
     * Width follows the parent's preferred width when there is a parent, so a row spans the list;
     * the height stays the renderer's own.
     */
    @Override
    public Dimension getPreferredSize() {
      Dimension base = super.getPreferredSize();
      Container parent = getParent();
      if (parent != null) {
        int width = parent.getPreferredSize().width;
        return new Dimension(width, base.height);
      }
      return base;
    }

    /**
     * Derive file name from full pathname, without extension for project,
     * checkpoint and IP files
     * 
     * @param pathname
     * @return
     */
    private String baseName(String pathname) {
      // For a path recognised as a project, checkpoint or IP file, only the last extension is
      // removed: /work/top.a.b gives top.a, while a name whose only dot is its first character
      // keeps it.
      File file = new File(pathname);

      String basename = file.getName();
      boolean projOrChkOrIps = FileFilters.isProjectFile(file) //
        || FileFilters.isCheckpointFile(file) || FileFilters.isIpFile(file);

      if (projOrChkOrIps) {
        int i = basename.lastIndexOf(".");
        if (i > 0) {
          basename = basename.substring(0, i);
        }
      }

      return basename;
    }

    /**
     * Derive parent directory name of input pathname File 
     * 
     * @param pathname
     * @return
     */
    private String parentPath(String pathname) {
      // The parent may be null for a bare file name; renderers replace a null result with an empty
      // string.
      return FileUtils3.toDisplayPath(new File(pathname).getParent());
    }

    /**
     * Superclass hook that gets the same two-line markup as the rendered cells.
     */
    @Override
    protected String toHtml(String s) {
      return formatHtml(baseName(s), parentPath(s));
    }

    /**
     * The path is gray unless the row is selected or rolled over; with an 11-point subtitle font
     * the result is <html>name<br/><span style="color:gray;font-size:11pt;">path</span></html>.
     */
    private String formatHtml(String basename, String pathname) {
      String color = "";
      if (!selected && !rollover) {
        color = "color:gray;";
      }

      int size = getSubtitleFont().getSize();
      String format = "<span style=\"" + color + "font-size:" + size + "pt;\">";
      String subtitle = format + pathname + "</span>";
      String title = basename;

      return "<html>" + title + "<br/>" + subtitle + "</html>";
    }

    @Override
    protected int getVerticalPadding() {
      // Vertical padding of 7 pixels, scaled for the screen.
      return ComponentUtils.scaleFloat(7);
    }

    @Override
    protected int getBorderInset() {
      return 0;
    }

  }

  // Recent entries list that keeps its custom UI across look-and-feel updates and reports a cell
  // only when the pointer is actually over it.
  @SuppressWarnings("serial")
  private class RecentList extends FilterList {
    /**
     * Kept so updateUI can rebuild the UI with the same highlight choice.
     */
    private final boolean projectList;

    public RecentList(DefaultListModel<String> model, boolean p, Resource2 m_resource) {
      super(model, m_resource);
      projectList = p;
    }

    /**
     * A look-and-feel change would install the default list UI; this reinstalls RecentListUI and
     * invalidates the layout.
     */
    @Override
    public void updateUI() {
      super.updateUI();
      setUI(new RecentListUI(projectList));
      invalidate();
    }

    /** Only returns an index when the point lies over the cell itself */
    @Override
    public int locationToIndex(Point location) {
      // A plain JList returns the nearest cell even for a point below the last row; here any point
      // that isOverCell rejects gives -1.
      int index = super.locationToIndex(location);

      if (index != -1 && isOverCell(index, location, false)) {
        return index;
      }

      return -1;
    }

    /**
     * Tool tips are disabled
     */
    @Override
    public String getToolTipText(MouseEvent event) {
      // Always null, so no tooltip shows over any row.
      return null;
    }

  }

}
