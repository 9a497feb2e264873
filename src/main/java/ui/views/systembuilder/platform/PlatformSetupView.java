/*
 * Dockable Swing view for editing a block design's platform setup. A left list offers every
 * interface type, sorted by name, plus a trailing null entry for the platform name. Selecting an
 * entry switches a card panel between an interface table and a name form, and reloads that entry's
 * messages into a list below it. A SystemValidator holds the rules and notifies listeners after
 * each validate(); those listeners repaint the list icons, reload the messages and set the export
 * button's state. Typing revalidates, while losing focus or pressing Enter writes the name parts
 * through BlockDesignCommands. Listeners registered on the event bus and the block design are kept
 * in cleanupTasks and removed in cleanup().
 */
package ui.views.systembuilder.platform;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

import ui.data.addr.BlockDesign;
import ui.data.addr.InterfaceType;
import ui.data.common.FeatureFlags;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.FormPanel;
import ui.dlg.project.platformexport.DocumentTextListener;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.cmd.CommandHandler;
import ui.project.ProjectManager;
import ui.resources.help.Descriptions;
import ui.resources.PAResource3;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.filterlist.FilterList;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.filterlist.RolloverHighlighter;
import ui.utils.swing.filterlist.StyledListCellRenderer2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.systembuilder.BlockDesignView;
import ui.e.icon.Icons;

//////////////////////////////////////////////////////////////////////////////
//                                                                          //
//  Platform Setup View                                                     //
//                                                                          //
//////////////////////////////////////////////////////////////////////////////

