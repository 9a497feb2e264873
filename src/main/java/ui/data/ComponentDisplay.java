/*
 * Decides whether the interface is in simple view and, only in that view, filters out hidden
 * devices and replaces hidden board names with simpler text. The objects handled can be a
 * DeviceInfo, a Board or a String name. The private lookups resolve each kind to a device or board
 * by checking the device catalog and then the board list. The table renderer applies the same
 * rules to each cell and reads the board from column 0 of the row. Outside simple view, the filter
 * and text methods return their input unchanged or its plain toString.
 */
package ui.data;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ui.data.common.FeatureFlags;
import ui.data.device.catalog.DeviceCatalog;
import ui.data.device.lists.DeviceIterator;
import ui.data.device.lists.DeviceList2;
import ui.data.device.oracle.DeviceInfo;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.boardchooser.BoardTable;

/** Simple/advanced view filtering */
public class ComponentDisplay {
    public static boolean isSimpleView() {
        // Simple view holds only when both checks are false. If either one is true, the advanced
        // view is used, where nothing is filtered or renamed.
        return !AppEnvironment.isVivadoLab() && !FeatureFlags.isEnabled();
    }

    /** Hidden in simple view */
    public static boolean isHidden(Object object) {
        // An object that resolves to no device, such as an unknown string or an unsupported type,
        // counts as visible.
        DeviceInfo component = lookupComponent(object);
        return component != null ? component.isHidden() : false;
    }

    public static List<DeviceInfo> filterHiddenList(List<DeviceInfo> list) {
        if (isSimpleView()) {
            // Filters a copy, so the caller's list is left as it was. In advanced view the same
            // list instance is returned.
            List<DeviceInfo> filtered = new ArrayList<>(list);
            filtered.removeIf(ComponentDisplay::isHidden);
            return filtered;
        }

        return list;
    }

    public static DeviceList2 filterHiddenTree(DeviceList2 tree) {
        if (isSimpleView()) {
            // Builds a new DeviceList2 of the visible devices, in the order the iterator yields
            // them. The source tree is only read.
            DeviceList2 filtered = new DeviceList2();

            DeviceIterator it = tree.createIterator();
            while (it.hasNext()) {
                DeviceInfo device = it.nextDevice();
                if (!isHidden(device)) {
                    filtered.add(device);
                }
            }

            return filtered;
        }

        return tree;
    }

    public static String getDisplayText(Object source) {
        return resolveDisplayText(source, null);
    }

    public static String resolveDisplayText(Object source, Board avoidId) {
        if (!isSimpleView()) {
            // In advanced view the text is the object's own toString, and null stays null.
            return source != null ? source.toString() : null;
        }

        String name = null;
        if (source instanceof DeviceInfo) {
            // get the name, convert 'internal only' names
            DeviceInfo info = (DeviceInfo) source;
            if (info.isHidden()) {
                // A hidden device gets a generic name from simplifyBoardName. When a board is
                // passed, its display name replaces that name, so the device and the board show
                // the same text.
                name = simplifyBoardName(info.getName());

                // use same name for the board if specified
                if (avoidId != null) {
                    name = avoidId.getDisplayName();
                }
            } else {
                name = ((DeviceInfo) source).getName();
            }
        } else if (source instanceof Board) {
            name = ((Board) source).getDisplayName();
        } else if (source instanceof String) {
            // In simple view, any other source type, including null, yields null.
            name = source.toString();
        }
        return name;
    }

