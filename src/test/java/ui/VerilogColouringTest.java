package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.text.Segment;

import org.junit.jupiter.api.Test;

import com.jidesoft.editor.tokenmarker.Token;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import ui.views.editor.CodeView;

/**
 * A Verilog file opened by File > Open File as the first editor after the program starts shows
 * its keywords coloured: "module" is painted as a keyword.
 */
class VerilogColouringTest {

    @Test
    void firstOpenedVerilogFileIsColoured() throws Exception {
        CodeView view = (CodeView) OpenFileTest.open(MenuJobs.projectWindow(), OpenFileTest.made());

        // the tokens the editor paints its first line, "module made(); endmodule", with
        Token first = ProgramStart.onEdt(() -> {
            TokenMarker marker = view.getEditor().getTokenMarker();
            String line = view.getEditor().getLineText(0);
            return marker == null ? null : marker.markTokens(new Segment(line.toCharArray(), 0, line.length()), 0);
        });
        assertNotNull(first, "the editor has no syntax colouring");
        assertEquals(Token.KEYWORD1, first.id);
        assertEquals("module".length(), first.length);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
