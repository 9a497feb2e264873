/*
 * Asks the hardware to detect serial I/O links automatically, then reports how many were found.
 * The command is enabled only when links can be created and no detection is running. After the
 * task, onDone runs the serial I/O links window command and counts the lanes in every link group
 * named "Found Links". It then shows either that count or a notice that no links were created.
 */
package ui.views.actions.sio;

import javax.swing.JOptionPane;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.LaneIterator;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.LinkGroupIterator;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class DetectSioLinksAction extends ProjectAwareCommand {

    public DetectSioLinksAction( ProjectDesignWindow parent ) {
        super( parent );
    }

    @Override
    public boolean isAvailable() {
        // Disabled while FilterSettings reports a detection in progress; run does not check again.
        return ( FilterSettings.canCreateLinks() && !FilterSettings.isDetecting() );
    }

    @Override
    public boolean isVisibleDefault() {
        return true;
    }

    @Override
    public void run() {
        DetectSioLinksTask task = new DetectSioLinksTask();
        new ProgressDialog( frame, task ).start();
    }

    @Override
    public String getHandlerName() {
        return "CreateSioLinks"; //$NON-NLS-1$
    }

    private class DetectSioLinksTask extends MessageDialogBase {

        static final String TITLE = "Detecting links..."; //$NON-NLS-1$

        public DetectSioLinksTask() {
        }

        @Override
        public String getTitle() {
            return CommandId.AUTO_DETECT_SIO_LINKS.getDisplayName(true);
        }

        @Override
        public String getMessage() {
            return TITLE;
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void runTask() {
            TaskStatus status = new TaskStatus( TITLE );
            status.setDeterminate( false );
            HwCommands.autoDetectLinks();
        }

        @Override
        public boolean isLogged() {
            return false;
        }

        @Override
        public void onDone( int returnStatus ) {
            // The window command runs before the lanes are counted and the message is shown;
            // returnStatus is not consulted, so a failed detection also ends with a message based
            // on the groups as they stand.
            designWindow.findCommand( CommandId.HARDWARE_SIO_LINKS_WINDOW ).execute();

            int count = 0;
            LinkGroupIterator iter = FilterSettings.getLinkGroups();
            while ( iter.hasNext() ) {
                LinkGroup group = iter.next();
                // Every group named exactly "Found Links" adds to the count, so two such groups
                // with 2 and 3 lanes give 5; other groups are skipped.
                if ( group.getName().equals( "Found Links" ) ) {
                    LaneIterator liter = group.getLanes();
                    while ( liter.hasNext() ) {
                        count++;
                        // next is called only to advance the iterator; the lane itself is not
                        // used.
                        liter.next();
                    }
                }
            }

            // Singular for one link: 1 gives "Created 1 serial I/O link." and 4 gives "Created 4
            // serial I/O links."; 0 shows the no-links notice.
            if ( count > 0 ) {
                // show a dialog with number of links created
                String created_links_message = "Created " + count + " serial I/O link" +
                        ( count > 1 ? "s." : "." );
                HOptionPane.showTranslated( designWindow.getWindow(), created_links_message, "Detected Serial I/O Links", JOptionPane.INFORMATION_MESSAGE );
            } else {
                HOptionPane.showTranslated( designWindow.getWindow(), "No serial I/O links were created.", "No Serial I/O Links Detected", JOptionPane.INFORMATION_MESSAGE );
            }
        }
    }
}
