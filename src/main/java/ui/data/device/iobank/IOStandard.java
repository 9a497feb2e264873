/*
 * Wraps a native I/O standard and answers questions about its voltages, slew types and drive
 * strengths, mostly by forwarding to native calls on the handle. Iterators are built fresh from
 * native pointers, and the list-returning methods drain them. Termination and DC bias are fixed
 * values here, not read from the standard. Several methods are aliases that convert units or
 * choose between input and output supplies.
 */
package ui.data.device.iobank;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ahier.Terminal;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.CommonIterator;
import ui.data.device.DcBiasType;
import ui.data.device.pkg;
import ui.data.device.DriveStrengthMapper;
import ui.data.device.PullType;
import ui.data.device.SlewType;
import ui.data.device.packaging.BankNamer;
import ui.data.device.IoVoltage;

public class IOStandard extends NativeWrapper {
    
    public IOStandard(long handle) {
        super(handle);
    }
    
    public String getName() {
        return pkg.IOStandard_getName(handle);
    }

    /**
     * The direction is passed by its type code, so input and output supplies are queried
     * separately.
     */
    public boolean hasVcc(Terminal.Direction dir) {
        return pkg.IOStandard_hasVcc(handle, dir.typeCode);
    }

    public float getVcc(Terminal.Direction dir) {
        return pkg.IOStandard_getVcc(handle, dir.typeCode);
    }

    public boolean hasVRef() {
        return pkg.IOStandard_hasVRef(handle);
    }

    public float getVRef() {
        return pkg.IOStandard_getVRef(handle);
    }

    public boolean hasVccAux() {
        return pkg.IOStandard_hasVccAux(handle);
    }

    public float getVccAux() {
        return pkg.IOStandard_getVccAux(handle);
    }

    public boolean supportsSlewType() {
        return pkg.IOStandard_supportsSlewType(handle);
    }

    public int slewTypeCount() {
        return pkg.IOStandard_slewTypeCount(handle);
    }

    /**
     * Each call creates a new native iterator over the supported slew types.
     */
    public SlewType.SlewTypeIter slewTypeIter() {
        long cPointer = pkg.IOStandard_createSlewTypeIter(handle);
        return new SlewType.SlewTypeIter(cPointer);
    }

    public boolean hasSlewType(SlewType slewType) {
        // A null slew type is passed as the code of SlewType.NONE.
        return pkg.IOStandard_hasSlewType(handle, slewType != null ? slewType.code : SlewType.NONE.code);
    }

    public int drvStrengthCount() {
        return pkg.IOStandard_drvStrengthCount(handle);
    }

    public CommonIterator drvStrengthIter() {
        long cPointer = pkg.IOStandard_createDrvStrengthIter__SWIG_0(handle);
        return new CommonIterator(cPointer, null);
    }

    public Collection<Integer> getDrvStrengths() {
        // Drains a new drive-strength iterator into a list, keeping the native order and any
        // repeats.
        Collection<Integer> retStrengths = new ArrayList<Integer>();
        CommonIterator iter = drvStrengthIter();
        while(iter.hasNext()) {
            retStrengths.add(iter.nextInt());
        }
        return retStrengths;
    }

    public CommonIterator drvStrengthIterFor(BankNamer bankNamer) {
        // Uses the second native overload, which also receives the bank namer's pointer.
        long cPointer = pkg.IOStandard_createDrvStrengthIter__SWIG_1(handle, bankNamer.getPointer());
        return new CommonIterator(cPointer, null);
    }

    public boolean hasDrvStrength(int drvStrength) {
        return pkg.IOStandard_hasDrvStrength(handle, drvStrength);
    }

    public SlewType getDefaultSlewType() {
        return SlewType.fromCode(pkg.IOStandard_getDefaultSlewType(handle));
    }

    public Integer getDefaultDrvStrength() {
        // Returns null when there is no default; otherwise the native value is converted through
        // DriveStrengthMapper.
        if (!hasDefaultDrvStrength()) {
            return null;
        }
        return DriveStrengthMapper.mapStrength(pkg.IOStandard_getDefaultDrvStrength(handle));
    }

    public boolean hasDefaultDrvStrength() {
        return pkg.IOStandard_hasDefaultDrvStrength(handle);
    }

    public PullType getTermination() {
        // Always PullType.NONE, whatever the standard; getDefaultPullType inherits this.
        return PullType.NONE;
    }

    public DcBiasType getDcBias() {
        // Always DC_BIAS_0, independent of the handle.
        return DcBiasType.DC_BIAS_0;
    }

    public boolean isDiff() {
        return pkg.IOStandard_isDiff(handle);
    }

    public boolean isPseudoDiff() {
        return pkg.IOStandard_isPseudoDiff(handle);
    }

    public boolean isHidden() {
        return pkg.IOStandard_isHidden(handle);
    }

    public String toString() {
        return getName();
    }
    

    /** Same as getDefaultDrvStrength. */
    public Integer getDefaultDriveStrength() {
        return getDefaultDrvStrength();
    }

    /** Same as getDrvStrengths. */
    public Collection<Integer> getDriveStrengths() {
        return getDrvStrengths();
    }

    /** Same as getDefaultSlewType. */
    public SlewType getDefaultSlew() {
        return getDefaultSlewType();
    }

    /** Same as getTermination. */
    public PullType getDefaultPullType() {
        return getTermination();
    }

    /** Same as hasSlewType. */
    public boolean supportsSlew(SlewType slewType) {
        return hasSlewType(slewType);
    }

    /** Same as isDiff. */
    public boolean isDifferential() {
        return isDiff();
    }

    /** Same as hasVRef. */
    public boolean hasVref() {
        return hasVRef();
    }

    /** The reference voltage in millivolts, such as 750 for 0.75 V. */
    public int getVref() {
        // Scales volts by 1000 and rounds to the nearest integer, so 1.2 V becomes 1200.
        return Math.round(getVRef() * 1000);
    }

    /**
     * The output supply voltage, else the input one; null for a standard with neither. There is
     * one object per value, so voltages may be compared by identity.
     */
    public IoVoltage getVoltage() {
        // The output supply is preferred: a standard with both supplies gives its output VCC, and
        // one with only an input supply gives that.
        if (hasVcc(Terminal.Direction.OUT)) {
            return IoVoltage.of(getVcc(Terminal.Direction.OUT));
        }
        if (hasVcc(Terminal.Direction.IN)) {
            return IoVoltage.of(getVcc(Terminal.Direction.IN));
        }
        return null;
    }
}
