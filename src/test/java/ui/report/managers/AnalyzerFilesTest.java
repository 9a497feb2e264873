/*
 * Drives the running analyzer through its File menu and navigator tree, in four tests that run in
 * the order of their @Order numbers because each relies on what the one before left open or
 * closed. start points user.home at the shared temp folder, copies every "ui" log record into
 * LOGGED, launches the application and opens a minimal run summary whose row reads "app". The
 * tests then import a summary, close all files (which removes "app"), open a platform file, and
 * reopen "app" to close it from its context menu. Every test ends by asserting that no logged text
 * contains "Exception". The helpers read the live Swing components each time they are called, so
 * the waitFor loops see the current state.
 */
package ui.report.managers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.button;
import static ui.ProgramStart.find;
import static ui.ProgramStart.onEdt;
import static ui.ProgramStart.showing;
import static ui.ProgramStart.waitFor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.jidesoft.document.TdiGroup;

import ui.AppLauncher;
import ui.PlanAhead;
import ui.ProgramUnderTest;
import ui.app.handlers.open.FileActionHandler;
import ui.c.j.e.report.ReportKind;
import ui.dlg.base.FilePathField;
import ui.dlg.base.ProgressDialog;
import ui.navigator.NavigatorTree;
import ui.report.actions.ReportActions;
import ui.utils.AppEnvironment;

