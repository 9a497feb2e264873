package ui.c.l.summarymodel;

import java.time.Instant;
import ui.e.icon.Icons;


/**
 * SummaryNode implements this and supplies the display name and archive icon.
 */
public interface SummaryInfo
{
    boolean isLoaded();

    String getSubtitle();

    String getDisplayName();

    Icons getArchiveType();

    Instant getTimestamp();

    String getToolVersion2();
    
    String getTargetName();
    
    String getPlatformName();

    /** True while the run or build the summary describes is still going on. */
    boolean isRunning();

}
