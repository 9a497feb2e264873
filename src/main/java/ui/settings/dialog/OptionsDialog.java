/*
 * Builds and runs the settings dialog. Five settings pages go into a filterable list, and a tree
 * built from their titles, grouped by parent title, picks which page the PageListPane shows.
 * Typing in the list's quick-filter field makes SearchListener recollect each page's matches and
 * call onSearchChanged, which rebuilds the tree and reselects the remembered path. Apply and OK
 * save every page and then ask ColorScheme to persist; Cancel resets the pages. The list, tree,
 * pane, pages and current instance are static fields shared by every instance, so after Restore
 * nulls them they are rebuilt only by a fresh createBodyComponent.
 */
package ui.settings.dialog;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilterController;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.pdm.command.PdmCommand;
import ui.pdm.handlers.ToolsSettingsHandler;
import ui.pdm.gui.AppContext2;
import ui.pdm.menu.resource.PdmResource;
import ui.prefs.base.SettingsPage;
import ui.prefs.pages.DisplaySettingsPage;
import ui.prefs.pages.GeneralSettingsPage;
import ui.prefs.windowbehavior.AlertsPage;
import ui.prefs.windowbehavior.WarningsPage;
import ui.prefs.windowbehavior.WindowBehaviorPage;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.filter.FilterPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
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

public class OptionsDialog extends StandardDialog2 implements TclEventListener {

  private AppWindow host;
  /**
   * Set by showCentered; enableApply, disableApply, enableReset and disableReset act on this
   * instance, not on the object they are called on.
   */
  private static OptionsDialog instance;
  /**
   * Guards showCentered so the OK and Apply save listeners are attached once, however often the
   * dialog is shown again.
   */
  private boolean saveListenersAdded = false;
  /**
   * Static and package-visible so SearchListener can replace its content with the no-matches
   * overlay.
   */
  static PageListPane pageListPane;
  /**
   * Holds the settings pages; its items may be ScrollPane wrappers, so every loop over it unwraps
   * the viewport view before testing for SettingsPage.
   */
  static FilterableList optionList;
  private static DefaultListModel pageModel;
  private static RecordableLabel toolLabel;
  /**
   * Name of the hidden tree root; path building stops when it reaches a parent with this name, so
   * the name never appears in a path.
   */
  private final String rootName = "optionsRoot";
  private static FilterableTree optionsTree;
  private ComponentTreeModel<CheckBoxTreeNode> treeModel;
  /**
   * Last path chosen by click or request, reselected by onSearchChanged after the tree is rebuilt.
   */
  private String selectedPath;
  private String selectedRoot;
  private final PlanAheadTab navigator;

  private static DisplaySettingsPage generalPage;
  private static WarningsPage appearancePage;
  private static AlertsPage advancedPage;
  protected static GeneralSettingsPage pluginPage;
  protected static ColorScheme appContext;
  private static GeneralSettingsPage toolsPage;

  private final GuiEventDispatcher dispatcher = new GuiEventDispatcher();

