/*
 * Builds the main window's menu bar. It adds File, Tools, View, Layout and Help menus, and a
 * Developer menu only when the environment reports a license. Most items are bound to a command id
 * through the inherited registerCommand. The Unselect Type, Highlight and Unhighlight Color
 * submenus are refilled from the current selection and highlights each time View opens, and Layout
 * refreshes on each opening. initialize() shows or hides View, Layout and the layout combo
 * according to the active view, creating the combo the first time a tabbed layout workspace is
 * active. The layout overrides keep that combo and the report file registry in step.
 */
package ui.mainmenu;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ui.AppWindow;
import ui.LayoutComboBox;
import ui.LayoutHolderPanel;
import ui.MenuManager;
import ui.data.SelectionModel2;
import ui.report.actions.ReportActions;
import ui.c.j.e.panel.ChartViewer;
import ui.c.j.e.report.ReportKind;
import ui.frank.ReportFileRegistry;
import ui.core.actions.ids.ActionId;
import ui.globalsearch.GlobalSearchLauncher;
import ui.docs.tabs.TabbedLayoutWorkspace;
import ui.recent.menu.RecentListsMenu;
import ui.c.n.report.ReportType;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.HighlightMenuBuilder;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

import static ui.core.resources.messages.Messages.*;

public class MainMenuBar extends MenuManager {
  private JideResourceMenu developerMenu;
  private JideResourceMenu fileMenu;
  private JideResourceMenu helpMenu;
  private AppWindow window;
  public JideResourceMenu openFileMenu;
  public JideResourceMenu openReportMenu;
  /**
   * Recent-lists submenu of File, created during buildMenus; refreshNavigator, updateRecentList
   * and openReport all delegate to it, so they need construction to have finished.
   */
  public RecentListsMenu reportMenu;
  private JideResourceMenu extraMenu;
  /**
   * Kept so initialize() can relabel the navigator toggle as Show or Hide to match the left
   * panel's visibility.
   */
  private ResourceMenuItem navigatorToggleItem;
  public JideResourceMenu testMenu;
  private JideResourceMenu toolsMenu;
  private ResourceMenu unselectTypeMenu;
  private JideResourceMenu viewMenu;
  private JideResourceMenu windowMenu;
  /**
   * Null until initialize() first sees a tabbed layout workspace; refreshLayoutCombo returns early
   * while it is null, while loadLayout and removeLayout use it without a check, so they assume it
   * exists.
   */
  private LayoutComboBox layoutCombo;
  /**
   * Held so refreshLayoutCombo can detach and reattach the same listener around repopulating the
   * combo.
   */
  private ActionListener layoutComboListener;
  private ResourceMenu highlightMenu;
  private ResourceMenu unhighlightColorMenu;

  public MainMenuBar(AppWindow window) {
    this.window = window;
    // Menus are built first, so every command registered during construction is already in place
    // when this manager is handed to ReportActions as its command host.
    buildMenus();
    ReportActions.setCommandHost(this);
  }

  /**
   * Appends a separator and the global search launcher after the menus; nothing checks for an
   * earlier call, so each call adds another pair.
   */
  public void addExtraItems() {
    CommandBar menuBar = getMenuBar();

    menuBar.add(ComponentUtils.createSeparator());
    menuBar.add(new GlobalSearchLauncher());
  }

  @Override
  protected void buildMenus() {
    CommandBar menuBar = getMenuBar();

    // Menus appear on the bar in the order added: File, Tools, View, Layout, Help, then Developer
    // if licensed.
    menuBar.add(buildFileMenu());
    menuBar.add(buildToolsMenu());
    menuBar.add(buildViewMenu());
    menuBar.add(createLayoutMenu());
    menuBar.add(buildHelpMenu());

    // Without a license developerMenu is never built and stays null.
    if(AppEnvironment.isLicensed()) {
      buildDeveloperMenu();
      menuBar.add(developerMenu);
    }
  }

