/*
 * Wraps a native flow handle and exposes its properties, steps and option sets. Almost every
 * getter passes the inherited handle to one native call on xperimenti. Where that call returns a
 * pointer, zero becomes null and any other value is wrapped in a new ExperimentStage. The integer
 * flow-type code is mapped onto FlowType by ordinal. Several methods only delegate to others:
 * getFlowId, getTypeId, matchesFlow and supports.
 */
package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;

/**
 * A flow runs follow (a version of synthesis or implementation), with its steps and the
 * strategies and report strategies made for it.
 */
public class Experiment2 extends NativeWrapper
{
  public Experiment2(long handle)
  {
    super(handle);
  }

    public ExperimentStage findStrategy(String name)
    {
        long ptr = xperimenti.Experiment2_findStrategy(handle, name);
        // A zero pointer means the flow has no strategy by that name, so callers get null and must
        // check for it. The same null-for-zero rule holds for every stage getter below.
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public ExperimentStage getDefaultLastStep()
    {
        long ptr = xperimenti.Experiment2_getDefaultLastStep(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public int getExpFlowId()
    {
        return xperimenti.Experiment2_getExpFlowId(handle);
    }

    public ExperimentStage getFlowStep()
    {
        long ptr = xperimenti.Experiment2_getFlowStep(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public FlowType getFlowType()
    {
        int code = xperimenti.Experiment2_getFlowType(handle);
        FlowType[] all = FlowType.values();
        // The native code is used as an index into FlowType.values(). For example, code 1 picks
        // all[1]. A negative code, or one equal to or past the number of constants, gives null
        // instead of throwing ArrayIndexOutOfBoundsException.
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public String getFullName()
    {
        return xperimenti.Experiment2_getFullName(handle);
    }

    public int getId()
    {
        return xperimenti.Experiment2_getId(handle);
    }

    public ExperimentStage getLastStep()
    {
        long ptr = xperimenti.Experiment2_getLastStep(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public ExperimentStage getPrimaryOptions()
    {
        long ptr = xperimenti.Experiment2_getPrimaryOptions(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public ExperimentStage getSecondaryOptions()
    {
        long ptr = xperimenti.Experiment2_getSecondaryOptions(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public boolean isAvailable()
    {
        return xperimenti.Experiment2_isAvailable(handle);
    }

    public boolean isCustomFlow()
    {
        return xperimenti.Experiment2_isCustomFlow(handle);
    }

    public boolean isEnabled()
    {
        return xperimenti.Experiment2_isEnabled(handle);
    }

    public boolean isHidden()
    {
        return xperimenti.Experiment2_isHidden(handle);
    }

    public boolean isImplementationFlow()
    {
        return xperimenti.Experiment2_isImplementationFlow(handle);
    }

    public boolean isObsolete()
    {
        return xperimenti.Experiment2_isObsolete(handle);
    }

    public boolean isSupported()
    {
        return xperimenti.Experiment2_isSupported(handle);
    }

    public boolean isSynthesisFlow()
    {
        return xperimenti.Experiment2_isSynthesisFlow(handle);
    }

    public boolean isVisible()
    {
        return xperimenti.Experiment2_isVisible(handle);
    }

    public boolean supportsFlow(int value)
    {
        return xperimenti.Experiment2_supportsFlow(handle, value);
    }

    /** Whether the other flow is the same flow (the same number). */
    public boolean isSameFlow(Experiment2 other)
    {
        // Only the ids are compared, so two wrappers around different handles count as the same
        // flow when their ids match. A null other gives false without calling getId on it.
        return other != null && other.getId() == getId();
    }

    @Override
    public String toString()
    {
        return getFullName();
    }

    public Iterator<CommonOptionSet> getBitstreamOptions()
    {
        // The native handle list is turned into a list with each element wrapped as a
        // CommonOptionSet, and an iterator over that list is returned.
        return NativeHandles.list(xperimenti.Experiment2_getBitstreamOptions(handle), CommonOptionSet::new).iterator();
    }

    public ExperimentStage getBitstreamStage()
    {
        long ptr = xperimenti.Experiment2_getBitstreamStage(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public ExperimentStage getCurrentStage()
    {
        long ptr = xperimenti.Experiment2_getCurrentStage(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public Iterator<CommonOptionSet> getDeviceImageOptions()
    {
        return NativeHandles.list(xperimenti.Experiment2_getDeviceImageOptions(handle), CommonOptionSet::new).iterator();
    }

    public ExperimentStage getDeviceImageStage()
    {
        long ptr = xperimenti.Experiment2_getDeviceImageStage(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public int getFlowId()
    {
        // Both getFlowId and getExpFlowId return the same native value.
        return getExpFlowId();
    }

    public ExperimentStage getPdiStage()
    {
        long ptr = xperimenti.Experiment2_getPdiStage(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public int getStepNumber()
    {
        return xperimenti.Experiment2_getStepNumber(handle);
    }

    public int getTypeId()
    {
        // This is the ordinal of the enum that getFlowType mapped the native code to. For an
        // in-range code it equals that code.
        return getFlowType().ordinal();
    }

    /** The steps of the flow, in the order a run takes them. */
    public List<ExperimentStage> getStages()
    {
        // Each native step handle is wrapped as an ExperimentStage, keeping the order in which the
        // native call lists them.
        return NativeHandles.list(xperimenti.Experiment2_getStages(handle), ExperimentStage::new);
    }

    public ExperimentStage getWriteBitstreamStage()
    {
        long ptr = xperimenti.Experiment2_getWriteBitstreamStage(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public boolean isDefault()
    {
        return xperimenti.Experiment2_isDefault(handle);
    }

    public boolean matchesFlow(Experiment2 experiment2)
    {
        // Same rule as isSameFlow: the flows match when their ids are equal.
        return isSameFlow(experiment2);
    }

    public boolean supports(FlowType flowType)
    {
        // The enum's ordinal is sent as the integer flow code, the reverse of the mapping in
        // getFlowType.
        return supportsFlow(flowType.ordinal());
    }
}
