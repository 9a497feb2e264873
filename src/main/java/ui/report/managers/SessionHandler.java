package ui.report.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.aiengine.session.BinaryContainer2;
import ui.c.j.e.panel.FileItem;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.waveform.report.ReportBase;

/**
 * Keeps the binary containers (xclbin files) the analyzer session has open and tells its
 * listeners when one is opened (event 511) or closed (event 512).
 */
public class SessionHandler extends GuiEventDispatcher {

    private final List<BinaryContainer2> containers = new CopyOnWriteArrayList<>();

    public SessionHandler() {
    }

    /** Adds an opened container; a container already kept is not added twice. */
    public void addContainer(BinaryContainer2 container) {
        if (container != null && !containers.contains(container)) {
            containers.add(container);
            dispatch(new GuiEvent(511, this, container));
        }
    }

    /** Closes one container and its reports. */
    public void removeContainer(BinaryContainer2 container) {
        if (containers.remove(container)) {
            container.cleanup();
            dispatch(new GuiEvent(512, this, container));
        }
    }

    /** The open containers in the order they were opened. */
    public List<BinaryContainer2> getContainers() {
        return new ArrayList<>(containers);
    }

    /** Same as {@link #getContainers()}. */
    public List<BinaryContainer2> getBinaryContainers() {
        return getContainers();
    }

    /** The open containers as file items. */
    public List<FileItem> getBinaryItems() {
        return new ArrayList<>(containers);
    }

    /** Same as {@link #getBinaryItems()}. */
    public List<FileItem> getOpenRuns() {
        return getBinaryItems();
    }

    /** The reports of every open container. */
    public List<ReportBase> getChildren() {
        List<ReportBase> reports = new ArrayList<>();
        for (BinaryContainer2 container : containers) {
            reports.addAll(container.getItemList());
        }
        return reports;
    }

    /** The reports of one container. */
    public List<ReportBase> listFor(BinaryContainer2 container) {
        return container != null ? container.getItemList() : new ArrayList<>();
    }

    public boolean hasXclBins() {
        return !containers.isEmpty();
    }

    /** Closes every open container and its reports. */
    public void closeAllXclBins() {
        for (BinaryContainer2 container : containers) {
            removeContainer(container);
        }
    }

    /** True while a binary container is open. */
    public boolean isBusy() {
        return hasXclBins();
    }

    /** Closes every open container and tells the listeners to show the session again. */
    public void refresh() {
        closeAllXclBins();
        dispatch(new GuiEvent(528, this, this));
    }
}
