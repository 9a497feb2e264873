/*
 * Swaps the placement of two selected objects: two sites of the same site type, two ports, or two
 * fixed or locked instances. isAvailable reads the primary selected object's type to pick one
 * branch and checks that branch's rules. run makes the same branch choice, asks the floorplan's
 * checkSwap to approve port and instance swaps, and passes the pair to one of three private
 * helpers. Each helper wraps a CellUnplacer swap call in a Task that cannot be cancelled or
 * retried and starts it under a ProgressDialog. run takes two elements from the selection without
 * counting them, so it relies on isAvailable having passed.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.bdcmd.CellUnplacer;
import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.device.bel.Bel;
import ui.data.device.diff.DiffPairType;
import ui.data.device.site.Site;
import ui.data.floorplan.Floorplan;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import javax.swing.JOptionPane;

/**
 * Action to swap locations of selected instances, ports or sites.
 */
public class SwapLocationsAction extends ProjectCommand
{
	public SwapLocationsAction(FloorplanView view)
	{
		super(view);
	}

	@Override
	public boolean isVisibleDefault() {
		// Visibility follows availability, so the command is only shown for a selection that
		// passes the checks in isAvailable.
		return isAvailable();
	}

	protected boolean isAvailable()
	{
	    SelectionModel2 selModel = projectView.getSelectionModel();
	    // Only the primary selected object decides which kind of swap is checked. The other
	    // selected objects are collected by type in each branch.
	    SelectableObject obj = selModel.getSelectedObject();
	    if(obj == null)
	        return false;
	    
	    Floorplan fplan = designView.getDesignData().getFloorplanConstraints();
	    ObjectType2 objType = obj.getObjectType();
	    // A primary selection of any other type rules out a swap. A package-pin primary passes
	    // this test but has no branch of its own, so it falls through to the instance checks
	    // below.
	    if(!objType.equals(ObjectType.INSTANCE) && !objType.equals(ObjectType.PORT) && 
	       !objType.equals(ObjectType.PACKAGE_PIN) && !objType.equals(ObjectType.SITE))
	        return false;
	    
	    if (objType.equals(ObjectType.SITE) ) { // swap sites
            // require two sites of the same type to swap
            final Collection<SelectableObject> siteObjs = selModel.getObjectsOfType(ObjectType.SITE);
            // The count must be exactly two. For example, three selected sites give size 3 and
            // return false.
            if (siteObjs.size() != 2)
                return false;
            Iterator<SelectableObject> site = siteObjs.iterator();
            Site siteA = (Site) site.next();
            Site siteB = (Site) site.next();
            // The site types are compared with != by reference, so both sites must return the same
            // type object.
            if (siteA.getSiteType() != siteB.getSiteType())
                return false;
            // both sites need a positive cost in the floorplan
            return fplan.getSiteCost(siteA) > 0 && fplan.getSiteCost(siteB) > 0;
        }
	    
	    // ports: all must be in the floorplan and exactly two must not be NEG diff pair members
	    if(objType.equals(ObjectType.PORT))
	    {
	        Collection<SelectableObject> validPortObjs = selModel.getObjectsOfType(ObjectType.PORT);
	        int count = 0;
	        SignalTree tree = designView.getProjectState().getSigTree();
	        for(SelectableObject portObj : validPortObjs)
	        {
	            Signal2 port = (Signal2)portObj;
	            // One port whose pin is not in the floorplan rejects the whole selection at once,
	            // even if other ports would qualify.
	            if (!fplan.isInFloorplan(port.getPin()))
	            {
	                return false;
	            }
	            DiffPairType diffPairType = tree.getDiffPairType(port);
	            if(!diffPairType.equals(DiffPairType.NEG))
	                count++;
	        }
	        // NEG legs of differential pairs are not counted. For example, both legs of two pairs
	        // make four ports with two NEG legs, so count is 2 and the swap is allowed. Three
	        // single-ended ports give 3 and are refused.
	        if(count == 2)
	            return true;
	        else
	            return false;
	    }
	    
	    // Only swap for instances now.
        Collection<SelectableObject> validInstObjs = selModel.getObjectsOfType(ObjectType.INSTANCE);
        // This check is reached for instance and package-pin primaries alike. It counts only
        // selected INSTANCE objects.
        if(validInstObjs.size() != 2)
            return false;
        for(SelectableObject instObj : validInstObjs)
        {
            CellInstance ci = (CellInstance)instObj;
            // Each instance must be fixed or locked, not black-boxed, and movable in the floorplan
            if(ci.isFixedInPlace() || ci.isPlacementLocked())
            {
                // All three tests must pass for each instance: it is fixed or locked, it is not a
                // black box, and the floorplan reports it movable. Any failure returns false at
                // once.
                if(!ci.isBlackBox())
                {
                    if(!fplan.isMovable(ci))
                        return false;
                }
                else
                    return false;
            }
            else
                return false;
        }
		// Otherwise two instances selected!
		return true;
	}

