/*
 * Holds one create_clock constraint's editable values: name, period, rise and fall edge times,
 * inversion, source text, plus source and master objects, a divide factor and an active flag.
 * Editors pass values as arbitrary objects. The setters parse them to text, float, integer or
 * boolean, and they ignore the value when the constraint is locked. Each setter returns whether
 * the value changed. When called as an edit, a setter moves the inherited edit state from
 * committed-unmodified to uncommitted-modified. For the name, period, edges, inversion and source
 * text, the state goes back to committed-unmodified when a linked reference clock holds the same
 * value. getCmdStr and getWaveform derive the written command from the stored fields.
 */
package ui.data.timing.constraint;

import ui.data.SelectableObject;
import ui.data.common.filter.FloatList;
import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.node.ClockNode;
import ui.data.timing.constraint.node.ConstraintSource;
import ui.utils.StringUtils2;

public class ClockConstraintImpl extends BaseConstraint implements ClockConstraint {

    private String clockName;
    private String name;
    /**
     * Parsed floats; null means the value was not given or did not parse. The period is stored the
     * same way whether it arrives as a period or as a frequency.
     */
    private Float period, waveformRise, waveformFall;
    private boolean inverted;
    /**
     * Kept as given, possibly null; getSourceText turns null or text-less values into "".
     */
    private String sourceText;
    
    private SelectableObject owner;
    private boolean flagged;
    /**
     * New clocks start active; copyFrom overwrites this from the source clock, or with false when
     * the source is not a clock.
     */
    private boolean active = true;
    /**
     * Opaque objects compared with Objects.equals in their setters; getObjects reports them master
     * first.
     */
    private Object source, master;
    /**
     * Null when unset or when the given text is not a whole number.
     */
    private Integer divideBy;

    public ClockConstraintImpl() {
    }

    public ClockConstraintImpl(ConstraintSource src) {
        super(src);
    }
    
    /**
     * A reference that is not a ClockConstraint is replaced by null, so references passed here are
     * always clocks, as the ClockConstraint casts in the update methods expect.
     */
    @Override
    public void setReference(ClockNode ref, boolean link) {
        super.setReference((ref instanceof ClockConstraint ? ref : null), link);
    }

