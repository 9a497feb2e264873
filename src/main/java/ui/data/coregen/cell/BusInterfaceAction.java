/*
 * Acts as a button that opens a parameter wizard for the bus interfaces of the IP instance shown
 * in the parent customize dialog. On a click it groups the instance's interface parameters into
 * paramsByInterface and builds one temporary IP instance per customizable or copy interface,
 * reapplying the changes the parent dialog already holds. It then shows a PblockWizardDialog and,
 * if the wizard finishes, hands only the changed parameter vectors back to the parent. Temporary
 * instances and native vectors are released before the click handler returns. The button also
 * listens to the customizer model and recomputes its enabled state and tooltip on each update.
 */
package ui.data.coregen.cell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorOfVectorPairStrStr;
import ui.customizerjni.HACGCVectorOfVectorPairStrStrItr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BomComponentIterator;
import ui.data.coregen.BusInterface;
import ui.data.coregen.ComponentInfo;
import ui.data.coregen.ComponentInfoImpl;
import ui.data.coregen.InterfaceCopies;
import ui.data.coregen.InterfaceCopyIterator;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpCreateRequest;
import ui.data.coregen.IpInstance;
import ui.dlg.PblockWizardDialog;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;

/**
 * Pops up a dialog with a selection of bus interfaces of the selected IP
 * <p>
 * The selection allows the interface to be customized.
 */
public class BusInterfaceAction extends ResourceJButton implements ActionListener, HACGCJModel.HACGCJCustomizerListener, Task.DialogListener {
    /**
     * Wizard from the latest click; it is replaced on every click.
     */
    private PblockWizardDialog customizeDialog;
    /**
     * Interface name mapped to that interface's short parameter names and values; filled by
     * collectParams, read by customizeInterface and emptied by clearParams within a single click.
     */
    private Map<String, HACGCVectorPairStrStr> paramsByInterface = new HashMap<>();
    private HACGCJModel model;

    /**
     * Registers as a model listener so that later model updates call refreshState; the first
     * refreshState call sets the initial enabled state.
     */
    public BusInterfaceAction(String resName, Resource2 rsrc, HACGCJModel customizerModel) {
        super(resName, rsrc);
        model = customizerModel;
        model.addListener(this);
        refreshState();
    }

