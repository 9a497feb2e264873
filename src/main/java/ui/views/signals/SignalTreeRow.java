/*
 * Wraps one signal-tree object as a table row and answers cell reads, edit checks and edits for
 * it. The object can be a Signal2, SignalBus, SignalInterface, Signal (handled as a controller),
 * SignalGroup or DataNode folder. Each cell call first maps the incoming model column through the
 * owner's IndexMapper to a Column constant, then branches on the wrapped object's kind. Reads and
 * edit checks consult the session's SignalTree, while edits go through PortCommands against the
 * signals that getSignals gathers, recursing through child rows for folders and interfaces. The
 * flagged bit is kept on the row and only touched through its accessor pair.
 */
package ui.views.signals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.bdcmd.PortCommands;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.common.DataNode;
import ui.data.device.chip.Chip;
import ui.data.device.diff.DiffPairType;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.oracle.DeviceUtils;
import ui.data.floorplan.Floorplan;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.frmwork.cmd.CommandFailedException;
import ui.utils.AppEnvironment;
import ui.utils.table.TreeRow;
import ui.utils.i.i.table.IndexMapper;
import ui.views.FloorplanView;
import ui.views.signals.SignalTableModel.Column;

/*
 * This class is the main model object for the folder hierarchy of signal which
 * includes signals, buses, controllers, interfaces
 */
public class SignalTreeRow extends TreeRow {

	/**
	 * Shown in the SLR column when DeviceUtils.getCellFromPins throws for the collected sites.
	 */
	private static final String MULTIPLE_TEXT = "(Multiple)";

	private FloorplanView viewContext;
	// The object is a signal, bus, interface, controller, group or folder
	private Object object;
	// whether flagged or not
	private boolean flagged;
	
	/**
	 * Throws IllegalStateException for a view without a session, and IllegalArgumentException for
	 * any object outside the six accepted kinds, so the kind checks below only ever see these
	 * types.
	 */
	public SignalTreeRow(FloorplanView viewContext, Object obj, IndexMapper viewModel) {
		super(viewModel);
		if (viewContext.getSession()==null)
			throw new IllegalStateException("SignalTreeRow needs a Floorplan");
		this.viewContext = viewContext;
		if (obj instanceof Signal2 || obj instanceof SignalBus 
				|| obj instanceof SignalInterface || obj instanceof Signal
				|| obj instanceof SignalGroup ||  obj instanceof DataNode)
			this.object = obj;
		else 
			throw new IllegalArgumentException("SignalTreeRow object must be a Signal, SignalBus, SignalInterface, Controller, SignalGroup, or AbstractFolder");
	}

	public boolean isBus() {
		return object instanceof SignalBus;
	}
	public boolean isInterface() {
		return object instanceof SignalInterface;
	}
	public boolean isFolder() {
		return object instanceof DataNode;
	}

