package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.document.TdiGroup;

import ui.views.DockableView;
import ui.views.ViewType2;

/**
 * The close of a view's tab in the project window asks the view: a view that answers it can't
 * close now keeps its tab; one that may close is detached, then told it closed, once.
 */
class CloseViewTest {

    @Test
    void aViewThatMayNotCloseKeepsItsTab() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        List<String> calls = new CopyOnWriteArrayList<>();
        boolean[] may = {false};
        // a view that holds work, as those that ask the user before they close
        DockableView view = ProgramStart.onEdt(() -> {
            DockableView v = new DockableView(ViewType2.ITERATIVE_IMPL_FLOW, window.getDesignView(), "Work") {
                @Override
                public boolean canClose() {
                    calls.add("canClose");
                    return may[0];
                }

                @Override
                public void detach() {
                    calls.add("detach");
                    super.detach();
                }

                @Override
                public void onClose() {
                    calls.add("onClose");
                }
            };
            window.getDesignView().getDesignPanel().addView(v);
            return v;
        });

        closeTab(view);
        ProgramStart.waitFor(() -> calls.contains("canClose"));
        ProgramStart.idle();
        assertNotNull(ProgramStart.onEdt(() -> tabs(view)), "the tab closed although its view can't close");

        may[0] = true;
        closeTab(view);
        ProgramStart.waitFor(() -> tabs(view) == null);
        assertEquals(List.of("canClose", "canClose", "detach", "onClose"), calls);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Clicks the close of the view's tab, later on the event thread as the user's click comes. */
    private static void closeTab(DockableView view) {
        SwingUtilities.invokeLater(() -> {
            TdiGroup tabs = tabs(view);
            tabs.setSelectedComponent(view);
            tabs.getCloseAction().actionPerformed(null);
        });
    }

    private static TdiGroup tabs(DockableView view) {
        return (TdiGroup) SwingUtilities.getAncestorOfClass(TdiGroup.class, view);
    }
}