    /**
     * Groups the instance's parameters by interface: a name such as "INTF.S_AXI.DATA_WIDTH" with
     * value "32" goes under interface "S_AXI" as the pair ("DATA_WIDTH", "32").
     */
    private void collectParams(AxiInterfaceVector intfs) {

        IpInstance ip = ((IpCustomizeDialog) model.getParentDialog()).getIpInstance();
        StringList trips = new StringList();
        // fills the list with name/value pairs of the instance's parameters
        ip.fillParamPairs(trips);

        // The flat list alternates name and value, so index i holds a name and index i + 1 holds
        // its value.
        ArrayList<String> trimPairs = trips.getPairs();
        for (BusInterface intf : intfs) {
            String intType = "INTF." + intf.getName();

            for (int i = 0; i < trips.size(); i += 2) {
                // Get the full string name,value pair
                String comb = trimPairs.get(i);
                String combValue = trimPairs.get(i + 1);

                // This is a substring test rather than a prefix test, so any parameter name
                // containing "INTF.<interface>." matches, wherever that text appears.
                if (comb.contains(intType + ".")) {   //and fill the hashmap
                    HACGCVectorPairStrStr nparams;
                    // Keeps only the text after the last dot as the parameter name sent to the
                    // interface customizer.
                    comb = comb.substring(comb.lastIndexOf(".") + 1, comb.length());
                    //need to see if the interface already exists in the hashmap
                    if (paramsByInterface.containsKey(intf.getName())) {
                        nparams = paramsByInterface.get(intf.getName());
                        HACGCPairStrStr pair = new HACGCPairStrStr();
                        pair.setFirst(comb);
                        pair.setSecond(combValue);
                        nparams.push_back(pair);
                    } else {
                        // The first match for an interface creates its vector; later matches
                        // append to the same vector.
                        nparams = new HACGCVectorPairStrStr();
                        paramsByInterface.put(intf.getName(), nparams);
                        HACGCPairStrStr pair = new HACGCPairStrStr();
                        pair.setFirst(comb);
                        pair.setSecond(combValue);
                        nparams.push_back(pair);
                    }
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The parent dialog must be an IpCustomizeDialog; the cast fails otherwise.
        IpCustomizeDialog parentDialog = (IpCustomizeDialog) model.getParentDialog();
        IpInstance ip = parentDialog.getIpInstance();

        // Handle customizable bus interfaces.
        AxiInterfaceVector intfs = new AxiInterfaceVector();
        ip.fillInterfaces(intfs);
        collectParams(intfs);

        // Handle copy bus interfaces
        InterfaceCopies copyIntfs = new InterfaceCopies();
        ip.fillCopyInterfaces(copyIntfs);

        // With no interfaces of either kind, no wizard is shown and only the two native lists are
        // deleted.
        if (intfs.size() + copyIntfs.size() >= 1) {
            ProjectManager proj = parentDialog.getProject();
            Map<String, ComponentInfo> ipsByName = parentDialog.getIpInstances();

            // The parent's current map supplies earlier edits by name so that they are reapplied
            // to the new instances.
            Map<String, ComponentInfo> intfsByName = buildCustomizedInterfaces(intfs, proj, ipsByName);
            // A copy interface whose key matches a customizable interface replaces that entry,
            // because putAll overwrites.
            intfsByName.putAll(buildCopiedInterfaces(copyIntfs, proj, ipsByName));

            // The wizard edits the temporary instances in intfsByName directly; their customizers
            // record which ones changed.
            customizeDialog = new PblockWizardDialog(model.getParentDialog(), "Set Interface Parameters", ip,
                    parentDialog.getProject(), this, intfsByName);
            model.getParentDialog();
            customizeDialog.showCentered();
            // Only on finish does the parent receive new values; a cancelled wizard leaves the
            // parent's map untouched.
            if (customizeDialog.isFinished()) {
                Map<String, ComponentInfo> modByName = collectModified(intfsByName);
                // Replace the customization dialog lists with only modified interfaces
                parentDialog.setIpInstances(modByName);
                // The parent's earlier map has been replaced, so it is released and emptied.
                releaseInterfaces(ipsByName, proj);
            }

            // The new interface instances are released and emptied whether or not the dialog
            // finished.
            releaseInterfaces(intfsByName, proj);
            intfs.clear();
            clearParams();
        }
        // The native interface lists are deleted on both paths, including when there were no
        // interfaces.
        intfs.delete();
        copyIntfs.delete();
    }

    /**
     * Deletes each native vector before clearing the map, so a stale vector is never reused by the
     * next click.
     */
    private void clearParams() {
        for (HACGCVectorPairStrStr v : paramsByInterface.values()) {
            v.delete();
        }
        paramsByInterface.clear();
    }

    /**
     * Builds one copied instance per copy interface, keyed by the source instance's name, with
     * earlier edits under that name reapplied.
     */
    private Map<String, ComponentInfo> buildCopiedInterfaces(InterfaceCopies copyIntfs, ProjectManager proj,
                                                             Map<String, ComponentInfo> oldInstancesByName) {

        InterfaceCopyIterator iter = copyIntfs.copyIterator();
        Map<String, ComponentInfo> instancesByName = new LinkedHashMap<>();

        while (iter.hasNext()) {
            IpInstance ip = iter.nextInstance();
            String ipName = ip.getName();

            HACGCVectorOfVectorPairStrStr oldParams = null;
            if (oldInstancesByName != null) {
                ComponentInfo ci = oldInstancesByName.get(ipName);
                if (ci != null) {
                    oldParams = ci.getParamVector();
                }
            }
            // copyInterface stores the source's instance name inside the ComponentInfo, while the
            // map key is the source's getName value.
            instancesByName.put(ipName, copyInterface(ip, proj, oldParams));
        }
        return instancesByName;
    }

    /**
     * Returns entries only for instances whose customizer reports a change; each entry holds a
     * fresh vector of the changed user parameters and no instance, so releasing it later deletes
     * only that vector.
     */
    private Map<String, ComponentInfo> collectModified(Map<String, ComponentInfo> ipsByName) {
        Collection<ComponentInfo> componentInfos = ipsByName.values();
        Map<String, ComponentInfo> modByName = new LinkedHashMap<>();
        for (ComponentInfo ci : componentInfos) {
            IpInstance ip = ci.getInstance();
            if (ip != null && ip.getCustomizer().isModified()) {
                HACGCVectorOfVectorPairStrStr modParams = new HACGCVectorOfVectorPairStrStr();
                ip.getCustomizer().getChangedUserParamList(modParams);
                String instName = ip.getInstanceName();
                ComponentInfo modInfo = new ComponentInfoImpl(instName, null);
                modInfo.setParamVector(modParams);
                modByName.put(instName, modInfo);
            }
        }
        return modByName;
    }

    /**
     * Removes each entry's instance from the IP manager and deletes its native vector, then
     * empties the map; a null map is ignored.
     */
    private void releaseInterfaces(Map<String, ComponentInfo> intfsByName, ProjectManager proj) {
        if (intfsByName != null) {
            for (ComponentInfo ci : intfsByName.values()) {
                IpInstance ip = ci.getInstance();

                if (ip != null) {
                    proj.getIpMgr().removeInstance(ip);
                }
                // Setting the vector to null after deleting it keeps a later release of the same
                // ComponentInfo from deleting it again.
                if (ci.getParamVector() != null) {
                    ci.getParamVector().delete();
                    ci.setParamVector(null);
                }
            }
            intfsByName.clear();
        }
    }

    /**
     * Builds one new instance per customizable interface, keyed by interface name, with the
     * parent's earlier edits for that name reapplied.
     */
    private Map<String, ComponentInfo> buildCustomizedInterfaces(AxiInterfaceVector intfs, ProjectManager proj,
                                                                 Map<String, ComponentInfo> oldInstancesByName) {
        BomComponentIterator iter = intfs.bomIterator();
        Map<String, ComponentInfo> instancesByName = new LinkedHashMap<>();

        while (iter.hasNext()) {
            BusInterface intf = iter.nextComponent();
            String intfName = intf.getName();

            HACGCVectorOfVectorPairStrStr oldParams = null;
            if (oldInstancesByName != null) {
                ComponentInfo ci = oldInstancesByName.get(intfName);
                if (ci != null) {
                    oldParams = ci.getParamVector();
                }
            }
            instancesByName.put(intfName, customizeInterface(intf, proj, oldParams));
        }
        return instancesByName;
    }

    /**
     * Creates an instance of the bus type's parameter core and then layers values onto it; the
     * order matters because later setParamValues calls override earlier ones.
     */
    private ComponentInfo customizeInterface(BusInterface intf, ProjectManager proj, HACGCVectorOfVectorPairStrStr o1dParams) {
        IpCatalogActions act = proj.getIpMgr();
        // For vendor "v", library "l", name "n" and version "1.0" the core identifier is
        // "v:l.param:n:1.0".
        IpCore core = act.getIpCore(intf.getBusTypeVendor() + ":" + intf.getBusTypeLibrary() + ".param:"
                + intf.getBusTypeName() + ":" + intf.getBusTypeVersion());
        IpCreateRequest request = new IpCreateRequest(IpCreateRequest.RequestType.IP_INTEGRATOR_BUSINTERFACE);
        TaskStatus statusMonitor = new TaskStatus("Customizing IP...");
        StringList userParams = new StringList();
        IpInstance ip = act.createInstance(intf.getName(), core, request, userParams, statusMonitor);
        // Values read from the IP instance are applied first, so the user's earlier edits below
        // take precedence over them.
        if (paramsByInterface.get(intf.getName()) != null) {
            ip.getCustomizer().setParamValues(paramsByInterface.get(intf.getName()));
        }

        // Replace the parameters of the interface instance with the user modified parameters
        if (o1dParams != null) {
            HACGCVectorOfVectorPairStrStrItr iter = o1dParams.createIter();
            while (iter.hasNext()) {
                ip.getCustomizer().setParamValues(iter.next());
            }
        }
        return new ComponentInfoImpl(intf.getName(), ip);
    }

    /**
     * Copies the source instance through the IP manager, then reapplies earlier edits on top of
     * the copy.
     */
    private ComponentInfo copyInterface(IpInstance interfaceToCopy, ProjectManager proj, HACGCVectorOfVectorPairStrStr oldParams) {
        StringList userParams = new StringList();
        TaskStatus statusMonitor = new TaskStatus("CopyIP");
        IpInstance ip = proj.getIpMgr().copyInstance(interfaceToCopy, userParams, statusMonitor);
        if (oldParams != null) {
            HACGCVectorOfVectorPairStrStrItr iter = oldParams.createIter();
            while (iter.hasNext()) {
                ip.getCustomizer().setParamValues(iter.next());
            }
        }
        return new ComponentInfoImpl(interfaceToCopy.getInstanceName(), ip);
    }

    /**
     * Wizard step changes need no handling here.
     */
    @Override
    public void enterStep(int step) {
        // N/A
    }

    /**
     * Set the button's enabled state and add appropriate help
     */
    public void refreshState() {
        // Counts both kind of interfaces, as actionPerformed does, so the button is enabled
        // exactly when a click would show the wizard.
        IpInstance ip = ((IpCustomizeDialog) model.getParentDialog()).getIpInstance();
        AxiInterfaceVector intfs = new AxiInterfaceVector();
        ip.fillInterfaces(intfs);

        InterfaceCopies copyIntfs = new InterfaceCopies();
        ip.fillCopyInterfaces(copyIntfs);

        int count = intfs.size() + copyIntfs.size();

        this.setEnabled(count > 0);
        String txt;
        if (count == 0) {
            txt = "No interface available for customization";
            ToolTipUtils.setDescriptionTip(this, PaResource.BusInterfaceButton_NO_INTERFACE_AVAILABLE_FOR_CUSTOMIZATION);
        } else {
            txt = "Customize interfaces";
            ToolTipUtils.setDescriptionTip(this, PaResource.BusInterfaceButton_CUSTOMIZE_INTERFACES);
        }

        // release the native interface list
        intfs.clear();
        intfs.delete();
    }

    /**
     * Each model change may add or remove interfaces, so the enabled state and tooltip are
     * recomputed.
     */
    @Override
    public void update(HACGCJModel value) {
        refreshState();
    }

    /**
     * Tooltip refresh requests from the model are ignored; refreshState already sets the tooltip.
     */
    @Override
    public void updateToolTip(HACGCJModel value) {
    }
}
