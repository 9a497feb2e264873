/*
 * Wraps one archive job as a Task with a fixed title and progress text, not cancellable, not
 * silent and loggable. doWork builds an Archiver from the source path, options and target path.
 * onFinished then judges the outcome only by whether the target file exists, and either reports
 * failure, opens the result or reports success. Both steps skip all work when any of the three
 * inputs is null, so a task built with a missing input does nothing and shows nothing.
 */
package ui.archive;

import com.xilinx.frank.frameworks.ArchiveOptions;
import com.xilinx.frank.frameworks.Archiver;

import java.io.File;

import ui.report.actions.ReportActions;
import ui.frmwork.Task;
import ui.utils.message.MessageManager;
import ui.utils.swing.HOptionPane;

public class ArchiveSummary implements Task {

    private final File sourceFile;
    private final File targetFile;
    private final ArchiveOptions archiveOptions;
    private final boolean openResult;

    /**
     * Package-private, so instances are created from within ui.archive; openResult chooses between
     * opening the archive and showing a success message.
     */
    ArchiveSummary( File sourceFile, File targetFile, ArchiveOptions archiveOptions, boolean openResult ) {
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.archiveOptions = archiveOptions;
        this.openResult = openResult;
    }

    @Override
    public String getTitle() {
        return "Archive Summary";
    }

    @Override
    public String getProgressMessage() {
        return "Archiving Summary...";
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void doWork() {
        if( sourceFile == null || archiveOptions == null || targetFile == null ) {
            return;
        }

        // Constructing the Archiver is the only work done here; the instance is not kept.
        new Archiver( sourceFile.toPath(), archiveOptions, targetFile.toPath() );
    }

    @Override
    public void onFinished( final int status ) {
        if( sourceFile == null || archiveOptions == null || targetFile == null ) {
            return;
        }

        // The target file's existence after doWork is the sole test of success.
        if( !targetFile.exists() )
            HOptionPane.showTranslated( ReportActions.getParentWindow(),
                    String.format( "Archive failed: %s", targetFile ), "Archive Summary", 2 );

        else if( openResult ) {
            // The archive is opened as a project file, with any errors going to a new
            // MessageManager built with false.
            MessageManager msgMgr = new MessageManager( false );
            ReportActions.openProjectFileWithErrors( targetFile, msgMgr );
        } else
            HOptionPane.showTranslated( ReportActions.getParentWindow(),
                    String.format( "Archive successful: %s", targetFile ), "Archive Summary", 1 );
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public boolean isLoggable() {
        return true;
    }
}
