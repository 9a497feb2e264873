/*
 * Decides whether two constraints carry the same settings, and supplies an ordering by sort order.
 * equalConstraints first settles identity, nulls and clock nodes, which match by object id or
 * handle. It then requires equal type ids and dispatches to a per-type comparator, which also
 * checks that both objects implement that type's interface. The per-type comparators compare the
 * fields the command is built from: text through StringUtils2, numbers through equalFloat or
 * equalDouble with one fixed absolute tolerance. Path-based checks build in layers:
 * equalTimingBase compares the from, to and through points, equalPathException adds the exception
 * mode, and false path, multicycle, min/max delay and bus skew each add their own fields.
 */
package ui.data.timing.constraint;

import java.util.Comparator;

import ui.data.timing.constraint.node.ClockNode;
import ui.utils.StringUtils2;
import ui.views.timing.points.model.ThroughPoint;

public class ConstraintEquality {
    
    /**
     * An absolute tolerance. Distinct floats at or above 1 differ by at least 2^-23, about
     * 1.19e-7, so any two different such values compare unequal. Only smaller values can differ
     * and still match.
     */
    private static double tolerance = 0.0000001;
    
    /**
     * Nulls sort before any constraint. Otherwise the result is the difference of the sort orders:
     * sort orders 3 and 5 give -2, so 3 comes first.
     */
    public static Comparator<Constraint> SORT_ORDER = new Comparator<Constraint>() {
        @Override
        public int compare(Constraint x, Constraint y) {
            if (x == null && y == null) {
                return 0;
            } else if (x == null) {
                return -1;
            } else if (y == null) {
                return 1;
            } else {
                return x.getSortOrder() - y.getSortOrder();
            }
        }
    };
    
