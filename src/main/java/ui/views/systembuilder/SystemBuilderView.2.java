/*
 * Builds and drives a dockable block-design editor around an Nlview canvas, set up through a
 * vertical toolbar whose buttons send string action commands to one listener that dispatches them
 * to canvas operations. When custom views are enabled, a combo box selects named views, each kept
 * as two parts: a ColorScheme preference bundle (layers, general flags, colors, extra values) and
 * entries on the shown design block (view entries, zoom, origin, layouts). Most view methods read
 * the combo's selected text as the current view name, so they rely on buildToolbar having created
 * the combo. Connect mode, keyboard scrolling and a drag source with an empty payload are handled
 * by listeners attached to the canvas.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.icons.Icons;
import ui.resources.Strings;
import ui.resources.Help;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.views.DockableView;
import ui.views.ViewType2;

/**
 * System builder view.
 */
public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener,
  GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable,
  CurrentLayoutProvider
{
    /**
     * Serves both as the name of the connect-mode toggle and as the key of its keyboard shortcut
     * in buildToolbar.
     */
    public static String CONNECT_MODE_KEY="RSB_CONNECT_MODE";

    /**
     * Action command sent by the Optimize Routing button and matched in the toolbar's menu
     * listener.
     */
    public static String OPTIMIZE_LAYOUT_ACTION="RSB_OPTIMIZE_LAYOUT";

    /**
     * Action command sent by the Add IP button; the listener acts on it only after a writability
     * check.
     */
    public static String ADD_IP_ACTION="RSB_ADD_IP";

    /**
     * Action command sent by the Search button; it opens the add-IP popup.
     */
    public static String SYSTEM_TREE_POPUP_ACTION="RSB_SYSTEM_TREE_POPUP";

    /**
     * The view combo box also lists these three labels; when one is selected, it runs that action
     * instead of switching to a view of that name, matched without regard to case.
     */
    protected static String saveAsNewViewLabel = "Save as new View";
    private static String resetViewLabel = "Reset View";
    private static String removeViewLabel = "Remove View";
    /**
     * Appended to a view name to form its layout key; resetView copies the layout stored under
     * name plus defaultLayoutSuffix into name plus this suffix.
     */
    private static String layoutSuffix = "_Layout";
    private static String defaultLayoutSuffix = "_Layout_Default";


    /**
     * Created only when custom views are enabled; supplies the default view name and tells factory
     * views apart from user views.
     */
    private ViewPresets layoutChooser;
    /**
     * View selector, created only when custom views are enabled; its selected text is the view
     * that the setters below write to.
     */
    private ViewComboBox currentNode;
    /**
     * View names taken from ColorScheme, replaced by an empty set when it returns null.
     */
    private Set<String> viewNames;

    /**
     * Toolbar button that shows or hides the options pane.
     */
    private AbstractButton modeButton;

    private OptionsSplitPane contentPane;

    /**
     * The nlview component.
     */
    private Nlview nlview;

    /**
     * Container whose design block holds the per-view entries, zoom, origin and expanded-block
     * lists that the view methods read and write.
     */
    private BlockContainer blockDesign;

    /**
     * Design contents layer panel.
     */
    private SystemBuilderLayersView contentView;

    /**
     * Data model of the currently shown design
     */
    private BlockDesign design;

    /**
     * Provides the selection, the writability check, the project and the canvas controller that
     * the toolbar handlers use.
     */
    private BlockDesignView context;

    /**
     * Zoom last parsed from a stored view by loadViewZoomAndOrigin.
     */
    private float savedZoom;

    /**
     * Origin last parsed from a stored view, in design coordinates, and passed to
     * setScrollPositionInDb.
     */
    private Point pendingScrollPoint;

    /**
     * Non-null only while connect mode is on; the toggle's item listener checks it against null so
     * a repeated state event neither creates a second tool nor tears down twice.
     */
    private ConnectTool connectModeHandler;

    /**
     * Created only for writable designs and hidden right after setup, so it changes state through
     * its keyboard shortcut.
     */
    private ResourceToggleButton connectModeToggle;

    private ResourceToggleButton autoHideToggle;

    /**
     * Attached to the canvas only while connect mode is on; pressing a key without Shift or Ctrl
     * ends the mode.
     */
    private KeyListener connectModeKeyListener;

    /**
     * Passed to each new ConnectTool when connect mode starts.
     */
    private SelectableObject contextTarget;

    /**
     * An action to show interfaces on the canvas.
     */
    private ShowInterfacesOnlyAction showInterfacesAction;

    /**
     * The button to toggle the display of interfaces on the canvas.
     */
    private ResourceToggleButton showInterfacesOnlyButton;

    /**
     * Button that opens the canvas context menu from the toolbar instead of from a right-click on
     * the canvas.
     */
    private ResourceJideButton dropLocator;

    /**
     * Keyboard navigation on the canvas; the cancel key aborts a pending bind.
     */
    private class NavigationKeyListener implements KeyListener {
        @Override
        public void keyTyped(KeyEvent event) {}

        /**
         * Left and Right scroll whatever modifiers are held, but Up and Down scroll only when no
         * modifier is held; PageUp and PageDown scroll vertically, or horizontally with Ctrl, so
         * Ctrl+PageDown calls pageRight.
         */
        @Override
        public void keyPressed(KeyEvent event) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.VK_LEFT) {
                scrollLeft();
            } else if (keyCode == KeyEvent.VK_RIGHT) {
                scrollRight();
            } else if (keyCode == KeyEvent.VK_UP && event.getModifiers() == 0) {
                scrollUp();
            } else if (keyCode == KeyEvent.VK_DOWN && event.getModifiers() == 0) {
                scrollDown();
            } else if (keyCode == KeyEvent.VK_PAGE_UP) {
                if (event.isControlDown()) {
                    pageLeft();
                } else {
                    pageUp();
                }
            } else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
                if (event.isControlDown()) {
                    pageRight();
                } else {
                    pageDown();
                }
            } else if (ComponentUtils.isCancelKey(event)) {
                // Sends the canvas a bind command with the -cancel option, which aborts a bind in
                // progress.
                runNlviewCommand("bind", "-cancel");
            }
        }

        @Override
        public void keyReleased(KeyEvent event) {}
    }

    /**
     * Starts a drag from the canvas for selected items; the transferred data is empty.
     */
    private class DesignTransferHandler extends TransferHandler {
        /**
         * Exports only if Shift is not held and the item is in the current selection; the item is
         * cast to SelectableObject, so it must also implement that type.
         */
        public void startDrag(MouseEvent event, DesignItem item) {
            if (!event.isShiftDown() && context.getSelection().isSelected((SelectableObject) item)) {
                exportAsDrag(nlview, event, TransferHandler.COPY);
            }
        }

        @Override
        protected Transferable createTransferable(JComponent component) {
            // No flavors are listed, yet every flavor is reported as supported and the data is
            // always null, so a drop target learns that a drag happened but gets no payload.
            return new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
                }

                @Override
                public Object getTransferData(DataFlavor flavor) {
                    return null;
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return true;
                }
            };
        }

        @Override
        public int getSourceActions(JComponent component) {
            // Only COPY is offered, matching the action passed to exportAsDrag.
            return TransferHandler.COPY;
        }
    }

    /**
     * Reads design.isReadOnly and uses context, so design and context must be set before this
     * runs. Writable designs also get the editing buttons, connect mode and the shortcut bindings,
     * and custom views add the view combo box.
     */
    private void buildToolbar() {
        ActionListener menuListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();
                // The primary selection is fetched for every command, including those that do not
                // use it.
                SelectableObject selected = context.getSelection().getPrimarySelection();
                if (command.equals("expandinside"))
                {
                    expandIfHierBlock(selected);
                }
                else if (command.equals("collapseinside"))
                {
                    collapseSelectedHierBlocks();
                }
                else if (command.equals("Push into block"))
                {
                    bringToFront(selected);
                }
                else if (command.equals("Pop to parent block"))
                {
                    openParentDesign();
                }
                else if (command.equals(StandardCommand.OPTIONS.getKey()))
                {
                    // Flips the options pane between shown and hidden, the same effect as the
                    // settings expansion button at the end.
                    contentPane.setExpanded(!contentPane.isOptionsShowing());
                }
                else if (command.equals(OPTIMIZE_LAYOUT_ACTION))
                {
                    if (context.checkWritable())
                    {
                        // Runs only after checkWritable passes, so a read-only design is left
                        // unchanged.
                        BlockDesignCommands.regenerateLayout(context.getProject(), design, blockDesign.getDesignBlock(), true);
                    }
                }
                else if (command.equals(ADD_IP_ACTION))
                {
                    if (context.checkWritable())
                    {
                        addIpAtPoint();
                    }
                }
                else if (command.equals(SYSTEM_TREE_POPUP_ACTION))
                {
                   showAddIpPopup();
                }
            }
        };

        // The toolbar is stored in viewHelper and sends its button actions to menuListener.
        this.viewHelper = new ToolBarPanel(ViewType2.SYSTEMBUILDER, menuListener, host);
        this.viewHelper.setOrientation(SwingConstants.VERTICAL);
        ToolBarPanel toolbar = this.viewHelper;

        toolbar.addSeparator();

        toolbar.addCommandById(CommandId.ZOOM_IN, this, "_systembuilder_view");
        toolbar.addCommandById(CommandId.ZOOM_OUT, this, "_systembuilder_view");
        toolbar.addCommandById(CommandId.ZOOM_FIT, this, "_systembuilder_view");

        toolbar.addSeparator();

        autoHideToggle = toolbar.addToggleById(CommandId.SELECT_AREA, this, "_systembuilder_view");

        toolbar.addSettingById(CommandId.AUTO_FIT_SELECTION, "AUTO_FIT_SELECTION_SYSTEM_VIEW",false,false);

        // Set just before adding the button it describes; the same pattern precedes the other
        // described buttons.
        Help.pendingDescription = "Search objects in this diagram";
        toolbar.addActionButtonWithIcon(SYSTEM_TREE_POPUP_ACTION, "Search", Icons.SEARCH, Strings.SystemBuilderView_SEARCH, this,
          menuListener, "_systembuilder_view", 0);

        toolbar.addCommandById(CommandId.COLLAPSE_ALL_RSB_BLOCK, this, "_systembuilder_view");
        toolbar.addCommandById(CommandId.EXPAND_ALL_RSB_BLOCK, this, "_systembuilder_view");

        toolbar.addSeparator();

        // Edit buttons appear only for writable designs; read-only designs get view-only tools.
        if (!design.isReadOnly())
        {
            toolbar.addActionButtonWithIcon(ADD_IP_ACTION, "Add IP", getAddIpAction(), Strings.SystemBuilderView_ADD_IP, this,
                menuListener, "_systembuilder_view", 0);
            toolbar.addCommandById(CommandId.AUTO_CONNECT_PORTS, this, "_systembuilder_view");
            toolbar.addCommandById(CommandId.CUSTOMIZE_RSB_BLOCK, this, "_systembuilder_view");
            toolbar.addCommandById(CommandId.VALIDATE_RSB_DESIGN, this, "_systembuilder_view");
            String mName="Pin blocks and ports to location";
            dropLocator = toolbar.addNamedIconButton(mName, Icons.RSB_PINNED_ON_CANVAS, mName, Strings.SystemBuilderView_PIN_BLOCKS_AND_PORTS_TO_LOCATION);
            dropLocator.setIcon(Icons.variantOf(Icons.RSB_PINNED_ON_CANVAS.getIcon()));
            dropLocator.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // A synthetic single click at the button's own width and height, with no
                    // modifiers, becomes the source event, so the menu is placed relative to the
                    // button and not to the canvas.
                    MouseEvent source = new MouseEvent(dropLocator, MouseEvent.MOUSE_CLICKED, 0L, 0, dropLocator.getWidth(), dropLocator.getHeight(), 1, false);
                    new SystemBuilderMenus(context, SystemBuilderView.this, null).showContextMenu(source);
                }
            });
            toolbar.addCommandById(CommandId.REGENERATE_LAYOUT, this, "_systembuilder_view");
            Help.pendingDescription = "Generate optimized routing while preserving relative placement";
            toolbar.addActionButtonWithIcon(OPTIMIZE_LAYOUT_ACTION, "Optimize Routing", Icons.RSB_OPTIMIZED_ROUTING, Strings.SystemBuilderView_OPTIMIZE_ROUTING, this,
                    menuListener, "_systembuilder_view", 0);
        }

        // Show interfaces only button.
        showInterfacesAction = new ShowInterfacesOnlyAction();
        // Shown only when custom views are off; with custom views, the view combo box is added
        // instead.
        showInterfacesOnlyButton = toolbar.addActionItem(showInterfacesAction, this, "_systembuilder_view");
        showInterfacesOnlyButton.setVisible(!AppEnvironment.isCustomViewsEnabled());
        if (AppEnvironment.isCustomViewsEnabled()) {
            layoutChooser = new ViewPresets(this);
            layoutChooser.createViews();
            viewNames = ColorScheme.getInstance().getViewNames();
            // A null from ColorScheme becomes an empty set so later lookups do not fail.
            if (viewNames == null) {
                viewNames = new HashSet<String>();
            }
            currentNode = new ViewComboBox();
            currentNode.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The three labels act as commands; any other text is treated as a view name,
                    // which is refreshed and stored as the design name, and the header is
                    // refreshed in every case.
                    if (currentNode.getSelectedText().equalsIgnoreCase(saveAsNewViewLabel)) {
                        showCreateViewDialog();
                    } else if (currentNode.getSelectedText().equalsIgnoreCase(resetViewLabel)) {
                        resetView();
                    } else if (currentNode.getSelectedText().equalsIgnoreCase(removeViewLabel)) {
                        removeView();
                    }
                    else {
                        refreshView(currentNode.getSelectedText());
                        setDesignName(currentNode.getSelectedText());
                    }
                    contentView.refreshHeader();
                }
            });
            // The width is scaled for display resolution; the preferred height is kept.
            currentNode.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(100.0F), currentNode.getPreferredSize().height));
            TextPanel foundLabel = new TextPanel(currentNode);
            toolbar.getLeadingBar().add(foundLabel);
        }

        if (!design.isReadOnly())
        {
            Help.pendingDescription = "Connection mode";
            // Added to the toolbar, but made invisible at the end of this block.
            connectModeToggle = toolbar.addNamedToggle(CONNECT_MODE_KEY, Icons.CLEAN_UP_THIS_CODE,
                    "Connect Mode", Strings.SystemBuilderView_CONNECT_MODE);
            connectModeKeyListener = new KeyAdapter() {
                @Override
                public void keyPressed(final KeyEvent e) {
                    // Any key pressed without Shift or Ctrl turns off the toggle, which makes the
                    // item listener leave connect mode.
                    if (!e.isShiftDown() && !e.isControlDown()) {
                        connectModeToggle.setSelected(false);
                    }
                }
            };
            connectModeToggle.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Entering connect mode creates the tool, adds the key listener and gives the
                    // canvas focus so that the key listener receives key presses.
                    if (connectModeToggle.isSelected() && connectModeHandler == null) {
                        connectModeHandler = new ConnectTool(contextTarget);
                        nlview.addKeyListener(connectModeKeyListener);
                        nlview.requestFocus();
                    } else if (!connectModeToggle.isSelected() && connectModeHandler != null) {
                        // Leaving the mode undoes entry in order: remove the listener, clear the
                        // tool's selection, drop the tool, restore the default cursor and reset
                        // the canvas controller state.
                        if (connectModeKeyListener != null) {
                            nlview.removeKeyListener(connectModeKeyListener);
                        }
                        connectModeHandler.clearSelection();
                        connectModeHandler = null;
                        nlview.setCursor(ComponentUtils.DEFAULT_CURSOR);
                        context.getCanvasController().resetState();
                    }
                }
            });
            // The shortcut flips the hidden toggle, and the item listener above turns the mode on
            // or off.
            AbstractAction action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    connectModeToggle.setSelected(!connectModeToggle.isSelected());
                }
            };
            toolbar.bindShortcut(CONNECT_MODE_KEY, "_systembuilder_view", action, this);


            toolbar.bindCommandById(CommandId.ROTATE_RSB_BLOCK_RIGHT, this, "_systembuilder_view");
            toolbar.bindCommandById(CommandId.ROTATE_RSB_BLOCK_LEFT, this, "_systembuilder_view");
            toolbar.bindCommandById(CommandId.DISCONNECT_RSB_PIN, this, "_systembuilder_view");
            toolbar.bindCommandById(CommandId.EXPAND_ALL_RSB_BLOCK, this, "_systembuilder_view");
            toolbar.bindCommandById(CommandId.COLLAPSE_ALL_RSB_BLOCK, this, "_systembuilder_view");
            toolbar.bindCommandById(CommandId.EXPAND_RSB_BLOCK, this, "_systembuilder_view");
            toolbar.bindCommandById(CommandId.COLLAPSE_RSB_BLOCK, this, "_systembuilder_view");
            toolbar.bindCommandById(CommandId.HIGHLIGHT_DEFAULT_COLOR, this, "_systembuilder_view");

            // Each shortcut makes a new SystemBuilderMenus and creates a port, or an interface
            // port, on the current block container.
            AbstractAction subBlockPortAction = new AbstractAction() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    SystemBuilderMenus sm = new SystemBuilderMenus(context, SystemBuilderView.this,null);
                                    sm.createPort(design, blockDesign, null);
                                }};
            AbstractAction subBlockInterfacePortAction = new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            SystemBuilderMenus sm = new SystemBuilderMenus(context, SystemBuilderView.this,null);
                            sm.createInterfacePort(design, blockDesign, null);
                        }};

            toolbar.bindShortcut("create_rsb_port_item", "_systembuilder_view",
                    subBlockPortAction, this);
            toolbar.bindShortcut("crearte_rsb_intf_port_item", "_systembuilder_view", subBlockInterfacePortAction, this);
            connectModeToggle.setVisible(false);
        }

        // Options
        modeButton = toolbar.addSettingsExpansion();
        // Guards against a null contentPane, unlike the OPTIONS command branch, which calls
        // contentPane directly.
        modeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (contentPane != null)
                {
                    contentPane.setExpanded(!contentPane.isOptionsShowing());
                }
            }
        });

    }

    /**
     * Toolbar action: Show interfaces connections of blocks only.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction
    {
        /**
         * While true, actionPerformed does nothing; it is changed only through setInterfacesOnly.
         */
        private boolean interfacesOnly=false;

        public ShowInterfacesOnlyAction()
        {
            putValue(Action.ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String description="Show interface connections only. This mode is turned off when you modify the block design";
            putValue(Action.SHORT_DESCRIPTION, "Show interface connections only");
            putValue(Action.LONG_DESCRIPTION, Help.describe(Strings.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
            putValue(Action.SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        public void setInterfacesOnly(boolean b) { this.interfacesOnly =b; }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // When interfacesOnly is set, neither the toggle nor the canvas refresh happens.
            if (interfacesOnly) {
                return;
            }
            toggleInterfacesOnly();
            refreshCanvas();
        }
    }

    /**
     * A stored design name selects its combo entry; with none, the first entry is selected and the
     * default view becomes the design name.
     */
    private void selectStoredView() {
        String currentView = getDesignName();
        if (StringUtils2.hasText(currentView)) {
            currentNode.setSelectedItem(currentView);
        }
        else {
            currentNode.setSelectedIndex(0);
            setDesignName(layoutChooser.getDefaultView());
        }
    }

    /**
     * Point(120, -40) becomes "120,-40", the form that loadViewZoomAndOrigin splits on the comma.
     */
    private String formatPoint(Point pt) {
        String px = Integer.toString(pt.x);
        String py = Integer.toString(pt.y);
        return px + "," + py;
    }

    /**
     * Creates targetView as a copy of sourceView: preference maps, view entries, zoom, origin and
     * layouts. When the source has no preference bundle, the default view's bundle is copied
     * instead.
     */
    public void copyViewSettings(String targetView, String sourceView) {
        ColorScheme.PreferenceBundle sourcePreferences = ColorScheme.getInstance().getView(sourceView);
        if (sourcePreferences == null) {
            sourcePreferences = ColorScheme.getInstance().getView(layoutChooser.getDefaultView());
        }
        HashMap<String, Boolean> sourceBoolMap = sourcePreferences.getLayers().getLayers();
        HashMap<String, Boolean> sourceGeneral = sourcePreferences.getBoolMaps().getGeneralProperties();
        HashMap<String, Color> sourceColorMap = sourcePreferences.getColorSettings().getColors();
        HashMap<String, String> sourceExtraSettings = sourcePreferences.getExtraSettings().getValues();

        // Each source map is copied twice, so the two maps in each new settings object share no
        // instance with the source or with each other, and later edits to one do not show up in
        // the other.
        LinkedHashMap<String, Boolean> boolMapTwo = new LinkedHashMap<String, Boolean>(sourceBoolMap);
        LinkedHashMap<String, Boolean> boolMapThree = new LinkedHashMap<String, Boolean>(sourceBoolMap);
        LinkedHashMap<String, Boolean> generalBoolMapTwo = new LinkedHashMap<String, Boolean>(sourceGeneral);
        LinkedHashMap<String, Boolean> generalBoolMapThree = new LinkedHashMap<String, Boolean>(sourceGeneral);
        LinkedHashMap<String, Color> colorMapTwo = new LinkedHashMap<String, Color>(sourceColorMap);
        LinkedHashMap<String, Color> colorMapThree = new LinkedHashMap<String, Color>(sourceColorMap);
        LinkedHashMap<String, String> extraSettingsMapTwo = new LinkedHashMap<String, String>(sourceExtraSettings);
        LinkedHashMap<String, String> extraSettingsMapThree = new LinkedHashMap<String, String>(sourceExtraSettings);

        ColorScheme.LayerSettings boolMaps = new ColorScheme.LayerSettings(boolMapThree, boolMapTwo);
        ColorScheme.BoolMaps generalMaps = new ColorScheme.BoolMaps(generalBoolMapThree, generalBoolMapTwo);
        ColorScheme.ColorSettings colorSettings = new ColorScheme.ColorSettings(colorMapThree, colorMapTwo);
        ColorScheme.ColorOverrides extraSettings = new ColorScheme.ColorOverrides(extraSettingsMapThree, extraSettingsMapTwo);

        ColorScheme.PreferenceBundle copyPreferences = new ColorScheme.PreferenceBundle(targetView, boolMaps, generalMaps, colorSettings, extraSettings);
        ColorScheme.getInstance().putView(targetView, copyPreferences);
        // View entries read with flag false are written twice, once with true and once with false,
        // so the target starts with matching values under both flags.
        HashMap<String, String> blockList = blockDesign.getDesignBlock().getViewEntries(design, sourceView, false);
        blockDesign.getDesignBlock().setViewEntries(design, targetView, blockList, true);
        blockDesign.getDesignBlock().setViewEntries(design, targetView, blockList, false);

        // Zoom and origin are stored as both the current and the default values, so resetting the
        // new view returns to the copied placement.
        String zoom = blockDesign.getDesignBlock().getZoom(design, sourceView);
        blockDesign.getDesignBlock().setZoom(design, targetView, zoom);
        blockDesign.getDesignBlock().setDefaultZoom(design, targetView, zoom);

        String origin = blockDesign.getDesignBlock().getOrigin(design, sourceView);
        blockDesign.getDesignBlock().setOrigin(design, targetView, origin);
        blockDesign.getDesignBlock().setDefaultOrigin(design, targetView, origin);
        saveDefaultLayout(targetView);
        saveLayout(targetView);
    }

    /**
     * An empty property name is ignored; when rsb is true, the value goes to the design block's
     * entry for the selected view, otherwise to ColorScheme's named text.
     */
    public void setCurrentViewEntry(String propName, String propVal, boolean rsb) {
        String currentViewName = currentNode.getSelectedText();
        if (StringUtils2.hasText(propName)) {
            if (rsb) {
                blockDesign.getDesignBlock().setViewEntry(design, currentViewName, propName, propVal);
            }
            else {
                ColorScheme.getInstance().setNamedText(currentViewName, propName, propVal);
            }
        }
    }

    /**
     * Writes the color to the view named in the combo box, only when a color key is present.
     */
    public void setViewColor(ColorScheme.ColorKey colorName, Color colorVal) {
        String currentViewName = currentNode.getSelectedText();
        if (StringUtils2.isPresent(colorName)) {
            ColorScheme.getInstance().setColor(currentViewName, colorName, colorVal);
        }
    }

    public void setViewFlag(String flagName, Boolean flagVal) {
        String currentViewName = currentNode.getSelectedText();
        if (StringUtils2.hasText(flagName)) {
            // Posts a GuiEvent with code 260 and source "General" only when the value changes;
            // setting a flag to the value it already has posts nothing.
            if (!ColorScheme.getInstance().getNamedFlag(currentViewName, flagName).equals(flagVal)) {
                ColorScheme.getInstance().setNamedFlag(currentViewName, flagName, flagVal);
                GuiEvent event = new GuiEvent(260, "General", flagName);
                ColorScheme.getInstance().postEvent(event);
            }
        }
    }

    /**
     * Save the zoom and origin point of a view; an empty name means the selected view.
     */
    public void saveViewPlacement(String viewName, String zoom, String pt) {
        // An empty or missing name means the view selected in the combo box.
        String vName = (StringUtils2.hasText(viewName)) ? viewName : currentNode.getSelectedText();
        blockDesign.getDesignBlock().setZoom(design, vName, zoom);
        blockDesign.getDesignBlock().setOrigin(design, vName, pt);
    }

    /**
     * Store current view zoom and origin.
     */
    public void saveViewZoomAndOrigin(String viewName) {
        // Stores the zoom as a float string and the design point under the view's top-left corner,
        // giving values such as "1.5" and "120,80".
        String zoom = Float.toString(getZoom());
        String pt = formatPoint(toDesignPoint(0, 0));
        saveViewPlacement(viewName, zoom, pt);
    }

    /**
     * Store the current zoom and origin for the selected view.
     */
    public void resetViewZoomAndOrigin() {
        // The empty name makes saveViewPlacement use the selected view.
        saveViewZoomAndOrigin("");
    }

    /**
     * Runs only with custom views. Joins the full names of the collected sub-blocks with
     * BlockContainerData.SEPARATOR; for two blocks a and b, the result is a, the separator, then
     * b.
     */
    public void saveExpandedBlocks() {
        if (AppEnvironment.isCustomViewsEnabled()) {
            StringBuilder blockList = new StringBuilder();
            for (BlockContainer currentBlock : collectSubBlocks()) {
                if (blockList.length() > 0) {
                    blockList.append(BlockContainerData.SEPARATOR);
                }
                blockList.append(currentBlock.getDesignBlock().getFullName());
            }
            // When the name has changed, the list and the layout are saved under the selected
            // view; otherwise the list is stored on the design together with the captured view
            // state.
            if (hasNameChanged()) {
                String currentViewName = currentNode.getSelectedText();
                saveLayout(currentViewName);
                blockDesign.getDesignBlock().setExpandedBlocks(currentViewName, design, blockList.toString());
            }
            else {
                design.setExpandedBlocks(blockDesign.getDesignBlock(), captureViewState(), blockList.toString());
            }
        }
    }


    /**
     * Both zoom and origin must be stored, or the canvas is fitted to the view instead. An origin
     * of "120,80" gives Point(120, 80), and text that is not numeric makes parseFloat or parseInt
     * throw.
     */
    private void loadViewZoomAndOrigin(String viewName) {
        String zoom = blockDesign.getDesignBlock().getZoom(design, viewName);
        String origin = blockDesign.getDesignBlock().getOrigin(design, viewName);
        if (StringUtils2.hasText(zoom) && StringUtils2.hasText(origin)) {
            if (StringUtils2.hasText(zoom)) {
                savedZoom = Float.parseFloat(zoom);
                setZoom(savedZoom);
            }
            if (StringUtils2.hasText(origin)) {
                String[] vals = origin.split(",");
                pendingScrollPoint = new Point(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]));
                setScrollPositionInDb(pendingScrollPoint);
            }
        }
        else {
            fitToView();
        }
    }

    /**
     * Cancelling puts the combo back on the stored design name, so it does not stay on the "Save
     * as new View" label.
     */
    private void showCreateViewDialog() {
        new SaveViewAsDialog(host, this) {
            @Override
            public void cancel() {
                super.cancel();
                currentNode.setSelectedItem(getDesignName());
            }
        }.showCentered();
    }

    /**
     * Puts the current view back to its defaults: preference maps, view entries, zoom, origin and
     * layout. With no stored design name, it uses the combo text, or the default view if that text
     * is the reset label.
     */
    private void resetView() {
        String currentViewName = getDesignName();
        if (currentViewName.isEmpty()) {
            currentViewName = getCurrentName();
            if (currentViewName.equals(resetViewLabel)) {
                currentViewName = layoutChooser.getDefaultView();
            }
        }
        ColorScheme.PreferenceBundle currentPreferences = ColorScheme.getInstance().getView(currentViewName);
        if (currentPreferences != null) {
            LinkedHashMap<String, Boolean> boolMap = new LinkedHashMap<String, Boolean>(currentPreferences.getLayers().getDefaultLayers());
            LinkedHashMap<String, Boolean> generalBoolMap = new LinkedHashMap<String, Boolean>(currentPreferences.getBoolMaps().getDefaultGeneralProperties());
            LinkedHashMap<String, Color> colorMap = new LinkedHashMap<String, Color>(currentPreferences.getColorSettings().getDefaultColors());
            LinkedHashMap<String, String> extraSettingsMap = new LinkedHashMap<String, String>(currentPreferences.getExtraSettings().getBaseMap());
            currentPreferences.getLayers().setLayers(boolMap);
            currentPreferences.getBoolMaps().setGeneralProperties(generalBoolMap);
            currentPreferences.getColorSettings().setColors(colorMap);
            currentPreferences.getExtraSettings().setValues(extraSettingsMap);
        }

        // Entries read with flag true are written with flag false, so the default set overwrites
        // the current one.
        HashMap<String, String> blockList = blockDesign.getDesignBlock().getViewEntries(design, currentViewName, true);
        blockDesign.getDesignBlock().setViewEntries(design, currentViewName, blockList, false);

        String zoom = blockDesign.getDesignBlock().getDefaultZoom(design, currentViewName);
        blockDesign.getDesignBlock().setZoom(design, currentViewName, zoom);

        String origin = blockDesign.getDesignBlock().getDefaultOrigin(design, currentViewName);
        blockDesign.getDesignBlock().setOrigin(design, currentViewName, origin);

        // For a view named V, the layout string stored under V_Layout_Default replaces the one
        // stored under V_Layout.
        String defaultLayoutName = currentViewName + defaultLayoutSuffix;
        String commandParams = design.getLayout(blockDesign.getDesignBlock(), defaultLayoutName);
        String layoutName = currentViewName + layoutSuffix;
        design.setLayout(blockDesign.getDesignBlock(), layoutName, commandParams);
        currentNode.setSelectedItem(currentViewName);
        refreshView(currentViewName);
    }

    /**
     * Resets only the chosen sections of the current view; resetting layers also restores the view
     * entries from their defaults. Nothing is refreshed when all three flags are false.
     */
    public void restoreViewSections(boolean layers, boolean colors, boolean general) {
        String currentViewName = getDesignName();
        if (currentViewName.isEmpty()) {
            currentViewName = getCurrentName();
        }
        ColorScheme.PreferenceBundle currentPreferences = ColorScheme.getInstance().getView(currentViewName);
        if (currentPreferences != null) {
            if (layers) {
                LinkedHashMap<String, Boolean> boolMap = new LinkedHashMap<String, Boolean>(currentPreferences.getLayers().getDefaultLayers());
                currentPreferences.getLayers().setLayers(boolMap);
                // Reset the stored view entries as well.
                HashMap<String, String> blockList = blockDesign.getDesignBlock().getViewEntries(design, currentViewName, true);
                blockDesign.getDesignBlock().setViewEntries(design, currentViewName, blockList, false);
            }
            if (colors) {
                LinkedHashMap<String, Color> colorMap = new LinkedHashMap<String, Color>(currentPreferences.getColorSettings().getDefaultColors());
                currentPreferences.getColorSettings().setColors(colorMap);
            }
            if (general) {
                LinkedHashMap<String, Boolean> generalBoolMap = new LinkedHashMap<String, Boolean>(currentPreferences.getBoolMaps().getDefaultGeneralProperties());
                currentPreferences.getBoolMaps().setGeneralProperties(generalBoolMap);
            }
        }
        if (layers || colors || general) {
            currentNode.setSelectedItem(currentViewName);
            refreshView(currentViewName);
        }
    }

    /**
     * Factory views are refused with a message. For other views, the removal event is posted only
     * when the dialog returns 0, and otherwise the view is selected again and refreshed so that
     * the combo box leaves the "Remove View" label.
     */
    private void removeView() {
        String currentViewName = getDesignName();
        boolean removed = false;
        if (!layoutChooser.isViewName(currentViewName)) {
            if (HOptionPane.showMessageOfType(this, "Would you like to remove '" + currentViewName + "' view?",
                "Remove View", 0, 3) == 0) {
                // Carries event code 260 with the remove label as its source and the view name.
                GuiEvent event = new GuiEvent(260, removeViewLabel, currentViewName);
                ColorScheme.getInstance().postEvent(event);
                removed = true;
            }
        } else {
            HOptionPane.showTranslated(this, "Factory views cannot be removed.", "Remove View", 1);
        }
        if (!removed) {
            setDesignName(currentViewName);
            currentNode.setSelectedItem(currentViewName);
            refreshView(currentViewName);
        }
    }



}