  public void refreshNavigator() {
    reportMenu.populateRecentLists();
  }

  @Override
  public void updateMenus() {

  }

  /**
   * Builds the combo around the given layout holder. Its action listener is stored, its height is
   * fixed at 24 while its preferred width is kept, and it sits in a padded transparent panel on
   * the east side of the active session's toolbar panel.
   */
  protected ResourceComboBox createLayoutCombo(LayoutHolderPanel layout) {
    layoutCombo = new LayoutComboBox(layout);
    layoutCombo.setBackgroundColor(new Color(64, 64, 64));
    layoutCombo.setForegroundColor(Color.white);
    layoutComboListener = layoutCombo.createActionListener();
    layoutCombo.addActionListener(layoutComboListener);

    layoutCombo.setPreferredSize(new Dimension(layoutCombo.getPreferredSize().width, 24));
    JPanel comboPanel = new JPanel(new BorderLayout());
    comboPanel.setOpaque(false);
    comboPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 15, 5, 12)); //top, left, bottom, right
    comboPanel.add(layoutCombo);
    ReportActions.getActiveSession().getToolBarPanelOf().add(comboPanel, BorderLayout.EAST);

    return layoutCombo;
  }

  public void refreshLayoutCombo() {
    if(layoutCombo == null) {
      return;
    }
    // Calls from any thread other than the Swing event thread are ignored rather than rescheduled,
    // so the combo keeps its old contents in that case.
    if(!SwingUtilities.isEventDispatchThread()) {
      return;
    }
    // The listener is removed first so clearing the items, re-initialising them and setting the
    // selection do not fire it; it is added back at the end on both branches.
    layoutCombo.removeActionListener(layoutComboListener);
    layoutCombo.removeAllItems();

    PlanaheadTab planView = getActiveView();
    // Only a tabbed layout workspace gets a filled, visible combo preselected to the view's layout
    // key; any other active view, or none, hides it.
    if(planView != null && planView.getDocumentArea() != null && planView.getDocumentArea().getActiveView() instanceof TabbedLayoutWorkspace) {
      layoutCombo.init();
      layoutCombo.setVisible(true);
      layoutCombo.setSelectedItem(planView.getLayoutKey());
    } else {
      layoutCombo.setVisible(false);
    }
    layoutCombo.addActionListener(layoutComboListener);
  }

  @Override
  public void initialize() {
    // dataAvailable needs a project and an active view whose document area holds at least one
    // view; layoutAvailable also needs that active view to be a tabbed layout workspace. Example:
    // a project with one open non-tabbed view shows View but hides Layout and the combo.
    boolean dataAvailable = window.getProject() != null && (getActiveView() != null && getActiveView().getDocumentArea().getViewCount() > 0);
    boolean layoutAvailable = window.getProject() != null && (getActiveView() != null &&
        getActiveView().getDocumentArea().getViewCount() > 0 &&
        getActiveView().getDocumentArea().getActiveView() instanceof TabbedLayoutWorkspace);
    viewMenu.setVisible(dataAvailable);
    layoutMenu.setVisible(layoutAvailable);
    // The combo is created lazily, passing the window as its layout holder, on the first call
    // where a layout is available; later calls only show or hide it.
    if(layoutAvailable && layoutCombo == null) {
      createLayoutCombo(window);
    }
    if(layoutCombo != null)
      layoutCombo.setVisible(layoutAvailable);
    // With the left panel visible the toggle reads "Hide " plus the navigator report name,
    // otherwise "Show " plus it.
    boolean shown = window.isLeftPanelVisible();
    String reportNavigator = ReportType.REPORT_NAVIGATOR.getName();
    if(shown) {
      navigatorToggleItem.setText("Hide " + reportNavigator);
    } else {
      navigatorToggleItem.setText("Show " + reportNavigator);
    }
    navigatorToggleItem.setMnemonic('v');
    // Repeated separators are collapsed in File and View after visibility has been updated.
    ComponentUtils.removeDuplicateSeparators(fileMenu);
    ComponentUtils.removeDuplicateSeparators(viewMenu);
  }

  /** Brings the window of this menu bar to the front. */
  public void activate() {
    window.bringToFront();
  }

  /** Same as {@link #activate()}. */
  public void activateWindow() {
    activate();
  }

  /** Rebuilds the recent lists after the active summary or container changed. */
  public void refreshActiveItems() {
    refreshNavigator();
  }

  /** Rebuilds the menu of the recent list. */
  public void updateRecentList(String listKey) {
    reportMenu.populateListMenu(listKey);
  }

  /**
   * Passes the label to the recent-lists menu as a list key, the same call updateRecentList makes.
   */
  public void openReport(String label) {
    reportMenu.populateListMenu(label);
  }

  private void buildDeveloperMenu() {
    // Holds the inherited debug entries, a separator, then the HTML view and generic tree-table
    // view commands.
    developerMenu = createMenuWithMnemonic("Developer", 'd', FrankMainWindowMenuMgr_DEVELOPER);
    developerMenu.setEnabled(true);
    developerMenu.setRecordable(false);
    addDebugMenu(window, developerMenu);
    developerMenu.addSeparator();

    registerCommand(StandardCommand.SHOW_HTML_VIEW, addButtonItem(developerMenu, StandardCommand.SHOW_HTML_VIEW, 'm'));
    registerCommand(StandardCommand.SHOW_GENERIC_TREE_TABLE_VIEW, addButtonItem(developerMenu, StandardCommand.SHOW_GENERIC_TREE_TABLE_VIEW, 'g'));
  }

  /**
   * FILE
   */
  private JMenu buildFileMenu() {
    fileMenu = createMenuWithMnemonic("File", 'f', FrankMainWindowMenuMgr_FILE);
    // Accelerated items get both a mnemonic and a keystroke: Ctrl+O here, Ctrl+D for Open
    // Directory below.
    registerCommand(ActionId.OPEN_SUMMARY, addAcceleratedItem(fileMenu, ActionId.OPEN_SUMMARY, 'o', KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK)));
    registerCommand(ActionId.OPEN_BINARY_CONTAINER, addButtonItem(fileMenu, ActionId.OPEN_BINARY_CONTAINER, 'b'));

    registerCommand(ActionId.OPEN_DIRECTORY, addAcceleratedItem(fileMenu, ActionId.OPEN_DIRECTORY, 'd', KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK)));

    fileMenu.addSeparator();

    registerCommand(ActionId.OPEN_PLATFORM, addButtonItem(fileMenu, ActionId.OPEN_PLATFORM, 'p'));

    fileMenu.addSeparator();

    // Open Report and Open File are generated from the report kinds; the recent-lists submenu
    // follows after a separator.
    fileMenu.add(buildOpenReportMenu());
    fileMenu.add(buildOpenFileMenu());
    fileMenu.addSeparator();

    fileMenu.add(createReportMenu());
    fileMenu.addSeparator();

    registerCommand(ActionId.ARCHIVE_SUMMARY, addButtonItem(fileMenu, ActionId.ARCHIVE_SUMMARY, 'a'));

    fileMenu.addSeparator();

    registerCommand(ActionId.IMPORT_XBUTILJSON_FILE, addButtonItem(fileMenu, ActionId.IMPORT_XBUTILJSON_FILE, 'a'));

    fileMenu.addSeparator();

    // Close All Report Tabs uses mnemonic 't' with Ctrl+R, and Close All Files uses 'c' with
    // Ctrl+L.
    registerCommand(ActionId.CLOSE_ALL_REPORT_TABS, addAcceleratedItem(fileMenu, ActionId.CLOSE_ALL_REPORT_TABS, 't', KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK)));
    registerCommand(ActionId.CLOSE_ALL_FILES, addAcceleratedItem(fileMenu, ActionId.CLOSE_ALL_FILES, 'c', KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK)));
    registerCommand(ActionId.CLOSE_ALL_SOURCES, addButtonItem(fileMenu, ActionId.CLOSE_ALL_SOURCES, 's'));
    fileMenu.addSeparator();
    registerCommand(CommandId.EXIT, addButtonItem(fileMenu, CommandId.EXIT, 'x'));

    return fileMenu;
  }

  /**
   * HELP
   */
  private JMenu buildHelpMenu() {
    helpMenu = createMenuWithMnemonic("Help", 'h', FrankMainWindowMenuMgr_HELP);
    registerCommand(ActionId.DOC_HELP, addButtonItem(helpMenu, ActionId.DOC_HELP, 'd'));
    registerCommand(ActionId.DEVELOPER_HELP, addButtonItem(helpMenu, ActionId.DEVELOPER_HELP, 'v'));
    registerCommand(ActionId.ABOUT, addButtonItem(helpMenu, ActionId.ABOUT, 'a'));
    return helpMenu;
  }

  /**
   * Lists, in sortedValues order, each report kind whose delegate exists, is saved and is
   * persistent, using the delegate's formatter action id and its label. The mnemonic starts as the
   * first character, moves to the character after the first space, and if that was already used
   * moves to the character after the last space; a remaining clash is kept. Example: "Open
   * Timeline Trace" takes 'T', then "Open Timeline Summary" clashes on 'T' and takes 'S'.
   */
  private JMenu buildOpenFileMenu() {
    openFileMenu = createMenuWithMnemonic("Open File", 'e', FrankMainWindowMenuMgr_OPEN_FILE);
    ActionId scriptId = null;
    char mnemonicChar;
    String label;
    List<Character> chars = new ArrayList<Character>();
    for(ReportKind kind : ReportKind.sortedValues()) {
      ChartViewer delegate = kind.getDelegate();
      if(delegate != null && delegate.isSaved()) {
        if(delegate.isPersistent()) {
          scriptId = delegate.getFormatter();
          label = scriptId.getLabel();
          mnemonicChar = label.charAt(0);

          int index = label.indexOf(' ');
          if(index > 0 && label.length() > index) {
            mnemonicChar = label.charAt(index + 1);
          }
          // This check is case-sensitive, unlike the lowercase tracking in buildOpenReportMenu.
          if(chars.contains(mnemonicChar)) {
            index = label.lastIndexOf(' ');
            if(index > 0 && label.length() > index) {
              mnemonicChar = label.charAt(index + 1);
            }
          }
          chars.add(mnemonicChar);
          ResourceMenuItem button = addButtonItem(openFileMenu, scriptId, mnemonicChar);
          registerCommand(scriptId, button);
          // Any accelerator on the item is cleared, so these entries are reached by mnemonic or
          // click only.
          button.setAccelerator(null);
        }
      }
    }
    return openFileMenu;
  }

  private JMenu createReportMenu() {
    reportMenu = new RecentListsMenu(this);

    return reportMenu;
  }

  /**
   * Takes the saved delegates that are not persistent and names each item with its tooltip passed
   * through toDisplayLabel. The mnemonic is the first tooltip character whose lowercase form is
   * unused, and that form is recorded. If every character is taken, it falls back to the first
   * character without recording it. Example: tooltips "summary" then "system" give 's' then 'y'.
   */
  private JMenu buildOpenReportMenu() {
    openReportMenu = createMenuWithMnemonic("Open Report", 'p', FrankMainWindowMenuMgr_OPEN_REPORT);
    char mnemonicChar;
    String label;
    ActionId scriptId = null;
    List<Character> chars = new ArrayList<Character>();
    for(ReportKind kind : ReportKind.sortedValues()) {
      ChartViewer delegate = kind.getDelegate();
      if(delegate != null && delegate.isSaved()) {
        if(!delegate.isPersistent()) {
          scriptId = delegate.getFormatter();
          label = delegate.getTooltip();
          mnemonicChar = label.charAt(0);
          for(char c : label.toCharArray()) {
            if(!chars.contains(Character.toLowerCase(c))) {
              mnemonicChar = c;
              chars.add(Character.toLowerCase(c));
              break;
            }
          }

          ResourceMenuItem button = addNamedItem(openReportMenu, StringUtils2.toDisplayLabel(label), scriptId, mnemonicChar);
          registerCommand(scriptId, button);
        }
      }
    }
    return openReportMenu;
  }

  private JMenu buildTestMenu() {
    testMenu = createMenuWithMnemonic("Test", 't', FrankMainWindowMenuMgr_TEST);
    registerCommand(ActionId.CHOOSE_TEST_LOCATION, addButtonItem(testMenu, ActionId.CHOOSE_TEST_LOCATION, 'c'));
    return testMenu;
  }

  private JMenu buildToolsMenu() {
    toolsMenu = createMenuWithMnemonic("Tools", 't', FrankMainWindowMenuMgr_TOOLS);
    // The Test submenu is nested under Tools only in the environments this check accepts;
    // elsewhere testMenu stays null.
    if(AppEnvironment.isVitisHlsOrUi()) {
      toolsMenu.add(buildTestMenu());
    }

    registerCommand(ActionId.SETTINGS, addItem(toolsMenu, ActionId.SETTINGS, 's', true));

    return toolsMenu;
  }

  /**
   * Adds the Unselect Type submenu and refills it whenever the parent menu opens, so its contents
   * follow the selection at that moment.
   */
  private void addUnselectTypeItems(final JMenu menu) {
    unselectTypeMenu = createToggleMenu(menu, "Unselect Type", 't', FrankMainWindowMenuMgr_UNSELECT_TYPE);
    // Index 9 of "Unselect Type" is the 'T' of Type, so the underline matches the 't' mnemonic.
    unselectTypeMenu.setDisplayedMnemonicIndex(9);

    menu.addMenuListener(new MenuListener() {
      @Override
      public void menuCanceled(MenuEvent event) {}
      @Override
      public void menuDeselected(MenuEvent event) {}

      @Override
      public void menuSelected(MenuEvent event) {
        // Emptied first so items do not pile up across openings; it is disabled when there is no
        // design view or nothing is selected.
        unselectTypeMenu.removeAll();
        ProjectDesignWindow view = window.getDesignView();
        if(view == null || view.getProjectDataJ().getSelectedCount() == 0) {
          unselectTypeMenu.setEnabled(false);
          return;
        }
        SelectionModel2 model = view.getProjectDataJ();
        unselectTypeMenu.setEnabled(true);

        // Cycle items come from the current selection, and each gets the inherited mouseListener.
        HighlightMenuBuilder builder = new HighlightMenuBuilder(window.getDesignView(), model.getSelectedItems());
        for(Iterator<? extends JMenuItem> iter = builder.createCycleItems(); iter.hasNext(); ) {
          JMenuItem item = iter.next();
          unselectTypeMenu.add(item);
          item.addMouseListener(mouseListener);
        }
      }
    });
  }

  /**
   * VIEW
   */
  private JMenu buildViewMenu() {
    viewMenu = createMenuWithMnemonic("View", 'v', FrankMainWindowMenuMgr_VIEW);
    viewMenu.setMnemonic('v');
    viewMenu.addSeparator();
    registerCommand(CommandId.ZOOM_IN, addButtonItem(viewMenu, CommandId.ZOOM_IN, 'n'));
    registerCommand(CommandId.ZOOM_OUT, addButtonItem(viewMenu, CommandId.ZOOM_OUT, 'o'));
    registerCommand(CommandId.ZOOM_FIT, addButtonItem(viewMenu, CommandId.ZOOM_FIT, 'z'));

    viewMenu.addSeparator();
    registerCommand(CommandId.FIT_SELECTION, addButtonItem(viewMenu, CommandId.FIT_SELECTION, 's'));
    registerCommand(CommandId.FIT_HIGHLIGHT, addButtonItem(viewMenu, CommandId.FIT_HIGHLIGHT, 'f'));
    viewMenu.addSeparator();
    registerCommand(CommandId.SELECT_AREA, addButtonItem(viewMenu, CommandId.SELECT_AREA, 'a'));

    // The Unselect Type, Highlight and Unhighlight Color builders each attach their own listener
    // to viewMenu, so all three refill together when View opens.
    addUnselectTypeItems(viewMenu);
    registerCommand(StandardCommand.UNSELECT_ALL, addButtonItem(viewMenu, StandardCommand.UNSELECT_ALL, 'u'));
    viewMenu.addSeparator();
    addHighlightItems(viewMenu);
    viewMenu.addSeparator();

    registerCommand(ActionId.TOGGLE_NAVIGATOR_WINDOW, navigatorToggleItem = addButtonItem(viewMenu, ActionId.TOGGLE_NAVIGATOR_WINDOW, 'q'));

    registerCommand(StandardCommand.SHOW_WORLD_VIEW, addButtonItem(viewMenu, StandardCommand.SHOW_WORLD_VIEW, 'w'));
    registerCommand(StandardCommand.HIDE_WORLD_VIEW, addButtonItem(viewMenu, StandardCommand.HIDE_WORLD_VIEW, 'h'));

    return viewMenu;
  }

  @Override
  protected JideMenu createLayoutMenu() {
    layoutMenu = createMenu("Layout", FrankMainWindowMenuMgr_LAYOUT);
    layoutMenu.setMnemonic('y');
    layoutMenu.addMenuListener(new MenuListener() {
      @Override
      public void menuSelected(MenuEvent menuEvent) {
        refreshLayoutMenu();
      }
      @Override
      public void menuDeselected(MenuEvent menuEvent) {

      }
      @Override
      public void menuCanceled(MenuEvent menuEvent) {

      }
    });
    saveLayoutItem = addButtonItem(layoutMenu, StandardCommand.SAVE_LAYOUT_AS, 'a');
    registerCommand(StandardCommand.SAVE_LAYOUT_AS, saveLayoutItem);
    removeLayoutItem = createToggleMenu(layoutMenu, "Remove Layout", 'm', FrankMainWindowMenuMgr_REMOVE_LAYOUT);
    layoutMenu.addSeparator();
    resetLayoutItem = addButtonItem(layoutMenu, StandardCommand.RESET_LAYOUT, 'a');
    registerCommand(StandardCommand.RESET_LAYOUT, resetLayoutItem);
    return layoutMenu;
  }

  private JMenu buildWindowMenu() {
    windowMenu = createMenuWithMnemonic("Window", 'w', FrankMainWindowMenuMgr_WINDOW);
    registerCommand(CommandId.PROPERTIES_WINDOW, addButtonItem(windowMenu, CommandId.PROPERTIES_WINDOW, 'p'));
    registerCommand(ActionId.FRANK_CONSOLE, addButtonItem(windowMenu, ActionId.FRANK_CONSOLE, 'c'));
    return windowMenu;
  }

  @Override
  protected void loadLayout(String label) {
    // Only changes the combo's selection, which reaches the stored combo listener when it is
    // attached.
    layoutCombo.setSelectedItem(label);
  }

  @Override
  protected void removeLayout(String label) {
    // When the label being removed is the current selection, the combo first moves to index 0,
    // then the item is dropped.
    if(layoutCombo.getItemCount() > 0) {
      if(layoutCombo.getSelectedItem().equals(label)) {
        layoutCombo.setSelectedIndex(0);
      }
      layoutCombo.removeItem(label);
    }
    // The active document view is cast to a tabbed layout workspace, so this call expects one to
    // be active; its owner's file handle selects which stored report file for the label is
    // removed.
    TabbedLayoutWorkspace tabbedPanels = (TabbedLayoutWorkspace) getActiveView().getDocumentArea().getActiveView();
    ReportFileRegistry.getInstance().removeReportFile(tabbedPanels.getLayoutOwner().getFileHandle(), label);
  }

  @Override
  protected void removeAllLayouts() {
    // Removes every layout report file for the active workspace owner's file handle, then asks the
    // active view's options page to refresh its layout combo.
    TabbedLayoutWorkspace tabbedPanels = (TabbedLayoutWorkspace) getActiveView().getDocumentArea().getActiveView();
    ReportFileRegistry.getInstance().removeAllReportFiles(tabbedPanels.getLayoutOwner().getFileHandle());
    getActiveView().getOptionsPage().refreshLayoutCombo();
  }

  /**
   * Order in the menu: Highlight submenu, Unhighlight Selection, Unhighlight Color submenu,
   * Unhighlight All.
   */
  private void addHighlightItems(JMenu menu) {
    addHighlightMenu(menu);
    registerCommand(CommandId.UNHIGHLIGHT_SELECTION, addButtonItem(menu, CommandId.UNHIGHLIGHT_SELECTION, 'i'));
    addUnhighlightColorMenu(menu);
    registerCommand(CommandId.UNHIGHLIGHT_ALL, addButtonItem(menu, CommandId.UNHIGHLIGHT_ALL, 'g'));
  }

  private void addHighlightMenu(final JMenu menu) {
    highlightMenu = createToggleMenu(menu, "Highlight", 'h', FrankMainWindowMenuMgr_HIGHLIGHT);
    highlightMenu.setIcon(getIcon(Icons.HIGHLIGHT));
    menu.addMenuListener(new MenuListener() {
      @Override
      public void menuCanceled(MenuEvent event) {}
      @Override
      public void menuDeselected(MenuEvent event) {}

      @Override
      public void menuSelected(MenuEvent event) {
        // Cleared on every opening; with no design view it stays empty and keeps its previous
        // enabled state.
        highlightMenu.removeAll();
        ProjectDesignWindow view = window.getDesignView();

        if(view == null) {
          return;
        }
        HighlightMenuBuilder builder = new HighlightMenuBuilder(view, view.getProjectDataJ().getSelectedItems());
        boolean hasSelection = view.hasDataSelection();
        // Enabled only when the view has a data selection; then the default color entry comes
        // first, followed by the cycle items built with a null argument.
        highlightMenu.setEnabled(hasSelection);

        if(hasSelection) {
          builder.addDefaultHighlightColor(highlightMenu);
          for(Iterator<? extends JMenuItem> iter = builder.createHighlightCycleItems(null); iter.hasNext(); ){
            JMenuItem item = iter.next();
            highlightMenu.add(item);
          }
        }
      }
    });
  }

  private void addUnhighlightColorMenu(final JMenu menu) {
    unhighlightColorMenu = createToggleMenu(menu, "Unhighlight Color", 'c', FrankMainWindowMenuMgr_UNHIGHLIGHT_COLOR);
    menu.addMenuListener(new MenuListener() {
      @Override
      public void menuCanceled(MenuEvent event) {}
      @Override
      public void menuDeselected(MenuEvent event) {}

      @Override
      public void menuSelected(MenuEvent event) {
        // Cleared on every opening; with no design view it stays empty and keeps its previous
        // enabled state.
        unhighlightColorMenu.removeAll();
        ProjectDesignWindow view = window.getDesignView();
        if(view == null) {
          return;
        }
        // Enabled only when the view's project has highlighted objects, and only then filled with
        // the builder's color items.
        boolean enabled = view.getProject().hasHighlightedObjects();
        unhighlightColorMenu.setEnabled(enabled);

        if(enabled) {

          HighlightMenuBuilder builder = new HighlightMenuBuilder(view, view.getProjectDataJ().getSelectedItems());
          for(Iterator<? extends JMenuItem> iter = builder.createColorItems(); iter.hasNext(); ) {
            JMenuItem item = iter.next();
            unhighlightColorMenu.add(item);
          }
        }
      }
    });
  }
}
