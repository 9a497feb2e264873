package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import ui.dlg.gtprops.SioLinkPanel;
import ui.frmwork.CommandId;

/**
 * Hardware Manager, after Auto Connect and Program Device: in Create SIO Links, Add takes the only
 * TX and RX of the device for a new link; a second Add adds no link on the same TX and RX.
 */
class CreateSioLinksSecondAddTest {

    @Test
    void secondAddAddsNothing() throws Exception {
        AutoConnectHardwareTest.autoConnect();
        ReopenTargetSioLinksTest.program();
        MenuJobs.run(CommandId.CREATE_SIO_LINKS);
        Window dialog = MenuJobs.dialog(CommandId.CREATE_SIO_LINKS.getDisplayName(true));
        ProgramStart.waitFor(() -> MenuJobs.find(dialog, SioLinkPanel.class, p -> true) != null);
        AbstractButton add = ProgramStart.onEdt(() -> MenuJobs.find(dialog, AbstractButton.class, b -> "new".equals(b.getActionCommand())));
        SioLinkPanel links = ProgramStart.onEdt(() -> MenuJobs.find(dialog, SioLinkPanel.class, p -> true));
        ProgramStart.onEdt(() -> {
            add.doClick();
            return null;
        });
        ProgramStart.waitFor(() -> links.getTable().getRowCount() == 1);
        ProgramStart.idle();
        ProgramStart.onEdt(() -> {
            add.doClick();
            return null;
        });
        ProgramStart.idle();
        assertEquals(1, (int) ProgramStart.onEdt(() -> links.getTable().getRowCount()));
        MenuJobs.press(dialog, "Cancel");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
