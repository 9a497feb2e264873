package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ndpa.DashboardPanel;

/**
 * With BBR on, a block design open and Window > Ndpa Window: Add Gadget with a new name adds the
 * gadget to the dashboard, and a second Add with the same name is refused with "Gadget with name
 * ... already exists".
 */
class NdpaAddGadgetTest {

    @Test
    void secondAddWithTheSameNameIsRefused() throws Exception {
        System.setProperty("app.bbr.enabled", "true");
        ProgramStart.start("41");
        MenuJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        MenuJobs.press(MenuJobs.dialog("Create Block Design"), "OK");
        ProgramStart.waitFor(() -> MenuJobs.sourcesRows().contains("design_1"));
        ProgramStart.idle();
        MenuJobs.run(CommandId.NDPA_WINDOW);

        add("bw1");
        ProgramStart.waitFor(() -> ProgramStart.showing("Configure Gadget") == null && panel() != null
                && panel().getGadgetManager().getGadget("bw1") != null);
        ProgramStart.idle();
        // once the task is over, Add Gadget is drawn enabled again (its label dark, not greyed)
        ProgramStart.waitFor(() -> drawnEnabled(MenuJobs.find(ProgramStart.window().getFrame(), ResourceJideButton.class,
                b -> "Add Gadget".equals(b.getText()))));

        add("bw1");
        ProgramStart.waitFor(() -> text(ProgramStart.showing("Error")).contains("Gadget with name bw1 already exists."));
        MenuJobs.close("Error");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Add Gadget, the name typed, OK. */
    private static void add(String name) throws Exception {
        ProgramStart.waitFor(() -> MenuJobs.find(ProgramStart.window().getFrame(), ResourceJideButton.class,
                b -> "Add Gadget".equals(b.getText())) != null);
        ResourceJideButton button = ProgramStart.onEdt(() -> MenuJobs.find(ProgramStart.window().getFrame(), ResourceJideButton.class,
                b -> "Add Gadget".equals(b.getText())));
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = MenuJobs.dialog("Configure Gadget");
        MenuJobs.type(dialog, f -> f instanceof ResourceTextField, name);
        MenuJobs.press(dialog, "OK");
    }

    /** Whether the screen shows the button with a dark pixel, as its label drawn enabled has. */
    private static boolean drawnEnabled(ResourceJideButton b) throws Exception {
        java.awt.image.BufferedImage shot = new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(b.getLocationOnScreen(), b.getSize()));
        for (int i = 0; i < shot.getWidth() * shot.getHeight(); i++) {
            java.awt.Color c = new java.awt.Color(shot.getRGB(i % shot.getWidth(), i / shot.getWidth()));
            if (c.getRed() + c.getGreen() + c.getBlue() < 300) {
                return true;
            }
        }
        return false;
    }

    private static DashboardPanel panel() {
        return MenuJobs.find(ProgramStart.window().getFrame(), DashboardPanel.class, p -> true);
    }

    /** The words of the window's text panes, or "". */
    private static String text(Window w) {
        StringBuilder text = new StringBuilder();
        for (JTextComponent c : w == null ? java.util.List.<JTextComponent>of() : ProgramStart.find(w, JTextComponent.class)) {
            text.append(c.getText()).append(' ');
        }
        return text.toString().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }
}