	protected void run()
	{
        // The action stops when checkDesignModified returns false, before any selection is read or
        // any swap is attempted.
        if(!designView.checkDesignModified())
            return;
        Floorplan fplan = designView.getDesignData().getFloorplanConstraints();
		SelectionModel2 selModel = projectView.getSelectionModel();
        SelectableObject selObj = selModel.getSelectedObject();
        if(selObj == null)
            return;
        
        ObjectType2 objType = selObj.getObjectType();
        // The branch is chosen as in isAvailable, so a package-pin primary reaches the instance
        // branch here too.
        if(objType.equals(ObjectType.SITE)) {
            // swap sites
            final Collection<SelectableObject> siteObjs = selModel.getObjectsOfType(ObjectType.SITE);
            Iterator<SelectableObject> siteIt = siteObjs.iterator();
            // Takes the first two sites in iteration order. isAvailable has already ensured there
            // are exactly two of the same type.
            Site siteA = (Site)siteIt.next();
            Site siteB = (Site)siteIt.next();
            swapSiteLocations(siteA, siteB);
        }
        else if(objType.equals(ObjectType.PORT))
        {
            // swap ports
            SignalTree tree = designView.getProjectState().getSigTree();
            Collection<SelectableObject> validPortObjs = selModel.getObjectsOfType(ObjectType.PORT);
            Signal2 port1 = null;
            Signal2 port2 = null;
            for(SelectableObject portObj : validPortObjs)
            {
                DiffPairType diffPairType = tree.getDiffPairType((Signal2)portObj);
                // Uses the same non-NEG filter as isAvailable. The first qualifying port fills
                // port1 and each later one overwrites port2, so with exactly two qualifying ports
                // each slot holds one.
                if(!diffPairType.equals(DiffPairType.NEG)){
                    if(port1 == null)
                        port1 = (Signal2)portObj;
                    else
                        port2 = (Signal2)portObj;
                }
            }
            // Guards against a selection that changed after isAvailable, since the swap needs two
            // ports.
            if(port1 == null || port2 == null)
                return;
            ArrayList intersection = new ArrayList();
            StringBuilder dstMessage = new StringBuilder();            
            // When checkSwap refuses, it leaves its reason in dstMessage, and the else branch
            // shows that text in an error dialog.
            boolean swapAllowed = fplan.checkSwap(port1, port2, dstMessage, intersection);
            if(swapAllowed == true) {
                Collection<Signal2> ports = new ArrayList<Signal2>();
                ports.add(port1);
                ports.add(port2);
                swapPortLocations(ports);
            } else {
            	HOptionPane.showTranslated(designView.getWindow(), dstMessage.toString(), "Swap Location", JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            // swap instances 
            Collection<SelectableObject> validInstObjs = selModel.getObjectsOfType(ObjectType.INSTANCE);
            Iterator<SelectableObject> instIt = validInstObjs.iterator();
            CellInstance cell1 = (CellInstance)instIt.next();
            CellInstance cell2 = (CellInstance)instIt.next();
            // mapInstanceIn may resolve the selected instance to another instance from the project
            // state. When it returns null, the selected instance itself is used. Both the check
            // and the swap use the resolved pair.
            CellInstance resolvedInst1 = designView.getProjectState().mapInstanceIn(cell1);
            CellInstance instToInsert1 = cell1;
            if(resolvedInst1 != null)
                instToInsert1 = resolvedInst1;
            CellInstance resolvedInst2 = designView.getProjectState().mapInstanceIn(cell2);
            CellInstance instToInsert2 = cell2;
            if(resolvedInst2 != null)
                instToInsert2 = resolvedInst2;
            ArrayList<Bel> romIntersections = new ArrayList<Bel>();
            StringBuilder dstMessage = new StringBuilder();
            // The instances go through the same checkSwap approval as ports. On refusal the
            // dstMessage text is shown and nothing is moved.
            boolean swapAllowed = fplan.checkSwap(instToInsert1, instToInsert2, dstMessage, romIntersections);
            if(swapAllowed == true) {
                Collection<CellInstance> insts = new ArrayList<CellInstance>();
                insts.add(instToInsert1);
                insts.add(instToInsert2);
                swapInstanceLocations(insts);
            } else {
            	HOptionPane.showTranslated(designView.getWindow(), dstMessage.toString(), "Swap Location", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

	/**
	 * Swaps the two sites on the project base. onCompleted is empty, so nothing further happens
	 * after the swap.
	 */
	private void swapSiteLocations(final Site siteA, final Site siteB) {
        final Task task = new Task() {

            public String getTitle() {
                return "Swap locations";
            }

            public String getDescription() {
                return "Swap LOC constraints found in sites...";
            }

            public boolean isCancelable()
            {
                return false;
            }
            
            public boolean isIndeterminate()
            {
                return true;
            }

            public boolean isRetryable()
            {
                return false;
            }
            
            public void execute() {
                new CellUnplacer().swapSites(designView.getProjectBase(), siteA, siteB);
            }

            public void onCompleted(int status) {
            }
            
        };

        final ProgressDialog progressDialog = new ProgressDialog(owner.getWindow(), task);
        progressDialog.start();
    }

	/**
	 * Swaps the first two instances in the collection's iteration order. run builds it as an
	 * ArrayList holding instToInsert1 and then instToInsert2, so that order is kept.
	 */
	private void swapInstanceLocations(final Collection<CellInstance> insts) {
        final Task task = new Task() {

            public String getTitle() {
                return "Swap locations";
            }

            public String getDescription() {
                return "Swap LOC constraints for instances...";
            }

            public boolean isCancelable()
            {
                return false;
            }
            
            public boolean isIndeterminate()
            {
                return true;
            }

            public boolean isRetryable()
            {
                return false;
            }
            
            public void execute() {
                // swap instances
                CellUnplacer cellUnPlacer = new CellUnplacer();
                Iterator<CellInstance> iter = insts.iterator();
                CellInstance inst1 = iter.next();
                CellInstance inst2 = iter.next();
                // Each task creates its own CellUnplacer, so no swapper state is shared between
                // runs.
                cellUnPlacer.swapInstances(designView.getProjectBase(), inst1, inst2);
            }

            public void onCompleted(int status) {
            }
        };

        final ProgressDialog progressDialog = new ProgressDialog(owner.getWindow(), task);
        progressDialog.start();
    }

	/**
	 * Swaps the first two ports in the collection's iteration order. run passes port1 and then
	 * port2 in an ArrayList. A collection with fewer than two ports would make the second next
	 * call fail.
	 */
	private void swapPortLocations(final Collection<Signal2> ports) {
        final Task task = new Task() {

            public String getTitle() {
                return "Swap locations";
            }

            public String getDescription() {
                return "Swap LOC constraints for ports...";
            }

            public boolean isCancelable()
            {
                return false;
            }
            
            public boolean isIndeterminate()
            {
                return true;
            }

            public boolean isRetryable()
            {
                return false;
            }
            
            public void execute() {
                // swap ports
                Iterator<Signal2> iter = ports.iterator();
                Signal2 port1 = iter.next();
                Signal2 port2 = iter.next();
                CellUnplacer cellUnPlacer = new CellUnplacer();
                cellUnPlacer.swapPorts(designView.getProjectBase(),port1, port2);
            }

            public void onCompleted(int status) {
            }
        };

        final ProgressDialog progressDialog = new ProgressDialog(owner.getWindow(), task);
        progressDialog.start();
    }

	public String getHandlerName()
	{
        return "SwapLocations";
    }
}
