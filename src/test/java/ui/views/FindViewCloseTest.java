/*
 * Starts the application with a project, creates a block design through its dialog and adds a tab
 * to that design's Find view. It then registers a busy predicate that accepts everything and
 * closes the Find view from a later event, since the warning it opens is modal. After the first
 * warning is dismissed, onClose must return instead of warning again, and the same tab must still
 * be active. The finally block removes the predicate and any warning left showing, and the
 * application's error text must hold no "Exception".
 */
package ui.views;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.views.browser.ViewSwitcherPanel;
import ui.views.systembuilder.BlockDesignView;

/**
 * Closing the Find view's frame while the application is busy warns once and keeps the tab,
 * instead of asking again and again for the same tab.
 */
class FindViewCloseTest {

    @Test
    void closeWhileBusyWarnsOnceAndKeepsTheTab() throws Exception {
        ProgramStart.start("started.xpr", "41");
        ProjectWindowJobs.run(CommandId.CREATE_BLOCK_DESIGN);
        Window dialog = ProjectWindowJobs.dialog("Create Block Design");
        ProjectWindowJobs.onEdt(() -> {
            // The name field is found by its component name and set before OK is pressed.
            ProjectWindowJobs.find(dialog, JTextComponent.class,
                    f -> "PAResourceAtoD.CreateNewDiagramDialog_DESIGN_NAME".equals(f.getName())).setText("bd_find");
            return null;
        });
        ProjectWindowJobs.press(dialog, "OK");
        ProjectWindowJobs.waitFor(() -> ProjectWindowJobs.window().getConsoleFrame().getActiveView() instanceof BlockDesignView);
        // Waits for the application to settle after the new design opens.
        ProgramStart.idle();
        FindView find = ProjectWindowJobs.onEdt(() -> {
            BlockDesignView view = (BlockDesignView) ProjectWindowJobs.window().getConsoleFrame().getActiveView();
            view.getFindView().addTab("Ports - x", new ViewSwitcherPanel(view));
            return view.getFindView();
        });
        // Kept to check later that the same tab object is still the active one.
        JComponent tab = ProjectWindowJobs.onEdt(find::getActiveTab);
        // Accepts every object, so the application counts as busy for as long as it is registered.
        Predicate<Object> busy = o -> true;
        AppEnvironment.addBusyPredicate(busy);
        AtomicBoolean closed = new AtomicBoolean();
        try {
            SwingUtilities.invokeLater(() -> {
                // closed is set only after onClose returns, which it cannot do while its warning
                // is open.
                find.onClose();
                closed.set(true);
            });
            ProjectWindowJobs.waitFor(() -> warning() != null);
            ProjectWindowJobs.onEdt(() -> {
                warning().dispose();
                return null;
            });
            // Ends either when onClose returns or when a warning shows again; in the second case
            // closed is still false and the assert below fails.
            ProjectWindowJobs.waitFor(() -> closed.get() || warning() != null);
            assertTrue(closed.get(), "the busy warning shows again");
            assertTrue(ProjectWindowJobs.onEdt(() -> find.getActiveTab() == tab));
        } finally {
            // Removed before the last dispose, so the application is no longer busy whatever the
            // asserts found.
            AppEnvironment.removeBusyPredicate(busy);
            ProjectWindowJobs.onEdt(() -> {
                if (warning() != null) {
                    warning().dispose();
                }
                return null;
            });
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /**
     * The first showing dialog whose title is the product name, or null when none shows.
     */
    private static Dialog warning() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Dialog && AppEnvironment.getProductName().equals(((Dialog) w).getTitle())) {
                return (Dialog) w;
            }
        }
        return null;
    }
}