    public static class BoardCellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // default formatting
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // in simple view, rename hidden boards
            if (component instanceof JLabel && ComponentDisplay.isSimpleView()) {
                // determine if board hidden
                if (ComponentDisplay.isHidden(value)) {
                    // The value is the cell being drawn, but the board comes from column 0 of the
                    // same row. A model whose first column is not a BoardSortModel falls through
                    // to the generic renaming below.
                    Object source = table.getValueAt(row, 0);
                    if (source instanceof BoardTable.BoardSortModel) {
                        BoardTable.BoardSortModel info = (BoardTable.BoardSortModel) source;
                        Board board = info.getBoard();
                        // Only boards whose part name has this prefix are renamed. Other hidden
                        // boards in a BoardSortModel row keep the default text.
                        if (board != null && board.getPart().getName().startsWith("xck26"))
                        {
                            // custom name
                            if (board.getDisplayName().equals("Kria K26C SOM")) {
                                ((JLabel) component).setText("Commercial temperature grade K26 SOM");
                            } else if (board.getDisplayName().equals("Kria K26I SOM")) {
                                ((JLabel) component).setText("Industrial temperature grade K26 SOM");
                            } else if (board.getDisplayName().equals("Kria KV260 Vision AI Starter Kit")) {
                                ((JLabel) component).setText("K26 based vision application starter kit");
                            } else {
                                // substitute with display text
                                ((JLabel) component).setText(ComponentDisplay.getDisplayText(value));
                            }
                        }
                    } else {
                        // substitute with display text
                        ((JLabel) component).setText(ComponentDisplay.getDisplayText(value));
                    }
                }
            }

            return component;
        }
    }

    private static String simplifyBoardName(String name) {
        // The checks ignore case and run in order, so a name that matches the first pair of
        // substrings takes the first label even if it also contains the second. Any other name is
        // returned unchanged.
        if (name.toLowerCase().contains("xcu") ||
                name.toLowerCase().contains("xcv350")) {
            name = "Acceleration Platform Board";
        } else if (name.toLowerCase().contains("xck26")) {
            name = "Som Vision Platform Board";
        }

        return name;
    }


    // Cannot instantiate
    private ComponentDisplay() {
    }


    // Resolution helpers

    private static DeviceInfo lookupComponent(Object source) {
        return lookupComponentFor(source, null);
    }

    private static DeviceInfo lookupComponentFor(Object source, ProjectManager project) {
        DeviceInfo component = null;
        if (source instanceof DeviceInfo) {
            component = (DeviceInfo) source;
        } else if (source instanceof Board) {
            component = ((Board) source).getPart();
        } else if (source instanceof String) {
            // try devices
            component = DeviceCatalog.findByName(source.toString());

            // try board/kit
            if (component == null) {
                // find board that matches that name
                List<Board> boards = Board.listBoards(project);
                // The loop condition stops at the first board whose name or display name equals
                // the string, and that board's part becomes the result.
                for (int i = 0; i < boards.size() && component == null; ++i) {
                    Board b = boards.get(i);
                    if (b.getName().equals(source) || b.getDisplayName().equals(source)) {
                        component = b.getPart();
                    }
                }
            }
        }
        return component;
    }

    private static Board lookupBoard(Object source) {
        return lookupBoardFor(source, null);
    }

    private static Board lookupBoardFor(Object source, ProjectManager project) {

        Board id = null;
        if (source instanceof Board) {
            id = (Board) source;
        } else if (source instanceof DeviceInfo) {
            List<Board> boards = Board.listBoards(project);
            for (int i = 0; i < boards.size() && id == null; ++i) {
                Board b = boards.get(i);
                // Parts are compared with equals, so the first listed board whose part equals the
                // device is returned.
                if (b.getPart().equals(source)) {
                    id = b;
                }
            }
        } else if (source instanceof String) {
            DeviceInfo component = DeviceCatalog.findByName(source.toString());
            if (component != null) {
                // A string that names a catalog device is resolved through that device's board.
                // Board names and display names are compared only when the catalog has no such
                // device.
                id = lookupBoardFor(component, project);
            } else {
                List<Board> boards = Board.listBoards(project);
                for (int i = 0; i < boards.size() && id == null; ++i) {
                    Board b = boards.get(i);
                    if (b.getName().equals(source) || b.getDisplayName().equals(source)) {
                        id = b;
                    }
                }
            }
        }

        return id;
    }
}
