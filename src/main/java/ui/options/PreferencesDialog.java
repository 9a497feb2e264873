/*
 * Builds a modal preferences dialog that holds a list of settings pages and mirrors them as a tree
 * grouped by each page's parent title; selecting a tree node shows the matching page in a
 * filterable pane. Typing in the list's quick filter field makes each remaining page collect
 * highlight matches, rebuilds the tree from the filtered list, and reselects the remembered page
 * path, or shows a "No matches found" overlay when nothing is left. Most fields are static, so
 * page references, the tree and the list are shared by every instance, and the most recently shown
 * dialog is reachable through getInstance. OK and Apply call applyChanges on each page in list
 * order, fire a report event when certain report pages changed, then queue a save of the color
 * scheme.
 */
package ui.options;

import com.jidesoft.filter.Filter;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

import ui.AppWindow;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.settings.page.SettingsPage;
import app.settings.pages.DisplaySettingsPage;
import app.settings.pages.GeneralSettingsPage;
import app.settings.pages.TraceSettingsPage;
import ui.prefs.behavior.AlertsPage;
import ui.prefs.behavior.WarningsPage;
import ui.prefs.behavior.WindowBehaviorPage;
import ui.report.filter.prefs.AieCompileSummaryPrefs;
import ui.report.filter.prefs.AieRunSummaryPrefs;
import ui.report.filter.prefs.BinaryContainerPrefs;
import ui.report.filter.prefs.CompileSummaryPrefs;
import ui.report.filter.prefs.FlexmlSummaryPrefs;
import ui.report.filter.prefs.LinkStrategyPrefs;
import ui.report.filter.prefs.LinkSummaryPrefs;
import ui.report.filter.prefs.ReportPrefsBase;
import ui.report.filter.prefs.RunSummaryPrefs;
import ui.report.actions.ReportActions;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilterController;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.filter.FilterPanel;
import ui.utils.filter.FilterPanel.ComponentFilter;
import ui.utils.filter.FilterPanel.HighlightPanel;
import ui.utils.hints.OverlayPanel;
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
import ui.core.resources.messages.Messages;

/**
 * Also registers as a TclEventListener; cleanup removes it from the EventBus, but handleTclEvent
 * does nothing.
 */
public class PreferencesDialog extends StandardDialog2 implements TclEventListener {
  private AppWindow owner;
  /**
   * Set in showCentered and returned by getInstance; the enable and disable helpers act on this
   * instance rather than on the one they are called on.
   */
  private static PreferencesDialog current;
  /**
   * Per-instance guard so showCentered adds the OK and Apply save listeners only once, however
   * many times the dialog is shown.
   */
  private boolean saveListenersAdded = false;
  /**
   * When false, selecting a node under the top-level "Text Editor" category is ignored by the tree
   * listener.
   */
  private static boolean textEditorEnabled = true;
  static PageListPane settingsPane;
  static FilterableList pageList;
  private static DefaultListModel pageModel;
  private static RecordableLabel toolSettingsLabel;
  /**
   * Text of the hidden root node; the path builders stop climbing when a parent's text equals it,
   * so it never appears in a page path.
   */
  private final String rootKey = "optionsRoot";
  private static FilterableTree optionsTree;
  private ComponentTreeModel treeModel;
  /**
   * Path such as "Parent > Title", set by a left click, setSelectedPath, setOptionType or
   * selectPath; finishSearch reselects it after the tree is rebuilt.
   */
  private String selectedPagePath;
  private String selectedRootKey;
  private final PlanAheadTab settingsContext;
  private static DisplaySettingsPage generalPage;
  private static TraceSettingsPage miscPage;
  private static WarningsPage textEditorPage;
  private static AlertsPage textEditorOptionsPage;
  protected static GeneralSettingsPage defaultPage;
  private static ReportPrefsBase fontOptionPage;
  private static ReportPrefsBase colorOptionPage;
  private static ReportPrefsBase layoutOptionPage;
  private static ReportPrefsBase shortcutOptionPage;
  private static ReportPrefsBase displayOptionPage;
  private static ReportPrefsBase printOptionPage;
  private static ReportPrefsBase editorOptionPage;
  private static ReportPrefsBase spellOptionPage;
  private static ReportPrefsBase reserveOptionPage;
  private static ReportPrefsBase reserveOptionPageTwo;
  private static ReportPrefsBase reserveOptionPageThree;
  private static ReportPrefsBase reserveOptionPageFour;
  /**
   * Static, so constructing a new dialog replaces the copy every open dialog sees through
   * getContext.
   */
  protected static ColorScheme themeHolder;
  private static GeneralSettingsPage firstPage;
  private final GuiEventDispatcher commandSet = new GuiEventDispatcher();
  /**
   * Width and height in unscaled pixels; createBodyComponent passes them through
   * ComponentUtils.scaledDimension.
   */
  private static final int DEFAULT_WIDTH = 900;
  private static final int DEFAULT_HEIGHT = 675;

