/*
 * Puts project objects into the base property editor through a TclObjectAdapter, which reads each
 * object's visible properties from the project store. buildLayout subscribes the view to file-set
 * and hardware events and registers it with PlanAhead and ProjectEventRegistry. handleTclEvent
 * turns those events into onPropertySet refreshes, or for GT and link changes into work on a
 * repeating ActionTimer. cleanup stops that timer and undoes the PlanAhead and registry
 * registrations, so it must follow buildLayout.
 */
package ui.views;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.data.DataException;
import ui.data.ProjectEventRegistry;
import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.PropertyIterator;
import ui.data.common.Self;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.project.Design;
import ui.resources.Messages;
import ui.utils.collections.tuples.Pair2;
import ui.utils.timer.ActionTimer;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.tclobject.TclObjectView;

/** Property editor view whose objects are read through a TclObjectView adapter. */
public class PropertyEditorView extends ui.views.propertyeditor.PropertyEditorView implements  ProjectEventRegistry.SelectionTarget {
    
    /**
     * Null when no timed refresh is pending; startUpdateTimer creates it, resetUpdateTimer drops
     * it once it is not running, and cleanup stops it.
     */
    private ActionTimer updateTimer;
    
    public PropertyEditorView(ProjectDesignWindow host) {
        super(host);
    }
    
    @Override
    protected void buildLayout(PropertyAccess adapter) {
        PlanAhead.getInstance().addListener(this);
        
        // add listener for fileset change
        EventBus.getInstance().register(EventType.FILE_SET_CHANGE, null, this);
        // The GT, GT-common and link registrations pass an extra false argument; handleTclEvent
        // starts the update timer for exactly these three types instead of refreshing at once.
        EventBus.getInstance().register(EventType.HW_SIO_GT_CHANGE, null, this, false);
        EventBus.getInstance().register(EventType.HW_SIO_GT_COMMON_CHANGE, null, this, false);
        EventBus.getInstance().register(EventType.HW_SIO_LINK_CHANGE, null, this, false);
        EventBus.getInstance().register(EventType.HW_SIO_LINKGROUP_CHANGE, null, this);
        EventBus.getInstance().register(EventType.HW_SIO_SCAN_CHANGE, null, this);
        EventBus.getInstance().register(EventType.HW_SIO_SWEEP_CHANGE, null, this);
        EventBus.getInstance().register(EventType.HW_VIO_PROBE_VALUE_CHANGE, null, this);

        // The adapter argument is not used; the base layout is always built over a new
        // TclObjectAdapter, which takes its project from the host window.
        super.buildLayout(new TclObjectAdapter());
        // Paired with the unregister call in cleanup.
        ProjectEventRegistry.register(this);
    }
    
    @Override
    public void cleanup() {
        // Stop the timer before dropping the reference, since nothing else keeps it.
        if (updateTimer != null) {
            updateTimer.stop();
        }
        updateTimer = null;
        ProjectEventRegistry.unregister(this);
        PlanAhead.getInstance().removeListener(this);
        super.cleanup();
    }
    
    @Override
    public void handleTclEvent(TclEvent event) {
        // A file-set change refreshes even while hardware is inactive; the four SIO and VIO types
        // below refresh only while hardware is active.
        if (event.getType() == EventType.FILE_SET_CHANGE) {
            onPropertySet();
        } else if (!DeviceUtils.isHardwareInactive()) {
            if ((event.getType() == EventType.HW_SIO_LINKGROUP_CHANGE)
                || (event.getType() == EventType.HW_SIO_SCAN_CHANGE)
                || (event.getType() == EventType.HW_SIO_SWEEP_CHANGE)
                || (event.getType() == EventType.HW_VIO_PROBE_VALUE_CHANGE)) {
                onPropertySet();
            }
        }
        // This check is separate from the chain above, so a GT or link event reaches
        // startUpdateTimer instead of an immediate refresh.
        if (!DeviceUtils.isHardwareInactive()) {
            if (event.getType() == EventType.HW_SIO_GT_CHANGE ||
                event.getType() == EventType.HW_SIO_GT_COMMON_CHANGE ||
                event.getType() == EventType.HW_SIO_LINK_CHANGE) {
                // start the periodic update timer
                startUpdateTimer();
            }        
        }
            
        // Runs on every event, including right after startUpdateTimer, so a timer that exists but
        // is not running is dropped here and a refresh is queued.
        resetUpdateTimer();
        super.handleTclEvent(event);
        // Menus are refreshed only when the event arrives on the Swing event thread; events from
        // other threads skip it.
        if (SwingUtilities.isEventDispatchThread()) {
            host.getHost().refreshMenus();
        }
    }
    
    /**
     * The first call only constructs the timer with the arguments shown; a later call restarts an
     * existing timer that has stopped.
     */
    private void startUpdateTimer() {
        if (updateTimer == null) {
            updateTimer = new ActionTimer(2000, true, false, "Properties Editor Update Values Timer");
        } else {
            if (!updateTimer.isRunning()) {
                updateTimer.start();
            }
        }
    }
    
