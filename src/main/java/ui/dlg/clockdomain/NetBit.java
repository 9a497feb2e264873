/*
 * Represents one bit of a debug probe as a selectable object. Its name carries a bracketed bit
 * suffix that is joined to the probe's display name. It reads the bit's current value, activity
 * edge and input-mask character from strings the probe supplies, each indexed by bitIndex from the
 * left. Whether the probe is a VIO input, fixed when the probe is set, decides which radix and
 * value getCurrentValue uses and whether readBitValue reads a mask at all.
 */
package ui.dlg.clockdomain;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.vio.BitValue;
import ui.data.labtools.vio.EdgeKind;
import ui.data.labtools.vio.ProbeInfo;
import ui.data.labtools.vio.Radix;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

public class NetBit implements SelectableObject {
    
    protected ObjectType2 objectType;
    protected String m_name;
    /**
     * Text from the first '[' of the name onward, e.g. "data[3]" gives "[3]".
     */
    protected String bracketSuffix;
    protected String displayName;
    protected int bitIndex;
    protected ProbeInfo probe;
    /**
     * Derived from the probe type in setProbe.
     */
    protected boolean isInput = false;
    protected BitValue bitValue = BitValue.NONE;
    private Icons icon = null;
    private boolean visible = true;

    /**
     * Name and probe must be set before updateDisplayName, which uses bracketSuffix and the
     * probe's display name.
     */
    public NetBit(ObjectType2 type, String name, int bitIndex, ProbeInfo probe) {
        setObjectType(type);
        setName(name);
        setBitIndex(bitIndex);
        setProbe(probe);
        updateDisplayName();
    }

    public void setObjectType(ObjectType2 type) {
        objectType = type;
    }

    public void setBitIndex(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public void setProbe(ProbeInfo probe) {
        this.probe = probe;
        // The probe must be non-null, since its type is read here.
        isInput = this.probe.getType() == DebugProbe.ProbeType.VIO_INPUT;
    }

    public ProbeInfo getProbe() {
        return probe;
    }

    public void setName(String name) {
        m_name = name;
        // The name must contain '['; otherwise indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        bracketSuffix = m_name.substring(m_name.indexOf('['));

    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Icons getIcon() {
        return icon;
    }

    public void setIcon(Icons icon) {
        this.icon = icon;
    }



    /**
     * Formats the probe value in its radix into a string and reads the character at bitIndex: '0'
     * gives 0 and any other character gives 1. For example, for the string "0101", bitIndex 1
     * gives 1. An empty string gives 0.
     */
    public int getCurrentValue() {
        String bits;
        if (isInput) {
            Radix inputRadix = Radix.fromCode(this.probe.getInputRadix());
            String value = this.probe.getInputValue();
            bits = DebugProbe.formatByRadix(inputRadix, this.probe.getWidth(), value);
            if (!StringUtils2.isEmpty(bits)) {
                return bits.charAt(bitIndex) == '0' ? 0 : 1;
            }
        } else {
            Radix outputRadix = Radix.fromCode(this.probe.getOutputRadix());
            String value = this.probe.getOutputValue();
            bits = DebugProbe.formatByRadix(outputRadix, this.probe.getWidth(), value);
            if (!StringUtils2.isEmpty(bits)) {
                return bits.charAt(bitIndex) == '0' ? 0 : 1;
            }
        }
        return 0;
    }

    /**
     * The activity of this bit: the edge that its character in the probe's activity string
     * shows, indexed like getCurrentValue; NONE when the string has no character for the bit.
     */
    public EdgeKind getActivity() {
        String edges = (this.probe != null) ? this.probe.getEdgeString() : null;
        if (StringUtils2.isEmpty(edges) || bitIndex < 0 || bitIndex >= edges.length()) {
            return EdgeKind.NONE;
        }
        return EdgeKind.fromChar(edges.charAt(bitIndex));
    }

    /**
     * Only input probes have a mask; output probes always yield NONE. An index beyond the mask
     * passes character 0 to fromChar, and the result is also kept in bitValue.
     */
    public BitValue readBitValue() {
        bitValue = BitValue.NONE;
        if (isInput) {
            String mask = this.probe.getInputMask();
            if (!StringUtils2.isEmpty(mask)) {
                char value = 0;
                if (bitIndex < mask.length()) value = mask.charAt(bitIndex);
                bitValue = BitValue.fromChar(value);
            }
        }
        return bitValue;
    }

    @Override
    public String getName() {
        return m_name;
    }

    /**
     * The cached name is rebuilt whenever the probe's display name does not begin with it.
     */
    public String getDisplayName() {
        if (!probe.getDisplayName().startsWith(displayName)) {
            updateDisplayName();
        }
        return displayName;
    }

    /**
     * The part of the probe's display name before '[' plus this bit's suffix: "counter[7:0]" and
     * "[3]" give "counter[3]". When '[' is at index 0 or missing, the whole name is used.
     */
    private void updateDisplayName() {
        String pDisplayName = this.probe.getDisplayName();
        int index = pDisplayName.indexOf('[');

        String name = index > 0 ? pDisplayName.substring(0, index) : pDisplayName;
        displayName = name + bracketSuffix;
    }

    @Override
    public String getSelectableName(Object constraintSet) {
        return getDisplayName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return objectType;
    }

    @Override
    public String getTypeName() {
        return getObjectType() != null ? getObjectType().getName() : null;
    }

    @Override
    public String getInfo(boolean longForm) {
        return this.getName();
    }

}