  public OptionsDialog(final Component parent2, AppWindow host, String title, PlanAheadTab navigator) {
    super(parent2,title, AppEnvironment.isBatchOrGui(), BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
    this.host = host;
    this.navigator = navigator;
    OptionsDialog.appContext = ColorScheme.getInstance().copy();
    init();

    setEscapeKeyEnabled(false);

    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent e) {
        // Repaint is deferred so it runs after the show event has been fully handled.
        SwingUtilities.invokeLater(() -> {
          repaint();
        });
      }
    });
  }

  @Override
  protected void init() {
    super.init();

		// The content pane is made opaque with the theme background, and its direct JPanel
		// children are made transparent so that background shows through them.
		final Container contentPane = this.getContentPane();
		if (contentPane instanceof JComponent) {
			((JComponent) contentPane).setOpaque(true);
			contentPane.setBackground(ThemeColors.getBackground());

			for (int i = 0; i < contentPane.getComponentCount(); i++) {
				final Component child = contentPane.getComponent(i);
				if (child instanceof JPanel) {
					((JPanel) child).setOpaque(false);
				}
			}
		}

  }

  @Override
  protected boolean usesLafPanel() {
    return false;
  }

  public AppWindow getHost() {return host;}

  @Override
  protected JPanel createHeaderPanel() {
    return null;
  }
	@Override
	protected void initButtons(JPanel buttonPanel) {
		super.initButtons(buttonPanel);
		// Restore deletes the stored settings directory, closes the settings, drops the shared
		// static widgets and reopens the dialog through the SETTINGS command.
		final ResourceJButton b = new ResourceJButton("Restore...", PdmResource.PdmSettingsDialog_RESTORE);
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int status = HOptionPane.showMessageOfType(AppContext2.getWindow(), "Are you sure you want to restore all options to factory default settings?",
																									 "Retore Settings", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Only an explicit Yes goes on with the restore. Any other answer, including closing
				// the prompt, aborts.
				if (status != JOptionPane.YES_OPTION) return;
				FileUtils3.clearDirectory(ColorScheme.getDefaultResourcePath());
				ToolsSettingsHandler.closeSettings();
				OptionsDialog.this.setVisible(false);

				// Nulling the statics makes the reopened dialog build a new list, tree and pane
				// instead of reusing the ones of this closed dialog.
				instance = null;
				pageListPane = null;
				optionList = null;
				pageModel = null;
				toolLabel = null;
				optionsTree = null;

				// Deferred so the dialog is hidden before the SETTINGS command builds and shows it
				// again.
				SwingUtilities.invokeLater(() -> {
					navigator.getCommand(PdmCommand.SETTINGS).execute();
				});
			}
		});
		buttonPanel.add(b, "ALTERNATIVE");
		buttonPanel.setOpaque(false);
	}
  @Override
  public Dimension getMinimumSize() {
    return minimumSize();
  }

  @Override
  public void showCentered() {
    OptionsDialog.instance = this;

    if (!saveListenersAdded) {
      saveListenersAdded = true;
      // The ColorScheme save is queued with invokeLater, so it runs only after every listener for
      // this click, including the dialog's own submit or apply handling, has finished.
      getDefaultButton2().addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          SwingUtilities.invokeLater(() -> {
            ColorScheme.getInstance().saveIfEnabled();
          });
        }
      });

      getApplyButton().addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          SwingUtilities.invokeLater(() -> {
            ColorScheme.getInstance().saveIfEnabled();
          });
        }
      });
    }

		// A zero size means the dialog was never laid out: the first show packs and centres it,
		// later shows keep the earlier size and place.
		if (!getSize().equals(new Dimension())) {
			setVisible(true);
		} else {
			pack();
			super.showCentered();
		}

    // Apply starts disabled on every show and is turned on again through enableApply.
    getApplyButton().setEnabled(false);
	  final JComponent focused = findInitialFocus();
    // Focus is requested later so it lands after the window is visible.
    SwingUtilities.invokeLater(() -> {
      if (focused != null) {
        focused.requestFocus();
      }
    });
  }
  @Override
  protected JComponent findInitialFocus() {
    return optionsTree;
  }
  public void refreshPageSettings() {
    refreshAllPages();
  }
  /**
   * Resets only the display, warnings and alerts pages; the general and window-behaviour pages are
   * left as they are.
   */
  private void refreshAllPages() {

    generalPage.resetValues();
    appearancePage.resetValues();
    advancedPage.resetValues();
  }

  @Override
  protected String getTitleText() {
    return "Personalize " + AppEnvironment.getProductName() + " settings";
  }

  /**
   * Order matters here. The list and its pages must exist before initTree reads their titles, and
   * pages are built before the pane shows them. The pane must exist before the tree listener can
   * call setContent. updateTree needs toolLabel, which FilterPane.layoutContent assigns.
   */
  @Override
  protected Component createBodyComponent() {

    String tip = "";
    String title = "Settings Page List";
    optionList = new FilterableList(PdmResource.PdmSettingsDialog_SETTINGS_PAGE_LIST);
    optionList.setModel(createPageModel());

    // SearchListener reacts to the field's "searchText" property and drives onSearchChanged.
    optionList.getQuickFilterField().addPropertyChangeListener(new SearchListener(this));

    optionList.getQuickFilterField().getTextField().addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent event) {
        // Entering the search field recollects the matches of suspended pages, then unsuspends and
        // repaints every page so highlights appear.
        for (Object obj : optionList.getItems()) {
					if (obj instanceof ScrollPane) {
						obj = ((ScrollPane) obj).getViewport().getView();
					}
          if (obj instanceof SettingsPage) {
            SettingsPage page = (SettingsPage) obj;
            FilterPanel.HighlightPanel panel = page.getContainer();
            if (panel.isSuspended()) {
              refreshPageView(obj);
            }
            panel.setSuspended(false);
            panel.repaint();
          }
        }
      }

      @Override
      public void focusLost(FocusEvent event) {
      }

    });
    optionsTree = new FilterableTree("Options Tree", PdmResource.PdmSettingsDialog_OPTIONS_TREE);
    initTree();
    optionsTree.setModel(treeModel);
    optionsTree.setRootVisible(false);
    optionsTree.setShowsRootHandles(true);

    applyToPages(false);

    pageListPane = new PageListPane(optionList, false, optionList.getResource());


    final TreeSelectionListener treeListener = new TreeSelectionListener() {

      @Override
      public void valueChanged(TreeSelectionEvent event) {
        // The selected node's path, e.g. "Display > Colors", is compared with each page's full
        // title; the first page that matches is shown.
        CheckBoxTreeNode lastPathComponent = (CheckBoxTreeNode) event.getPath().getLastPathComponent();
        for (Object obj : optionList.getItems()) {
					if (obj instanceof ScrollPane) {
						obj = ((ScrollPane) obj).getViewport().getView();
					}
          if (obj instanceof SettingsPage) {
            SettingsPage page = (SettingsPage) obj;
            String pathOfPage = pathOfPage(lastPathComponent, page);
            if (pathOfPage.equals(page.getFullTitle())) {
              pageListPane.setContent(page);
              break;
            }
          }
        }
      }
    };

    optionsTree.addTreeSelectionListener(treeListener);
    optionsTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        // Left clicks only record the clicked path; the selection itself is handled by the tree
        // selection listener.
        selectOnClick(e, optionsTree, rootName);
      }

    });

    optionsTree.setCellRenderer(new TreeNodeRenderer());
    optionsTree.setRolloverEnabled(true);
    // The rollover highlighter underlines and recolours the row under the mouse, using
    // TreeNodeRenderer.highlightText.
    optionsTree.addHighlighter(createHighlighter(optionsTree));


    updateTree();
    // Selects the first top-level node, so the root needs at least one child at this point.
    optionsTree.setSelectionPath(((CheckBoxTreeNode) ((CheckBoxTreeNode) optionsTree.getModel().getRoot()).getFirstChild()).getTreePath());
    setPreferredSize(ComponentUtils.scaledDimension(900, 650));

    return pageListPane;
  }
  public void refreshPageView(Object obj) {
    if (obj instanceof SettingsPage) {
      SettingsPage page = (SettingsPage) obj;
      FilterPanel.HighlightPanel panel = page.getContainer();
      // Matches are taken from the list's current quick-filter text.
      panel.collectMatches(optionList.getQuickFilterField());
      panel.setSuspended(false);
      panel.repaint();
    }
  }
  private void selectOnClick(MouseEvent e, FilterableTree optionsTree2, String rootName2) {
    CheckBoxTreeNode node;
    if (SwingUtilities.isLeftMouseButton(e)) {
      // Records the path of the node under the cursor, if there is one, for onSearchChanged to
      // reselect later.
      node = (CheckBoxTreeNode) optionsTree2.getNodeAt(e.getX(), e.getY());
      if (node != null) {
        selectedPath = pathOfNode(node, rootName2);
        selectedRoot = rootName2;
      }
    }
  }
  private AbstractHighlighter createHighlighter(FilterableTree optionsTree2) {
    return new AbstractHighlighter(HighlightPredicate.ROLLOVER_ROW) {
      @Override
      protected Component doHighlight(Component component, org.jdesktop.swingx.decorator.ComponentAdapter adapter) {
        // Only safe with TreeNodeRenderer, which the tree is given as its cell renderer just
        // before this highlighter is added.
        TreeNodeRenderer component2 = ((TreeNodeRenderer) component);
        component2.highlightText();
        return component;
      }
    };
  }
  /**
   * Calls build on every listed page; the flag is not read.
   */
  private void applyToPages(boolean b) {
    for (Object obj : optionList.getItems()) {
			if (obj instanceof ScrollPane) {
				obj = ((ScrollPane) obj).getViewport().getView();
			}
      if (obj instanceof SettingsPage) {
        SettingsPage page = (SettingsPage) obj;
        page.build();
      }
    }
  }
  /**
   * Joins node names from the node up to just below the root with " > ". A leaf "Colors" under
   * "Display" gives "Display > Colors". The page argument is not read.
   */
  private String pathOfPage(CheckBoxTreeNode child, SettingsPage page) {
    String tempname = rootName;
    String path = child.toString();
    while ((child.getParent() != null) && (!child.getParent().toString().equals(tempname))) {
      child = (CheckBoxTreeNode) child.getParent();
      path = child.toString() + " > " + path;
    }
    return path;
  }
  private String pathOfNode(CheckBoxTreeNode child, String rootName2) {
    String path = child.toString();
    while ((child.getParent() != null) && (!child.getParent().toString().equals(rootName2))) {
      child = (CheckBoxTreeNode) child.getParent();
      path = child.toString() + " > " + path;
    }
    return path;
  }
  private void initTree() {
    buildTreeModel();
  }
  /**
   * Builds a fresh model with one node per listed page, grouped by parent title, and replaces
   * treeModel; the tree keeps the old model until refreshTreeModel sets it.
   */
  private void buildTreeModel() {
    CheckBoxTreeNode root = new CheckBoxTreeNode(rootName);

    for (Object obj : optionList.getItems()) {
			if (obj instanceof ScrollPane) {
				obj = ((ScrollPane) obj).getViewport().getView();
			}
      if (obj instanceof SettingsPage) {
        SettingsPage page = (SettingsPage) obj;
        addToTree(page, root, new CheckBoxTreeNode(page.getTitle()));
      }
    }
    treeModel = new ComponentTreeModel<>(root);
  }
  private void updateTree() {
    refreshTreeModel();
  }

  private void refreshTreeModel() {
    optionsTree.setModel(treeModel);
    // updateUI is called after the model is swapped so the tree's layout and renderer pick up the
    // new nodes.
    optionsTree.updateUI();

    // The "Tool Settings" heading is hidden when the tree has no nodes to show.
    if (treeModel.getRootNode().getChildCount() == 0) {
      toolLabel.setVisible(false);
    } else {
      toolLabel.setVisible(true);
    }
  }

  /*
   * Adds the page's node directly under the given parent, or under the child node named by the page's
   * parent title, creating that node if it is missing.
   */
  private void addToTree(SettingsPage page, CheckBoxTreeNode parent, CheckBoxTreeNode child) {
    // An empty parent title puts the node at top level. Otherwise it goes under an existing child
    // of that name, or under a new one. Two pages with parent "Display" therefore share a single
    // "Display" node.
    if (page.getParentTitle().equals("")) {
      parent.add(child);
    } else {
      String comp = page.getParentTitle();
      boolean added = false;

      /* get all parent nodes and checks for the matched string */
      for (int i = 0; i < parent.getChildCount(); i++) {
        CheckBoxTreeNode root = (CheckBoxTreeNode) parent.getChildAt(i);
        if (root.getUserObject().toString().equals(comp)) {
          root.add(child);
          added = true;
        }
      }

      /* add only if the parent node does not exists in the tree*/
      if (!added) {
        CheckBoxTreeNode newparent = new CheckBoxTreeNode(comp);
        newparent.add(child);
        parent.add(newparent);
      }
    }
  }

  /**
   * Rebuilds the tree from the current list items and reselects the remembered path. While a
   * search is active, the tree is fully expanded so that matching pages nested in groups are
   * visible.
   */
  final void onSearchChanged() {
    refreshTree();
    selectPage(selectedPath);
    if (!optionList.getQuickFilterField().getText().isEmpty()) {
      optionsTree.expandAll();
    }
  }

  /**
   * Selects the page whose full title equals the name. If none matches, including when the name is
   * null, it selects the last listed page. If no page is listed, nothing is selected.
   */
  private void selectPage(String name) {
    SettingsPage settingsPage = null;
    Object componentPage = null;
    SettingsPage last = null;

    for (Object obj : optionList.getItems()) {
			if (obj instanceof ScrollPane) {
				obj = ((ScrollPane) obj).getViewport().getView();
			}
      if (obj instanceof SettingsPage) {
        SettingsPage item = (SettingsPage) obj;
        if (item.getFullTitle().equals(name)) {
          settingsPage = item;
        }
        last = item;
      }
    }

    if (settingsPage != null) {
      CheckBoxTreeNode node = findNode(settingsPage.getFullTitle());
      if (node != null) {
        optionsTree.setSelectionPath(node.getTreePath());
      }
    } else {
      if (last != null) {
        CheckBoxTreeNode node = findNode(last.getFullTitle());
        if (node != null) {
          optionsTree.setSelectionPath(node.getTreePath());
        }
      }
    }
  }
  /**
   * The model is stored in the static pageModel, which findPage, allPagesValid, closePages and
   * iteratePages read.
   */
  private ListModel createPageModel() {
    pageModel = new DefaultListModel();
    populatePageModel();
    return pageModel;
  }

  /**
   * The insertion order here sets the order of pages in the list and of nodes in the tree, so the
   * general page comes first and is selected on open.
   */
  private void populatePageModel() {
	  toolsPage = new GeneralSettingsPage(this);
	  pageModel.addElement(toolsPage);

	  generalPage = new DisplaySettingsPage(this);
	  pageModel.addElement(generalPage);

	  WindowBehaviorPage layoutAndDEsignPage = new WindowBehaviorPage(this);
	  pageModel.addElement(layoutAndDEsignPage);
	  addExtraPages(pageModel);
  }
  private void addExtraPages(DefaultListModel elements2) {
    appearancePage = new WarningsPage(this);
    elements2.addElement(appearancePage);
    advancedPage = new AlertsPage(this);
    elements2.addElement(advancedPage);
  }
  private void removePages() {
    // Iterates over a toArray snapshot so elements can be removed from the model during the loop.
    for (Object obj : pageModel.toArray()) {
			if (obj instanceof ScrollPane) {
				obj = ((ScrollPane) obj).getViewport().getView();
			}
      if (obj instanceof SettingsPage) {
        SettingsPage page = (SettingsPage) obj;
        pageModel.removeElement(page);
      }
    }
    refreshModel();
  }
  public void clearSearch() {
    if (optionList != null) {
      optionList.getQuickFilterField().setText("");
    }
  }

  /*
   *  Selects specific nodes from the Tree based on string passed by each page.
   */
  public void setOptionType(SettingsPage page) {
    // While a search is active, the path is stored and the search cleared; onSearchChanged selects
    // the stored path when it next runs, for example through SearchListener seeing the text
    // change. Without a search, the tree is rebuilt and the node is selected directly.
    if (!optionList.getQuickFilterField().getText().isEmpty()) {
      selectedPath = page.getFullTitle();
      selectedRoot = rootName;
      clearSearch();
    } else {
      refreshTree();
      CheckBoxTreeNode node = findNode(page.getFullTitle());
      if (node != null) {
        optionsTree.setSelectionPath(node.getTreePath());
      }
    }
  }

  /**
   * Only stores the path; it takes effect the next time onSearchChanged runs.
   */
  public void setSelectedPath(String selectedPath) {
    this.selectedPath = selectedPath;
    this.selectedRoot = rootName;
  }

	public void selectPath(String path) {
		if (!optionList.getQuickFilterField().getText().isEmpty()) {
			this.selectedPath = path;
			this.selectedRoot = rootName;
			clearSearch();
		} else {
			refreshTree();
			CheckBoxTreeNode node = findNode(path);
			if (node != null) {
				optionsTree.setSelectionPath(node.getTreePath());
			}
		}
	}

  /*
   *  Search for a node in the Tree
   */
  private CheckBoxTreeNode findNode(String userObject) {
    if (treeModel != null) {
      return findNodeIn(userObject, treeModel.getRootNode());
    }
    return null;
  }

  /**
   * Searches two levels only: a top-level name, or "parent > child" for a direct child. "Display >
   * Colors" finds the Colors node under Display, while anything nested deeper returns null.
   */
  private CheckBoxTreeNode findNodeIn(String userObject, CheckBoxTreeNode root) {
    for (int i = 0; i < root.getChildCount(); i++) {
      String path = "";
      CheckBoxTreeNode nextNode = (CheckBoxTreeNode) root.getChildAt(i);
      if (nextNode.getUserObject().toString().equals(userObject)) {
        return nextNode;
      } else if (nextNode.getChildCount() > 0) {
        for (int j = 0; j < nextNode.getChildCount(); j++) {
          CheckBoxTreeNode prev = nextNode;
          path = prev.getUserObject().toString();
          CheckBoxTreeNode child = (CheckBoxTreeNode) nextNode.getChildAt(j);
          path = path + " > " + child.getUserObject().toString();
          if (path.equals(userObject)) {
            return child;
          }
        }
      }
    }
    return null;
  }

  public FilterableTree getOptionsTree() {
    return optionsTree;
  }

  /**
   * Compares the short title, not the full path, against the listed pages.
   */
  private boolean hasPageNamed(String value) {
    for (Object obj : optionList.getItems()) {
			if (obj instanceof ScrollPane) {
				obj = ((ScrollPane) obj).getViewport().getView();
			}
      if (obj instanceof SettingsPage) {
        String pageValue = ((SettingsPage) obj).getTitle();
        if (pageValue.equals(value)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Walks the full page model, not the filtered list, and returns null when no full title matches.
   */
  public SettingsPage findPage(String name) {
    Enumeration<SettingsPage> elements2 = pageModel.elements();
    while (elements2.hasMoreElements()) {
      SettingsPage el = elements2.nextElement();
      if (el.getFullTitle().equals(name)) {
        return el;
      }
    }
    return null;
  }

  @Override
  public void handleTclEvent(TclEvent event) {
  }
  public ProjectDesignWindow getViewModel() {
    return PlanAhead.getInstance().getCurrentDesign();
  }
  public void reloadPages() {
    reloadAll();
  }
  private void refreshModel() {
    optionList.setModel(pageModel);
    if (pageListPane != null) {
      pageListPane.refreshFilter();
    }
    optionList.getQuickFilterField().getDisplayListModel().refresh();
  }
  private void reloadAll() {
    removePages();
    populatePageModel();
    refreshModel();
    applyToPages(false);
    refreshTree();
  }
  private void refreshTree() {
    initTree();
    updateTree();
  }

	/**
	 * The font is scaled uniformly by getFontScale. A scale of 1.25 makes a size-12 font render
	 * like size 15.
	 */
	public Font createFont(String name, int style, int size) {
		final Font font = new Font(name, style, size);
		final double scale = getFontScale();
		return font.deriveFont(AffineTransform.getScaleInstance(scale, scale));
	}
	/**
	 * A percent is used only when ColorScheme.integerList contains it and the scale mode is 3;
	 * then 150 becomes 1.5. Every other case gives 100 / 100 = 1.0.
	 */
	public double getFontScale() {
		final int defaultScale = 100;
		final int mode = getFontSize();

		if (ColorScheme.integerList.contains(mode)) {
			if (getFontStyle() == 3) {
				return (Integer.toUnsignedLong(mode) / ((double) 100));
			}
		}
		return (Integer.toUnsignedLong(defaultScale) / ((double) 100));
	}
	public int getFontStyle() {
		return generalPage.getScaleMode();
	}
	public int getFontSize() {
		return generalPage.getUserScalePercent();
	}
	public ColorScheme getAppContext() {
		return appContext;
	}
	public static void iteratePages() {
		if (getInstance() != null) {
			Enumeration<SettingsPage> elements2 = pageModel.elements();
			while (elements2.hasMoreElements()) {
				SettingsPage el = elements2.nextElement();
			}
		}
	}

  protected void showPreferencesNotice() {
    // The notice appears only when the preference store is not writable, telling the user that
    // changes last for this session only.
    if (ColorScheme.getInstance().isWritable()) return;
    FileUtils3.showNotice(isVisible() ? this : getParent(), "Preferences", ColorScheme.getDefaultResourcePath(),
    "\nChanges are only applied for this session.");
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    super.actionPerformed(event);
    // After Apply, the pages are saved through allPagesValid, and the button is disabled only if
    // every page saved.
    if (event.getActionCommand().equals("apply")) {
      SwingUtilities.invokeLater(() -> {
        showPreferencesNotice();
      });

      if (allPagesValid()) {
        getApplyButton().setEnabled(false);
      }
    }
  }

  public static OptionsDialog getInstance() {return instance;}

  public void enableApply() {
   // These four methods act on the static instance, the dialog last shown, and do nothing before
   // any dialog has been shown.
   if (instance != null && instance.getApplyButton() != null) {
     instance.getApplyButton().setEnabled(true);
   }
  }
  public void disableApply() {
   if (instance != null && instance.getApplyButton() != null) {
     instance.getApplyButton().setEnabled(false);
   }
  }
  public void enableReset() {
    if (instance != null && instance.getDismissButton() != null) {
      instance.getDismissButton().setEnabled(true);
    }
   }
   public void disableReset() {
    if (instance != null && instance.getDismissButton() != null) {
      instance.getDismissButton().setEnabled(false);
    }
   }
  @Override
  public void onEscKey() {
    // The first Escape clears an active search; Escape with an empty search clicks the dismiss
    // button.
    if (!optionList.getQuickFilterField().getText().isEmpty()) {
      optionList.getQuickFilterField().setText("");
    } else {
      final ResourceJButton button = getDismissButton();
      if (button != null) {
        button.doClick(true);
      }
    }
  }

	@Override
	public void submit() {
    // The dialog closes through super.submit only when every page saves, so a failing page keeps
    // it open with its values.
    SwingUtilities.invokeLater(() -> {
      showPreferencesNotice();
    });

    if (allPagesValid()) {
      clearSearch();
      super.submit();
    }
	}

  /**
   * Saves pages in model order. Because of the && short-circuit, once one page's save returns
   * false, the pages after it are not saved.
   */
  private boolean allPagesValid() {
    boolean result = true;
    Enumeration<SettingsPage> elements2 = pageModel.elements();
    while (elements2.hasMoreElements()) {
      SettingsPage el = elements2.nextElement();
      result = result && el.save();
    }
    onPagesValidated();
    return result;
  }

  private void onPagesValidated() {
  }

	@Override
	public void cancel() {
		// After cancelling, the search is cleared and every page is reset, so unapplied edits are
		// gone the next time the dialog is shown.
		super.cancel();
    clearSearch();
    closePages();
	}
  private void closePages() {
    Enumeration<SettingsPage> elements2 = pageModel.elements();
    while (elements2.hasMoreElements()) {
      SettingsPage el = elements2.nextElement();
      el.resetValues();
    }
  }
  @Override
	public void cleanup() {
		// Unregisters from the EventBus, lets each page release its own resources, then empties
		// the list before the base cleanup.
		EventBus.getInstance().removeListener(this);

    for (Object obj : optionList.getItems()) {
			if (obj instanceof ScrollPane) {
				obj = ((ScrollPane) obj).getViewport().getView();
			}
      if (obj instanceof SettingsPage) {
        ((SettingsPage) obj).cleanup();
      }
    }

		optionList.removeAllElements();
		super.cleanup();
	}
  public PlanAheadTab getNavigator() {
    return navigator;
  }
  private class TreeNodeRenderer extends DefaultTreeCellRenderer {
    /**
     * Wraps the current text in HTML underline with a fixed colour. The base renderer sets the
     * text anew on each getTreeCellRendererComponent call, so the highlight lasts only for that
     * rollover paint.
     */
    public void highlightText() {
      String text = getText();
      StringBuilder sb = new StringBuilder();
      sb.append("<html>");
        sb.append("<u><span style=\"color:#314f81\">");
        sb.append(text);
        sb.append("</span></u>");
      setText(sb.toString());
    }
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      CheckBoxTreeNode n = (CheckBoxTreeNode) value;

      // A node is drawn enabled only if a listed page has that short title. A group node made from
      // a parent title is greyed out unless some page has the same title.
      if (hasPageNamed(n.getUserObject().toString())) {
        this.setEnabled(true);
      } else {
        this.setEnabled(false);
      }
      setIcon(null);
      return this;
    }
  }

  /**
   * Filter panel whose filter bar holds the "Tool Settings" heading and the options tree in one
   * scroll pane, with the page list as its filter controller.
   */
  class PageListPane extends FilterPanel {

    private FilterPane filterPanel;
    private ComponentFilter filter;

    private PageListPane(FilterController filterableList, boolean b, Resource2 resource2) {
      super(filterableList, b, resource2);
    }

    @Override
    protected void initFilterBar(Resource2 r) {
      
      JPanel outer = new JPanel(new BorderLayout());
      filterPanel = new FilterPane(r);
      filterPanel.layoutContent();

      outer.add(filterPanel);
      add(outer);
    }

    private class FilterPane extends SearchPanel {
      private FilterPane(Resource2 r) {
        super(r);
      }

      public void layoutContent() {

        final TextPanel searchPanelOuter = new TextPanel();
        searchPanelOuter.setLayout(new BorderLayout());

        TextPanel p = new TextPanel();
        // Assigns the static toolLabel that refreshTreeModel shows or hides.
        toolLabel = new RecordableLabel("<html><b>Tool Settings</b></html>", 10);

        toolLabel.setOpaque(true);
        toolLabel.setBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
        toolLabel
            .setBorder(BorderFactory.createCompoundBorder(new PartialEtchedBorder(0, 1),
                ComponentUtils.createEmptyInsetsBorder(5, 5, 3, 0)));

        p.setLayout(new BorderLayout());
        p.add(toolLabel, BorderLayout.NORTH);

        p.add(optionsTree, BorderLayout.CENTER);

        searchPanelOuter.add(p, BorderLayout.CENTER);

        final ScrollPane sp = new ScrollPane(searchPanelOuter);
        // One wheel or arrow step scrolls by one line of the panel's font height.
        sp.getVerticalScrollBar().setUnitIncrement(searchPanelOuter.getFontMetrics(searchPanelOuter.getFont()).getHeight());
        add(sp);
        this.setSearchShown(true);
      }

      @Override
      public FilterController getFilterController() {
        return optionList;
      }

      @Override
      protected JComponent createSearchComponent() {
        return getFilterField();
      }
    }

    @Override
    protected Filter createFilter() {
      // The filter is kept in a field so refreshFilter can attach it again after refreshModel
      // replaces the list model.
      filter = new FilterPanel.ComponentFilter(OptionsDialog.optionList.getQuickFilterField());
      return filter;
    }

    public void refreshFilter() {
      super.attachFilter(filter);
    }

  }

}