  public PreferencesDialog(Component parent, AppWindow mainframe, String title, PlanAheadTab context) {
    super(parent, title, AppEnvironment.isBatchOrGui(), BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
    owner = mainframe;
    settingsContext = context;
    // Takes a copy of the shared ColorScheme, so the dialog's context is a separate object from
    // the singleton it was copied from.
    PreferencesDialog.themeHolder = ColorScheme.getInstance().copy();
    init();
    setEscapeKeyEnabled(false);
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent e) {
        // The repaint is queued so it runs after the show event has been fully processed.
        SwingUtilities.invokeLater(() -> {
          repaint();
        });
      }
    });

  }

  @Override
  protected void init() {
    super.init();
    Container contentPane = getContentPane();
    // Only done when the content pane is a JComponent; it becomes opaque with the dialog
    // background, and direct JPanel children are made transparent so that background shows through
    // them.
    if (contentPane instanceof JComponent) {
      ((JComponent) contentPane).setOpaque(true);
      contentPane.setBackground(ThemeColors.getDialogBackground());

      for (int i = 0; i < contentPane.getComponentCount(); i++) {
        Component curChild = contentPane.getComponent(i);

        if (curChild instanceof JPanel) {
          ((JPanel) curChild).setOpaque(false);
        }
      }
    }
  }

  @Override
  protected boolean usesLafPanel() {
    return false;
  }

  public AppWindow getMainWindow() {
    return owner;
  }

  @Override
  protected JPanel createHeaderPanel() {
    // Returning null supplies no header panel.
    return null;
  }

  @Override
  protected void initButtons(JPanel buttonPanel) {
    super.initButtons(buttonPanel);

    // Restore opens a RestoreSettingsDialog owned by this dialog; it is placed with the
    // "ALTERNATIVE" constraint beside the standard buttons.
    ResourceJButton resetBtn = new ResourceJButton("Restore...", Messages.FrankSettingsDialog_RESTORE);
    resetBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        new RestoreSettingsDialog(PreferencesDialog.this).showCentered();
      }
    });

    buttonPanel.add(resetBtn, "ALTERNATIVE");

    buttonPanel.setOpaque(false);
  }

  @Override
  public Dimension getMinimumSize() {
    return minimumSize();
  }

  @Override
  public void showCentered() {
    // Recorded first so getInstance and the enable and disable helpers reach this dialog while it
    // is being shown.
    current = this;
    if (!saveListenersAdded) {
      saveListenersAdded = true;
      // The save is queued rather than run now, so it happens after every listener handling the
      // same click has finished.
      this.getDefaultButton2().addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          SwingUtilities.invokeLater(() -> {
            ColorScheme.getInstance().saveIfEnabled();
          });
        }
      });

      this.getApplyButton().addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          SwingUtilities.invokeLater(() -> {
            ColorScheme.getInstance().saveIfEnabled();
          });
        }
      });
    }
    // A zero size means the dialog has never been packed: the first show packs and centers it,
    // later shows keep the size and position the user left.
    if (!getSize().equals(new Dimension())) {
      this.setVisible(true);
    } else {
      pack();
      super.showCentered();
    }
    // Apply starts disabled each time the dialog is shown; a page turns it on through enableApply.
    getApplyButton().setEnabled(false);

    // Focus is requested later because the window may not be focusable until it is actually
    // visible.
    final JComponent comp = findInitialFocus();
    SwingUtilities.invokeLater(() -> {
      if (comp != null) {
        comp.requestFocus();
      }
    });

  }

  @Override
  protected JComponent findInitialFocus() {
    return optionsTree;
  }

  public void reloadPages() {
    reloadAllPages();
  }

  /**
   * Only the display page's HiDPI warning and the two pages from addTextPages are reloaded; the
   * other pages are left as they are.
   */
  private void reloadAllPages() {
    generalPage.warnIfHiDpi();
    textEditorPage.loadSettings();
    textEditorOptionsPage.loadSettings();
  }

  @Override
  protected String getTitleText() {
    return "Personalize " + AppEnvironment.getProductName() + " settings";
  }

  @Override
  protected Component createBodyComponent() {
    String description = "";
    String accessibleDescription = "Settings Page List";
    // The list must exist before the tree, because buildTreeModel builds its nodes from
    // pageList.getItems().
    pageList = new FilterableList(Messages.FrankSettingsDialog_SETTINGS_PAGE_LIST);
    pageList.setModel(buildPageList());
    pageList.getQuickFilterField().addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // Only search text changes are handled; other property changes on the filter field are
        // ignored.
        if ("searchText".equals(evt.getPropertyName())) {
          for (Object item : pageList.getItems()) {
            // Items can arrive wrapped in a ScrollPane, so the viewport's view is unwrapped before
            // checking for a SettingsPage; every loop over the list does the same.
            if (item instanceof ScrollPane) {
              item = ((ScrollPane) item).getViewport().getView();
            }
            refreshView(item);
          }
          // With the filter leaving no pages, the content pane gets an overlay with a message and
          // a "Clear search" button that empties the search text.
          if (pageList.getItems().size() == 0) {
            final JPanel panel = OverlayPanel.createEmptyPanel();

            panel.add(OverlayPanel.createTextLabel("No matches found."));

            panel.add(OverlayPanel.createActionButton("Clear search", Messages.FrankSettingsDialog_CLEAR_SEARCH, new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                clearSearchText();
              }
            }));

            final TextPanel textPanel = new TextPanel(new GridBagLayout());

            final OverlayPanel overlay = new OverlayPanel(textPanel, true);
            overlay.showComponent(panel);
            overlay.setOverlayVisible(true);
            overlay.setName("No content");

            settingsPane.setContent(overlay);
          }

          // Runs on every search change, including an empty result, so the tree always matches the
          // filtered list.
          finishSearch();
        }
      }
    });

    // When the filter field regains focus, each page's highlight panel is resumed, and one that
    // was suspended first collects its matches again so its highlights match the current text.
    pageList.getQuickFilterField().getTextField().addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        for (Object item : pageList.getItems()) {
          if (item instanceof ScrollPane) {
            item = ((ScrollPane) item).getViewport().getView();
          }
          if (item instanceof SettingsPage) {
            HighlightPanel contentPanel = ((SettingsPage) item).getContentPanel();
            if (contentPanel.isSuspended()) {
              refreshView(item);
            }
            contentPanel.setSuspended(false);
            contentPanel.repaint();
          }
        }
      }

      @Override
      public void focusLost(FocusEvent e) {
      }

    });
    optionsTree = new FilterableTree("Options Tree", Messages.FrankSettingsDialog_OPTIONS_TREE);
    // The tree model is built from whichever pages pass the current filter; at this point the
    // filter text is normally empty, so it holds every page.
    rebuildTreeModel();
    optionsTree.setModel(treeModel);
    optionsTree.setRootVisible(false);
    optionsTree.setShowsRootHandles(true);
    // Calls build on every page currently in the list before the pane that shows them is created.
    resetViews(false);
    settingsPane = new PageListPane(pageList, false, pageList.getResource());

    // Maps a selected node to its page by comparing the node's path with each page's full title; a
    // child node "Title" under category "Parent" gives "Parent > Title", a top-level node just
    // "Title".
    final TreeSelectionListener treeListener = new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        final TreePath path = e.getPath();
        final Object object = path.getLastPathComponent();
        CheckBoxTreeNode treeNode = (CheckBoxTreeNode) object;
        // Returns before any page is shown, leaving the pane on its previous content.
        if (isTextEditorNode(treeNode) && !textEditorEnabled) {
          return;
        }
        for (Object item : pageList.getItems()) {
          if (item instanceof ScrollPane) {
            item = ((ScrollPane) item).getViewport().getView();
          }
          if (!(item instanceof SettingsPage)) {
            continue;
          }
          final SettingsPage page = (SettingsPage) item;
          final String path1 = pathFor(treeNode, page);
          if (path1.equals(page.getFullTitle())) {
            PreferencesDialog.settingsPane.setContent(page);
            // Stops at the first page whose full title matches, so a later page with the same full
            // title is never shown.
            break;
          }
        }
      }

    };
    optionsTree.addTreeSelectionListener(treeListener);

    // Mouse presses only record the clicked node's path for later reselection; the page switch
    // itself comes from the selection listener.
    optionsTree.addMouseListener(new MouseAdapter() {

      @Override
      public void mousePressed(MouseEvent mouseEvent) {
        super.mousePressed(mouseEvent);
        handleTreeClick(mouseEvent, optionsTree, rootKey);
      }

    });
    optionsTree.setCellRenderer(new PageTreeRenderer());
    optionsTree.setRolloverEnabled(true);
    optionsTree.addHighlighter(createRolloverHighlighter(optionsTree));
    // toolSettingsLabel is only assigned in PageListContent.buildContent, so this call, which
    // toggles the label, needs settingsPane to have been built first.
    refreshTreeUi();
    // Selects the first top-level node, so the dialog opens on the first page in list order.
    optionsTree.setSelectionPath(((CheckBoxTreeNode) ((CheckBoxTreeNode) optionsTree.getModel().getRoot()).getFirstChild()).getTreePath());
    setPreferredSize(ComponentUtils.scaledDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));

    return settingsPane;
  }

  public void refreshView(final Object currentView) {
    if (currentView instanceof SettingsPage) {
      final SettingsPage page = (SettingsPage) currentView;
      final HighlightPanel contentPanel = page.getContentPanel();
      // Collects matches against the text currently in the quick filter field, then resumes and
      // repaints the panel so the highlights show.
      contentPanel.collectMatches(pageList.getQuickFilterField());
      contentPanel.setSuspended(false);
      contentPanel.repaint();
    }
  }

  private void handleTreeClick(MouseEvent mouseEvent, FilterableTree tree, String rootIdentifier) {
    if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
      final int xPos = mouseEvent.getX();
      final int yPos = mouseEvent.getY();
      // getNodeAt gives null for a click on empty tree space, and nothing is recorded then; only
      // the left button counts.
      final CheckBoxTreeNode treeNode = (CheckBoxTreeNode) tree.getNodeAt(xPos, yPos);
      if (treeNode != null) {
        selectedPagePath = buildPathTo(treeNode, rootIdentifier);
        selectedRootKey = rootIdentifier;
      }
    }
  }

  /**
   * Only for the rollover row; the cast assumes the tree uses PageTreeRenderer, which
   * createBodyComponent installs before adding this highlighter.
   */
  private AbstractHighlighter createRolloverHighlighter(final FilterableTree tree) {
    return new AbstractHighlighter(HighlightPredicate.ROLLOVER_ROW) {

      @Override
      protected Component doHighlight(Component component, org.jdesktop.swingx.decorator.ComponentAdapter adapter) {
        PageTreeRenderer renderer = (PageTreeRenderer) component;
        renderer.applyHighlightStyle();
        return component;
      }
    };
  }

  private void resetViews(boolean quietly) {
    for (Object item : pageList.getItems()) {
      if (item instanceof ScrollPane) {
        item = ((ScrollPane) item).getViewport().getView();
      }
      if (!(item instanceof SettingsPage)) {
        continue;
      }
      final SettingsPage page = (SettingsPage) item;
      page.build();
    }
  }

  /**
   * Climbs from the node toward the root, prepending each ancestor's text with " > " until the
   * parent is the root; a "Title" node under "Parent" gives "Parent > Title". The page argument
   * takes no part in the result.
   */
  private String pathFor(CheckBoxTreeNode treeNode, SettingsPage page) {
    String identifier = "optionsRoot";
    String path = treeNode.toString();
    while (treeNode.getParent() != null && !treeNode.getParent().toString().equals(identifier)) {
      treeNode = (CheckBoxTreeNode) treeNode.getParent();
      path = treeNode.toString() + " > " + path;
    }
    return path;
  }

  /**
   * Same climb as pathFor but stops at the given identifier; click handling passes rootKey, so
   * both produce the same path for the same node.
   */
  private String buildPathTo(CheckBoxTreeNode rootNode, String identifier) {
    String path = rootNode.toString();
    while (rootNode.getParent() != null && !rootNode.getParent().toString().equals(identifier)) {
      rootNode = (CheckBoxTreeNode) rootNode.getParent();
      path = rootNode.toString() + " > " + path;
    }
    return path;
  }

  private void rebuildTreeModel() {
    buildTreeModel();
  }

  /**
   * Builds a fresh root on every call, so nodes for pages filtered out of the list disappear; tree
   * order follows list order.
   */
  private void buildTreeModel() {
    final CheckBoxTreeNode rootNode = new CheckBoxTreeNode(rootKey);
    for (Object item : pageList.getItems()) {
      if (item instanceof ScrollPane) {
        item = ((ScrollPane) item).getViewport().getView();
      }
      if (item instanceof SettingsPage) {
        final SettingsPage page = (SettingsPage) item;
        final CheckBoxTreeNode treeNode = new CheckBoxTreeNode(page.getTitle());
        addPageNode(page, rootNode, treeNode);
      }
    }
    treeModel = new ComponentTreeModel<>(rootNode);
  }

  private void rebuildTreeAndUi() {
    rebuildTreeModel();
    refreshTreeUi();
  }

  private void refreshTreeUi() {
    applyTreeModel();
  }

  private void applyTreeModel() {
    optionsTree.setModel(treeModel);
    optionsTree.updateUI();
    // The "Tool Settings" label is hidden while the tree has no top-level nodes, as after a search
    // that matches nothing.
    if (treeModel.getRootNode().getChildCount() == 0) {
      PreferencesDialog.toolSettingsLabel.setVisible(false);
    } else {
      PreferencesDialog.toolSettingsLabel.setVisible(true);
    }
  }

  /**
   * A page with an empty parent title goes directly under the root; otherwise it joins the
   * top-level node whose text equals its parent title, which is created when missing. Pages "A"
   * (no parent), "B" and "C" (both parent "Reports") give root → A, Reports → B, C.
   */
  private void addPageNode(SettingsPage page, CheckBoxTreeNode rootNode, CheckBoxTreeNode treeNode) {
    if (page.getParentTitle().equals("")) {
      rootNode.add(treeNode);
    } else {
      final String category = page.getParentTitle();
      boolean found = false;
      for (int i = 0; i < rootNode.getChildCount(); i++) {
        final CheckBoxTreeNode parentNode = (CheckBoxTreeNode) rootNode.getChildAt(i);
        if (parentNode.getUserObject().toString().equals(category)) {
          parentNode.add(treeNode);
          found = true;
        }
      }
      // The category node is made only on the first page of that category; later pages in it find
      // this node in the loop above.
      if (found == false) {
        final CheckBoxTreeNode newParentNode = new CheckBoxTreeNode(category);
        newParentNode.add(treeNode);
        rootNode.add(newParentNode);
      }
    }
  }

  /**
   * Rebuilds the tree from the filtered list, restores the remembered selection, and expands every
   * node while search text is present so all matches are visible.
   */
  final void finishSearch() {
    rebuildTreeAndUi();
    selectPageByKey(selectedPagePath);
    if (!pageList.getQuickFilterField().getText().isEmpty()) {
      optionsTree.expandAll();
    }
  }

  /**
   * Prefers the page whose full title equals the remembered path; if none matches, including when
   * no path was ever stored, it falls back to the last page left in the filtered list. With an
   * empty list nothing is selected.
   */
  private void selectPageByKey(String selectedPath) {
    SettingsPage validPage = null;
    SettingsPage lastFoundPage = null;
    for (Object item : pageList.getItems()) {
      if (item instanceof ScrollPane) {
        item = ((ScrollPane) item).getViewport().getView();
      }
      if (!(item instanceof SettingsPage)) {
        continue;
      }
      SettingsPage page = (SettingsPage) item;
      if (page.getFullTitle().equals(selectedPath)) {
        validPage = page;
      }
      lastFoundPage = page;
    }
    if (validPage != null) {
      final CheckBoxTreeNode selectedNode = findTreeNode(validPage.getFullTitle());
      if (selectedNode != null) {
        optionsTree.setSelectionPath(selectedNode.getTreePath());
      }
    } else if (lastFoundPage != null) {
      CheckBoxTreeNode selectedNode = findTreeNode(lastFoundPage.getFullTitle());
      if (selectedNode != null) {
        optionsTree.setSelectionPath(selectedNode.getTreePath());
      }
    }

  }

  private ListModel buildPageList() {

    pageModel = new DefaultListModel();
    populatePageList();
    return pageModel;
  }

  /**
   * The order of additions here sets the order of the list and so of the tree: general, display,
   * trace, then the report pages when AppEnvironment.isAlwaysTrueS() is true, then window
   * behavior, warnings and alerts.
   */
  private void populatePageList() {
    firstPage = new GeneralSettingsPage(this);
    pageModel.addElement(firstPage);
    generalPage = new DisplaySettingsPage(this);
    pageModel.addElement(generalPage);
    miscPage = new TraceSettingsPage(this);
    pageModel.addElement(miscPage);
    // The report base page and the eight report pages from addToolPages are added only when this
    // check is true; saveModified and applyPages use five of those page fields.
    if (AppEnvironment.isAlwaysTrueS()) {
      final ReportPrefsBase reportPages = new ReportPrefsBase(this);
      pageModel.addElement(reportPages);
      addToolPages(pageModel);
    }
    final WindowBehaviorPage windowPage = new WindowBehaviorPage(this);
    pageModel.addElement(windowPage);
    addTextPages(pageModel);
  }

  private void addTextPages(DefaultListModel model) {
    textEditorPage = new WarningsPage(this);
    model.addElement(textEditorPage);
    textEditorOptionsPage = new AlertsPage(this);
    model.addElement(textEditorOptionsPage);
  }

  private void addToolPages(DefaultListModel model) {
    fontOptionPage = new CompileSummaryPrefs(this);
    model.addElement(fontOptionPage);
    displayOptionPage = new LinkSummaryPrefs(this);
    model.addElement(displayOptionPage);
    printOptionPage = new LinkStrategyPrefs(this);
    model.addElement(printOptionPage);
    editorOptionPage = new RunSummaryPrefs(this);
    model.addElement(editorOptionPage);
    spellOptionPage = new BinaryContainerPrefs(this);
    model.addElement(spellOptionPage);
    colorOptionPage = new AieCompileSummaryPrefs(this);
    model.addElement(colorOptionPage);
    layoutOptionPage = new AieRunSummaryPrefs(this);
    model.addElement(layoutOptionPage);
    shortcutOptionPage = new FlexmlSummaryPrefs(this);
    model.addElement(shortcutOptionPage);
  }

  /**
   * Clears every element from the shared model, then reattaches it to the list and refreshes the
   * filter through resetPageModel.
   */
  private void clearPageList() {
    for (Object item : pageList.getItems()) {
      if (item instanceof ScrollPane) {
        item = ((ScrollPane) item).getViewport().getView();
      }
      if (item instanceof SettingsPage) {
        final SettingsPage page = (SettingsPage) item;
        pageModel.removeElement(page);
      }
    }
    pageModel.removeAllElements();
    resetPageModel();
  }

  public void clearSearchText() {
    if (pageList != null) {
      pageList.getQuickFilterField().setText("");
    }
  }

  /**
   * While search text is present, the wanted page is stored and the search is cleared, leaving
   * finishSearch to reselect it once the tree is rebuilt; with no search text the tree is rebuilt
   * and the page selected at once.
   */
  public void setOptionType(SettingsPage pageType) {
    if (!pageList.getQuickFilterField().getText().isEmpty()) {
      selectedPagePath = pageType.getFullTitle();
      selectedRootKey = rootKey;
      clearSearchText();
    } else {
      rebuildTreeAndUi();
      final CheckBoxTreeNode page = findTreeNode(pageType.getFullTitle());
      if (page != null) {
        optionsTree.setSelectionPath(page.getTreePath());
      }
    }
  }

  public void setSelectedPath(String selectedPath) {
    this.selectedPagePath = selectedPath;
    selectedRootKey = rootKey;
  }

  /**
   * Same flow as setOptionType, but takes a full title string such as "Parent > Title" instead of
   * a page.
   */
  public void selectPath(String pageType) {
    if (!pageList.getQuickFilterField().getText().isEmpty()) {
      selectedPagePath = pageType;
      selectedRootKey = rootKey;
      clearSearchText();
    } else {
      rebuildTreeAndUi();
      final CheckBoxTreeNode page = findTreeNode(pageType);
      if (page != null) {
        optionsTree.setSelectionPath(page.getTreePath());
      }
    }
  }

  /**
   * Gives null until a tree model has been built.
   */
  private CheckBoxTreeNode findTreeNode(String pageTitle) {
    if (treeModel != null) {
      return findNodeIn(pageTitle, treeModel.getRootNode());
    }
    return null;
  }

  /**
   * Searches only two levels: a top-level node matches on its own text, a child matches on "Parent
   * > Child". With "Reports > B", node "Reports" fails the first test, then its child "B" produces
   * "Reports > B" and is returned; deeper nodes are never found.
   */
  private CheckBoxTreeNode findNodeIn(String title, CheckBoxTreeNode rootNode) {
    for (int i = 0; i < rootNode.getChildCount(); i++) {
      String pathTitle = "";
      final CheckBoxTreeNode node = (CheckBoxTreeNode) rootNode.getChildAt(i);
      if (node.getUserObject().toString().equals(title)) {
        return node;
      }
      if (node.getChildCount() > 0) {
        for (int y = 0; y < node.getChildCount(); y++) {
          final String childTitle = node.getUserObject().toString();
          final CheckBoxTreeNode subNode = (CheckBoxTreeNode) node.getChildAt(y);
          pathTitle = childTitle + " > " + subNode.getUserObject().toString();
          if (pathTitle.equals(title)) {
            return subNode;
          }
        }
      }
    }
    return null;
  }

  public FilterableTree getTree() {
    return optionsTree;
  }

  /**
   * Path element 0 is the hidden root and element 1 the top-level category, so this is true only
   * for nodes below "Text Editor", not for the category node itself.
   */
  private boolean isTextEditorNode(CheckBoxTreeNode ctnObj) {
    final Object[] path = ctnObj.getTreePath().getPath();
    if (path.length > 2 && path[1].toString().equals("Text Editor")) {
      return true;
    }
    return false;
  }

  /**
   * Compares the short title, not the full path, and only against pages that pass the current
   * filter.
   */
  private boolean hasViewFor(String title) {
    for (Object item : pageList.getItems()) {
      if (item instanceof ScrollPane) {
        item = ((ScrollPane) item).getViewport().getView();
      }
      if (item instanceof SettingsPage) {
        if (((SettingsPage) item).getTitle().equals(title)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Unlike hasViewFor, this searches the whole model regardless of the filter and compares full
   * titles; null when nothing matches.
   */
  public SettingsPage findPage(String title) {
    for (Enumeration pages = pageModel.elements(); pages.hasMoreElements();) {
      final SettingsPage page = (SettingsPage) pages.nextElement();
      if (page.getFullTitle().equals(title)) {
        return page;
      }
    }
    return null;
  }

  public ProjectDesignWindow getPreferences() {
    return PlanAhead.getInstance().getCurrentDesign();
  }

  public void refreshPages() {
    rebuildAll();
  }

  private void resetPageModel() {
    pageList.setModel(pageModel);
    if (settingsPane != null) {
      settingsPane.refreshFilter();
    }
    pageList.getQuickFilterField().getDisplayListModel().refresh();
  }

  /**
   * Order matters: the model is emptied and refilled with new page objects, reattached to the
   * list, each page is built, and only then is the tree rebuilt from the new items.
   */
  private void rebuildAll() {
    clearPageList();
    populatePageList();
    resetPageModel();
    resetViews(false);
    rebuildTreeAndUi();
  }

  /**
   * The scale is applied as an AffineTransform on the derived font, so a scale of 1.25 turns a
   * 12-point font into 15 points.
   */
  public Font createFont(String fontName, int style, int size) {
    final Font previewFont = new Font(fontName, style, size);
    double fontScale = 1;
    fontScale = getFontScale();
    final AffineTransform textScale = AffineTransform.getScaleInstance(fontScale, fontScale);
    final Font scaledFont = previewFont.deriveFont(textScale);
    return scaledFont;
  }

  // The user's percentage only applies in scale mode 3 and when it is a known value; otherwise 100%.
  public double getFontScale() {
    final int standard = 100;
    final int percentage = getFontSize();
    // Both conditions must hold: a user scale of 150 that is in ColorScheme.integerList with scale
    // mode 3 gives 1.5; any other combination gives 1.0.
    if (ColorScheme.integerList.contains(percentage) && getFontStyle() == 3) {
      final long value = Integer.toUnsignedLong(percentage);
      final double scale = value / 100.0;
      return scale;
    } else {
      final long value = Integer.toUnsignedLong(standard);
      final double scale = value / 100.0;
      return scale;
    }
  }

  /**
   * Despite the names, this and getFontSize read the display page's scale mode and user scale
   * percentage.
   */
  public int getFontStyle() {
    return generalPage.getScaleMode();
  }

  public int getFontSize() {
    return generalPage.getUserScale();
  }

  public ColorScheme getContext() {
    return themeHolder;
  }

  public static void reviewPages() {
    if (PreferencesDialog.getInstance() != null) {
      for (Enumeration pages = PreferencesDialog.pageModel.elements(); pages.hasMoreElements();) {
        final SettingsPage page = (SettingsPage) pages.nextElement();
      }
    }
  }

  @Override
  public void handleTclEvent(TclEvent tclEvent) {
  }

  /**
   * Does nothing when the color scheme is writable; otherwise tells the user the changes last only
   * for this session, parented to this dialog if it is visible and to its parent if not.
   */
  protected void showAppliedNotice() {
    if (ColorScheme.getInstance().isWritable()) {
      return;
    }
    final String title = "Preferences";
    final String appliedMsg = "\nChanges are only applied for this session.";
    final Component parent = isVisible() ? this : getParent();
    FileUtils3.showNotice(parent, title, ColorScheme.getDefaultResourcePath(), appliedMsg);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    // On "apply" the notice is queued but applyAll runs now, so pages apply before the notice
    // appears; the Apply button is disabled again only when every page reported success.
    if (e.getActionCommand().equals("apply")) {
      SwingUtilities.invokeLater(() -> {
        showAppliedNotice();
      });
      final boolean applied = applyAll();
      if (applied) {
        getApplyButton().setEnabled(false);
      }
    }
  }

  public static PreferencesDialog getInstance() {
    return PreferencesDialog.current;
  }

  /**
   * Acts on the dialog last shown, not on this, and does nothing when no dialog has been shown or
   * it has no Apply button.
   */
  public void enableApply() {
    if (PreferencesDialog.current != null) {
      if (PreferencesDialog.current.getApplyButton() != null) {
        PreferencesDialog.current.getApplyButton().setEnabled(true);
      }
    }
  }

  public void disableApply() {
    if (PreferencesDialog.current != null) {
      if (PreferencesDialog.current.getApplyButton() != null) {
        PreferencesDialog.current.getApplyButton().setEnabled(false);
      }
    }
  }

  /**
   * Enables the dismiss button of the dialog last shown; disableDefaults below disables it.
   */
  public void enableDefaults() {
    if (PreferencesDialog.current != null) {
      if (PreferencesDialog.current.getDismissButton() != null) {
        PreferencesDialog.current.getDismissButton().setEnabled(true);
      }
    }
  }

  public void disableDefaults() {
    if (PreferencesDialog.current != null) {
      if (PreferencesDialog.current.getDismissButton() != null) {
        PreferencesDialog.current.getDismissButton().setEnabled(false);
      }
    }
  }

  /**
   * A first Escape clears active search text; an Escape with no search text clicks the dismiss
   * button, if there is one.
   */
  @Override
  public void onEscKey() {
    if (!pageList.getQuickFilterField().getText().isEmpty()) {
      pageList.getQuickFilterField().setText("");
    } else {
      final ResourceJButton cancelBtn = getDismissButton();
      if (cancelBtn != null) {
        cancelBtn.doClick(true);
      }
    }
  }

  /**
   * The dialog is closed only when every page applied successfully; on failure it stays open with
   * the search text kept.
   */
  @Override
  public void submit() {
    SwingUtilities.invokeLater(() -> {
      showAppliedNotice();
    });
    final boolean applied = applyAll();
    if (applied) {
      clearSearchText();
      super.submit();
    }
  }

  private boolean applyAll() {
    boolean success = true;
    for (Enumeration pages = pageModel.elements(); pages.hasMoreElements();) {
      final SettingsPage page = (SettingsPage) pages.nextElement();
      // The && short-circuits, so after the first page that fails, later pages are not asked to
      // apply: with A ok, B failing and C after it, C's applyChanges never runs. saveModified
      // still runs either way.
      success = success && page.applyChanges();
    }
    saveModified();
    return success;
  }

  private void saveModified() {
    // Event 528 is dispatched when any one of these five report pages was modified; their modified
    // flags are then cleared whether or not it fired.
    if (fontOptionPage.isModified() || displayOptionPage.isModified() || editorOptionPage.isModified() || spellOptionPage.isModified() || printOptionPage.isModified()) {
      ReportActions.dispatchEvent(new GuiEvent(528, this));
    }
    applyPages();
  }

  private void applyPages() {
    fontOptionPage.clearModified();
    displayOptionPage.clearModified();
    printOptionPage.clearModified();
    editorOptionPage.clearModified();
    spellOptionPage.clearModified();
  }

  /**
   * After the base cancel, the search is cleared and every page in the model, filtered or not,
   * resets its values.
   */
  @Override
  public void cancel() {
    super.cancel();
    clearSearchText();
    notifyPagesClosed();
  }

  private void notifyPagesClosed() {
    for (final Enumeration pages = pageModel.elements(); pages.hasMoreElements();) {
      final SettingsPage nextPage = (SettingsPage) pages.nextElement();
      nextPage.resetValues();
    }
  }

  /**
   * Pages are cleaned up before the list is emptied, since afterwards they can no longer be
   * reached through pageList.
   */
  @Override
  public void cleanup() {
    EventBus.getInstance().removeListener(this);
    for (Object item : pageList.getItems()) {
      if (item instanceof ScrollPane) {
        item = ((ScrollPane) item).getViewport().getView();
      }
      if (item instanceof SettingsPage) {
        ((SettingsPage) item).cleanup();
      }
    }
    pageList.removeAllElements();
    super.cleanup();
  }

  public PlanAheadTab getSettingsContext() {
    return settingsContext;
  }

  /**
   * Renders each node as text only; whether it looks enabled depends on whether a page with that
   * title is in the filtered list.
   */
  private class PageTreeRenderer extends DefaultTreeCellRenderer {
    public PageTreeRenderer() {
    }

    /**
     * Wraps the current text in HTML with an underline and fixed color; the rollover highlighter
     * calls it on the row under the mouse.
     */
    public void applyHighlightStyle() {
      final String preParsedHTML = getText();
      final StringBuilder HTML = new StringBuilder("<html>");
      HTML.append("<u><span style=\"color:#314f81\">");
      HTML.append(preParsedHTML);
      HTML.append("</span></u>");
      setText(HTML.toString());
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

      super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
      final CheckBoxTreeNode treeNode = (CheckBoxTreeNode) value;
      if (isTextEditorNode(treeNode)) {
        if (textEditorEnabled) {
          setEnabled(true);
        } else {
          setEnabled(false);
        }
      }
      // This check runs last and sets the final enabled state, so a category node whose text is no
      // page's title, or a page filtered out, is drawn disabled.
      if (hasViewFor(treeNode.getUserObject().toString())) {
        setEnabled(true);
      } else {
        setEnabled(false);
      }
      // The default leaf and folder icons are removed.
      setIcon(null);
      return this;
    }
  }

  /**
   * Hosts the search and tree content and filters page components with the list's quick filter
   * field.
   */
  class PageListPane extends FilterPanel {
    private PageListContent pageView;
    private ComponentFilter filter;

    private PageListPane(FilterController controller, boolean includeDefaultStatus, Resource2 dataKey) {
      super(controller, includeDefaultStatus, dataKey);
    }

    @Override
    protected void initFilterBar(Resource2 dataKey) {
      final JPanel searchPanel = new JPanel(new BorderLayout());
      pageView = new PageListContent(dataKey);
      pageView.buildContent();
      searchPanel.add(pageView);
      add(searchPanel);
    }

    @Override
    protected Filter createFilter() {
      // The filter is kept so refreshFilter can reattach the same instance after the page model is
      // replaced.
      filter = new ComponentFilter(pageList.getQuickFilterField());
      return filter;
    }

    public void refreshFilter() {
      super.attachFilter(filter);
    }

    private class PageListContent extends SearchPanel {

      private PageListContent(Resource2 dataKey) {
        super(dataKey);
      }

      public void buildContent() {
        final TextPanel searchPanel = new TextPanel();
        searchPanel.setLayout(new BorderLayout());
        // The label is static and assigned here; applyTreeModel shows or hides it depending on
        // whether the tree has top-level nodes.
        PreferencesDialog.toolSettingsLabel = new RecordableLabel("<html><b>Tool Settings</b></html>", 10);
        PreferencesDialog.toolSettingsLabel.setOpaque(true);
        PreferencesDialog.toolSettingsLabel.setBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
        PreferencesDialog.toolSettingsLabel.setBorder(BorderFactory.createCompoundBorder(new PartialEtchedBorder(0, 1), ComponentUtils.createEmptyInsetsBorder(5, 5, 3, 0)));
        final TextPanel toolSettingsPanel = new TextPanel();
        toolSettingsPanel.setLayout(new BorderLayout());
        toolSettingsPanel.add(PreferencesDialog.toolSettingsLabel, BorderLayout.NORTH);
        toolSettingsPanel.add(PreferencesDialog.optionsTree, BorderLayout.CENTER);
        searchPanel.add(toolSettingsPanel, BorderLayout.CENTER);
        final ScrollPane searchPane = new ScrollPane(searchPanel);
        // One scroll step moves by one line of text in the panel's font.
        searchPane.getVerticalScrollBar().setUnitIncrement(searchPanel.getFontMetrics(searchPanel.getFont()).getHeight());
        this.add(searchPane);
        this.setSearchShown(true);
      }

      @Override
      public FilterController getFilterController() {
        // The page list acts as the filter controller for this search panel.
        return pageList;
      }

      @Override
      protected JComponent createSearchComponent() {
        return getFilterField();
      }
    }
  }

}
