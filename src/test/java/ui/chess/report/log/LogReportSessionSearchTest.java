package ui.chess.report.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Find in a compile log marks text that holds characters escaped for HTML, such as "<". */
class LogReportSessionSearchTest {

    @Test
    void searchTextWithLessThanIsMarked() throws Exception {
        Path log = Files.createTempFile("kernel_compile", ".log");
        Files.writeString(log, "INFO: compiling kernel\nWARNING: buffer width 8 < 16 on port in_a\n");
        LogReportSession session = new LogReportSession(log, null);

        session.setSearchText("8 < 16");

        assertTrue(session.getHtmlText().contains("WARNING: buffer width <mark>8 &lt; 16</mark> on port in_a"),
            session.getHtmlText());
    }
}
