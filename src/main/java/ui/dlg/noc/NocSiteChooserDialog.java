/*
 * Lets the user move a NoC traffic instance's cell to another compatible NoC location in the
 * floorplan. The constructor finds the current location and collects each candidate component that
 * the floorplan constraints allow the cell to be placed on. BEL-based types use BEL components,
 * and other types use device site components of a matching type. createBodyComponent lists the
 * candidates with the current one selected. onOk places the cell on the chosen BEL or site when it
 * differs from the current one.
 */
package ui.dlg.noc;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import ui.bdcmd.CellUnplacer;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.noc.NocComponent;
import ui.data.noc.NocNetlistView;
import ui.data.noc.NocSite;
import ui.data.traffic.NocTrafficInst;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;

public class NocSiteChooserDialog extends StandardDialog2 {
  
  private FilterableList siteList;  
  private NocTrafficInst trafficInst;
  private NocComponent currentSite;
  private static String DIALOG_TITLE = "Choose Site";
  private NocNetlistView noc;
  private CellInstance trafficInstRef;
  /**
   * True for BEL-based types. It tells onOk to place the cell on a BEL instead of a site.
   */
  private boolean usesPhysicalLocation = false;

	private FloorplanSession context;
	/**
	 * Filled by the constructor and shown by createBodyComponent.
	 */
	private ArrayList<NocComponent> candidateSites = new ArrayList<NocComponent>();
    
  public NocSiteChooserDialog(FloorplanView context, NocTrafficInst trafficInst) {
    super(context.getHost2(), DIALOG_TITLE);
    
    this.context = context.getProjectData();
    
    this.trafficInst = trafficInst;

    this.noc = context.getProjectData().getFloorplanConstraints().getNocNetlist();

    NocSite siteKind = this.trafficInst.getType();
    // First guess at the current location. The site branch below replaces it.
    this.currentSite = noc.findComponent(this.context, this.trafficInst);
    this.trafficInstRef = noc.getCellInstance(this.trafficInst);

    if (siteKind.isBelBased()) {
    	usesPhysicalLocation = true;
    	for (NocComponent s : noc.getNocModel().getBelModel().getBelComponents()) {
	      Bel bel = noc.getBel(this.context, s);
	      // A BEL component is offered only when it has a placement and the cell may be placed on
	      // its BEL.
	      if (s.getPlacement() != null) {
	    		if (this.context.getFloorplanConstraints().canPlaceCell(this.trafficInstRef, bel)) {
		    		candidateSites.add(s);
	    		}
	      }
    	}
    } else {
      // The component at the cell's placed site is preferred. An unplaced cell falls back to its
      // site map entry, which may be null.
      Site deviceSite = noc.getPlacedSite(this.context, this.trafficInst);
      if (deviceSite == null) {
        this.currentSite = noc.getNocSiteMap().getComponent(this.trafficInst);
      } else {
        this.currentSite = noc.getComponentAt(deviceSite);
      }
      
      if (this.currentSite != null) {
        // When the current site is known, its type decides which components count as compatible.
        // Otherwise the traffic instance's own type is used.
        siteKind = this.currentSite.getType();
      }

      for (NocComponent s : noc.getNocModel().getDeviceModel().getSiteComponents()) {
        if (!siteKind.equals(s.getType())) {
          continue;
        }
        
        Site site = noc.getDeviceSite(s);
        if (site != null) {
          // The site is wrapped in a Bel only so the placement check can be run on it.
          if (this.context.getFloorplanConstraints().canPlaceCell(this.trafficInstRef, new Bel(site))) {
            candidateSites.add(s);          
          }
        }
      }
    }
    // candidateSites is filled before initialization because createBodyComponent builds the list from
    // it.
    initDialog();

  }
  
  @Override
  protected String getTitleText() {
    return "Select Site";
  }
    
  @Override
  protected Component createBodyComponent() {
    this.siteList = new FilterableList( this.candidateSites.toArray(), PAResource2.NocSiteChooserDialog_NOC_SITE_LIST  );
    
    // With no known current location, nothing is preselected.
    if (currentSite != null)  {
      siteList.setSelectedValue(this.currentSite, true);
    }
    
    this.siteList.setPreferredSize(new Dimension(200, 300));
    ScrollPane scrollPane = new ScrollPane(this.siteList);
    return scrollPane;
  }
  
  public NocComponent getSelectedSite() {
    return (NocComponent) siteList.getSelectedValue();
  }
  
  @Override
  public void onOk() {
    // Base handling runs first. Placement happens only when the choice is non-null and differs
    // from the current location, so confirming the current location changes nothing.
    super.onOk();
    
    NocComponent siteComp = getSelectedSite(); // NocComponent
    if (siteComp != null && !siteComp.equals(this.currentSite)) {
      if (this.usesPhysicalLocation)
      {
      	Bel bel = noc.getBel(this.context, siteComp);
      	// A BEL placement passes a null site; the site branch below passes a null BEL instead.
      	CellUnplacer.placeInstance(this.context, this.trafficInstRef, null,bel, true);
      }
      else{
		    Site site = noc.getDeviceSite(siteComp);  // Site
		    CellUnplacer.placeInstance(this.context, this.trafficInstRef, site, null, true); 
      }
    }
    
  }
}
