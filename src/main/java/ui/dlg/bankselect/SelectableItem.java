/*
 * Wraps a display name with at most one of an IO bank, a chip or a plain label, chosen by the
 * constructor. getObjectType, getTypeName and getDataObject test the chip first, then the bank. An
 * item holding only a label reports the core-folder type and has no data object. The name serves
 * as selectable name, info text and toString, and the icon is the IO bank icon whatever the item
 * holds.
 */
package ui.dlg.bankselect;

import javax.swing.Icon;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.chip.Chip;
import ui.data.device.iobank.IOBank;

public class SelectableItem {

    private String m_name;

    private IOBank ioBank;

    private Chip chip;

    private String label;

    public SelectableItem(String name, IOBank ioBank) {
        this.ioBank = ioBank;
        this.m_name = name;
        this.chip = null;
        this.label = "";
    }

    public SelectableItem(String name, Chip chip) {
        this.chip = chip;
        this.m_name = name;
        this.ioBank = null;
        this.label = "";
    }

    public SelectableItem(String name, String label) {
        this.label = label;
        this.m_name = name;
        this.ioBank = null;
        this.chip = null;
    }

    public String getName() {
        return m_name;
    }

    public String getSelectableName(Object owner) {
        return getName();
    }

    public ObjectType getObjectType() {
        // The chip is tested first, so it decides the type when it is set; an item holding neither
        // a chip nor a bank is treated as a core folder.
        if (chip != null) {
            return ObjectType.CHIP;
        } else if (ioBank != null) {
            return ObjectType.IOBANK;
        }

        return ObjectType.CORE_FOLDER;
    }

    public String getTypeName() {

        if (chip != null) {
            return ObjectType.CHIP.getName();
        } else if (ioBank != null) {
            return ObjectType.IOBANK.getName();
        }
        return ObjectType.CORE_FOLDER.getName();
    }

    public String getInfo(boolean forTooltip) {
        return getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    public Icon getIcon() {
        // The IO bank icon is returned even for chip and folder items.
        return ObjectType.IOBANK.getIconResource().getIcon();
    }

    public SelectableObject getDataObject() {

        if (chip != null) {
            return chip;
        } else if (ioBank != null) {
            return ioBank;
        }

        // null for items made with the name-and-label constructor, since they hold neither a chip
        // nor a bank.
        return null;
    }

}