    /**
     * Returns true for the same object and false when only one side is null. Clock nodes and
     * node-backed constraints are matched by id or handle before any field comparison.
     */
    public static boolean equalConstraints(Constraint x, Constraint y) {
        if (x == y) {
            return true;
        } else if (x == null || y == null) {
            return false;
        } else if (x instanceof ClockNode && y instanceof ClockNode) {
            return ((ClockNode)x).getObjectId() == ((ClockNode)y).getObjectId();
        } else if (x instanceof BaseConstraint && y instanceof ClockNode) {
            if (((BaseConstraint)x).getNode() != null) {
                return ((BaseConstraint)x).getNode().getHandle() == ((ClockNode)y).getHandle();
            }
        } else if (x instanceof ClockNode && y instanceof BaseConstraint) {
            if (((BaseConstraint)y).getNode() != null) {
                return ((BaseConstraint)y).getNode().getHandle() == ((ClockNode)x).getHandle();
            }
        }

        // Different type ids never match, whatever the fields hold.
        int typeId = x.getTypeId();
        if (typeId != y.getTypeId()) {
            return false;
        }

        // Each case also requires both objects to implement that type's interface, so a shared
        // type id on the wrong classes gives false. Types without a case fall out of the switch
        // and return false.
        switch (ConstraintType2.fromId(typeId)) {
            case CREATE_CLOCK:
                return x instanceof ClockConstraint && y instanceof ClockConstraint &&
                        equalClocks((ClockConstraint)x, (ClockConstraint)y);
            case CREATE_GENERATED_CLOCK:
                return x instanceof ClockEdgeFormatter && y instanceof ClockEdgeFormatter &&
                        equalGeneratedClocks((ClockEdgeFormatter)x, (ClockEdgeFormatter)y);
            case RENAME_AUTO_DERIVED_CLOCK:
                return x instanceof AutoDerivedClock && y instanceof AutoDerivedClock &&
                        equalAutoClocks((AutoDerivedClock)x, (AutoDerivedClock)y);
            case SET_CLOCK_LATENCY:
                return x instanceof ClockLatency && y instanceof ClockLatency &&
                        equalLatency((ClockLatency)x, (ClockLatency)y);
            case SET_CLOCK_UNCERTAINTY:
                return x instanceof ClockUncertainty && y instanceof ClockUncertainty &&
                        equalUncertainty((ClockUncertainty)x, (ClockUncertainty)y);
            case SET_CLOCK_SENSE:
                return x instanceof ClockSense && y instanceof ClockSense &&
                        equalSense((ClockSense)x, (ClockSense)y);
            case SET_INPUT_DELAY:
                return x instanceof IoDelay && y instanceof IoDelay &&
                        equalIoDelay((IoDelay)x, (IoDelay)y);
            case SET_OUTPUT_DELAY:
                return x instanceof OutputDelay && y instanceof OutputDelay &&
                        equalOutputDelay((OutputDelay)x, (OutputDelay)y);
            case SET_FALSE_PATH:
                return x instanceof FalsePathConstraint && y instanceof FalsePathConstraint &&
                        equalFalsePath((FalsePathConstraint)x, (FalsePathConstraint)y);
            case SET_MULTICYCLE_PATH:
                return x instanceof MulticyclePath && y instanceof MulticyclePath &&
                        equalMulticycle((MulticyclePath)x, (MulticyclePath)y);
            case SET_MIN_DELAY:
            // Min and max delays share one comparator; equal type ids have already kept a min
            // delay apart from a max delay.
            case SET_MAX_DELAY:
                return x instanceof MaxMinDelay && y instanceof MaxMinDelay &&
                        equalMaxMinDelay((MaxMinDelay)x, (MaxMinDelay)y);
            case SET_DATA_CHECK:
                return x instanceof CheckConstraint && y instanceof CheckConstraint &&
                        equalDataCheck((CheckConstraint)x, (CheckConstraint)y);
            case GROUP_PATH:
                return x instanceof GroupPath && y instanceof GroupPath &&
                        equalGroupPath((GroupPath)x, (GroupPath)y);
            case SET_CLOCK_GROUPS:
                return x instanceof ClockGroups && y instanceof ClockGroups &&
                        equalClockGroups((ClockGroups)x, (ClockGroups)y);
            case SET_MAX_FANOUT:
                return x instanceof MaxFanout && y instanceof MaxFanout &&
                        equalMaxFanout((MaxFanout)x, (MaxFanout)y);
            case SET_CASE_ANALYSIS:
                return x instanceof CaseAnalysis && y instanceof CaseAnalysis &&
                        equalCaseAnalysis((CaseAnalysis)x, (CaseAnalysis)y);
            case SET_INPUT_JITTER:
                return x instanceof InputJitter && y instanceof InputJitter &&
                        equalInputJitter((InputJitter)x, (InputJitter)y);
            case SET_SYSTEM_JITTER:
                return x instanceof SystemJitter && y instanceof SystemJitter &&
                        equalSystemJitter((SystemJitter)x, (SystemJitter)y);
            case SET_EXTERNAL_DELAY:
                return x instanceof ExternalDelay && y instanceof ExternalDelay &&
                        equalExternalDelay((ExternalDelay)x, (ExternalDelay)y);
            case SET_DISABLE_TIMING:
                return x instanceof DisableTiming2 && y instanceof DisableTiming2 &&
                        equalDisableTiming((DisableTiming2)x, (DisableTiming2)y);
            case SET_BUS_SKEW:
                return x instanceof BusSkew && y instanceof BusSkew &&
                        equalBusSkew((BusSkew)x, (BusSkew)y);
            case SET_MAX_TIME_BORROW:
                return x instanceof MaxTimeBorrow && y instanceof MaxTimeBorrow &&
                        equalMaxTimeBorrow((MaxTimeBorrow)x, (MaxTimeBorrow)y);
            case UNSUPPORTED:
                return x instanceof UnsupportedConstraint && y instanceof UnsupportedConstraint &&
                        equalUnsupported((UnsupportedConstraint)x, (UnsupportedConstraint)y);
        }

        return false;
    }
    
