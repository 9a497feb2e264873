package ui.data.coregen.blockdesign;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.partition.StringPair;

/**
 * The memory regions that isolation can assign to subsystems, read from the slaves parameter of
 * the processing system. The parameter lists the regions separated by '|', each as
 * "type;name;start;end;enabled", for example "DDR;DDR_LOW;0x0;0x7FFFFFFF;1".
 */
public class MemoryRegionTable {
	private final HACGCJModel model;
	private final LinkedHashMap<String, MemoryRegion> regions = new LinkedHashMap<String, MemoryRegion>();

	public MemoryRegionTable(HACGCJModel model) {
		this.model = model;
		reload();
	}

	/**
	 * Reads the regions again from the model. Entries with fewer than five fields are skipped.
	 */
	public void reload() {
		regions.clear();
		String data = readParam(PsuParameters.protectionSlaves);
		if (data == null || data.isEmpty() || data.equals("NONE")) {
			return;
		}
		for (String entry : data.split("\\|")) {
			String[] fields = entry.split(";");
			if (fields.length >= 5) {
				MemoryRegion region = new MemoryRegion(fields[0], fields[1], fields[2], fields[3], fields[4].trim());
				regions.put(region.getName(), region);
			}
		}
	}

	private String readParam(String name) {
		if (model == null || model.getCustomizer() == null) {
			return null;
		}
		HACGCGuiParam param = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer()
				.getIpView().getGuiParam(name, false));
		return (param == null) ? null : param.getXmlData(name).getCurrentValue();
	}

	/**
	 * The region types, each once, in the order the regions come.
	 */
	public List<String> getRegionNames() {
		List<String> types = new ArrayList<String>();
		for (MemoryRegion region : regions.values()) {
			if (!types.contains(region.getType())) {
				types.add(region.getType());
			}
		}
		return types;
	}

	/**
	 * The names of the enabled regions, which a segment can be assigned to.
	 */
	public Vector<String> getSourceNames() {
		Vector<String> names = new Vector<String>();
		for (MemoryRegion region : regions.values()) {
			if (region.isEnabled()) {
				names.add(region.getName());
			}
		}
		return names;
	}

	/**
	 * Each enabled region with its type as the group it is listed under.
	 */
	public Vector<StringPair> getPartitions() {
		Vector<StringPair> pairs = new Vector<StringPair>();
		for (MemoryRegion region : regions.values()) {
			if (region.isEnabled()) {
				pairs.add(new StringPair(region.getName(), region.getType()));
			}
		}
		return pairs;
	}

	public MemoryRegion getRegionByName(String name) {
		return regions.get(name);
	}

	/**
	 * The region starting at the address, given with or without "0x"; null when none does.
	 */
	public MemoryRegion getRegionByAddress(String address) {
		String wanted = normalize(address);
		for (MemoryRegion region : regions.values()) {
			if (normalize(region.getStartAddress()).equals(wanted)) {
				return region;
			}
		}
		return null;
	}

	/**
	 * Same as {@link #getRegionByAddress(String)}.
	 */
	public MemoryRegion findRegionNamed(String startAddress) {
		return getRegionByAddress(startAddress);
	}

	/**
	 * The region of the type whose range holds both addresses; null when none does.
	 */
	public MemoryRegion findMatchingRegion(String type, String startAddress, String endAddress) {
		long start = parse(startAddress);
		long end = parse(endAddress);
		for (MemoryRegion region : regions.values()) {
			if (region.getType().equalsIgnoreCase(type) && start >= parse(region.getStartAddress())
					&& end <= parse(region.getEndAddress()) && start <= end) {
				return region;
			}
		}
		return null;
	}

	/**
	 * The name under which a segment of the region is listed: the region's name, or the given
	 * name when no region has it.
	 */
	public String entryNameFor(String regionName) {
		MemoryRegion region = regions.get(regionName);
		return (region == null) ? regionName : region.getName();
	}

	private static String normalize(String address) {
		String a = (address == null) ? "" : address.trim().toLowerCase();
		a = a.startsWith("0x") ? a.substring(2) : a;
		a = a.replaceFirst("^0+(?=.)", "");
		return a;
	}

	private static long parse(String address) {
		try {
			return Long.parseLong(normalize(address), 16);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