	/*
	 * Returns all the valid signals contained under this row. For Signal, it is
	 * the signal itself. For Bus, it is a list of bit signals. For Group, it is
	 * its port list. For Interface and Folder, it is a recursive list of all
	 * signals of the child rows.
	 */
	public List<Signal2> getSignals() {
		FloorplanDesign design = viewContext.getSession();
		ArrayList<Signal2> result = new ArrayList<Signal2>();
		// Exclusion is checked per signal with PackagePin.isExcluded. Bus bits are filtered the
		// same way, but group ports are added unfiltered.
		if (this.getSignal() != null && !PackagePin.isExcluded(design, this.getSignal()))
			result.add(this.getSignal());
		else if (this.getBus() != null) {
			for (Signal2 s : this.getBus().getBitSignals()) {
				if (!PackagePin.isExcluded(design, s)) {
					result.add(s);
				}
			}
		} else if (this.getFolder()!=null || this.getInterface()!=null) {
			// Recurses only through children that are SignalTreeRow instances, so a folder holding
			// folders gathers the signals of its whole subtree.
			for (Object o : this.getChildren()) {
				if (o instanceof SignalTreeRow) {
					SignalTreeRow str = (SignalTreeRow) o;
					result.addAll(str.getSignals());
				}
			}
		} else if (this.isGroup ()) {
			for(Signal2 s : this.getGroup().getPortList()) {
				result.add(s);
			}
		}
		return result;
	}
	
	
	@Override
	public boolean isCellEditable( int col) {
		// Do not allow any editing while a task is running
		if (AppEnvironment.isTaskRunning()) return false;
		int vcol = col;
		// Callers pass a model column; the owner's mapper turns it into the Column ordinal.
		// Without an owner the two are the same.
		if( getOwner()!=null) vcol = getOwner().convertIndex(col);
		Column column = Column.values()[vcol];
		
		// Only package pin and fixed columns are editable in this state
		if (viewContext.getProjectManager().isScratchIoPlannerDesign()) {
			if( column != Column.PACKAGE_PIN_COL && column != Column.FIXED_COL){
				return false;
			}
		}
		
		List<Signal2> ports = this.getSignals();
		// A row with no signals is read-only, except a group's package pin cell, which stays
		// editable even when the group yields no signals.
		if (ports.isEmpty() && !(this.isGroup() && column == Column.PACKAGE_PIN_COL)) return false;
		// A locked location also locks the Fixed column.
		if( viewContext.getProjectManager().isLocationLocked() && column == Column.FIXED_COL) return false;
		Signal2.Attribute attr = attributeOf(column);
		FloorplanSession session = viewContext.getSession();
		SignalTree signalTree= session.getNetlistApi().getSigTree();
		// Attribute columns need at least one signal capable of drive, slew or off-chip
		// termination for those attributes, then defer to the tree's read-only check over all the
		// row's signals; the XPHY delay value skips both checks.
		if (attr != null) {
			if (column == Column.DIR_COL && !session.isFalse()) return false;
			if (attr == Signal2.Attribute.DRIVE) {
				List<Signal2> legalList =  signalTree.getDriveCapableSignals(session, ports);
				if( legalList.isEmpty()) return false;
			} else if (attr == Signal2.Attribute.SLEW) {
				List<Signal2> legalList =  signalTree.getSlewCapableSignals(session, ports);
				if( legalList.isEmpty()) return false;
			} else if (attr == Signal2.Attribute.OFFCHIP_TERM) {
				List<Signal2> legalList =  signalTree.getOffchipTermCapableSignals(session, ports);
				if( legalList.isEmpty()) return false;
			} else if (attr == Signal2.Attribute.DELAY_VALUE_XPHY) {
				return true; 
			}
			return !signalTree.isReadOnly(session, ports,attr);
		} else {
			// For columns without an attribute: a package pin is editable only on single signals
			// or groups. A name is editable only when the row holds exactly one signal whose name
			// is not locked. A diff pair is editable on a bus, or on a lone signal that is not a
			// bus bit.
			switch (column) {
				case PACKAGE_PIN_COL:
					return this.isSignal() || this.isGroup();
				case DIR_COL:
					return session.isFalse() && !this.getSignals().isEmpty();
				case NAME_COL:
					return session.isFalse() && this.getSignals().size() == 1 && !this.getSignals().get(0).isNameLocked();
				case DIFF_PAIR_COL:
					return session.isFalse() && (this.isBus() || (this.getSignals().size() == 1 && !(this.getSignals().get(0) instanceof BusBitSignal)));
				default: return false;
			}
		}
	}

	/**
	 * Returns the attribute that a SignalTreeModel column carries.
	 */
	static Signal2.Attribute toSignalType(SignalTreeModel.SignalColumn column) {
		return column.getAttribute();
	}

	/**
	 * Returns the column's property, or null for columns without a Signal2 attribute; that null
	 * sends callers to their per-column switches.
	 */
	static Signal2.Attribute attributeOf(Column column) {
		return column.getProperty()!=null ?
				column.getProperty() : null;
	}