    /**
     * Compares the fields the written command uses: name, period, both edges, inversion and source
     * text. The active flag, source and master objects and divide factor are not compared, so
     * clocks that differ only in those are equal.
     */
    public static boolean equalClocks(ClockConstraint x, ClockConstraint y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getClockName(), y.getClockName()) &&
                equalFloat(x.getPeriod(), y.getPeriod()) &&
                equalFloat(x.getWaveformRise(), y.getWaveformRise()) &&
                equalFloat(x.getWaveformFall(), y.getWaveformFall()) &&
                x.isInverted() == y.isInverted() &&
                StringUtils2.isEqual(x.getSourceText(), y.getSourceText())
        );
    }

    /**
     * Edges and edge shift use Objects.equals and so rely on their own equals. The divide,
     * multiply and duty-cycle numbers use the float tolerance, and the boolean flags must match
     * exactly.
     */
    public static boolean equalGeneratedClocks(ClockEdgeFormatter x, ClockEdgeFormatter y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getClockName(), y.getClockName()) &&
                StringUtils2.isEqual(x.getMasterSource(), y.getMasterSource()) &&
                equalFloat(x.getDivideFactor(), y.getDivideFactor()) &&
                equalFloat(x.getMultiplyFactor(), y.getMultiplyFactor()) &&
                equalFloat(x.getDutyCycle(), y.getDutyCycle()) &&
                java.util.Objects.equals(x.getEdges(), y.getEdges()) &&
                java.util.Objects.equals(x.getEdgeShift(), y.getEdgeShift()) &&
                x.isCombinational() == y.isCombinational() &&
                x.isAdditive() == y.isAdditive() &&
                x.isInverted() == y.isInverted() &&
                StringUtils2.isEqual(x.getMasterClock(), y.getMasterClock()) &&
                StringUtils2.isEqual(x.getSourceText(), y.getSourceText())
        );
    }
    
    /**
     * Auto-derived clocks carry only names and text, so every field is compared as a string.
     */
    public static boolean equalAutoClocks(AutoDerivedClock x, AutoDerivedClock y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getClockName(), y.getClockName()) &&
                StringUtils2.isEqual(x.getMasterSource(), y.getMasterSource()) &&
                StringUtils2.isEqual(x.getMasterClock(), y.getMasterClock()) &&
                StringUtils2.isEqual(x.getSourceText(), y.getSourceText())
        );
    }
    
    /**
     * Every flag must match, and the latency value is compared with the float tolerance.
     */
    public static boolean equalLatency(ClockLatency x, ClockLatency y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getClockNames(), y.getClockNames()) &&
                x.isRise() == y.isRise() &&
                x.isSourceLatency() == y.isSourceLatency() &&
                x.isEarly() == y.isEarly() &&
                x.isLate() == y.isLate() &&
                equalFloat(x.getLatency(), y.getLatency()) &&
                StringUtils2.isEqual(x.getTargetText(), y.getTargetText())
        );
    }
    
    /**
     * The group lists are compared through StringUtils2.isEqualContent, and the group name and the
     * four mode flags must all agree.
     */
    public static boolean equalClockGroups(ClockGroups x, ClockGroups y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getGroupName(), y.getGroupName()) &&
                x.isLogicallyExclusive() == y.isLogicallyExclusive() &&
                x.isPhysicallyExclusive() == y.isPhysicallyExclusive() &&
                x.isAsynchronous() == y.isAsynchronous() &&
                x.isAllowPaths() == y.isAllowPaths() &&
                StringUtils2.isEqualContent(x.getGroups(), y.getGroups())
        );
    }
    
    /**
     * Limit and limit kind are compared with ==, the name as text.
     */
    public static boolean equalMaxTimeBorrow(MaxTimeBorrow x, MaxTimeBorrow y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getName(), y.getName()) &&
                x.getLimit() == y.getLimit() &&
                x.getLimitKind() == y.getLimitKind()
        );
    }
    
    /**
     * Fanout is compared as entered text, not as a parsed number.
     */
    public static boolean equalMaxFanout(MaxFanout x, MaxFanout y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getFanoutText(), y.getFanoutText()) &&
                StringUtils2.isEqual(x.getObjectText(), y.getObjectText())
        );
    }
    
    public static boolean equalCaseAnalysis(CaseAnalysis x, CaseAnalysis y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getValueText(), y.getValueText()) &&
                StringUtils2.isEqual(x.getObjectText(), y.getObjectText())
        );
    }
    
    public static boolean equalInputJitter(InputJitter x, InputJitter y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getClockName(), y.getClockName()) &&
                equalFloat(x.getJitter(), y.getJitter())
        );
    }
    
    public static boolean equalSystemJitter(SystemJitter x, SystemJitter y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                equalFloat(x.getJitter(), y.getJitter())
        );
    }
    
    /**
     * Builds on equalTimingBase. Because that returns true for two nulls, the null check after it
     * makes two nulls compare unequal here.
     */
    public static boolean equalUncertainty(ClockUncertainty x, ClockUncertainty y) {
        return equalTimingBase(x, y) && (x != null && y != null &&
                // Compare data fields
                x.getCheckType() == y.getCheckType() &&
                equalFloat(x.getUncertainty(), y.getUncertainty()) &&
                StringUtils2.isEqual(x.getTargetText(), y.getTargetText())
        );
    }
    
    public static boolean equalSense(ClockSense x, ClockSense y) {
        // Null on either side, including both, gives false.
        return (x != null && y != null &&
                // Compare data fields
                x.getSense() == y.getSense() &&
                StringUtils2.isEqual(x.getClockNames(), y.getClockNames()) &&
                StringUtils2.isEqual(x.getTargetText(), y.getTargetText())
        );
    }
    
    public static boolean equalExternalDelay(ExternalDelay x, ExternalDelay y) {
        // The delay is a Double, so the Double tolerance check is used; direction must be
        // identical.
        return x == y || (x != null && y != null &&
                // Compare data fields
                equalDouble(x.getDelay(), y.getDelay()) &&
                x.getDirection() == y.getDirection() &&
                StringUtils2.isEqual(x.getPortText(), y.getPortText()) &&
                StringUtils2.isEqual(x.getReferenceText(), y.getReferenceText())
        );
    }
    
    public static boolean equalDisableTiming(DisableTiming2 x, DisableTiming2 y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getFromText(), y.getFromText()) &&
                StringUtils2.isEqual(x.getToText(), y.getToText()) &&
                StringUtils2.isEqual(x.getObjectText(), y.getObjectText())
        );
    }
    
    /**
     * Every edge, min/max, add-delay and level-sensitive flag must match, as must the clock text,
     * reference pin, delay and target.
     */
    public static boolean equalIoDelay(IoDelay x, IoDelay y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                x.isClockFall() == y.isClockFall() &&
                StringUtils2.isEqual(x.getClockText(), y.getClockText()) &&
                StringUtils2.isEqual(x.getReferencePin(), y.getReferencePin()) &&
                x.isRise() == y.isRise() &&
                x.isFall() == y.isFall() &&
                x.isMax() == y.isMax() && x.isMin() == y.isMin() &&
                x.isAddDelay() == y.isAddDelay() && x.isLevelSensitive() == y.isLevelSensitive() &&
                equalFloat(x.getDelay(), y.getDelay()) &&
                StringUtils2.isEqual(x.getTargetText(), y.getTargetText())
        );
    }

    public static boolean equalOutputDelay(OutputDelay x, OutputDelay y) {
        // An output delay matches when it matches as an input/output delay and also has the same
        // output reference.
        return equalIoDelay(x, y) && (x != null && y != null &&
                StringUtils2.isEqual(x.getOutputReference(), y.getOutputReference())
        );
    }
    
    public static boolean equalFalsePath(FalsePathConstraint x, FalsePathConstraint y) {
        // Adds the check and edge modes to the shared path-exception fields.
        return equalPathException(x, y) && (x != null && y != null &&
                // Compare data fields
                x.getCheckMode() == y.getCheckMode() &&
                x.getEdgeMode() == y.getEdgeMode()
        );
    }
    
    public static boolean equalMulticycle(MulticyclePath x, MulticyclePath y) {
        // Adds the check and edge modes, the start-clock flag and the multiplier, with the float
        // tolerance, to the path-exception fields.
        return equalPathException(x, y) && (x != null && y != null &&
                // Compare data fields
                x.getCheckMode() == y.getCheckMode() &&
                x.getEdgeMode() == y.getEdgeMode() &&
                x.isStartClock() == y.isStartClock() &&
                equalFloat(x.getMultiplier(), y.getMultiplier())
        );
    }
    
    public static boolean equalMaxMinDelay(MaxMinDelay x, MaxMinDelay y) {
        // The max flag, edge mode and delay are compared on top of the path-exception fields.
        return equalPathException(x, y) && (x != null && y != null &&
                // Compare data fields
                x.isMax() == y.isMax() &&
                x.getEdgeMode() == y.getEdgeMode() &&
                equalFloat(x.getDelay(), y.getDelay())
        );
    }
    
    public static boolean equalDataCheck(CheckConstraint x, CheckConstraint y) {
        return equalTimingBase(x, y) && (x != null && y != null &&
                // Compare data fields
                x.getCheckType() == y.getCheckType() &&
                StringUtils2.isEqual(x.getValueText(), y.getValueText()) &&
                StringUtils2.isEqual(x.getClockText(), y.getClockText())
        );
    }
    
    public static boolean equalGroupPath(GroupPath x, GroupPath y) {
        return equalTimingBase(x, y) && (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getGroupName(), y.getGroupName()) &&
                StringUtils2.isEqual(x.getWeightText(), y.getWeightText()) &&
                x.isDefault() == y.isDefault()
        );
    }
    
    public static boolean equalBusSkew(BusSkew x, BusSkew y) {
        // Skew is compared with the float tolerance after the path-exception fields.
        return equalPathException(x, y) && (x != null && y != null &&
                // Compare data fields
                x.getEdgeMode() == y.getEdgeMode() &&
                equalFloat(x.getSkew(), y.getSkew())
        );
    }
    
    /**
     * The exception mode is the only field added to the from/to/through comparison.
     */
    public static boolean equalPathException(PathException x, PathException y) {
        return equalTimingBase(x, y) && (x != null && y != null &&
                // Compare data fields
                x.getExceptionMode() == y.getExceptionMode()
        );
    }
    
    /**
     * From and to points are each compared as plain, rise and fall text, and the through points
     * are compared by ThroughPoint.areEqual. The same object, or two nulls, returns true at once.
     */
    public static boolean equalTimingBase(TimingConstraint x, TimingConstraint y) {
        return x == y || (x != null && y != null &&
                // Compare data fields
                StringUtils2.isEqual(x.getFrom(), y.getFrom()) &&
                StringUtils2.isEqual(x.getRiseFrom(), y.getRiseFrom()) &&
                StringUtils2.isEqual(x.getFallFrom(), y.getFallFrom()) &&
                StringUtils2.isEqual(x.getTo(), y.getTo()) &&
                StringUtils2.isEqual(x.getRiseTo(), y.getRiseTo()) &&
                StringUtils2.isEqual(x.getFallTo(), y.getFallTo()) &&
                ThroughPoint.areEqual(x.getThroughPoints(), y.getThroughPoints())
        );
    }
    
    public static boolean equalDouble(Double x, Double y) {
        // Two nulls match; a null never matches a value. Values 1.0 and 1.00000005 differ by 5e-8,
        // within the tolerance, so they match.
        return (x == null && y == null) || (x != null && y != null &&
                Math.abs(y - x) <= tolerance
        );
    }
    
    public static boolean equalFloat(Float x, Float y) {
        // Unboxes both values, subtracts them in float, and compares the difference with the
        // double tolerance. Two nulls match; a single null does not.
        return (x == null && y == null) || (x != null && y != null &&
                Math.abs(y - x) <= tolerance
        );
    }
    
    public static boolean equalInteger(Integer x, Integer y) {
        // Exact equality; no tolerance applies to whole numbers.
        return (x == null && y == null) || (x != null && y != null &&
                x.equals(y)
        );
    }
    
    public static boolean equalUnsupported(UnsupportedConstraint x, UnsupportedConstraint y) {
        // An unsupported constraint is judged only by its command text, so two are equal when
        // getCmdStr returns the same string.
        return x == y || (x != null && y != null &&
                StringUtils2.isEqual(x.getCmdStr(), y.getCmdStr())
        );
    }
    
}
