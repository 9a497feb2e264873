/*
 * Applies customization results to an existing legacy instance by editing the block design in
 * place. runTask resolves the instance's design item. For an anchor node, it records the nets and
 * interface connections on the node's pins, then writes value sources, parameter groups and
 * per-pin attributes through BlockDesignCommands, then deletes recorded nets left dangling. For a
 * block port or bus endpoint, it only sets the parameter groups in one batch. When several
 * commands are involved and no command group is open, runTask opens one so that onDone can close
 * it.
 */
package ui.views.T.ipcustomize;

import java.util.ArrayList;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.PairStringAndVectorPairStrStr;
import ui.customizerjni.VectorPairStringAndVectorPairStrStr;
import ui.customizerjni.VectorPairStringAndVectorPairStrStrItr;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignGraph;
import ui.data.addr.DesignItem;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.IntfPinIterator;
import ui.data.addr.LegacyIpInstance;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.addr.PinIterator;
import ui.data.coregen.IpInstance;
import ui.frmwork.Task.DialogListener;
import ui.frmwork.metadata.MessageManager;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.ParamGroupIterator;
import ui.xpeguajni.ParamGroupList;

public class ExistingIpCustomizeTask extends CustomizeResultWrapper {
    private IpInstance ipInfo;
    /**
     * True only when runTask itself opened the Tcl command group, so onDone closes only a group it
     * owns.
     */
    boolean pendingCacheReset = false;
    
    public ExistingIpCustomizeTask(DialogListener callback, CustomizeParams params, ProjectDesignWindow project, IpInstance ipInfo) {
        super(callback,  params, project);
        this.ipInfo = ipInfo;
    
    }

    @Override
    public boolean isAsync() {
        return false;
    }
    
    @Override
    public void runTask() {
        // Messages are collected from here until stopCollecting in onDone.
        beginCollecting(true);
        // The cast needs a LegacyIpInstance; CustomizeIpDialogTask creates this task only for
        // those.
        DesignItem root = ((LegacyIpInstance) ipInfo).getDesignItem();

        
        if( root instanceof AnchorNode) {
            AnchorNode bifcell = (AnchorNode) root;
            // Built before any change so that it captures the nets connected beforehand.
            UnusedNetCleaner netCleaner = new UnusedNetCleaner(project, view.getProjectBase().getBlockDesign(), bifcell );
            // A group is opened when there are nets to clean, more than one param group, or more
            // than one net-attribute entry. A group that is already open is reused. Example: one
            // group, no attributes and no nets opens nothing.
            if( (netCleaner.hasNets() || paramHolder.portGroups.size() > 1 || (paramHolder.netAttributes.size()) > 1)  
                    && !TclCommandManager.getInstance().isInCommandGroup()) {
                TclCommandManager.getInstance().startSourcing();
                TclCommandManager.getInstance().beginCommandGroup();
                pendingCacheReset = true;
            }
            cleanAndCustomize(bifcell, paramHolder.portGroups, paramHolder.portPairs, paramHolder.netAttributes);
            // Runs after the customization, so it sees the connections as they are now.
            netCleaner.removeUnusedNets();
        } else {
            // Any other kind of design item gets no changes.
            if( root instanceof BlockPort || root instanceof BusEndpoint) {
                BlockDesignCommands.setParamsBatch(project, view.getProjectBase().getBlockDesign(), root, paramHolder.portGroups);          
            }
        }
    }

    @Override
    public void onDone(int result) {
        // Closes in the reverse order of opening: first the command group, then sourcing.
        if(pendingCacheReset) {
            TclCommandManager.getInstance().endCommandGroup();
            TclCommandManager.getInstance().finishSourcing();
        }
        // The command-running flag is cleared only when there is a callback.
        if( callback != null) {
            AppEnvironment.setCommandRunning(false);
            callback.onDone(result);
        }
        // Messages are dispatched and collection is stopped before showMessagesDialog runs.
        MessageManager.getInstance().dispatchMessages();
        stopCollecting();
        showMessagesDialog();
    }

    @Override
    public boolean skipsLicense() {
        return false;
    }

