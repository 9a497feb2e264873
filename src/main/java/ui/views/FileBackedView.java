package ui.views;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.time.Clock;
import ui.utils.check.FileUtils3;
import ui.utils.check.monitor.FileMonitor;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.e.icon.Icons;

/**
 * An extension of DockableView that adds file timestamp monitoring.
 */
public abstract class FileBackedView extends DockableView {

    /** Control flag enabling/disabling timestamp monitoring. */
    private final boolean monitorFile;

    /** Reference to the file this object manages. */
    protected File m_file;

    /**
     * Only this class's constructor sets this flag here. While it is true, handleFileChange does
     * not show the change banner.
     */
    protected boolean dirty;

    /** Banner panel giving warning about file timestamp change. */
    private BannerPanel2 changeBar;

    /** File path display for the Read Only message. */
    protected ResourceTextField readOnlyField;

    /** 'Read Only' label for display file path. */
    protected JLabel readOnlyLabel;

    /** Panel holding the readOnlyField and the close button. */
    protected JPanel readOnlyPanel;

    /** Thread that watches to see if the timestamp of the file changes from the last check. */
    protected transient BackgroundWorker timestampWorker;

    /** Flag: the file was changed on disk since the last check. */
    protected boolean fileChanged;

    /**
     * When this button is present and selected, a detected change only repaints. When it is null
     * or unselected, the view reloads.
     */
    protected JideButton toggleButton;

    /** Last timestamp observed for the file. */
    private long lastModified;

    /** Reference to file system monitor to discover if the source file is removed. */
    private FileMonitor fileMonitor;

    protected boolean autoReload = true;

    /**
     * Timestamp monitoring is on by default.
     */
    public FileBackedView(final ViewItem descriptor, final PlanaheadTab host, final boolean isDirty) {
        this(descriptor, host, isDirty, true);
    }

    /**
     * Constructor
     * @param monitor a flag that can be false to disable file modification timestamp monitoring.
     */
    public FileBackedView(final ViewItem descriptor, final PlanaheadTab host, final boolean isDirty, final boolean monitor) {
        super(descriptor, host);
        dirty = isDirty;
        monitorFile = monitor;
        // The banner is created for every instance and this class never sets it to null, so the
        // null checks below always pass for views built here.
        changeBar = new BannerPanel2(false);
        if (AppEnvironment.isVitisAnalyzer()) {
            Color fill = new Color(237, 237, 237);
            changeBar.setColors(fill, fill, true);
            changeBar.iconLabel.setIcon(Icons.FRANK_STALE.getIcon());
        }
        // The banner stays hidden until handleFileChange reports an outside change.
        changeBar.setVisible(false);
    }

    /** Return the banner that notifies when there is a change to the file from outside. */
    public Component getChangeBar() {
        return changeBar;
    }

    public boolean hasChangeBar() {
        return changeBar != null;
    }

    /**
     * This reloads before hiding, so dismissing a visible banner always picks up the on-disk
     * content. It does nothing when the banner is already hidden.
     */
    public void hideChangeBar() {
        if (changeBar != null && changeBar.isVisible()) {
            reload();
            changeBar.setVisible(false);
        }
    }

    /**
     * A null or missing file shows the path in red. Otherwise the path uses the disabled colour,
     * or black when editable. readOnlyField and readOnlyLabel must already exist, so call this
     * only after initReadOnlyBar has created them.
     */
    protected void updateReadOnlyState() {
        Color foreground = ThemeColors.getDisabledForeground();
        if ((getFile() != null) && (getFile().exists())) {
            readOnlyField.setForeground(isEditable() ? Color.black : foreground);
        } else {
            readOnlyField.setForeground(Color.red);
        }
        updateReadOnlyMessage();
        readOnlyLabel.setVisible(false);
        readOnlyLabel.setForeground(ThemeColors.getLabelForeground());
    }

    protected void updateReadOnlyMessage() {
        PaResource resource = null;
        if (!isEditable()) {
            resource = PaResource.AbstractFileView_READ_ONLY;
        }
        readOnlyField.setResource(resource);
        // The field built by initReadOnlyBar always returns null from getToolTipText(MouseEvent),
        // so this step leaves it with a null tooltip.
        readOnlyField.setToolTipText("");
        readOnlyField.setToolTipText(readOnlyField.getToolTipText(null));
    }

