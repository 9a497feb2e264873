/*
 * Each row wraps one selectable object and caches what its instance cells show: the site name and
 * fixed flag, read from the session's placement, and the connected signals, collected lazily.
 * getRawValue serves those cached values per column, and folder rows give null for every column
 * but the name. An edit goes through setValueAt, which sends a Tcl command through
 * TclCommandManager and then calls refresh, so the cells show the state read back from placement
 * rather than the typed value.
 */
package ui.views.hardips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.TclCommandManager;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.site.Site;
import ui.data.place.PlaceApi;
import ui.data.signal.Signal2;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;

/**
 * A row of the hard IPs tree: a folder (its name) or an instance of an IP with its site, whether
 * the site is fixed, and the package pins of its reference-clock sources. Site and fixed cells of
 * instance rows can be edited; edits run the matching Tcl commands.
 */
public class HardIpsRow extends TreeRow<HardIpsRow> {

    private final SelectableObject value;
    private final FloorplanView view;
    private final String ipName;
    private boolean defaultSelected;

    /**
     * An empty name stands for a folder or an unplaced instance; isCellEditable relies on this to
     * block fixing an instance that has no site.
     */
    private String siteName = "";
    private boolean fixed;
    /**
     * Null means the signals are not collected yet; refresh sets it back to null so the next
     * getSignals call collects them again.
     */
    private List<Signal2> signals;

    public HardIpsRow(SelectableObject value, FloorplanView view, String ipName) {
        this.value = value;
        this.view = view;
        this.ipName = ipName;
        // Runs last because refresh reads view and value, which must already be assigned.
        refresh();
    }

    public SelectableObject getValue() {
        return value;
    }

    @Override
    public SelectableObject getValue2() {
        return value;
    }

    /** The IP the row belongs to; null for the top folders. */
    public String getIpName() {
        return ipName;
    }

    public boolean isInstance() {
        return value instanceof CellInstance;
    }

    /** Marks the instance the IP uses by default. */
    public void setDefaultSelected(boolean selected) {
        defaultSelected = selected;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    private FloorplanSession getSession() {
        // Without a view there is no session, so the row shows the same empty values as a folder.
        return view != null ? view.getDesign() : null;
    }

    /** The ports of the design connected to the instance; empty for a folder. */
    public List<Signal2> getSignals() {
        if (signals == null) {
            FloorplanSession session = getSession();
            signals = (isInstance() && session != null) ? session.collectSignals(value) : new ArrayList<Signal2>();
        }
        // The wrapper stops callers from changing the cached list that getRefclkSources reads.
        return Collections.unmodifiableList(signals);
    }

    /** Re-reads the site and the fixed state of the instance. */
    public void refresh() {
        siteName = "";
        fixed = false;
        signals = null;
        FloorplanSession session = getSession();
        if (!isInstance() || session == null) {
            return;
        }
        PlaceApi placement = session.getPlaceApi();
        Site site = placement != null ? ((CellInstance) value).getSite(placement) : null;
        if (site != null) {
            siteName = site.getName();
            // The site counts as fixed when placement reports at least one fixed instance on it.
            fixed = placement.fixedInstanceSize(site) > 0;
        }
    }

    /** Package pins of the placed reference-clock ports of the instance, comma separated. */
    private String getRefclkSources() {
        FloorplanSession session = getSession();
        if (session == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Placed signals without a pin are skipped; for ports A on pin P1 and B on pin P2 the text
        // is "A (P1), B (P2)".
        for (Signal2 signal : session.getPlacedSignals(getSignals())) {
            if (signal.getPin() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(signal.getName()).append(" (").append(signal.getPin().getName()).append(')');
        }
        return text.toString();
    }

    @Override
    public String getLabel(boolean printFriendly) {
        return value != null ? value.getName() : "";
    }

    @Override
    public Object getRawValue(int column) {
        switch (HardIpsModel.columnAt(column)) {
            case NAME_COL:
                return value;
            case DEFAULT_COL:
                return isInstance() ? (Object) defaultSelected : null;
            case SITE_COL:
                return isInstance() ? siteName : null;
            case FIXED_COL:
                return isInstance() ? (Object) fixed : null;
            case REFCLK_SRC_COL:
                return isInstance() ? getRefclkSources() : null;
            default:
                return null;
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        if (!isInstance()) {
            return false;
        }
        switch (HardIpsModel.columnAt(column)) {
            case SITE_COL:
            case REFCLK_SRC_COL:
                return true;
            case FIXED_COL:
                // The fixed flag can only be changed once the instance has a site.
                return !siteName.isEmpty();
            default:
                return false;
        }
    }

    @Override
    public void setValueAt(Object newValue, int column) {
        // Folder rows and fixes of unplaced instances never reach the Tcl commands below.
        if (!isCellEditable(column)) {
            return;
        }
        // Braces make Tcl take the cell name literally, so characters such as brackets in
        // hierarchical names are not substituted.
        String cell = "[get_cells {" + value.getName() + "}]";
        switch (HardIpsModel.columnAt(column)) {
            case SITE_COL: {
                String site = newValue == null ? "" : newValue.toString().trim();
                // Both a blank entry and the UNPLACE choice unplace the cell; picking the current
                // site sends no command.
                if (site.isEmpty() || site.equals(HardIpsTreeTablePanel.UNPLACE)) {
                    TclCommandManager.getInstance().evalAndPrint("unplace_cell " + cell);
                } else if (!site.equals(siteName)) {
                    TclCommandManager.getInstance().evalAndPrint("place_cell " + cell + " " + site);
                }
                break;
            }
            case FIXED_COL: {
                boolean fix = Boolean.TRUE.equals(newValue);
                // A command is sent only on a real change: if the site is already fixed and the
                // new value is TRUE, nothing is sent.
                if (fix != fixed) {
                    TclCommandManager.getInstance().evalAndPrint("set_property IS_LOC_FIXED " + fix + " " + cell);
                }
                break;
            }
            default:
                break;
        }
        // Reading back after the command means the cells also stay correct when the command fails
        // or places the cell somewhere else.
        refresh();
    }
}
