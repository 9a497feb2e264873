/*
 * Presents a dialog with two tabs, I/O instances and nibble groups, that share one BankQueries
 * model built from the floorplan view, with a status banner above them and a fixed DRC reminder
 * below. The body loads the MIG manager for the project before either table is created. reload()
 * re-syncs project data, refreshes the model's grips, reloads both tables and rebuilds the banner
 * through updateStatus(), which enables OK only while the nibble table reports no errors. OK syncs
 * data and runs port placement under a progress dialog; cancel may ask for confirmation and, when
 * it closes, unloads the MIG manager from the design's grip manager.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.bdcmd.PortCommands;
import ui.data.common.filter.StringList;
import ui.data.grip.grip;
import ui.data.signal.PortPlacement;
import ui.data.signal.Signal;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.project.projecti;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.messages.MessageEntry;
import ui.views.messages2.MessageSeverity;

@SuppressWarnings("serial")
public class AdvancedIoPlannerDialog extends StandardDialog2 {

    /**
     * Shared by the dialog caption passed to the superclass and the confirmation box shown by
     * cancel().
     */
    private static String title = "Advanced I/O Planner";
    private FloorplanView owner;
    private BankQueries signalModel;
    private NibblePlannerDialog nibbleGroupsTable;
    private IOInstancesPanel ioInstancesTable;
    private BannerPanel2 messagePanel;
    /**
     * Only reload() assigns this, always to true; cancel() reads it to decide whether to ask
     * before closing.
     */
    private boolean hasUnsavedChanges;

    public AdvancedIoPlannerDialog(FloorplanView owner) {
        super(owner.getWindow(), title);

        this.owner = owner;

        // signal grip model
        signalModel = new BankQueries(owner);
        // owner and signalModel are assigned before init() because createBodyComponent reads both
        // when the body is built.
        this.init();

        // Override default behavior of window close button.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // With the default close action disabled, the title-bar close button is routed through the
        // dismiss button, so closing the window behaves like pressing that button; if the button
        // is missing or hidden, closing the window does nothing.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                AbstractButton dismissButton = getDismissButton();
                if (dismissButton != null && dismissButton.isVisible()) {
                    dismissButton.doClick();
                }
            }
        });

        // Width is 800 scaled by ComponentUtils.scaleFloat, while the height keeps whatever the
        // layout asked for.
        Dimension dlgDim = new Dimension(ComponentUtils.scaleFloat(800.0F), getPreferredSize().height);
        setPreferredSize(dlgDim);
    }

    @Override
    protected String getTitleText() {
        return "Use the table below to assign i/o bank nibbles for signal groups.";
    }

    @Override
    protected Component createBodyComponent() {
        TextPanel bodyPanel = new TextPanel(new BorderLayout());

        // messages
        messagePanel = new BannerPanel2(false);
        messagePanel.setBackground(this.getBackground());
        bodyPanel.add(messagePanel, BorderLayout.NORTH);

        String tabbedPaneTitle = "Advanced I/O planner";
        ResourceTabbedPane bodyTabPanel = new ResourceTabbedPane(JTabbedPane.TOP,
                JTabbedPane.SCROLL_TAB_LAYOUT,
                true,
                PAResource2.NibblePlannerDialog_ADVANCED_IO_PLANNER);

    // Loaded before the two tables are constructed; cancel() and the placement action later call
    // GripMgr_unloadMigManager on the design's grip manager.
    PortCommands.loadMigManager(owner.getProjectData());
    
        // 1. IO table Panel
        String ioInstancceTitle = "IO Instances table";
        // Both tables get the same signalModel, so grips refreshed in reload() are seen by each of
        // them.
        ioInstancesTable = new IOInstancesPanel(owner, this, PAResource2.NibblePlannerDialog_IO_INSTANCES_TABLE, signalModel);
        ToolBarPanel ioInstanceTreePanel = ioInstancesTable.getTreePanel();

        TextPanel ioInstPanel = new TextPanel();
        ioInstPanel.setLayout(new BorderLayout());
        ioInstPanel.add(ioInstanceTreePanel, BorderLayout.NORTH);
        ioInstPanel.add(ioInstancesTable, BorderLayout.CENTER);
        bodyTabPanel.addResourceTabWithIcon("I/O Instances", null, ioInstPanel, PAResource2.NibblePlannerDialog_IO_INSTANCES);

        // Nibble table Panel
        String nibbleTableTitle = "Nibble groups table";
        nibbleGroupsTable = new NibblePlannerDialog(owner, this, PAResource2.NibblePlannerDialog_NIBBLE_GROUPS_TABLE, signalModel);

        ToolBarPanel nibbleTreePanel = nibbleGroupsTable.getTreePanel();

        TextPanel nibblePanel = new TextPanel();
        nibblePanel.setLayout(new BorderLayout());
        nibblePanel.add(nibbleTreePanel, BorderLayout.NORTH);
        nibblePanel.add(nibbleGroupsTable, BorderLayout.CENTER);
        bodyTabPanel.addResourceTabWithIcon("Nibble Groups", null, nibblePanel, PAResource2.NibblePlannerDialog_NIBBLE_GROUPS);
        bodyPanel.add(bodyTabPanel, BorderLayout.CENTER);

        // A fixed information banner; unlike messagePanel, updateStatus() never changes it.
        BannerPanel2 reportdrc = new BannerPanel2(false);
        reportdrc.setBackground(this.getBackground());
        reportdrc.setIcon(Icons.INFORMATION);
        ArrayList<ActionItem> infoActionItem = new ArrayList<ActionItem>();

        infoActionItem.add(new ActionItem("Run Report DRC before saving any modified I/O constraints to ensure compliance.", PAResource2.NibblePlannerDialog_RUN_REPORT_DRC_BEFORE_SAVING_ANY_MODIFIED));
        reportdrc.setItems(infoActionItem);
        bodyPanel.add(reportdrc, BorderLayout.SOUTH);

        // Called last because it reads nibbleGroupsTable, ioInstancesTable and messagePanel, all
        // of which are created above.
        updateStatus();
        
        return bodyPanel;
    }

    /**
     * Order matters: project data is synced and grips refreshed before the tables reload, so the
     * tables read current grips, and the status banner is rebuilt last from the reloaded tables.
     */
    public void reload() {

        // Sync model data
        owner.getProjectDataJ().sync(this);

        // Refresh grip model GRIP pointers
        signalModel.refreshGrips();

        // Any reload counts as a pending change, so a later cancel() will ask before closing.
        hasUnsavedChanges = true;

        // Reload the IO Table
        ioInstancesTable.reload();
        TableUtils.autoResizeAllColumns(ioInstancesTable.getTable10());

        nibbleGroupsTable.reload();

        updateStatus();

    }

    @Override
    public void submit() {
        // The parent's submit runs first, then data is synced and port placement runs as a
        // PlacePortsAction inside a progress dialog; the action is given no owner window.
        super.submit();

        owner.getProjectDataJ().sync(this);
        new ProgressDialog(this, new PlacePortsAction(null), true, !AppEnvironment.isGuiBusy()).start();
    }

    // Asks for confirmation before closing with unsaved changes
    @Override
    public void cancel() {
        // Data is synced on every cancel, whether or not the dialog ends up closing.
        owner.getProjectDataJ().sync(this);
        // Starts true so closing goes ahead when nothing is unsaved; only the user's answer below
        // can clear it.
        boolean commitSilently = true;

        // Check for unsaved changes before allowing close.
        if (hasUnsavedChanges) {

            String message = "There are unsaved changes. Ok to close?";
            int ret = HOptionPane.showMessageOfType(
                    null,
                    message,
                    title,
                    0,
                    2);

            // Only a return of 1 keeps the dialog open; any other value falls through to closing.
            if (ret == 1) {
                commitSilently = false;
            }
        }

        if (commitSilently) {
            super.cancel();
            // Runs only when the dialog actually closes, right after super.cancel().
            grip.GripMgr_unloadMigManager(projecti.Design_getGripMgr(owner.getProjectData().getProject().getDesignHandle()));
        }
    }

    /**
     * Task run by the ProgressDialog started in submit(): runPlacePorts performs the placement,
     * and each state change unloads the MIG manager from the design's grip manager. The inherited
     * place-ports control is reported disabled, and the task may be cancelled.
     */
    private class PlacePortsAction extends MessageDialogBase {

        private PlacePortsAction(ProjectDesignWindow owner) {
            super(owner);
        }

        @Override
        public String getPlaceLabel() {
            return CommandId.MIG_BYTEPLANNER_PLACE_PORTS.getLabel();
        }

        @Override
        public String getPlaceTooltip() {
            return CommandId.MIG_BYTEPLANNER_PLACE_PORTS.getLabel();
        }

        @Override
        public boolean isPlacePortsEnabled() {
            return false;
        }

        @Override
        public void runPlacePorts() {
            super.runPlacePorts();
            // A fresh PortPlacement is created for each run, and only its handle is passed to
            // grip.placePorts along with the design's grip manager.
            PortPlacement placer = new PortPlacement();
            grip.placePorts(projecti.Design_getGripMgr(AdvancedIoPlannerDialog.this.owner.getProjectData().getProject().getDesignHandle()),
                            placer.getHandle());
        }

        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            // Runs on each state change, not just the last one, so the unload call can repeat
            // during one run.
            grip.GripMgr_unloadMigManager(projecti.Design_getGripMgr(AdvancedIoPlannerDialog.this.owner.getProjectData().getProject().getDesignHandle()));
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    /**
     * The change is queued on the event thread with invokeLater and skipped if okButton is null
     * when the task runs; queued tasks run in order, so the last call made in updateStatus decides
     * the final state.
     */
    private void setOkButtonEnabled(boolean enabled) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (okButton != null) {
                    okButton.setEnabled(enabled);
                }
            }
        });
    }

    public void updateStatus() {
        // OK is enabled first, and the error branch below queues a second call that wins: with 2
        // errors the queued true is followed by false, and OK ends up disabled.
        setOkButtonEnabled(true);

        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        // Nibble-table messages are split by severity; a message of any other severity still makes
        // the list non-empty but appears in neither list.
        List<MessageEntry> messages = nibbleGroupsTable.buildMessageList();
        List<MessageEntry> errors = messages.stream()
                                            .filter(m -> m.getSeverity().equals(MessageSeverity.error))
                                            .collect(Collectors.toList());
        List<MessageEntry> warnings = messages.stream()
                                              .filter(m -> m.getSeverity().equals(MessageSeverity.warning))
                                              .collect(Collectors.toList());
        // Example: 1 error and 3 warnings give "The current placement has", "1 error", " ,", "3
        // warnings", with OK disabled and the error icon; 0 errors and 2 warnings give the header
        // and "2 warnings", with OK enabled and the warning icon.
        if (!messages.isEmpty()) {
            String infoText = "Current placement has errors";
            items.add(new ActionItem("The current placement has", PAResource2.NibblePlannerDialog_CURRENT_PLACEMENT_HAS_ERRORS));
            Integer errNum = errors.size();
            Integer warnNum = warnings.size();

            String errStr = "Errors", warnStr = "Warnings";
            String errorModel = errNum.toString() + (errors.size() == 1 ? " error" : " errors");
            String warningModel = warnNum.toString() + (warnings.size() == 1 ? " warning" : " warnings");
            if (errors.size() > 0) {
                // The error and warning lists are captured when this item is made, so the popup
                // shows the messages from this updateStatus call, even if a later call builds new
                // ones.
                items.add(new ActionItem(errorModel, new BannerAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        MigListView popupContent = new MigListView(AdvancedIoPlannerDialog.this, errors, "Errors");
                        Popup2 infoPopup = new Popup2(popupContent, messagePanel);
                        // cleanup() is called both when the popup hides and when it is cancelled,
                        // so it runs however the popup goes away.
                        infoPopup.addPopupMenuListener(new PopupMenuListener() {

                            @Override
                            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                            }

                            @Override
                            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                                infoPopup.cleanup();
                            }

                            @Override
                            public void popupMenuCanceled(PopupMenuEvent e) {
                                infoPopup.cleanup();
                            }
                        });
                        infoPopup.show();
                    }
                }, PAResource2.NibblePlannerDialog_ERRORS) {
                    @Override
                    public boolean isHighlighted() {
                        return false;
                    }
                });
            }
            if (warnings.size() > 0) {
                if (errors.size() > 0) {
                    // Separator item with no resource, added only when an error count comes before
                    // the warning count.
                    items.add(new ActionItem(" ,", (Resource2) null));
                }
                items.add(new ActionItem(warningModel, new BannerAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        MigListView popupContent = new MigListView(AdvancedIoPlannerDialog.this, warnings, "Warnings");
                        Popup2 infoPopup = new Popup2(popupContent, messagePanel);
                        infoPopup.addPopupMenuListener(new PopupMenuListener() {

                            @Override
                            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                            }

                            @Override
                            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                                infoPopup.cleanup();
                            }

                            @Override
                            public void popupMenuCanceled(PopupMenuEvent e) {
                                infoPopup.cleanup();
                            }
                        });
                        infoPopup.show();
                    }
                }, PAResource2.NibblePlannerDialog_WARNINGS) {
                    @Override
                    public boolean isHighlighted() {
                        return false;
                    }
                });
            }
            // OK is enabled only when there are no errors; warnings alone do not block it.
            setOkButtonEnabled(errors.size() == 0);
            // The error icon wins when both kinds exist; a non-empty list with no errors shows the
            // warning icon.
            messagePanel.setIcon(errors.size() > 0 ? Icons.ERROR : Icons.WARNING);
        } else {
            // no nibble place errors. check for instance unplaced warnings.
            List<Signal> reloadedSignals = ioInstancesTable.getSignals();
            boolean isPorterplaced = true;
            List<MessageEntry> porterwarnings = new ArrayList<MessageEntry>();

            for (Signal sig : reloadedSignals) {
                // Status values are read by position: the first is a code, and the next one or two
                // are port counts used in the text. An empty result is skipped and leaves the
                // instance counted as placed.
                StringList bitstream = PortCommands.bytePlannerPortStatus(owner.getProjectData(), sig);
                StringBuilder signalStatus = new StringBuilder();
                if (!bitstream.isEmpty()) {
                    String sigBitStream = bitstream.getValues().get(0);

                    // Code "0" means no ports are placed and the second value is the port count;
                    // code "1" means partly placed, with the second and third values giving
                    // unplaced and placed counts; any other code counts as fully placed and adds
                    // no warning.
                    if ((sigBitStream.compareToIgnoreCase("0") == 0)) {
                        // this instance signal is unplaced
                        signalStatus.append("Instance ").append(sig.getName()).append(" is unplaced in the design. None of the ").
                            append(bitstream.getValues().get(1)).append(" ports is placed on the design.\n");
                        porterwarnings.add(new MessageEntry(signalStatus.toString(), MessageSeverity.warning));
                        isPorterplaced = false;
                    } else if ((sigBitStream.compareToIgnoreCase("1") == 0)) {
                        signalStatus.append("Instance ").append(sig.getName()).append(" is partially placed in the design.").append(" Unplaced ports = ").append(bitstream.getValues().get(1)).append(" Placed ports = ").append(bitstream.getValues().get(2)).append("\n");
                        porterwarnings.add(new MessageEntry(signalStatus.toString(), MessageSeverity.warning));
                        isPorterplaced = false;
                    } else {
                        signalStatus.append("The instance ").append(sig.getName()).append(" is fully placed in the design.\n");
                    }
                }
            }

            // If any instance is not fully placed, a "more info" link opens the collected
            // warnings; with no signals, or with all of them placed, the green-checkmark message
            // is shown.
            if (!isPorterplaced) {
                items.add(new ActionItem("There are unplaced controllers/advanced io wizard instances in the design", PAResource2.NibblePlannerDialog_THERE_UNPLACED_CONTROLLERS_ADVANCED));
                items.add(new ActionItem("more info",
                                         new BannerAction() {
                                             @Override
                                             public void actionPerformed(ActionEvent e) {
                                                 MigListView popupContent = new MigListView(AdvancedIoPlannerDialog.this, porterwarnings, "Warning");
                                                 Popup2 infoPopup = new Popup2(popupContent, messagePanel);
                                                 infoPopup.addPopupMenuListener(new PopupMenuListener() {

                                                     @Override
                                                     public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                                                     }

                                                     @Override
                                                     public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                                                         infoPopup.cleanup();
                                                     }

                                                     @Override
                                                     public void popupMenuCanceled(PopupMenuEvent e) {
                                                         infoPopup.cleanup();
                                                     }
                                                 });
                                                 infoPopup.show();

                                             }
                                         },
                                         PAResource2.NibblePlannerDialog_MORE_INFO) {
                                             @Override
                                             public boolean isHighlighted() {
                                                 return false;
                                             }
                });
                messagePanel.setIcon(Icons.WARNING);
            } else {
                items.add(new ActionItem("All the controllers/advanced io wizard instances are placed in the design", PAResource2.MIGIOPlanningTreePanel_ALL_CONTROLLERS_PLACED_IN));
                messagePanel.setIcon(Icons.CHECKMARK_GREEN);
            }

        }

        // Each branch above adds at least one item, so the banner is filled and shown after every
        // call.
        if (items.size() > 0) {
            messagePanel.setItems(items);
        }
        messagePanel.setVisible((items.size() > 0));

    }

}
