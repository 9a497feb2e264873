/*
 * Gathers the I/O banks of the floorplan session and answers the bank, nibble and signal placement
 * questions the planner dialogs ask. Bank lists come from the device grid or the package and are
 * regrouped by bank type. Placement, status and data-rate queries are passed to PortCommands or to
 * the grip manager of the session's project, keyed by signal name or bank id. Icon selection uses
 * the netlist signal tree to judge how fully a bank or byte group is placed. Every query reads the
 * one session that was captured when the object was built.
 */
package ui.dlg.ioBanks;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Icon;

import ui.bdcmd.PortCommands;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.device.pkg;
import ui.data.device.chip.Chip;
import ui.data.device.lists.NibbleVectorList;
import ui.data.device.lists.SiteIterator;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.group.Nibble;
import ui.data.device.packaging.PackagePin;
import ui.data.device.oracle.DeviceGrid;
import ui.data.grip.grip;
import ui.data.signal.Signal;
import ui.data.signal.SignalCollection;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalTree;
import ui.project.projecti;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;
import ui.e.icon.Icons;

// access class for objects that need to know about MCs and banks
/**
 * The data of the I/O planners: banks, nibbles, grips and the placement of signals on them.
 */
public class BankQueries implements PlacementService, NibblePlannerService {

	/**
	 * Taken once from the view in the constructor, so a later change of the view's session is not
	 * seen here.
	 */
	private FloorplanSession dataSource;

	public BankQueries(FloorplanView view) {
		dataSource = view.getSession();
	}

	// returns the banks ordered by type: high performance, then XP, then X5IO
	public ArrayList<IOBank> getSortedBanks() {
		BankNamer namer = dataSource.getDevicePackage();

		DeviceGrid grid = dataSource.getDeviceGrid();
		int chipCount = grid.getChipCount();

		ArrayList<IOBank> tmp = new ArrayList<>();
		// With more than one chip, the banks are collected chip by chip in the grid's chip order;
		// otherwise the package's own bank list is used.
		if (chipCount > 1) {
			List<Chip> chips = new ArrayList<>(grid.getChips());
			for (Chip chip : chips) {
				tmp.addAll(chip.getBanks(dataSource.getDeviceGrid()));
			}
		} else {
			tmp.addAll(namer.getIoBanks());
		}

		// filter by type so we can sort at a high level.
		ArrayList<IOBank> hpList = new ArrayList<>(tmp.stream().filter(i -> i.getBankType().equals(IOBank.BankType.HIGH_PERFORMANCE)).collect(Collectors.toList()));
		ArrayList<IOBank> xpList = new ArrayList<>(tmp.stream().filter(i -> i.getBankType().equals(IOBank.BankType.XP)).collect(Collectors.toList()));
		ArrayList<IOBank> x5IOList = new ArrayList<>(tmp.stream().filter(i -> i.getBankType().equals(IOBank.BankType.X5IO)).collect(Collectors.toList()));

		hpList.addAll(xpList);
		hpList.addAll(x5IOList);

		return hpList;
	}

	// keeps only the banks whose byte groups consist entirely of shadowed pins
	public ArrayList<IOBank> filterUnshadowedBanks(ArrayList<IOBank> allBanks) {
		ArrayList<IOBank> unshadowedBanks = new ArrayList<>();
			
		for (IOBank bank : allBanks) {
			// A bank with no byte groups, or a group with no pins, keeps its flag true and is
			// kept.
			boolean unshadowedBank = true;

			for (ByteGroup byteGroup : bank.getGroups()) {
				boolean unshadowedGroup = true;
		    
				for (PackagePin packagePin : byteGroup.getPins()) {
					if (!pkg.DevicePackage_isShadowed(packagePin.getHandle())) {
						unshadowedGroup = false;
						break;
					}
				}
				if (!unshadowedGroup) {
					unshadowedBank = false;
					break;
				}
			}
			if (unshadowedBank) {
				unshadowedBanks.add(bank);
			}
		}

		return unshadowedBanks;
	}

	public boolean hasSignalData(SignalGroup signal) {
		return PortCommands.isValidSignalGroup(dataSource, signal);
	}