    private void cleanAndCustomize(AnchorNode pItem, ParamGroupList mergedParams, LibraryMap mergedPairs, VectorPairStringAndVectorPairStrStr netAttributes) {
        // Returns only when all three inputs are empty. Example: sizes 0, 0, 1 proceed, and
        // setValueSource is still called with the empty pairs.
        if (mergedParams.size() < 1 && mergedPairs.size() < 1 && netAttributes.size() < 1) {
            return;
        }
        
        BlockDesignCommands.setValueSource(project, view.getProjectBase().getBlockDesign(), pItem, mergedPairs);
        
        /* instance the vector param groups */
        for (ParamGroupIterator groupIter = mergedParams.groupIterator(); groupIter.hasNext(); /*empty*/) {
            LibraryMap vecmap = groupIter.nextGroup();
            // Each group is copied pair by pair into a new LibraryMap before it is sent; empty
            // copies are skipped.
            LibraryMap newvecmap = new LibraryMap();
            /* add each pair */
            for (LibraryIterator iter1 = vecmap.pairIterator(); iter1.hasNext(); /*empty*/) {
                PairStringString pair = iter1.nextPair();
                String key =pair.getFirst();
                String value = pair.getSecond();
                PairStringString newpair = new PairStringString();
                newpair.setFirst(key);
                newpair.setSecond(value);
                newvecmap.addPair(newpair);
            }
            
            if (newvecmap.size() >= 1) {
                BlockDesignCommands.setCellParams(project, view.getProjectBase().getBlockDesign(), pItem, newvecmap);
            }
            newvecmap.clear();
        }
        
        // Each entry maps a pin name to attribute pairs. Names containing "clk" are looked up with
        // findPin and set with setPinParams; all others use findBifPort and setIntfParams.
        // Example: cell a/b with pin s_clk looks up a/b/s_clk as a pin.
        for (VectorPairStringAndVectorPairStrStrItr iter1 = netAttributes.createIter(); iter1.hasNext(); /*empty*/) {
            LibraryMap newvecmap = new LibraryMap();
            newvecmap.clear();
            PairStringAndVectorPairStrStr atts = iter1.next();
            String pinName = atts.getFirst();
            for (HACGCVectorPairStrStrItr iter2 = atts.getSecond().createIter(); iter2.hasNext();) {
                HACGCPairStrStr pair = iter2.next();
                PairStringString newPair = new PairStringString();
                newPair.setFirst(pair.getFirst());
                newPair.setSecond(pair.getSecond());
                newvecmap.addPair(newPair);
            }
            
            if (newvecmap.size() >= 1) {
                if (pinName.contains("clk")) {
                    Pin pin = view.getProjectBase().getBlockDesign().findPin(
                            pItem.getFullName() + "/" + pinName);
                    // Set params for the clock pin
                    BlockDesignCommands.setPinParams(project, view.getProjectBase().getBlockDesign(), pin, newvecmap);
                } else {
                    BifPort pinOrIntf = view.getProjectBase().getBlockDesign().findBifPort(
                            pItem.getFullName() + "/" + pinName);
                    // Set params for the interface pin
                    BlockDesignCommands.setIntfParams(project, view.getProjectBase().getBlockDesign(), pinOrIntf, newvecmap);
                }
            }
        }
    }

    /**
     * Records, by full name, the nets on an anchor node's pins and the interface connections on
     * its interface pins. removeUnusedNets looks each name up again, skips names no longer found,
     * and deletes the objects left dangling.
     */
    public static class UnusedNetCleaner {
        private final ProjectManager project;
        private final ui.data.addr.BlockDesign currentTree;
        private final ArrayList<String> portNetNames = new ArrayList<String>();
        private final ArrayList<String> netNames = new ArrayList<String>();
        
        public UnusedNetCleaner( ProjectManager project, ui.data.addr.BlockDesign view, AnchorNode item) {
            this.project = project;
            currentTree = view;
            for( PinIterator iter = item.pinIterator(); iter.hasNext(); ) {
                Net net = iter.nextPin().getNet();
                if( net != null) {
                    portNetNames.add(net.getFullName());
                }
            }
            
            for( IntfPinIterator iter = item.intfPinIterator(); iter.hasNext(); ) {
                InterfaceConnection net = iter.nextIntfPin().getConnection();
                if( net != null) {
                    netNames.add(net.getFullName());
                }
            }
        }
        
        public boolean hasNets() {
            // True when any pin or interface pin had a connection at construction.
            return netNames.size() > 0 || portNetNames.size() > 0;
        }
        
        public void removeUnusedNets() {
            ArrayList removables = new ArrayList();

            for( String fullName : portNetNames) {
                Net net = currentTree.findNet(fullName);
                if( net != null) {
                    // collect nets that are left without connections
                    if( net.getConnectionCount() == 0L || 
                        (net.getConnectionCount() == 1L && !net.isConnected(false) && 
                          !net.isConnected(true))) {
                        removables.add(net);
                    }
                }
            }
            
            for( String connectionFullName : netNames) {
                InterfaceConnection ic = currentTree.findInterfaceConnection(connectionFullName);
                if( ic != null) {
                    int size = ic.getPins().size();
                    // Same rule as for nets, using the connection's pin count.
                    if( size == 0 || (size == 1 && !ic.isConnected(false) && 
                                        !ic.isConnected(true))) {
                        removables.add(ic);
                    }
                }
            }
            
            // All removables are deleted in one call; no call is made when the list is empty.
            if( removables.size() > 0) {
                BlockDesignCommands.deleteObjects(project, currentTree, removables);
            }
        }
    }
}
