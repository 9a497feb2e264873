/*
 * Represents one row of the SIO links tree table, backed by a link, a link group or a NoneObject
 * common item, and maps table columns to that item's properties. getRawValue picks a value for
 * each column: a plain property, a parsed number, an action label such as "Reset" or "Tune", or a
 * 0/1 flag. Group rows merge their links' values into a shared value, multipleLabel, or 2 for
 * mixed flags. isColumnApplicable and getLinkFor decide whether a column applies, and getItemsFor
 * gathers the enum options that the provider view reports for a column. setValueAt sends edits of
 * editable columns to the hardware as property commands, either per link or once for a whole
 * group.
 */
package ui.views.hardware2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.EnumOption;
import ui.data.common.NoneObject;
import ui.data.labtools.sio.LaneIterator;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SioLinkDevice;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.tclobject.TclObjectView;

public class SioLinkNode extends TreeRow {
    /**
     * Text shown by group rows whose links hold different values for a column.
     */
    public static String multipleLabel = "Multiple";
    private SelectableObject item;
    /**
     * Supplies value classes and enum options to collectItems.
     */
    private TclObjectView provider;

    public SioLinkNode(TclObjectView view, LinkGroup group, ExpandableTableModel model) {
        super(model);
        provider = view;
        this.item = group;
    }
    public SioLinkNode(TclObjectView view, Link link, ExpandableTableModel model) {
        super(model);
        provider = view;
        this.item = link;
    }
    public SioLinkNode(TclObjectView view, NoneObject linkItem, ExpandableTableModel model) {
        super(model);
        this.provider = view;
        this.item = linkItem;
    }

    public boolean isGroup() {
        return item instanceof LinkGroup;
    }
    public boolean isLink() {
        return item instanceof Link;
    }
    public boolean isCommonItem() {
        return item instanceof NoneObject;
    }