	@Override
	public Object getRawValue( int col) {
		int vcol = col;
		if( getOwner()!=null) vcol = getOwner().convertIndex(col);
		Column column = Column.values()[vcol];
		// The name cell holds the row itself rather than a string.
		if (column == Column.NAME_COL) return this;
		Signal2.Attribute attr = attributeOf(column);
		FloorplanSession session = viewContext.getSession();
		SignalTree signalTree= session.getNetlistApi().getSigTree();
		if (attr != null) {
			// Folders have no attribute values; every other kind reads through the signal tree
			// using the wrapped object.
			return  !this.isFolder() ?  signalTree.getAttributeValue(session, object, attr) : null;
		} else if (this.isBus()) {
			switch (column) {
			case PACKAGE_PIN_COL:
				break;
			case DIR_COL:
				return this.getBus().getDirection();
			case DIFF_PAIR_COL:
				// Shows the partner bus's name, or null when the bus has no differential partner.
				SignalBus other = signalTree.getDiffPairBus(this.getBus());
				return other!=null ? other.getName() : null;
			case VREF_COL:
				return signalTree.getVrefValue(session, this.getBus().getBitSignals());
			case BOARD_PART_PIN_COL: 
				break;
			case BOARD_PART_INTERFACE_COL:
				break;
			case SLR_COL:
			{
				// Gathers the distinct placed sites of all bus bits, skipping bits whose site is
				// null. Any exception while resolving a chip from those sites shows as (Multiple),
				// and a null chip as an empty cell.
				Floorplan fp = session.getFloorplanConstraints();
				Set<Site> sites = new HashSet<Site>();
				for (Signal2 s: this.getBus().getBitSignals()) {
					Site site = fp.getPlacement(s.getPort()).getSite();
					if (site!=null) sites.add(site);
				}
				Chip cell = null;
				try {
					cell = DeviceUtils.getCellFromPins(sites);
				} catch (Exception e) {
					return MULTIPLE_TEXT;
				}
				return cell!=null ? cell.getIndex() : null;
			}
			default: break;
			}
		} else if (this.isInterface()) {
			List<Signal2> sigs = this.getInterface().getFlatSignalList();
			switch (column) {
			case PACKAGE_PIN_COL:
				break;
			case DIR_COL:
				// The common direction is shown only when the interface has signals.
				Terminal.Direction dir = FloorplanSession.getCommonDirection(sigs);
				return sigs.isEmpty() ? null : dir;
			case VREF_COL:
				return signalTree.getVrefValue(session, sigs);
			case BOARD_PART_PIN_COL: 
				break;
			case BOARD_PART_INTERFACE_COL:
				return signalTree. getBoardInterface(this.getInterface(), session);
			case SLR_COL:
			{
				Floorplan fp = session.getFloorplanConstraints();
				Set<Site> sites = new HashSet<Site>();
				for (Signal2 s: sigs) {
					Site site = fp.getPlacement(s.getPort()).getSite();
					if (site!=null) sites.add(site);
				}
				Chip cell = null;
				try {
					cell = DeviceUtils.getCellFromPins(sites);
				} catch (Exception e) {
					return MULTIPLE_TEXT;
				}
				return cell!=null ? cell.getIndex() : null;
			}
			default: break;
			}
		} else if (this.isSignal()) {
			Signal2 sig = this.getSignal();
			PackagePin pkgPin = signalTree.getPackagePin(session, sig);
			switch (column) {
			case PACKAGE_PIN_COL:
				return pkgPin;
			case DIR_COL:
				return this.getSignal().getDirection();
			case DIFF_PAIR_COL:
				// Only the positive side of a pair shows its partner's name; the negative side and
				// unpaired signals show an empty string.
				return signalTree.getDiffPairType(sig)==DiffPairType.POS ?
						signalTree.getDiffPairSignal(sig).getName() : "";
			case VREF_COL:
				return signalTree.getVrefValue(session, Arrays.asList(this.getSignal()));
			case SLR_COL:
				// A signal's SLR is its package pin's chip index, or null when it has no package
				// pin.
				Chip cell = pkgPin!=null ? pkgPin.getChip() : null;
				return cell!=null ? cell.getIndex() : null;
			case BOARD_PART_PIN_COL: 
				return  signalTree.getBoardPin(this.getSignal(), session);
			case BOARD_PART_INTERFACE_COL:
				return null;
			// Unhandled columns on a single signal return the text Error, while other kinds fall
			// through to null.
			default: return "Error";
			}
		} else if (this.isGroup()) {
			switch (column) {
			case PACKAGE_PIN_COL:
				// A group's package pin cell shows the pins the signal tree reports for the whole
				// group.
				return signalTree. getPackagePins(session, this.getGroup());
			default: break;
			}
		}
		return null;
			
	}

