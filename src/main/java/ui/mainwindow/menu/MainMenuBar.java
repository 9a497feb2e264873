/*
 * Builds the application's command bar from menus added in a fixed order: File, Run, View, Tools
 * and Help, then Internal (debug) and Developer, but only when AppEnvironment.isLicensed() is
 * true. Each item is created for a command id and passed straight to registerCommand, so item and
 * command are linked while the bar is built. The menus are kept in fields so that initialize can
 * later set their enabled and visible state and reloadProjectList can rebuild the recent projects
 * submenu.
 */
package ui.mainwindow.menu;

import com.jidesoft.action.CommandBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.KeyStroke;

import ui.AppWindow;
import ui.MenuManager;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.pdm.command.PdmCommand;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.ProjectActions;
import ui.pdm.menu.resource.PdmResource;
import ui.pdm.views.recent.OpenRecentMenu;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;

/**
 * Main application menubar with the File, Run, View, Tools and Help menus,
 * plus the internal and developer menus when enabled
 */
public class MainMenuBar extends MenuManager
{
    public JideResourceMenu menu;

    /**
     * Given at construction; in this class it is read only by addDeveloperMenu, which hands it to
     * addDebugMenu.
     */
    private AppWindow mainWindow;

    /**
     * Set while buildMenus runs; internalMenu and developerMenu stay null when isLicensed returns
     * false.
     */
    private JideResourceMenu fileMenu, runMenu, toolsMenu, windowMenu, helpMenu, internalMenu, developerMenu,
        viewMenu;

    private ResourceMenu projectMenu, importMenu;

    /**
     * Recent projects submenu inside the Project submenu; reloadProjectList relies on it being
     * created during construction.
     */
    private OpenRecentMenu projectHistoryMenu;

    // Constructor
    public MainMenuBar(AppWindow mainWindow) {
        // Assigned before buildMenus because the developer menu built there reads mainWindow.
        this.mainWindow = mainWindow;
        buildMenus();
    }

    // ----------------------------------------------------------------------------------------
    // Protected Methods
    // ----------------------------------------------------------------------------------------

    @Override
    protected void buildMenus() {
        // The order of the add calls below sets the order of the menus on the bar.
        final CommandBar bar = getMenuBar();

        bar.add(createFileMenu());
        bar.add(createRunMenu());
        bar.add(createViewMenu());
        bar.add(createToolsMenu());
        bar.add(createHelpMenu());

        // The Internal and Developer menus are created only in this branch, so code that reads
        // their fields must allow for null.
        if (AppEnvironment.isLicensed()) {
            addInternalMenu();
            bar.add(internalMenu);

            addDeveloperMenu();
            bar.add(developerMenu);
        }
    }

    @Override
    public void updateMenus() {
    }

    // ----------------------------------------------------------------------------------------
    // Private Methods
    // ----------------------------------------------------------------------------------------

    // Creates the file menu
    private JMenu createFileMenu() {
        // File holds the Project submenu, a separator, the Import submenu, another separator and
        // Exit, in that order.
        fileMenu = createMenuWithMnemonic("File", 'f', PdmResource.PdmMainWindowMenuMgr_FILE);
        addProjectItems(fileMenu);
        fileMenu.addSeparator();
        addImportItems(fileMenu);
        fileMenu.addSeparator();
        registerCommand(CommandId.EXIT, addButtonItem(fileMenu, CommandId.EXIT, 'x'));
        return fileMenu;
    }

    // Creates the tools menu
    private JMenu createToolsMenu() {
        toolsMenu = createMenuWithMnemonic("Tools", 't', PdmResource.PdmMainWindowMenuMgr_TOOLS);
        registerCommand(PdmCommand.SETTINGS, addItem(toolsMenu, PdmCommand.SETTINGS, 's', true));
        return toolsMenu;
    }