    private Rx getInputRef() {
        return isLink() ? ((Link) item).getInput() : null;
    }
    private SioLinkDevice getOutputRef() {
        return isLink() ? ((Link) item).getOutput() : null;
    }
    /**
     * For a group, this is true when any of its links has an input; hasOutputRef below does the
     * same for outputs.
     */
    private boolean hasInputRef() {
        if (item instanceof Link && ((Link) item).getInput() != null) {
            return true;
        }
        if (item instanceof LinkGroup) {
            LaneIterator iter = ((LinkGroup) item).getLinks();
            while (iter.hasNext()) {
                if (iter.nextLink().getInput() != null) {
                    return true;
                }
            }
        }
        return false;
    }
    private boolean hasOutputRef() {
        if (item instanceof Link && ((Link) item).getOutput() != null) {
            return true;
        }
        if (item instanceof LinkGroup) {
            LaneIterator iter = ((LinkGroup) item).getLinks();
            while (iter.hasNext()) {
                if (iter.nextLink().getOutput() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the link a column acts on, or null. A link row returns itself when the column
     * applies. A group row returns its last link only if the column applies to every link, so an
     * empty group gives null. For example, lanes A and B on column 10, where B has no output, give
     * null.
     */
    public Link getLinkFor(int col) {
        if (isCommonItem()) {
            return null;
        }
        if (isLink()) {
            if (isColumnApplicable(col, (Link)item)) {
                return (Link) item;
            }
        } else
        if (isGroup()) {
            LinkGroup group = (LinkGroup) item;
            LaneIterator lanes = group.getLinks();
            Link link = null;
            while (lanes.hasNext()) {
                link = lanes.nextLink();
                if (!isColumnApplicable(col, link)) {
                    return null;
                }
            }
            return link;
        }
        return null;
    }

    /**
     * Columns fall into three sets: those needing an input, those needing an output, and 16, 22
     * and 23, which need only the property. Column 16 is also off while the link needs a reset. In
     * each set the link must have the property that TransceiverTableModel names for the column,
     * and any other column is never applicable.
     */
    public static boolean isColumnApplicable(int col, Link link) {
        String property = TransceiverTableModel.getPropertyName(link, col);
        switch (col) {
            case 5:
            case 9:
            case 11:
            case 19:
            case 24:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 38:
                return link.getInput() != null && link.hasProperty(property);
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 29:
            case 35:
            case 36:
            case 37:
                return link.getOutput() != null && link.hasProperty(property);
            case 16:
            case 22:
            case 23:
                if (col == 16 && link.needsReset()) {
                    return false;
                }
                return link.hasProperty(property);
        }
        return false;
    }

    @Override
    public Object getRawValue(int col) {
        if (isGroup()) {
            // group rows show the common value of their links or the multiple label
            boolean combineValues;
            switch(col) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 22:
                case 23:
                case 24:
                case 35:
                case 36:
                case 37:
                case 38:
                    combineValues = true;
                    break;
                // For column 16, no options gives null, and exactly two options skips merging.
                // That case falls through to the flag logic at the end and yields 0, 1 or 2; any
                // other count merges the values as strings.
                case 16: {
                    List list = getItemsFor(col);
                    if (list == null || list.isEmpty()) {
                        return null;
                    }
                    combineValues = list.size() != 2;
                    break;
                }
                default:
                    combineValues = false;
                    break;
            }
            // While the collected value is empty, each link's value replaces it; after that, each
            // later link is compared and the first difference stops with multipleLabel. For
            // example, "8", "8", "16" gives multipleLabel, "8", "8" gives "8", and a group with no
            // links gives an empty string.
            if (combineValues) {
                LinkGroup group = (LinkGroup) item;
                String value = "";
                LaneIterator lanes = group.getLinks();
                while (lanes.hasNext()) {
                    Link link = lanes.nextLink();
                    String property = TransceiverTableModel.getPropertyName(link, col);
                    if (value.isEmpty()) {
                        value = link.getProperty(property);
                        continue;
                    }
                    if (!value.equals(link.getProperty(property))) {
                        value = multipleLabel;
                        break;
                    }
                }
                return value;
            }
        }

        // Stays null unless a numeric column parses, so null is also the result for unknown
        // columns.
        Double d = null;
        switch (col) {
            case 0:
                return this;
            case 1:
                return getOutputRef();
            case 2:
                return getInputRef();
            case 3: {
                return isLink() ? ((Link) item).getStatusText() : null;
            }
            case 4:
            case 6:
            case 7:
            case 8:
            case 25:
            case 26:
            case 27:
            case 28: {
                // Empty or unparsable property text gives null instead of an error; group rows
                // always get null here.
                if (isLink()) {
                    Link link = (Link) item;
                    String property = TransceiverTableModel.getPropertyName(link, col);
                    String value = link.getProperty(property);
                    if (!value.isEmpty()) {
                        try {
                            d = Double.parseDouble(value);
                        } catch (NumberFormatException e) {
                        }
                    }
                    return d;
                }
                return d;
            }
            case 5:
                return isLink() && isColumnApplicable(col, (Link)item) ? Long.valueOf(((Link)item).getLongValue()) : null;
            case 9:
            case 18:
            case 19: {
                // Action columns show a label only when getLinkFor finds a link that the column
                // applies to.
                return getLinkFor(col) != null ? "Reset" : null;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 22:
            case 23:
            case 24:
            case 35:
            case 36:
            case 37:
            case 38: {
                if (isLink()) {
                    Link link = (Link) item;
                    String property = TransceiverTableModel.getPropertyName(link, col);
                    return link.getProperty(property);
                }
                return null;
            }
            case 16: {
                List list = getItemsFor(col);
                if (list == null || list.isEmpty()) {
                    return null;
                }
                // For a link with more than two options, this gives the same 0/1 mapping as the
                // flag logic at the end of the method.
                if (list.size() > 2 && isLink()) {
                    Link link = (Link) item;
                    String property = TransceiverTableModel.getPropertyName(link, col);
                    if (!link.hasProperty(property)) {
                        return 0;
                    }
                    return link.getProperty(property).equals("1") ? 1 : 0;
                }
                break;
            }
            case 17: {
                return getLinkFor(col) != null ? "Inject" : null;
            }
            case 20: {
                Rx rx = getInputRef();
                return rx != null ? rx.getProvider() != null ? rx.getProvider().getDisplayName() : null : null;
            }
            case 21: {
                SioLinkDevice output = getOutputRef();
                return output != null ? (output.getProvider() != null ? output.getProvider().getDisplayName() : null) : null;
            }
            // Columns 29 and 30 continue to the flag logic below.
            case 29:
            case 30:
                break;
            case 31:
            case 32:
                // Tuning also needs at least one input among the row's links.
                return hasInputRef() && getLinkFor(col) != null ? "Tune" : null;
            case 33:
            case 34:
                // A group shows "Reset" once any of its links needs one, provided the column
                // applies to all of them.
                if (isGroup()) {
                    if (getLinkFor(col) != null) {
                        LaneIterator lanes = ((LinkGroup)item).getLinks();
                        while (lanes.hasNext()) {
                            if (lanes.nextLink().needsReset()) {
                                return "Reset";
                            }
                        }
                    }
                } else
                if (isLink()) {
                    Link link = (Link) item;
                    if ((getLinkFor(col) != null) && link.needsReset()) {
                            return "Reset";
                    }
                }
                return null;
            default:
                return d;
        }

        // For flag columns that reach here through a break, a link gives 1 when the property text
        // is "1" and 0 otherwise, including when the property is missing.
        if (isLink()) {
            Link link = (Link) item;
            String property = TransceiverTableModel.getPropertyName(link, col);
            if (!link.hasProperty(property)) {
                return 0;
            }
            return link.getProperty(property).equals("1") ? 1 : 0;
        }
        if (isGroup()) {
            LinkGroup group = (LinkGroup) item;
            // Links lacking the property are skipped, and the result stays -1 if none has it. For
            // example, values "1", "1", "0" give 2.
            int nValue = -1;       // 0 false, 1 true, 2 multiple
            LaneIterator lanes = group.getLinks();
            while (lanes.hasNext()) {
                Link link = lanes.nextLink();
                String property = TransceiverTableModel.getPropertyName(link, col);
                if (link.hasProperty(property)) {
                    int v = link.getProperty(property).equals("1") ? 1 : 0;
                    if (nValue == -1) {
                        nValue = v;
                    } else if (nValue != v) {
                        nValue = 2;
                        break;
                    }
                }
            }
            return nValue;
        }
        return null;
    }

    @Override
    public String getLabel(boolean showChildrenCount) {
        String label = "";
        if (isGroup()) {
            label = ((LinkGroup)item).getName();
         int childrenCount = getChildrenCount();
         if (showChildrenCount && childrenCount >= 0) {
             label += " (" + childrenCount + ")";
         }
     } else
        if (isLink()) {
            label = ((Link)item).getName();
        } else
        if (isCommonItem()) {
            label = item.getName();
            int childrenCount = getChildrenCount();
            if (showChildrenCount && childrenCount >= 0) {
                label += " (" + childrenCount + ")";
            }
        }
        return label;
    }

    /** The link, link group or common item of the row. */
    public SelectableObject getData() {
        return getValue2();
    }

    @Override
    public SelectableObject getValue2() {
        return item;
    }

    @Override
    public void setValueAt(Object aValue, int col) {
        // Only these columns send hardware commands; any other column is stored through the
        // superclass alone.
        if ((col == 10) || (col == 11) || (col == 16) || (col == 12) || (col == 13) || (col == 35) ||
                (col == 14) || (col == 36) || (col == 15) || (col == 37) ||
                (col == 22) || (col == 23) || (col == 24) || (col == 38)) {

            // Column 16 with no option list, or with at most two options, is stored without
            // sending any command.
            if (col == 16) {
                List list = getItemsFor(col);
                if ((list == null) || (list.size() <= 2)) {
                    super.setValueAt(aValue, col);
                    return;
                }
            }

            if (isLink()) {
                Link link = (Link)item;
                String command = TransceiverTableModel.getPropertyName(link, col);
                HwCommands.setLinkProperty(link, command, aValue != null ? aValue.toString() : "");
            } else
            if (isGroup()) {
                LinkGroup group = (LinkGroup)item;
                // When every link shares the value, one group command is sent, named after the
                // reference link's property; otherwise each link gets its own command.
                if (TransceiverTableModel.allSameValue(group, col)) {
                    Link refItem = group.getReferenceLink();
                    String command = refItem != null ? TransceiverTableModel.getPropertyName(refItem, col) : "";
                    HwCommands.setLinkGroupProperty(group, command, aValue != null ? aValue.toString() : "");
                } else {
                    LaneIterator lanes =  group.getLinks();
                    while (lanes.hasNext()) {
                        Link link = lanes.nextLink();
                        String command = TransceiverTableModel.getPropertyName(link, col);
                        HwCommands.setLinkProperty(link, command, aValue != null ? aValue.toString() : "");
                    }
                }
            }
        }
        // Also runs after the commands are sent, so the row stores the edited value in every case.
        super.setValueAt(aValue, col);
    }

    /**
     * Returns the provider's values for the column's property only when its value class is
     * EnumOption or a supertype of it, because isAssignableFrom is tested from that side. A null
     * link, an empty property name or any other class gives an empty list.
     */
    public List collectItems(Link link, int col) {
        List items = new ArrayList();
        if (link != null) {
            String command = TransceiverTableModel.getPropertyName(link, col);
            Class creatorClass = provider.getValueClass(link, command);
            if (StringUtils2.isNotEmpty(command) && (creatorClass != null) && creatorClass.isAssignableFrom(EnumOption.class)) {
                Collections.addAll(items, provider.getValues(link, command));
            }
        }
        return items;
    }

    /**
     * A link row returns its own options. A group returns the last link's options, or null when
     * any link's option count differs from the previous link's. Only counts are compared, not the
     * options themselves: counts 3, 3, 4 give null, and an empty group gives an empty list.
     */
    public List getItemsFor(int col) {
        List items = new ArrayList();
        if (isLink()) {
            items = collectItems((Link) item, col);
        } else
        if (isGroup()) {
            LinkGroup group = (LinkGroup) item;
            LaneIterator lanes = group.getLinks();
            int num = 0;
            List prevItems = new ArrayList();
            while (lanes.hasNext()) {
                Link link = lanes.nextLink();
                if (num > 0) {
                    prevItems = items;
                }
                items = collectItems(link, col);
                if (num++ > 0 && items.size() != prevItems.size()) return null;
            }
        }
        return items;
    }
}
