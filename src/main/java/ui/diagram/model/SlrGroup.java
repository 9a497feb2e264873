/*
 * Groups the memories of one SLR together with that SLR's resource counts so the diagram can draw
 * and select the region as one unit. The constructor copies the given memory list, and getMemories
 * hands out that copy. getResourceLines turns the counts into display lines, and getUramCount
 * turns the URAM count into an int.
 */
package ui.diagram.model;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.frank2.FrankObjectType;

public class SlrGroup implements SelectableObject {
    public static final String SLR_CHIP_TYPE = "slrchip";

    public static final String SLR_CHIP_SYMBOL_PATH = "nlview/xilinxchip50";


    private ArrayList<Memory> memories;
    private String m_name;
    private ProfileAnalyzerSystemDiagram.bySlr resources;

    public SlrGroup(String name, ProfileAnalyzerSystemDiagram.bySlr resources, ArrayList<Memory> memories) {
        this.m_name = name;
        this.resources = resources;
        // The list is copied, so later changes to the caller's list do not reach this group; the
        // list returned by getMemories is this internal copy and can still be changed.
        this.memories = new ArrayList<>(memories);

    }

    @Override
    public String getName() {
        return m_name;
    }

    /**
     * Derived key such as "SLR0_comment" for a name "SLR0".
     */
    public String getCommentName() {
        return m_name + "_comment";
    }

    /** Same as {@link #getCommentName()}. */
    public String getCommentKey() {
        return getCommentName();
    }

    public ArrayList<Memory> getMemories() {
        return memories;
    }

    /**
     * Lines always come in the order LUT, REG, BRAM, URAM, DSP. The URAM line is added only when
     * StringUtils2.hasValue accepts the URAM field, so devices without URAM show four lines.
     */
    public ArrayList<String>getResourceLines(){
        ArrayList<String> lines = new ArrayList<>();
        lines.add("LUT: "+ StringUtils2.formatNumber(resources.getLUT()));
        lines.add("REG: "+ StringUtils2.formatNumber(resources.getREG()));
        lines.add("BRAM: "+ StringUtils2.formatNumber(resources.getBRAM()));
        if (StringUtils2.hasValue(resources.getURAM())) {
            lines.add("URAM: "+ StringUtils2.formatNumber(resources.getURAM()));
        }
        lines.add("DSP: "+ StringUtils2.formatNumber(resources.getDSP()));
        return lines;
    }

    /**
     * Converts the raw URAM text through NumberUtils.toInt.
     */
    public int getUramCount() {
        return NumberUtils.toInt(resources.getURAM());
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_SLR;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean expert) {
        return "";
    }

}
