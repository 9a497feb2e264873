package ui.aiengine.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.xilinx.frank.frameworks.RunSummary;

/**
 * A run whose summary lists user guidance thresholds: once the thresholds are reset (removed), the
 * run no longer gives the removed thresholds file to its guidance report.
 */
class RunSummaryThresholdsTest {

    @TempDir
    Path dir;

    @Test
    void removedThresholdsAreNoLongerGiven() throws Exception {
        Path thresholds = Files.writeString(dir.resolve("user_rule_thresholds.cfg"), "");
        Path file = Files.writeString(dir.resolve("app.run_summary"), "{\"format\": \"summary/1\", \"reports\": [{\"file\": \""
            + thresholds + "\", \"fileType\": \"TEXT\", \"reportType\": \"GUIDANCE_THRESHOLDS\"}]}");
        RunSummarySelectable run = new RunSummarySelectable(new SummaryNode(file.toFile()), new RunSummary(file));
        assertEquals(thresholds.toFile(), run.getGuidanceThresholdsFile());

        Files.delete(thresholds);
        run.updateGuidanceThresholds(false);

        assertNull(run.getGuidanceThresholdsFile());
    }
}
