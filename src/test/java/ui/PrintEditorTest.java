/*
 * Opens a two-line Verilog file in an editor, waits for the Print command to become executable and
 * takes its Printable. Page 0 is painted onto a white 612 by 792 image and page 1 is asked for
 * too; the first must exist and leave a non-white pixel, the second must not exist.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.commands.PrintCommand;

/**
 * With a code editor active in the project window, Print is enabled, and what it prints is the
 * editor's text: its first page draws, and there is no second page for a short file.
 */
class PrintEditorTest {

    @Test
    void printIsEnabledForTheActiveEditorAndDrawsItsFirstPage() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        File file = File.createTempFile("print", ".v");
        Files.write(file.toPath(), "module m;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        OpenFileTest.open(window, file);
        CommandHandler print = MenuJobs.handler(CommandId.PRINT);
        // Print turns executable only once the opened editor is active, so getPrintable is read
        // after this wait.
        ProgramStart.waitFor(print::isExecutable);
        Printable printable = ProgramStart.onEdt(() -> ((PrintCommand) print).getPrintable());
        assertNotNull(printable);
        // 612 by 792 is a Letter page in 72-dpi points, the size a default PageFormat describes.
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        int[] results = ProgramStart.onEdt(() -> {
            Graphics2D g = page.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            // Filling white first means any non-white pixel found later was drawn by the print
            // call.
            g.fillRect(0, 0, 612, 792);
            int first = printable.print(g, new PageFormat(), 0);
            // A two-line file fits on one page, so index 1 is expected to answer NO_SUCH_PAGE.
            int second = printable.print(page.createGraphics(), new PageFormat(), 1);
            return new int[] {first, second};
        });
        assertEquals(Printable.PAGE_EXISTS, results[0]);
        assertEquals(Printable.NO_SUCH_PAGE, results[1]);
        boolean drawn = false;
        for (int x = 0; x < 612 && !drawn; x++) {
            for (int y = 0; y < 792 && !drawn; y++) {
                // The mask drops the alpha byte before comparing with white; for example black,
                // 0xff000000, masks to 0x000000, differs from 0xffffff and ends both loops.
                drawn = (page.getRGB(x, y) & 0xffffff) != 0xffffff;
            }
        }
        assertTrue(drawn, "the first page is blank");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
