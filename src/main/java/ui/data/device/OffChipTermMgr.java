/*
 * Wraps the global native manager of off-chip terminations and answers which terms a signal may
 * use and which is its default. The FloorplanSession overloads read the signal's IO standard,
 * drive strength, slew and output termination from the signal tree and pass them to the explicit
 * overloads. Those build a temporary native drive spec, query the manager and free the spec. Only
 * output and bidirectional signals get native results; every other direction gets the none term.
 */
package ui.data.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.common.NativeWrapper;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.iobank.IOStandard;
import ui.data.device.OutTermType;
import ui.data.device.terms.OffChipTermList;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;

public class OffChipTermMgr extends NativeWrapper {
    /**
     * Static check of whether the native manager handles the given architecture.
     */
    public static boolean supportsArch(ArchitectureRef arch) {
        return pkg.OffChipTermMgr_supportsArch(arch.getPointer());
    }

    public static OffChipTermMgr getGlobal() {
        // Builds a new wrapper on each call around the pointer the native side returns.
        return new OffChipTermMgr(pkg.OffChipTermMgr_getGlobal());
    }

    private OffChipTermMgr(long ptr) {
        super(ptr);
    }

    public OffChipTerm getNoneTerm() {
        // A fresh OffChipTerm on every call; two such results compare equal only through the
        // native comparison.
        long ptr = pkg.get_OffChipTermMgr_noneOCTerm(this.getPointer());
        return new OffChipTerm(ptr);
    }

    public Collection<OffChipTerm> getTerms(FloorplanSession floorplan, Signal2 signal) {
        ArchitectureRef arch = floorplan.getPart().getPartAccess();
        SignalTree net = floorplan.getNetlistApi().getSigTree();

        return getTermsFor(arch, signal.getDirection(),
                net.getIOStandard(floorplan, signal),
                net.getDriveStrength(floorplan, signal),
                net.getSlew(floorplan, signal),
                net.getOutTerm(floorplan, signal));
    }

    public Collection<OffChipTerm> getTermsFor(ArchitectureRef arch, Terminal.Direction d,
                                               IOStandard std, Integer strength,
                                               SlewType slew, OutTermType term) {
        OffChipTermList natives = new OffChipTermList();
        // convert to the native type
        // NB: std may be null
        long stdptr = std == null ? 0 : std.getPointer();
        long strengthptr = DriveStrengthMapper.fromValue(strength).getPointer();
        // The spec must live until getOCTerms returns and is deleted right after, so this object
        // keeps no reference to it.
        long tmptr = pkg.new_DriveSpec(stdptr, strengthptr);
        pkg.OffChipTermMgr_getOCTerms(handle, arch.getPointer(), tmptr, natives.getPointer());
        pkg.delete_DriveSpec(tmptr);

        List<OffChipTerm> terms = new ArrayList<OffChipTerm>();
        // Example: for Direction.IN the native list is still filled but ignored, and the result is
        // a one-element list holding the none term.
        if(d == Terminal.Direction.OUT || d == Terminal.Direction.INOUT) {
            for (OffChipTerm ocTerm: natives) {
                terms.add(ocTerm);
            }
        } else {
            terms.add(getNoneTerm());
        }

        // Callers get a read-only view; add or remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(terms);
    }

    public OffChipTerm getDefaultTerm(FloorplanSession floorplan, Signal2 signal) {
        ArchitectureRef arch = floorplan.getPart().getPartAccess();
        SignalTree net = floorplan.getNetlistApi().getSigTree();

        return getDefaultTermFor(arch, signal.getDirection(),
                net.getIOStandard(floorplan, signal),
                net.getDriveStrength(floorplan, signal),
                net.getSlew(floorplan, signal),
                net.getOutTerm(floorplan, signal));
    }

    public OffChipTerm getDefaultTermFor(ArchitectureRef arch, Terminal.Direction d,
                                         IOStandard std, Integer strength,
                                         SlewType slew, OutTermType term) {
        OffChipTerm answer = null;
        // convert to the native type
        // NB: std may be null
        long stdptr = std == null ? 0 : std.getPointer();
        long strengthptr = DriveStrengthMapper.fromValue(strength).getPointer();
        long tmptr = pkg.new_DriveSpec(stdptr, strengthptr);
        // natptr is wrapped only for OUT and INOUT; for other directions the none term replaces
        // it.
        long natptr = pkg.OffChipTermMgr_getDefaultOCTerm(handle, arch.getPointer(), tmptr);
        pkg.delete_DriveSpec(tmptr);

        if(d == Terminal.Direction.OUT || d == Terminal.Direction.INOUT){
            answer = new OffChipTerm(natptr);
        } else {
            answer = getNoneTerm();
        }

        return answer;
    }

    /** Same as getGlobal. */
    public static OffChipTermMgr getInstance() {
        return getGlobal();
    }

    /** Same as getTerms. */
    public Collection<OffChipTerm> getValidTerms(FloorplanSession floorplan, Signal2 signal) {
        return getTerms(floorplan, signal);
    }

    /** The off-chip termination set on the port, else its default one. */
    public OffChipTerm getOffChipTerm(FloorplanSession floorplan, Signal2 signal) {
        // A term set on the signal wins; the default is computed only when the signal tree returns
        // null.
        OffChipTerm term = floorplan.getNetlistApi().getSigTree().getOffChipTerm(floorplan, signal);
        return term != null ? term : getDefaultTerm(floorplan, signal);
    }
}
