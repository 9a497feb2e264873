/*
 * Holds the choices and facts the hardware-export wizard works from: the export state, whether a
 * bitstream or device image is included, the output name and directory, and flags describing the
 * project's bitstream. Most setters record the new value and pass the old and new values to
 * firePropertyChange, which notifies each registered PropertyChangeListener in the order it was
 * added. setCurrentDesignImplemented alone updates without notifying anyone. The wizard pages
 * register listeners to refresh text, such as the output path label, when the name or directory
 * changes.
 */
package ui.dlg.project.platformexport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;

public class ExportSettings {

    public enum ExportState {
        PRE_SYNTH("pre_synth"),
        POST_IMPL("impl");

        /**
         * Matching is case-insensitive against each state's tcl name, so "IMPL" gives POST_IMPL; a
         * name that matches no state falls back to PRE_SYNTH instead of failing.
         */
        public static ExportState fromTcl(String tclName) {
            for (ExportState state: values()) {
                if (tclName.equalsIgnoreCase(state.getTcl())) {
                    return state;
                }
            }
            return PRE_SYNTH;
        }

        ExportState (String tcl) {
            this.tcl = tcl;
        }

        private final String tcl;

        public String getTcl() {
            return tcl;
        }
    }

    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a second
     * registration of the same listener object.
     */
    private Collection<PropertyChangeListener> listeners =
            new LinkedHashSet<PropertyChangeListener>();

    private boolean platformUsesDeviceImage = false;

    public void setPlatformUsesDeviceImage(boolean usesDevImage) {
        // The old value is boxed so it can reach firePropertyChange as an Object and be compared
        // there with Objects.equals.
        Boolean oldval = platformUsesDeviceImage;
        platformUsesDeviceImage = usesDevImage;
        firePropertyChange("platformUsesDeviceImage", oldval, usesDevImage);
    }

    public boolean getPlatformUsesDeviceImage() {
        return platformUsesDeviceImage;
    }

    private boolean projectHasBitstream = false;

    public void setProjectHasBitstream(boolean projHasBitstream) {
        Boolean oldval = projectHasBitstream;
        projectHasBitstream = projHasBitstream;
        firePropertyChange("projectHasBitstream", oldval, projHasBitstream);
    }

    public boolean getProjectHasBitstream() {
        return projectHasBitstream;
    }

    private boolean staleBitstream = false;

    public void setStaleBitstream(boolean staleBitstream) {
        Boolean oldval = this.staleBitstream;
        this.staleBitstream = staleBitstream;
        firePropertyChange("staleBitstream", oldval, staleBitstream);
    }

    public boolean getStaleBitstream() {
        return staleBitstream;
    }

    private boolean currentDesignImplemented = false;

    public boolean isCurrentDesignImplemented() {
        return currentDesignImplemented;
    }

    /**
     * Unlike the other setters, this fires no change event, so listeners are never told when this
     * flag changes.
     */
    public void setCurrentDesignImplemented(boolean currentDesignImplemented) {
        this.currentDesignImplemented = currentDesignImplemented;
    }

    private ExportState state = ExportState.PRE_SYNTH;

    public ExportState getState() {
        return state;
    }

    public void setState(ExportState state) {
        ExportState oldval = this.state;
        this.state = state;
        // The event is named "platformState", not "state", and listeners must filter on that name.
        firePropertyChange("platformState", oldval, state);
    }

    public boolean isPostImpl() {
        return state == ExportState.POST_IMPL;
    }

    public boolean isPreSynth() {
        return state == ExportState.PRE_SYNTH;
    }

    private boolean includeBitstream = false;

    public boolean getIncludeBitstream() {
        return  includeBitstream;
    }

    public void setIncludeBitstream(boolean include) {
        Boolean oldval = includeBitstream;
        includeBitstream = include;
        firePropertyChange("includeBitstream", oldval, include);
    }

    private String xsaFilename = "";
    public String getXsaFilename() {
        return xsaFilename;
    }

    public void setXsaFilename(String name) {
        String oldval = xsaFilename;
        xsaFilename = name;
        firePropertyChange("xsaFilename", oldval, name);
    }

    private String exportPath = "";

    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String path) {
        String oldval = exportPath;
        exportPath = path;
        firePropertyChange("exportPath", oldval, path);
    }

    /**
     * Joins the directory and the name with a fixed .xsa extension: exportPath "/work/proj" and
     * xsaFilename "top" give /work/proj/top.xsa.
     */
    public File getExportFilePath() {
        return new File(exportPath, xsaFilename + ".xsa");
    }

    public void addChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * An event fires when the value actually changed, and also whenever the new value is null,
     * even if the old one was null too. Equal non-null values produce no event, so setting a flag
     * to the value it already has stays quiet.
     */
    private void firePropertyChange(String propName, Object oldval, Object newval) {
        if (newval == null || !Objects.equals(oldval, newval)) {
            PropertyChangeEvent evt = new PropertyChangeEvent(this, propName,
                    oldval, newval);
            // Listeners run synchronously on the caller's thread, one after another.
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(evt);
            }
        }
    }
}
