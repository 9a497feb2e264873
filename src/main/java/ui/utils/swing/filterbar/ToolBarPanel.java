/*
 * Builds a toolbar panel from one or more JIDE CommandToolBar bars and keeps each added button
 * reachable by key, command or mode option. Most adders funnel into registerButton, which maps the
 * key in buttonsByName, attaches the default and repaint listeners, places the button on a bar and
 * names it after the panel. Command buttons look up a CommandHandler in the context on each click,
 * run it, then call refreshAll, which re-derives enabled, visible, toggled and selected states
 * from handlers and ColorScheme settings and redoes the separators. Two static tables built at
 * class load supply the default-hidden keys and the per-key icons.
 */
package ui.utils.swing.filterbar;

import ui.utils.ToolUtils.Converter;
import com.jidesoft.action.Chevron;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarSeparator;
import com.jidesoft.action.CommandBarTitleBar;
import com.jidesoft.action.DockableBarHolder;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;
import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.swing.Gripper;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideToggleButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Arrays;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;

import ui.dlg.base.FormPanel;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.menu.ToggleState;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.CommandToolBar;
import ui.utils.LabeledItem;
import ui.utils.ModeListener;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.popup.Popup2;
import ui.utils.popup.TitleBar;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.LargeIconJideButton;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceSplitButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.LabeledTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.views.PlanaheadTab;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Panel of command bars. As a ModeListener it selects the radio option button for a new primary
 * mode and the toggle option button for a new secondary mode.
 */
public class ToolBarPanel extends JPanel implements ModeListener {

    /* ToolTipListener */

    public static interface ToolTipListener {

        /**
         * ToolTipMouseAdapter calls this with the resolved description when the pointer enters a
         * button, and with an empty string when it leaves.
         */
        public void onToolTip(String toolTip);
    }
    /**
     * Shared by every ToolBarPanel, so a button of any panel notifies every listener here. cleanup
     * leaves this list alone; a listener stays until removeToolTipListener is called.
     */
    public static List<ToolTipListener> listeners = new ArrayList<ToolBarPanel.ToolTipListener>();

    /**
     * There is no duplicate check: a listener added twice is told twice and needs two removals.
     */
    public static void addToolTipListener(ToolTipListener toolListener) {
        listeners.add(toolListener);
    }

    public static void removeToolTipListener(ToolTipListener toolListener) {
        listeners.remove(toolListener);
    }

    /* ButtonStateListener */

    public static interface ButtonStateListener {

        /**
         * setCommandEnabled calls this on every call, also when no button is registered under the
         * name.
         */
        public void onEnabledChanged(String name, boolean enabled);
    }

    /* Supplies the content of a settings popup each time it is shown */

    public static interface ComponentSupplier {

        /**
         * Called each time the settings button made by addPopupSupplier turns selected. The
         * returned component is wrapped with padding and replaces the popup content, so it may
         * return a fresh component for each showing.
         */
        public JComponent getComponent();
    }

    /**
     * These values double as button keys for registerButton, hiddenCommands, commandIcons and the
     * shortcut bindings. Most of the code below writes them as string literals rather than through
     * these constants, so changing a value here leaves those literals as they are.
     */
    public static final String expandAllCommand = "expand_all";
    public static final String collapseAllCommand = "collapse_all";
    public static final String showPercentCommand = "show_percent";
    public static final String expandNextCommand = "expand_next";
    public static final String collapseNextCommand = "collapse_next";
    public static final String showDescPanelCommand = "show_desc_panel";
    public static final String newCommand = "new";
    public static final String backwardCommand = "backward";
    public static final String forwardCommand = "forward";
    public static final String previousViewCommand = "previousview";
    public static final String nextViewCommand = "nextview";
    public static final String zoomInCommand = "zoom_in";
    public static final String zoomOutCommand = "zoom_out";
    public static final String zoomFitCommand = "zoom_fit";
    public static final String panLeftCommand = "pan_left";
    public static final String panRightCommand = "pan_right";
    public static final String runCommand = "run";
    public static final String autoUpdateCommand = "autoupdate";
    public static final String findCommand = "find";
    public static final String openTimingReportCommand = "open_timing_report";
    public static final String launchRunsCommand = "launch_runs";
    public static final String launchRunsNextStepCommand = "launch_runs_next_step";
    public static final String resetRunsToPreviousStepCommand = "reset_runs_to_previous_step";
    public static final String autoScrollToSelectionCommand = "autoscroll_to_selection";
    public static final String removeCommand = "remove";
    public static final String selectCommand = "select";
    public static final String markCommand = "mark";
    public static final String refreshCommand = "refresh";
    public static final String reloadCommand = "reload";
    public static final String resetCommand = "reset";
    public static final String pauseCommand = "pause";
    public static final String copyCommand = "copy";
    public static final String cutCommand = "cut";
    public static final String unselectAllCommand = "unselect_all";
    public static final String selectAllCommand = "select_all";
    public static final String gotoStartCommand = "goto_start";
    public static final String gotoEndCommand = "goto_end";
    public static final String exportCommand = "export";
    public static final String importCommand = "import";
    public static final String importRunCommand = "import_run";
    public static final String viewReportsCommand = "view_reports";
    public static final String editOptionsCommand = "edit_options";
    public static final String highlightSelectionCommand = "highlight_selection";
    public static final String columnSelectCommand = "column_select";
    public static final String expandInsideCommand = "expandinside";
    public static final String expandOutsideCommand = "expandoutside";
    public static final String collapseInsideCommand = "collapseinside";
    public static final String collapseOutsideCommand = "collapseoutside";
    public static final String addToSchematicCommand = "addToSchematic";
    public static final String autoHidePinsCommand = "autohidepins";
    public static final String groupByTypeCommand = "groupbytype";
    public static final String showBottomPowerPanelCommand = "showbottompowerpanel";
    public static final String showBottomGenericReportPanelCommand = "showbottomgenericreportpanel";
    public static final String showBottomUtilizationPanelCommand = "showbottomutilizationpanel";
    public static final String failingOnlyCommand = "failingonly";
    public static final String errorsOnlyCommand = "errorsonly";
    public static final String resourceUtilizationHideUnusedCommand = "resourceutilizationhideunused";
    public static final String showInstanceConnectionsCommand = "showinstanceconnections";
    public static final String showPnPairsCommand = "showpnpairs";
    public static final String showSignalsCommand = "showsignals";
    public static final String showBanksCommand = "showbanks";
    public static final String showProhibitCommand = "showprohibit";
    public static final String togglePackageViewCommand = "togglepackageview";
    public static final String showNetsCommand = "shownets";
    public static final String instanceDragCommand = "instancedrag";
    public static final String connectBoardInterfaceCommand = "ConnectBoardInterface";
    public static final String disconnectBoardInterfaceCommand = "DisconnectBoardInterface";
    public static final String upCommand = "up";
    public static final String downCommand = "down";
    public static final String openCommand = "open";
    public static final String filterRangeCommand = "filter_range";
    public static final String unfilterCommand = "unfilter";
    public static final String logScaleCommand = "logscale";
    public static final String saveCommand = "save";
    public static final String createCommand = "create";
    public static final String hideWarningsCommand = "hide_warnings";
    public static final String hideCriticalWarningsCommand = "hide_critical_warnings";
    public static final String searchCommand = "search";
    public static final String helpCommand = "help";
    public static final String settingsCommand = "settings";
    public static final String filterCommand = "filter";
    private static final String scrollToSelectedLabel = "Scroll to selected objects";
    public static final String scrollToSelectedText = "Scroll to selected objects";
    /**
     * Resource used by createAutoScrollItem, createAutoScrollButton and addAutoScrollItem for the
     * scroll-to-selected description.
     */
    public static final Resource2 scrollToSelectedResource = Messages.HToolBar_SCROLL_TO_SELECTED_OBJECTS;
    public static final String toggleDescriptionCommand = "toggle_description";
    public static final String selectClockDomainCommand = "select_clock_domain";
    public static final String addNetsToDebugCommand = "add_nets_to_debug";
    public static final String removeNetsCommand = "remove_nets";
    public static final String findNetsCommand = "find_nets";
    public static final String filterConstraintsCommand = "filter_constraints";
    public static final String inputFilterCommand = "input_filter";
    public static final String outputFilterCommand = "output_filter";
    public static final String reportCdcSummaryByClockPairFilterCommand = "report_cdc_summary_by_clock_pair_filter";
    public static final String reportCdcSummaryByTypeFilterCommand = "report_cdc_summary_by_type_filter";
    public static final String reportCdcClockToClockFilterCommand = "report_cdc_clock_to_clock_filter";
    public static final String autoRetriggerCommand = "auto_retrigger";
    public static final String runTriggerCommand = "run_trigger";
    public static final String stopTriggerCommand = "stop_trigger";
    public static final String openProbesCommand = "open_probes";
    public static final String sioScanPlotCommand = "sio_scan_plot";
    public static final String addLabtoolsWindowCommand = "add_labtools_window";
    public static final String refreshRateCommand = "refresh_rate";
    public static final String autoRefreshCommand = "auto_refresh";
    /**
     * Unlike most keys these four carry spaces or capitals. They are used verbatim as map keys and
     * inside the UIManager icon key built by registerCommandIcon.
     */
    public static final String pushIntoBlockCommand = "Push into block";
    public static final String popToParentBlockCommand = "Pop to parent block";
    public static final String popToTopBlockCommand = "Pop to top block";
    public static final String infoCommand = "Info";
    public static final String sortAscendingCommand = "sort_ascending";
    public static final String startPlotCommand = "start_plot";
    public static final String pausePlotCommand = "pause_plot";
    public static final String stopPlotCommand = "stop_plot";
    public static final String frankTextViewCommand = "frank_text_view";
    public static final String showCommand = "show_command";
    /**
     * Built once at class load. A key listed here makes addButtonWithIcon call setToggled(false)
     * on its button; every other key, null included, counts as shown.
     */
    private static HashSet<String> hiddenCommands = createHiddenCommands();
    /**
     * Also built at class load, after hiddenCommands. Building it writes each icon into UIManager,
     * and AppEnvironment.isPdmMode() is read only then, so a later change of that mode does not
     * swap these icons.
     */
    private static HashMap<String, Icons> commandIcons = createCommandIcons();
    /**
     * Never empty once a constructor returns. Index 0 is the leading bar that most adders use; the
     * last index holds the buttons placed after an expansion, such as close, settings, filter and
     * info.
     */
    private ArrayList<CommandToolBar> bars;
    /**
     * Key to button. A second registration under the same key replaces the entry; the earlier
     * button stays on its bar but is no longer found by getButton, setCommandEnabled or
     * forEachButton. A null key is a valid HashMap key and is used by addSettingCommand.
     */
    private HashMap<String, AbstractButton> buttonsByName = new HashMap<String, AbstractButton>();
    /**
     * Holds every command-driven button, whatever its class: toggle buttons, JIDE buttons and
     * split buttons. updateButtons walks this map, and statesByCommand and selectionKeysByCommand
     * rely on their commands being present here too.
     */
    private HashMap<Command, AbstractButton> radioButtonsByCommand = new HashMap<Command, AbstractButton>();
    /**
     * Filled by CommandSplitButton each time its menu is built; the entry for a command is
     * replaced by the newest item.
     */
    private HashMap<Command, JMenuItem> menuItemsByCommand = new HashMap<Command, JMenuItem>();
    /**
     * Option to button for onPrimaryModeChanged; selectRadioOption compares options by identity.
     */
    private HashMap<LabeledItem, ResourceToggleButton> radioButtonsByOption = new HashMap<LabeledItem, ResourceToggleButton>();
    /**
     * Option to button for onSecondaryModeChanged; selectToggleOption compares options by
     * identity.
     */
    private HashMap<LabeledItem, ResourceToggleButton> toggleButtonsByOption = new HashMap<LabeledItem, ResourceToggleButton>();
    /**
     * Command to ColorScheme color key; updateButtons selects the command's button when the key is
     * enabled.
     */
    private HashMap<Command, ColorScheme.ColorKey> statesByCommand = new HashMap<Command, ColorScheme.ColorKey>();
    /**
     * Command to boolean ColorScheme setting; updateButtons selects the button from the setting,
     * defaulting to false.
     */
    private HashMap<Command, String> selectionKeysByCommand = new HashMap<Command, String>();
    /**
     * Command to the second element of its drop-down pair, written when a CommandSplitButton
     * builds a check-box item.
     */
    private HashMap<Command, String> menuKeysByCommand = new HashMap<Command, String>();
    /**
     * Attached to each button by registerButton. The action-based adders remove it again so their
     * action alone handles the click. May be null.
     */
    private ActionListener defaultListener;
    /**
     * Single receiver for setCommandEnabled; setStateListener replaces it and cleanup clears it.
     */
    private ButtonStateListener stateListener;
    /**
     * Source of CommandHandlers. With null, command clicks and shortcut actions return at once,
     * and updateButtons shows every command button but disables it. The mark button casts it to
     * ProjectDesignWindow.
     */
    private PlanaheadTab context;
    /**
     * Prefix of component names: registerButton names a button m_name + "_" + key.
     */
    private String m_name;
    /**
     * Read only when createToggleButton builds a ResourceJideButton, so set it before adding the
     * command buttons it should affect.
     */
    private boolean showLabels = false;
    /**
     * Non-null only after addMarkButton; updateButtons then enables it from the context's
     * canPaste.
     */
    private ResourceJideButton markButton;

    /**
     * Without listener or context: buttons get no default listener, registerButton skips
     * ToolTipMouseAdapter, and command buttons do nothing until setContext.
     */
    public ToolBarPanel(String name) {
        this(name, (ActionListener) null, (PlanaheadTab) null);
    }

    /**
     * Main constructor. With one bar, the bar sits directly in this panel's center; rebuildBars
     * wraps bars in an extra panel only once a second bar exists.
     */
    public ToolBarPanel(String name, ActionListener defaultListener, PlanaheadTab context) {
        bars = new ArrayList<CommandToolBar>();

        m_name = name;
        this.defaultListener = defaultListener;
        this.context = context;
        // bars is still empty here, so the first bar gets the name "toolbar_01".
        CommandToolBar firstBar = createFirstBar();
        bars.add(firstBar);
        setLayout(new BorderLayout());
        add(firstBar, "Center");
        // Sets the orientation-dependent border and turns off background painting of the bar.
        initLayout();
    }

    /**
     * setOrientation after construction reorients the single bar and recomputes the border for the
     * new orientation.
     */
    public ToolBarPanel(String name, ActionListener defaultListener, PlanaheadTab context, int orientation) {
        this(name, defaultListener, context);
        setOrientation(orientation);
    }

    /**
     * Only the view item's name is used, as the component-name prefix.
     */
    public ToolBarPanel(ViewItem viewItem, ActionListener defaultListener, PlanaheadTab context) {
        this(viewItem.getName(), defaultListener, context);
    }

    public ToolBarPanel(ViewItem viewItem, ActionListener defaultListener, PlanaheadTab context, int orientation) {
        this(viewItem, defaultListener, context);
        setOrientation(orientation);
    }

    public ToolBarPanel(ViewItem viewItem, PlanaheadTab context) {
        this(viewItem.getName(), (ActionListener) null, context);
    }