    /**
     * Replaces every clock field with the source's values, or with null, false and inactive when
     * the source is not a ClockConstraint. The setters are called with edit false, so they do not
     * change the edit state. Each setter returns early on a locked constraint, so a locked copy
     * keeps its own clock fields.
     */
    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);

        // Defaults used when src is null or not a clock; they clear every field.
        String clockName = null;
        String name = null;
        Float period = null, waveformRise = null, waveformFall = null;
        boolean inverted = false;
        String sourceText = null;
        Object source = null, master = null;
        Integer divideBy = null;
        boolean active = false;

        if (src != null && src instanceof ClockConstraint) {
            ClockConstraint clk = (ClockConstraint)src;
            clockName = clk.getClockName();
            name = clk.getName();
            period = clk.getPeriod();
            waveformRise = clk.getWaveformRise();
            waveformFall = clk.getWaveformFall();
            inverted = clk.isInverted();
            sourceText = clk.getSourceText();
            source = clk.getSource();
            master = clk.getMaster();
            divideBy = clk.getDivideBy();
            active = clk.isActive();
        }

        setClockName(clockName);
        setName(name);
        setPeriod(period);
        setWaveformRise(waveformRise);
        setWaveformFall(waveformFall);
        setInverted(inverted);
        setSourceText(sourceText);
        setSource(source, false);
        setMaster(master, false);
        setDivideBy(divideBy, false);
        setActive(active);
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        if (isLocked()) {
            return;
        }
        this.name = name;
    }

    /**
     * Writes the command through the native SDC writer. With no period, the overload that takes a
     * string receives "" in place of a number. Name and source text come through their getters,
     * which never return null, and the waveform is the derived pair from getWaveform.
     */
    @Override
    public String getCmdStr() {
        Float period = getPeriod();
        if (period != null) {
            return sconstr_i.SdcCreateClock_writeStr__SWIG_0(period.floatValue(), getClockName(), getWaveform().toNativeList(), isInverted(), getSourceText());
        } else {
            return sconstr_i.SdcCreateClock_writeStr__SWIG_1("", getClockName(), getWaveform().toNativeList(), isInverted(), getSourceText());
        }
    }
    
    @Override
    public int getTypeId() {
        return ConstraintType2.CREATE_CLOCK.getId();
    }

    @Override
    public String getClockName() {
        // Never null: a missing or text-less name reads as "", which is also what reference
        // comparisons see.
        return StringUtils2.hasText(clockName) ? clockName : "";
    }
    
    @Override
    public Float getPeriod() {
        return period;
    }

    @Override
    public String getPeriodText() {
        Float period = getPeriod();
        return period == null ? null : String.valueOf(period);
    }
    
    /**
     * Builds the rise/fall pair from whichever edges are set. Both set gives [rise, fall]. Only
     * rise 2 with period 10 gives [2, 10], or [2, 2] with no period. Only fall 5 gives [0, 5].
     * Neither set gives an empty list. A new list is built on every call.
     */
    @Override
    public FloatList getWaveform() {
        FloatList value = new FloatList();
        if (waveformRise != null && waveformFall != null) {
            value.add(waveformRise);
            value.add(waveformFall);
        } else if (waveformRise != null) {
            value.add(waveformRise);
            value.add(period != null ? period : waveformRise);
        } else if (waveformFall != null) {
            value.add(0.0F);
            value.add(waveformFall);
        }
        return value;
    }
    
    @Override
    public Float getWaveformRise() {
        return waveformRise;
    }

    @Override
    public String getWaveformRiseText() {
        Float waveformRise = getWaveformRise();
        return waveformRise == null ? null : String.valueOf(waveformRise);
    }
    
    @Override
    public Float getWaveformFall() {
        return waveformFall;
    }

    @Override
    public String getWaveformFallText() {
        Float waveformFall = getWaveformFall();
        return waveformFall == null ? null : String.valueOf(waveformFall);
    }

    @Override
    public boolean isInverted() {
        return inverted;
    }
    
    @Override
    public String getSourceText() {
        return StringUtils2.hasText(sourceText) ? sourceText : "";
    }

    public boolean setClockName(Object data) {
        return updateClockName(data, false);
    }

    /**
     * Stores the name as text, or null for null input. A name that StringUtils2.isEqualText
     * reports unchanged returns false and leaves state alone. With edit, a committed-unmodified
     * constraint becomes uncommitted-modified. A linked, uncommitted-modified one whose new name
     * equals its reference clock's name returns to committed-unmodified, so typing back the
     * referenced name clears the mark. Only this field is checked against the reference.
     */
    public boolean updateClockName(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        } else {
            String name = data == null ? null : data.toString();
            if (StringUtils2.isEqualText(clockName, name, true)) {
                return false;
            } else {
                clockName = name;

                if (edit) {
                    if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                        setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
                    } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED &&
                            (reference != null && StringUtils2.isEqual(clockName, ((ClockConstraint)reference).getClockName()))) {
                        setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                    }
                }

                return true;
            }
        }
    }

    public boolean setFrequency(Object data) {
        return updateFrequency(data, false);
    }

    /**
     * Null input, or text that Float.valueOf rejects, yields a null frequency and so a null
     * period. A frequency of 4 stores 0.25.
     */
    public boolean updateFrequency(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        } else {
            Float freq;
            try {
                freq = data == null ? null : Float.valueOf(data.toString());
            } catch (NumberFormatException e) {
                freq = null;
            }
            // The stored value is the period, the reciprocal of the given frequency
            Float newPeriod = freq == null ? null : Float.valueOf((freq == 0 ? 0 : (1/freq)));
            // A period within ConstraintEquality's tolerance of the current one counts as
            // unchanged, so false is returned and nothing is marked.
            if (ConstraintEquality.equalFloat(period, newPeriod)) {
                return false;
            } else {
                period = newPeriod;

                if (edit) {
                    if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                        setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
                    } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED &&
                            (reference != null && ConstraintEquality.equalFloat(period, ((ClockConstraint)reference).getPeriod()))) {
                        setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                    }
                }

                return true;
            }
        }
    }

    public boolean setPeriod(Object data) {
        return updatePeriod(data, false);
    }

    /**
     * Parses the period as a float; null or unparsable text clears it to null. A change inside
     * ConstraintEquality's tolerance returns false. The edit-state rule matches updateClockName,
     * comparing the new period with the reference's period.
     */
    public boolean updatePeriod(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        } else {
            Float p;
            try {
                p = data == null ? null : Float.valueOf(data.toString());
            } catch (NumberFormatException e) {
                p = null;
            }
            if (ConstraintEquality.equalFloat(period, p)) {
                return false;
            } else {
                period = p;

                if (edit) {
                    if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                        setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
                    } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED &&
                            (reference != null && ConstraintEquality.equalFloat(period, ((ClockConstraint)reference).getPeriod()))) {
                        setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                    }
                }

                return true;
            }
        }
    }

    public boolean setWaveformRise(Object data) {
        return updateWaveformRise(data, false);
    }

    /**
     * Same parse, tolerance and edit-state rules as updatePeriod, applied to the rise edge and the
     * reference's rise edge. Note that getWaveform reads this field.
     */
    public boolean updateWaveformRise(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        } else {
            Float rise;
            try {
                rise = data == null ? null : Float.valueOf(data.toString());
            } catch (NumberFormatException e) {
                rise = null;
            }
            if (ConstraintEquality.equalFloat(waveformRise, rise)) {
                return false;
            } else {
                waveformRise = rise;

                if (edit) {
                    if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                        setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
                    } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED &&
                            (reference != null && ConstraintEquality.equalFloat(waveformRise, ((ClockConstraint)reference).getWaveformRise()))) {
                        setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                    }
                }

                return true;
            }
        }
    }
    
    public boolean setWaveformFall(Object data) {
        return updateWaveformFall(data, false);
    }

    /**
     * Same as updateWaveformRise for the fall edge. A fall set without a rise makes getWaveform
     * start the pair at 0.
     */
    public boolean updateWaveformFall(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        } else {
            Float fall;
            try {
                fall = data == null ? null : Float.valueOf(data.toString());
            } catch (NumberFormatException e) {
                fall = null;
            }
            if (ConstraintEquality.equalFloat(waveformFall, fall)) {
                return false;
            } else {
                waveformFall = fall;

                if (edit) {
                    if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                        setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
                    } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED &&
                            (reference != null && ConstraintEquality.equalFloat(waveformFall, ((ClockConstraint)reference).getWaveformFall()))) {
                        setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                    }
                }

                return true;
            }
        }
    }

    public boolean setInverted(Object data) {
        return updateInverted(data, false);
    }

    public boolean updateInverted(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        } else {
            // Boolean.parseBoolean accepts "true" in any letter case; null and every other text
            // give false.
            boolean inv = data == null ? false : Boolean.parseBoolean(data.toString());
            if (inverted == inv) {
                return false;
            } else {
                inverted = inv;

                if (edit) {
                    if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                        setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
                    } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED &&
                            (reference != null && inverted == ((ClockConstraint)reference).isInverted())) {
                        setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                    }
                }

                return true;
            }
        }
    }

    public boolean setSourceText(Object data) {
        return updateSourceText(data, false);
    }

    /**
     * Whether the value changed is judged with StringUtils2.isEqual on the raw text. The return to
     * committed-unmodified instead uses isEqualText against the reference's source text, which
     * reaches it through getSourceText and so is never null.
     */
    public boolean updateSourceText(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        } else {
            String src = data == null ? null : data.toString();
            if (StringUtils2.isEqual(sourceText, src)) {
                return false;
            } else {
                sourceText = src;

                if (edit) {
                    if (editState == ConstraintChange.COMMITTED_UNMODIFIED) {
                        setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
                    } else if (linked && editState == ConstraintChange.UNCOMMITTED_MODIFIED &&
                            (reference != null && StringUtils2.isEqualText(sourceText, ((ClockConstraint)reference).getSourceText(), true))) {
                        setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
                    }
                }

                return true;
            }
        }
    }
    
    public void setOwner(SelectableObject owner) {
        this.owner = owner;
    }

    public SelectableObject getOwner() {
        return owner;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * A Boolean or the text "true" activates the clock; anything else deactivates it.
     */
    @Override
    public boolean setActive(Object data) {
        // A Boolean is used directly; other objects go through their text. The value is parsed
        // before the lock check, and a locked constraint or an unchanged flag returns false.
        // Activation never touches the edit state.
        boolean value = data instanceof Boolean ? ((Boolean)data).booleanValue() : data != null && Boolean.parseBoolean(data.toString());
        if (isLocked() || value == active) {
            return false;
        }
        active = value;
        return true;
    }

    @Override
    public boolean setClockName(Object data, boolean edit) {
        return updateClockName(data, edit);
    }

    @Override
    public Object getSource() {
        return source;
    }

    /**
     * An edit here only ever marks a committed-unmodified constraint as modified. Unlike the text
     * setters, there is no return to committed-unmodified when the object matches a reference.
     */
    @Override
    public boolean setSource(Object data, boolean edit) {
        if (isLocked() || java.util.Objects.equals(source, data)) {
            return false;
        }
        source = data;
        if (edit && editState == ConstraintChange.COMMITTED_UNMODIFIED) {
            setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
        }
        return true;
    }

    @Override
    public Object getMaster() {
        return master;
    }

    /**
     * Same rules as setSource, for the master object.
     */
    @Override
    public boolean setMaster(Object data, boolean edit) {
        if (isLocked() || java.util.Objects.equals(master, data)) {
            return false;
        }
        master = data;
        if (edit && editState == ConstraintChange.COMMITTED_UNMODIFIED) {
            setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
        }
        return true;
    }

    @Override
    public Integer getDivideBy() {
        return divideBy;
    }

    /**
     * Text that does not parse as a whole number clears the factor.
     */
    @Override
    public boolean setDivideBy(Object data, boolean edit) {
        Integer value;
        try {
            // Text is trimmed before parsing, so " 4 " stores 4 and blank text stores null.
            // Parsing happens before the lock check.
            value = data == null || data.toString().trim().isEmpty() ? null : Integer.valueOf(data.toString().trim());
        } catch (NumberFormatException e) {
            value = null;
        }
        if (isLocked() || java.util.Objects.equals(divideBy, value)) {
            return false;
        }
        divideBy = value;
        if (edit && editState == ConstraintChange.COMMITTED_UNMODIFIED) {
            setEditState(ConstraintChange.UNCOMMITTED_MODIFIED);
        }
        return true;
    }

    @Override
    public java.util.List<Object> getObjects() {
        // The master goes before the source, and null members are skipped, so the list holds zero,
        // one or two entries.
        java.util.List<Object> objects = new java.util.ArrayList<Object>(2);
        if (master != null) {
            objects.add(master);
        }
        if (source != null) {
            objects.add(source);
        }
        return objects;
    }

    @Override
    public boolean allowsDuplicateName() {
        // Every instance of this class answers false.
        return false;
    }

}
