/*
 * Builds the settings dialog around one list model. That model holds every tool page, plus the
 * project pages (SettingsPageBase) when a suitable project is set. A filterable list shows the
 * pages matching the search, and the project and tool trees are rebuilt from that filtered list
 * each time it changes. Selecting a tree node shows, in the FilterPane, the page whose full title
 * equals the node's " > "-joined path. Page references, the model, the list and the trees are
 * static fields shared with SearchListener and the static helpers. Project events from the
 * EventBus rebuild or refresh the project pages, and OK closes only when every page reports itself
 * active.
 */
package ui.dlg.settings;

import com.jidesoft.filter.Filter;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

import ui.AppWindow;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.experiment.Experiment;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilterController;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.settings.pages.ActionMenuItem;
import ui.dlg.settings.pages.AlertsPage;
import ui.dlg.settings.pages.BoardRepositoryPage;
import ui.dlg.settings.pages.DisplaySettingsPage;
import ui.dlg.settings.pages.ExampleRepositoryPage;
import ui.dlg.settings.pages.FeaturesPage;
import ui.dlg.settings.pages.HelpSettingsPage;
import ui.dlg.settings.pages.IpSymbolPanel;
import ui.dlg.settings.pages.MiscPage;
import ui.dlg.settings.pages.PreferencesPage;
import ui.dlg.settings.pages.ProjectPage;
import ui.dlg.settings.pages.ReportStrategiesPage;
import ui.dlg.settings.pages.RunStrategiesPage;
import ui.dlg.settings.pages.SelectionRulesPage;
import ui.dlg.settings.pages.ShortcutsPage;
import ui.dlg.settings.pages.SourceFilePage;
import ui.dlg.settings.pages.StrategiesPage;
import ui.dlg.settings.pages.StrategyWindow;
import ui.dlg.settings.pages.XhubSettingsPage;
import ui.dlg.bitstreamsettings.BitstreamPage;
import ui.dlg.bitstreamsettings.DataflowSettingsPage;
import ui.dlg.bitstreamsettings.ElaborationPage;
import ui.dlg.bitstreamsettings.GeneralPage;
import ui.dlg.bitstreamsettings.ImplementationPage;
import ui.dlg.bitstreamsettings.IpSettingsPage;
import ui.dlg.settings.project.ip.RepositoryPage;
import ui.dlg.bitstreamsettings.PackagerSettingsPage;
import ui.dlg.bitstreamsettings.RunSettingsPage;
import ui.dlg.bitstreamsettings.SettingsPageBase;
import ui.dlg.bitstreamsettings.SimulationSettingsPage;
import ui.dlg.bitstreamsettings.SynthesisSettingsPage;
import ui.dlg.colors.BundleNetsPage;
import ui.dlg.colors.ClockInteractionPage;
import ui.dlg.colors.ColorsPage;
import ui.dlg.colors.ConsolePage;
import ui.dlg.colors.DevicePage;
import ui.dlg.colors.HierarchyPage;
import ui.dlg.colors.HighlightPage;
import ui.dlg.colors.HistogramPage;
import ui.dlg.colors.LogColorsPage;
import ui.dlg.colors.MarkColorsPage;
import ui.dlg.colors.NocColorsPage;
import ui.dlg.colors.PackageColorsPage;
import ui.dlg.colors.SchematicColorsPage;
import ui.dlg.colors.WaveformColorsPage;
import ui.dlg.fonts.CodeCompletionPage;
import ui.dlg.fonts.FontsAndColorsPage;
import ui.dlg.fonts.LanguageDialog;
import ui.dlg.fonts.SyntaxCheckPage;
import ui.dlg.fonts.TabsSettingsPage;
import ui.dlg.fonts.TclSyntaxPage;
import ui.dlg.fonts.TextEditorSettingsPage;
import ui.dlg.fonts.TsmSyntaxPage;
import ui.dlg.fonts.VerilogSyntaxPage;
import ui.dlg.fonts.VhdlSyntaxPage;
import ui.dlg.fonts.XdcSyntaxPage;
import ui.dlg.remotehosts.ClusterConfigPanel;
import ui.dlg.remotehosts.LsfConfigPanel;
import ui.dlg.remotehosts.ManualHostsConfigPage;
import ui.dlg.remotehosts.RemoteHostsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.filter.FilterPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tree.FilterableTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.codeedit.SourceEditor;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.designs.MainViewManager;

/**
 *
 * Settings dialog with the tool settings and project settings pages
 *
 */
public class SettingsDialog extends StandardDialog2 implements TclEventListener {

  private AppWindow owner;

  /**
   * Set by showCentered, not by the constructor. getInstance, refreshCommonPages and the
   * enable/disable button methods act on whichever dialog was shown last.
   */
  private static SettingsDialog instance;
  /**
   * Static, so every dialog shares it. When false, nodes under the Text Editor node are drawn
   * disabled and selecting them leaves the current page shown.
   */
  private static boolean textEditorEnabled = true;
  // Search
  static FilterPane filterPane;
  /**
   * Filtered view of pageModel. Its current items are what the trees, the selection and the search
   * highlighting work on, and SearchListener reads it directly.
   */
  static FilterableList searchList;
  /**
   * Every page, tool and project, whatever the search filter. Validation, cancel, editor refresh
   * and page lookups walk this model rather than the filtered list.
   */
  private static DefaultListModel pageModel;

  /**
   * Created in FilterPaneContent.buildLayout. refreshOptionsTree and refreshProjectTree hide them
   * or change their borders depending on whether their tree has nodes.
   */
  private static RecordableLabel toolSettingsHeader;
  private static RecordableLabel projectSettingsHeader;

  /**
   * Names of the hidden root node of each tree. buildPathTo, clearOppositeSelection and selectPage
   * compare against these to tell the two trees apart.
   */
  private final String optionsRootKey = "optionsRoot";
  private final String projectRootKey = "projectRoot";

  private static FilterableTree optionsTree;
  private ComponentTreeModel optionsTreeModel;
  private static FilterableTree projectTree;
  private ComponentTreeModel projectTreeModel;
  /**
   * Full title of the page to reselect after the trees are rebuilt. It is set by a left click on a
   * tree node, by selectSection, by selectPageByKey or by setSelection.
   */
  private String selectedPagePath;
  /**
   * Which tree selectedPagePath belongs to, as optionsRootKey or projectRootKey. selectPage takes
   * a page for that path only when its kind matches this key.
   */
  private String selectedTreeKey;

  private final PlanAheadTab settingsSource;

  /**
   * Page references are static, so a second dialog replaces those of the first. The refresh
   * methods use them to reach pages directly instead of searching the model.
   */
  private static ColorsPage colorsPage;
  private static SelectionRulesPage selectionRulesPage;
  private static ShortcutsPage shortcutsPage;
  private static DisplaySettingsPage displaySettingsPage;
  private static IpSymbolPanel ipSymbolPanel;
  private static StrategyWindow strategyWindow;

  private static ActionMenuItem actionMenuItem;
  private static AlertsPage alertsPage;

  // Text Editor
  private static TextEditorSettingsPage textEditorSettingsPage;
  private static CodeCompletionPage codeCompletionPage;
  private static SyntaxCheckPage syntaxCheckPage;

  public static BoardRepositoryPage boardRepositoryPage;
  public static ExampleRepositoryPage exampleRepositoryPage;
  private static XhubSettingsPage xhubSettingsPage;
  private static MiscPage miscPage;

  // Project pages
  private ProjectManager project;

  /**
   * Recreated by addProjectPages only for the project types that need them, so every use is
   * null-checked.
   */
  public static GeneralPage generalPage;
  public static SimulationSettingsPage simulationSettingsPage;
  private static ElaborationPage elaborationPage;
  private static DataflowSettingsPage dataflowSettingsPage;
  private static IpSettingsPage ipSettingsPage;
  private static RepositoryPage ipRepositoriesPage;
  private static PackagerSettingsPage packagerSettingsPage;
  public static SynthesisSettingsPage synthesisSettingsPage;
  public static ImplementationPage implementationPage;
  /** The run settings page whose options the bitstream page follows: the implementation page. */
  public static RunSettingsPage settingsPanel;
  public static BitstreamPage bitstreamPage;

  private static ReportStrategiesPage reportStrategiesPage;
  private static RunStrategiesPage runStrategiesPage;

  // Application-wide colors
  protected static ColorScheme uiSettings;

  /**
   * Cleared by showCentered. Together with an enabled Apply button, it decides whether
   * actionPerformed and submit show the wait dialog.
   */
  public boolean applyOnClose = true;
  private boolean saveListenersAdded = false;
  private boolean restorable = ColorScheme.isRestorableByDefault();

  /**
   * Design kind seen when the project pages were last built. A FILE_SET_OPTIONS_CHANGE with a
   * different kind triggers resetPages. It is set whenever addProjectPages builds pages.
   */
  private FileSet.DesignMode projectRevision;

