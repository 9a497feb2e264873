package ui.dlg.colors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.jidesoft.combobox.ColorExComboBox;

import ui.ProgramStart;
import ui.ProgramUnderTest;
import ui.ProjectWindowJobs;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.table.FilterableTable2;

/**
 * Tools > Settings... > Colors: on the Device page the Frame Color of an object type with a frame
 * shows its colour and opens a colour editor on a double-click; on the Highlight page a colour
 * picked through More Colors... and OK is the cell's new colour.
 */
class ColorCellsTest {

    @AfterEach
    void closeDialogs() throws Exception {
        ProgramUnderTest.closeDialogs();
    }

    @Test
    void deviceFrameColourShowsAndIsEdited() throws Exception {
        SettingsDialog settings = openPage("Colors > Device");
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(settings, FilterableTable2.class, t -> column(t, "Frame Color") >= 0) != null);
        FilterableTable2 types = ProgramUnderTest.onEdt(() -> ProjectWindowJobs.find(settings, FilterableTable2.class, t -> column(t, "Frame Color") >= 0));
        int frame = ProgramUnderTest.onEdt(() -> column(types, "Frame Color"));
        // Clock Distribution, the first object type, is drawn with a frame
        assertEquals("Clock Distribution", ProgramUnderTest.onEdt(() -> String.valueOf(types.getValueAt(0, 0))));
        assertTrue(ProgramUnderTest.onEdt(() -> types.getValueAt(0, frame) instanceof Color));
        assertTrue(ProgramUnderTest.onEdt(() -> types.editCellAt(0, frame) && types.getEditorComponent() instanceof ColorExComboBox));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
        // closed, so that the next Settings... of this program shows the only Settings dialog
        ProgramUnderTest.press(settings, "Cancel");
        ProgramStart.waitFor(() -> !settings.isShowing());
    }

    @Test
    void moreColorsColourReachesTheCell() throws Exception {
        SettingsDialog settings = openPage("Colors > Highlight");
        ProgramStart.waitFor(() -> highlights(settings) != null && highlights(settings).getRowCount() > 3);
        FilterableTable2 table = ProgramUnderTest.onEdt(() -> highlights(settings));
        assertEquals("Color 3", ProgramUnderTest.onEdt(() -> String.valueOf(table.getValueAt(3, 0))));
        Color chosen = new Color(18, 52, 86);
        assertTrue(moreColorsOk(table, chosen), "the colour chosen through More Colors... is the cell's");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Color 3 double-clicked, More Colors..., the colour chosen and OK: whether the cell shows it. */
    private static boolean moreColorsOk(FilterableTable2 table, Color chosen) throws Exception {
        // a double-click on Color 3 opens its colour box, its arrow the palette; the click gives the
        // table the focus, which comes back to it when the colour chooser closes (a focus that comes
        // back elsewhere in the dialog ends the edit with the old colour: terminateEditOnFocusLost)
        // the user clicks once the dialog has shown and taken the focus (its first focus, on the
        // options tree, would end an edit begun before it); double-clicked again should it still
        // (should its activation still be lost after ten seconds on a busy machine, the focus is
        // asked for the table, as the user's click on it asks)
        long lost = System.currentTimeMillis() + 10000;
        ProgramStart.waitFor(() -> {
            if (javax.swing.SwingUtilities.getWindowAncestor(table).getFocusOwner() == null && System.currentTimeMillis() > lost) {
                table.requestFocus();
            }
            return javax.swing.SwingUtilities.getWindowAncestor(table).getFocusOwner() != null;
        });
        ColorExComboBox[] editor = new ColorExComboBox[1];
        ProgramStart.waitFor(() -> {
            if (!table.isEditing()) {
                java.awt.Rectangle cell = table.getCellRect(3, 1, false);
                for (int count = 1; count <= 2; count++) {
                    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                        table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                                (int) cell.getCenterX(), (int) cell.getCenterY(), count, false, MouseEvent.BUTTON1));
                    }
                }
            }
            editor[0] = table.isEditing() && table.getEditorComponent() instanceof ColorExComboBox ? (ColorExComboBox) table.getEditorComponent() : null;
            return editor[0] != null;
        });
        ColorExComboBox box = editor[0];
        // (opened again should a late activation of the dialog on a busy machine close it)
        AbstractButton[] shown = new AbstractButton[1];
        ProgramStart.waitFor(() -> {
            if (!box.isPopupVisible()) {
                box.getPopupButton().doClick();
            }
            shown[0] = moreColors();
            return shown[0] != null;
        });
        // More Colors... pressed and released with the mouse, as the user clicks it
        AbstractButton more = shown[0];
        ProgramUnderTest.onEdt(() -> {
            more.dispatchEvent(mouse(more, MouseEvent.MOUSE_PRESSED));
            return null;
        });
        // the press is handled (a focus it takes with it) before the release
        ProgramStart.idle();
        ProgramUnderTest.later(() -> {
            more.dispatchEvent(mouse(more, MouseEvent.MOUSE_RELEASED));
            more.dispatchEvent(mouse(more, MouseEvent.MOUSE_CLICKED));
        });
        Window chooser = ProjectWindowJobs.dialog("Colors");
        ProgramUnderTest.onEdt(() -> {
            ProjectWindowJobs.find(chooser, JColorChooser.class, c -> true).setColor(chosen);
            return null;
        });
        ProgramUnderTest.press(chooser, "OK");
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (ProgramUnderTest.onEdt(() -> chosen.equals(table.getValueAt(3, 1)))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static MouseEvent mouse(AbstractButton button, int id) {
        return new MouseEvent(button, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                button.getWidth() / 2, button.getHeight() / 2, 1, false, MouseEvent.BUTTON1);
    }

    /** Settings... of the project's window, and the page of the key chosen. */
    private static SettingsDialog openPage(String page) throws Exception {
        ProgramStart.start();
        ProjectWindowJobs.run(StandardCommand.SETTINGS);
        SettingsDialog settings = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProgramStart.waitFor(() -> ProgramUnderTest.button(settings, "Cancel") != null);
        ProgramUnderTest.onEdt(() -> {
            settings.selectPageByKey(page, false);
            return null;
        });
        return settings;
    }

    private static int column(FilterableTable2 table, String name) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (name.equals(table.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    private static FilterableTable2 highlights(SettingsDialog settings) {
        return ProjectWindowJobs.find(settings, FilterableTable2.class, t -> t.getColumnCount() == 2 && t.getColumnClass(1) == Color.class);
    }

    /** The palette's More Colors... button, while the palette shows. */
    private static AbstractButton moreColors() {
        for (Window w : Window.getWindows()) {
            AbstractButton b = ProgramUnderTest.button(w, "More Colors...");
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
