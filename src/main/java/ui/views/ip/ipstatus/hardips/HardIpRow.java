/*
 * Builds one row of the hard-IP table. For a CellInstance, the constructor reads placement details
 * from the session's floorplan and caches them in fields: site presence, clock region, banks, data
 * pins, fixed state and reference clock sources. Any other object gives only a name. getRawValue
 * serves these cached values by Column but recomputes the site name on every call, and
 * isCellEditable decides which cells may change. A site or fixed edit runs a ProgressDialog task
 * through SignalLookup or CellUnplacer. A site edit then reloads the cached fields through
 * loadSiteInfo.
 */
package ui.views.ip.ipstatus.hardips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.CellUnplacer;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.DataNode;
import ui.data.device.bel.Bel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.floorplan.Floorplan;
import ui.data.signal.Signal2;
import ui.data.signal.SignalLookup;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.cmd.CommandFailedException;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.HOptionPane;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;
import ui.views.ip.ipstatus.hardips.HardIpTableModel.Column;
import ui.views.messages.MessageDialogBase;

public class HardIpRow extends TreeRow
{

  /**
   * Only a CellInstance payload gets site data. A DataNode payload makes the row span the full
   * width.
   */
  private SelectableObject object;
  private FloorplanView floorplanView;
  private FloorplanSession session;
  /**
   * Checked against SignalLookup.getFixedKeys(); a listed key blocks site editing.
   */
  private String key;
  /**
   * Set by loadSiteInfo. It gates both editing and showing the fixed column.
   */
  private boolean hasSite;
  /**
   * Set through setLocked; while true the site cell cannot be edited.
   */
  private boolean locked;
  private boolean fixed;
  private String clockRegionName;
  private String bankNames;
  private String dataPinNames;
  /**
   * Starts empty, so a row that is not a CellInstance hands out an empty list from
   * getRefClkSources.
   */
  private List<Signal2> refClkSources = new ArrayList<Signal2>();
  
  public HardIpRow(SelectableObject node, FloorplanView floorplanView, String key) {
    this.object = node;
    this.floorplanView = floorplanView;
    // The constructor dereferences floorplanView, so it must be non-null here.
    this.session = floorplanView.getSession();
    this.key = key;
    if (object instanceof CellInstance) {
      CellInstance childNode = (CellInstance)object;
      refClkSources = SignalLookup.getRefClkSources(session, childNode);
      loadSiteInfo();
    }
      
  }
  
  /** 
   * Populate the column values for site, fixed cellInstance 
   */
  protected void loadSiteInfo() {
    // Rows that are not a CellInstance keep their defaults: null name strings and hasSite false.
    if (object instanceof CellInstance) {
      CellInstance childNode = (CellInstance)object;
      Floorplan floorplan = session.getFloorplanConstraints();
      Bel bel = floorplan.getBel(childNode);
      // If the instance's own BEL has no site, the floorplan's placed pair supplies another cell,
      // and that cell's BEL is read from the base floorplan. The same cell is then used for the
      // ref-clock lookup at the end.
      if (bel.getSite() == null) {
        Pair2<CellInstance, Site> p = floorplan.getPlacedPair(childNode);
        if (p != null) {
          childNode = p.getFirst();
          bel = floorplan.getBaseFloorplan().getBel(childNode);
        }
      }
      // getBel must return a BEL, since its site is read without a null check; only the site may
      // be null.
      Site site = bel.getSite();
      
      if (site != null) {
        ClockRegion cr = site.getClockRegion(session.getDeviceGrid(), 
                               floorplanView != null ? floorplanView.getCoordHolderFor(site) : null);
        clockRegionName = cr != null ? cr.getName() : "" ;
      } else  {
        clockRegionName = "";
      }
      hasSite = (site != null);
      // The fixed state is read for the row's own object, not for any cell taken from the placed
      // pair.
      this.fixed = floorplan.isFixed((CellInstance)object);
      
      List<Signal2> sigs = new ArrayList<Signal2>();
      List<PackagePin> pkgs = new ArrayList<PackagePin>();
      // Both lists are passed in empty and read right afterwards, so the lookup is expected to
      // fill them.
      SignalLookup.collectDataPinsAndBanks(session, (CellInstance)object, sigs, pkgs);
      StringBuilder bankNameBuilder = new StringBuilder(); 
      // Bank ids and data pin names each end in "; ", so pins A and B
      // give "A; B; ".
      pkgs.stream().forEach( pkg ->  bankNameBuilder.append(pkg.getId()+"; "));
      StringBuilder dataPinNameBuilder = new StringBuilder();
      sigs.stream().forEach( sig -> dataPinNameBuilder.append(sig.getName()+"; "));
      this.bankNames = bankNameBuilder.toString();
      this.dataPinNames = dataPinNameBuilder.toString();
      // Recomputed here so that loadSiteInfo, run after a placement, also refreshes the REFCLK
      // columns.
      refClkSources = SignalLookup.getRefClkSources(session, childNode);
    }
  }

