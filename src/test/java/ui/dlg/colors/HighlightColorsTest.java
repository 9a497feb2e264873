package ui.dlg.colors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import com.jidesoft.combobox.ColorExComboBox;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.views.HighlightView;
import ui.views.MarkView;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemTreeView;

/**
 * Settings... with a project open, Tool Settings > Colors > Highlight: the page shows its table of
 * highlight colours, and a colour cell paints its colour, with no exception logged; its rows are
 * Default and the numbered highlight colours, a colour picked there is a highlight colour; Highlight
 * Cycle Colors takes another highlight colour each time, and Mark Cycle Colors another mark colour.
 */
class HighlightColorsTest {

    @Test
    void highlightPagePaintsItsColours() throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        try {
            ProjectWindowJobs.onEdt(() -> {
                dialog.selectPageByKey("Colors > Highlight", false);
                return null;
            });
            ProjectWindowJobs.waitFor(() -> table(dialog) != null && table(dialog).getRowCount() > 0);
            assertTrue(ProjectWindowJobs.onEdt(() -> paintsItsColour(table(dialog), 0)));
            assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        } finally {
            ProjectWindowJobs.press(dialog, "Cancel");
        }
    }

    /**
     * Colors > Highlight lists Default and Color 1 to Color 20; Color 3 picked red and OK makes it
     * the third highlight colour and leaves the schematic colours as they were.
     */
    @Test
    void highlightPageListsTheHighlightColours() throws Exception {
        ProgramStart.start("41");
        Map<ColorKey, Color> schematic = new EnumMap<ColorKey, Color>(ColorKey.class);
        for (ColorKey key : ColorKey.values()) {
            if (key.name().startsWith("SCHEM_")) {
                schematic.put(key, ColorScheme.getInstance().getColor(key));
            }
        }
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog dialog = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProjectWindowJobs.onEdt(() -> {
            dialog.selectPageByKey("Colors > Highlight", false);
            return null;
        });
        ProjectWindowJobs.waitFor(() -> table(dialog) != null && table(dialog).getRowCount() > 0);
        FilterableTable2 table = ProjectWindowJobs.onEdt(() -> table(dialog));
        List<String> expected = new ArrayList<String>();
        expected.add("Default");
        for (int i = 1; i <= 20; i++) {
            expected.add("Color " + i);
        }
        assertEquals(expected, ProjectWindowJobs.onEdt(() -> {
            List<String> rows = new ArrayList<String>();
            for (int row = 0; row < table.getRowCount(); row++) {
                rows.add(String.valueOf(table.getValueAt(row, 0)));
            }
            return rows;
        }));
        Color red = new Color(255, 0, 0);
        ProjectWindowJobs.onEdt(() -> {
            table.editCellAt(expected.indexOf("Color 3"), 1);
            ((ColorExComboBox) table.getEditorComponent()).setSelectedColor(red);
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> !dialog.isShowing());
        assertEquals(red, ProjectWindowJobs.onEdt(() -> ColorScheme.getInstance().getHighlightColor(2)));
        for (Map.Entry<ColorKey, Color> e : schematic.entrySet()) {
            assertEquals(e.getValue(), ColorScheme.getInstance().getColor(e.getKey()), e.getKey().name());
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * In a new block design, with hier_0 clicked in the Design tree, Highlight > Cycle Colors twice
     * shows it in the Highlight view under another colour the second time.
     */
    @Test
    void cycleColorsHighlightsInAnotherColourEachTime() throws Exception {
        clickHierarchyInNewBlockDesign("bd_cycle");

        ProjectWindowJobs.run(CommandId.HIGHLIGHT_CYCLE_COLORS);
        ProjectWindowJobs.run(CommandId.HIGHLIGHT_WINDOW);
        ProjectWindowJobs.waitFor(() -> !tabs().isEmpty());
        List<String> first = ProjectWindowJobs.onEdt(HighlightColorsTest::tabs);
        ProjectWindowJobs.run(CommandId.HIGHLIGHT_CYCLE_COLORS);
        ProjectWindowJobs.run(CommandId.HIGHLIGHT_WINDOW);
        ProjectWindowJobs.waitFor(() -> tabs().stream().anyMatch(t -> !first.contains(t)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * In a new block design, with hier_0 clicked in the Design tree, Mark > Cycle Colors twice
     * shows it in the Mark view under another colour the second time.
     */
    @Test
    void markCycleColorsMarksInAnotherColourEachTime() throws Exception {
        clickHierarchyInNewBlockDesign("bd_mark");

        ProjectWindowJobs.run(CommandId.MARK_CYCLE_COLORS);
        ProjectWindowJobs.run(CommandId.MARK_WINDOW);
        ProjectWindowJobs.waitFor(() -> !markTabs().isEmpty());
        List<String> first = ProjectWindowJobs.onEdt(HighlightColorsTest::markTabs);
        ProjectWindowJobs.run(CommandId.MARK_CYCLE_COLORS);
        ProjectWindowJobs.run(CommandId.MARK_WINDOW);
        ProjectWindowJobs.waitFor(() -> markTabs().stream().anyMatch(t -> !first.contains(t)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * Starts the program, creates the block design, right-clicks its row in the Design tree for
     * Create Hierarchy... (hier_0) and clicks hier_0.
     */
    private static void clickHierarchyInNewBlockDesign(String design) throws Exception {
        ProgramStart.start("41");
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window create = ProjectWindowJobs.dialog("Create Block Design");
        ProjectWindowJobs.onEdt(() -> {
            ProjectWindowJobs.find(create, JTextComponent.class,
                    f -> "PAResourceAtoD.CreateNewDiagramDialog_DESIGN_NAME".equals(f.getName())).setText(design);
            return null;
        });
        ProjectWindowJobs.press(create, "OK");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveView() instanceof BlockDesignView);
        ProjectWindowJobs.run(CommandId.SYSTEMTREE_WINDOW);
        ProjectWindowJobs.waitFor(() -> tree() != null);
        JTree tree = ProjectWindowJobs.onEdt(HighlightColorsTest::tree);
        // the design's row, right-clicked: Create Hierarchy...
        ProjectWindowJobs.onEdt(() -> {
            Rectangle cell = tree.getRowBounds(0);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
            return null;
        });
        ProjectWindowJobs.waitFor(() -> popup() != null);
        JPopupMenu menu = ProjectWindowJobs.onEdt(HighlightColorsTest::popup);
        JMenuItem item = ProjectWindowJobs.onEdt(() -> ProjectWindowJobs.find(menu, JMenuItem.class, i -> "Create Hierarchy...".equals(i.getText())));
        SwingUtilities.invokeLater(() -> {
            menu.setVisible(false);
            item.doClick();
        });
        Window hierarchy = ProjectWindowJobs.dialog("Create Hierarchy");
        ProjectWindowJobs.onEdt(() -> {
            ProjectWindowJobs.find(hierarchy, ResourceTextField.class, f -> true).setText("hier_0");
            return null;
        });
        ProjectWindowJobs.press(hierarchy, "OK");
        ProjectWindowJobs.waitFor(() -> tree.getModel().getChildCount(tree.getModel().getRoot()) == 1);
        ProgramStart.idle();
        ProjectWindowJobs.run(CommandId.SYSTEMTREE_WINDOW);
        ProjectWindowJobs.waitFor(tree::isShowing);
        ProjectWindowJobs.onEdt(() -> {
            tree.expandRow(0);
            Rectangle cell = tree.getRowBounds(1);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
    }

    private static JPopupMenu popup() {
        for (Window w : Window.getWindows()) {
            for (JPopupMenu menu : ProgramStart.find(w, JPopupMenu.class)) {
                if (menu.isShowing()) {
                    return menu;
                }
            }
        }
        return null;
    }

    private static JTree tree() {
        SystemTreeView view = ProgramStart.find(ProjectWindowJobs.window(), SystemTreeView.class).stream().findFirst().orElse(null);
        return view == null ? null : ProgramStart.find(view, JTree.class).stream().findFirst().orElse(null);
    }

    /** The titles of the Highlight view's tabs, one per colour: "red, green, blue count". */
    private static List<String> tabs() {
        List<String> titles = new ArrayList<String>();
        for (HighlightView view : ProgramStart.find(ProjectWindowJobs.window(), HighlightView.class)) {
            for (JTabbedPane pane : ProgramStart.find(view, JTabbedPane.class)) {
                for (int i = 0; i < pane.getTabCount(); i++) {
                    titles.add(pane.getTitleAt(i));
                }
            }
        }
        return titles;
    }

    /** The titles of the Mark view's tabs, one per colour: "red, green, blue (count)". */
    private static List<String> markTabs() {
        List<String> titles = new ArrayList<String>();
        for (MarkView view : ProgramStart.find(ProjectWindowJobs.window(), MarkView.class)) {
            for (JTabbedPane pane : ProgramStart.find(view, JTabbedPane.class)) {
                for (int i = 0; i < pane.getTabCount(); i++) {
                    titles.add(pane.getTitleAt(i));
                }
            }
        }
        return titles;
    }

    private static FilterableTable2 table(SettingsDialog dialog) {
        return ProjectWindowJobs.find(dialog, FilterableTable2.class, t -> t.getColumnCount() == 2 && t.getColumnClass(1) == Color.class);
    }

    /**
     * Whether the colour cell of the row, as the table paints it, shows a swatch of the row's
     * colour: a square of it, other than the cell's background (text leaves no such square).
     */
    private static boolean paintsItsColour(FilterableTable2 table, int row) {
        int colour = ((Color) table.getValueAt(row, 1)).getRGB();
        BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        table.paint(g);
        g.dispose();
        // the part of the cell that shows (the table may not yet have grown to columns just widened)
        Rectangle cell = table.getCellRect(row, 1, false).intersection(new Rectangle(table.getSize()));
        if (image.getRGB(cell.x + 1, cell.y + 1) == colour) {
            return false;
        }
        for (int x = cell.x; x + 6 <= cell.x + cell.width; x++) {
            for (int y = cell.y; y + 6 <= cell.y + cell.height; y++) {
                if (square(image, x, y, 6, colour)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean square(BufferedImage image, int x, int y, int size, int colour) {
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                if (image.getRGB(x + i, y + j) != colour) {
                    return false;
                }
            }
        }
        return true;
    }
}
