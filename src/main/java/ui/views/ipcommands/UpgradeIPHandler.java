/*
 * Upgrades IP in an RTL project to a newer catalog version or to the current project part. run
 * gathers upgradable IP sources and instances from an injected list or from the live selection,
 * builds a confirmation message, and then either starts UpgradeTask directly or, for a single
 * source with several versions, opens UpgradeDialog to choose one. UpgradeTask listens for the
 * IP-upgrade-complete event while DesignActions.upgradeIp runs, and afterwards calls showResult to
 * show the output products. selectedIPs, set from outside, names IPs that have opted out; their
 * names go into the confirmation text and their lock flags are written by lockOptedOutIPs.
 */
package ui.views.ipcommands;

import com.jidesoft.swing.PartialLineBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpComponent;
import ui.data.coregen.IpComponent.IpCoreState;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.design.FileSet;
import ui.data.design.IpDesign;
import ui.data.design.SrcFile;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.sourcefiles.OutputProductDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class UpgradeIPHandler extends IpCommandBase {

    /**
     * Objects passed in through setSelectedItems; when non-empty they replace the live selection
     * for one run and are then cleared.
     */
    private List<SelectableObject> selectedItems;
    /**
     * IPs passed in through setSelectedIPs, possibly null; they drive the opted-out notice and
     * lockOptedOutIPs.
     */
    private List<IpInstance> selectedIPs;

    public UpgradeIPHandler(ProjectDesignWindow win) {
        super(win);
    }

    @Override
    public boolean isAvailable() {
        // Enabled as soon as any one selected, editable IP source can be upgraded; IpInstance
        // objects in the selection do not enable the command here.
        if (project.isRtlDesign() && !project.isReadOnlyProject()) {
            for (SelectableObject obj : projectView.getProjectDataJ().getSelectedObjects()) {
                if (obj != null) {
                    if ((obj instanceof SrcFile) && ((SrcFile) obj).getFileType().isIpType()) {
                        SrcFile src = (SrcFile) obj;
                        if (src.isEditable() && isUpgradable(src)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * An IP source qualifies only if its file is available, the catalog has an instance for it,
     * and the catalog reports that it can be upgraded.
     */
    private boolean isUpgradable(SrcFile src) {
        IpCatalogActions catalog = project.getIpMgr();
        IpInstance instance = catalog.findInstance(src);
        return src.isAvailable()
            && instance != null
            && catalog.canUpgrade(src, AppEnvironment.isAlwaysTrueR());
    }

	/**
	 * Instance counterpart of isUpgradable, used for IpInstance objects found in the selection;
	 * null gives false.
	 */
	private boolean isUpgradableIP(IpInstance ip) {
		IpCatalogActions catalog = project.getIpMgr();
		return (ip != null && catalog.canUpgrade(ip, AppEnvironment.isAlwaysTrueR()));
	}

    @Override
    public void run() {
        IpCatalogActions catalog = project.getIpMgr();
        if (projectView.checkReadOnlyProject()) {
            ArrayList<SelectableObject> selectedObjects;
            // An injected list takes priority over the live selection. It is copied and then
            // cleared, so a later run without a new list falls back to the selection.
            if (selectedItems != null && !selectedItems.isEmpty()) {
                selectedObjects = new ArrayList<SelectableObject>(selectedItems);
                selectedItems.clear();
            } else {
                SelectionModel2 selectionModel = projectView.getProjectDataJ();
                selectedObjects = new ArrayList<SelectableObject>(selectionModel.getSelectedObjects());
            }

            ArrayList<SrcFile> ipSrcFiles = new ArrayList<SrcFile>();
            ArrayList<IpInstance> ipInstances = new ArrayList<IpInstance>();
            // These flags set the confirmation wording: whether any IP needs a part change,
            // whether any needs a plain version upgrade, and whether any source is not local.
            boolean ipUpdate = false;
            boolean ipCorePartChange = false;
            boolean ipRemoteSource = false;
            for (SelectableObject object : selectedObjects) {
                if (object != null) {
                    if (object instanceof SrcFile) {
                        SrcFile src = (SrcFile) object;
                        if (isUpgradable(src)) {
                            ipSrcFiles.add(src);
                            // Each upgradable source is classed by its upgrade state; PART_CHANGE
                            // sets the part flag, and every other state counts as a version
                            // upgrade.
                            IpCoreState state = IpComponent.getUpgradeState(catalog.findInstance(src).getUpgradeInfo());
                            if (state == IpCoreState.PART_CHANGE) {
                                ipCorePartChange = true;
                            }
                            else {
                                ipUpdate = true;
                            }
                            // check if source files are remote
                            if (!src.isLocal()) {
                                ipRemoteSource = true;
                            }
                        }
                    }
                    else if (object instanceof IpInstance) {
                    	IpInstance ip = (IpInstance) object;
                    	if (isUpgradableIP(ip)) {
                    		ipInstances.add(ip);
                            if (IpComponent.getUpgradeState(ip.getUpgradeInfo()) == IpCoreState.PART_CHANGE) {
                                ipCorePartChange = true;
                            }
                            else {
                                ipUpdate = true;
                            }
                    	}
                    }
                }
            }

            String optedOutMessage = buildOptedOutMessage();

            // With nothing upgradable and no opted-out IPs, the user is only told that the
            // selection can't be upgraded.
            if (ipSrcFiles.size() <= 0 && ipInstances.size() <= 0 && (selectedIPs == null || selectedIPs.size() <= 0)) {
                HOptionPane.showTranslated(getDetailView(), "Selected IPs can't be upgraded", "Upgrade IP", HOptionPane.INFORMATION_MESSAGE);
            }
            else if (ipSrcFiles.size() + ipInstances.size() > 1) {
            	String message = "";
                if (ipCorePartChange) {
                	message = "The upgrade process will";
                	if (ipUpdate) {
                		message += " upgrade the IP to the current version and";
                	}
                	message += " update the IP part to the current project part.";
                }
                else {
                	message = "The upgrade process will upgrade the IP to the current version.";
                }

                if (ipRemoteSource) {
                    message += " Remote IP sources should be copied before updating to avoid conflicts with other projects.";
                }

                if (StringUtils2.isNotEmpty(optedOutMessage)) {
                    message += "<br>" + optedOutMessage;
                }

                int choice = confirmUpgrade(message);
                if (choice == HOptionPane.YES_OPTION) {
                    UpgradeTask task = new UpgradeTask(ipSrcFiles, ipInstances, "latest");
                    new ProgressDialog(projectView.getWindow(), task).start();
                }
            }
            else if (ipSrcFiles.size() > 0) {
                SrcFile src = ipSrcFiles.get(0);
                StringList versions = catalog.getUpgradeVersions(src);

                // The answer only matters when there is an opted-out notice; with an empty notice
                // confirmUpgrade shows nothing and its CANCEL_OPTION result is ignored.
                int choice = confirmUpgrade(optedOutMessage);
                if (StringUtils2.isNotEmpty(optedOutMessage)) {
                    if (choice == HOptionPane.CANCEL_OPTION) {
                        return;
                    }
                }

                if (versions.size() > 0) {
                    String defaultVersion = versions.getFirstItem();
                    // With exactly one version the source is upgraded straight to it and the
                    // progress dialog's dismiss button is hidden; an empty version list does
                    // nothing.
                    if (versions.size() == 1) {
                        UpgradeTask task = new UpgradeTask(ipSrcFiles, ipInstances, defaultVersion);
                        ProgressDialog progressDialog = new ProgressDialog(projectView.getWindow(), task);
                        progressDialog.getDismissButton().setVisible(false);
                        progressDialog.start();
                    }
                    else {
                        new UpgradeDialog(projectView, src, ipInstances).showCentered();
                    }
                }
            }
            else if (ipInstances.size() > 0) {
                int choice = confirmUpgrade(optedOutMessage);
                if (StringUtils2.isNotEmpty(optedOutMessage)) {
                    if (choice == HOptionPane.CANCEL_OPTION) {
                        return;
                    }
                }
                UpgradeTask task = new UpgradeTask(ipSrcFiles, ipInstances, "latest");
                new ProgressDialog(projectView.getWindow(), task).start();
            }
            else if (selectedIPs.size() > 0) {
                int choice = confirmUpgrade(optedOutMessage);
                if (StringUtils2.isNotEmpty(optedOutMessage)) {
                    if (choice == HOptionPane.CANCEL_OPTION) {
                        return;
                    }
                    MessageDialogBase updateLockDialog = new MessageDialogBase() {
                        @Override
                        public String getTitle() {
                            return "Lock Upgrade";
                        }

                        @Override
                        public String getProgressMessage() {
                            return "Updating lock_upgrade property...";
                        }

                        @Override
                        public void execute() {
                            lockOptedOutIPs();
                        }
                    };
                    new ProgressDialog(projectView.getWindow(), updateLockDialog).start();
                }
            }
        }
    }

    /**
     * Shows the opted-out notice with a closing question and returns the answer; an empty notice
     * shows nothing and returns CANCEL_OPTION. Under isAlwaysTrueR the scrolling MessageDialog is
     * used, and a finished dialog counts as OK_OPTION; otherwise the standard option pane result
     * is returned.
     */
    private int confirmUpgrade(String optedOutMessage) {
    	int choice = HOptionPane.CANCEL_OPTION;
    	if (StringUtils2.isNotEmpty(optedOutMessage)) {
    	    optedOutMessage += "<br> Would you like to proceed?";

    	    if (AppEnvironment.isAlwaysTrueR()) {
    	        MessageDialog messageDialog = new MessageDialog(frame, CommandId.UPGRADE_IP.getDisplayName(true), optedOutMessage);
    	        messageDialog.showCentered();
    	        if (messageDialog.isFinished()) {
                    choice = HOptionPane.OK_OPTION;
                }
    	    }
    	    else {
    	        choice = HOptionPane.showMessageOfType(frame, optedOutMessage, CommandId.UPGRADE_IP.getDisplayName(true), HOptionPane.OK_CANCEL_OPTION, HOptionPane.INFORMATION_MESSAGE);
    	    }
    	}
    	return choice;
    }

    /**
     * Call before run to upgrade these objects instead of the current selection.
     */
    public void setSelectedItems(List<SelectableObject> items) {
        selectedItems = items;
    }

    /**
     * Call before run to supply the opted-out IPs whose lock state this handler writes.
     */
    public void setSelectedIPs(List<IpInstance> items) {
        selectedIPs = items;
    }

    /**
     * Returns an HTML notice listing every selectedIPs name, each followed by <br>. It is built
     * only under isAlwaysTrueR and only when the first selected IP disallows upgrades; otherwise
     * it returns an empty string, which callers treat as no notice.
     */
    private String buildOptedOutMessage() {
        if (AppEnvironment.isAlwaysTrueR()) {
            StringBuilder msg = new StringBuilder();
            if (selectedIPs != null && selectedIPs.size() > 0 && !selectedIPs.get(0).isUpgradeAllowed()) {
                msg.append("<br>The following IPs have opted out of the upgrade process and will be locked.<br>");
                for (IpInstance ip : selectedIPs) {
                    msg.append(ip.getInstanceName());
                    msg.append("<br>");
                }
                return msg.toString();
            }
        }
        return "";
    }

    /**
     * Sets each selected IP's user lock to the inverse of isUpgradeAllowed, so allowed IPs are
     * unlocked and opted-out IPs are locked; an exception on one IP is swallowed and the loop
     * continues.
     */
    private void lockOptedOutIPs() {
        if (selectedIPs != null) {
            for (IpInstance ip : selectedIPs) {
                try {
                    DesignActions.setIpLockedByUser(project, ip.getInstanceName(), !ip.isUpgradeAllowed());
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public String getHandlerName() {
        return "UpgradeIP";
    }

    /**
     * Picker for a single IP source that has several upgrade versions; the OK button stays
     * disabled until a version is chosen.
     */
    private class UpgradeDialog extends StandardDialog2 {

        private SrcFile selectedIP;
        private ArrayList<IpInstance> ips;
        private JList versionList;
        /**
         * Catalog version string for the chosen row; empty until a row is selected.
         */
        public String selectedVersion;
        private ListSelectionListener selectionListener;

        public UpgradeDialog(ProjectDesignWindow projectView, SrcFile src, ArrayList<IpInstance> ipInstances) {
            super(projectView.getWindow(), CommandId.UPGRADE_IP.getDisplayName(true));
            // Refreshes the outer handler's project from the window before init, because
            // createBodyComponent reads the IP catalog from it.
            UpgradeIPHandler.this.project = projectView.getProject();
            selectedIP = src;
            ips = ipInstances;
            selectedVersion = "";
            init();
            // If only one version, selected by default
            if (versionList.getModel().getSize() == 1) {
                versionList.setSelectedIndex(0);
            }
            updateOkState();
        }

        @Override
        protected String getTitleText() {
            return "Select the IP and version to which you would like to update.";
        }

        @Override
        protected Component createBodyComponent() {
            IpCatalogActions catalog = project.getIpMgr();
            StringList versions = catalog.getUpgradeVersions(selectedIP);
            // list holds the raw version strings and names holds their display names; the two run
            // in parallel, so a row index in the JList picks the same index in list.
            final ArrayList<String> list = versions.getItemList();
            final ArrayList<String> names = catalog.getVersionNames(versions);

            String ipLabel = "IP";
            String listLabel = "Update IP list";

            versionList = new FilterableList(names.toArray(new String[names.size()]), PaResourceKey.UpgradeIP_UPDATE_IP_LIST);
            FormPanel form = createTitledForm(ipLabel);
            ScrollPane sp = new ScrollPane(versionList);
            // Single selection ties selectedVersion to one row; lead/anchor notifications are
            // switched off.
            DefaultListSelectionModel sm = new DefaultListSelectionModel();
            sm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            sm.setLeadAnchorNotificationEnabled(false);
            versionList.setSelectionModel(sm);
            selectionListener = new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    int index = versionList.getSelectedIndex();
                    // The bounds check skips index -1 when the selection is cleared, and in that
                    // case selectedVersion keeps its previous value.
                    if (index > -1 && index < versionList.getModel().getSize()) {
                        selectedVersion = list.get(index);
                    }
                    updateOkState();
                }
            };
            versionList.addListSelectionListener(selectionListener);

            // Build dialog
            form.addComponentRow(0, 1, sp, true);

            return form;
        }

        private void updateOkState() {
            if (StringUtils2.isNotEmpty(selectedVersion)) {
                okButton.setEnabled(true);
            }
            else {
                okButton.setEnabled(false);
            }
        }

        // Submit the selection
        @Override
        public void submit() {
            // super.submit runs first; the task then upgrades only this source, plus any instances
            // passed in, to the chosen version.
            super.submit();
            if (StringUtils2.isNotEmpty(selectedVersion)) {
                ArrayList<SrcFile> selectedIPs = new ArrayList<SrcFile>();
                selectedIPs.add(selectedIP);

                UpgradeTask task = new UpgradeTask(selectedIPs, ips, selectedVersion);
                new ProgressDialog(projectView.getWindow(), task).start();
            }
        }
    }

    /**
     * Runs the upgrade and records the resulting products by listening for IP_UPGRADE_COMPLETE.
     */
    private class UpgradeTask extends MessageDialogBase implements TclEventListener {

        private ArrayList<SrcFile> designs;
        private ArrayList<IpInstance> ips;
        private String version;
        /**
         * Set by handleTclEvent when a matching completion event arrives; onFinish shows results
         * only when this is true.
         */
        private boolean upgradeComplete = false;
        private ArrayList<SrcFile> upgradedItems;

        public UpgradeTask(ArrayList<SrcFile> designs, ArrayList<IpInstance> ipInstances, String version)
        {
            super(projectView);
            this.designs = designs;
            this.ips = ipInstances;
            this.version = version;
        }

        /**
         * Unsubscribes from the event bus, then shows the results if an upgrade completed and
         * messages were collected; under isFlagR the display is deferred onto the Swing event
         * thread with invokeLater.
         */
        @Override
        public void onFinish(int result) {
            super.onFinish(result);
            EventBus.getDefault().removeListener(this);
            if (AppEnvironment.isFlagR()) {
                SwingUtilities.invokeLater(() -> {
                    if (upgradeComplete) {
                        if (!messageList.isEmpty()) {
                            showResult(context.getDesignWindow(), upgradedItems);
                        }
                    }
                });
            }
            else {
                if (upgradeComplete) {
                    if (!messageList.isEmpty()) {
                        showResult(context.getDesignWindow(), upgradedItems);
                    }
                }
            }
        }

        @Override
        public void handleTclEvent(TclEvent event) {
            // Only IP_UPGRADE_COMPLETE is handled. A zero data pointer or key, or a file set the
            // current project doesn't contain, is ignored, so such events never mark this task
            // complete.
            EventType eventType = (EventType)event.getType();
            switch (eventType) {
                case IP_UPGRADE_COMPLETE:
                    long dataPtr = event.getFirstDataPtr();
                    long fileSetDataPtr = event.getKey();
                    if (dataPtr != 0 && fileSetDataPtr != 0) {
                        FileSet fs = new FileSet(event.getKey());
                        if (context.getProject().getDesigns().findFileSet(fs) == null) {
                            return;
                        }
                        // Data from TCL
                        IpDesign ipDesign = new IpDesign(dataPtr);
                        // The upgraded products are copied out of the event's design data when the
                        // event is handled.
                        upgradedItems = new ArrayList<>(ipDesign.getProducts().getItems());
                        upgradeComplete = true;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public String getProgressMessage() {
            return "Upgrading IP...";
        }

        @Override
        public String getTitle() {
            return CommandId.UPGRADE_IP.getDisplayName(true);
        }

        @Override
        public void execute() {
            // listen to IP upgrade complete event
            EventBus.getDefault().subscribe(EventType.IP_UPGRADE_COMPLETE, null, this);

            super.execute();
            // Opt-out locks are written before the upgrade command is issued.
            lockOptedOutIPs();
            IpCatalogActions catalog = project.getIpMgr();

            // Merge all upgrading ips into one list
            StringList upgradetIps = new StringList();

            // Sources are added by full path, and only while they still have an instance and a
            // file set; instances are added by name. Everything goes to one upgradeIp call that
            // logs to ip_upgrade.log.
            for (SrcFile file : designs) {
                FileSet fs = file.getFileSet();
                if (catalog.findInstance(file) != null && fs != null) {
                    upgradetIps.addItem(file.getFullPath());
                }
            }
            for (IpInstance ip : ips) {
                if (ip != null) {
                    upgradetIps.addItem(ip.getName());
                }
            }
            // The first source's file set is passed along; with no sources it is null.
            FileSet ipBlockDesignFileSet = designs.isEmpty() ? null : designs.get(0).getFileSet();
            DesignActions.upgradeIp(project, ipBlockDesignFileSet, version, "ip_upgrade.log", upgradetIps);
        }

        @Override
        public String getDialogKey() {
            return "SHOW_CW_MSG_DIALOG_UPGRADE_IP";
        }
    }

    /**
     * Reports completion, then groups the upgraded IP products by owner: "Project" for non-project
     * IP, otherwise the name of the owning project-type source. Products from more than one owner
     * open no product dialog. For a single owner other than "Project", the list is replaced by
     * that owner's source file, so the dialog shows the owning source instead of its IPs.
     */
    public static void showResult(ProjectDesignWindow project, ArrayList<SrcFile> upgradedItems) {
        HOptionPane.showTranslated(project.getWindow(), "IP Upgrade Completed", "Upgrade IP", HOptionPane.INFORMATION_MESSAGE);

        HashMap<String, ArrayList<SrcFile>> projectList = new HashMap<String, ArrayList<SrcFile>>();
        for (SrcFile item : upgradedItems) {
            if (item.getFileType().isIpType()) {
                IpInstance ipInstance = project.getProject().getIpMgr().findInstance(item);
                String projectName = new String();
                if (!ipInstance.isProjectIp()) {
                    projectName = "Project";
                }
                else {
                    SrcFile src = ipInstance.getSourceFile();
                    if (src != null && src.getFileType().isProjectType()) {
                        projectName = src.getName();
                    }
                }

                if (!projectName.isEmpty()) {
                    if (!projectList.containsKey(projectName)) {
                        projectList.put(projectName, new ArrayList<>());
                    }
                    projectList.get(projectName).add(item);
                }
            }
        }

        // With zero groups the product dialog still opens, showing the unchanged list.
        if (projectList.size() == 0) {
            // do nothing
        }
        else if (projectList.size() > 1) {
            return;
        }
        else {
            if (!projectList.containsKey("Project")) {
                ArrayList<SrcFile> srcList = projectList.entrySet().iterator().next().getValue();
                SrcFile src = project.getProject().getIpMgr().findInstance(srcList.get(0)).getSourceFile();
                upgradedItems.clear();
                upgradedItems.add(src);
            }
        }
        new OutputProductDialog(project, upgradedItems, true, true).showCentered();
    }


    /**
     * Renders string rows with a partial line border plus 5-pixel top, left and bottom insets;
     * non-string values keep the default rendering.
     */
    private static class ListItemRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (!(value instanceof String)) {
                return this;
            }

            String item = (String) value;
            setText(item);

            // Bottom line border combined with text insets
            Border line = new PartialLineBorder(ThemeColors.borderColor, 1, 2);
            Border insets = ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 0);
            Border compound = BorderFactory.createCompoundBorder(line, insets);
            setBorder(compound);

            return this;
        }
    }

    /**
     * OK/Cancel dialog that shows an HTML message beside the information icon inside a scroll
     * pane, with its size capped at a scaled 600 by 600.
     */
    private class MessageDialog extends BaseDialog {
        private String message;

        public MessageDialog(Component parent, String title, String msg) {
            super(parent, title, OptionType.OK_CANCEL_OPTION);
            message = msg;
            buildPanel();

            // Limit the dialog size
            int MAX_WIDTH = 600;
            int MAX_HEIGHT = 600;
            setMaximumSize(ComponentUtils.scaledDimension(MAX_WIDTH, MAX_HEIGHT));
        }

        private void buildPanel() {
            JPanel panel = new JPanel(new BorderLayout());

            Icon icon = UIManager.getIcon("OptionPane.informationIcon");
            // Wrapping the message in <html> makes the <br> breaks from buildOptedOutMessage
            // render as line breaks.
            JLabel label = new JLabel("<html>" + message + "</html>", icon, SwingConstants.LEADING);
            label.setIconTextGap(ComponentUtils.scaleFloat(20.0F));
            label.setVerticalTextPosition(SwingConstants.TOP);
            int top = 20;
            int left = 20;
            int bottom = 20;
            int right = 20;
            label.setBorder(ComponentUtils.createEmptyInsetsBorder(top, left, bottom, right));

            panel.add(new ScrollPane(label), BorderLayout.CENTER);
            panel.add(buildButtonPanel(), BorderLayout.SOUTH);
            setContentPane(panel);
        }
    }
}