    /**
     * fileChanged stays latched by checkFileTimestamp until this method or clearChangedFlag resets
     * it. The read-only state is refreshed first, so a removed file turns red even when no change
     * is pending.
     */
    protected void handleFileChange() {
        updateReadOnlyState();
        boolean changed;
        // Taking and resetting the flag together lets the next timestamp check latch a new change.
        synchronized (this) {
            changed = fileChanged;
            fileChanged = false;
        }
        if (changed) {
            // The banner is shown only when there are no unsaved edits, so a reload offer never
            // competes with the user's buffer.
            if (!isDirty() && (changeBar != null)) {
                ArrayList<ActionItem> actions = new ArrayList<ActionItem>();
                ActionItem label = new ActionItem("This file has been changed.",
                        PaResource.AbstractFileView_THIS_FILE_HAS_BEEN_CHANGED);
                actions.add(label);
                ActionItem reload = new ActionItem("Reload", new BannerAction() {
                    public void actionPerformed(ActionEvent e) {
                        reload();
                        changeBar.setVisible(false);
                    }
                }, PaResource.AbstractFileView_RELOAD) {
                    @Override
                    public boolean isDismissible() {
                        return false;
                    }
                };
                actions.add(reload);
                changeBar.setActions(actions);
                changeBar.setVisible(true);
            }
            // With no toggle button, a change reloads immediately, even while the banner is
            // showing.
            if ((toggleButton != null) && !toggleButton.isSelected()) {
                reload();
            } else {
                repaint();
            }
        }
    }