    // Project menu
    private void addProjectItems(JMenu menu) {
        // Items follow in display order: New, Open, the recent list, a separator, Save and Save
        // As, a separator, then Close.
        projectMenu =
            createToggleMenu(menu, "Project", 'j', PdmResource.PdmMainWindowMenuMgr_PROJECT);

        registerCommand(PdmCommand.NEW_PROJECT, addButtonItem(projectMenu, PdmCommand.NEW_PROJECT, 'n'));
        registerCommand(PdmCommand.OPEN_PROJECT, addButtonItem(projectMenu, PdmCommand.OPEN_PROJECT, 'o'));
        // The history submenu sits between Open and the first separator; its entries come from
        // OpenRecentMenu, which receives this menu bar.
        projectMenu.add(createProjectHistoryMenu());
        projectMenu.addSeparator();

        // NB: control-s is 83 capital S
        registerCommand(PdmCommand.SAVE_PROJECT,
            addAcceleratedItem(projectMenu, PdmCommand.SAVE_PROJECT, 's', KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK)));
        registerCommand(PdmCommand.SAVE_AS_PROJECT, addButtonItem(projectMenu, PdmCommand.SAVE_AS_PROJECT, 'a'));
        projectMenu.addSeparator();
        registerCommand(PdmCommand.CLOSE_PROJECT, addButtonItem(projectMenu, PdmCommand.CLOSE_PROJECT, 'c'));
    }

    // Import menu
    private void addImportItems(JMenu menu) {
        importMenu =
            createToggleMenu(menu, "Import", 'i', PdmResource.PdmMainWindowMenuMgr_PROJECT);

        registerCommand(PdmCommand.IMPORT_XPE_FILE, addButtonItem(importMenu, PdmCommand.IMPORT_XPE_FILE, 'x'));
    }

    // History menu item
    private JMenu createProjectHistoryMenu() {
        projectHistoryMenu = new OpenRecentMenu(this);
        return projectHistoryMenu;
    }

    // Run menu
    private JMenu createRunMenu() {
        runMenu = createMenuWithMnemonic("Run", 'r', PdmResource.PdmMainWindowMenuMgr_RUN);
        // A modifier mask of 0 makes the accelerator plain F5, with no Ctrl, Shift or Alt.
        registerCommand(PdmCommand.FULL_CALCULATE,
            addAcceleratedItem(runMenu, PdmCommand.FULL_CALCULATE, 'f', KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0)));
        return runMenu;
    }

    // View menu
    private JMenu createViewMenu() {
        viewMenu = createMenuWithMnemonic("View", 'v', PdmResource.PdmMainWindowMenuMgr_VIEW);
        registerCommand(PdmCommand.GOTO_SUMMARY, addButtonItem(viewMenu, PdmCommand.GOTO_SUMMARY, 's'));
        // Bound to Ctrl+A with InputEvent.CTRL_MASK, the same modifier used for Save's Ctrl+S.
        registerCommand(PdmCommand.AUTOFIT_COLUMNS, addAcceleratedItem(viewMenu, PdmCommand.AUTOFIT_COLUMNS, 'a',
            KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK)));
        viewMenu.addSeparator();

        registerCommand(PdmCommand.CLEAR_HIGHLIGHTS, addButtonItem(viewMenu, PdmCommand.CLEAR_HIGHLIGHTS, 'c'));
        return viewMenu;
    }

    private JMenu createWindowMenu() {
        windowMenu = createMenuWithMnemonic("Window", 'w', PdmResource.PdmMainWindowMenuMgr_WINDOW);
        return windowMenu;
    }

    // Internal menu - only used when testing and debugging
    @SuppressWarnings("serial")
    private void addInternalMenu() {
        // Null is cast to Resource2 so that the compiler picks that overload of
        // createMenuWithMnemonic; this menu and Developer are created without a resource.
        internalMenu = createMenuWithMnemonic("Internal (debug)", 'i', (Resource2) null);

        // Each check item is registered like any other command and also gets the inherited
        // mouseListener before its own action listener.
        ResourceCheckBoxMenuItem dumpProtoJsonItem = addCheckItem(internalMenu, PdmCommand.DUMP_PROTO_JSON, 'j');
        registerCommand(PdmCommand.DUMP_PROTO_JSON, dumpProtoJsonItem);
        dumpProtoJsonItem.addMouseListener(mouseListener);
        dumpProtoJsonItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The flag is flipped from its current value in AppContext2 rather than read from
                // the check item, so each click inverts it exactly once.
                AppContext2.setDumpProtoJson(!AppContext2.isDumpProtoJson());
            }
        });

        ResourceCheckBoxMenuItem showInternalCellsItem = addCheckItem(internalMenu, PdmCommand.SHOW_INTERNAL_CELLS, 's');
        registerCommand(PdmCommand.SHOW_INTERNAL_CELLS, showInternalCellsItem);
        showInternalCellsItem.addMouseListener(mouseListener);
        showInternalCellsItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Same toggle pattern as the JSON dump item, applied to the internal cells flag.
                AppContext2.setShowInternalCells(!AppContext2.isShowInternalCells());
            }
        });

        internalMenu.setEnabled(true);
    }

    // Group internal menu items for development testing
    private void addDeveloperMenu() {
        developerMenu = createMenuWithMnemonic("Developer", 'd', (Resource2) null);
        developerMenu.setEnabled(true);
        developerMenu.setRecordable(false);
        // addDebugMenu adds its entries first, so they sit above the separator and the two view
        // commands appended below.
        addDebugMenu(mainWindow, developerMenu);

        developerMenu.addSeparator();
        registerCommand(StandardCommand.SHOW_HTML_VIEW, addButtonItem(developerMenu, StandardCommand.SHOW_HTML_VIEW, 'm'));
        registerCommand(StandardCommand.SHOW_GENERIC_TREE_TABLE_VIEW,
            addButtonItem(developerMenu, StandardCommand.SHOW_GENERIC_TREE_TABLE_VIEW, 'g'));
    }

    // Help menu
    private JMenu createHelpMenu() {
        helpMenu = createMenuWithMnemonic("Help", 'h', PdmResource.PdmMainWindowMenuMgr_HELP);
        registerCommand(PdmCommand.PRODUCT_PAGE, addButtonItem(helpMenu, PdmCommand.PRODUCT_PAGE, 'p'));
        registerCommand(PdmCommand.USER_GUIDE, addButtonItem(helpMenu, PdmCommand.USER_GUIDE, 'u'));
        registerCommand(PdmCommand.SUPPORTED_PRODUCTS, addButtonItem(helpMenu, PdmCommand.SUPPORTED_PRODUCTS, 's'));
        registerCommand(PdmCommand.POWER_SEQUENCING_DECOUPLING,
            addButtonItem(helpMenu, PdmCommand.POWER_SEQUENCING_DECOUPLING, 'd'));

        helpMenu.addSeparator();
        registerCommand(PdmCommand.LEAVE_FEEDBACK, addButtonItem(helpMenu, PdmCommand.LEAVE_FEEDBACK, 'f'));

        helpMenu.addSeparator();
        registerCommand(PdmCommand.ABOUT, addButtonItem(helpMenu, PdmCommand.ABOUT, 'a'));
        return helpMenu;
    }

    // --------------------------------------------------------------------------------------------------------
    // Public Methods
    // --------------------------------------------------------------------------------------------------------

    @Override
    public void initialize() {
        // Runs after construction, when every menu field here has been set; only File and View,
        // the two menus built here with separators between groups, are passed to
        // removeDuplicateSeparators.
        ComponentUtils.removeDuplicateSeparators(fileMenu);
        ComponentUtils.removeDuplicateSeparators(viewMenu);

        // A submenu's enabled state follows hasEnabledItem on its own entries, so a submenu whose
        // commands are all disabled is disabled as a whole.
        if (projectMenu != null)
            projectMenu.setEnabled(ComponentUtils.hasEnabledItem(projectMenu));
        if (importMenu != null)
            importMenu.setEnabled(ComponentUtils.hasEnabledItem(importMenu));

        // Run and View are shown only while ProjectActions.isDirty() is true at the moment
        // initialize is called; nothing in this class checks it again later.
        if (runMenu != null)
            runMenu.setVisible(ProjectActions.isDirty());
        if (viewMenu != null)
            viewMenu.setVisible(ProjectActions.isDirty());
    }

    // -----------------------------------------------------------------------------------
    // Public Methods
    // -----------------------------------------------------------------------------------

    public void reloadProjectList() {
        // Rebuilds the submenu made in createProjectHistoryMenu; RecentProjects.openProject
        // reaches this through AppContext2.getMainMenu() when asked to refresh the menu.
        projectHistoryMenu.rebuild();
    }

}