public class PlatformSetupView
    extends DockableView {

    /**
     * Key passed with every toolbar button this view adds.
     */
    private static final String PANEL_KEY = "_platform_setup_view";
    private BlockDesignView builder;
    /**
     * Read once, when the view is constructed; when false, the MEMSS type is left out of the type
     * list.
     */
    private boolean memssAllowed = FeatureFlags.isMemssEnabled();
    /**
     * Each task undoes a listener registration on an object that can outlive this view; cleanup()
     * runs them all.
     */
    private List<Runnable> cleanupTasks = new ArrayList<>();

    // Validation
    private final SystemValidator model;
    /**
     * Backing list shared with messagesModel by reference; loadMessages replaces its contents in
     * place and then notifies the model.
     */
    private final List<String> messages;
    private final MessagesListModel<String> messagesModel;

    //////////////////////////////////////////////////////////////////////////////
    //                                                                          //
    //  Construction                                                            //
    //                                                                          //
    //////////////////////////////////////////////////////////////////////////////

    public PlatformSetupView(BlockDesignView builder) {
        super(ViewType2.PLATFORM_SETUP, builder);
        this.builder = builder;
        setLayout(new BorderLayout());

        // Created before buildContent, which adds the field rule and listeners to it.
        model = new SystemValidator(builder.getBlockDesign());
        messages = new ArrayList<>();
        messagesModel = new MessagesListModel<>(messages);

        buildContent();

        // After a project change completes, closes this view if the project is no longer a
        // platform project.
        TclEventListener projectListener = o -> {
            if (o.isPostEvent() && !this.builder.getProject().isPlatformProject())
                this.builder.getDesignPanel2().closeView(this);
        };
        EventBus.getInstance().addListener(EventType.PROJECT_CHANGE, this.builder.getProject(), projectListener);
        cleanupTasks.add(() -> EventBus.getInstance().removeListener(projectListener));

        // The first validation runs later on the event thread, after construction returns; by then
        // buildContent has registered all model listeners, so icons, messages and the button
        // reflect the initial result.
        SwingUtilities.invokeLater(this::refreshValidation);

    }

    /**
     * Saves only when the design has unsaved changes and at least one interface is enabled; an
     * unsaved design with no enabled interfaces is left alone.
     */
    private void saveIfModified() {
        var blockDesign = builder.getBlockDesign();
        if (!blockDesign.isSaved()) {
            if (blockDesign.getInterfaces().stream().filter(u -> u.isEnabled()).count() > 0) {
                BlockDesignCommands.saveDesign(builder.getProject(), blockDesign);
            }
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
    }

    //////////////////////////////////////////////////////////////////////////////
    //                                                                          //
    //  UI setup                                                                //
    //                                                                          //
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public void cleanup() {
        super.cleanup();
        // Runs after the superclass cleanup, removing the project listener and the block design
        // listener.
        cleanupTasks.forEach(Runnable::run);
    }

    private void buildContent() {

        // Copied into a Vector because the list from Arrays.asList is fixed-size, and remove on it
        // would throw UnsupportedOperationException.
        Vector<InterfaceType> typeList = new Vector<>(Arrays.asList(InterfaceType.values()));
        typeList.remove(InterfaceType.UNKNOWN);

        if (!memssAllowed)
            typeList.remove(InterfaceType.MEMSS);

        // Type List
        typeList.sort(Comparator.comparing(InterfaceType::getName));
        // Appended after sorting so the comparator never sees null and the Platform Name entry
        // always comes last.
        typeList.add(null); // entry for the platform name

        FilterList list = new FilterList(typeList, PAResource3.PlatformSetupView_TYPE_LIST);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Starts on the first type by name, so the table card is shown first.
        list.setSelectedIndex(0);
        list.setCellRenderer(new StyledListCellRenderer2() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setVerticalAlignment(SwingConstants.CENTER);
                return component;
            }

            @Override
            protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
                // Interface entries get an error or checkmark icon from the latest validation, and
                // are drawn disabled when the model reports the type as not enabled.
                if (value instanceof InterfaceType) {
                    InterfaceType type = (InterfaceType) value;
                    if (model.hasErrorsFor(type)) {
                        setIcon(Icons.ERROR.getListIcon());
                    } else {
                        setIcon(Icons.CHECKMARK_GREEN.getListIcon());
                    }
                    setText(type.getName());
                    setEnabled(model.isTypeEnabled(type));
                }
                // The null entry stands for the platform-name form and shows the errors the
                // validator reports for null.
                if (value == null) {
                    setText("Platform Name");
                    if (model.hasErrorsFor(null)) {
                        setIcon(Icons.ERROR.getListIcon());
                    } else {
                        setIcon(Icons.CHECKMARK_GREEN.getListIcon());
                    }
                }
            }

            @Override
            protected int getBorderInset() {
                return 13;
            }

            @Override
            public int getIconTextGap() {
                return 15;
            }
        });

        list.setRolloverEnabled(true);
        list.addHighlighter(new RolloverHighlighter());
        // Repaints after each validation so the icons follow the new results.
        model.addListener(list::repaint);

        TextPanel listPanel = new TextPanel(new BorderLayout());
        listPanel.setBorder(BorderFactory2.createBorder(true, false, true, true));

        // Scroll Pane
        JScrollPane scrollPane = new ScrollPane(list);

        listPanel.add(new SectionHeaderPanel("Settings"), BorderLayout.NORTH);
        listPanel.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());

        TextPanel leftPanel = new TextPanel(new BorderLayout());
        leftPanel.add(listPanel, BorderLayout.CENTER);

        CommandHandler exportPlatform = builder.getCommand(CommandId.EXPORT_PLATFORM_PRE_SYNTH);
        var exportPlatformButton = new ResourceJButton("Export Platform...", PAResource3.PlatformSetupView_EXPORT_PLATFORM);
        exportPlatformButton.addActionListener((evt) -> {
            // Executability is checked again at click time, because the button's enabled state is
            // only updated on validation, block design and hierarchy events.
            if (exportPlatform != null && exportPlatform.isExecutable())
                exportPlatform.execute();
        });
        leftPanel.add(exportPlatformButton, BorderLayout.SOUTH);
        exportPlatformButton.setEnabled(exportPlatform.isExecutable());
        // After a validation, export is allowed only if no rule reported an error and the command
        // can run.
        model.addListener(() -> exportPlatformButton.setEnabled(!model.hasAnyError() && exportPlatform.isExecutable()));
        // Re-reads executability whenever this view is added to or moved within a container
        // hierarchy.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                exportPlatformButton.setEnabled(exportPlatform.isExecutable());
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {

            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
                exportPlatformButton.setEnabled(exportPlatform.isExecutable());
            }
        });

        SectionHeaderPanel sectionHeaderPanel = new SectionHeaderPanel("");
        // Keeps the table header in step with the selection, showing "Platform Name" for the null
        // entry.
        ListSelectionListener listSelectionListener = (val) -> {
            var selectedType = (InterfaceType) list.getSelectedValue();
            sectionHeaderPanel.setText(selectedType == null ? "Platform Name" : selectedType.getName());
        };
        list.addListSelectionListener(listSelectionListener);

        // == Name Panel
        FormPanel platformPanel = new FormPanel();

        int row = 0;
        // row++ puts the four fields on rows 0 to 3; initial values come from the design's stored
        // platform name.
        ResourceTextField name = platformPanel.addTextFieldWithLabel(0, row++, "Name:", getNamePart(),
            Character.valueOf('N'), PAResource3.PlatformSetupView_NAME, true, true);
        ResourceTextField board = platformPanel.addTextFieldWithLabel(0, row++, "Board:", getBoard(),
            Character.valueOf('B'), PAResource3.PlatformSetupView_BOARD, true, true);
        ResourceTextField vendor = platformPanel.addTextFieldWithLabel(0, row++, "Vendor:", getVendor(),
            Character.valueOf('V'), PAResource3.PlatformSetupView_VENDOR, true, true);
        ResourceTextField version = platformPanel.addTextFieldWithLabel(0, row++, "Version:", getVersion(),
            Character.valueOf('e'), PAResource3.PlatformSetupView_VERSION, true, true);

        TextPanel platformNamePanel = new TextPanel(new BorderLayout());
        platformNamePanel.add(new SectionHeaderPanel("Platform Name"), BorderLayout.NORTH);
        platformNamePanel.add(platformPanel, BorderLayout.CENTER);
        platformNamePanel.setBorder(BorderFactory2.createBorder(true, true, true, false));

        // The rule keeps references to the fields, so each validation reads their live text.
        model.addRule(new PlatformFieldValidator(vendor, board, name, version));

        // Every text change triggers a full revalidation, but nothing is saved until focus leaves
        // a field or Enter is pressed.
        DocumentTextListener listener = new DocumentTextListener(text -> refreshValidation());
        name.getDocument().addDocumentListener(listener);
        board.getDocument().addDocumentListener(listener);
        vendor.getDocument().addDocumentListener(listener);
        version.getDocument().addDocumentListener(listener);

        // All four current values are saved together whichever field loses focus, so a paste in
        // one field can set all four parts.
        FocusAdapter focusListener = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                savePlatform(
                    vendor.getText(),
                    board.getText(),
                    name.getText(),
                    version.getText()
                );
            }
        };
        name.addFocusListener(focusListener);
        board.addFocusListener(focusListener);
        vendor.addFocusListener(focusListener);
        version.addFocusListener(focusListener);

        // Enter in any field saves the same way focus loss does.
        ActionListener actionListener = e -> {
            savePlatform(
                vendor.getText(),
                board.getText(),
                name.getText(),
                version.getText()
            );
        };
        name.addActionListener(actionListener);
        board.addActionListener(actionListener);
        vendor.addActionListener(actionListener);
        version.addActionListener(actionListener);

        // Center Parameter Panel
        Border border = BorderFactory2.createBorder(true, true, true, false);
        TextPanel centerPanel = new TextPanel(border, new BorderLayout());

        //////////////////////////////////////////////////////////////////////////
        // Configuration table
        //////////////////////////////////////////////////////////////////////////

        PlatformInterfacesTablePanel tablePanel = new PlatformInterfacesTablePanel(builder);
        centerPanel.add(tablePanel, BorderLayout.CENTER);

        //////////////////////////////////////////////////////////////////////////
        // Toolbar
        //////////////////////////////////////////////////////////////////////////

        ToolBarPanel toolBarPanel = new ToolBarPanel(ViewType2.PLATFORM_SETUP, builder);
        toolBarPanel.addNamedButton("collapse_all", "Collapse All", PAResource3.PlatformSetupView_COLLAPSE_ALL, this,
            (s) -> tablePanel.collapseAll(), PANEL_KEY);
        toolBarPanel.addNamedButton("expand_all", "Expand All", PAResource3.PlatformSetupView_EXPAND_ALL, this,
            (s) -> tablePanel.expandAll(), PANEL_KEY);

        toolBarPanel.addSeparator();
        toolBarPanel.addActionItem(new ToggleEnabledInterfacesAction(tablePanel), this, PANEL_KEY);

        TextPanel newPanel = new TextPanel();
        newPanel.setLayout(new BoxLayout(newPanel, BoxLayout.Y_AXIS));
        newPanel.add(sectionHeaderPanel);
        newPanel.add(toolBarPanel);

        centerPanel.add(newPanel, BorderLayout.NORTH);

        //////////////////////////////////////////////////////////////////////////
        // Right panel
        //////////////////////////////////////////////////////////////////////////

        ProportionalSplitPane rightPanel = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);

        // The card names are the keys used by the selection listener below; first() shows the
        // TABLE card initially.
        CardLayout cardLayout = new CardLayout();
        JPanel cardPanel = new JPanel(cardLayout);
        cardPanel.add(centerPanel, "TABLE");
        cardPanel.add(platformNamePanel, "NAME");
        cardLayout.first(cardPanel);

        rightPanel.add(cardPanel);

        FilterableList messageList = new FilterableList(messagesModel, PAResource3.PlatformSetupView_MESSAGES_LIST);
        messageList.setCellRenderer(createMessageRenderer());
        // The messages list sits below the cards in the vertical split.
        rightPanel.add(new ScrollPane(messageList), null);

        ProportionalSplitPane splitPane = new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.add(leftPanel);
        splitPane.add(rightPanel);
        splitPane.setBorder(new EmptyBorder(10, 0, 0, 0));

        /** Listeners ***********************************************************/

        // select "type" filter based on selection in table
        list.addListSelectionListener(e -> {
            // A null selection means the platform-name entry, which shows the NAME card; the table
            // is still given the null type.
            var type = (InterfaceType) list.getSelectedValue();
            tablePanel.setInterfaceType(type);
            loadMessages(type);
            cardLayout.show(cardPanel, type != null ? "TABLE" : "NAME");
        });

        // initialise the section header text
        listSelectionListener.valueChanged(null);

        // reload messages when the validation result changes
        model.addListener(() -> {
            // Reloads messages for the type currently set on the table, which tracks the list
            // selection.
            loadMessages(tablePanel.getInterfaceType());
        });

        // refresh UI when the block design changes
        BlockDesign.BlockDesignListener blockDesignListener = (refresh) -> {
            // Events with refresh set to true are ignored. Otherwise the view revalidates, pulls
            // the stored name parts back into the fields, rebuilds the table rows and updates the
            // export button.
            if (!refresh) {
                refreshValidation();
                // Runs after refreshValidation; setting a field changes its document, which
                // triggers a further revalidation through the document listener.
                refreshFields(vendor, board, name, version);

                tablePanel.refreshRows();
                exportPlatformButton.setEnabled(!model.hasAnyError() && exportPlatform.isExecutable());
            }
        };
        getBuilder().getBlockDesign().addListener(blockDesignListener);
        // Removes the block design listener in cleanup(), since the design can outlive this view.
        cleanupTasks.add(() -> getBuilder().getBlockDesign().removeListener(blockDesignListener));

        // Model
        tablePanel.refreshRows();

        add(splitPane, BorderLayout.CENTER);

    }

    /**
     * Each constant's index is its position in the colon-separated platform name:
     * vendor:board:name:version.
     */
    private enum PlatformField {
        VENDOR(0),
        BOARD(1),
        NAME(2),
        VERSION(3)
        ;

        /**
         * Enum.valueOf throws IllegalArgumentException for any name that is not one of the four
         * constants.
         */
        public static PlatformField fromName(String name) {
            return Enum.valueOf(PlatformField.class, name);
        }
        private final int index;
        PlatformField(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Splits the stored platform name on ':' and picks one part. A name with no colon counts as
     * the name part alone, so every other field gets the default. Example: "v:b:n:1.0" gives
     * VENDOR "v" and VERSION "1.0". For "v:b:n", String.split yields 3 parts, so VERSION's index 3
     * is out of range and gets the default. Blank parts are also replaced by the default.
     */
    private String getPlatformPart(PlatformField field, String defValue) {
        String s = "";
        String[] split = builder.getBlockDesign().getPlatformName()
            .split(":");

        boolean onlyName = split.length == 1;

        if (onlyName && field == PlatformField.NAME) {
            s = split[0];
        } else if (!onlyName && field.getIndex() < split.length) {
            s = split[field.getIndex()];
        }

        if (s.isBlank()) s = defValue;

        return s;
    }

    private String getNamePart() {
        return getPlatformPart(PlatformField.NAME, "");
    }

    private String getVendor() {
        return getPlatformPart(PlatformField.VENDOR, "");
    }

    private String getBoard() {
        return getPlatformPart(PlatformField.BOARD, "");
    }

    private String getVersion() {
        return getPlatformPart(PlatformField.VERSION, "");
    }

    private void refreshFields(ResourceTextField vendor, ResourceTextField board, ResourceTextField name, ResourceTextField version) {
        setFieldIfChanged(vendor, getVendor());
        setFieldIfChanged(board, getBoard());
        setFieldIfChanged(name, getNamePart());
        setFieldIfChanged(version, getVersion());
    }

    /**
     * Text is only set when it differs, because setText replaces the document and fires change
     * events and a revalidation even for identical text.
     */
    private void setFieldIfChanged(ResourceTextField field, String newValue) {
        if (!newValue.equals(field.getText())) {
            field.setText(newValue);
            field.revalidate();
        }
    }

    /**
     * Persists the four name parts, but only when at least one of them differs from the project's
     * platform properties or from the parts currently stored in the block design.
     */
    private void savePlatform(String acceptedVendor, String acceptedBoard, String acceptedName, String acceptedVersion) {

        // when pasting text like: vendor:board:name:0.1
        for (var s : new String[] {acceptedVendor, acceptedBoard, acceptedName, acceptedVersion}) {
            // Needs exactly four non-empty, colon-free parts. Pasting "v:b:n:0.1" into any field
            // sets vendor "v", board "b", name "n" and version "0.1"; if several fields match, the
            // last one checked (version) wins.
            if (s.matches("([^:]+):([^:]+):([^:]+):([^:]+)")) {
                var split = s.split(":");
                acceptedVendor = split[0];
                acceptedBoard = split[1];
                acceptedName = split[2];
                acceptedVersion = split[3];
            }
        }

        var curVendor = getVendor();
        var curBoard = getBoard();
        var curName = getNamePart();
        var curVersion = getVersion();

        ProjectManager project = builder.getProject();
        var projectVendor = project.getPlatformVendor();
        var projectBoard = project.getPlatformBoard();
        var projectName = project.getPlatformName();
        var projectVersion = project.getPlatformVersion();

        // Both sources are compared, so a mismatch between the project properties and the design's
        // stored name still leads to a write, even when the fields match one of them.
        if (!acceptedVendor.equals(projectVendor) || !acceptedBoard.equals(projectBoard) || !acceptedName.equals(projectName)
            || !acceptedVersion.equals(projectVersion)
            || !acceptedVendor.equals(curVendor)
            || !acceptedBoard.equals(curBoard)
            || !acceptedName.equals(curName)
            || !acceptedVersion.equals(curVersion)) {

            // Passes the design's file name so the command can target this block design.
            BlockDesignCommands.setPlatformProperties(builder.getProject(), builder.getBlockDesign().getFileName(), acceptedVendor, acceptedBoard, acceptedName, acceptedVersion);
        }
    }

    /**
     * Refills the shared list in place, because the list model wraps that same instance, then
     * notifies the messages list to redraw.
     */
    private void loadMessages(InterfaceType type) {
        messages.clear();
        List<String> items = model.getMessages(type);
        messages.addAll(items);
        messagesModel.fireContentsChanged();
    }

    private ListCellRenderer createMessageRenderer() {
        return new MessageCellRenderer();
    }

    private void refreshValidation() {
        model.validate();
    }

    /**
     * Read-only list model over a live list; changes made to the list only show after
     * fireContentsChanged.
     */
    private class MessagesListModel<T> extends AbstractListModel<T> {
        List<T> items;

        MessagesListModel(List<T> items) {
            this.items = items;
        }

        @Override
        public int getSize() {
            return items.size();
        }

        @Override
        public T getElementAt(int index) {
            return items.get(index);
        }

        public void fireContentsChanged() {
            // Every registered list data listener gets one CONTENTS_CHANGED event covering the
            // whole list.
            ListDataListener[] listeners = this.listenerList.getListeners(ListDataListener.class);
            for (ListDataListener listener : listeners) {
                listener.contentsChanged(new ListDataEvent(items, ListDataEvent.CONTENTS_CHANGED, 0, items.size()));
            }
        }
    }

    // action "Show enabled platform interfaces only"
    private class ToggleEnabledInterfacesAction extends AbstractAction {

        /**
         * Table whose enabled-only filter this action toggles.
         */
        private final PlatformInterfacesTablePanel tree;

        public ToggleEnabledInterfacesAction(PlatformInterfacesTablePanel tree) {
            // The action command key identifies this toolbar action.
            putValue(
                ACTION_COMMAND_KEY,
                "PlatformInterfaceView.ToggleShowEnabledInterfaces"
            );
            String accessDesc = "Show enabled platform interfaces only";
            putValue(SHORT_DESCRIPTION, accessDesc);
            putValue(LONG_DESCRIPTION, Descriptions.getText(PAResource3.PlatformSetupView_SHOW_ENABLED_PLATFORM_INTERFACES_ONLY));
            putValue(SMALL_ICON, Icons.RSB_PLATFORM_INTF_ENABLE.getIcon());

            this.tree = tree;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Flips the table between showing all interfaces and only the enabled ones.
            tree.setEnabledOnly(!tree.isEnabledOnly());
            refreshHelper();
        }
    }

    /**
     * Returns the block design view passed to the constructor; the block design listener reads the
     * design through it.
     */
    public BlockDesignView getBuilder() {
        return builder;
    }
}
