/*
 * Static helpers for the hardware view's serial I/O objects. They test a selection for SIO object
 * types and show a scan-in-progress warning. They also sort selected objects into typed
 * collections and hand them to HwCommands in a single commit or refresh call. The rest check that
 * a hex string fits a bit width and build a titled reset-action panel; no method keeps state
 * between calls.
 */
package ui.views.hardware2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

import ui.bdcmd.HwCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.labtools.sio.CoreTile;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.data.labtools.sio.GtList;
import ui.data.labtools.sio.GtUpdate;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.Icons;
import ui.data.labtools.sio.LayoutUtils;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.MemTileKey;
import ui.data.labtools.sio.Net;
import ui.data.labtools.sio.Pll;
import ui.data.labtools.sio.ProfileTablePanel;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SioLinkDevice;
import ui.data.labtools.sio.SioLinkDeviceList;
import ui.dlg.gtprops.SioObjectAction;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.views.ProjectDesignWindow;

public class HardwareSioUtils {

	/**
	 * True when the selection holds any of the eight SIO types below; once one check is true,
	 * short-circuiting skips the remaining hasType calls.
	 */
	public static boolean hasAnySioFlag(SelectionModel2 selection) {
			boolean sioObjectsOnly = selection.hasType(ObjectType.HW_IBERT, false);
			sioObjectsOnly = sioObjectsOnly || selection.hasType(ObjectType.HW_SIO_GT, false);
			sioObjectsOnly = sioObjectsOnly || selection.hasType(ObjectType.HW_SIO_GT_COMMON, false);
			sioObjectsOnly = sioObjectsOnly || selection.hasType(ObjectType.HW_SIO_RX, false);
			sioObjectsOnly = sioObjectsOnly || selection.hasType(ObjectType.HW_SIO_TX, false);
			sioObjectsOnly = sioObjectsOnly || selection.hasType(ObjectType.HW_SIO_PLL, false);
			sioObjectsOnly = sioObjectsOnly || selection.hasType(ObjectType.HW_SIO_LINK, false);
			sioObjectsOnly = sioObjectsOnly || selection.hasType(ObjectType.HW_SIO_LINK_GROUP, false);
		return sioObjectsOnly;
	}

	public static boolean hasActiveSioLink(SelectionModel2 selection) {
		// The type test spares a scan of the selected objects when no link is selected; the loop
		// returns on the first link that is enabled and has a receiver.
		if (selection.hasType(ObjectType.HW_SIO_LINK, false)) {
			for (SelectableObject sObj : selection.getSelectedObjects()) {
				if (sObj instanceof Link) {
					Link link = (Link) sObj;
					if (!link.isDisabled() && link.getRx() != null)
						return true;
				}
			}
		}
		return false;
	}

	public static boolean hasSioScan(SelectionModel2 selection) {
		boolean sioObjectsOnly = false;
		// Needs both the scan type flag and at least one selected object that really is an HwScan;
		// the loop stops at the first one.
		if (selection.hasType(ObjectType.HW_SIO_SCAN, false)) {
			for (SelectableObject sObj : selection.getSelectedObjects()) {
				if (sObj instanceof HwScan) {
					sioObjectsOnly = true;
					break;
				}
			}
		}
		return sioObjectsOnly;
	}

	public static boolean hasSioSweep(SelectionModel2 selection) {
			boolean sioObjectsOnly = selection.hasType(ObjectType.HW_SIO_SWEEP, false);
		return sioObjectsOnly;
	}