    /**
     * When the timer exists but is not running, the view forgets it and queues onPropertySet on
     * the event thread. The refresh then runs after the current handling, and the next GT or link
     * event builds a new timer.
     */
    private void resetUpdateTimer() {
        if (updateTimer != null) {
            if (!updateTimer.isRunning()) {
                updateTimer = null;
                SwingUtilities.invokeLater(()->onPropertySet());
            }
        }
    }
    
    @Override
    public JPopupMenu getComponentPopupMenu() {
        // The base popup is built and its result discarded; the returned menu is assembled here
        // with Properties, the fill, add and remove actions, highlight items and export.
        super.getComponentPopupMenu();
        JPopupMenu popup = new JPopupMenu();
        
        popup.add(new ResourceMenuItem(StandardCommand.PROPERTIES, this.getHost() ));        
        popup.addSeparator();
        
        popup.add(new ResourceMenuItem(new FillUpAction(), Messages.PropertyEditor_FILL_UP));
        popup.add(new ResourceMenuItem(new FillDownAction(), Messages.PropertyEditor_FILL_DOWN));
        popup.add(new ResourceMenuItem(new AddAction(), Messages.PropertyEditor_ADD));
        popup.add(new ResourceMenuItem(new RemoveAction(), Messages.PropertyEditor_REMOVE));
        
        HighlightMenuBuilder builder = new HighlightMenuBuilder((ProjectDesignWindow) this.getHost());
        // The schematic item is added only when the builder supplies one.
        if (null != builder.schematicItem()) {            
            popup.add(builder.schematicItem());
        }
        builder.addSelectionMenus(popup);

        popup.addSeparator();
        popup.add(new ResourceMenuItem(new ExportAction(), Messages.PropertyEditor_EXPORT_TO_SPREADSHEET));
        return popup;
    }
    
    
    @Override
    public Design getProject() {     
        // Requires the host to be a ProjectDesignWindow; any other host makes the cast fail.
        return ((ProjectDesignWindow) getHost()).getProjectBase();
    }
    
    @Override
    public Collection<SelectableObject> getObjects() {
        return table.getObjects();
    }
    
    @Override
    public boolean isEnabled3() {
        return true;
    }    

    @Override
    public void selectMatching(PropertiesView.Filter2 match) {
        // Collects the objects the filter accepts, skipping entries that are not SelectableObject,
        // and hands them to deleteObjects, which removes them from the table.
        List<SelectableObject> defs = new ArrayList<>(); 
        for(Object obj : getObjects()) {
            if(obj instanceof SelectableObject && match.accept((SelectableObject)obj)) {
                defs.add((SelectableObject) obj);
            }
        }     
        deleteObjects(defs);
    }
    
    @Override
    public void deleteObjects(Object objects) {
        Set<Object> objectsToRemove = null;
        // A Collection is copied into a HashSet, so duplicates collapse; any other value, null
        // included, becomes a one-element set.
        if(objects instanceof Collection) {
            objectsToRemove = new HashSet((Collection)objects);
        } else {
            objectsToRemove = Collections.singleton(objects);
        }
        // Table notifications are off while objects are removed and turned back on afterwards.
        table.setNotifying(false);
        removeObjects(objectsToRemove);
        table.setNotifying(true);
    }
    
    @Override
    public void refreshAll() {        
        table.setNotifying(false);
        // Removes every current object; the copy keeps removeObjects from walking the collection
        // it is changing.
        Set only = new HashSet(table.getObjects());
        removeObjects(only);
        table.setNotifying(true);
    }
    
    /**
     * Supplies the view's property access: a PropertyBridge over the store inherited from
     * TclObjectView, built for the project of the enclosing view's host.
     */
    private class TclObjectAdapter extends TclObjectView {
        
        /**
         * Constructor
         */
        public TclObjectAdapter() {            
            super(((ProjectDesignWindow) PropertyEditorView.this.getHost()).getProjectBase());
        }
    
        @Override
        protected PropertyAccess createObjectView() {
            return new PropertyBridge(store) {
                
                @Override
                public List<String> propertyNames(Object object) {
                    // Only Self objects can be read; anything else fails this cast.
                    Self self = (Self) object;
                    List<String> names = new ArrayList<String>();
                    try {
                        PropertyIterator iterator = store.readProperties(self);
                        while (iterator.hasNext()) {
                            Pair2<String, CommonOption> record = iterator.nextEntry();
                            // Options that are not visible are left out of the name list.
                            if (record.getSecond().isVisible()) {
                                names.add(record.getFirst());
                            }
                        }
                    } catch (DataException.PropertyReadException exception) {
                        // On a read failure the view is repainted and the names gathered so far
                        // are returned, possibly none.
                        PropertyEditorView.this.repaint();
                    }
                    return names;
                }
                
                @Override
                public Object getProperty(Object object, String name) {
                    Object value = null;
                    try {
                        Self self = (Self) object;
                        value = store.readProperty(self, name).getValue();
                    } catch (DataException.PropertyReadException exception) {
                        PropertyEditorView.this.repaint();
                    }
                    return value;
                }
            };
        }
    }
}
