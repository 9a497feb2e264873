/*
 * Shows the layout step of the IP packager: a split pane with a tree-based layout editor on the
 * left and, on the right, a preview built from a freshly created IP instance or a message saying
 * why there is none. Tcl command completions, Tcl packager events and GUI events mark the preview
 * stale with setRefreshPending(false). onRefreshComplete then queues refreshContent on the Swing
 * event thread, which sets the flag again and rebuilds. refreshContent releases the old IP
 * instance before creating a new one, picks one of four displays, and retries on a one-second
 * timer while the GUI is busy. Before a model is replaced, disableHandleFocusOutEvents stops it
 * reacting to focus loss and saves the customizer's selected page.
 */
package ui.views.packager2;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.TclCommandManager;
import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCJModel;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.FileGroup;
import ui.data.coregen.File2;
import ui.data.coregen.IconProperties;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpFeatures;
import ui.data.coregen.IpInstance;
import ui.data.coregen.GuiDataLoader;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.IpViewPanel2;
import ui.dlg.hacgp.ComponentProperties;
import ui.dlg.portmapping.LabeledComponentPanel;
import ui.dlg.ipwizard.IpConfigDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.check.FileUtils3;
import ui.utils.text.TextFormatter;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ViewType2;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XpgData;
import ui.frmwork.resource.Resource2;

/**
 * Listens to two sources: finished Tcl commands through TclCommandManager, and Tcl events from the
 * EventBus. Both feed the same stale-then-refresh path. The panel owns the current IP instance and
 * must release it, or delete its files, in cleanup.
 */
public class IpGuiContentPanel extends PackagerStepPanel implements TclCommandManager.TclCommandListener, TclEventListener {


    /*****************************************************************************************************/
    // Refresh Preview related fields
    // Includes:
    // currentIp - the ip instance used to generate the preview
    // ipService - the ip ui data model that creates ip instances

    // Xpg related classes - the XPG_JModel class and it's associated view.
    // used for drawing the XPG preview

    // Customizer related classes - the HACGCJModel class and it's associated view.
    // used for drawing the customizer preview

    // Refresh related fields:
    // refreshPending tells whether the preview is up to date, refreshing is set while it is rebuilt.
    // busyTimer is used to defer refresh until Tcl is no longer busy.
    private IpInstance currentIp = null;

    private IpCatalogActions ipService;
    private XPG_JModel xpgModel = null;
    private HACGCJModel customizerModel = null;
    private IpTopPanel customizerView = null;
    private IpViewPanel2 xpgView = null;

    private boolean refreshPending = false;
    private boolean refreshing = false;
    private ActionTimer busyTimer;
    /*****************************************************************************************************/
    // Layout editor for the IP GUI interface
    private GuiCustomizationTreePanel layoutEditor;
    /**
     * Toolbar shown above the layout tree. It is null until showLayoutEditor first runs, so
     * getPackagerTitle can return null before that.
     */
    private ToolBarPanel packagerTitle;

    private JPanel previewPanel;
    private JPanel layoutPanel;

    // for storing the name of the selected tabbed pane page in a non-GEN
    // customizer so we can re-select it (if it still exists).
    private String savedCustomizerState;
    /**
     * Split pane built in init. Its divider is placed once, when the layout editor is first
     * created.
     */
    private JideSplitPane splitPane;

    /**
     * Recomputes the layout editor's preferred size. It is built together with the editor and run
     * each time the tree is resized.
     */
    private Runnable resizeHandler = null;

    public IpGuiContentPanel(IpPackagerView view) {
        super(view, PackagerStep.LAYOUT);
    }