	public ArrayList<String> getBankSignalNames(IOBank bank, ByteGroup byteGroup) {		
		// The bank id is passed as its decimal string, for example bank 44 becomes "44".
		return PortCommands.getNonMigSignalForBankByte(dataSource, Integer.valueOf(bank.getId()).toString(), byteGroup.getName()).toArrayList(); 
	}

	public ArrayList<String> getFilteredSignalNames(ByteGroup byteGroup) {		
		ArrayList<String> out = new ArrayList<>();

		SiteIterator siteIter = byteGroup.getSiteIterator();
		SignalTree signals = dataSource.getNetlist().getSigTree();

    	// Pin names are added in the site iterator's order, and only for pins that pass the signal
    	// tree's filter.
    	while (siteIter.hasNext()) {
    		PackagePin pin = siteIter.nextPin();
    		if (signals.passesFilter(dataSource, pin)) {
    			out.add(pin.getName());
    		}
    	}

		return out;
	}

	public void refreshGrips() {
		PortCommands.refreshGrip(dataSource);
	}

	/** The banks of the planner, in display order; the same as {@link #getSortedBanks()}. */
	public ArrayList<IOBank> getBanks() {
		return getSortedBanks();
	}

	/** The output nibbles of the bank, in order; the same as {@link #getNibbleVectors(IOBank)}. */
	public ArrayList<Nibble> getOutputNibbles(IOBank bank) {
		return new ArrayList<Nibble>(getNibbleVectors(bank));
	}

	/** Whether the signal group can be placed; the same as {@link #hasSignalData(SignalGroup)}. */
	public boolean isPlaceable(SignalGroup signal) {
		return hasSignalData(signal);
	}

	public String describeSignal(SignalGroup signal, ByteGroup byteGroup) {
		return new PortCommands().placeGripToPlacement(dataSource, signal, byteGroup);
	}

	public void applySignal(SignalGroup signal) {
		new PortCommands().placeGripAtOrigin(dataSource, signal);
	}

	public String buildBankList(Signal signal, ArrayList<IOBank> banks) {
		PortCommands cmd = new PortCommands();

		StringList bankList = new StringList();
		// For banks with ids 44 and 45 the list holds "44" and "45" in the order given, and the
		// command's result string is returned unchanged.
		for (IOBank bank : banks) {
			bankList.append(Integer.toString(bank.getId()));
		}

		return cmd.userPlaceInNibblePlanner(dataSource, signal, bankList); 
	} 
	
	public String summarizeSignals(ArrayList<Signal> signals) {
		return new PortCommands().autoPlaceInNibblePlanner(dataSource, signals); 
	} 

	public void assignSignals(ArrayList<Signal> signals) {
		new PortCommands().unPlaceInNibblePlanner(dataSource, signals); 
	}

	public String getGripStatus(Signal signal) {
		return grip.GripMgr_getStatusForInst(projecti.Design_getGripMgr(dataSource.getProject().getHandle()), signal.getName());
	}

	public String getDataRate(Signal signal) {
		String rate = grip.GripMgr_getDataRateOfInstance(projecti.Design_getGripMgr(dataSource.getProject().getHandle()), signal.getName());
		if (StringUtils2.isNotEmpty(rate)) {
			// The first character is upper-cased and the rest lower-cased, so "DDR4" becomes
			// "Ddr4"; an empty rate is returned as it came.
			rate = rate.substring(0,1).toUpperCase() + rate.substring(1).toLowerCase();
		}
		return rate;
	}

	public String getGripType(Signal signal) {
		return grip.GripMgr_getTypeOfInst(projecti.Design_getGripMgr(dataSource.getProject().getHandle()), signal.getName());
	}

	public String getMCNumber(IOBank bank) {
		return grip.GripMgr_getMCNumberForBank(projecti.Design_getGripMgr(dataSource.getProject().getHandle()), Integer.toString(bank.getId()));
	}

	public List<Nibble> getNibbleVectors(IOBank bank) {
		long gripHost = projecti.Design_getGripMgr(dataSource.getProject().getHandle());
		NibbleVectorList nl = new NibbleVectorList();
		// The grip manager fills the native list through its handle, and the nibbles are then
		// copied into a Java list in the order the manager wrote them.
		grip.GripMgr_getNibblesVectInOrderForIOBank(gripHost, bank.getHandle(), nl.getHandle());

		return nl.toList();
	}