    protected void initReadOnlyBar() {

        readOnlyPanel = new JPanel(new BorderLayout());
        readOnlyPanel.setOpaque(false);
        readOnlyField =
                        new ResourceTextField(FileUtils3.toDisplayString(getFile()), PaResource.AbstractFileView_READ_ONLY) {
                            public String getToolTipText(MouseEvent event) {
                                return null;
                            }
                        };
        readOnlyField.setEditable(false);
        // Moving the caret to the end keeps the tail of a long path visible in the narrow field.
        readOnlyField.setCaretPosition(readOnlyField.getText().length());

        readOnlyPanel.add(readOnlyField);

        readOnlyLabel = new RecordableLabel(" Read-only");
        readOnlyLabel.setFont(readOnlyLabel.getFont().deriveFont(Font.BOLD));
        // This must follow the creation of both readOnlyField and readOnlyLabel, because
        // updateReadOnlyState dereferences both.
        updateReadOnlyState();
        readOnlyLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));

        ResourceJideButton2 clearButton =
                        new ResourceJideButton2(Icons.getCloseIcon(), null, PaResource.AbstractFileView_CLOSE);
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                readOnlyPanel.setVisible(false);
            }
        });
        readOnlyPanel.add(clearButton, BorderLayout.EAST);

        readOnlyPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
        updateReadOnlyVisibility();
    }

    /**
     * This requires initReadOnlyBar to have run first, as does getReadOnlyText.
     */
    public void setSource(String text) {
        readOnlyField.setText(text);
    }

    public String getReadOnlyText() {
        return readOnlyField.getText();
    }

    public void updateReadOnlyVisibility() {
        boolean visible = ColorScheme.isReadOnlyBarVisible();
        readOnlyPanel.setVisible(visible);
        readOnlyField.setCaretPosition(readOnlyField.getText().length());
    }

    protected void toggleReadOnlyBar() {
        // This toggles independently of the global preference. updateReadOnlyVisibility resets it
        // to the preference.
        boolean visible = !readOnlyPanel.isVisible();
        readOnlyPanel.setVisible(visible);
        readOnlyField.setCaretPosition(readOnlyField.getText().length());
    }

    /** Start the monitor of the file timestamp. */
    private void startTimestampMonitor() {
        // With monitoring disabled, only the timestamp poller is skipped; the FileMonitor from
        // startFileMonitor still runs.
        if (!monitorFile) {
            return;
        }
        // The delay starts at 1000 ms and grows by 1000 ms whenever one check takes more than half
        // the current delay, capped at this value. For example, a 600 ms check at a 1000 ms delay
        // raises it to 2000 ms. The delay never shrinks again.
        final long maxDelay = 10000;
        timestampWorker =
                        new BackgroundWorker("Monitor File Timestamp Swing Worker") {
                            /**
                             * Time between sampling of the timestamp on the file.
                             */
                            long delay = 1000;

                            @Override
                            public Object doInBackground() {
                                // The loop ends when stopMonitoring nulls timestampWorker, checked
                                // once per pass, or when the sleep is interrupted.
                                while (timestampWorker != null) {
                                    long t0 = Clock.now();
                                    // Passing false means any timestamp difference counts as a
                                    // change.
                                    checkFileTimestamp(false);
                                    long elapsed = Clock.now() - t0;
                                    if (elapsed > (delay / 2)) {
                                        delay = Math.min(maxDelay, delay + 1000);
                                        AppEnvironment.log("WARNING: HSwingWorker ("
                                                                        + "Monitor File Timestamp Swing Worker" + ") is taking "
                                                                        + elapsed
                                                                        + " ms to process. Increasing delay to "
                                                                        + delay + " ms.");
                                    }
                                    try {
                                        Thread.sleep(delay);
                                        Thread.yield();
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                                return null;
                            }
                        };
        timestampWorker.startWithPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Return true if the file is non-null and it exists on disk.
     */
    protected synchronized boolean checkFileTimestamp(final boolean ignoreChange) {
        if ((getFile() != null) && getFile().exists()) {
            long now = getFile().lastModified();
            if (!fileChanged) {
                fileChanged = now > 0 && lastModified > 0 && !ignoreChange && now != lastModified;
            }
            lastModified = now;
            return true;
        }
        return false;
    }

    /**
     * Clear any change flag and update the timestamp cache.
     */
    public synchronized void clearChangedFlag() {
        fileChanged = false;
        if (changeBar != null) {
            changeBar.setVisible(fileChanged);
        }
        lastModified = getFile().lastModified();
    }

    /**
     * False if the buffer contents are not editable.
     */
    protected boolean isEditable() {
        return false;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Start monitoring the source file for changes, i.e. launch the thread.
     */
    public void startFileMonitor() {

        fileMonitor =
                        new FileMonitor(getFile()) {
                            @Override
                            protected void onFileChanged(File file) {
                                if (fileMonitor == null) {
                                    return;
                                }
                                handleFileChange();
                            }

                            @Override
                            protected void onFileRemoved(File file) {
                                if (fileMonitor == null) {
                                    return;
                                }
                            }
                        };
        FileUtils3.schedule(fileMonitor, 5000L);
        startTimestampMonitor();
    }

    /** Changes from this one file to something else. */
    public void updateMonitoredFile() {
        // Call this only between startFileMonitor and stopMonitoring; outside that window
        // fileMonitor is null.
        fileMonitor.setFile(m_file);
    }

    /**
     * Remove the thread monitoring for file on disk changes.
     */
    public void stopMonitoring() {
        // Nulling each field matters as well as cancelling it. A null fileMonitor silences pending
        // callbacks, and a null timestampWorker ends the polling loop at its next check, even
        // without an interrupt.
        if (fileMonitor != null) {
            fileMonitor.cancel();
            fileMonitor = null;
        }
        if (timestampWorker != null) {
            timestampWorker.cancel(false);
            timestampWorker = null;
        }
    }

    /**
     * Stops the monitoring, then cleans up the view.
     * 
     * @see ui.views.DockableView#cleanup()
     */
    @Override
    public void cleanup() {
        // Monitoring stops before the base cleanup, so no change callback reaches a view whose
        // children are removed.
        stopMonitoring();
        super.cleanup();
    }

    /**
     * Reloads the file.
     */
    protected abstract void reload();

    /**
     * @return the file of this view, may be null
     */
    protected abstract java.io.File getFile();
}