    public ToolBarPanel(ViewItem viewItem, PlanaheadTab context, int orientation) {
        this(viewItem, context);
        setOrientation(orientation);
    }

    /**
     * Wraps the delegate in an Action and installs it. setAction reconfigures the button from the
     * action, so the button's tooltip, icon, mnemonic and action command are first copied into the
     * action to survive that step. The delegate must be non-null when the button fires.
     */
    public static AbstractButton bindAction(final ActionListener delegate, AbstractButton button) {
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                delegate.actionPerformed(event);
            }
        };
        button.setAction(copyButtonProperties(action, button));

        return button;
    }

    /**
     * Both descriptions receive the same tooltip text; the mnemonic and the displayed mnemonic
     * index go in as boxed Integers. The Name value is not set, so the button's text is not among
     * the copied properties.
     */
    public static Action copyButtonProperties(Action action, AbstractButton button) {
        action.putValue("LongDescription", button.getToolTipText());
        action.putValue("ShortDescription", button.getToolTipText());
        action.putValue("SmallIcon", button.getIcon());
        action.putValue("MnemonicKey", button.getMnemonic());
        action.putValue("ActionCommandKey", button.getActionCommand());
        action.putValue("SwingDisplayedMnemonicIndexKey", button.getDisplayedMnemonicIndex());

        return action;
    }

    /**
     * Not added to any bar. The item's action command matches autoScrollToSelectionCommand, so a
     * shared listener can tell it apart.
     */
    public static ResourceCheckBoxMenuItem createAutoScrollItem(boolean selected, ActionListener actionListener) {
        Resource2 resource = scrollToSelectedResource;
        ResourceCheckBoxMenuItem resourceCheckBoxRadioButtonMenuItem = new ResourceCheckBoxMenuItem("Scroll to selected objects", selected, resource);
        resourceCheckBoxRadioButtonMenuItem.addActionListener(actionListener);
        resourceCheckBoxRadioButtonMenuItem.setActionCommand("autoscroll_to_selection");

        return resourceCheckBoxRadioButtonMenuItem;
    }

    /**
     * Keeps the button's visibility in step with the component. Component events catch setVisible
     * on the component itself, and ancestor events catch it joining or leaving a showing
     * hierarchy. Either argument null makes this a no-op.
     */
    public static void attachVisibilitySync(JComponent component, AbstractButton button) {
        if (component != null && button != null) {
            // The sync object holds the button through a WeakReference, so the listener on the
            // component does not keep the button reachable.
            VisibilitySync visibilitySync = new VisibilitySync(button);
            component.addComponentListener(visibilitySync);
            component.addAncestorListener(visibilitySync);
        }
    }

    public static Icon getLargeIcon(AbstractAction action) {
        // The Swing large-icon key; addItemWithIcon, addActionButtonWithIcon and addSimpleButtonAt
        // set it.
        Object largeIcon = action.getValue("SwingLargeIconKey");

        // Any non-Icon value yields null, the same as no value at all.
        if (largeIcon != null && (largeIcon instanceof Icon)) {
            return (Icon) largeIcon;
        } else {
            return null;
        }
    }

    /**
     * Null for keys with no registered icon. addNamedItem and addButton guard against that, but
     * addTextButtonAt, addLargeButtonAt and addToggleTextAt dereference the result, so they need a
     * key registered in createCommandIcons.
     */
    public static Icons getCommandIcon(String key) {
        return commandIcons.get(key);
    }

    /**
     * Returns null when the value is absent or not a String.
     */
    public static String getLongDescription(AbstractAction action) {
        Object description = action.getValue("LongDescription");

        if (description != null && description instanceof String) {
            return description.toString();
        } else {
            return null;
        }
    }

    /**
     * A static item never asks updateSeparators for a separator after it: plain ToolbarButton and
     * ResourceJButton instances, combo boxes, panels, labels, labeled text fields, boxes,
     * separators and the expansion. Anything not matching here lets a separator follow it.
     */
    public static boolean isStaticItem(Component in_component) {

        return (in_component instanceof ToolbarButton) || (in_component instanceof ResourceComboBox) || (in_component instanceof JPanel) || (in_component instanceof JLabel) || (in_component instanceof LabeledTextField) || (in_component instanceof Box) || (in_component instanceof JSeparator) || (in_component instanceof CommandBar.Expansion) || (in_component instanceof ResourceJButton);
    }

    /**
     * The inverse of membership in hiddenCommands; null gives true, since the set never holds
     * null.
     */
    public static boolean isShownByDefault(String key) {
        return !hiddenCommands.contains(key);
    }

    /* Shows or hides separators between groups of items and inserts missing ones. */
    public static void updateSeparators(ArrayList<CommandToolBar> barList) {
        // Walks each bar's children in order. A visible non-static item raises showSeparator; the
        // next child then either reuses an existing JSeparator, which is shown, or records its own
        // index so a new separator is inserted before it. Separators not earned that way are
        // hidden. A flag still raised after a bar's last child appends a separator there, except
        // with a visible chevron, in which case the flag carries into the next bar because it is
        // declared outside the bar loop.
        log(barList, "------------------------------------------------------------------------");
        log(barList, "UPDATE SEPARATORS ------------------------------------------------------");
        boolean showSeparator = false;

        for (int i = 0; i < barList.size(); i++) {
            CommandToolBar bar = barList.get(i);
            ArrayList<Integer> separatorsToAdd = new ArrayList<Integer>();
            // Counts gripper, title-bar and chevron children, at most three; the count later
            // offsets the insertion indexes.
            int confIdx = 0;
            // Set once an Expansion has been passed; after that the bar's last child does not
            // raise the flag.
            boolean afterExp = false;
            boolean chevVisible = false;

            log(barList, "UPDATE_SEPARATOR BAR component count = " + bar.getComponentCount());

            for (int j = 0; j < bar.getComponentCount(); j++) {
                Component component = bar.getComponent(j);

                // Once three chrome parts are counted, further grippers, title bars or chevrons
                // fall through to the item branches below.
                if ((confIdx < 3)
                        && ((component instanceof Gripper)
                        || (component instanceof CommandBarTitleBar)
                        || (component instanceof Chevron))) {
                    confIdx++;

                    if ((component instanceof Chevron)
                            && (component.isVisible())) {
                        chevVisible = true;
                    }
                } else if (component instanceof JSeparator) {
                    // An existing separator is shown only when the item before it asked for one,
                    // and it consumes the request; any other separator is hidden, which collapses
                    // runs of separators and hides a leading one.
                    if (showSeparator) {
                        component.setVisible(showSeparator);
                        log(barList, "US1 separator setVisible(true)");
                        showSeparator = false;
                        log(barList, "US1 showSeparator = false");
                    } else {
                        component.setVisible(false);
                        log(barList, "US2 separator setVisible(false)");
                    }
                } else {
                    // The request is recorded before the visibility check below, so an invisible
                    // item still receives the separator in front of it.
                    if (showSeparator) {
                        separatorsToAdd.add(Integer.valueOf(j));
                        log(barList, "US3 add separator to idx = " + j);
                        showSeparator = false;
                        log(barList, "US3 showSeparator = false");
                    }

                    // Hidden items neither raise nor clear the flag; continue also skips the
                    // Expansion check at the end of the loop body.
                    if (!component.isVisible()) {
                        log(barList, "US4 component not visible");
                        continue;
                    } else if ((j == bar.getComponentCount() - 1)
                            && (afterExp)) {
                        // The last child of a bar after an expansion never asks for a trailing
                        // separator; break leaves the loop with the flag cleared.
                        showSeparator = false;
                        log(barList, "US4 last comp + after expansion showSeparator = " + showSeparator);
                        break;
                    }

                    // Only a visible non-static item asks for a separator after it; a visible
                    // static item leaves the flag false.
                    showSeparator = !isStaticItem(component);

                    log(barList, "US5 showSeparator = " + showSeparator);
                }

                // No separator is requested right after the expansion, which splits the leading
                // and trailing groups.
                if (component instanceof CommandBar.Expansion) {
                    showSeparator = false;
                    afterExp = true;
                    log(barList, "US5 Expansion showSeparator = false");
                }
            }

            // With a visible chevron nothing is appended and the raised flag carries into the next
            // bar.
            if ((showSeparator)
                    && (!chevVisible)) {
                bar.addSeparator();
                log(barList, "US6 added separator as last item. count = " + bar.getComponents().length);
                showSeparator = false;
                log(barList, "US6 showSeparator = false");
            }

            for (int j = 0; j < separatorsToAdd.size(); j++) {
                // Each earlier insertion shifts later children one place right, hence +j, and
                // confIdx is subtracted from the recorded child index. Example: recorded indexes 4
                // and 7 with confIdx 2 give insertions at 4+0-2=2 and 7+1-2=6.
                Integer newIdx = Integer.valueOf(separatorsToAdd.get(j).intValue() + j - confIdx);

                // An index past the current child count is dropped instead of inserted.
                if (newIdx.intValue() <= bar.getComponentCount()) {
                    bar.addSeparatorAt(newIdx);
                }
            }
        }
    }

    private static void log(ArrayList<CommandToolBar> barList, String s) {}

    /**
     * A key added here makes its buttons start untoggled through isShownByDefault; a key added
     * more than once is held once by the set.
     */
    private static HashSet<String> createHiddenCommands() {
        HashSet<String> result = new HashSet<String>();

        result.add("expand_all");
        result.add("collapse_all");
        result.add("expand_next");
        result.add("collapse_next");


        result.add("show_desc_panel");
        result.add("collapse_next");
        result.add("backward");
        result.add("forward");
        result.add("previousview");
        result.add("nextview");
        result.add("zoom_in");
        result.add("zoom_out");
        result.add("zoom_fit");

        result.add("autoupdate");
        result.add("autoscroll_to_selection");

        result.add("remove");
        result.add("select");
        result.add("mark");

        result.add("refresh");
        result.add("reload");
        result.add("reset");
        result.add("pause");
        result.add("copy");
        result.add("cut");
        result.add("unselect_all");
        result.add("select_all");
        result.add("goto_start");
        result.add("view_reports");
        result.add("highlight_selection");
        result.add("column_select");

        result.add("expandinside");
        result.add("expandoutside");
        result.add("collapseinside");
        result.add("addToSchematic");
        result.add("autohidepins");
        result.add("groupbytype");
        result.add("failingonly");
        result.add("errorsonly");
        result.add("resourceutilizationhideunused");

        result.add("showpnpairs");
        result.add("showsignals");
        result.add("showbanks");
        result.add("showpnpairs");
        result.add("showprohibit");
        result.add("togglepackageview");
        result.add("shownets");
        result.add("up");
        result.add("down");
        result.add("open");
        result.add("filter_range");
        result.add("unfilter");
        result.add("logscale");

        result.add("hide_warnings");

        result.add("hide_critical_warnings");

        result.add("search");
        result.add("help");
        result.add("settings");
        result.add("filter");

        result.add("select_clock_domain");
        result.add("remove_nets");

        result.add("filter_constraints");
        result.add("input_filter");
        result.add("output_filter");
        result.add("report_cdc_summary_by_clock_pair_filter");
        result.add("report_cdc_summary_by_type_filter");
        result.add("report_cdc_clock_to_clock_filter");

        result.add("toggle_description");
        result.add("toggle_description");
        result.add("toggle_description");
        result.add("toggle_description");
        result.add("toggle_description");

        result.add("start_plot");
        result.add("pause_plot");
        result.add("stop_plot");

        result.add("show_command");

        return result;
    }

    private static void registerCommandIcon(Map<String, Icons> comIcons, String iconKey, Icons icons) {
        // The icon value is also published in UIManager under the shortcut key prefix plus key
        // plus ".icon", next to the ".caption" entries that bindShortcut reads with the same
        // prefix.
        UIManager.put(ShortcutManager.getKeyPrefix() + iconKey + ".icon", icons.getIconValue());
        // A later call for the same key overwrites both the map entry and the UIManager value.
        comIcons.put(iconKey, icons);
    }

    /**
     * Runs during static initialization, so the UIManager entries exist as soon as the class is
     * loaded. Keys are case-sensitive and must match the strings passed to the adders exactly.
     */
    private static HashMap<String, Icons> createCommandIcons() {
        HashMap<String, Icons> comIcon = new HashMap<String, Icons>();

        registerCommandIcon(comIcon, "open_timing_report", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "save", Icons.SAVE);
        registerCommandIcon(comIcon, "autoupdate", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "autoscroll_to_selection", Icons.CLEAN_UP_THIS_CODE);
        // Six keys in this table choose their icon from AppEnvironment.isPdmMode(): expand_all,
        // collapse_all, previousview, nextview, search and Info.
        registerCommandIcon(comIcon, "expand_all", (AppEnvironment.isPdmMode()) ? Icons.PDM_EXPAND : Icons.EXPAND);
        registerCommandIcon(comIcon, "collapse_all", (AppEnvironment.isPdmMode()) ? Icons.PDM_COLLAPSE : Icons.COLLAPSE);
        registerCommandIcon(comIcon, "expand_next", Icons.EXPAND);
        registerCommandIcon(comIcon, "collapse_next", Icons.COLLAPSE);
        registerCommandIcon(comIcon, "refresh", Icons.REFRESH);
        registerCommandIcon(comIcon, "pause", Icons.PAUSE);
        registerCommandIcon(comIcon, "reset", Icons.RESET_RUN);
        registerCommandIcon(comIcon, "reload", Icons.RELOAD);
        registerCommandIcon(comIcon, "column_select", Icons.COLUMN_SELECT);
        registerCommandIcon(comIcon, "new", Icons.ADD);
        registerCommandIcon(comIcon, "run", Icons.RUN);
        registerCommandIcon(comIcon, "copy", Icons.COPY);
        registerCommandIcon(comIcon, "cut", Icons.CUT);
        registerCommandIcon(comIcon, "select_all", Icons.SELECT_ALL);
        registerCommandIcon(comIcon, "unselect_all", Icons.UNSELECT);
        registerCommandIcon(comIcon, "goto_start", Icons.MOVETO_TOP);
        registerCommandIcon(comIcon, "goto_end", Icons.MOVETO_BOTTOM);

        registerCommandIcon(comIcon, "remove", Icons.REMOVE_ROW);
        registerCommandIcon(comIcon, "select", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "mark", Icons.MARK);
        registerCommandIcon(comIcon, "backward", Icons.PREVIOUS);
        registerCommandIcon(comIcon, "forward", Icons.NEXT);

        registerCommandIcon(comIcon, "expandinside", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "expandoutside", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "collapseinside", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "collapseoutside", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "addToSchematic", Icons.ADD);
        registerCommandIcon(comIcon, "autohidepins", Icons.AUTOHIDE_PINS);
        registerCommandIcon(comIcon, "previousview", (AppEnvironment.isPdmMode()) ? Icons.PDM_PREVIOUS_VIEW : Icons.PREVIOUS);
        registerCommandIcon(comIcon, "nextview", (AppEnvironment.isPdmMode()) ? Icons.PDM_NEXT_VIEW : Icons.NEXT);
        registerCommandIcon(comIcon, "Push into block", Icons.MOVEDOWN);
        registerCommandIcon(comIcon, "Pop to parent block", Icons.MOVEUP);
        registerCommandIcon(comIcon, "Pop to top block", Icons.MOVETO_TOP);
        registerCommandIcon(comIcon, "groupbytype", Icons.GROUP_BY_TYPE);
        registerCommandIcon(comIcon, "failingonly", Icons.ERROR);
        registerCommandIcon(comIcon, "resourceutilizationhideunused", Icons.CLEAN_UP_THIS_CODE);

        registerCommandIcon(comIcon, "import_run", Icons.OPEN);
        registerCommandIcon(comIcon, "view_reports", Icons.REPORT);
        registerCommandIcon(comIcon, "edit_options", Icons.CLEAN_UP_THIS_CODE);

        registerCommandIcon(comIcon, "launch_runs", Icons.LAUNCH_RUNS);
        registerCommandIcon(comIcon, "launch_runs_next_step", Icons.RUN_NEXT);
        registerCommandIcon(comIcon, "reset_runs_to_previous_step", Icons.RUN_PREV);

        registerCommandIcon(comIcon, "showpnpairs", Icons.CLEAN_UP_THIS_CODE);
        registerCommandIcon(comIcon, "showinstanceconnections", Icons.AUTO_CONNECTIVITY_MODE);
        registerCommandIcon(comIcon, "shownets", Icons.BUSNET);
        registerCommandIcon(comIcon, "instancedrag", Icons.ASSIGN_TO_BEL);
        registerCommandIcon(comIcon, "showsignals", Icons.PORT_INPUT_PLACED);
        registerCommandIcon(comIcon, "showbanks", Icons.UNUSED_IOBANK);

        registerCommandIcon(comIcon, "hide_warnings", Icons.HIDE_WARNINGS);
        registerCommandIcon(comIcon, "hide_critical_warnings", Icons.HIDE_CRITICAL_WARNINGS);

        registerCommandIcon(comIcon, "zoom_in", Icons.ZOOM_IN);
        registerCommandIcon(comIcon, "zoom_out", Icons.ZOOM_OUT);
        registerCommandIcon(comIcon, "zoom_fit", Icons.ZOOM_FIT);

        registerCommandIcon(comIcon, "up", Icons.MOVEUP);
        registerCommandIcon(comIcon, "open", Icons.OPEN);
        registerCommandIcon(comIcon, "down", Icons.MOVEDOWN);

        registerCommandIcon(comIcon, "search", (AppEnvironment.isPdmMode()) ? Icons.PDM_SEARCH : Icons.SEARCH);
        registerCommandIcon(comIcon, "find", Icons.FIND);

        registerCommandIcon(comIcon, "help", Icons.INFORMATION);
        registerCommandIcon(comIcon, "settings", Icons.PROJECT_SETTINGS);
        registerCommandIcon(comIcon, "filter", Icons.FILTER);
        registerCommandIcon(comIcon, "filter_range", Icons.FILTER_RANGE);
        registerCommandIcon(comIcon, "unfilter", Icons.UNFILTER);
        registerCommandIcon(comIcon, "logscale", Icons.LOG_CHART);
        registerCommandIcon(comIcon, "toggle_description", Icons.INFORMATION);
        registerCommandIcon(comIcon, "filter_constraints", Icons.FILTER);
        registerCommandIcon(comIcon, "input_filter", Icons.FILTER);
        registerCommandIcon(comIcon, "output_filter", Icons.FILTER);
        registerCommandIcon(comIcon, "report_cdc_summary_by_clock_pair_filter", Icons.FILTER);
        registerCommandIcon(comIcon, "report_cdc_summary_by_type_filter", Icons.FILTER);
        registerCommandIcon(comIcon, "report_cdc_clock_to_clock_filter", Icons.FILTER);
        registerCommandIcon(comIcon, "ConnectBoardInterface", Icons.CONNECT_BOARD_INTERFACE);
        registerCommandIcon(comIcon, "DisconnectBoardInterface", Icons.DISCONNECT_BOARD_INTERFACE);

        registerCommandIcon(comIcon, "select_clock_domain", Icons.CLOCK);
        registerCommandIcon(comIcon, "remove_nets", Icons.REMOVE_ROW);
        registerCommandIcon(comIcon, "find_nets", Icons.FIND);

        registerCommandIcon(comIcon, "auto_retrigger", Icons.AUTO_RETRIGGER);
        registerCommandIcon(comIcon, "run_trigger", Icons.RUN);
        registerCommandIcon(comIcon, "stop_trigger", Icons.STOP);

        registerCommandIcon(comIcon, "open_probes", Icons.OPENED_FOLDER);
        registerCommandIcon(comIcon, "sio_scan_plot", Icons.HARDWARE_SIO_SCAN_PLOT);
        registerCommandIcon(comIcon, "add_labtools_window", Icons.ADD);
        registerCommandIcon(comIcon, "refresh_rate", Icons.REFRESH);
        registerCommandIcon(comIcon, "auto_refresh", Icons.REFRESH);
        registerCommandIcon(comIcon, "sort_ascending", Icons.SORT_ASCENDING);
        registerCommandIcon(comIcon, "Info", (AppEnvironment.isPdmMode()) ? Icons.PDM_INFO : Icons.INFORMATION);
        registerCommandIcon(comIcon, "start_plot", Icons.RUN_TRIGGER);
        registerCommandIcon(comIcon, "pause_plot", Icons.PAUSE);
        registerCommandIcon(comIcon, "stop_plot", Icons.STOP);
        registerCommandIcon(comIcon, "frank_text_view", Icons.FRANK_TEXT);
        registerCommandIcon(comIcon, "show_command", Icons.STATUS);

        return comIcon;
    }

    /**
     * Same as createSettingsButton; expand decides whether an expansion precedes the button on the
     * last bar.
     */
    public ResourceToggleButton createSettings(boolean expand) {
        return createSettingsButton(expand);
    }

    /**
     * Adds an expansion to the last bar, then a "close" button after it, with the dark close icon
     * and the close message resource. Each call adds another expansion.
     */
    public JideButton createCloseButton() {
        JideButton button;
        String idx = "Close";
        CommandBar bar = getLastBar();
        bar.addExpansion();
        button = addNamedIconButtonAt("close", Icons.CLOSE_DARK, idx, Messages.HToolBar_CLOSE, bars.size() - 1);

        return button;
    }

    /**
     * Adds the "settings" toggle, unselected, to the last bar, after an expansion when expand is
     * true. The icon comes from the key's registered PROJECT_SETTINGS entry. A second call
     * registers another button under the same key, replacing the first in buttonsByName.
     */
    public ResourceToggleButton createSettingsButton(boolean expand) {
        String idx = "Settings";
        ResourceToggleButton result;

        if (expand) {
            getLastBar().addExpansion();
        }

        result = addTextButtonAt("settings", idx, (Resource2) null, false, bars.size() - 1);

        return result;
    }

    /**
     * Same as createSettingsButton for the "filter" key, whose registered icon is FILTER.
     */
    public ResourceToggleButton createFilterButton(boolean expand) {
        String label = "Filter";

        if (expand) {
            getLastBar().addExpansion();
        }

        return addTextButtonAt("filter", label, (Resource2) null, false, bars.size() - 1);
    }

    /**
     * Builds the popup shown by a settings toggle. The content is wrapped without padding; for a
     * null panel wrapInPanel gives null, and the supplier path in createSettingsPopupButton fills
     * the content later.
     */
    private Popup2 createPopup(JComponent panel, ResourceToggleButton button, PopupMenuListener listener) {

        Popup2 popup = new Popup2("", button, wrapInPanel(panel, false), false, false) {
            @Override
            protected TitleBar createTitleBar() {
                // A title bar of preferred height 0 keeps the popup free of a visible title.
                TitleBar titleBar = new TitleBar("", null, null);
                titleBar.setPreferredHeight(0);

                return titleBar;
            }

            @Override
            protected Border createPopupBorder() {
                return BorderFactory2.createPopupBorder();
            }
        };
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent event) {
            }

            // When the popup closes by any means, the toggle is clicked back to unselected so the
            // two match. The click is deferred to a later event-queue turn and made only while the
            // button is still selected, so a button already deselected is left alone.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Deselecting fires an ItemEvent with DESELECTED, which the listener in
                        // createSettingsPopupButton ignores, so closing does not reopen the popup.
                        if (button.isSelected()) {
                            button.doClick(false);
                        }
                    }
                });
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            }
        });
        // The caller's listener is added after the internal one.
        if (listener != null) {
            popup.addPopupMenuListener(listener);
        }

        return popup;
    }

    /**
     * JIDE button for a command, built with the panel's showLabels flag and registered on the bar
     * at index.
     */
    private ResourceJideButton createToggleButton(Command command, Icons icon, int index) {
        ResourceJideButton toggleButton = new ResourceJideButton(command, icon, showLabels);
        addButtonTo(toggleButton, command.getKey(), index);

        return toggleButton;
    }

    /**
     * A toggle button for the action; the caller adds it to the bar, e.g. with addButton.
     */
    public ResourceToggleButton createToggleButton(Action action, Resource2 resource) {
        // Not registered and not placed on a bar.
        return new ResourceToggleButton(action, resource);
    }

    /**
     * Command toggle registered on the given bar, without click wiring.
     */
    private ResourceToggleButton createToggleCommandButton(Command command, Icons icon, int index) {
        ResourceToggleButton toggleButton = new ResourceToggleButton(command, icon);
        addButtonTo(toggleButton, command.getKey(), index);

        return toggleButton;
    }

    /**
     * Compares with equals, so a listener whose equals is identity matches only itself.
     */
    private boolean hasItemListener(ResourceToggleButton button, ItemListener listener) {
        ItemListener[] itemListeners = button.getItemListeners();

        for (ItemListener itemListener : itemListeners) {

            if (itemListener.equals(listener)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Thin alias of registerButton.
     */
    private void addButtonTo(AbstractButton button, String key, int index) {
        registerButton(key, button, index);
    }

    /**
     * The tip is composed by ToolTipUtils from the label, the key and the resource before
     * registration.
     */
    private void registerButtonWithTip(AbstractButton button, String key, String label, Resource2 resource, int index) {
        button.setToolTipText(ToolTipUtils.buildTipWithKey(label, key, resource));
        registerButton(key, button, index);
    }

    /**
     * Uses the label verbatim as the tooltip.
     */
    private void registerButtonWithText(AbstractButton button, String name, String label, int idx) {
        button.setToolTipText(label);
        registerButton(name, button, idx);
    }

    /**
     * At construction only the first bar exists, so only it loses its background here.
     */
    private void initLayout() {
        updateBorder();
        setPaintBackground(false);
    }

    private void updateBorder() {
        // "HToolBar.insets" must be present in the UIManager defaults, since UIManager.getInsets
        // returns null otherwise and the next line reads its fields.
        Insets insets = javax.swing.UIManager.getInsets("HToolBar.insets");
        Border border = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);

        // Horizontal bars get the toolbar border outside the padding; vertical ones an empty
        // border outside the padding.
        if (getOrientation() == SwingConstants.HORIZONTAL) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory2.createToolBarBorder(false), border));
        } else {
            setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyBorder(), border));
        }
    }

    /**
     * Lays the bars out again after the list or the orientation changes. With one bar nothing
     * happens; with two or more, the bars move into a fresh panel that replaces all children of
     * this panel.
     */
    private void rebuildBars() {
        int barCount = bars.size();

        if (barCount > 1) {
            JPanel panel = new JPanel();
            int orientation = getOrientation();

            // With two horizontal bars, the first sits West at its preferred width and the second
            // fills the rest. A vertical orientation gives a one-row grid of equal cells.
            if (barCount == 2) {
                if (orientation == SwingConstants.VERTICAL) {
                    panel.setLayout(new GridLayout(1, barCount));
                } else {

                    panel.setLayout(new BorderLayout());
                }
                CommandToolBar bar = bars.get(0);
                bar.setOrientation(orientation);
                panel.add(bar, "West");
                bar = bars.get(1);
                bar.setOrientation(orientation);
                panel.add(bar, "Center");
            } else {
                if (orientation == SwingConstants.VERTICAL) {
                    panel.setLayout(new GridLayout(1, barCount));
                } else {
                    // Leading alignment, with no gaps between the three or more bars.
                    panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
                }
                // Every bar gets the orientation read from the first bar before any of them is
                // changed.
                for (CommandToolBar commandToolBar : bars) {
                    commandToolBar.setOrientation(orientation);
                    panel.add(commandToolBar);
                }
            }
            // Adding a bar to the new panel already removed it from its old parent, since Swing
            // keeps one parent per component; removeAll then drops the previous wrapper panel.
            setLayout(new BorderLayout());
            removeAll();
            add(panel, "Center");
        }
    }

    /**
     * Wraps settings-popup content in a light gray panel. A null component gives null.
     */
    private JComponent wrapInPanel(JComponent component, boolean insets) {

        if (component == null) {
            return null;
        } else {
            TextPanel textPanel;
            // Made non-opaque so the panel's background shows through.
            component.setOpaque(false);

            textPanel = new TextPanel(new BorderLayout());
            Insets insets_of_panel = new Insets(0, 0, 0, 0);

            if (insets) {
                // Padding of 7 top, 13 left, 11 bottom and 11 right applies only with insets true,
                // as for supplier content.
                insets_of_panel = new Insets(7, 13, 11, 11);
                textPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(insets_of_panel.top, insets_of_panel.left, insets_of_panel.bottom, insets_of_panel.right));
            }

            textPanel.add(component);
            textPanel.setBackground(new Color(249, 249, 249));
            // The width is the larger of 200 scaled by ComponentUtils.scaleFloat and the
            // component's width plus side padding. Example at scale 1 with padding: a 150-wide
            // component needs 150+13+11=174, so the panel is 200 wide; a 250-wide one gives 274.
            textPanel.setPreferredWidth(Math.max(ComponentUtils.scaleFloat(200.0F), component.getPreferredSize().width + insets_of_panel.left + insets_of_panel.right));
            return textPanel;
        }
    }

    /**
     * Puts a ready-made button on the first bar and registers it under its action's command key,
     * or under its component name when the action or that key is absent. Unlike registerButton it
     * attaches no default or repaint listener and does not rename the button, but it always adds
     * the tooltip mouse adapter.
     */
    public void addButton(AbstractButton button) {
        // Checked only with assertions enabled; a null button otherwise fails at getAction.
        assert (button != null);

        AbstractButton nonNullButton = button;
        Action action = nonNullButton.getAction();
        String actionCommand = null;

        if (action != null) {
            actionCommand = action.getValue("ActionCommandKey") != null ? action.getValue("ActionCommandKey").toString() : nonNullButton.getName();
        } else {
            actionCommand = nonNullButton.getName();
        }

        buttonsByName.put(actionCommand, nonNullButton);
        CommandBar commandToolBar = getBar(0);
        commandToolBar.add(button);
        button.addMouseListener(new ToolTipMouseAdapter());
    }

    @Override
    public Component add(Component component) {
        // Adds to this panel itself, not to a bar.
        return super.add(component);
    }

    /**
     * The new bar becomes the last bar, so later expansion buttons go onto it.
     */
    public void addBar(CommandToolBar toolbar) {
        bars.add(toolbar);
        rebuildBars();
    }

    /**
     * Hands every bar to the dockable bar manager with consecutive init indexes from 0, in list
     * order. loadLayoutData runs once, after the last bar has been added.
     */
    public void registerDockableBars(DockableBarHolder barHolder) {
        int index = 0;

        for (CommandBar commandBar : bars) {
            // The side and mode values are passed through to the bar's JIDE context as they stand.
            commandBar.getContext().setInitSide(8);
            commandBar.getContext().setCurrentMode(2);
            commandBar.getContext().setInitIndex(index++);
            barHolder.getDockableBarManager().addDockableBar(commandBar);
        }

        barHolder.getDockableBarManager().loadLayoutData();
    }

    /**
     * One listener at a time; a new call replaces the previous one and null turns notification
     * off.
     */
    public void setStateListener(ButtonStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void addSeparatorInBar(int barIndex) {
        getBar(barIndex).addSeparator();
    }

    /**
     * The glue goes onto the first bar.
     */
    public Component addHorizontalGlue() {
        Component glue = Box.createHorizontalGlue();

        return getBar(0).add(glue);
    }

    /**
     * Always the first bar.
     */
    public void addSeparator() {
        addSeparatorAt(0);
    }

    /** Sets an empty margin of the given width on every side of the bars. */
    public void setMargin(int margin) {
        // This replaces the border set by updateBorder; a later setOrientation calls updateBorder
        // and overwrites the margin again.
        setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }

    /** Gives every named button of the bars the style, one of JideButton's button styles. */
    public void setButtonStyle(int style) {
        // Only buttons already registered by key are restyled; buttons added afterwards keep their
        // own style.
        for (AbstractButton button : buttonsByName.values()) {
            if (button instanceof JideButton) {
                ((JideButton) button).setButtonStyle(style);
            }
        }
    }

    /**
     * Same as addSeparatorInBar.
     */
    public void addSeparatorAt(int barIndex) {
        getBar(barIndex).addSeparator();
    }

    /**
     * A separator of the given size on the first bar.
     */
    public void addSizedSeparator(Dimension dim) {
        getBar(0).addSeparator(dim);
    }

    public Component addVerticalGlue() {
        Component glue = Box.createVerticalGlue();

        return getBar(0).add(glue);
    }

    /**
     * Detaches listeners through ComponentUtils.removeAllListeners and empties every lookup map.
     * The bars, their buttons, the context, markButton and the static tooltip listeners stay;
     * afterwards getButton returns null and updateButtons has no command buttons to refresh.
     */
    public void cleanup() {
        ComponentUtils.removeAllListeners(this);
        stateListener = null;
        buttonsByName.clear();
        radioButtonsByCommand.clear();
        menuItemsByCommand.clear();
        radioButtonsByOption.clear();
        toggleButtonsByOption.clear();
        statesByCommand.clear();
        selectionKeysByCommand.clear();
        menuKeysByCommand.clear();
    }

    public ResourceToggleButton createAutoScrollButton(boolean addExpansion) {
        // The boolean argument becomes the button's initial selected state; the key has a
        // registered icon.
        return addTextButton("autoscroll_to_selection", "Scroll", scrollToSelectedResource, addExpansion);
    }

    /**
     * Toggle for an action on the first bar, registered under the action's command key.
     */
    public ResourceToggleButton addActionButton(Action action, Resource2 resource, boolean selected, ButtonGroup buttonGroup) {
        ResourceToggleButton button = addActionToggle(action, resource);
        button.setSelected(selected);
        // ButtonGroup.add deselects the button when the group already has a selection, so only the
        // first selected member keeps its state.
        if (buttonGroup != null) {
            buttonGroup.add(button);
        }
        // The repaint is deferred so it runs after the click's other listeners.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        repaint();
                    }
                });
            }
        });

        return button;
    }

    public ResourceToggleButton addIconButton(String key, Icons icons, String label, Resource2 resource, boolean selected) {
        return addIconButtonAt(key, icons, label, resource, selected, 0);
    }

    /**
     * The toggle is built from the icon set's icon, so icons must be non-null; the key is also the
     * action command the default listener receives.
     */
    public ResourceToggleButton addIconButtonInGroup(String key, Icons icons, String label, Resource2 resource, boolean selected, ButtonGroup buttonGroup, int index) {
        ResourceToggleButton resourceToggleButton = new ResourceToggleButton(icons.getIcon(), label, resource);
        resourceToggleButton.setActionCommand(key);
        // Registered before setSelected and grouping; those calls fire no ActionEvent, so the
        // default listener sees nothing from them.
        registerButton(key, resourceToggleButton, index);
        resourceToggleButton.setSelected(selected);
        if (buttonGroup != null) {
            buttonGroup.add(resourceToggleButton);
        }
        resourceToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        repaint();
                    }
                });
            }
        });

        return resourceToggleButton;
    }

    /**
     * No button group.
     */
    public ResourceToggleButton addIconButtonAt(String key, Icons icons, String label, Resource2 resource, boolean selected, int index) {
        return addIconButtonInGroup(key, icons, label, resource, selected, (ButtonGroup) null, index);
    }

    /**
     * Shows the icon registered for the key, on the first bar; the label and resource are handed
     * to ResourceToggleButton.
     */
    public ResourceToggleButton addTextButton(String key, String label, Resource2 resource, boolean selected) {
        return addTextButtonAt(key, label, resource, selected, 0);
    }

    public ResourceToggleButton addTextButtonInGroup(String key, String label, Resource2 resource, boolean selected, ButtonGroup buttonGroup) {
        return addTextButtonInGroupAt(key, label, resource, selected, buttonGroup, 0);
    }

    public ResourceToggleButton addTextButtonInGroupAt(String key, String label, Resource2 resource, boolean selected, ButtonGroup buttonGroup, int index) {
        // The key must have a registered icon; see getCommandIcon.
        return addIconButtonInGroup(key, getCommandIcon(key), label, resource, selected, buttonGroup, index);
    }

    public ResourceToggleButton addTextButtonAt(String key, String label, Resource2 resource, boolean selected, int index) {
        return addTextButtonInGroupAt(key, label, resource, selected, (ButtonGroup) null, index);
    }

    /**
     * colorKey names a boolean ColorScheme setting, which decides the initial and the refreshed
     * selection.
     */
    public ResourceToggleButton addSelectableCommand(Command command, String colorKey) {
        return addSelectableCommand(command, colorKey, 0);
    }

    /**
     * With addExpansion true the button goes through addSelectableCommand and its selection is
     * refreshed from settingKey. Otherwise the setting is written on click before the handler
     * runs, so the handler sees the new value, and the theme is saved afterwards. In that branch
     * the handler is looked up once, from the context set at that time.
     */
    public ResourceToggleButton addSettingCommand(final Command command, final String settingKey, boolean enabled, boolean addExpansion) {

        if (addExpansion) {
            return addSelectableCommand(command, settingKey, 0);
        } else {
            // The key is null, so the button is registered under null in buttonsByName and named
            // with the bare panel name unless it already has one. Its selection starts from the
            // stored setting, with enabled as the default.
            final ResourceToggleButton button = addIconButton(null, command.getIconType(), command.getLabel(), command.getResource(), ColorScheme.getInstance().getBoolean(settingKey, enabled));
            final CommandHandler _handler = (context != null) ? context.findCommand(command) : null;
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // If no handler exists or it is not executable, the click still flips the
                    // toggle but the setting is neither written nor saved.
                    if ((_handler != null) && (_handler.isExecutable())) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                repaint();
                            }
                        });
                        // Written before execute so the handler reads the new state; saveTheme
                        // runs after, so the stored theme includes it.
                        ColorScheme.getInstance().setBoolean(settingKey, button.isSelected());
                        _handler.execute();
                        ColorScheme.getInstance().saveTheme(true);
                    }
                }
            });

            return button;
        }
    }

    /**
     * Builds a command toggle through addCommandItemAt, so clicks run the command's handler and
     * refreshAll follows.
     */
    public ResourceToggleButton addSelectableCommand(Command command, String colorKey, int index) {
        ResourceToggleButton button = addCommandItemAt(command, index);
        selectionKeysByCommand.put(command, colorKey);
        // Initial selection from the setting with false as the default. updateButtons reapplies
        // the setting on every refresh, so the button shows what the setting holds, not what was
        // clicked, unless the handler writes the setting.
        button.setSelected(ColorScheme.getInstance().getBoolean(colorKey, false));

        return button;
    }

    public ResourceJideButton addLargeAction(Action action, Resource2 resource) {
        ResourceJideButton resourceJideButton = new ResourceJideButton(action, resource);
        // The action's command key must be a String or absent; a value of another type fails the
        // cast.
        registerButton((String) action.getValue("ActionCommandKey"), resourceJideButton, 0);

        return resourceJideButton;
    }

    /**
     * A button for the key, with the icon registered for the key's command when there is one and
     * the label otherwise.
     */
    public ResourceJideButton addButton(String key, String label, Resource2 resource) {
        Icons icons = getCommandIcon(key);
        // Without a registered icon the button gets a null icon.
        return addButtonWithIcon(key, icons != null ? icons.getIcon() : null, label, resource, 0);
    }

    /**
     * As addButton(key, label, resource), with the description as the button's tool tip.
     */
    public ResourceJideButton addButton(String key, String description, String label, Resource2 resource) {
        // The description replaces the tip built from label, key and resource.
        ResourceJideButton button = addButton(key, label, resource);
        button.setToolTipText(description);
        return button;
    }

    public ResourceJideButton addNamedIconButton(String key, Icons icons, String label, Resource2 resource) {
        return addNamedIconButtonAt(key, icons, label, resource, 0);
    }

    /**
     * icons must be non-null.
     */
    public ResourceJideButton addNamedIconButtonAt(String key, Icons icons, String label, Resource2 resource, int index) {
        return addButtonWithIcon(key, icons.getIcon(), label, resource, index);
    }

    /**
     * Plain JIDE button for the key, registered on the bar at index; a key from hiddenCommands
     * starts untoggled.
     */
    public ResourceJideButton addButtonWithIcon(String key, Icon icon, String label, Resource2 resource, int index) {
        ResourceJideButton resourceJideButton = new ResourceJideButton(icon, label, resource);
        resourceJideButton.setActionCommand(key);
        if (!isShownByDefault(key)) {
            resourceJideButton.setToggled(false);
        }
        addButtonTo(resourceJideButton, key, index);

        return resourceJideButton;
    }

    public ResourceJideButton addLargeButton(String key, String label, Resource2 resource) {
        return addLargeButtonAt(key, label, resource, 0);
    }

    /**
     * Needs a key with a registered icon.
     */
    public ResourceJideButton addLargeButtonAt(String key, String label, Resource2 resource, int index) {
        return addNamedIconButtonAt(key, getCommandIcon(key), label, resource, index);
    }

    /**
     * Collapse-all button created by the tree and placed on the first bar, with no shortcut
     * component.
     */
    public JideButton addCollapseAllButton(FilterTree filterTree, JScrollPane scrollPane) {
        return addCollapseAllButtonWith(filterTree, scrollPane, (TreeUtils2.TreeCollapsePolicy) null);
    }

    public JideButton addCollapseAllButtonWith(FilterTree filterTree, JScrollPane scrollPane, TreeUtils2.TreeCollapsePolicy collapser) {
        return addCollapseAllButtonAt(filterTree, scrollPane, collapser, 0);
    }

    public JideButton addCollapseAllButtonAt(FilterTree filterTree, JScrollPane scrollPane, TreeUtils2.TreeCollapsePolicy collapser, int index) {
        return addCollapseAllButtonFull(filterTree, scrollPane, collapser, index, (JComponent) null, (String) null);
    }

    public JideButton addCollapseAllButtonFull(FilterTree filterTree, JScrollPane scrollPane, TreeUtils2.TreeCollapsePolicy collapser, int index, JComponent component, String commandName) {
        // The tree builds the button and its action; this panel only registers and binds it.
        JideButton jideButton = filterTree.createCollapseAllButton(scrollPane, collapser);
        registerButton("collapse_all", jideButton, index);

        // Null is returned when the tree's action does not carry the collapse_all command key,
        // although the button was already registered and placed on the bar.
        return bindCollapseAll(jideButton, component, commandName);
    }

    /**
     * The inner call binds no shortcut because its component is null; this call binds it on the
     * given component.
     */
    public JideButton addCollapseAllButtonFor(FilterTree filterTree, JScrollPane scrollPane, JComponent component, String commandName) {
        return bindCollapseAll(addCollapseAllButton(filterTree, scrollPane), component, commandName);
    }

    /**
     * Binds the button's own action as the collapse_all shortcut on the component. The action is
     * read without a null check, so the button must carry one. With any other command key nothing
     * is bound and null is returned.
     */
    public JideButton bindCollapseAll(JideButton button, JComponent component, String commandName) {
        Action abstractAction = button.getAction();
        Object commandKey = abstractAction.getValue("ActionCommandKey");

        if ((commandKey instanceof String) && ("collapse_all".equals(commandKey))) {
            bindShortcut("collapse_all", commandName, abstractAction, component);
        } else {
            button = null;
        }
        return button;
    }

    /**
     * Needs no tree: a click reaches the listener with action command collapse_all, the icon is
     * the key's registered one, and the shortcut is bound on the component.
     */
    public JideButton createCollapseAllButton(ActionListener listener, JComponent component, String commandName) {
        return addNamedButton("collapse_all", "Collapse All", Messages.HToolBar_COLLAPSE_ALL, component, listener, commandName);
    }

    /**
     * Builds a bar but does not add it; the constructor adds the result as bar 0. The name joins
     * the current bar count and "1", e.g. "toolbar_21" with two bars.
     */
    public CommandToolBar createFirstBar() {
        int barCount = bars.size();
        CommandToolBar jidePanel = new CommandToolBar("toolbar_" + barCount + "1");
        // Stretch lets the bar fill its space; the chevron is not forced visible and the
        // background is not painted, matching setPaintBackground(false).
        jidePanel.setStretch(true);
        jidePanel.setChevronAlwaysVisible(false);
        jidePanel.setPaintBackground(false);

        return jidePanel;
    }

    /**
     * JIDE button for a command on the bar at index: registered by key, mapped by command for
     * updateButtons, and wired so a click runs the handler.
     */
    public JideButton addIconCommandButton(Command command, Icons icon, int index) {

        ResourceJideButton button = null;
        button = createToggleButton(command, icon, index);
        radioButtonsByCommand.put(command, button);

        bindButtonClick(command, button);

        return button;
    }

    /**
     * Uses the command's own icon.
     */
    public JideButton addCommandAt(Command command, int index) {
        JideButton nonNullButton = null;
        nonNullButton = addIconCommandButton(command, command.getIconType(), index);

        return nonNullButton;
    }

    public JideButton addCommandToComponent(Command command, JComponent component, String commandName) {
        return addCommandIfAllowed(command, component, commandName, false);
    }

    /**
     * mode true restricts the button to extended mode: outside it nothing is added and null is
     * returned. With mode false the button is always added on the first bar with a shortcut bound.
     */
    public JideButton addCommandIfAllowed(Command command, JComponent component, String commandName, boolean mode) {

        if ((mode) && (!AppEnvironment.isExtendedMode())) {
            return null;
        }
        return addCommandWithIndex(command, component, commandName, 0);
    }

    public JideButton addCommandWithIndex(Command command, JComponent component, String commandName, int index) {
        JideButton result = addCommandAt(command, index);
        bindCommandAction(command, component, commandName);

        return result;
    }

    /**
     * Creates a command toggle that updateButtons refreshes and that runs the handler when
     * clicked, but it is neither registered by key nor placed on a bar; the caller places it.
     */
    public ResourceToggleButton addMenuCommand(Command command) {
        return addToggleCommand(command, command.getIconType(), 0);
    }

    public ResourceToggleButton addToggleCommand(Command command, Icons icon, int index) {
        ResourceToggleButton button = new ResourceToggleButton(command, icon);
        radioButtonsByCommand.put(command, button);
        bindButtonClick(command, button);

        return button;
    }

    /**
     * Command toggle on the first bar plus a shortcut bound on the component under the command's
     * key.
     */
    public ResourceToggleButton addCommandWithMenu(Command command, JComponent component, String commandName) {
        ResourceToggleButton button = addCommandItemAt(command, 0);
        bindCommandAction(command, component, commandName);

        return button;
    }

    /**
     * Split button whose main part runs the command and whose menu lists the pairs, with a
     * shortcut on the component. It is mapped under the command for updateButtons, then registered
     * by key on the first bar with a tip from label, key and resource.
     */
    public CommandSplitButton addDropdownCommand(final Command command, final ArrayList<Pair2<Command, String>> dropDownItems, JComponent component, String a_cmd) {
        CommandSplitButton result = null;

        Icon icon = command.getIconType().getIcon();
        // The menu is rebuilt from the pairs each time it opens.
        CommandSplitButton splitButton = new CommandSplitButton(icon, dropDownItems);
        radioButtonsByCommand.put(command, splitButton);
        result = splitButton;

        bindCommandAction(command, component, a_cmd);
        bindSplitButtonClick(command, splitButton);

        if (command.getResource() != null) {
            registerButtonWithTip(splitButton, command.getKey(), command.getLabel(), command.getResource(), 0);
        } else {
            registerButtonWithTip(splitButton, command.getKey(), command.getLabel(), (Resource2) null, 0);
        }

        return result;
    }

    /**
     * Command toggle that onSecondaryModeChanged selects when its option becomes current.
     */
    public JideButton addOptionButton(Command command, LabeledItem mode, int index) {
        ResourceToggleButton button = addCommandItemAt(command, index);
        toggleButtonsByOption.put(mode, button);

        return button;
    }

    public JideButton addOptionButtonWithMenu(Command command, LabeledItem mode, JComponent component, String commandName) {
        JideButton button = addOptionButton(command, mode, 0);
        bindCommandAction(command, component, commandName);

        return button;
    }

    /**
     * Command toggle that onPrimaryModeChanged selects when its option becomes current; options
     * are matched by identity.
     */
    public JideButton addRadioOptionAt(Command command, LabeledItem mode, int index) {
        ResourceToggleButton button = addCommandItemAt(command, index);
        radioButtonsByOption.put(mode, button);

        return button;
    }

    public JideButton addRadioOptionWithMenu(Command command, LabeledItem mode, JComponent component, String commandName) {
        JideButton button = addRadioOptionAt(command, mode, 0);
        bindCommandAction(command, component, commandName);

        return button;
    }

    /**
     * Adds the tree's expand-all button to the first bar; no shortcut is bound because no
     * component is given.
     */
    public JideButton createExpandAllButton(FilterTree filterTree) {
        return addExpandAllButtonWith(filterTree, (TreeUtils2.NodeFilter) null);
    }

    public JideButton addExpandAllButtonWith(FilterTree filterTree, TreeUtils2.NodeFilter filter) {
        return addExpandAllButtonAt(filterTree, filter, 0);
    }

    public JideButton addExpandAllButtonAt(FilterTree ftree, TreeUtils2.NodeFilter filter, int index) {
        return addExpandAllButtonFull(ftree, filter, index, (JComponent) null, (String) null);
    }

    public JideButton addExpandAllButtonFull(FilterTree filterTree, TreeUtils2.NodeFilter filter, int index, JComponent component, String scuts) {
        // The tree builds the button and its action with the filter.
        JideButton jideButton = filterTree.createExpandAllButton(filter);
        registerButton("expand_all", jideButton, index);

        // Null when the tree's action lacks the expand_all command key, though the button stays
        // registered on the bar.
        return bindExpandAll(jideButton, component, scuts);
    }

    public JideButton addExpandAllFor(FilterTree tree, JComponent component, String commandName) {
        return bindExpandAll(createExpandAllButton(tree), component, commandName);
    }

    /**
     * Binds the button's action as the expand_all shortcut; a button without an action, or with
     * another command key, gives null and nothing is bound.
     */
    public JideButton bindExpandAll(JideButton button, JComponent component, String commandName) {
        Action abstractAction = button.getAction();

        Object commandKey = abstractAction != null ? abstractAction.getValue("ActionCommandKey") : null;
        if ((commandKey instanceof String) && ("expand_all".equals(commandKey))) {
            bindShortcut("expand_all", commandName, abstractAction, component);
        } else {
            button = null;
        }
        return button;
    }

    /**
     * Needs no tree: the listener gets clicks with action command expand_all and the shortcut is
     * bound on the component.
     */
    public JideButton createExpandAll(ActionListener listener, JComponent component, String commandName) {
        return addNamedButton("expand_all", "Expand All", Messages.HToolBar_EXPAND_ALL, component, listener, commandName);
    }

    public JideButton addExpandAllButtonNamed(String tip, ActionListener listener, JComponent component, String commandName) {
        // Sets the tip on this panel itself; the same text also becomes the button's short
        // description.
        setToolTipText(tip);
        return addNamedButton("expand_all", tip, Messages.HToolBar_EXPAND_ALL, component, listener, commandName);
    }

    public ResourceToggleButton createInfoButtonWithExpansion() {
        return createInfoButton(true);
    }

    /**
     * "Info" is both key and label, and its registered icon is chosen by isPdmMode. The button
     * goes on the last bar, after an expansion when expand is true.
     */
    private ResourceToggleButton createInfoButton(boolean expand) {
        String idx = "Info";
        if (expand) {
            getLastBar().addExpansion();
        }
        return addTextButtonAt("Info", idx, (Resource2) null, false, bars.size() - 1);
    }

    public JideButton addMarkButton() {
        // The "mark" key is in hiddenCommands, so the button starts untoggled; its icon is then
        // replaced by Icons.toToolbarIcon of the MARK icon.
        markButton = addLargeButton("mark", "Mark selected objects", Messages.HToolBar_MARK_SELECTED_OBJECTS);
        markButton.setIcon(Icons.toToolbarIcon(Icons.MARK.getIcon()));
        // A new popup is built on every click, so the context must be a ProjectDesignWindow
        // whenever the button is pressed.
        markButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JPopupMenu popup = new JidePopupMenu("Mark");
                HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder((ProjectDesignWindow) context);
                menuBuilder.addDefaultMarkColorToPopup(popup);
                // The iterator's elements are cast to JMenuItem one by one.
                Iterator markItems = menuBuilder.createMarkCycleItems(null);
                while (markItems.hasNext()) {
                    popup.add((JMenuItem) markItems.next());
                }
                // An x equal to the button width places the popup at the button's right edge,
                // level with its top.
                int width = markButton.getWidth();
                ComponentUtils.showPopupAt(popup, markButton, width, 0);
            }
        });

        // A second call replaces markButton, and only the newest is enabled by updateButtons.
        return markButton;
    }

    public ResourceToggleButton addShowPercentButton(ActionListener actionListener) {
        // Registered under "show_percent", but the installed action sets the action command to
        // "Percent", which is what the listener sees.
        ResourceToggleButton toggleToolbarButton = new ResourceToggleButton("Show Percentage", (Resource2) null);
        Action abstractAction = new PercentAction(actionListener);
        // setAction reconfigures the button from PercentAction, taking its icon and tooltip from
        // the action.
        toggleToolbarButton.setAction(abstractAction);
        registerButton("show_percent", toggleToolbarButton, 0);
        return toggleToolbarButton;
    }

    /**
     * Check panel with separators between rows.
     */
    public static JComponent createCheckPanel(List<? extends JComponent> list) {
        return buildCheckPanel(list, true);
    }

    /**
     * Lays components out as rows of a FormPanel inside a TextPanel. When the first element is a
     * button labelled exactly "Check All", it becomes a bold header strip above the rows with a
     * 2-pixel gray bottom line and is left out of the rows. Example: [Check All, A, B, C] with
     * separators gives the header plus rows A, separator, B, separator, C at row indexes 0 to 4.
     */
    public static JComponent buildCheckPanel(List<? extends JComponent> checkBoxes, boolean addToolSeparator) {

        TextPanel textPanel = new TextPanel(new BorderLayout());
        FormPanel formPanel = new FormPanel(false, new Insets(2, 0, 0, 0));
        formPanel.setOpaque(false);
        // Left and right inset used by the header and the rows.
        int gap = 15;
        int row = 0;
        boolean headerAdded = false;
        int size = 0;
        int i;

        if ((!checkBoxes.isEmpty()) && (checkBoxes.get(0) instanceof AbstractButton) && ("Check All".equals(((AbstractButton) checkBoxes.get(0)).getText()))) {
            ++size;
            headerAdded = true;
            JComponent checkBoxReg = checkBoxes.get(0);
            checkBoxReg.setFont(checkBoxReg.getFont().deriveFont(Font.BOLD));
            JPanel jPanel = new JPanel(new BorderLayout());
            jPanel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createColoredBorder(0, 0, 2, 0, new Color(193, 193, 193)), ComponentUtils.createEmptyInsetsBorder(1, gap, 1, gap)));
            jPanel.setBackground(ThemeColors.getHeaderBackground());
            jPanel.add(checkBoxReg);

            textPanel.add(jPanel, "North");
        }

        // Built only to read the preferred height of a CheckBox with an icon; it is never added.
        CheckBox checkBoxRegTemp = new CheckBox("XXX", (Resource2) null);
        checkBoxRegTemp.setIcons(Icons.OPEN);

        int checkBoxHeigth = checkBoxRegTemp.getPreferredSize().height;
        for (i = size; i < checkBoxes.size(); i++) {
            JComponent checkBox = checkBoxes.get(i);
            // Every row takes that height and keeps its own width, so mixed components line up.
            checkBox.setPreferredSize(new Dimension(checkBox.getPreferredSize().width, checkBoxHeigth));
            formPanel.addComponentRow(0, row++, checkBox, true);

            // A separator goes between rows only, never after the last one.
            if ((addToolSeparator) && (i + 1 < checkBoxes.size())) {
                JSeparator sepr = new JSeparator(SwingConstants.HORIZONTAL);
                sepr.setOpaque(true);
                sepr.setBackground(ThemeColors.getSeparatorColor());
                // One pixel high, opaque, painted in the theme's separator color.
                sepr.setPreferredSize(new Dimension(sepr.getPreferredSize().width, 1));
                formPanel.addComponentRow(0, row++, sepr, true);
            }
        }

        // Top inset 0 under a header, 3 otherwise. An empty list gives an empty form with this
        // border.
        formPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(headerAdded ? 0 : 3, gap, 5, gap));
        textPanel.add(formPanel, "Center");

        return textPanel;
    }

    /**
     * Same layout as buildCheckPanel for radio buttons, without the header check and always with
     * separators; it reads no field of this panel.
     */
    public JComponent buildListPanel(ArrayList<ResourceRadioButton> checkBoxes) {
        TextPanel textPanel = new TextPanel(new BorderLayout());
        FormPanel formPanel = new FormPanel(false, new Insets(2, 0, 0, 0));
        formPanel.setOpaque(false);
        int gap = 15;
        int size = 0;
        int i;
        int row = 0;

        // Built only to measure its height; never added.
        ResourceRadioButton resourceRadioButtonMy = new ResourceRadioButton("XXX", (Resource2) null);
        resourceRadioButtonMy.setIcons(Icons.OPEN);
        int checkBoxHeigth = resourceRadioButtonMy.getPreferredSize().height;

        for (i = size; i < checkBoxes.size(); i++) {
            ResourceRadioButton checkBox = checkBoxes.get(i);
            checkBox.setPreferredSize(new Dimension(checkBox.getPreferredSize().width, checkBoxHeigth));
            formPanel.addComponentRow(0, row++, checkBox, true);

            if (i + 1 < checkBoxes.size()) {
                JSeparator sepr = new JSeparator(SwingConstants.HORIZONTAL);
                sepr.setOpaque(true);
                sepr.setBackground(ThemeColors.getSeparatorColor());
                sepr.setPreferredSize(new Dimension(sepr.getPreferredSize().width, 1));
                formPanel.addComponentRow(0, row++, sepr, true);
            }
        }
        formPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, gap, 5, gap));
        textPanel.add(formPanel, "Center");

        return textPanel;
    }

    /**
     * JIDE "settings" button on the last bar after a new expansion, with a shortcut on the
     * component. It carries no listener of its own, so a click only swaps the cursor and repaints;
     * the caller attaches behavior to the returned button.
     */
    public ResourceJideButton addSettingsButton(JComponent component, String scuts) {
        String label = "Settings";
        CommandBar commandBar = getLastBar();
        commandBar.addExpansion();

        return addNamedButtonAt("settings", label, (Resource2) null, component, (ActionListener) null, scuts, bars.size() - 1);
    }

    /**
     * Same as addSettingsButton for the "filter" key.
     */
    public ResourceJideButton addFilterButton(JComponent component, String scuts) {
        String label = "Filter";
        CommandBar commandBar = getLastBar();
        commandBar.addExpansion();

        return addNamedButtonAt("filter", label, (Resource2) null, component, (ActionListener) null, scuts, bars.size() - 1);
    }

    public ResourceToggleButton addSettingsExpansion() {
        return createSettingsButton(true);
    }

    /**
     * Popup of check rows behind a settings toggle placed after an expansion.
     */
    public ResourceToggleButton addPopupButton(List<? extends JComponent> checkBoxes) {
        return addPopupButtonWithListener(checkBoxes, (PopupMenuListener) null);
    }

    public ResourceToggleButton addPopupButtonWith(List<? extends JComponent> checkBoxes, boolean expansion, PopupMenuListener listener) {
        // The panel is built once, so the popup shows the same components each time.
        JComponent panel = createCheckPanel(checkBoxes);

        return createSettingsPopupButton(panel, expansion, listener, (ComponentSupplier) null);
    }

    public ResourceToggleButton addPopupButtonWithListener(List<? extends JComponent> checkBoxes, PopupMenuListener listener) {
        return addPopupButtonWith(checkBoxes, true, listener);
    }

    public ResourceToggleButton addPopupComponent(JComponent component) {
        return addPopupComponentWith(component, (PopupMenuListener) null);
    }

    public ResourceToggleButton addPopupComponentWith(JComponent component, PopupMenuListener listener) {
        return createSettingsPopupButton(component, true, listener, (ComponentSupplier) null);
    }

    /**
     * No fixed content; the supplier provides it each time the button turns selected.
     */
    public ResourceToggleButton addPopupSupplier(ComponentSupplier supplier) {
        return createSettingsPopupButton((JComponent) null, true, (PopupMenuListener) null, supplier);
    }

    public ResourceToggleButton addListPopupButton(ArrayList<ResourceRadioButton> checkBoxes) {
        JComponent panel = buildListPanel(checkBoxes);

        return createSettingsPopupButton(panel, true, (PopupMenuListener) null, (ComponentSupplier) null);
    }

    /**
     * addToBar decides only whether an expansion precedes the button; the button goes on the last
     * bar in any case. The popup is made once and opened whenever the toggle turns selected;
     * closing it deselects the toggle again through createPopup.
     */
    private ResourceToggleButton createSettingsPopupButton(JComponent component, boolean addToBar, PopupMenuListener listener, final ComponentSupplier provider) {
        ResourceToggleButton settingsButton = createSettings(addToBar);
        Popup2 popup = createPopup(component, settingsButton, listener);
        settingsButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {

                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    // Supplier content gets padding, while fixed content wrapped in createPopup
                    // does not.
                    if (provider != null) {
                        popup.setContent(wrapInPanel(provider.getComponent(), true));
                    }

                    // Opens at the button's corner; a DESELECTED change does nothing here.
                    popup.showAtCorner();
                }
            }
        });

        return settingsButton;
    }

    /**
     * Binds a shortcut under the command's key that runs the command like a toolbar click. The
     * handler is looked up at each invocation, so a context set later with setContext is honoured.
     */
    public void bindCommandAction(Command command, JComponent component, String commandName) {
        final Command cmd = command;
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                CommandHandler handler;

                if (context == null) {
                    return;
                }
                handler = context.findCommand(cmd);

                // Execution is followed by refreshAll so buttons and separators reflect the new
                // state.
                if ((handler != null) && (handler.isExecutable())) {
                    handler.execute();
                    refreshAll();
                }

            }
        };
        bindShortcut(cmd.getKey(), commandName, action, component);

    }

    /**
     * Does nothing without a component or a ShortcutManager instance. The action goes into the
     * component's ActionMap under key, and the binding id is key followed by commandName, or by
     * "_toolbar" when commandName is empty: "expand_all" with no name gives "expand_all_toolbar",
     * with "Tree" it gives "expand_allTree".
     */
    public void bindShortcut(String key, String commandName, Action action, JComponent component) {

        if ((component != null) && (ShortcutManager.getInstance() != null)) {
            component.getActionMap().put(key, action);
            String sh = key;

            sh = sh + (StringUtils2.isNotEmpty(commandName) ? commandName : "_toolbar");
            ShortcutManager.getInstance().addBinding(new ShortcutBinding(sh, key, component) {
                @Override
                public void shortcutChanged(ShortcutEvent s) {
                    super.shortcutChanged(s);
                    // The event's command is used as a buttonsByName key, so only a binding whose
                    // command equals a registration key updates a tip.
                    AbstractButton button = ToolBarPanel.this.getButton(s.getCommand());

                    if (button != null) {
                        // The caption is read from UIManager under the shortcut prefix plus the
                        // command plus ".caption"; an empty or missing caption leaves the tooltip
                        // unchanged.
                        String shortcuts = (String) UIManager.get(ShortcutManager.getKeyPrefix() + s.getCommand() + ".caption");

                        if (StringUtils2.isNotEmpty(shortcuts)) {
                            button.setToolTipText(shortcuts);
                        }
                    }
                }
            });
        }
    }

    /**
     * Auto-scroll toggle on the first bar; the listener and the shortcut on the component both use
     * the "autoscroll_to_selection" key.
     */
    public ResourceToggleButton addAutoScrollItem(boolean selected, JComponent component, ActionListener listener, String commandName) {
        return addNamedItem("autoscroll_to_selection", "Scroll", scrollToSelectedResource, selected, component, listener, commandName);
    }

    /**
     * Toggle driven by the action: registered under its command key, or null, with the default
     * listener removed so the action alone handles clicks, and the action bound as a shortcut.
     */
    public ResourceToggleButton addActionItem(Action action, JComponent comp, String commandName) {
        ResourceToggleButton button = new ResourceToggleButton(action);
        Object commandKey = action != null ? action.getValue("ActionCommandKey") : null;
        String key = commandKey != null ? commandKey.toString() : null;
        registerButton(key, button, 0);
        if (defaultListener != null) {
            button.removeActionListener(defaultListener);
        }
        bindShortcut(key, commandName, action, comp);

        return button;
    }

    /**
     * The key's registered icon, if any, becomes the action's large icon.
     */
    public ResourceToggleButton addNamedItem(final String key, String label, Resource2 resource, boolean selected, JComponent comp, final ActionListener listener, String commandName) {
        Icons icons = getCommandIcon(key);
        return addItemWithIcon(key, label, resource, icons != null ? icons.getIcon() : null, selected, comp, listener, commandName);
    }

    /**
     * Toggle whose action keeps the selection consistent for clicks and shortcuts, then calls the
     * listener, which must be non-null, and repaints later. Registered on the first bar.
     */
    public ResourceToggleButton addItemWithIcon(final String key, String label, final Resource2 resource, Icon icon, boolean selected, JComponent comp, final ActionListener listener, String commandName) {

        final ResourceToggleButton item = new ResourceToggleButton(label, resource);
        // The button's own tooltip is read before setAction, which sets the tooltip from the
        // action's short description, and is put back afterwards.
        String savedToolTip = item.getToolTipText();
        Action abstractAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                // A click on the button has already flipped its selection; a shortcut event comes
                // from another source, so the action flips selection and pressed state itself.
                // Example: an unselected button triggered by shortcut ends pressed and selected.
                if (!(actionEvent.getSource() instanceof ResourceToggleButton)) {
                    boolean flag = item.isSelected();
                    item.getModel().setPressed(!flag);
                    item.setSelected(!flag);
                }
                listener.actionPerformed(actionEvent);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        repaint();
                    }
                });
            }
        };

        // Long description: the resource's description, else the label. Short description: the
        // label, else the resource's description, else "".
        abstractAction.putValue("LongDescription", resource != null ? Descriptions.getDescription(resource) : label);
        abstractAction.putValue("ShortDescription", label != null ? label : resource != null ? Descriptions.getDescription(resource) : "");
        abstractAction.putValue("ActionCommandKey", key);

        if (icon != null) {
            abstractAction.putValue("SwingLargeIconKey", icon);
        }
        item.setAction(abstractAction);
        item.setToolTipText(savedToolTip);
        registerButton(key, item, 0);
        // Removed because registerButton attached it and the action already handles the click.
        if (defaultListener != null) {
            item.removeActionListener(defaultListener);
        }
        item.setSelected(selected);
        // The shortcut uses the same action, so a key press reaches the branch above that toggles
        // the button.
        bindShortcut(key, commandName, abstractAction, comp);

        return item;
    }

    /**
     * commandName becomes the short description shown as tip; commandName2 is the binding suffix
     * passed to bindShortcut. A null listener is allowed, and the action then only swaps the
     * cursor.
     */
    public ResourceJideButton addActionButtonWithIcon(final String key, String commandName, Icons icons, Resource2 resource, JComponent component, final ActionListener listener, String commandName2, int index) {
        Action largeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {

                if (actionEvent.getSource() instanceof AbstractButton) {
                    AbstractButton btn = (AbstractButton) actionEvent.getSource();
                    final Cursor cursor = btn.getCursor();
                    // The wait cursor is set before the listener runs synchronously; the original
                    // cursor is restored on a later event-queue turn.
                    btn.setCursor(ComponentUtils.WAIT_CURSOR);

                    if (listener != null) {
                        listener.actionPerformed(actionEvent);
                    }

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            btn.setCursor(cursor);
                        }
                    });
                } else if (listener != null) {
                    // Non-button sources, such as a shortcut, skip the cursor change.
                    listener.actionPerformed(actionEvent);
                }

            }
        };

        // Without a resource no long description is set, so ToolTipMouseAdapter falls back to the
        // button's tooltip text.
        if (resource != null) {
            largeAction.putValue("LongDescription", Descriptions.getDescription(resource));
            largeAction.putValue("ShortDescription", commandName != null ? commandName : Descriptions.getDescription(resource));
        } else {
            largeAction.putValue("ShortDescription", commandName);
        }
        largeAction.putValue("ActionCommandKey", key);
        if (icons != null) {
            largeAction.putValue("SwingLargeIconKey", icons.getIcon());
        }
        ResourceJideButton button = new ResourceJideButton(largeAction, resource);
        registerButton(key, button, index);
        // Same ordering as in addItemWithIcon: the default listener attached by registerButton is
        // removed so only largeAction runs.
        if (defaultListener != null) {
            button.removeActionListener(defaultListener);
        }
        bindShortcut(key, commandName2, largeAction, component);
        return button;
    }

    /**
     * name is the displayed short description; the icon comes from the key.
     */
    public ResourceJideButton addNamedButton(String key, String name, Resource2 resource, JComponent component, ActionListener actionListener, String commandName) {
        return addNamedButtonAt(key, name, resource, component, actionListener, commandName, 0);
    }

    public ResourceJideButton addNamedButtonAt(String key, String name, Resource2 resource, JComponent component, ActionListener actionListener, String commandName, int index) {
        return addActionButtonWithIcon(key, name, getCommandIcon(key), resource, component, actionListener, commandName, index);
    }

    public ResourceJideButton addSimpleButton(String key, String label, JComponent component, ActionListener actionListener, String commandName) {
        return addSimpleButtonAt(key, label, component, actionListener, commandName, 0);
    }

    /**
     * The listener must be non-null by the time the button fires. The label serves as both
     * descriptions and there is no resource.
     */
    public ResourceJideButton addSimpleButtonAt(String key, String label, JComponent component, final ActionListener actionListener, String commandName, int index) {
        Action largeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                actionListener.actionPerformed(actionEvent);
            }
        };

        largeAction.putValue("LongDescription", label);
        largeAction.putValue("ShortDescription", label);
        largeAction.putValue("ActionCommandKey", key);
        Icons icons = getCommandIcon(key);
        if (icons != null) {
            largeAction.putValue("SwingLargeIconKey", icons.getIcon());
        }

        ResourceJideButton button = new ResourceJideButton(largeAction, (Resource2) null);
        registerButton(key, button, index);

        if (defaultListener != null) {
            button.removeActionListener(defaultListener);
        }
        bindShortcut(key, commandName, largeAction, component);

        return button;
    }

    /**
     * ColorKey whose enabled state in ColorScheme sets the button's selection on each
     * updateButtons.
     */
    public ResourceToggleButton addStateCommandAt(Command command, ColorScheme.ColorKey colorKey, int index) {
        ResourceToggleButton button = addCommandItemAt(command, index);
        statesByCommand.put(command, colorKey);

        return button;
    }

    public ResourceToggleButton addStateCommand(Command command, ColorScheme.ColorKey colorKey, JComponent component, String commandName) {
        ResourceToggleButton button = addStateCommandAt(command, colorKey, 0);
        bindCommandAction(command, component, commandName);

        return button;
    }

    /**
     * LargeIconJideButton for the action, registered under its command key on the first bar.
     */
    public ResourceJideButton addAbstractAction(AbstractAction action, Resource2 resource) {
        LargeIconJideButton button = new LargeIconJideButton(action, resource);
        registerButton((String) action.getValue("ActionCommandKey"), button, 0);

        return button;
    }

    /**
     * Menu items show the command icons.
     */
    public CommandDropdownButton addDropdown(String commandName, Icons icon, String label, Resource2 resource, ArrayList<Command> commands) {
        return addDropdownWith(commandName, icon, label, resource, commands, true);
    }

    /**
     * mode becomes the dropdown's showIcons flag, and the icon must be non-null. The dropdown
     * keeps the context current at this call; a later setContext on the panel does not reach it.
     */
    public CommandDropdownButton addDropdownWith(String commandName, Icons icon, String label, Resource2 resource, ArrayList<Command> commands, boolean mode) {
        CommandDropdownButton dropdownButton;
        dropdownButton = new CommandDropdownButton(context, icon.getIcon(), label, resource, commands, mode);
        dropdownButton.setActionCommand(commandName);
        registerButtonWithTip(dropdownButton, commandName, label, resource, 0);

        return dropdownButton;
    }

    public RecordableLabel addLabel(String text) {
        RecordableLabel label = new RecordableLabel(text);
        // Bold, with its height set to the search field's height.
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        ComponentUtils.setPreferredHeight(label, LookAndFeelFonts.getSearchFieldSize().height);

        // Goes straight onto the leading bar and is not registered, so getButton does not find it.
        getLeadingBar().add(label);

        return label;
    }

    public ResourceToggleButton addActionToggle(Action abstractAction, Resource2 resource) {
        ResourceToggleButton ab = new ResourceToggleButton(abstractAction, resource);
        // The command key must be a String or null.
        registerButton((String) abstractAction.getValue("ActionCommandKey"), ab, 0);

        return ab;
    }

    /**
     * Central command toggle: registered by key on the bar at index, mapped by command for
     * updateButtons, and wired so a click runs the handler and refreshes.
     */
    public ResourceToggleButton addCommandItemAt(Command command, int index) {
        Icons icons = command.getIconType();
        ResourceToggleButton ab = new ResourceToggleButton(command, icons);
        addButtonTo(ab, command.getKey(), index);
        radioButtonsByCommand.put(command, ab);
        bindButtonClick(command, ab);

        return ab;
    }

    public ResourceToggleButton addNamedToggle(String name, Icons icons, String label, Resource2 resource) {
        return addNamedToggleAt(name, icons, label, resource, 0);
    }

    public ResourceToggleButton addNamedToggleAt(String name, Icons icons, String label, Resource2 resource, int index) {
        return addIconToggleAt(name, icons.getIcon(), label, resource, index);
    }

    /**
     * Toggle with an explicit icon and no command wiring, so clicks reach only the default and
     * repaint listeners.
     */
    public ResourceToggleButton addIconToggleAt(String key, Icon icon, String label, Resource2 resource, int index) {
        ResourceToggleButton b = new ResourceToggleButton(icon, label, resource);
        b.setActionCommand(key);
        registerButton(key, b, index);

        return b;
    }

    public ResourceToggleButton addToggleText(String key, String label, Resource2 resource) {
        return addToggleTextAt(key, label, resource, 0);
    }

    /**
     * Needs a key with a registered icon.
     */
    public ResourceToggleButton addToggleTextAt(String key, String label, Resource2 resource, int index) {
        return addNamedToggleAt(key, getCommandIcon(key), label, resource, index);
    }

    /**
     * The view's interaction mode changed: the radio option for it is selected.
     */
    @Override
    public void onPrimaryModeChanged(LabeledItem mode) {
        // The radio option is selected before the hook runs, so overrides see the new selection.
        selectRadioOption(mode);
        onInteractionModeChanged(mode);
    }

    /**
     * Told after the radio option of a new interaction mode was selected, for toolbars that keep
     * other buttons in step with the mode. Does nothing here.
     */
    public void onInteractionModeChanged(LabeledItem mode) {
    }

    /**
     * The view's placement mode changed: the toggle option for it is selected.
     */
    @Override
    public void onSecondaryModeChanged(LabeledItem mode) {
        selectToggleOption(mode);
    }

    /**
     * Selects exactly the button whose option is identical (==) to item and deselects the rest. An
     * unregistered item leaves all deselected.
     */
    public void selectToggleOption(LabeledItem item) {
        // Iterates a HashMap, so the update order is unspecified; since each button ends selected
        // exactly when its option is the item, the end state does not depend on it.
        Iterator<LabeledItem> optionIterator = toggleButtonsByOption.keySet().iterator();
        while (optionIterator.hasNext()) {
            LabeledItem option = optionIterator.next();
            AbstractButton button = toggleButtonsByOption.get(option);
            button.setSelected(option == item);
        }
    }

    /**
     * Affects only buttons registered by key; the next updateButtons recomputes enabled for
     * command buttons.
     */
    public void setAllEnabled(boolean flag) {
        for (AbstractButton b : buttonsByName.values()) {
            b.setEnabled(flag);
        }
    }

    public void setCommandEnabled(String name, boolean flag) {
        AbstractButton b = getButton(name);
        if (b != null) {
            b.setEnabled(flag);
            // The action is switched as well, since a button configured from an action follows
            // that action's enabled property changes.
            if (b.getAction() != null) {
                b.getAction().setEnabled(flag);
            }
        }
        // Notified whether or not a button exists under the name.
        if (stateListener != null) {
            stateListener.onEnabledChanged(name, flag);
        }
    }

    /**
     * All children of the bar, including gripper, chevron and separators. The index must be valid.
     */
    public Component[] getBarComponents(int index) {
        return bars.get(index).getComponents();
    }

    public ArrayList<AbstractButton> getBarButtons(int index) {
        // The capacity of 5 is only an initial size.
        ArrayList<AbstractButton> list = new ArrayList<AbstractButton>(5);
        for (Component comp : getBarComponents(index)) {
            if (comp instanceof AbstractButton) {
                list.add((AbstractButton) comp);
            }
        }
        return list;
    }

    public AbstractButton getButton(String key) {
        return buttonsByName.get(key);
    }

    public CommandBar getFirstBar() {
        return bars.get(0);
    }

    public CommandBar getBar(int index) {
        return bars.get(index);
    }

    /**
     * Any button mapped by command: toggles, JIDE buttons, split buttons and those from
     * addToggleCommand.
     */
    public AbstractButton getCommandButton(Command cmd) {
        return radioButtonsByCommand.get(cmd);
    }

    /**
     * Null until the split button's menu has been opened once.
     */
    public JMenuItem getCommandMenuItem(Command cmd) {
        return menuItemsByCommand.get(cmd);
    }

    public CommandToolBar getLeadingBar() {
        return bars.get(0);
    }

    /**
     * The bar holding the buttons after an expansion; with one bar it is the same as the first.
     */
    public CommandToolBar getLastBar() {
        return bars.get(bars.size() - 1);
    }

    /**
     * Reports the first bar's orientation. HORIZONTAL is only reached with an empty list, which
     * the constructors never leave.
     */
    public int getOrientation() {
        // Returns from the first iteration.
        for (CommandBar commandBar : bars) {
            return commandBar.getOrientation();
        }
        return SwingConstants.HORIZONTAL;
    }

    /**
     * Separators are not updated; call updateSeparatorVisibility or refreshSeparators afterwards.
     */
    public void hideButton(String name) {
        AbstractButton b = getButton(name);
        if (b != null) {
            b.setVisible(false);
        }
    }

    /**
     * Treats all bars as one run of items and shows a separator only when at least one visible
     * item came since the previous separator, so leading and doubled separators are hidden; it
     * never inserts separators. Example: [A, sep1, sep2, B, sep3] shows sep1, hides sep2 and shows
     * sep3, which is then the last item and is hidden by the final step when it is a JSeparator.
     */
    public void updateSeparatorVisibility() {
        int visibleItems = 0;
        Component lastItem = null;
        Component[] components;

        for (CommandToolBar toolBar : bars) {
            components = toolBar.getComponents();
            for (Component comp : components) {

                if ((comp instanceof CommandBarSeparator)) {
                    // A shown separator becomes the candidate last item; a hidden one does not.
                    if (visibleItems > 0) {
                        lastItem = comp;
                    }
                    comp.setVisible(visibleItems > 0);
                    visibleItems = 0;
                } else if (comp.isVisible()) {
                    // Invisible items neither count nor become the last item.
                    visibleItems++;
                    lastItem = comp;
                }
            }
        }

        // Only the final candidate can be hidden here; earlier separators stay as set above.
        if ((lastItem instanceof JSeparator)) {
            lastItem.setVisible(false);
        }
    }

    /**
     * Shows every CommandBarSeparator, undoing both visibility passes.
     */
    public void showAllSeparators() {
        for (CommandToolBar toolBar : bars) {
            for (Component component : toolBar.getComponents()) {
                if ((component instanceof CommandBarSeparator)) {
                    component.setVisible(true);
                }
            }
        }
    }

    public void insertBar(CommandToolBar bar, int index) {
        // index must name an existing position; an index equal to the size is ignored, so
        // appending goes through addBar.
        if (index >= bars.size()) {
            return;
        }
        bars.add(index, bar);
        rebuildBars();
    }

    public boolean isButtonEnabled(String name) {
        AbstractButton b = getButton(name);
        return b != null && b.isEnabled();
    }

    /**
     * Each mapped radio button is selected exactly when its option is identical (==) to
     * selectedOption.
     */
    public void selectRadioOption(LabeledItem selectedOption) {
        LabeledItem option;
        ResourceToggleButton button;

        // The update clause runs after the body, so each button is set right after it and its
        // option are read.
        for (Iterator<LabeledItem> optionIterator = radioButtonsByOption.keySet().iterator(); optionIterator.hasNext(); button.setSelected(option == selectedOption)) {
            option = optionIterator.next();
            button = radioButtonsByOption.get(option);
        }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
    }

    /**
     * Command clicks, shortcuts and updateButtons use the new context from now on; handlers
     * captured by addSettingCommand and dropdowns from addDropdownWith keep the earlier one.
     */
    public void setContext(PlanaheadTab tab) {
        context = tab;
    }

    /**
     * Reorients every bar first, then rebuilds layout and border; rebuildBars reads the
     * orientation back from the first bar.
     */
    public void setOrientation(int orientation) {
        for (CommandBar bar : bars) {
            bar.setOrientation(orientation);
        }
        rebuildBars();
        updateBorder();
    }

    public void setPaintBackground(boolean paintBackground) {
        for (CommandBar bar : bars) {
            bar.setPaintBackground(paintBackground);
        }
    }

    /**
     * Only command buttons created afterwards through addIconCommandButton pick it up.
     */
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    /**
     * ToolTipUtils sets the description tip of the named button from the resource.
     */
    public void setButtonResource(String name, Resource2 resource) {
        AbstractButton b = getButton(name);
        ToolTipUtils.setDescriptionTip(b, resource);
    }

    public void setButtonTooltip(String key, String message) {
        // The key must be registered; the message is wrapped as HTML.
        getButton(key).setToolTipText(ToolTipUtils.wrapHtml(message));
    }

    /**
     * Separators are not updated here either.
     */
    public void showButton(String name) {
        AbstractButton b = getButton(name);
        if (b != null) {
            b.setVisible(true);
        }
    }

    /**
     * Runs the separator pass that can insert separators, over this panel's bars.
     */
    public void refreshSeparators() {
        updateSeparators(bars);
    }

    /**
     * Full refresh with no view, using each handler's general state, followed by both separator
     * passes: updateButtons hides or shows separators, refreshSeparators inserts where needed.
     */
    public void refreshAll() {
        updateButtons((DockableView) null, true);
        refreshSeparators();
    }

    /**
     * Derives each command button's state from its handler, for the given view when dview is
     * non-null.
     */
    public void updateButtons(DockableView dview, boolean updateSeparators) {

        for (Command command : radioButtonsByCommand.keySet()) {
            boolean visibility = false;
            CommandHandler handler;

            handler = (context != null) ? context.findCommand(command) : null;
            // Visible when there is no handler or the handler says so; with no context every
            // command button therefore stays visible.
            visibility = (handler == null) || ((dview == null) ? handler.isVisibleState() : handler.isVisibleFor(dview));

            // Enabled only if visible, a handler exists and it is executable, so with no context
            // every command button is disabled.
            boolean enable = visibility && (handler != null) && ((dview == null) ? handler.isExecutable() : handler.isExecutableFor(dview));
            AbstractButton button = radioButtonsByCommand.get(command);

            // Buttons implementing ToggleState get toggled from the handler's isAllowed, and false
            // without a handler.
            if ((button instanceof ToggleState)) {
                ((ToggleState) button).setToggled((handler != null) && (handler.isAllowed()));
            }
            button.setEnabled(enable);
            button.setVisible(visibility);
        }

        for (Command command : statesByCommand.keySet()) {
            ColorScheme.ColorKey colorKey = statesByCommand.get(command);
            // The command must be in radioButtonsByCommand, which addStateCommandAt guarantees
            // through addCommandItemAt.
            radioButtonsByCommand.get(command).setSelected(ColorScheme.getInstance().isEnabled(colorKey));
        }
        for (Command command : selectionKeysByCommand.keySet()) {
            String selectionKey = selectionKeysByCommand.get(command);
            // Same for selection keys, with false when the setting is absent.
            radioButtonsByCommand.get(command).setSelected(ColorScheme.getInstance().getBoolean(selectionKey, false));
        }

        if (markButton != null) {
            // Requires a non-null context that is a ProjectDesignWindow whenever a mark button
            // exists.
            markButton.setEnabled(((ProjectDesignWindow) context).canPaste());
        }
        // refreshAll passes true here and also runs refreshSeparators afterwards.
        if (updateSeparators) {
            updateSeparatorVisibility();
        }
        repaint();
    }

    /**
     * Applies the converter to each registered button for its effect on the button; the Boolean
     * result is not consulted.
     */
    public void forEachButton(Converter<Boolean, AbstractButton> converter) {
        for (AbstractButton button : buttonsByName.values()) {
            converter.convert(button);
        }
    }

    /**
     * Runs the command on each click: the handler is looked up from the current context, executed
     * only when executable, then refreshAll updates all buttons. The wait cursor covers execute
     * and refresh and is restored within the same event.
     */
    private void bindButtonClick(final Command command, final JideButton button) {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Cursor cursor;

                if (context == null) {
                    return;
                }
                CommandHandler commandHandler = context.findCommand(command);

                if ((commandHandler != null) && (commandHandler.isExecutable())) {
                    cursor = button.getCursor();
                    button.setCursor(ComponentUtils.WAIT_CURSOR);
                    commandHandler.execute();
                    refreshAll();
                    button.setCursor(cursor);
                }

            }
        });
    }

    /**
     * Like bindButtonClick but without the cursor change.
     */
    private void bindSplitButtonClick(final Command command, final JideSplitButton button) {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CommandHandler commandHandler;

                if (context == null) {
                    return;
                }
                commandHandler = context.findCommand(command);

                if ((commandHandler != null) && (commandHandler.isExecutable())) {
                    commandHandler.execute();
                    refreshAll();
                }

            }
        });
    }

    /**
     * Common registration path. The key entry replaces any earlier button under it; the default
     * listener and then a repaint listener are attached, the tooltip adapter only when a context
     * was set before this call, and the button is added to the bar at index.
     */
    private void registerButton(String key, AbstractButton button, int index) {
        buttonsByName.put(key, button);

        if (defaultListener != null) {
            button.addActionListener(defaultListener);
        }
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                repaint();
            }
        });

        if (context != null) {
            button.addMouseListener(new ToolTipMouseAdapter());
        }
        // index must name an existing bar.
        getBar(index).add(button);

        // Names are m_name + "_" + key, e.g. "view_expand_all" for m_name "view"; with an empty
        // key, a button without its own name gets m_name alone.
        if (StringUtils2.isNotEmpty(key)) {
            button.setName(m_name + "_" + key);
        } else if (!StringUtils2.isNotEmpty(button.getName())) {
            button.setName(m_name);
        }
    }

    private void addRightClickMenu(CommandBar bar) {
        bar.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent mouseEvent) {
                if (SwingUtilities.isRightMouseButton(mouseEvent)) {
                    JPopupMenu popup = new ResourcePopupMenu();
                    popup.add(new ResourceMenuItem("Double width", Messages.HToolBar_DOUBLE_WIDTH), Messages.HToolBar_DOUBLE_WIDTH);
                    popup.add(new ResourceMenuItem("Horizontal", Messages.HToolBar_HORIZONTAL), Messages.HToolBar_HORIZONTAL);
                    ComponentUtils.showPopupAtEvent(popup, bar, mouseEvent);
                }
            }
        });
    }

    /**
     * Adds a button for the key with the icon, the label as its text tip and the resource as its
     * description.
     */
    public ResourceJideButton addAction(String key, String label, Icon icon, Resource2 resource) {
        return addButtonWithIcon(key, icon, label, resource, 0);
    }

    /**
     * Adds a button for the key with the key's command icon; a non-null description replaces the
     * tool tip.
     */
    public ResourceJideButton addAction(String key, String label, String description, Resource2 resource) {
        Icons icons = getCommandIcon(key);
        ResourceJideButton button = addButtonWithIcon(key, icons != null ? icons.getIcon() : null, label, resource, 0);
        // An empty or null description keeps the composed tip.
        if (description != null && !description.isEmpty()) {
            button.setToolTipText(ToolTipUtils.wrapHtml(description));
        }
        return button;
    }

    /**
     * Gives the button already registered under the key a new icon, label and description, or adds
     * one when there is none.
     */
    public AbstractButton overrideAction(String key, String label, Icon icon, Resource2 resource) {
        // Only icon and tooltip change; an existing button keeps its text and listeners.
        AbstractButton button = getButton(key);
        if (button == null) {
            return addAction(key, label, icon, resource);
        }
        button.setIcon(icon);
        button.setToolTipText(ToolTipUtils.buildTipWithKey(label, key, resource));
        return button;
    }

    /**
     * Adds expand-all and collapse-all buttons that send their commands to the listener, with
     * shortcuts bound on the component.
     */
    public void addTreeCommands(ActionListener listener, JComponent component, String commandName) {
        // Both buttons go onto the first bar and share the listener, which tells them apart by
        // action command.
        createExpandAll(listener, component, commandName);
        createCollapseAllButton(listener, component, commandName);
    }

    /**
     * Adds expand-all and collapse-all buttons for the tree shown in the scroll pane.
     */
    public void addTreeButtons(FilterTree tree, JScrollPane scrollPane) {
        // The same pair built by the tree, without shortcuts.
        createExpandAllButton(tree);
        addCollapseAllButton(tree, scrollPane);
    }

    /**
     * Adds empty space of the given width to the first bar.
     */
    public Component addGap(int width) {
        // A rigid area of zero height.
        return getBar(0).add(Box.createRigidArea(new Dimension(width, 0)));
    }

    /**
     * The first combo box on the bars, or null.
     */
    public JComboBox getCompareSelector() {
        // Searches this whole panel, bars included.
        return ComponentUtils.findDescendant(this, JComboBox.class);
    }

    /**
     * Sends the commands of every button to the listener as well, and binds the toolbar shortcuts
     * on the component.
     */
    public void registerAction(ActionListener listener, JComponent component, String commandName) {
        // A null listener changes nothing. Only buttons registered at call time get the listener,
        // each at most once.
        if (listener == null) {
            return;
        }
        for (AbstractButton button : buttonsByName.values()) {
            if (button != null && !Arrays.asList(button.getActionListeners()).contains(listener)) {
                button.addActionListener(listener);
            }
        }
    }

    /**
     * Undoes {@link #registerAction}.
     */
    public void unregisterAction(ActionListener listener, JComponent component, String commandName) {
        // Removes the listener from every registered button.
        for (AbstractButton button : buttonsByName.values()) {
            if (button != null) {
                button.removeActionListener(listener);
            }
        }
    }

    /**
     * Sets the dock index of the bars, counting up from the given one, for when they are handed to
     * a dockable bar manager.
     */
    public void setInitialIndex(int index) {
        // Example: three bars with index 4 get init indexes 4, 5 and 6.
        for (CommandBar bar : bars) {
            bar.getContext().setInitIndex(index++);
        }
    }

    /**
     * Split-button UI that draws the dropdown arrow near the trailing edge, centered across the
     * button.
     */
    private static class ArrowSplitButtonUI extends BasicJideSplitButtonUI {

        public static ComponentUI createUI(JComponent component) {
            return new ArrowSplitButtonUI(component);
        }

        protected void paintArrow(JMenuItem menuItem, Graphics graphics) {
            int length;
            int breadth;

            // Length runs along the item's orientation and breadth across it.
            if (JideSwingUtilities.getOrientationOf(menuItem) == SwingConstants.HORIZONTAL) {
                length = menuItem.getWidth();
                breadth = menuItem.getHeight();
            } else {
                length = menuItem.getHeight();
                breadth = menuItem.getWidth();
            }

            int arrowX;
            if (menuItem.getComponentOrientation().isLeftToRight()) {
                // Left-to-right puts the arrow 9 pixels before the end, e.g. x 21 on a 30-pixel
                // item; right-to-left puts it at x 4.
                arrowX = length - 9;
            } else {
                arrowX = 4;
            }

            // Disabled items use the look-and-feel's controlShadow color instead of the theme
            // arrow color.
            if (menuItem.isEnabled()) {
                JideSwingUtilities.paintArrow(graphics, ThemeColors.getArrowColor(menuItem), arrowX, breadth / 2 - 1, 5, 1);
            } else {
                JideSwingUtilities.paintArrow(graphics, UIDefaultsLookup.getColor("controlShadow"), arrowX, breadth / 2 - 1, 5, 1);
            }

        }

        private ArrowSplitButtonUI(JComponent component) {
        }
    }

    /**
     * Split button that always opens a menu of commands. The menu is emptied and rebuilt from the
     * commands each time it opens, and each item runs the handler found in this button's context
     * at build time. The button is enabled while any of its commands is executable.
     */
    public static class CommandDropdownButton extends ResourceSplitButton {

        /**
         * Kept so updateUI can reinstall it after a look-and-feel change.
         */
        private ComponentUI uiDelegate;
        protected PlanaheadTab context;
        protected ArrayList<Command> commands;
        protected boolean showIcons;

        public CommandDropdownButton(PlanaheadTab tabContext, Icon icon, String text, Resource2 res, ArrayList<Command> commands) {
            this(tabContext, icon, text, res, commands, true);
        }

        /**
         * The icon is passed through Icons.toToolbarIcon before the superclass gets it.
         */
        public CommandDropdownButton(PlanaheadTab tabContext, Icon icon, String text, Resource2 res, ArrayList<Command> commands, boolean showIcons) {
            super(Icons.toToolbarIcon(icon), text, res);
            this.showIcons = showIcons;
            context = tabContext;
            this.commands = commands;
            // With always-dropdown set, a click anywhere on the button opens the menu.
            setAlwaysDropdown(true);
            setFocusable(false);
            uiDelegate = DisabledIconSplitButtonUI.createUI((JComponent) this);
            setUI(uiDelegate);
            addMenuListener(new MenuListener() {
                public void menuCanceled(MenuEvent event) {
                }

                public void menuDeselected(MenuEvent event) {
                }

                // Rebuilt on each opening so enabled, toggled and visible states are current.
                public void menuSelected(MenuEvent event) {
                    removeAll();
                    addAllItems();
                }
            });
        }

        protected ResourceMenuItem addItem(Command cmd) {
            return createItem(cmd, showIcons);
        }

        /**
         * icon false removes the command's icon. Without a context the item has no listener and
         * keeps its default state. With a context, a missing handler gives a disabled, hidden,
         * untoggled item; the handler is captured here, so an item keeps it until the menu is
         * rebuilt.
         */
        protected ResourceMenuItem createItem(final Command cmd, boolean icon) {
            ResourceMenuItem menuItem = new ResourceMenuItem(cmd);

            if (!icon) {
                menuItem.setIcon(null);
            }
            // The action command is the command's label, not its key.
            menuItem.setActionCommand(cmd.getLabel());
            if (context != null) {
                final CommandHandler handler = context.findCommand(cmd);
                menuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        if (handler != null) {
                            handler.execute();
                        }
                    }
                });
                menuItem.setToggled((handler != null) && handler.isAllowed());
                menuItem.setEnabled((handler != null) && handler.isExecutable());
                menuItem.setVisible((handler != null) && handler.isVisibleState());
            }
            // Appends to this button's menu.
            add(menuItem);
            return menuItem;
        }

        protected void addAllItems() {
            for (Command command : commands) {
                addItem(command);
            }
        }

        public Insets getInsets() {
            return new Insets(5, 5, 5, 5);
        }

        public int getOrientation() {
            return SwingConstants.HORIZONTAL;
        }

        /**
         * Square size: the larger of icon width plus side insets and icon height plus top and
         * bottom insets, or 26 without an icon. Example: a 16×16 icon gives 26×26; a 24×20 icon
         * gives max(34, 30) = 34, so 34×34.
         */
        public Dimension getPreferredSize() {
            int i = 26;
            int j = Math.max(getIcon() != null ? getIcon().getIconWidth() + getInsets().left + getInsets().right : i, getIcon() != null ? getIcon().getIconHeight() + getInsets().top + getInsets().bottom : i);
            return new Dimension(j, j);
        }

        /**
         * With commands and a context, setEnabled is ignored: the button is enabled exactly when
         * at least one command has an executable handler, so an empty command list gives false.
         * Otherwise the stored enabled flag applies.
         */
        public boolean isEnabled() {
            boolean flag = false;
            if ((commands == null) || (context == null)) {
                flag = super.isEnabled();
            } else {
                for (Command command : commands) {
                    CommandHandler handler = context.findCommand(command);
                    if ((handler == null) || (!handler.isExecutable())) {
                        continue;
                    }
                    flag = true;
                    break;
                }
            }
            return flag;
        }

        public void setContext(PlanaheadTab tab) {
            context = tab;
        }

        /**
         * Takes the window as the context and rebuilds the menu from its commands.
         */
        public void updateItems(PlanaheadTab window) {
            // Rebuilds immediately, not only when the menu next opens.
            setContext(window);
            removeAll();
            addAllItems();
        }

        /**
         * Keeps the custom UI across look-and-feel changes.
         */
        public void updateUI() {
            setUI(uiDelegate);
            invalidate();
        }
    }

    /**
     * Split-button UI with no arrow that grays the icon when the button is disabled.
     */
    private static class DisabledIconSplitButtonUI extends BasicJideSplitButtonUI {

        public static ComponentUI createUI(JComponent comp) {
            return new DisabledIconSplitButtonUI(comp);
        }

        private DisabledIconSplitButtonUI(JComponent component) {
        }

        protected void paintArrow(JMenuItem item, Graphics graphics) {
        }

        @Override
        protected void paintIcon(JMenuItem item, Graphics graphics) {

            if (!menuItem.isEnabled()) {
                if (item.getIcon() != null) {
                    Icon icon = getIcon(item);
                    if (icon != null) {
                        // The icon is rendered into an offscreen image of its own size and grayed
                        // by IconsFactory before painting at the icon rectangle.
                        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                        icon.paintIcon(new JPanel(), image.getGraphics(), 0, 0);
                        Icon grayIcon = IconsFactory.createGrayImage(image);
                        grayIcon.paintIcon(item, graphics, iconRect.x, iconRect.y);
                    }
                }
            } else {
                // When enabled, the icon is moved to the left inset before normal painting.
                if ((getIcon(item) != null) && (item.getInsets() != null)) {
                    iconRect.x = item.getInsets().left;
                }
                super.paintIcon(item, graphics);
            }

        }
    }

    /**
     * Inner class, so it writes the panel's menuItemsByCommand and menuKeysByCommand and reads the
     * panel's current context when the menu is built; the context must be non-null by then.
     */
    private class CommandSplitButton extends JideSplitButton {

        private ComponentUI uiDelegate;
        private ArrayList<Pair2<Command, String>> items;

        private CommandSplitButton(Icon icon, final ArrayList<Pair2<Command, String>> arrayList) {
            super(icon);
            items = arrayList;
            // Kept so updateUI can reinstall it.
            uiDelegate = ArrowSplitButtonUI.createUI((JComponent) this);
            setUI(uiDelegate);
            addMenuListener(new MenuListener() {
                public void menuCanceled(MenuEvent event) {
                }

                public void menuDeselected(MenuEvent event) {
                }

                // Emptied and refilled from the pairs each time the menu opens.
                public void menuSelected(MenuEvent event) {
                    removeAll();

                    for (Pair2<Command, String> pair : arrayList) {
                        createMenuItem(pair);
                    }
                }
            });
        }

        private JMenuItem createMenuItem(final Pair2<Command, String> command) {
            JMenuItem menuItem;

            // A non-null second element makes a check-box item whose check state shows whether the
            // handler is executable; without it the item is a plain entry enabled the same way.
            if (command.getSecond() != null) {
                menuItem = new ResourceCheckBoxMenuItem(command.getFirst(), true);
                menuKeysByCommand.put(command.getFirst(), command.getSecond());
            } else {
                menuItem = new ResourceMenuItem(command.getFirst());
            }

            menuItemsByCommand.put(command.getFirst(), menuItem);
            menuItem.setActionCommand(command.getFirst().getLabel());
            // Looked up at build time; a missing handler gives an item whose click does nothing.
            final CommandHandler commandHandler = context.findCommand(command.getFirst());
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    if (commandHandler != null) {
                        commandHandler.execute();
                    }
                }
            });

            if ((menuItem instanceof ResourceCheckBoxMenuItem)) {
                ((ResourceCheckBoxMenuItem) menuItem).setState((commandHandler != null) && (commandHandler.isExecutable()));
            } else {
                menuItem.setEnabled((commandHandler != null) && (commandHandler.isExecutable()));
            }

            add(menuItem);

            return menuItem;
        }

        /**
         * Always vertical, whatever the toolbar's orientation.
         */
        public int getOrientation() {
            return SwingConstants.VERTICAL;
        }

        /**
         * Four pixels shorter than the superclass size.
         */
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            size.height -= 4;
            return size;
        }

        public void updateUI() {
            setUI(uiDelegate);
            invalidate();
        }
    }

    /**
     * Listens to a watched component and mirrors its shown state onto a button, held weakly.
     */
    private static class VisibilitySync extends ComponentAdapter implements AncestorListener {

        private WeakReference<Component> component;

        private VisibilitySync(Component component) {
            this.component = new WeakReference<Component>(component);
        }

        public void ancestorAdded(AncestorEvent event) {
            syncVisibility(event);
        }

        /**
         * Moves do not change visibility.
         */
        public void ancestorMoved(AncestorEvent event) {
        }

        public void ancestorRemoved(AncestorEvent event) {
            syncVisibility(event);
        }

        @Override
        public void componentHidden(ComponentEvent event) {
            syncVisibility(event);
        }

        @Override
        public void componentShown(ComponentEvent event) {
            syncVisibility(event);
        }

        private void syncVisibility(AWTEvent event) {
            Component source = (event.getSource() instanceof Component) ? (Component) event.getSource() : null;
            Component button = this.component.get();

            // Acts only while the button is still reachable and valid; events whose source is not
            // a component are ignored.
            if ((source != null) && (button != null) && (button.isValid())) {
                // Visible only when the source is displayable, visible and showing, so hiding any
                // ancestor of the source hides the button.
                boolean visible = (source.isDisplayable()) && (source.isVisible()) && (source.isShowing());

                // Changes only when the button's flag or showing state differs, then redoes the
                // separators of the enclosing ToolBarPanel so the bar regroups around it.
                if ((button.isVisible() != visible) || (button.isShowing() != visible)) {
                    button.setVisible(visible);
                    ToolBarPanel panel = ComponentUtils.getFormAncestor(button);

                    if (panel != null) {
                        panel.refreshSeparators();
                    }
                }
            }
        }
    }

    /**
     * Forwards a description of the hovered button to every static ToolTipListener.
     */
    private static class ToolTipMouseAdapter extends MouseAdapter {

        private void fireToolTip(String msg) {
            for (ToolBarPanel.ToolTipListener listener : listeners) {
                listener.onToolTip(msg);
            }
        }

        public void mouseEntered(MouseEvent event) {

            // Installed only on buttons, so the cast holds.
            AbstractButton jbtn = (AbstractButton) event.getComponent();
            Command cmd = null;
            Resource2 res = null;

            if ((jbtn instanceof ResourceToggleButton)) {
                cmd = ((ResourceToggleButton) jbtn).getCommand();
                res = ((ResourceToggleButton) jbtn).getResource();
            } else if ((jbtn instanceof ResourceJideButton)) {
                cmd = ((ResourceJideButton) jbtn).getCommand();
                res = ((ResourceJideButton) jbtn).getResource();
            }

            Action action = jbtn.getAction();

            // The button's tooltip text is used when it has no command, resource or action, or
            // when its action has no long description; an empty or null tip sends nothing.
            if (((cmd == null) && (res == null) && (action == null)) || ((action != null) && (action.getValue("LongDescription") == null))) {

                String toolTip = jbtn.getToolTipText();
                if ((toolTip != null) && (!toolTip.isEmpty())) {
                    fireToolTip(toolTip);
                }

            } else if ((cmd == null) && (res == null)) {
                // An action with a long description and no command or resource sends that
                // description.
                fireToolTip((String) action.getValue("LongDescription"));
            } else {
                Resource2 r = null;
                // Otherwise a command's resource wins over the button's own resource; a null
                // resource sends nothing.
                r = cmd != null ? cmd.getResource() : res;

                if (r != null) {
                    fireToolTip(Descriptions.getDescription(r));
                }
            }

        }

        /**
         * An empty string tells listeners the pointer left.
         */
        public void mouseExited(MouseEvent event) {
            fireToolTip("");
        }
    }

    /**
     * Action behind the show-percent toggle that forwards events to the listener.
     */
    private class PercentAction extends AbstractAction {

        private ActionListener listener;

        private PercentAction(ActionListener listener) {
            this.listener = listener;
            putValue("ActionCommandKey", "Percent");
            putValue("ShortDescription", "Show Percentage");
            putValue("LongDescription", "");
            putValue("SmallIcon", Icons.PERCENT.getIcon());
        }

        /**
         * The listener must be non-null when the button fires.
         */
        public void actionPerformed(ActionEvent event) {
            listener.actionPerformed(event);
        }
    }
}