	public ArrayList<IOBank> getPlacedBanks(Signal signal) {
		long placedBanks = grip.GripMgr_getPlacedBanksForInst(projecti.Design_getGripMgr(dataSource.getProject().getHandle()), signal.getName());
		StringList sBanks = new StringList(placedBanks);
		ArrayList<IOBank> banks = new ArrayList<>();
		for (final String sBank : sBanks) {
			if (StringUtils2.isNotEmpty(sBank)) {
				// A non-numeric entry makes parseInt throw; an id that is not among the sorted
				// banks is skipped.
				IOBank bank = findBankById(Integer.parseInt(sBank));
				if (bank != null) {
					banks.add(bank);
				}
			}
		}
		return banks;
	}

    private IOBank findBankById(int bankId) {
    	// Rebuilds the sorted bank list on each call and returns the first bank whose id matches,
    	// or null.
    	for (IOBank bank : getSortedBanks()) {
    		if (bank.getId() == bankId) {
    			return bank;
    		}
    	}

    	return null;
	}

	public Signal findSignal(String name) {
		for (Object item : getControllers()) {
			Signal controller = (Signal) item;
			// The match is exact and case-sensitive; the first controller with the name wins, and
			// null is returned when none matches.
			if (controller.getName().compareTo(name) == 0) {
				return controller;
			}
		}
		return null;
	}

	public SignalCollection getControllers() {
		long pred = grip.getControllers(projecti.Design_getGripMgr(dataSource.getProject().getHandle()));
		return new SignalCollection(pred, true);
	}

	public ArrayList<Signal> filterPlacedSignals(ArrayList<Signal> signals) {
		ArrayList<Signal> placedSignals = new ArrayList<>();
		for (Signal signal : signals) {
			if (isPlaced(signal)) {
				placedSignals.add(signal);
			}
		}
		return placedSignals;
	}

	// returns true if the signal is placed in one or more byte planner ports
	public boolean isPlaced(Signal signal) {
		if (signal == null) return false;

		StringList portPlacements = PortCommands.bytePlannerPortStatus(dataSource, signal);	

		if (portPlacements.isEmpty()) {
			return false;
		} else {
			// Only the first status entry is read: "0" means not placed, and any other value
			// counts as placed.
			if (portPlacements.toList().get(0).compareToIgnoreCase("0") == 0) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	
	public Icon getObjectIcon(SelectableObject obj) {
		if (obj == null) {
			return null;
		}

		ObjectType2 type = obj.getObjectType();
		SignalTree nibbleSignals = dataSource.getNetlist().getSigTree();
		if (type == ObjectType.IOBANK) {
			boolean hasPlaced = false;
			// Starts true, so a bank without byte groups gets the fully used icon.
			boolean allPlaced = true;
			for (ByteGroup byteGroup : ((IOBank) obj).groupIter()) {
				Signal portnamePlace = nibbleSignals.getPlacedSignal(dataSource, byteGroup);
				if (portnamePlace == null) { 
					allPlaced = false;
				} else {					
					hasPlaced = true;
				}
			}

			// Every group placed gives the used icon, some placed the partly used icon, none
			// placed the unused icon.
			if (allPlaced) {
    			return Icons.USED_IOBANK.getIcon();
			} else if (hasPlaced) { 
    			return Icons.PARTIALLY_USED_IOBANK.getIcon();
			} else {
    			return Icons.UNUSED_IOBANK.getIcon();
			}
		} else if (type == ObjectType.BYTE_GROUP) {
			if (dataSource == null) {
				return Icons.BYTE_GROUP_UNPLACED.getIcon();
			}
			Signal portnamePlace = nibbleSignals.getPlacedSignal(dataSource, (ByteGroup) obj);
			if (portnamePlace != null) {
				return Icons.BYTE_GROUP_PLACED.getIcon();
			}
			else {
				return Icons.BYTE_GROUP_UNPLACED.getIcon();
			}
		}
		else if (type == ObjectType.CHIP) {
			// Any type other than bank, byte group or chip gets no icon.
			return Icons.SLR.getIcon();
		}
		else
			return null;
	}
}