  protected void setLocked(boolean b) {
    this.locked = b;
  }

  @Override
  public SelectableObject getValue2() {
    return object;
  }

  @Override
  public String getLabel(boolean isTree) {
    return object != null ? object.getName() : null;
  }
  
  @Override
  public boolean isCellEditable(int modelColIndex) {
    Column col = HardIpTableModel.columnAt(modelColIndex);
    switch (col) {
      case SITE_COL:
        // Site is editable unless the row is locked or its key is among the fixed keys.
        if (!locked && !SignalLookup.getFixedKeys().contains(key))
          return true;
        break;
      case REFCLK_SRC_COL:
        // A non-empty joined list of source names makes the REFCLK cell editable outright.
        if (StringUtils2.isNotEmptyValue(getRawValue(modelColIndex))) {
          return true;
        } 
        //falls through to the site check
      case FIXED_COL:
        // Fixed can be toggled only once the instance has a site.
        if (hasSite) {
          return true;
        }
        break;
      default:
    }
    return false;
  }

  public String getKey() {
    return key;
  }

  @Override
  public Object getRawValue(int modelIndex) {
    Column col = HardIpTableModel.columnAt(modelIndex);
    switch (col) {
      case SITE_COL:
        // The site name is not cached. It is rebuilt here on each call with the same placed-pair
        // fallback that loadSiteInfo uses.
        if (object instanceof CellInstance) {
          CellInstance childNode = (CellInstance)object;
          Floorplan floorplan = session.getFloorplanConstraints();
          Bel bel = floorplan.getBel((CellInstance)object);
          if (bel.getSite() == null) {
            Pair2<CellInstance, Site> p = floorplan.getPlacedPair(childNode);
            if (p != null) {
              bel = floorplan.getBaseFloorplan().getBel(p.getFirst());
          }
        }
          if (bel.getSite() != null)
              return bel.getSite().getName();
        }
      break;
      case REFCLK_SRC_COL:
        if (object instanceof CellInstance) {
          List<String> refClks = new ArrayList<String>();
          for (Signal2 rClk : refClkSources) {
            refClks.add(rClk.getName());
          }
          // The separator sits only between names, so sources X and Y give "X; Y", without the
          // trailing "; " that bank and data pin strings carry.
          return String.join( "; ", refClks);
        }
      break;
      case FIXED_COL:
        // Returns a Boolean only for a placed instance; otherwise the switch falls out to the
        // empty string.
        if (object instanceof CellInstance && hasSite)
          return fixed;
      break;
      case NAME_COL:
        if (object instanceof CellInstance)
          return ((CellInstance)object).getQualifiedName(session.getNameFormat());
        // Rows that are not a CellInstance show their plain name.
        return object.getName();
      case LIB_CELL_COL:
        if (object instanceof CellInstance)
          return ((CellInstance)object).getMasterName();
      break;
      case CLOCK_REGION_COL:
        if (object instanceof CellInstance)
          return clockRegionName;
      break;
      case BANK_COL:
        if (object instanceof CellInstance)
          return bankNames;
      break;
      case DATA_PINS_COL:
        if (object instanceof CellInstance)
          return dataPinNames;
      break;
      case REFCLK_BANK_COL: 
        if (object instanceof CellInstance) {
          // The set collapses sources that share a bank, so two sources in the same bank give its
          // id once. HashSet order means several ids can appear in any order.
          Set<String> bankNamesUniq = new HashSet<String>();
          for (Signal2 rClk : refClkSources) {
            PackagePin pkg = rClk.getPackagePin(session);
            if (pkg != null && pkg.getBank() != null)
              bankNamesUniq.add(pkg.getBank().getId()+"");
          }
          return String.join("; ", bankNamesUniq);
        }
      // With no break before it, a REFCLK bank cell on a row that is not a CellInstance reaches
      // the empty-string return.
      default:
    }
    return "";
  }
  
