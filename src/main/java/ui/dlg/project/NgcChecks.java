/*
 * Decides whether a set of items holds NGC or NGO netlist files and, if so, whether the target
 * architecture allows them. checkNgcIterable scans the items with containsNgcFile and passes the
 * result to checkNgcSupport. That method shows a message and returns false only for an Ultrascale
 * architecture with such files present.
 */
package ui.dlg.project;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.awt.Component;
import java.io.File;

import ui.data.Board;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.oracle.DeviceInfo;
import ui.utils.swing.HOptionPane;

public class NgcChecks {

	public static boolean checkNgcIterable(Component parent, String title, Iterable<?> items, Object location) {
		return checkNgcSupport(parent, title, containsNgcFile(items), location);
	}

	public static boolean checkNgcSupport(Component parent, String title, boolean containsNgc, Object location) {
		// The architecture is taken from an ArchitectureRef, a DeviceInfo or a Board's part; any
		// other location, including null, leaves it null and the check passes.
		ArchitectureRef arch = null;
		if (location instanceof ArchitectureRef) {
			arch = (ArchitectureRef) location;
		} else if (location instanceof DeviceInfo) {
			arch = ((DeviceInfo) location).getArchitecture();
		} else if (location instanceof Board) {
			arch = ((Board) location).getPart().getArchitecture();
		}

		String message = "NGC files were found and are not supported for " + arch + ". Either remove the NGC files or change the part to pre-Ultrascale.";
		boolean valid = true;
		if ((arch != null) && (arch.isUltrascale()) && containsNgc) {
			valid = false;
			HOptionPane.showMessage(parent, message, title, 1);
		}
		return valid;
	}

	public static boolean containsNgcFile(Iterable<?> items) {
		return Iterables.any(items, new Predicate<Object>() {
			@Override
			public boolean apply(Object item) {
				// Source files are judged by their file type and anything else by a
				// case-insensitive name suffix, so "Core.NGO" matches; any exception counts as no
				// match.
				try {
					if (item instanceof SrcFile) {
						FileType type = ((SrcFile) item).getFileType();
						return type.isNgc() || type.isNgo();
					} else {
						String name = (item instanceof File) ? ((File) item).getName() : item.toString();
						name = name.toLowerCase();
						return name.endsWith(".ngc") || name.endsWith(".ngo");
					}
				} catch (Exception ignore) {
					return false;
				}
			}
		});
	}

	private NgcChecks() {
	}

}
