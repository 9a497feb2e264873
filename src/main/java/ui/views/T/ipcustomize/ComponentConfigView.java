/*
 * Customizes a new IP and keeps the name/value pairs of its port groups so each way the flow ends
 * can pass them to IpGuiModeHelper.closeGuiMode. launchCustomization copies every pair from the
 * destination and source groups into propertyList. For an RTL kernel wizard IP it then runs a
 * CustomizeIpTask under a progress dialog. Otherwise it makes sure a Component_Name entry exists
 * and reports STATUS_DONE at once. createDialog must run before launchCustomization, because both
 * branches read the instance name from the dialog it builds.
 */
package ui.views.T.ipcustomize;

import java.awt.Component;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.VectorPairStringAndVectorPairStrStr;
import ui.data.common.TaskStatus;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.coregen.VersionNumber;
import ui.data.coregen.Vlnv;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.dlg.errors.wizard.CoreWizardDialog;
import ui.frmwork.Task.DialogListener;
import ui.utils.AppEnvironment;
import ui.utils.kernel.naming.KernelNaming;
import ui.views.ProjectDesignWindow;
import ui.views.ipcommands.IpGuiModeHelper;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupIterator;
import ui.xpeguajni.ParamGroupList;

/**
 * Task for customizing an IP
 * 
 */
public class ComponentConfigView extends CustomizeProjectTask {
    
    /**The component property list*/
    private LibraryMap propertyList = new LibraryMap();
    
    /** The component name */
    private String componentName;

    /**
     * Constructs a ComponentConfigView
     * 
     * @param owner The owner window
     * @param core
     *            The core definition
     * @param compName The component name
     */
    public ComponentConfigView(ProjectDesignWindow owner, CoreDefinition core, String compName) {
        super(owner, core);
        // Decides both the dialog's last constructor argument in createDialog and the value
        // buildIpString returns.
        this.componentName = compName;
    }
    
