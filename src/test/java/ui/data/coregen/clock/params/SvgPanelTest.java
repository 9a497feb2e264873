package ui.data.coregen.clock.params;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;

import enginestub.EngineStore;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.IpTopPanel;

/** The CIPS block design page: a click on one of its labelled blocks. */
class SvgPanelTest {

    @Test
    void labelClickWithoutMainViewKeepsThePageShown() throws Exception {
        // The block design art that the page loads by name from its start folder.
        Path svg = Files.writeString(Path.of("Eversta.svg"), "<svg xmlns='http://www.w3.org/2000/svg'>"
                + "<animate id='animateColor'/><rect id='IO' label='IO Configuration' width='9' height='9'/></svg>");
        HACGCJModel model = new HACGCJModel(EngineStore.create("HACGCCustomizer"), 0);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        SvgDiagramPanel[] page = new SvgDiagramPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> errors.add(e));
            // A customizer whose top panel holds no main page view.
            new IpTopPanel(model, false) {
                @Override
                protected void initLayout(boolean single) {
                }
            };
            page[0] = (SvgDiagramPanel) new SvgPanel(model, null, null).getComponent(0);
            Element block = page[0].canvas.getSVGDocument().getElementById("IO");
            MouseEvent click = (MouseEvent) ((DocumentEvent) block.getOwnerDocument()).createEvent("MouseEvents");
            click.initMouseEvent("click", true, true, null, 1, 0, 0, 0, 0, false, false, false, false, (short) 0, null);
            ((EventTarget) block).dispatchEvent(click);
        });
        Files.delete(svg);
        // The page handles the click on the event thread, after the dispatch.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(), errors);
        assertTrue(page[0].isVisible());
    }
}
