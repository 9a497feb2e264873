/*
 * Checks re-customizing the IP started_0 that CustomizeCatalogIpTest.createIp makes, once for the
 * class, in a program started with argument 41. Both tests act on the Sources tree through press,
 * which expands rows while it searches for the named row and then dispatches press, release and
 * click events inside that row's bounds. rightClick shows the Sources view, right-clicks a row and
 * waits until popup finds a showing popup menu on the selection path. What the dialogs send is
 * judged by EngineStore.lastCommand, compared with an exact command or with the value read before
 * the action. Both tests share the same IP and program state.
 */
package ui.views.ipcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.MenuJobs;
import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.views.ViewType2;

/**
 * An IP made with Customize IP, double-clicked in Sources: Re-customize IP opens its customizer,
 * whose component name is fixed, and after Switch to Defaults its OK sends the reset of the IP's
 * parameters. The IP's right-click menu offers Recustomize Core, whose Cancel sends nothing; an
 * HDL file's menu does not offer it.
 */
class RecustomizeIpTest {

    @BeforeAll
    static void createIp() throws Exception {
        // One program and one IP for both tests; they run against whatever state the other left.
        ProgramStart.start("41");
        CustomizeCatalogIpTest.createIp();
    }

    @Test
    void okSendsTheReset() throws Exception {
        // A single click, then a second dispatch with click count 2, as a real double-click gives;
        // both run on the EDT.
        SwingUtilities.invokeLater(() -> {
            press("started_0", MouseEvent.BUTTON1, 1);
            press("started_0", MouseEvent.BUTTON1, 2);
        });

        // dialog gives a Window, and the cast fails if the Re-customize IP window is not an
        // IpCustomizeDialog.
        IpCustomizeDialog customizer = (IpCustomizeDialog) ProjectWindowJobs.dialog("Re-customize IP");
        // The IP's component name shows, fixed.
        ProgramStart.waitFor(() -> name(customizer) != null);
        assertFalse(ProgramStart.onEdt(() -> name(customizer).isEditable()), "the component name is editable");
        // Buttons that open a dialog are clicked through invokeLater, so this thread stays free to
        // wait for that dialog and answer it.
        SwingUtilities.invokeLater(() -> ProgramStart.button(customizer, "Switch to Defaults").doClick());
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Switch to Defaults"), "Yes");
        // OK is pressed only once the customizer reports its configuration reloaded and OK is
        // enabled again.
        ProgramStart.waitFor(() -> customizer.isConfigReloaded() && ProgramStart.button(customizer, "OK").isEnabled());
        SwingUtilities.invokeLater(() -> ProgramStart.button(customizer, "OK").doClick());
        Window generate = ProjectWindowJobs.dialog("Generate Output Products");
        // The reset is judged by the exact last engine command, which sets only Component_Name to
        // started_0 on the IP started_0.
        ProgramStart.waitFor(() -> "set_property -dict [list CONFIG.Component_Name {started_0}] [get_ips started_0]".equals(EngineStore.lastCommand()));
        ProjectWindowJobs.press(generate, "Skip");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    @Test
    void rightClickOffersRecustomize() throws Exception {
        // The HDL file's row is right-clicked first, and its menu must lack the item.
        assertFalse(texts(rightClick("top.v")).contains("Recustomize Core"));
        JPopupMenu menu = rightClick("started_0");
        assertTrue(texts(menu).contains("Recustomize Core"), texts(menu).toString());
        // The last command before Recustomize Core; it must still be the last after Cancel.
        String sent = EngineStore.lastCommand();
        SwingUtilities.invokeLater(() -> {
            for (Component c : menu.getComponents()) {
                if (c instanceof JMenuItem && "Recustomize Core".equals(((JMenuItem) c).getText())) {
                    // Clearing the selected path closes the popup before its item opens the
                    // customizer.
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    ((JMenuItem) c).doClick();
                }
            }
        });
        // The label is matched with its surrounding spaces, as the button text has them.
        ProjectWindowJobs.press(ProjectWindowJobs.dialog("Re-customize IP"), " Cancel ");
        // The wait for the window to go, and then for idle, comes before the comparison, so that
        // any command from Cancel would already be recorded.
        ProgramStart.waitFor(() -> ProgramStart.showing("Re-customize IP") == null);
        ProgramStart.idle();
        assertEquals(sent, EngineStore.lastCommand());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The customizer's component-name field, showing the IP's name. */
    private static JTextComponent name(Window customizer) {
        // Found by its text rather than by a name; returns null until the customizer shows
        // started_0, which the caller's wait polls.
        return ProjectWindowJobs.find(customizer, JTextComponent.class, f -> "started_0".equals(f.getText()));
    }

    /** Presses and releases the mouse button on the Sources row of the name, as the user's click does. */
    private static void press(String name, int button, int clicks) {
        // The tree comes from the FILESET view through MenuJobs.libraries.
        JTree tree = MenuJobs.libraries(ProgramStart.window().getSplitView().getSharedView(ViewType2.FILESET)).getTree();
        Rectangle cell = null;
        // Each row is expanded before its label is compared, so the children of expanded rows join
        // the count as the loop runs; it stops at the first match, and when none matches, cell
        // stays null and the dispatch below fails.
        for (int row = 0; cell == null && row < tree.getRowCount(); row++) {
            tree.expandRow(row);
            if (name.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
                cell = tree.getRowBounds(row);
            }
        }
        // BUTTON3 gets BUTTON3_DOWN_MASK, and any other button gets BUTTON1_DOWN_MASK.
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        // The three events come in the order of a real click, at 5 px inside the row's top-left
        // corner (a row at (0, 40) is hit at (5, 45)); only the BUTTON3 press is flagged as the
        // popup trigger.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), mask, cell.x + 5, cell.y + 5, clicks,
                    id == MouseEvent.MOUSE_PRESSED && button == MouseEvent.BUTTON3, button));
        }
    }

    /** Right-clicks the Sources row of the name and gives the menu that shows. */
    private static JPopupMenu rightClick(String name) throws Exception {
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            // The Sources view is shown, with idle before and after, so that its tree is in place
            // when clicked.
            ProgramStart.window().getSplitView().showView(ViewType2.FILESET, true);
            return null;
        });
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            // An earlier menu is cleared first, so popup() can find only the menu that this click
            // opens.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            press(name, MouseEvent.BUTTON3, 1);
            return null;
        });
        ProgramStart.waitFor(() -> popup() != null);
        // Once a popup shows, it is fetched again on the EDT to return it.
        return ProgramStart.onEdt(() -> popup());
    }

    /**
     * Gives the first showing JPopupMenu on the current menu selection path, or null when none
     * shows.
     */
    private static JPopupMenu popup() {
        for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
            if (e instanceof JPopupMenu && ((JPopupMenu) e).isShowing()) {
                return (JPopupMenu) e;
            }
        }
        return null;
    }

    /**
     * Lists the texts of visible JMenuItems only, read on the EDT; hidden items and other
     * components such as separators are left out.
     */
    private static List<String> texts(JPopupMenu menu) throws Exception {
        return ProgramStart.onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (Component c : menu.getComponents()) {
                if (c instanceof JMenuItem && c.isVisible()) {
                    texts.add(((JMenuItem) c).getText());
                }
            }
            return texts;
        });
    }
}