	@Override
	public void setValueAt( Object value, int col) {
		// setValueAt is called with model col from outside, so need to convert before using 
		int vcol = col;
		// Converted here because the column is read from the Column ordinal, and the
		// converted index is also what reaches super.setValueAt.
		if( getOwner()!=null) vcol = getOwner().convertIndex(col);
		Column column = Column.values()[vcol];
		Signal2.Attribute attr = attributeOf(column);
		FloorplanDesign design = viewContext.getSession();
		if (attr != null) {
			// Each listed column writes its value as a string (null stays null) to every signal
			// from getSignals, through one PortCommands call keyed by the property name.
			switch( column) {
			case DIR_COL:
			case IO_STD_COL:
			case DC_BIAS_COL:
			case SLEW_TYPE_COL:
			case DRIVE_STRENGTH_COL:
			case VOH_COL:
			case DELAY_VALUE_COL:
			case OFFCHIPTERM_COL:
			case PULL_TYPE_COL:
			case OUTPUT_IMPEDANCE_COL:
			case ODT_COL:
			case OFFSET_CNTRL_COL:
			case PRE_EMPHASIS_COL:
			case EQUALIZATION_COL:
			case DIFF_TERM_ADV_COL:
			case LVDS_PRE_EMPHASIS_COL:
			{								// the value of this property
				String val = value!=null ? value.toString() : null;
				String property = column.getProperty().name();
				// modify the attribute as a command run by user
				new PortCommands().setPortProperty(design,property, val, getSignals());
				break;
			}
			default:
				// Any value other than Boolean.TRUE, including null, unfixes the ports.
				if (column == Column.FIXED_COL) {
					PortCommands.fixPorts(design, this.getSignals(), Boolean.TRUE.equals(value));
				}
				break;
			}
		
		} else if (column == Column.PACKAGE_PIN_COL) {
			try {
				// Placement is handed the wrapped object itself, not its signal list. A failed
				// command is rethrown as an unchecked IllegalStateException carrying only the
				// message.
				PortCommands.placePorts(viewContext.getSession(), object, value);
			} catch (CommandFailedException e) {
				throw new IllegalStateException(e.getMessage());
			}
		}
		// The base row receives the converted index, not the model column.
		super.setValueAt(value, vcol);
	}

	@Override
	public String getLabel(boolean showCount) {
		if (this.isSignal()) {
			return this.getSignal().getName();
		} else {
			String name;
			int count = 0;
			if (this.isBus()) {
				name = this.getBus().getName();
				// Example: an 8-bit bus with a differential partner bus gives a count of 16,
				// labelled name (16).
				count = this.getBus().getWidth();
				// Double the count if the bus has a differential partner
				if (viewContext.getNetlist().getSigTree().getDiffPairBus(this.getBus())!=null) count *= 2;
			} else if (this.isController()) {
				name = this.getController().getName();
				SignalTree signalTree = viewContext.getSession().getNetlistApi().getSigTree();
				// Controller and group counts come from iterating their signals once.
				for (Signal2 sig : this.getController().createSignalIter()) {
					count++;
				}
			} else if (this.isGroup()) {
				name = this.getGroup().getName();
				for (Signal2 sig : this.getGroup().getPortList()) {
						count++;
				}
			}
			else if (this.isInterface()) {
				name = this.getInterface().getName();
				count = this.getInterface().getFlatSignalCount();
			} else {
				name = this.getFolder().getName();
				// a negative count means the count is unknown
				count = this.getFolder().getCount();
			}
			// The count is appended only when requested and non-negative, so a folder reporting -1
			// shows its bare name.
			return showCount && count >=0 ? name + " (" + count + ")" : name;
		}
	}

	@Override
	public boolean isFullSpan() {
		// Only folder rows span the full width.
		return this.isFolder();
	}

	@Override
	public SelectableObject getValue2() {
		// The interface is tested before the controller, and anything matching none of the first
		// five kinds is returned as a folder.
		if (this.isSignal()) {
			return this.getSignal();
		} else if (this.isBus()) {
			return this.getBus();
		} else if (this.isInterface()) {
			return this.getInterface();
		} else if (this.isController()) {
			return this.getController();
		} else if (this.isGroup()) {
			return this.getGroup();
		} else {
			return this.getFolder();
		}
	}


	private boolean isSignal() {
		return object instanceof Signal2;
	}
	public Signal2 getSignal() {
		return this.isSignal() ? (Signal2) object : null;
	}

	private SignalBus getBus() {
		return this.isBus() ? (SignalBus) object : null;
	}

	private SignalInterface getInterface() {
		return this.isInterface() ? (SignalInterface) object : null;
	}

	public boolean isController() {
		// A Signal is treated as a controller row, separate from a Signal2 single-signal row.
		return object instanceof Signal;
	}

	private Signal getController() {
		return this.isController() ? (Signal) object : null;
	}

	public boolean isGroup() {
		return object instanceof SignalGroup;
	}

	private SignalGroup getGroup() {
		return this.isGroup() ? (SignalGroup) object : null;
	}

	public DataNode getFolder() {
		return this.isFolder() ? (DataNode) object : null;
	}

	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * Returns this row so calls can be chained.
	 */
	public SignalTreeRow setFlagged( boolean flagged) {
		this.flagged = flagged;
		return this;
	}
	
}