	public static void showScanInProgressWarning(ProjectDesignWindow prjWin) {
		String message = "A scan is currently in progress. Please wait for the scan to finish. To stop the scan, select Stop Scans.";
		String scanInProgress = "Scan in Progress";
		HOptionPane.showTranslated(prjWin.getFrame(), message, scanInProgress, JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Wraps one object in a list so it takes the same sorting and commit path as a batch.
	 */
	public static void dispatchItem(SelectableObject sObj) {
		List<SelectableObject> objList;
		objList = new ArrayList<SelectableObject>();
		objList.add(sObj);
		dispatchItems(objList);
	}

	/**
	 * Each object goes only into the first collection whose type it matches, in the order tested
	 * here, and an object matching none is dropped. An empty input still makes the commit call
	 * with eight empty collections.
	 */
	public static void dispatchItems(Collection<SelectableObject> objList) {
		Icons devices = new Icons();
		GtList gtList = new GtList();
		Net commonList = new Net();
		SioLinkDeviceList sldList = new SioLinkDeviceList();
		MemTileKey rxList = new MemTileKey();
		ProfileTablePanel pllList = new ProfileTablePanel();
		CoreTile linkList = new CoreTile();
		LayoutUtils linkGroupList = new LayoutUtils();
		
		for (SelectableObject sObj : objList) {
			if (sObj instanceof Device) {
				devices.add((Device)sObj);
			} else if (sObj instanceof Gt) {
				gtList.add((Gt)sObj);
			} else if (sObj instanceof GtCommon) {
				commonList.add((GtCommon)sObj);
			} else if (sObj instanceof SioLinkDevice) {
				sldList.add((SioLinkDevice)sObj);
			} else if (sObj instanceof Rx) {
				rxList.add((Rx)sObj);
			} else if (sObj instanceof Pll) {
				pllList.add((Pll)sObj);
			} else if (sObj instanceof Link) {
				linkList.add((Link)sObj);
			} else if (sObj instanceof LinkGroup) {
				linkGroupList.add((LinkGroup)sObj);
			}
		}
		HwCommands.commitSioObjects(devices, gtList, commonList, sldList, rxList, pllList, linkList, linkGroupList);
	}

	/**
	 * Same sorting as dispatchItems, but the collections go to HwCommands.refreshSioObjects
	 * instead of being committed.
	 */
	public static void dispatchItemsAlt(Collection<SelectableObject> objList) {
		Icons devices = new Icons();
		GtList gtList = new GtList();
		Net commonList = new Net();
		SioLinkDeviceList sldList = new SioLinkDeviceList();
		MemTileKey rxList = new MemTileKey();
		ProfileTablePanel pllList = new ProfileTablePanel();
		CoreTile linkList = new CoreTile();
		LayoutUtils linkGroupList = new LayoutUtils();
		
		for (SelectableObject sObj : objList) {
			if (sObj instanceof Device) {
				devices.add((Device)sObj);
			} else if (sObj instanceof Gt) {
				gtList.add((Gt)sObj);
			} else if (sObj instanceof GtCommon) {
				commonList.add((GtCommon)sObj);
			} else if (sObj instanceof SioLinkDevice) {
				sldList.add((SioLinkDevice)sObj);
			} else if (sObj instanceof Rx) {
				rxList.add((Rx)sObj);
			} else if (sObj instanceof Pll) {
				pllList.add((Pll)sObj);
			} else if (sObj instanceof Link) {
				linkList.add((Link)sObj);
			} else if (sObj instanceof LinkGroup) {
				linkGroupList.add((LinkGroup)sObj);
			}
		}
		HwCommands.refreshSioObjects(devices, gtList, commonList, sldList, rxList, pllList, linkList, linkGroupList);
	}

	/**
	 * Computes the hex digits needed for the bit width, rounding up: 10 bits gives 10/4 = 2, plus
	 * 1 for the remainder, so 3. A value already that long returns 0, so 0 means the length
	 * matches.
	 */
	public static int getHexPadLength(String value, int length) {
		int padLength = 0;
		int remainder = length % 4;
		padLength = length / 4;
		if (remainder != 0)
			padLength++;
		if (value.length() == padLength) {
			return 0;
		}
		return padLength;
	}

	/**
	 * Accepts a value only when it has exactly the right digit count and, for widths not a
	 * multiple of 4, its leading digit fits in the leftover bits.
	 */
	public static boolean isValidHexLength(String value, int length) {
		int padLength = getHexPadLength(value, length);
		int remainder = length % 4;
		if (padLength == 0) {
			if (remainder == 0) {
				return true;
			} else {
				//get binary value and compare length to remainder
				Long l1 = Long.parseLong(value.substring(0,1),16);
				String binStr = Long.toBinaryString(l1);
				if (binStr.length() <= remainder) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * A Gt gets TX and RX reset actions on rows 0 and 1, a GtCommon gets one PLL reset action on
	 * row 0, and any other object gets an empty titled panel.
	 */
	public static JPanel buildResetPanel(GtUpdate updateObj) {
		ui.dlg.base.FormPanel panel = new ui.dlg.base.FormPanel();
		int row = 0;
		CompoundBorder resetCompound = BorderFactory.createCompoundBorder(new TitledBorder2("Reset"), ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9));
		panel.setBorder(resetCompound);
		if (updateObj instanceof Gt) {
			panel.addComponentRow(0, row++, new SioObjectAction("Reset TX", PAResource.HardwareSioUtils_RESET_TX, updateObj, "PORT.TXRESET"), false);
			panel.addComponentRow(0, row, new SioObjectAction("Reset RX", PAResource.HardwareSioUtils_RESET_RX, updateObj, "PORT.RXRESET"), false);
		} else if (updateObj instanceof GtCommon) {
			panel.addComponentRow(0, row, new SioObjectAction("Reset PLL", PAResource.HardwareSioUtils_RESET_PLL, updateObj, "PORT.PLLRESET"), false);
		}
		return panel;
	}

}
