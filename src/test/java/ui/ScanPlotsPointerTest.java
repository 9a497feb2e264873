/*
 * Brings up a scan plot in the hardware manager by connecting, programming the first device from
 * an empty temporary file, detecting links and creating a scan. It then moves the real mouse
 * pointer to the centre of the visible part of the frame's layered pane and repaints that pane
 * into an offscreen image on the event thread. The test fails if half or more of the pixels in the
 * pointer's row are exactly Color.GRAY. Robot and MouseInfo act on the real screen, so a display
 * is needed.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, once a scan's plot shows, the window drawn with the mouse over it has
 * no grey line through the pointer across the whole window.
 */
class ScanPlotsPointerTest {

    @Test
    void noLineCrossesTheWindowAtThePointer() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        // An empty temporary file serves as the bitstream path; deleteOnExit removes it when the
        // JVM ends.
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        MenuJobs.run(CommandId.AUTO_DETECT_SIO_LINKS);
        MenuJobs.press(MenuJobs.dialog("Detected Serial I/O Links"), "OK");
        MenuJobs.run(CommandId.CREATE_SIO_SCAN);
        MenuJobs.press(MenuJobs.dialog(CommandId.CREATE_SIO_SCAN.getDisplayName(true)), "OK");
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        ProgramStart.waitFor(() -> views.findScanPlot("SCAN_0") != null && views.findScanPlot("SCAN_0").isShowing());

        JLayeredPane layers = ProgramStart.onEdt(() -> ((JFrame) SwingUtilities.getRoot(views.findScanPlot("SCAN_0"))).getLayeredPane());
        // Clipping to the screen bounds keeps the centre on screen when the pane lies partly off
        // it; a pane at x -200 with width 1000 on a screen from 0 to 1920 keeps x 0 to 800, so its
        // centre is 400.
        Rectangle visible = ProgramStart.onEdt(() -> new Rectangle(layers.getLocationOnScreen(), layers.getSize())
                .intersection(layers.getGraphicsConfiguration().getBounds()));
        Point pointer = new Point((int) visible.getCenterX(), (int) visible.getCenterY());
        new Robot().mouseMove(pointer.x, pointer.y);
        // The pointer may land later than mouseMove returns, so the reported location is polled
        // until it matches.
        ProgramStart.waitFor(() -> pointer.equals(MouseInfo.getPointerInfo().getLocation()));

        int[] row = ProgramStart.onEdt(() -> {
            BufferedImage image = new BufferedImage(layers.getWidth(), layers.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            layers.paint(g);
            g.dispose();
            Point at = new Point(pointer);
            // Screen coordinates become pane coordinates; a pointer at screen y 540 over a pane
            // whose top is at 100 reads image row 440.
            SwingUtilities.convertPointFromScreen(at, layers);
            return image.getRGB(0, at.y, image.getWidth(), 1, null, 0, image.getWidth());
        });
        int grey = 0;
        for (int rgb : row) {
            // OR with 0xff000000 sets the alpha byte to opaque, so the pixel compares equal with
            // Color.GRAY's opaque ARGB value.
            grey += (rgb | 0xff000000) == Color.GRAY.getRGB() ? 1 : 0;
        }
        // The bound is strict: in a 1000-pixel row, 499 grey pixels pass and 500 fail.
        assertTrue(grey < row.length / 2, grey + " of " + row.length + " pixels of the pointer's row are grey");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