  /**
   * Takes its project from settingsSource. uiSettings is set first from
   * ColorScheme.getInstance().copy(), so anything built during init can already read it through
   * getUiSettings.
   */
  public SettingsDialog(Component parent, AppWindow owner, String title, PlanAheadTab settingsSource) {
    super(parent, title, AppEnvironment.isBatchOrGui(), BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
    this.owner = owner;
    this.settingsSource = settingsSource;
    uiSettings = ColorScheme.getInstance().copy();
    init();
    // setProject runs resetPages, which works on the page model, the list and the trees, so it
    // comes after init.
    setProject(settingsSource.getProject());
    setEscapeKeyEnabled(false);
    // Each of these event types is handled in handleTclEvent; cleanup unsubscribes the dialog from
    // all of them.
    EventBus.getInstance().subscribe(EventType.PROJECT_NEW, null, this);
    EventBus.getInstance().subscribe(EventType.PROJECT_RENAME, null, this);
    EventBus.getInstance().subscribe(EventType.PROJECT_CLOSE, null, this);
    EventBus.getInstance().subscribe(EventType.FILE_SET_OPTIONS_CHANGE, null, this);
    EventBus.getInstance().subscribe(EventType.CREATE_IP_CATALOG, null, this);
    EventBus.getInstance().subscribe(EventType.PART_MODIFIED, null, this);
    EventBus.getInstance().subscribe(EventType.FLOW_ADDED, null, this);
    EventBus.getInstance().subscribe(EventType.DESIGN_MODE_CHANGE, null, this);
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent evt) {
        // The repaint is queued, so it runs after the show event has been processed.
        SwingUtilities.invokeLater(() -> repaint());
      }
    });
  }

  /**
   * Makes the content pane opaque with the theme's default background and its direct JPanel
   * children transparent, so that one background shows behind all of them.
   */
  @Override
  protected void init() {
    super.init();
    Container contentPane = getContentPane();
    if (contentPane instanceof JComponent) {
      ((JComponent)contentPane).setOpaque(true);
      contentPane.setBackground(ThemeColors.getDefaultBackground());
      for (int i = 0; i < contentPane.getComponentCount(); i++) {
        Component comp = contentPane.getComponent(i);
        if (comp instanceof JPanel) ((JPanel) comp).setOpaque(false);
      }
    }
  }

  @Override
  protected boolean usesLafPanel() {
    return false;
  }

  public AppWindow getAppWindow() {
    return owner;
  }

  @Override
  protected JPanel createHeaderPanel() {
    // No header panel, so the body starts at the top of the dialog.
    return null;
  }

  /**
   * Replacing the project clears the search and rebuilds the project pages and both trees through
   * resetPages.
   */
  public void setProject(ProjectManager projectManager) {
    this.project = projectManager;
    resetPages();
  }

  @Override
  protected void initButtons(JPanel buttonPanel) {
    super.initButtons(buttonPanel);
    // Extra button that opens RestoreSettingsDialog for this dialog; "ALTERNATIVE" is the
    // placement constraint passed to the button panel.
    ResourceJButton restoreBtn = new ResourceJButton("Restore...", Strings2.SettingsDialog_RESTORE);
    restoreBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        RestoreSettingsDialog d = new RestoreSettingsDialog(SettingsDialog.this);
        d.showCentered();
      }
    });
    buttonPanel.add(restoreBtn, "ALTERNATIVE");
    buttonPanel.setOpaque(false);
  }

  @Override
  public Dimension getMinimumSize() {
    return minimumSize();
  }

  @Override
  public void showCentered() {
    // applyOnClose is false after every showing, so the wait dialog in actionPerformed and submit
    // appears only if something sets it back to true.
    applyOnClose = false;
    // Makes this dialog the target of getInstance and of the static refresh and button helpers.
    instance = this;
    // These listeners are added on the first call only. invokeLater defers the save until every
    // listener of the click has run, including the dialog's own OK and apply handling.
    if (!saveListenersAdded) {
      saveListenersAdded = true;
      getDefaultButton2().addActionListener(
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              SwingUtilities.invokeLater(() -> {
                ColorScheme.getInstance().saveIfEnabled();
              });
            }
          }
      );
      getApplyButton().addActionListener(
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
              SwingUtilities.invokeLater(() -> {
                ColorScheme.getInstance().saveIfEnabled();
              });
            }
          }
      );
    }
    // A dialog that already has a size keeps its size and place. Only a dialog with an empty size
    // is packed and centred.
    if (!getSize().equals(new Dimension())) {
      setVisible(true);
    } else {
      pack();
      super.showCentered();
    }
    // Apply starts disabled on every showing; enableApplyButton turns it back on.
    getApplyButton().setEnabled(false);
    JComponent initialFocus = findInitialFocus();
    // Focus is requested after the show has been processed. The null check covers an options tree
    // that has not been created.
    SwingUtilities.invokeLater(() -> {
      if (initialFocus != null) {
        initialFocus.requestFocus();
      }
    });
  }

  @Override
  protected JComponent findInitialFocus() {
    // The options tree takes focus even when a project page is the one selected.
    return optionsTree;
  }

  /**
   * Passes the key to the refreshControl of the three text editor pages, skipping any that has not
   * been created yet.
   */
  public void setSearchFilter(String key) {
    if (textEditorSettingsPage != null) {
      textEditorSettingsPage.refreshControl(key);
    }
    if (codeCompletionPage != null) {
      codeCompletionPage.refreshControl(key);
    }
    if (syntaxCheckPage != null) {
      syntaxCheckPage.refreshControl(key);
    }
  }

  /**
   * Reloads the tool pages from the current settings, then points the project pages at the current
   * project's runs.
   */
  public void refresh() {
    refreshPageStates();
    refreshProjectState();
  }

  /**
   * Pages that exist only under some conditions (isVivadoLab, feature flags) are null-checked. The
   * display, IP symbol, action menu, strategy window and alerts pages are always created by
   * addCorePages and are used directly, so this must not run before the pages exist.
   */
  private void refreshPageStates() {
    if (selectionRulesPage != null) {
      selectionRulesPage.refresh();
    }
    displaySettingsPage.refresh();
    ipSymbolPanel.refresh();
    actionMenuItem.refresh();
    strategyWindow.refresh();
    alertsPage.loadSettings();
    if (shortcutsPage != null) {
      // The shortcuts page is refreshed and activated here, and it is deactivated in submit.
      shortcutsPage.refresh();
      shortcutsPage.activate();
    }
    // Text Editor
    if (textEditorSettingsPage != null) {
      textEditorSettingsPage.refreshAllControls();
    }
    if (codeCompletionPage != null) {
      codeCompletionPage.refreshAllControls();
    }
    if (syntaxCheckPage != null) {
      syntaxCheckPage.refreshAllControls();
    }
    if (xhubSettingsPage != null) {
      xhubSettingsPage.refresh();
    }
    if (boardRepositoryPage != null) {
      boardRepositoryPage.refresh();
    }
    if (exampleRepositoryPage != null) {
      exampleRepositoryPage.refresh();
    }
  }

  private void refreshProjectState() {
    // There is nothing project-bound to refresh without a project or for a diskless one.
    if (project == null || project.isDiskless()) {
      return;
    }
    MainViewManager splitView = PlanAhead.getInstance().findWindowFor(project).getSplitView();
    // Run Settings
    if (synthesisSettingsPage != null && project.isRtlDesign() && !project.isIpOnlyProject() && !AppEnvironment.isBbaEnabled()) {
      Experiment secondaryRun = project.getSecondaryRun();
      synthesisSettingsPage.updateRun(splitView, secondaryRun);
      synthesisSettingsPage.updateDefault = true;
    }
    // The implementation page gets the primary run first, and the bitstream page is refreshed only
    // after that.
    if (!project.isPinPlanning() && !project.isIpOnlyProject() && !AppEnvironment.isBbaEnabled() && !AppEnvironment.isVivadoLab()) {
      Experiment primaryRun = project.getPrimaryRun();
      if (implementationPage != null) {
        implementationPage.updateRun(splitView, primaryRun);
      }
      if (bitstreamPage != null) {
        bitstreamPage.refresh();
      }
      if (implementationPage != null) {
        implementationPage.updateDefault = true;
      }
    }
    // The general and simulation pages are bound again to this dialog, the project and its split
    // view.
    if (generalPage != null) {
      generalPage.bindProject(this, project, splitView);
    }
    if (simulationSettingsPage != null) {
      simulationSettingsPage.bindProject(this, project, splitView);
    }
    // The IP pages exist only for RTL projects. Here they get true as the flag that
    // updateProjectPages passes as false.
    if (project.isRtlDesign()) {
      if (ipSettingsPage != null) {
        ipSettingsPage.refreshFromProject(true);
      }
      if (ipRepositoriesPage != null) {
        ipRepositoriesPage.refreshFromProject(true);
      }
      if (packagerSettingsPage != null) {
        packagerSettingsPage.refreshFromProject(true);
      }
    }
  }

  @Override
  protected String getTitleText() {
    return "Personalize Vivado settings";
  }

  @Override
  protected Component createBodyComponent() {
    String pageListComponentName = "";
    pageListComponentName = "Settings Page List";
    // The list wraps the model from createPageModel, so all pages are created before either tree
    // exists.
    searchList = new FilterableList(Strings2.SettingsDialog_SETTINGS_PAGE_LIST);
    searchList.setModel(createPageModel());
    // SearchListener reacts to search text changes by highlighting matches again and rebuilding
    // the trees.
    searchList.getQuickFilterField().addPropertyChangeListener(new SearchListener(this));
    // When the search field gains focus, pages whose highlight panel is suspended get their
    // matches collected again. Every highlight panel is then resumed and repainted.
    searchList.getQuickFilterField().getTextField().addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent fe) {
        for (Object item : searchList.getItems()) {
          Object view = item;
          if (view instanceof ScrollPane) {
            view = ((ScrollPane) view).getViewport().getView(); // SectionDialogPanel
          }
          if (view instanceof SectionDialogPanel) {
            FilterPanel.HighlightPanel panel = ((SectionDialogPanel) view).getContentPanel();
            if (panel != null) {
              if (panel.isSuspended()) {
                refreshView(view);
              }
              panel.setSuspended(false);
              panel.repaint();
            }
          }
        }
      }
      @Override
      public void focusLost(FocusEvent fe) {}
    });
    optionsTree = new FilterableTree("Options Tree", Strings2.SettingsDialog_OPTIONS_TREE);
    projectTree = new FilterableTree("Project Tree", Strings2.SettingsDialog_PROJECT_TREE);
    // Build the trees from the page list
    buildTrees();
    // buildTrees has just created both models from the list; the trees take them here.
    optionsTree.setModel(optionsTreeModel);
    optionsTree.setRootVisible(false);
    optionsTree.setShowsRootHandles(true);
    projectTree.setModel(projectTreeModel);
    projectTree.setRootVisible(false);
    projectTree.setShowsRootHandles(true);
    // Builds every page once, tool and project alike, before anything is displayed.
    applyPageState(false);
    // Display the searchList view component
    filterPane = new FilterPane(searchList, false, searchList.getResource());
    // Register selection
    TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent tse) {
        // One listener serves both trees. It shows the page whose full title equals the selected
        // node's path, after refreshing those page types that reload on selection.
        CheckBoxTreeNode node = (CheckBoxTreeNode) tse.getPath().getLastPathComponent();
        // When selection on one tree occurs, clear previous selection
        clearOppositeSelection(node);
        // Pages under the Text Editor node can't be reached while the text editor is disabled; the
        // content keeps its current page.
        if (isTextEditorNode(node) && !textEditorEnabled) return;
        // Go through all listModel items
        for (Object item : searchList.getItems()) {
          Object view = item;
          if (view instanceof ScrollPane) {
            view = ((ScrollPane) view).getViewport().getView();
          }
          if (!(view instanceof SectionDialogPanel)) continue;
          SectionDialogPanel panel = (SectionDialogPanel) view;
          // buildPathFor stops at the root key for the panel's kind. For a panel of the other
          // kind, the walk climbs to the real root and adds its name in front, for example
          // "optionsRoot > A", which doesn't match the page's title.
          String fullTitle = buildPathFor(node, panel);
          if (!fullTitle.equals(panel.getFullTitle())) continue;
          // Each of these page types reloads its contents from the current settings every time it
          // is selected.
          if (panel instanceof ColorsPage) {
            ((ColorsPage) panel).refresh();
          } else if (panel instanceof FontsAndColorsPage) {
            ((FontsAndColorsPage) panel).reload();
          } else if (panel instanceof SyntaxCheckPage) {
            ((SyntaxCheckPage) panel).updateFont();
          } else if (panel instanceof VerilogSyntaxPage) {
            ((VerilogSyntaxPage) panel).onRefresh();
          } else if (panel instanceof VhdlSyntaxPage) {
            ((VhdlSyntaxPage) panel).onRefresh();
          } else if (panel instanceof TclSyntaxPage) {
            ((TclSyntaxPage) panel).onRefresh();
          } else if (panel instanceof TsmSyntaxPage) {
            ((TsmSyntaxPage) panel).onRefresh();
          } else if (panel instanceof XdcSyntaxPage) {
            ((XdcSyntaxPage) panel).onRefresh();
          } else if (panel instanceof LanguageDialog) {
            ((LanguageDialog) panel).onRefresh();
          } else if (panel instanceof RunSettingsPage) {
            RunSettingsPage settingsPanel = (RunSettingsPage) panel;
            ((RunSettingsPage) panel).clearSettings();
          } else if (panel instanceof XhubSettingsPage) {
            ((XhubSettingsPage) panel).loadSettings();
          }
          // Only the first page whose title matches is shown.
          filterPane.setContent(panel);
          break;
        }
      }
    };
    optionsTree.addTreeSelectionListener(treeSelectionListener);
    projectTree.addTreeSelectionListener(treeSelectionListener);
    // Helps keep track of selections regardless of the current list/filter state
    optionsTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        // Only left presses on a node are recorded, and restoreSelection later compares that path
        // with the pages' full titles.
        handleTreeClick(e, optionsTree, optionsRootKey);
      }
    });
    projectTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        handleTreeClick(e, projectTree, projectRootKey);
      }
    });
    // Both trees need SettingsTreeRenderer, because the rollover highlighter casts the rendered
    // component to it.
    optionsTree.setCellRenderer(new SettingsTreeRenderer());
    projectTree.setCellRenderer(new SettingsTreeRenderer());
    // Highlighting a link on mouse over
    optionsTree.setRolloverEnabled(true);
    optionsTree.addHighlighter(createRolloverHighlighter(optionsTree));
    projectTree.setRolloverEnabled(true);
    projectTree.addHighlighter(createRolloverHighlighter(projectTree));
    // Selection logic
    refreshTrees();
    // If the project tree has any node, its first page is selected, otherwise the first tool page.
    // Setting the path fires the selection listener, which shows that page.
    if (projectTreeModel.getRootNode().getChildCount() > 0) {
      projectTree.setSelectionPath(((CheckBoxTreeNode)((CheckBoxTreeNode)projectTree.getModel().getRoot()).getFirstChild()).getTreePath());
    } else {
      optionsTree.setSelectionPath(((CheckBoxTreeNode)((CheckBoxTreeNode)optionsTree.getModel().getRoot()).getFirstChild()).getTreePath());
    }
    // Assemble
    setPreferredSize(ComponentUtils.scaledDimension(880, 780));
    // The FilterPane holds the trees, the search field and the page content, and makes up the
    // whole dialog body.
    return filterPane;
  }

  /**
   * Collects the search field's matches in the page's highlight panel and resumes it. Views that
   * are not a SectionDialogPanel, and pages without a highlight panel, are left alone.
   */
  public void refreshView(Object view) {
    if (view instanceof SectionDialogPanel) {
      FilterPanel.HighlightPanel panel = ((SectionDialogPanel) view).getContentPanel();
      if (panel != null) {
        panel.collectMatches(searchList.getQuickFilterField());
        panel.setSuspended(false);
        panel.repaint();
      }
    }
  }

  /**
   * A press on empty space finds no node and leaves the previous record unchanged.
   */
  private void handleTreeClick(MouseEvent event, FilterableTree tree, String rootKey) {
    if (SwingUtilities.isLeftMouseButton(event)) {
      CheckBoxTreeNode node = (CheckBoxTreeNode) tree.getNodeAt(event.getX(), event.getY());
      if (node != null) {
        selectedPagePath = buildPathTo(node, rootKey);
        selectedTreeKey = rootKey;
      }
    }
  }

  /**
   * Underlines the row under the mouse through SettingsTreeRenderer.underlineText.
   */
  private AbstractHighlighter createRolloverHighlighter(FilterableTree tree) {
    return new AbstractHighlighter(HighlightPredicate.ROLLOVER_ROW) {
      @Override
      protected Component doHighlight(Component component, org.jdesktop.swingx.decorator.ComponentAdapter cAdapter) {
        ((SettingsTreeRenderer)component).underlineText();
        return component;
      }
    };
  }

  /**
   * With inProjectScope, only project pages (SettingsPageBase) are built. Otherwise every page
   * in the model is built, project pages included, also those a search hides.
   */
  private void applyPageState(boolean inProjectScope) {
    for (Object item : pageModel.toArray()) {
      Object view = item;
      // List items may be wrapped in a ScrollPane; the page is then the viewport's view.
      if (view instanceof ScrollPane) {
        view = ((ScrollPane) view).getViewport().getView();
      }
      if (view instanceof SectionDialogPanel) {
        SectionDialogPanel panel = (SectionDialogPanel) view;
        if (inProjectScope) {
          if (isProjectPage(panel)) {
            panel.build();
          }
        } else {
          panel.build();
        }
      }
    }
  }

  /**
   * Only the other tree is cleared, and only while the node's own tree still has a selection. When
   * clearSelection then reports the deselected node, its tree has no selection, so nothing more is
   * cleared.
   */
  private void clearOppositeSelection(CheckBoxTreeNode treeNode) {
    if (treeNode.getRoot().toString().equals(optionsRootKey) && optionsTree.getSelectionPath() != null) {
      projectTree.clearSelection();
    } else if (treeNode.getRoot().toString().equals(projectRootKey) && projectTree.getSelectionPath() != null) {
      optionsTree.clearSelection();
    }
  }

  /**
   * Joins node names with " > " from the node up to, but not including, the root named for the
   * panel's kind. For example, node "B" under "A" under optionsRoot gives "A > B".
   */
  private String buildPathFor(CheckBoxTreeNode node, SectionDialogPanel panel) {
    String parentPath = "";
    String rootKey = "optionsRoot";
    if (isProjectPage(panel)) rootKey = "projectRoot";
    String fullPath = node.toString();
    CheckBoxTreeNode parentNode = null;
    while (node.getParent() != null && !node.getParent().toString().equals(rootKey)) {
      parentNode = (CheckBoxTreeNode) node.getParent();
      parentPath = parentNode.toString();
      fullPath = parentPath + " > " + fullPath;
      node = parentNode;
    }
    return fullPath;
  }

  /**
   * Same walk as buildPathFor, but the root key comes from the caller, which passes the key of the
   * clicked tree.
   */
  private String buildPathTo(CheckBoxTreeNode node, String rootKey) {
    String parentPath = "";
    String fullPath = node.toString();
    CheckBoxTreeNode parentNode = null;
    while (node.getParent() != null && !node.getParent().toString().equals(rootKey)) {
      parentNode = (CheckBoxTreeNode) node.getParent();
      parentPath = parentNode.toString();
      fullPath = parentPath + " > " + fullPath;
      node = parentNode;
    }
    return fullPath;
  }

  private void buildTrees() {
    // Move non-project pages from listModel to optionsRoot
    buildOptionsTree();
    // Move project pages from listModel to projectRoot
    buildProjectTree();
  }

  /**
   * Builds a fresh options model from the list's current items, so pages a search hides get no
   * node, and node order follows list order.
   */
  private void buildOptionsTree() {
    CheckBoxTreeNode optionsRootNode = new CheckBoxTreeNode(optionsRootKey);
    // Create node for current page
    for (Object item : searchList.getItems()) {
      Object view = item;
      if (view instanceof ScrollPane) {
        view = ((ScrollPane)view).getViewport().getView();
      }
      if (view instanceof SectionDialogPanel) {
        SectionDialogPanel panel = (SectionDialogPanel) view;
        CheckBoxTreeNode childNode = new CheckBoxTreeNode(panel.getTitle2());
        if (!isProjectPage(panel)) {
          addPageNode(panel, optionsRootNode, childNode);
        }
      }
    }
    optionsTreeModel = new ComponentTreeModel<CheckBoxTreeNode>(optionsRootNode);
  }

  private void refreshTrees() {
    refreshOptionsTree();
    refreshProjectTree();
  }

  /**
   * The Tool Settings header is hidden when no tool page survives the search.
   */
  private void refreshOptionsTree() {
    optionsTree.setModel(optionsTreeModel);
    optionsTree.updateUI();
    if (optionsTreeModel.getRootNode().getChildCount() == 0) {
      toolSettingsHeader.setVisible(false);
    } else {
      toolSettingsHeader.setVisible(true);
    }
  }

  /**
   * The etched separator above Tool Settings and the padding below the project tree are used only
   * while a project section is shown above.
   */
  private void refreshProjectTree() {
    projectTree.setModel(projectTreeModel);
    projectTree.updateUI();
    if (projectTreeModel.getRootNode().getChildCount() == 0) {
      projectSettingsHeader.setVisible(false);
      projectTree.setBorder(ComponentUtils.createEmptyBorder());
      toolSettingsHeader.setBorder(ComponentUtils.createEmptyInsetsBorder(5,5,3,0));
    } else {
      projectSettingsHeader.setVisible(true);
      projectTree.setBorder(ComponentUtils.createEmptyInsetsBorder(0,0,5,0));
      toolSettingsHeader.setBorder(BorderFactory.createCompoundBorder(new PartialEtchedBorder(0, 1), ComponentUtils.createEmptyInsetsBorder(5,5,3,0)));
    }
  }

  /**
   * Counterpart of buildOptionsTree that takes only SettingsPageBase pages, under projectRoot.
   */
  private void buildProjectTree() {
    CheckBoxTreeNode projectRootNode = new CheckBoxTreeNode(projectRootKey);
    // Create node for current page
    for (Object item : searchList.getItems()) {
      Object view = item;
      if (view instanceof ScrollPane) {
        view = ((ScrollPane)view).getViewport().getView();
      }
      if (view instanceof SectionDialogPanel) {
        SectionDialogPanel panel = (SectionDialogPanel) view;
        CheckBoxTreeNode childNode = new CheckBoxTreeNode(panel.getTitle2());
        if (isProjectPage(panel)) {
          addPageNode(panel, projectRootNode, childNode);
        }
      }
    }
    projectTreeModel = new ComponentTreeModel<CheckBoxTreeNode>(projectRootNode);
  }

  /**
   * A page with an empty parent title becomes a top-level node. Otherwise it joins the top-level
   * node named by its parent title, and that node is created when none exists. Only top-level
   * nodes are searched, so the trees are at most two levels deep, which is what findNodeByPath
   * expects.
   */
  private void addPageNode(SectionDialogPanel panel, CheckBoxTreeNode rootNode, CheckBoxTreeNode childNode) {
    String parentTitle = "";
    if (panel.getParentTitle().equals("")) {
      rootNode.add(childNode);
    } else {
      parentTitle = panel.getParentTitle();
      boolean setChild = false;
      for (int i = 0; i < rootNode.getChildCount(); i ++) {
        CheckBoxTreeNode standBy = (CheckBoxTreeNode)rootNode.getChildAt(i);
        String standByStr = standBy.getUserObject().toString();
        if (standByStr.equals(parentTitle)) {
          standBy.add(childNode);
          setChild = true;
        }
      }
      // Create the parent node if it does not exist yet
      if (!setChild) {
        CheckBoxTreeNode parentNode = new CheckBoxTreeNode(parentTitle);
        parentNode.add(childNode);
        rootNode.add(parentNode);
      }
    }
  }

  /*
   * Called after the search text changes
   */
  final void restoreSelection() {
    // The trees are rebuilt from the newly filtered list. The old nodes and selection are gone, so
    // the page is found again by its recorded path.
    rebuildTrees();
    // Based on selection
    selectPage(selectedPagePath);
    // Expand the trees while a search is active
    if (!searchList.getQuickFilterField().getText().isEmpty()) {
      projectTree.expandAll();
      optionsTree.expandAll();
    }
  }

  /**
   * Selects the node of the page whose full title is key and whose kind matches selectedTreeKey.
   * Failing that, it picks the first project page in the list, or else the other fallback page. A
   * null key, as resetPages passes, always takes a fallback, and an empty list selects nothing.
   */
  private void selectPage(String key) {
    SectionDialogPanel nullSelectionOptions = null;
    SectionDialogPanel nullSelectionProject = null;
    SectionDialogPanel currentSelection = null;
    for (Object item : searchList.getItems()) {
      Object view = item;
      if (view instanceof ScrollPane) {
        view = ((ScrollPane)view).getViewport().getView();
      }
      if (view instanceof SectionDialogPanel) {
        SectionDialogPanel panel = (SectionDialogPanel)view;
        if (panel.getFullTitle().equals(key)) {
          // selectedTreeKey is read only when a title matches, so with no recorded path it is
          // never touched.
          if ((isProjectPage(panel) && selectedTreeKey.equals(projectRootKey)) || (!isProjectPage(panel) && selectedTreeKey.equals(optionsRootKey))) {
            currentSelection = panel;
          }
        }
        // Remember the first page as a fallback
        if (isProjectPage(panel) && nullSelectionProject == null) {
          nullSelectionProject = panel;
        } else if (nullSelectionOptions == null) {
          nullSelectionOptions = panel;
        }
      }
    }
    if (currentSelection != null) {
      // Build path
      if (isProjectPage(currentSelection)) {
        CheckBoxTreeNode selectedNode = findProjectNode(currentSelection.getFullTitle());
        if (selectedNode != null) {
          projectTree.setSelectionPath(selectedNode.getTreePath());
        }
      } else {
        CheckBoxTreeNode selectedNode = findOptionsNode(currentSelection.getFullTitle());
        if (selectedNode != null) {
          optionsTree.setSelectionPath(selectedNode.getTreePath());
        }
      }
    } else {
      // Project wins
      if (nullSelectionProject != null) {
        CheckBoxTreeNode selectedNode = findProjectNode(nullSelectionProject.getFullTitle());
        if (selectedNode != null) {
          projectTree.setSelectionPath(selectedNode.getTreePath());
        }
      } else if (nullSelectionOptions != null) {
        CheckBoxTreeNode selectedNode = findOptionsNode(nullSelectionOptions.getFullTitle());
        if (selectedNode != null) {
          optionsTree.setSelectionPath(selectedNode.getTreePath());
        }
      }
    }
  }

  /**
   * pageModel is static and is replaced here. Tool pages go in first and project pages after them,
   * added only when addProjectPages accepts the project.
   */
  private ListModel createPageModel() {
    pageModel = new DefaultListModel();
    // Add non-project-related pages
    addCorePages();
    // Add project pages
    addProjectPages();
    return pageModel;
  }

  /**
   * List order becomes tree order. textEditorSettingsPage and colorsPage are added right before
   * the pages that addEditorPages and addColorPages add. Pages tied to isVivadoLab, feature flags
   * or isLinuxRun are added only when those allow it.
   */
  private void addCorePages() {
    ProjectPage projectPage = new ProjectPage(this);
    pageModel.addElement(projectPage);
    if (!AppEnvironment.isVivadoLab()) {
      // Fully qualified, because the bitstreamsettings IpSettingsPage is imported under the same
      // simple name as a project page.
      ui.dlg.settings.pages.IpSettingsPage ipDefaultsPage = new ui.dlg.settings.pages.IpSettingsPage(this);
      pageModel.addElement(ipDefaultsPage);
    }
    if (FeatureFlags.isExperimentalEnabled() && !AppEnvironment.isVivadoLab()) {
      xhubSettingsPage = new XhubSettingsPage(this);
      pageModel.addElement(xhubSettingsPage);
      boardRepositoryPage = new BoardRepositoryPage(this);
      pageModel.addElement(boardRepositoryPage);
      exampleRepositoryPage = new ExampleRepositoryPage(this);
      pageModel.addElement(exampleRepositoryPage);
    }
    SourceFilePage sourceFilePage = new SourceFilePage(this);
    pageModel.addElement(sourceFilePage);
    displaySettingsPage = new DisplaySettingsPage(this);
    pageModel.addElement(displaySettingsPage);
    HelpSettingsPage helpSettingsPage = new HelpSettingsPage(this);
    pageModel.addElement(helpSettingsPage);
    textEditorSettingsPage = new TextEditorSettingsPage(this);
    pageModel.addElement(textEditorSettingsPage);
    addEditorPages(pageModel);
    if (!AppEnvironment.isVivadoLab()) {
      FeaturesPage featuresPage = new FeaturesPage(this);
      pageModel.addElement(featuresPage);
    }
    colorsPage = new ColorsPage(this);
    pageModel.addElement(colorsPage);
    addColorPages(pageModel);
    if (!AppEnvironment.isVivadoLab()) {
      selectionRulesPage = new SelectionRulesPage(this);
      pageModel.addElement(selectionRulesPage);
    }
    shortcutsPage = new ShortcutsPage(this);
    pageModel.addElement(shortcutsPage);
    if (!AppEnvironment.isVivadoLab()) {
      // With strategy pages enabled, a StrategiesPage is followed by the run and report strategy
      // pages. Otherwise a single RunStrategiesPage, built with true, stands alone.
      if (FeatureFlags.isStrategyPagesEnabled()) {
        StrategiesPage strategiesPage = new StrategiesPage(this);
        pageModel.addElement(strategiesPage);
        addStrategyPages(pageModel);
      } else {
        runStrategiesPage = new RunStrategiesPage(this, true);
        pageModel.addElement(runStrategiesPage);
      }
    }
    if (AppEnvironment.isLinuxRun() && !AppEnvironment.isVivadoLab()) {
      RemoteHostsDialog remoteHostsDialog = new RemoteHostsDialog(this);
      pageModel.addElement(remoteHostsDialog);
      addHostPages(pageModel);
    }
    PreferencesPage preferencesPage = new PreferencesPage(this);
    pageModel.addElement(preferencesPage);
    addToolPages(pageModel);
    if (FeatureFlags.isMiscPageEnabled() && !AppEnvironment.isVivadoLab()) {
      miscPage = new MiscPage(this);
      pageModel.addElement(miscPage);
    }
  }

  private void addEditorPages(DefaultListModel pageModel) {
    // Text Editor operations
    codeCompletionPage = new CodeCompletionPage(this);
    pageModel.addElement(codeCompletionPage);
    syntaxCheckPage = new SyntaxCheckPage(this);
    pageModel.addElement(syntaxCheckPage);
    pageModel.addElement(new TabsSettingsPage(this));
    pageModel.addElement(new FontsAndColorsPage(this));
    pageModel.addElement(new VerilogSyntaxPage(this));
    pageModel.addElement(new VhdlSyntaxPage(this));
    pageModel.addElement(new TclSyntaxPage(this));
    pageModel.addElement(new XdcSyntaxPage(this));
    pageModel.addElement(new TsmSyntaxPage(this));
  }

  private void addColorPages(DefaultListModel pageModel) {
    if (!AppEnvironment.isVivadoLab()) {
      pageModel.addElement(new HierarchyPage(this));
      pageModel.addElement(new SchematicColorsPage(this));
      pageModel.addElement(new WaveformColorsPage(this));
      pageModel.addElement(new HistogramPage(this));
      pageModel.addElement(new ClockInteractionPage(this));
    }
    pageModel.addElement(new HighlightPage(this));
    pageModel.addElement(new MarkColorsPage(this));
    pageModel.addElement(new ConsolePage(this));
    pageModel.addElement(new LogColorsPage(this));
    if (!AppEnvironment.isVivadoLab()) {
      pageModel.addElement(new DevicePage(this));
      pageModel.addElement(new PackageColorsPage(this));
      pageModel.addElement(new BundleNetsPage(this));
      if (AppEnvironment.isNocEnabled()) {
        pageModel.addElement(new NocColorsPage(this));
      }
    }
  }

  private void addStrategyPages(DefaultListModel pageModel) {
    runStrategiesPage = new RunStrategiesPage(this);
    pageModel.addElement(runStrategiesPage);
    reportStrategiesPage = new ReportStrategiesPage(this);
    pageModel.addElement(reportStrategiesPage);
  }

  /**
   * The cluster and LSF panels are both constructed, but only one joins the model: the cluster
   * panel when its flag is set, else LsfConfigPanel.
   */
  private void addHostPages(DefaultListModel pageModel) {
    pageModel.addElement(new ManualHostsConfigPage(this));
    if (AppEnvironment.isLinuxRun()) {
      if (FeatureFlags.isRemoteHostsEnabled()) {
        LsfConfigPanel lsfConfigPanel = new LsfConfigPanel(this);
        ClusterConfigPanel clusterConfigPanel = new ClusterConfigPanel(this);
        if (FeatureFlags.isClusterConfigEnabled()) {
          pageModel.addElement(clusterConfigPanel);
        } else {
          pageModel.addElement(lsfConfigPanel);
        }
      }
    }
  }

  /**
   * refreshPageStates uses these four pages without null checks, relying on this method.
   */
  private void addToolPages(DefaultListModel pageModel) {
    ipSymbolPanel = new IpSymbolPanel(this);
    pageModel.addElement(ipSymbolPanel);
    strategyWindow = new StrategyWindow(this);
    pageModel.addElement(strategyWindow);
    actionMenuItem = new ActionMenuItem(this);
    pageModel.addElement(actionMenuItem);
    alertsPage = new AlertsPage(this);
    pageModel.addElement(alertsPage);
  }

  /**
   * Removes every page that isn't a SettingsPageBase. The project pages stay, and addCorePages can
   * add new tool pages.
   */
  private void removeUnavailablePages() {
    for (Object item : pageModel.toArray()) {
      Object view = item;
      if (view instanceof ScrollPane) {
        view = ((ScrollPane) view).getViewport().getView(); // SectionDialogPanel
      }
      if (view instanceof SectionDialogPanel) {
        SectionDialogPanel panel = (SectionDialogPanel) view;
        if (!isProjectPage(panel)) pageModel.removeElement(panel);
      }
    }
    refreshModel();
  }

  private void addProjectPages() {
    // Old project pages are cleaned up and removed first. removeProjectPages also refreshes the
    // list, so the early return below leaves no old project page listed.
    removeProjectPages();
    if (project == null || project.isDiskless() || project.isPinPlanning() || AppEnvironment.isVivadoLab()) {
      return;
    }
    MainViewManager splitView = owner.getSplitView();
    projectRevision = project.getDesignKind();
    // When isBbaEnabled is true, only the IP pages below can be added.
    if (!AppEnvironment.isBbaEnabled()) {
      generalPage = new GeneralPage(this, project, splitView);
      if (!pageModel.contains(generalPage)) pageModel.addElement(generalPage);
      if (!project.isPinPlanning() && (project.isRtlDesign() || project.isGateDesign())) {
        simulationSettingsPage = new SimulationSettingsPage(this, project, splitView);
        if (!pageModel.contains(simulationSettingsPage)) pageModel.addElement(simulationSettingsPage);
      }
      if (project.isRtlDesign()) {
        elaborationPage = new ElaborationPage(this, project);
        if (!pageModel.contains(elaborationPage)) pageModel.addElement(elaborationPage);
      }
      if (project.isRtlDesign() && FeatureFlags.isDataflowEnabled()) {
        dataflowSettingsPage = new DataflowSettingsPage(this, project);
        if (!pageModel.contains(dataflowSettingsPage)) pageModel.addElement(dataflowSettingsPage);
      }
      if (project.isRtlDesign() && !project.isIpOnlyProject()) {
        synthesisSettingsPage = new SynthesisSettingsPage(this, project, splitView);
        if (!pageModel.contains(synthesisSettingsPage)) pageModel.addElement(synthesisSettingsPage);
      }
      if (!project.isPinPlanning() && !project.isIpOnlyProject()) {
        implementationPage = new ImplementationPage(this, project, splitView);
        settingsPanel = implementationPage;
        bitstreamPage = new BitstreamPage(this, project);
        // Each add is guarded by contains, so a page equal to one already in the model is not
        // listed twice.
        if (!pageModel.contains(implementationPage)) pageModel.addElement(implementationPage);
        if (!pageModel.contains(bitstreamPage)) pageModel.addElement(bitstreamPage);
      }
    }
    if (project.isRtlDesign()) {
      ipSettingsPage = new IpSettingsPage(this, project);
      if (!pageModel.contains(ipSettingsPage)) pageModel.addElement(ipSettingsPage);
      ipRepositoriesPage = new RepositoryPage(this, project);
      if (!pageModel.contains(ipRepositoriesPage)) pageModel.addElement(ipRepositoriesPage);
      packagerSettingsPage = new PackagerSettingsPage(this, project);
      if (!pageModel.contains(packagerSettingsPage)) pageModel.addElement(packagerSettingsPage);
    }
    // The model is refreshed, then only project pages are built, since the tool pages were built
    // by applyPageState(false) earlier.
    refreshModel();
    applyPageState(true);
  }

  /**
   * Each SettingsPageBase gets cleanup before removal. The static page fields keep their
   * references until addProjectPages assigns new ones.
   */
  private void removeProjectPages() {
    for (Object item : pageModel.toArray()) {
      Object view = item;
      if (view instanceof ScrollPane) {
        view = ((ScrollPane)view).getViewport().getView(); // SectionDialogPanel
      }
      if (view instanceof SettingsPageBase) {
        SettingsPageBase panel = (SettingsPageBase) view;
        panel.cleanup();
        pageModel.removeElement(panel);
      }
    }
    refreshModel();
  }

  /**
   * The null check lets this run before createBodyComponent has made the list.
   */
  public void clearSearch() {
    if (searchList != null) searchList.getQuickFilterField().setText("");
  }

  /*
   * Selects the tree node of the given page
   */
  public void selectSection(SectionDialogPanel panel) {
    if (panel == null) {
      return;
    }
    // While a search is active, the page may have no node. So the target is only recorded and the
    // search cleared, and restoreSelection reselects it when the search text changes.
    if (!searchList.getQuickFilterField().getText().isEmpty()) {
      selectedPagePath = panel.getFullTitle();
      selectedTreeKey = isProjectPage(panel) ? projectRootKey : optionsRootKey;
      // Would switch to selection state for this page
      clearSearch();
    } else {
      // Without a search, the trees are rebuilt and the project tree is tried before the options
      // tree.
      rebuildTrees();
      CheckBoxTreeNode selectedNode = findProjectNode(panel.getFullTitle());
      if (selectedNode != null) {
        projectTree.setSelectionPath(selectedNode.getTreePath());
        return;
      }
      selectedNode = findOptionsNode(panel.getFullTitle());
      if (selectedNode != null) {
        optionsTree.setSelectionPath(selectedNode.getTreePath());
      }
    }
  }

  /**
   * Only records the target; the next restoreSelection does the selecting.
   */
  public void setSelection(String pagePath, boolean isProject) {
    selectedPagePath = pagePath;
    selectedTreeKey = isProject? projectRootKey : optionsRootKey;
  }

  /**
   * A new editor for a language page to show its sample text in; the page makes it read-only.
   */
  public SourceEditor createEditor() {
    return new SourceEditor(false);
  }

  /**
   * A new editor for the fonts and colors page to preview the styles in; the page makes it
   * read-only.
   */
  public SourceEditor createPreviewEditor() {
    return new SourceEditor(false);
  }

  /**
   * Shows the given page, found by its full title in the tree it belongs to. Does nothing for a
   * null page.
   */
  public void selectPage(SectionDialogPanel page) {
    if (page != null) {
      selectPageByKey(page.getFullTitle(), isProjectPage(page));
    }
  }

  public void selectPageByName(String path) {
    // Treats the path as a project page's when it has to record it during a search. Without a
    // search, both trees are tried, project first.
    selectPageByKey(path, true);
  }

  /**
   * selection is true for a project page. It matters only during a search, where it sets
   * selectedTreeKey.
   */
  public void selectPageByKey(String key, boolean selection) {
    if (!searchList.getQuickFilterField().getText().isEmpty()) {
      selectedPagePath = key;
      selectedTreeKey = selection? projectRootKey : optionsRootKey;
      clearSearch();
    } else {
      rebuildTrees();
      CheckBoxTreeNode selectedNode = findProjectNode(key);
      if (selectedNode != null) {
        projectTree.setSelectionPath(selectedNode.getTreePath());
        return;
      }
      selectedNode = findOptionsNode(key);
      if (selectedNode != null) {
        optionsTree.setSelectionPath(selectedNode.getTreePath());
      }
    }
  }

  /**
   * Returns null until buildProjectTree has made the model, or when no node has the path.
   */
  private CheckBoxTreeNode findProjectNode(String fullPath) {
    CheckBoxTreeNode rootNode = null;
    if (projectTreeModel != null) {
      rootNode = findNodeByPath(fullPath, projectTreeModel.getRootNode());
    }
    return rootNode;
  }

  private CheckBoxTreeNode findOptionsNode(String fullPath) {
    CheckBoxTreeNode rootNode = null;
    if (optionsTreeModel != null) {
      rootNode = findNodeByPath(fullPath, optionsTreeModel.getRootNode());
    }
    return rootNode;
  }

  /**
   * Checks top-level nodes by name and their children as "parent > child"; deeper nodes are not
   * searched. With path "A > B", a top-level "A" with child "B" matches, but a top-level node
   * literally named "A > B" is found first.
   */
  private CheckBoxTreeNode findNodeByPath(String path, CheckBoxTreeNode root) {
    String parentTitle = "";
    CheckBoxTreeNode node = null;
    CheckBoxTreeNode child = null;
    for (int i = 0; i < root.getChildCount(); i ++) {
      parentTitle = "";
      node = (CheckBoxTreeNode) root.getChildAt(i);
      if (node.getUserObject().toString().equals(path)) {
        return node;
      }
      if (node.getChildCount() > 0) {
        // Also check the children as "parent > child"
        for (int j = 0; j < node.getChildCount(); j ++) {
          parentTitle = node.getUserObject().toString();
          child = (CheckBoxTreeNode)node.getChildAt(j);
          if ((parentTitle + " > " + child.getUserObject().toString()).equals(path)) {
            return child;
          }
        }
      }
    }
    return null;
  }

  /**
   * @param dialogPanel the page to check
   * @return true for project pages
   */
  protected boolean isProjectPage(SectionDialogPanel dialogPanel) {
    if (dialogPanel instanceof SettingsPageBase) return true;
    return false;
  }

  public FilterableTree getOptionsTree() {
    return optionsTree;
  }

  public ColorsPage getCommonPage() {
    return colorsPage;
  }

  /**
   * Repaints the options tree so SettingsTreeRenderer redraws the Text Editor sub-pages as enabled
   * or disabled.
   */
  public void setTextEditorEnabled(boolean enabled) {
    textEditorEnabled = enabled;
    optionsTree.repaint();
  }

  /**
   * True for nodes below the top-level "Text Editor" node. The path root > "Text Editor" > page
   * has three elements, while the "Text Editor" node itself has two and is not counted.
   */
  private boolean isTextEditorNode(CheckBoxTreeNode node) {
    Object[] pathNodes = node.getTreePath().getPath();
    if (pathNodes.length > 2 && pathNodes[1].toString().equals("Text Editor")) {
      return true;
    }
    return false;
  }

  /**
   * Compares short titles (getTitle2) with the list's current items. A node whose page a search
   * hides, or a parent node without a page of that title, gives false.
   */
  private boolean hasPage(String text) {
    for (Object item : searchList.getItems()) {
      Object page = item;
      if (page instanceof ScrollPane) {
        page = ((ScrollPane)page).getViewport().getView();
      }
      if (page instanceof SectionDialogPanel) {
        if (((SectionDialogPanel) page).getTitle2().equals(text)) {
          return true;
        }
      }
    }
    return false;
  }

  // Would only affect items strictly related to the current project
  private void updateProjectPages(boolean propertyChanged) {
    // Each IP page that exists is refreshed with the given flag; the event handlers pass false.
    if (ipSettingsPage != null) {
      ipSettingsPage.refreshFromProject(propertyChanged);
    }
    if (packagerSettingsPage != null) {
      packagerSettingsPage.refreshFromProject(propertyChanged);
    }
    if (ipRepositoriesPage != null) {
      ipRepositoriesPage.refreshFromProject(propertyChanged);
    }
  }

  /**
   * Finds a page by path/key
   */
  public SectionDialogPanel findPageByKey(String key) {
    // Walks the full model, including pages a search hides, and compares full titles.
    Enumeration<?> pages = pageModel.elements();
    while (pages.hasMoreElements()) {
      SectionDialogPanel page = (SectionDialogPanel) pages.nextElement(); // Could be any type
      if (page.getFullTitle().equals(key)) {
        return page;
      }
    }
    return null;
  }

  /**
   * Finds a project page by title
   */
  public SectionDialogPanel findProjectPageByName(String title) {
    // Matches only project pages, and by short title rather than full title.
    Enumeration<?> pages = pageModel.elements();
    while (pages.hasMoreElements()) {
      SectionDialogPanel page = (SectionDialogPanel) pages.nextElement(); // Could be any type
      if (isProjectPage(page) && page.getTitle2().equals(title)) {
        return page;
      }
    }
    return null;
  }

  public ProjectManager getProject() {
    return project;
  }

  public ProjectDesignWindow getDesignWindow() {
    // Returns the application's current design, which need not belong to this dialog's project.
    return PlanAhead.getInstance().getCurrentDesign();
  }

  /**
   * Rebuilds the tool pages and resets the project pages
   */
  public void reloadPages() {
    // Tool pages are rebuilt first, and resetPages then clears the search and recreates the
    // project pages and trees.
    rebuildPages();
    resetPages();
  }

  /**
   * Sets the page model on the list and refreshes the filter
   */
  private void refreshModel() {
    // filterPane is still null while createPageModel runs inside createBodyComponent. Reattaching
    // the filter and refreshing the display model makes the list filter the new model.
    searchList.setModel(pageModel);
    if (filterPane != null) filterPane.reattachFilter();
    searchList.getQuickFilterField().getDisplayListModel().refresh();
  }

  /**
   * Full rebuild (and refresh) of the tool pages
   */
  private void rebuildPages() {
    // Project pages stay in the model and only tool pages are replaced. Then every page, project
    // pages included, is built again by applyPageState(false).
    removeUnavailablePages();
    addCorePages();
    refreshModel();
    applyPageState(false);
    rebuildTrees();
  }

  private void resetPages() {
    // The search is cleared first so the rebuilt trees show every page. The null key makes
    // selectPage choose a fallback page, the first project page when there is one.
    clearSearch();
    removeProjectPages();
    addProjectPages();
    rebuildTrees();
    selectPage((String) null); // Auto select first page
  }

  private void rebuildTrees() {
    buildTrees();
    refreshTrees();
  }

  public Font createScaledFont(String name, int style, int size) {
    // The scale goes into a transform rather than the size. At getFontScale 1.25, a size 12 font
    // draws like a size 15 one.
    Font font = new Font(name, style, size);
    double fontScale = getFontScale();
    return font.deriveFont(AffineTransform.getScaleInstance(fontScale, fontScale));
  }

  /**
   * The default of 100 gives 1.0. The user scale is used only when getFontStyle returns 3 and the
   * scale is in ColorScheme.integerList. For example, 125 then gives 1.25, while a value not in
   * the list keeps 1.0.
   */
  public double getFontScale() {
    int DEFAULT_FONT_SIZE = 100;
    long fontScale = DEFAULT_FONT_SIZE;
    int integerSize = getFontSize();
    if (ColorScheme.integerList.contains(integerSize) && getFontStyle() == 3) {
      fontScale = Integer.toUnsignedLong(integerSize);
    }
    return fontScale / 100.0;
  }

  public SourceEditor createSourceEditor() {
    // The editor's popup menu is suppressed. Its font and styles come from uiSettings, the
    // dialog's own ColorScheme.
    SourceEditor editor = new SourceEditor() {
      @Override
      public JPopupMenu getComponentPopupMenu() {
        return null;
      }
    };
    editor.setFont(getUiSettings().getFont2());
    editor.setStyles(getUiSettings().getDefaultSchema());
    return editor;
  }

  /**
   * Both this and getFontSize read displaySettingsPage, so they need it to have been created by
   * addCorePages.
   */
  public int getFontStyle() {
    return displaySettingsPage.getScaleMode();
  }

  public int getFontSize() {
    return displaySettingsPage.getUserScale();
  }

  public ColorScheme getUiSettings() {
    return uiSettings;
  }

  public void refreshEditors() {
    // Walks the full model and tells the colors, fonts-and-colors and language pages to pick up
    // the changed colors.
    Enumeration<?> pages = pageModel.elements();
    while (pages.hasMoreElements()) {
      SectionDialogPanel page = (SectionDialogPanel) pages.nextElement(); // Could be any type
      if (page instanceof ColorsPage) {
        ((ColorsPage)page).onColorsChanged();
      } else if (page instanceof FontsAndColorsPage) {
        ((FontsAndColorsPage)page).refreshColors();
      } else if (page instanceof LanguageDialog) {
        ((LanguageDialog)page).reload();
      }
    }
  }

  /**
   * Syncs the colors page from the theme and notifies the color pages
   */
  public static void refreshCommonPages() {
    // Works through the static colorsPage and pageModel. It does nothing until some dialog has
    // been shown, because instance is set in showCentered.
    if (getInstance() != null) {
      colorsPage.syncColorsFromTheme();
      Enumeration<?> pages = pageModel.elements();
      while (pages.hasMoreElements()) {
        SectionDialogPanel page = (SectionDialogPanel) pages.nextElement(); // Could be any type
        if (page instanceof ColorsPage) {
          ((ColorsPage)page).onColorsChanged();
        }
      }
    }
  }

  /**
   * Updates the project pages when project events arrive
   */
  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    // Only the subscribed event types reach the cases below; any other type falls to default.
    EventType eventType = (EventType) tclEvent.getType();
    switch (eventType) {
      case PROJECT_RENAME:
      case PROJECT_NEW:
        // Pages are added only after the event, and only when exactly one project is open, which
        // then becomes this dialog's project.
        if (tclEvent.isPostEvent()) {
          ProjectManager prj = PlanAhead.getInstance().findProjectById(tclEvent.getFirstDataPtr());
          if (prj != null && PlanAhead.getInstance().getProjects().size() == 1) {
            project = prj;
            addProjectPages();
            rebuildTrees();
          }
        }
        break;
      case PROJECT_CLOSE: {
        // The project pages go only when the closed project is this dialog's, but
        // VivadoSettingsCommand.closeSettings runs for any closed project.
        ProjectManager closedProject = PlanAhead.getInstance().findProjectById(tclEvent.getFirstDataPtr());
        if (closedProject != null && closedProject.equals(project)) {
          removeProjectPages();
          rebuildTrees();
          project = null;
        }
        VivadoSettingsCommand.closeSettings();
        break;
      }
      case FILE_SET_OPTIONS_CHANGE:
        // Acts only when the event's key names a fileset of this project, after the event, and
        // when this project is the last opened one.
        if (project != null && project.getDesigns().findByKey(new FileSet(tclEvent.getKey())) != null) {
          if (project != null && tclEvent.isPostEvent() && project.equals(PlanAhead.getInstance().getLastOpenedProject())) {
            // Rebuild the pages when the design kind changed
            if (project.getDesignKind() != null && !project.getDesignKind().equals(projectRevision)) {
              // Example: the pages were built while getDesignKind returned one kind, and now it
              // returns another, so the whole page set is rebuilt. An unchanged or null kind only
              // refreshes the IP and general pages of an RTL project.
              resetPages();
            } else {
              if (project.isRtlDesign()) {
                updateProjectPages(false);
                if (generalPage != null) generalPage.reloadSettings();
              }
            }
          }
        }
        break;
      case DESIGN_MODE_CHANGE:
        // A design mode change on the last opened project always rebuilds the project pages.
        if (project != null && tclEvent.isPostEvent() && project.equals(PlanAhead.getInstance().getLastOpenedProject())) {
          resetPages();
        }
        break;
      case CREATE_IP_CATALOG:
        if (project != null && project.isRtlDesign()) {
          if (tclEvent.isPostEvent() && project.equals(PlanAhead.getInstance().getLastOpenedProject())) {
            updateProjectPages(false);
            if (generalPage != null) generalPage.reloadSettings();
          }
        }
        break;
      case PART_MODIFIED:
        if (project != null) {
          // The general page is told of the part change. The full reset runs only when a bitstream
          // page has been created at some point, since that field is never cleared.
          if (generalPage != null) generalPage.onSessionChanged(null, null);
          if (bitstreamPage != null) resetPages();
        }
        break;
      case FLOW_ADDED:
        // Either strategy page may not exist: the report page comes only with strategy pages
        // enabled, and neither is made when isVivadoLab is true.
        if (runStrategiesPage != null) {
          runStrategiesPage.refreshFlows();
        }
        if (reportStrategiesPage != null) {
          reportStrategiesPage.refreshFlows();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Shown only when the preferences can't be written, and it names ColorScheme's default resource
   * path. The dialog is the parent while it is visible, otherwise its own parent is.
   */
  protected void showChangesNotice() {
    if (ColorScheme.getInstance().isWritable()) {
      return;
    }
    FileUtils3.showInfoMessage(
        isVisible()? SettingsDialog.this : getParent(),
        "Preferences",
        ColorScheme.getDefaultResourcePath(),
        "\nChanges are only applied for this session."
    );
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    // The base class handles the button first. The notice and the wait dialog are queued, so they
    // appear after that handling.
    super.actionPerformed(ae);
    if (ae.getActionCommand().equals("apply")) { // intercept apply button action
      SwingUtilities.invokeLater(() -> {
        showChangesNotice();
      });
      if (isApplyEnabled() && applyOnClose) {
        SwingUtilities.invokeLater(() -> {
          ToolUtils.showWaitDialog("Applying Changes", "Applying Settings Changes", 2);
        });
      }
      // Apply is turned off only when every page reports itself active; otherwise it stays
      // enabled.
      if (allPagesValid()) {
        getApplyButton().setEnabled(false);
      }
    }
  }

  public static SettingsDialog getInstance() {
    return instance;
  }

  public void enableApplyButton() {
    // Acts on instance, the dialog shown last, not necessarily this one. It does nothing before
    // any showing or when there is no Apply button.
    if (instance != null && instance.getApplyButton() != null) {
      instance.getApplyButton().setEnabled(true);
    }
  }

  public void disableApplyButton() {
    if (instance != null && instance.getApplyButton() != null) {
      instance.getApplyButton().setEnabled(false);
    }
  }

  /** Enables or disables the Apply button (see {@link #enableApplyButton()}). */
  public void setApplyEnabled(boolean enabled) {
    if (enabled) {
      enableApplyButton();
    } else {
      disableApplyButton();
    }
  }

  /** Shows the dialog; the same as {@link #showCentered()}. */
  public void showDialog() {
    showCentered();
  }

  /** Selects the given page in the page tree. */
  public void showPage(SectionDialogPanel page) {
    if (page != null) {
      selectPageByKey(page.getFullTitle(), isProjectPage(page));
    }
  }

  /** The project window the settings belong to; the same as {@link #getSettingsSource()}. */
  public PlanAheadTab getProjectController() {
    return getSettingsSource();
  }

  /** The application window that owns the dialog. */
  public AppWindow getOwnerFrame() {
    return getAppWindow();
  }

  public void enableCancelButton() {
    // Same instance-based rule as enableApplyButton, applied to the dismiss button.
    if (instance != null && instance.getDismissButton() != null) {
      instance.getDismissButton().setEnabled(true);
    }
  }

  public void disableCancelButton() {
    if (instance != null && instance.getDismissButton() != null) {
      instance.getDismissButton().setEnabled(false);
    }
  }

  /*
   * Avoid immediately closing the pane when ESC is pressed while typing in the search list
   */
  @Override
  public void onEscKey() {
    // The first Esc clears the search, and an Esc with an empty search clicks the dismiss button.
    if (!searchList.getQuickFilterField().getText().isEmpty()) {
      searchList.getQuickFilterField().setText("");
    } else {
      ResourceJButton button = getDismissButton();
      if (button != null) {
        button.doClick(true);
      }
    }
  }

  @Override
  public void submit() {
    // Same notice and wait dialog as Apply. The dialog closes through super.submit only when every
    // page is active, after the shortcuts page is deactivated and the search cleared.
    SwingUtilities.invokeLater(() -> {
      showChangesNotice();
    });
    if (isApplyEnabled() && applyOnClose) {
      SwingUtilities.invokeLater(() -> {
        ToolUtils.showWaitDialog("Applying Changes", "Applying Settings Changes", 2);
      });
    }
    if (allPagesValid()) {
      shortcutsPage.deactivate();
      clearSearch();
      super.submit();
    }
  }

  private boolean allPagesValid() {
    // Every page in the full model must report isActive. Because of the &&, once one page fails,
    // the rest are not asked.
    boolean validated = true;
    Enumeration<?> pages = pageModel.elements();
    while (pages.hasMoreElements()) {
      SectionDialogPanel page = (SectionDialogPanel) pages.nextElement();
      validated = (validated && page.isActive());
    }
    return validated;
  }

  @Override
  public void cancel() {
    // After the base cancel, the search is cleared and each page in the full model gets its own
    // cancel.
    super.cancel();
    clearSearch();
    notifyPages(); // Notify the pages of the cancel
  }

  private void notifyPages() {
    Enumeration<?> pages = pageModel.elements();
    while (pages.hasMoreElements()) {
      SectionDialogPanel page = (SectionDialogPanel) pages.nextElement(); // Could be any type
      page.cancel();
    }
  }

  @Override
  public void cleanup() {
    // Unsubscribes first so no event reaches pages being torn down. Then each page among the
    // list's current items is cleaned up, and the list is emptied before the base cleanup.
    EventBus.getInstance().unsubscribe(this);
    for (Object item : searchList.getItems()) {
      Object view = item;
      if (view instanceof ScrollPane) {
        view = ((ScrollPane)view).getViewport().getView();
      }
      if (view instanceof SectionDialogPanel) {
        ((SectionDialogPanel)view).cleanup();
      }
    }
    searchList.removeAllElements();
    super.cleanup();
  }

  public PlanAheadTab getSettingsSource() {
    return settingsSource;
  }


  public void setRestorable(boolean b) {
    restorable = b;
  }

  public boolean isRestorable() {
    return restorable;
  }


  /**
   * Draws tree nodes as text without icons. A node is enabled only when a listed page has its
   * title and the text editor rule allows it.
   */
  private class SettingsTreeRenderer extends DefaultTreeCellRenderer {
    public void underlineText() {
      // Wraps the current label in HTML underlining with a fixed colour. The rollover highlighter
      // calls it after the renderer has set that row's text.
      StringBuilder sb = new StringBuilder("<html>");
      String label = getText();
      sb.append("<u><span style=\"color:#314f81\">");
      sb.append(label);
      sb.append("</span></u>");
      setText(sb.toString());
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      CheckBoxTreeNode node = (CheckBoxTreeNode) value;
      if (SettingsDialog.this.isTextEditorNode(node)) {
        if (SettingsDialog.textEditorEnabled) {
          setEnabled(true);
        } else {
          setEnabled(false);
        }
      }
      // This test decides the final enabled state: enabled only when a listed page has this title,
      // and the node is not a Text Editor sub-page while the text editor is disabled.
      if (hasPage(node.getUserObject().toString()) && (SettingsDialog.textEditorEnabled || !SettingsDialog.this.isTextEditorNode(node))) {
        setEnabled(true);
      } else {
        setEnabled(false);
      }
      // No folder or leaf icons in either tree.
      setIcon(null);
      return this;
    }
  }

  /**
   * Body of the dialog: a FilterPanel whose filter bar holds the trees and the search field and
   * whose content is the selected page. It filters the page list with a ComponentFilter on the
   * quick filter field.
   */
  class FilterPane extends FilterPanel {
    private FilterPaneContent paneContent;
    private ComponentFilter componentFilter;

    private FilterPane(FilterController pane, boolean viewOnly, Resource2 res) {
      super(pane, viewOnly, res);
    }

    @Override
    protected void initFilterBar(Resource2 res) {
      JPanel contentPanel = new JPanel(new BorderLayout());
      paneContent = new FilterPaneContent(res);
      paneContent.buildLayout();
      contentPanel.add(paneContent);
      add(contentPanel);
    }

    @Override
    protected Filter createFilter() {
      // Kept in a field so reattachFilter can attach the same filter again after refreshModel sets
      // the page model.
      componentFilter = new ComponentFilter(searchList.getQuickFilterField());
      return componentFilter;
    }

    public void reattachFilter() {
      super.attachFilter(componentFilter);
    }

    private class FilterPaneContent extends SearchPanel {
      private FilterPaneContent(Resource2 res) {
        super(res);
      }

      /**
       * Puts the project section on top and the tool section below it, both in one scroll pane.
       * The static header labels are created here, and refreshTrees needs them.
       */
      public void buildLayout() {
        TextPanel menuPanel = new TextPanel();
        menuPanel.setLayout(new BorderLayout());

        TextPanel project = new TextPanel();
        projectSettingsHeader = new RecordableLabel("<html><b>Project Settings</b></html>", 10);
        projectSettingsHeader.setOpaque(true);
        projectSettingsHeader.setBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
        projectSettingsHeader.setBorder(ComponentUtils.createEmptyInsetsBorder(5,5,3,0));
        project.setLayout(new BorderLayout());
        project.add(projectSettingsHeader, BorderLayout.NORTH);
        project.add(projectTree, BorderLayout.CENTER);
        projectTree.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 5, 0));
        menuPanel.add(project, BorderLayout.NORTH);

        TextPanel options = new TextPanel();
        toolSettingsHeader = new RecordableLabel("<html><b>Tool Settings</b></html>", 10);
        toolSettingsHeader.setOpaque(true);
        toolSettingsHeader.setBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
        toolSettingsHeader.setBorder(BorderFactory.createCompoundBorder(new PartialEtchedBorder(0, 1), ComponentUtils.createEmptyInsetsBorder(5,5,3,0)));
        options.setLayout(new BorderLayout());
        options.add(toolSettingsHeader, BorderLayout.NORTH);
        options.add(optionsTree, BorderLayout.CENTER);
        menuPanel.add(options, BorderLayout.CENTER);

        ScrollPane scrollPane = new ScrollPane(menuPanel);
        // One wheel or arrow step scrolls one line of the menu panel's font.
        scrollPane.getVerticalScrollBar().setUnitIncrement(menuPanel.getFontMetrics(menuPanel.getFont()).getHeight());
        add(scrollPane);
        setSearchShown(true);
      }

      @Override
      public FilterController getFilterController() {
        // The page list is the filter controller that this search panel drives.
        return searchList;
      }

      @Override
      protected JComponent createSearchComponent() {
        return getFilterField();
      }
    }
  }
}