    /**
     * Check whether component_name property is available
     * if not available, then add it to the property list.
     */
    private void ensureComponentNameProperty() {
        if(propertyList != null) {
            // The match is case-insensitive, so an existing "COMPONENT_NAME" or "component_name"
            // counts and nothing is added.
            boolean found = false;
            LibraryIterator propertyIter = propertyList.iterator();
            while (propertyIter.hasNext()) {
                PairStringString pair = propertyIter.next();
                if (pair.getFirst().compareToIgnoreCase(
                        "Component_Name") == 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                PairStringString nameProperty = new PairStringString();
                nameProperty.setFirst("Component_Name");
                // Takes the value from the dialog, so createDialog must already have assigned it.
                nameProperty.setSecond(dialog.getInstanceName());
                propertyList.add(nameProperty);
            }
        }
    }

    /**
     * @see ui.views.T.ipcustomize.CustomizeProjectTask#launchCustomization
     */
    @Override
    public void launchCustomization(ParamGroupList portGroups, LibraryMap portPairs, ParamGroupList portGroupsSource, LibraryMap portPairsSource, VectorPairStringAndVectorPairStrStr portDelays, DialogListener listener)
    {
        // Only portGroups and portGroupsSource feed propertyList; portPairs and portPairsSource
        // reach only the RTL task parameters. Pairs are appended and never cleared or
        // de-duplicated, so a second call adds the same entries again.
        ParamGroupIterator portGroupIter = portGroups.iterator();
        //Collect the dsts from port.
        while (portGroupIter.hasNext()) {
            LibraryIterator iter = portGroupIter.next().iterator();
            while (iter.hasNext()) {
                PairStringString pair = iter.next();
                // Builds a new pair from the two strings, so the list does not share pair objects
                // with the caller's groups.
                PairStringString item = new PairStringString();
                item.setFirst(pair.getFirst());
                item.setSecond(pair.getSecond());
                propertyList.add(item);
            }
        }

        //Collect the src from srcPort.
        ParamGroupIterator portGroupSourceIter = portGroupsSource.iterator();
        while (portGroupSourceIter.hasNext()) {
            LibraryIterator iter = portGroupSourceIter.next().iterator();
            while (iter.hasNext()) {
                PairStringString pair = iter.next();
                PairStringString item = new PairStringString();
                item.setFirst(pair.getFirst());
                item.setSecond(pair.getSecond());
                propertyList.add(item);
            }
        }
        
        // tempIp comes from the superclass; this check chooses between the full customize task and
        // an immediate result.
        if (IpCustomizeDialog.isRtlKernelWizard(tempIp)) {
            CustomizeParams params = new CustomizeParams();
            params.portGroups = portGroups;
            params.portPairs = portPairs;
            params.portGroupsSource = portGroupsSource;
            params.portPairsSource = portPairsSource;
            params.ipInstanceName = dialog.getInstanceName();
            params.netAttributes = portDelays;
            
            // Vendor, library, display name and version come from the temporary IP's component
            // info, not from the core passed to the constructor.
            CoreDefinition core = new CoreDefinition(tempIp
                    .getComponentInfo());
            params.ipVendor = core.getVendor();
            params.ipLibrary = core.getLibrary();
            params.ipDisplayName = core.getDisplayName();
            params.ipVersion = core.getVersion();
            params.ipKind = dialog.getChosenLocation();
            

            // The listener goes to the task, so the result is reported when the task finishes
            // rather than by this method.
            CustomizeIpTask task = new CustomizeIpTask(listener, params, owner);
            ProgressDialog d = new ProgressDialog(owner.getWindow(), task);
            d.start();
        }
        else {
            
            // Only this branch adds the Component_Name entry; the RTL path leaves propertyList
            // without it unless the port groups already held one.
            ensureComponentNameProperty();
            // Reports success at once, with no background work.
            listener.onResult(TaskStatus.STATUS_DONE);
        }
    }
    
    /**
     * Process finished IPs after closing the dialog
     * 
     * @param result The result of the task
     * @param fname The IP filename
     */
    @Override
    protected void onDialogClosed(int result, String fname) {
        super.onDialogClosed(result, fname);

        // In this class the kernel-flow flag also gates closeGuiMode, so with the flow off a
        // closed dialog never calls it.
        if (AppEnvironment.isKernelFlowEnabled()) {
            // If this is an RTL kernel, enforce proper naming conventions
            if (result == TaskStatus.STATUS_DONE && IpCustomizeDialog.isRtlKernelProject(project)) {
                KernelNaming.enforceNaming(project, fname, false, false);
            }
            IpGuiModeHelper.closeGuiMode(owner, fname, propertyList);
        }
    }
    
    @Override
    protected void showLaunchFailure() {
        super.showLaunchFailure();
        // A single space is passed as the file name because no IP file exists on this path.
        IpGuiModeHelper.closeGuiMode(owner, " ", propertyList);
    }
    
    @Override
    protected void stopWorkerAndRelease() {
        super.stopWorkerAndRelease();
        IpGuiModeHelper.closeGuiMode(owner, " ", propertyList);
    }
    
    @Override 
    protected void finishDialogAction() {
        // Any collected message counts as a failure. The error is shown, the temporary IP is
        // discarded if one was made, and GUI mode is closed instead of opening the dialog.
        if (messages.size() != 0) {
            showErrorAndCleanup();
            if (tempIp != null) {
                ipGenerator.discardIp(tempIp);
            }
            IpGuiModeHelper.closeGuiMode(owner, " ", propertyList);
        } 
        else {
            dialog.showCentered();
        }
    }
    
    /**
     * Returns the component name, or the inherited IP string when the
     * component name is empty
     * 
     * @return The IP string
     */
    @Override
    protected String buildIpString() {
        // The inherited string is used only when componentName is non-null and empty; any other
        // value is returned unchanged, null included.
        if (componentName != null && componentName.isEmpty()) {
            return super.buildIpString();
        } else {
            return componentName;
        }
    }

    @Override
    protected void createDialog(Component parent, DialogListener listener, IpInstance ip, HACGCJModel model, boolean toAddFromCatalog) {
        boolean isVersal = false;
        Vlnv vlnv = null;
        if (ip.getComponentInfo() != null)
            vlnv = ip.getComponentInfo().getVLNV();

        // Example: a "VERSAL_CIPS" core at version 3.0 selects the wizard dialog, while version
        // 2.x keeps the standard customize dialog.
        if (vlnv != null && "versal_cips".equalsIgnoreCase(vlnv.getName())) {
            // Versal CIPS from version 3.0 uses the wizard dialog.
            if (vlnv.getVersionNumber().isAtLeast(new VersionNumber("3.0")))
                isVersal = true;
        }

        // componentName must be non-null here. An empty name builds the dialog with its last
        // argument false, and a given name builds it with true.
        if (componentName.isEmpty()) {
            if (isVersal) {
                dialog = new CoreWizardDialog(parent, owner, project, ip,
                    model, toAddFromCatalog, messages, listener, false);
            }
            else {
                dialog = new IpCustomizeDialog(parent, owner, project, ip,
                        model, toAddFromCatalog, messages, listener, false);
            }
        }
        else {
            if (isVersal) {
                dialog = new CoreWizardDialog(parent, owner, project, ip, model,
                        toAddFromCatalog, messages, listener, true);
            }
            else {
                dialog = new IpCustomizeDialog(parent, owner, project, ip,
                        model, toAddFromCatalog, messages, listener, true);
            }
        }
    }
}