/**
 * The analyzer, started with a run summary: File > Import Xbutiljson File writes a run summary of
 * a device-status JSON and a compile summary, and the opened summary lists its reports; File >
 * Close All Files closes every summary and report file; File > Open Platform shows what the
 * chosen platform file holds; a right-click on a summary's row shows its menu, whose Close File
 * closes the summary; and no exception is logged.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AnalyzerFilesTest {

    /**
     * Static, so one folder serves every test; JUnit fills it in before start runs, which needs it
     * first thing.
     */
    @TempDir
    static Path dir;

    /**
     * Never reset, so each log check covers everything logged since start, and an exception logged
     * in an earlier test also fails the later ones.
     */
    private static final ByteArrayOutputStream LOGGED = new ByteArrayOutputStream();

    @BeforeAll
    static void start() throws Exception {
        // Set before the launch, so anything the application resolves from user.home lands in the
        // temp folder.
        System.setProperty("user.home", dir.toString());
        System.setProperty("app.platform.analyzer", "true");
        StreamHandler handler = new StreamHandler(LOGGED, new SimpleFormatter());
        Logger.getLogger("ui").addHandler(handler);
        // The file name gives the navigator row "app" that the wait below looks for; its reports
        // list is empty.
        File summary = Files.writeString(dir.resolve("app.run_summary"), "{\"format\": \"summary/1\", \"reports\": []}").toFile();
        AppLauncher.main(new String[0]);
        // openFiles below needs the active window and its split view, so this waits until the
        // singleton, the window and the split view all exist.
        waitFor(() -> PlanAhead.getInstance() != null && PlanAhead.getInstance().getActiveWindow() != null
            && PlanAhead.getInstance().getActiveWindow().getSplitView() != null);
        onEdt(() -> ReportActions.openFiles(List.of(summary.getPath()), false));
        waitFor(() -> rows().contains("app"));
    }

    @Test
    @Order(1)
    void importedSummaryListsItsReports() throws Exception {
        // The compile summary names graph.json as its one JSON report of type AIE_GRAPH, and
        // status.json holds one running graph; together they are the two inputs of the import.
        Path work = Files.createDirectories(dir.resolve("Work"));
        Path graph = Files.writeString(work.resolve("graph.json"), "{\"BlockTypes\": {\"k\": {\"function\": \"vadd\", \"type\": \"FUNCTION\"}},"
            + " \"BlockInstances\": {\"g.k1\": {\"sourceName\": \"vadd.cc\", \"tileType\": \"ME\", \"blockType\": \"k\"}}}");
        Path compile = Files.writeString(work.resolve("graph.aiecompile_summary"), "{\"format\": \"summary/1\","
            + " \"target\": {\"name\": \"graph\", \"origin\": \"AIE\", \"steps\": [{\"name\": \"aiecompiler\"}]},"
            + " \"reports\": [{\"file\": \"" + graph + "\", \"fileType\": \"JSON\", \"reportType\": \"AIE_GRAPH\"}]}");
        Path status = Files.writeString(dir.resolve("status.json"), "{\"graphs\": [{\"id\": \"0\", \"name\": \"g\", \"status\": \"running\"}]}");

        // The item is found again on every poll, so the wait ends once the menu enables it.
        waitFor(() -> menuItem("Import Xbutiljson File").isEnabled());
        // the dialog is modal: clicked from a later event, as the user's click
        SwingUtilities.invokeLater(() -> menuItem("Import Xbutiljson File").doClick());
        waitFor(() -> showing("Import Xbutil/Xsdb JSON Output") != null);
        onEdt(() -> {
            // The fields are used in the order find returns them: the status JSON, then the
            // compile summary, then the path of the summary to write.
            List<FilePathField> fields = find(showing("Import Xbutil/Xsdb JSON Output"), FilePathField.class);
            fields.get(0).getEditor().setText(status.toString());
            fields.get(1).getEditor().setText(compile.toString());
            fields.get(2).getEditor().setText(dir.resolve("aiestatus.run_summary").toString());
            return null;
        });
        // The wait that follows joins the rows with "|" and needs a row containing "aiestatus"
        // followed directly by a row starting with "Graph", e.g. "app|aiestatus.run_summary|Graph
        // ...".
        SwingUtilities.invokeLater(() -> button(showing("Import Xbutil/Xsdb JSON Output"), "OK").doClick());
        // the imported summary's row, then its reports: the graph of the compile summary it names
        waitFor(() -> String.join("|", rows()).matches(".*aiestatus[^|]*\\|Graph.*"));
        assertFalse(LOGGED.toString().contains("Exception"), LOGGED.toString());
    }

    @Test
    @Order(2)
    void closeAllFilesClosesSummariesAndReports() throws Exception {
        // A second kind of file, so that Close All Files is seen to close more than run summaries.
        File text = Files.writeString(dir.resolve("notes.txt"), "hello").toFile();
        // Opened through the tool registered for the TEXT_FILE label, cast to FileActionHandler to
        // reach openFile.
        onEdt(() -> {
            ((FileActionHandler) ReportActions.resolveTool(ReportKind.TEXT_FILE.getLabelResource())).openFile(text.getPath());
            return null;
        });
        // The text file shows as a row starting with "Text", next to the "app" summary left open
        // by start.
        waitFor(() -> rows().contains("app") && rows().stream().anyMatch(r -> r.startsWith("Text")));

        waitFor(() -> menuItem("Close All Files").isEnabled());
        SwingUtilities.invokeLater(() -> menuItem("Close All Files").doClick());
        // Done only when the navigator has no rows and every TdiGroup in the frame holds no
        // documents, so the report tabs are checked as well as the tree.
        waitFor(() -> rows().isEmpty() && find(PlanAhead.getInstance().getActiveWindow().getFrame(), TdiGroup.class).stream()
            .allMatch(tabs -> tabs.getDocumentCount() == 0));
        assertFalse(LOGGED.toString().contains("Exception"), LOGGED.toString());
    }

    @Test
    @Order(3)
    void openPlatformShowsWhatItsFileHolds() throws Exception {
        // One system clock of 100 and a unique name and vendor, the values the popup is expected
        // to show.
        Path platform = Files.writeString(dir.resolve("myplat.xpfm"), "{\"vendor\": \"acme\", \"hwFile\": \"hw.xsa\","
            + " \"hardwarePlatform\": {\"uniqueName\": \"acme:myplat:1.2\", \"systemClocks\": [{\"name\": \"clk_a\", \"frequency\": 100}],"
            + " \"board\": {\"imageFileHdpi\": \"board.png\"}}}");

        // Neither the environment nor the progress dialog may report a running task before the
        // menu item is clicked.
        waitFor(() -> !AppEnvironment.isTaskRunning() && !ProgressDialog.isLongTaskRunning());
        SwingUtilities.invokeLater(() -> menuItem("Open Platform").doClick());
        // The chooser may sit in any window, so all of them are searched.
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> !find(w, JFileChooser.class).isEmpty()));
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                for (JFileChooser chooser : find(w, JFileChooser.class)) {
                    chooser.setSelectedFile(platform.toFile());
                    chooser.approveSelection();
                }
            }
            return null;
        });
        // the platform's popup: its name, vendor and clock rows
        waitFor(() -> shown(JLabel.class).stream().map(JLabel::getText).toList().containsAll(List.of("acme:myplat:1.2", "acme"))
            && shown(JTable.class).stream().anyMatch(t -> t.getRowCount() == 1 && "clk_a".equals(t.getValueAt(0, 0)) && "100".equals(t.getValueAt(0, 1))));
        // Reached once labels with the platform's unique name and vendor show, and a one-row table
        // holds clk_a with its frequency as the text "100".
        assertFalse(LOGGED.toString().contains("Exception"), LOGGED.toString());
    }

    @Test
    @Order(4)
    void rightClickOnSummaryRowShowsItsMenuAndItsCloseClosesIt() throws Exception {
        waitFor(() -> !AppEnvironment.isTaskRunning() && !ProgressDialog.isLongTaskRunning());
        // Closed by Close All Files in the test before, so the summary is opened again.
        onEdt(() -> ReportActions.openFiles(List.of(dir.resolve("app.run_summary").toString()), false));
        waitFor(() -> rows().contains("app"));
        // the press of the right button, which X11 makes the popup trigger
        onEdt(() -> {
            NavigatorTree tree = find(PlanAhead.getInstance().getActiveWindow().getFrame(), NavigatorTree.class).get(0);
            // rows() joins the rows of every navigator tree, so this index matches the first
            // tree's row only while that tree comes first in the list.
            Rectangle r = tree.getRowBounds(rows().indexOf("app"));
            // A press 5 pixels into the row and at half its height, with the popup-trigger flag
            // set.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                r.x + 5, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        // The menu opens from the event, so this polls until its Close File item shows.
        waitFor(() -> closeItem() != null);
        SwingUtilities.invokeLater(() -> closeItem().doClick());
        waitFor(() -> !rows().contains("app"));
        assertFalse(LOGGED.toString().contains("Exception"), LOGGED.toString());
    }

    /** The Close File item of the context menu that shows, or null. */
    private static JMenuItem closeItem() {
        // Searches every showing popup and returns the first showing item whose text is exactly
        // "Close File".
        for (JPopupMenu menu : shown(JPopupMenu.class)) {
            for (Component c : menu.getComponents()) {
                if (c.isShowing() && c instanceof JMenuItem && "Close File".equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
        }
        return null;
    }

    /** The showing components of the class in every window. */
    private static <C extends Component> List<C> shown(Class<C> type) {
        // Collects from all windows, so dialogs and popups opened outside the main frame are found
        // too.
        List<C> found = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            found.addAll(find(w, type));
        }
        return found;
    }

    /**
     * Looks up the File menu of the active window and its item with this text anew on each call.
     */
    private static JMenuItem menuItem(String text) {
        return ProgramUnderTest.item(ProgramUnderTest.menu(PlanAhead.getInstance().getActiveWindow(), "File"), text);
    }

    /** The texts of the navigator's rows, as they are shown. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (JTree tree : find(PlanAhead.getInstance().getActiveWindow().getFrame(), NavigatorTree.class)) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                Object value = tree.getPathForRow(i).getLastPathComponent();
                // Each row is drawn with the tree's own renderer, so the text is the one shown on
                // screen; a renderer that is not a JLabel falls back to the node's toString.
                Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, value, false, false, false, i, false);
                rows.add(c instanceof JLabel ? ((JLabel) c).getText() : String.valueOf(value));
            }
        }
        return rows;
    }
}