    @Override
    protected void init() {
        // The superclass must run first because contentPanel and context are used below.
        super.init();
        ipService = context.getViewContext().getProject().getIpCatalogActions();
        // Registers for finished Tcl commands (see onCommandFinished) and for
        // IPGUI_UPDATE_GUI_ELEMENT events (see handleTclEvent). cleanup removes only the command
        // listener.
        TclCommandManager.getInstance().addCommandListener(this);
        EventBus.getInstance().addListener(EventType.IPGUI_UPDATE_GUI_ELEMENT, null, this);

        // Add two panels to this layout panel:
        //	1) Left side panel for layout editor
        // 2) Right side panel for customization preview
        layoutPanel = new JPanel(new BorderLayout());
        splitPane = new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setShowGripper(true);
        splitPane.add(layoutPanel);
        previewPanel = new JPanel(new BorderLayout());
        splitPane.add(previewPanel);
        // A 10-pixel top inset separates the split pane from the content above it.
        contentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 0, 0, 0));
        contentPanel.add(splitPane);
    }

    /**
     * Returns the layout editor's tool bar panel.
     */
    public ToolBarPanel getPackagerTitle() {
        return packagerTitle;
    }

    /**
     * An idle task marks the preview stale and triggers a rebuild through onRefreshComplete. A
     * busy task replaces the preview with a wait label until it becomes idle.
     */
    public void setTaskIdle(boolean isIdle) {
        if (isIdle) {
            setRefreshPending(false);
            onRefreshComplete();
        } else {
            previewPanel.removeAll();
            previewPanel.add(new LabeledComponentPanel(new RecordableLabel("Background task is being run. Please wait...")));
        }
    }

    @Override
    protected void showReloadingMessage() {
        // Only the preview side is replaced; the layout editor stays as it is.
        previewPanel.removeAll();
        previewPanel.add(new LabeledComponentPanel(new RecordableLabel("IP Component is being reloaded. Please wait...")));
    }

    /**
     * Shown by refreshContent when there is no IP instance and no creation errors. The link
     * creates the XGUI files; the Tcl command that does this is one onCommandFinished watches for,
     * so the preview refreshes afterwards.
     */
    protected void showNoLayoutMessage() {
        String text = TextFormatter.toHtml("There is no GUI Layout.")
                + TextFormatter.toLink("Generate GUI Layout", "empty");
        Resource2 id =
                PAResource2.LayoutContentPanel_GENERATE_IP_GUI_LAYOUT;
        String message =
                "Generate the IP GUI Layout.";
        HtmlMessagePane messagePane = new HtmlMessagePane(id);
        messagePane.setText(text);
        messagePane.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The default user parameter flag is set only once, and only if it is not
                    // already set, before the files are generated.
                    if (!getPackagerObject().isDefaultUserParameterAdded()) {
                        ComponentProperties.setDefaultUserParameterAdded(getPackagerObject(), true);
                    }
                    MiscCommands.createXguiFiles(getPackagerObject(), "", 0, 0, "");
                }
            }
        });
        previewPanel.removeAll();
        previewPanel.add(new LabeledComponentPanel(messagePane), BorderLayout.CENTER);
    }

    /**
     * Shown when an IP instance exists but the component is not customizable. The reason wording
     * depends on whether GuiDataLoader reports the data as coming from a previous release.
     */
    protected void showRegenerateMessage() {
        String reason = "appears to have been hand edited";
        if (GuiDataLoader.isFromPreviousRelease(getPackagerObject())) {
            reason = "was created from a previous release";
        }
        String message = "Cannot auto-generate customization preview. \n\n" +
                "The customization Tcl file " + reason + " and is older than " +
                "changes made to customization parameters. " +
                "The preview will not be generated. " +
                "The packager can regenerate a new customization Tcl file; however, " +
                "any change previously made to this file will be overwritten.\n\n";

        String plainTextMessage = "Cannot auto-generate customization preview. " +
                "The customization Tcl file is older than " +
                "changes made to customization parameters. " +
                "The preview will not be generated. " +
                "The packager can regenerate a new customization tcl file; however, " +
                "any change previously made to this file will be overwritten.";

        Resource2 id =
                PAResource2.LayoutContentPanel_CANNOT_AUTO_GENERATE_CUSTOMIZATION_PREVIEW;
        HtmlMessagePane regeneratePane = new HtmlMessagePane(id);
        regeneratePane.setText(TextFormatter.toHtml(message) +
                TextFormatter.toLink("Regenerate and overwrite", "empty")
        );

        regeneratePane.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    AppEnvironment.log("Hyperlink Selected: 'Regenerate and overwrite' (" +
                            regeneratePane.getResource().getResourceId() +
                            ")");
                    // A confirmation is needed because regenerating overwrites the existing
                    // customization file. Any answer other than YES, including closing the dialog,
                    // leaves everything unchanged.
                    int optionChosen = HOptionPane.showMessageOfType(context.getWindow(),
                            "OK to overwrite existing files?",
                            "Confirm Overwrite",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    if (optionChosen != JOptionPane.YES_OPTION) {
                        return;  //just return if hit cancel or dialog dismissed
                    }
                    if (!getPackagerObject().isDefaultUserParameterAdded()) {
                        ComponentProperties.setDefaultUserParameterAdded(getPackagerObject(), true);
                    }
                    // Same generation call as in showNoLayoutMessage. Its completion is caught by
                    // onCommandFinished, which rebuilds the preview.
                    MiscCommands.createXguiFiles(getPackagerObject(), "", 0, 0, "");
                }
            }
        });
        LabeledComponentPanel panel = new LabeledComponentPanel(regeneratePane);
        previewPanel.removeAll();
        previewPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * Lists each error from IP instance creation as one form row with an error icon. Row indexes
     * start at zero and follow the iterator's order, so three errors fill rows 0, 1 and 2.
     */
    protected void showErrorList(StringList errors) {
        FormPanel form = new FormPanel();
        int row = 0;
        for (NameIterator iter = errors.nameIterator(); iter.hasNext(); ) {
            ++row;
            form.addRow(0, row - 1, iter.nextName(),
                    Icons.ERROR.getIcon(),
                    true);
        }

        // The layout editor is hidden so only the error list shows. showLayoutEditor makes it
        // visible again on a later successful refresh.
        layoutPanel.setVisible(false);
        previewPanel.removeAll();
        previewPanel.add(form, BorderLayout.CENTER);

        GuiActions.getDesignModel().fireEvent(
                new GuiEvent(293,
                        true, context.getCurrentIp()));
    }

    /**
     * The editor, its toolbar, the resize hook and the border are created only on the first call
     * and reused afterwards. The preview is rebuilt on every call.
     */
    protected void showLayoutEditor() {
        layoutPanel.setVisible(true);
        if (layoutEditor == null) {
            // Create the layout editor and its tool bar.
            packagerTitle = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, context.getViewContext(), 0);
            layoutEditor = new GuiCustomizationTreePanel(context, this);

            resizeHandler = new Runnable() {
                @Override
                public void run() {
                    // The preferred size is the larger of the panel's current size and the
                    // editor's minimum on each axis. For example, a 300x500 panel and a 400x200
                    // minimum give 400x500, so the tree fills the height without going below its
                    // minimum width.
                    Dimension minDimension = layoutEditor.getMinimumSize();
                    Dimension curDimension = layoutPanel.getSize();
                    int width = Math.max(curDimension.width, minDimension.width);
                    int height = Math.max(curDimension.height, minDimension.height);
                    layoutEditor.setPreferredSize(new Dimension(width, height));
                    layoutEditor.getTree().revalidate();
                    layoutEditor.getTree().repaint();
                }
            };
            //Ensure the tree table viewer can fil the height always
            layoutEditor.getTree().addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent event) {
                    resizeHandler.run();
                }
            });

            layoutPanel.add(new LabeledPanel("Layout", packagerTitle, false, false), BorderLayout.NORTH);
            layoutEditor.getTree().setBorder(ComponentUtils.createEmptyBorder());
            layoutPanel.setBorder(ComponentUtils.createColoredBorder(0, 0, 0, 1, new Color(193, 193, 193)));

            layoutPanel.add(layoutEditor, BorderLayout.CENTER);
            // Places the divider at the layout panel's preferred width, measured after its
            // contents were added.
            splitPane.setDividerLocation(0, (int) layoutPanel.getPreferredSize().getWidth());
        }
        // If no preview can be built (null), the old preview contents are left in place rather
        // than cleared.
        JComponent preview = createPreviewComponent();
        if (preview != null) {
            previewPanel.removeAll();
            JScrollPane scrollPane = new JScrollPane(preview,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(ComponentUtils.createEmptyBorder());
            previewPanel.add(new LabeledPanel("Preview", scrollPane, false, false));
            previewPanel.setBorder(ComponentUtils.createColoredBorder(0, 1, 0, 0, new Color(193, 193, 193)));
        }
    }

    /**
     * Outcomes, in order of checks: no packager object does nothing. A preview that is not stale
     * only revalidates. A busy GUI shows a notice and retries later. Otherwise the instance is
     * rebuilt and one of four displays is chosen: layout editor, regenerate prompt, error list or
     * no-layout prompt.
     */
    @Override
    public void refreshContent() {
        // Did we get an IP?
        if (getPackagerObject() == null) {
            return;
        }

        // The flag is set to true by onRefreshComplete or the busy timer just before they call
        // here. A direct call while it is false therefore skips the rebuild.
        if (!refreshPending) {
            revalidate();
            return;
        }

        if (!AppEnvironment.isGuiBusy()) {
            // A retry may already be scheduled from an earlier busy attempt. It is stopped because
            // this run does the rebuild itself.
            if (busyTimer != null && busyTimer.isRunning()) {
                busyTimer.stop();
            }

            if ((currentIp != null) && (ipService != null)) {
                // Called before the instance is released so the old preview model stops reacting
                // to focus loss and its selected page is saved.
                disableHandleFocusOutEvents();
                // release the current ip instance
                if (!AppEnvironment.isGuiBusy()) {
                    // The release is skipped if the GUI became busy since the outer check.
                    // currentIp is still cleared, so the old instance is dropped either way.
                    ipService.releaseIpInstance(currentIp, true);
                }

                currentIp = null;
            }
            int custType = 0;
            // refreshing stays true until the display is chosen. Tcl and command handlers check it
            // so they do not start a nested refresh meanwhile.
            refreshing = true;
            StringList errors = new StringList();

            // get the ip instance
            if (ipService != null) {
                // An instance is created only when the current IP has a file group of the XGUI
                // type. Otherwise currentIp stays null, and the no-layout message or error list is
                // chosen below.
                if (IpCatalog.hasFileGroup(context.getCurrentIp().getFileGroups(), IconProperties.getXguiFileGroupType())) {

                    try {
                        if (AppEnvironment.testMemoryLeakIpp()) {
                            currentIp = null;
                        } else {
                            // createIpInstance adds any problems to errors. These are shown by
                            // showErrorList only when no instance results.
                            currentIp = ipService.createIpInstance(context.getCurrentIp(), errors);
                        }

                    } catch (Exception exp) {
                        // A thrown exception is logged and treated like a missing instance. errors
                        // may then be empty, which leads to the no-layout message.
                        currentIp = null;
                        AppEnvironment.logExceptionWithFlag(exp, true);
                    }
                }
            }

            // is this a customizable ip - exact decision has to be made post ip instance creation.
            boolean customizable = (currentIp == null ? false : (getPackagerObject().isCustomizationEnabled() && !getCustomizationPath(getPackagerObject()).isEmpty()));

            if (customizable) {
                custType = 1;      //customizable
            }

            if (custType == 1) {
                GuiActions.getDesignModel().fireEvent(
                        new GuiEvent(293,
                                false, context.getCurrentIp()));

                // Reached only when customizable, so createPreviewComponent has a non-null
                // currentIp to work with.
                showLayoutEditor();

            } else if (currentIp != null) {
                // if customization is installed and XGUI is not generated

                showRegenerateMessage();

            } else if (errors.size() > 0) {
                showErrorList(errors);
            } else {
                // otherwise there is no customizer at all
                showNoLayoutMessage();
            }
            refreshing = false;
        } else {
            // A busy GUI leaves currentIp and the layout editor untouched; only the preview side
            // is replaced with a notice.
            previewPanel.removeAll();
            previewPanel.add(new LabeledComponentPanel(new RecordableLabel("Tcl is currently executing another command. Preview could not be generated.")),
                    BorderLayout.CENTER);
            if (busyTimer == null) {
                // The timer is built with a one-second interval. When it fires, it queues a
                // rebuild on the event thread with the flag set, so the retry passes the stale
                // check above.
                busyTimer = new ActionTimer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        SwingUtilities.invokeLater(() -> {
                            setRefreshPending(true);
                            refreshContent();
                        });
                    }
                }, true, false, "LayoutContentPanel_command_busy");
            } else {
                // A later busy attempt either restarts the running timer, which pushes the retry
                // back a full second, or starts it again.
                if (busyTimer.isRunning()) {
                    busyTimer.restart();
                } else {
                    busyTimer.start();
                }
            }
        }
        revalidate();
    }

    /**
     * Reports whether the component's loaded GUI data is dirty. If GuiDataLoader returns no data,
     * it reports false.
     */
    public static boolean isGuiDataDirty(Component2 component) {
        HACGCGuiData model = GuiDataLoader.loadGuiData(component);
        if (model != null) {
            return model.isGuiDataDirty();
        }
        return false;
    }

    /**
     * Returns the path of the last file in the XGUI file group, or an empty string if there is no
     * group or no files. For example, a group holding a.tcl then b.tcl yields b.tcl's path.
     */
    private String getCustomizationPath(Component2 mod) {
        FileGroup fg = mod.getFileGroup(IconProperties.getXguiFileGroupType());
        String retVal = "";
        if (fg != null) {
            for (File2 file2 : fg.getFiles()) {
                retVal = file2.getPath();
            }
        }
        // When the memory-leak test flag is on, the path is forced empty, so refreshContent never
        // treats the component as customizable.
        if (AppEnvironment.testMemoryLeakIpp()) {
            retVal = "";
        }
        return retVal;
    }

    /**
     * Builds the preview for currentIp. A customizer takes precedence over an XPG object; with
     * neither, or without an instance, it returns null. Any exception is logged and turned into an
     * error label, so the caller still gets a component.
     */
    private JComponent createPreviewComponent() {
        if (currentIp != null) {
            try {
                // Whether disabled pins are hidden is read from the color scheme key; it defaults
                // to false when the key is absent.
                boolean hideDisabledPins = ColorScheme.getInstance().getBoolean("IPINST_HIDE_DISABLED_PINS", false);
                if ((ipService != null) && (currentIp.getCustomizer() != null)) {
                    // The component-name parameter is set to the instance name and then enabled in
                    // the model, so the preview shows the instance's own name.
                    currentIp.getCustomizer().setParamValue(currentIp.getCustomizer().getIPComponentName(),
                            currentIp.getInstanceName());

                    customizerModel =
                            new HACGCJModel(HACGCCustomizer.getCPtr(currentIp.getCustomizer()),
                                    IpInstance.getModelPath(currentIp), false);
                    customizerModel.setParamEnabled(customizerModel.getCustomizer().getIPComponentName(), true);
                    customizerView = new IpTopPanel(customizerModel, false);
                    customizerView.setHidingDisabledPins(hideDisabledPins);
                    // Re-selects the page name saved by disableHandleFocusOutEvents. This keeps
                    // the user on the same customizer page across rebuilds.
                    if (StringUtils2.isNotEmpty(savedCustomizerState)) {
                        customizerView.showMessage(savedCustomizerState);
                    }
                    // and return the built UI customizer view
                    return customizerView;
                } else {
                    if ((ipService != null) && (currentIp.getXpgObject() != null)) {
                        // The XPG path sets and enables the same component-name parameter, but on
                        // the new model rather than on the source object.
                        xpgModel = new XPG_JModel(XpgData.getCPtr(currentIp.getXpgObject()), IpInstance.getModelPath(currentIp));
                        xpgModel.setParamValue(xpgModel.getXpg().getIPComponentName(),
                                currentIp.getInstanceName());
                        xpgModel.setParamEnabled(xpgModel.getXpg().getIPComponentName(), true);
                        xpgView = new IpViewPanel2(xpgModel, false);
                        xpgView.setHidingDisabledPins(hideDisabledPins);
                        return xpgView;
                    } else {
                        return null;
                    }
                }
            } catch (Exception ex) {
                AppEnvironment.logExceptionWithFlag(ex, true);

                return new LabeledComponentPanel(new RecordableLabel("There were errors trying to create the IP GUI Preview."));
            }
        } else {
            return null;
        }
    }

    private Component2 getPendingComponent() {
        return null;
    }

    /**
     * Queues a rebuild when the preview is marked stale, or when MessageCounts reports a match for
     * this step's index. The flag is set at once, so repeated calls before the queued run see it
     * set. The invokeLater lets the current event finish before refreshContent runs.
     */
    @Override
    public void onRefreshComplete() {
        Component2 pending = getPendingComponent();
        if (!refreshPending
                || (pending != null && pending.getParameters().size() != getPackagerObject().getParameters().size())
                || MessageCounts.isNamedAt(context.getViewContext().getProject(),
                getPackagerObject(),
                getStep().getIndex())
                ) {
            setRefreshPending(true);
            disableHandleFocusOutEvents();
            SwingUtilities.invokeLater(() -> {
                setRefreshPending(true);
                refreshContent();
            });
        }
    }

    /**
     * Clearing the flag also freezes the current preview model's focus-out handling and saves the
     * customizer page. This is why every stale-marking path saves state before the rebuild.
     */
    void setRefreshPending(boolean pending) {
        refreshPending = pending;
        if (!refreshPending) {
            disableHandleFocusOutEvents();
        }
    }

    @Override
    public void onCommandStarted(String cmd) {
    }

    /**
     * Only commands whose text contains create_xgui_files or merge_project_changes trigger a
     * refresh. An empty or null command text is ignored.
     */
    @Override
    public void onCommandFinished(String commandText) {
        String cmd = "";
        boolean isInteresting = false;

        // only non-empty commands are checked
        if (StringUtils2.isNotEmpty(commandText)) {
            cmd = commandText;
            if (cmd.contains("create_xgui_files")) {
                isInteresting = true;
            } else if (cmd.contains("merge_project_changes")) {
                isInteresting = true;
            }
        }

        if (isInteresting) {
            // The rebuild is requested only if no refresh is running, since refreshContent would
            // otherwise be re-entered.
            refreshIfNeeded();
            if (!refreshing) {
                setRefreshPending(false);
                onRefreshComplete();
            }
        }
    }

    @Override
    public void onSourcingStarted() {
    }

    /**
     * Each case checks its own conditions before marking the preview stale. super.handleTclEvent
     * runs for every event that gets past the null check at the top, whatever its type.
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        if (getPackagerObject() == null) {
            return;
        }

        PackagerSelection selection = new PackagerSelection(event);
        switch ((EventType) event.getType()) {
            case PACKAGER_OBJECT_CHANGE:
                // Only post events for this packager object count. A component change marks the
                // preview stale only for vendor, library, name or version. Parameter, port, bus
                // interface and port-map changes always mark it stale.
                if (selection.matchesComponent(getPackagerObject()) && event.isPostEvent()) {
                    ColumnDescriptor cd = selection.getChange();
                    if (selection.getSecondaryType() == ComponentElementType.COMPONENT && cd != null
                            && (cd.matches(IpFeatures.vendorProperty())
                            || cd.matches(IpFeatures.libraryProperty())
                            || cd.matches(IpFeatures.nameProperty())
                            || cd.matches(IpFeatures.versionProperty()))
                            ) {
                        setRefreshPending(false);
                    } else if (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER
                            || selection.getSecondaryType() == ComponentElementType.HDL_PARAMETER
                            || selection.getSecondaryType() == ComponentElementType.PORT
                            || selection.getSecondaryType() == ComponentElementType.BUS_INTERFACE
                            || selection.getSecondaryType() == ComponentElementType.PORT_MAP) {
                        setRefreshPending(false);
                    }

                    // The layout tree reloads on every post change to this object, even when the
                    // preview is not marked stale.
                    if (layoutEditor != null && event.isPostEvent()) {
                        layoutEditor.reloadTree();
                        layoutEditor.refreshActions();
                    }
                }

                break;

            case PACKAGER_OBJECT_ADD:
                if (selection.matchesComponent(getPackagerObject())) {
                    if (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER
                            || selection.getSecondaryType() == ComponentElementType.HDL_PARAMETER
                            || selection.getSecondaryType() == ComponentElementType.PORT
                            || selection.getSecondaryType() == ComponentElementType.PORT_MAP
                            || selection.getSecondaryType() == ComponentElementType.BUS_INTERFACE) {
                        setRefreshPending(false);
                    }

                    // make sure to reload the tree view
                    if (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER && layoutEditor != null && event.isPostEvent()) {
                        layoutEditor.reloadTree();
                        layoutEditor.refreshActions();
                    }
                }
                break;

            case PACKAGER_OBJECT_DELETE:
                if (selection.matchesComponent(getPackagerObject())) {
                    if (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER
                            || selection.getSecondaryType() == ComponentElementType.HDL_PARAMETER
                            || selection.getSecondaryType() == ComponentElementType.PORT
                            || selection.getSecondaryType() == ComponentElementType.PORT_MAP
                            || selection.getSecondaryType() == ComponentElementType.BUS_INTERFACE) {
                        setRefreshPending(false);
                    }

                    // make sure to reload the tree viewer
                    if (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER && layoutEditor != null) {
                        layoutEditor.removeParameter(selection.getSecondary().getName());
                        layoutEditor.reloadTree();
                        layoutEditor.refreshActions();
                    }
                }

                break;

            case PACKAGER_COMPONENT_RESET:
                // A reset marks the preview stale on the event that is not the post event.
                if (event.isNotPostEvent()) {
                    setRefreshPending(false);
                }
                break;

            // Rebuilds the tree and preview only after the layout editor exists. The preview is
            // refreshed only if no refresh is already running.
            case IPGUI_UPDATE_GUI_ELEMENT:
                if (layoutEditor != null) {
                    layoutEditor.reloadTree();
                    layoutEditor.refreshActions();
                    // refresh the preview
                    if (!refreshing) {
                        setRefreshPending(false);
                        onRefreshComplete();
                    }
                }
            default:
                break;
        }

        super.handleTclEvent(event);
    }

    /**
     * Only one model is handled: the customizer model if one was ever built, otherwise the XPG
     * model. The selected customizer page is saved here so createPreviewComponent can restore it
     * after a rebuild.
     */
    private void disableHandleFocusOutEvents() {
        if (customizerModel != null) {
            customizerModel.disableHandleFocusOutEvents();
            if (customizerView != null) {
                savedCustomizerState = customizerView.getSelectedPageName();
            }
        } else if (xpgModel != null) {
            xpgModel.disableHandleFocusOutEvents();
        }
    }

    @Override
    public void handleGuiEvent(GuiEvent guiEvent) {
        switch (guiEvent.getType()) {
            case 285:
                disableHandleFocusOutEvents();
                // The preview is marked stale only when the event comes from a panel of this class
                // or from an IpConfigDialog. Focus-out handling is frozen for any source.
                if (guiEvent.getSource() instanceof IpGuiContentPanel) {
                    setRefreshPending(false);
                }
                if (guiEvent.getSource() instanceof IpConfigDialog) {
                    setRefreshPending(false);
                }
                break;
            case 286:
                disableHandleFocusOutEvents();
                // The instance is not released while the project is closing or the GUI is busy,
                // but the reference is cleared either way. The next refresh then creates a new
                // instance.
                if ((currentIp != null) && (ipService != null)) {
                    if (!context.getViewContext().getProject().isClosing()
                            && !AppEnvironment.isGuiBusy()) {
                        ipService.releaseIpInstance(currentIp, true);
                    }

                    currentIp = null;
                }
                break;
        }
    }

    @Override
    public void cleanup() {
        // The timer is stopped and dropped first, so a pending busy retry cannot call
        // refreshContent after cleanup.
        if (busyTimer != null) {
            busyTimer.stop();
            busyTimer = null;
        }

        TclCommandManager.getInstance().removeCommandListener(this);
        // Freezes the preview model before the content panel is cleared and the instance is
        // released.
        disableHandleFocusOutEvents();
        contentPanel.removeAll();
        // release the current ip instance
        if ((currentIp != null) && (ipService != null)) {
            // If the instance cannot be released because the project is closing or the GUI is
            // busy, its files at the instance path are deleted from disk instead.
            if (!context.getViewContext().getProject().isClosing()
                    && !AppEnvironment.isGuiBusy()) {
                ipService.releaseIpInstance(currentIp, true);
            } else {
                FileUtils3.delete(new File(currentIp.getInstancePath(true)));
            }
            currentIp = null;
        }

        if (layoutEditor != null) {
            // Layout editor cleanup runs only if the editor was ever created by showLayoutEditor.
            // The superclass cleanup runs last.
            layoutEditor.cleanup();
        }
        super.cleanup();
    }

}