  @Override
  public boolean isFullSpan() {
    return (object instanceof DataNode);
  }

  @Override
  public void setValueAt(Object value, int modelIndex)
  {
    Column col = HardIpTableModel.columnAt(modelIndex);
    switch (col) {
      case SITE_COL:
        if (object instanceof CellInstance && StringUtils2.isNotEmptyValue(value)) {
          // Choosing the value already shown returns early, so no placement task starts.
          if (value.equals(this.getValueAt(modelIndex)) ) {
            return;
          }
          MessageDialogBase dlg = new MessageDialogBase() {
            @Override
            public String getTitle() {
              return "Place Site";
            }
            @Override
            public String getProgressMessage() {
              return "Place instance to location...";
            }
            @Override
            public void execute() {
              super.execute();
              try {
                String siteName = value.toString();
                // The "<Unplace>" choice, in any letter case, is passed to placeInstance as an
                // empty site name.
                if ("<Unplace>".equalsIgnoreCase(siteName))
                  siteName = "";
                SignalLookup.placeInstance(session, (CellInstance)object, siteName);
                // Cached columns are refreshed only when placeInstance returns without throwing.
                loadSiteInfo();
              } catch (CommandFailedException e) {
                // The failure message is shown later on the Swing event thread through
                // invokeLater.
                SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(GuiActions.getCurrentProject(), e.getMessage(), "Place Instance", JOptionPane.OK_OPTION));
              }
             
            }
          };
          
          ProgressDialog d = new ProgressDialog(dlg);
          d.start();
        }
      break;
      case FIXED_COL:
        if (object instanceof CellInstance) {
          // Any value whose string is not "true" (case ignored) means not fixed.
          boolean fixedValue = Boolean.parseBoolean(value.toString());
          // The cached flag changes at once, before the task runs, so the cell shows the new state
          // immediately.
          this.fixed = fixedValue;
          MessageDialogBase dlg = new MessageDialogBase() {
  
            @Override
            public String getTitle() {
              return "Instance Location";
            }
  
            @Override
            public String getProgressMessage() {
              return "Update Instance location...";
            }
  
            @Override
            public void execute() {
              super.execute();
              new CellUnplacer().fixInstances(session, null, Collections.singletonList((CellInstance) object), null, fixedValue);
            }
  
            @Override
            public boolean isBackgroundTask() {
              // Unlike the site task, this task declares itself a background task.
              return true;
            }
          };          
          ProgressDialog dialog = new ProgressDialog(dlg);
          dialog.start();
        }
      break;
      default:
      // All other columns use TreeRow's handling.
      super.setValueAt(value, modelIndex);
    }
  }

  /**
   * Returns the field itself, so callers see the list that loadSiteInfo last assigned.
   */
  public List<Signal2> getRefClkSources() {
    return refClkSources;
  }
  
  

}
