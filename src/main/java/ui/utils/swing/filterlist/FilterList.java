/*
 * Shows a JXList whose rows come from a QuickListFilterField's filterable display model, so
 * filters added through the FilterController methods hide rows without changing the caller's
 * model. setModel hands the supplied model to the field and installs the field's display model in
 * its place. It also moves the index-change listener from the old wrapper to the new one. Around
 * each re-index the wrapper calls indexChanged, which saves the selection before and reapplies it
 * after, and any explicit selection call discards the saved copy. The class also records mouse and
 * key actions as robot script statements through STRLog, and shows HTML tooltips for label cells
 * whose text is clipped.
 */
package ui.utils.swing.filterlist;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.list.DefaultListModelWrapper;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.ListUtils;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;

import org.jdesktop.swingx.JXList;

import ui.data.SelectableObject;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.AbstractSelectableListPanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.OverlapToolTip;
import ui.utils.swing.ToolTipUtils;
import ui.utils.text.TextFormatter;

public class FilterList extends JXList 
implements IndexChangeListener, FilterController, ResourceHolder, STRComponent {
    
    /**
     * Created lazily by getQuickFilterField; it owns the display model that setModel installs, so
     * the filter methods and getMatchCount must reach the model through this same instance.
     */
    private QuickListFilterField filterField;

    /**
     * With only a bundle, the list keeps JXList's default model, which is not wrapped for
     * filtering until setModel is called.
     */
    public FilterList(Resource2 bundle) {
        setResource(bundle);
        initialize();
    }

    /**
     * The anonymous model reads the list live on each call but never fires change events, so later
     * edits to items are not announced to the list.
     */
    public <T> FilterList(List<T> items, Resource2 bundle) {
        this(new AbstractListModel() {
            
            @Override
            public int getSize() {
                return items.size();
            }

            @Override
            public Object getElementAt(int index) {
                return items.get(index);
            }
        }, bundle);
    }
    
    /**
     * createFilterField is the subclass hook; the first call decides the field for the list's
     * whole life.
     */
    public QuickListFilterField getQuickFilterField() {
        if (filterField == null) {
            filterField = createFilterField();
        }
        return filterField;
    }
    
    @Override
    public void addFilter2(Filter filter) {
        // Before any model has been set there is no display model, and the filter is silently
        // dropped rather than kept for later.
        if (getQuickFilterField().getDisplayListModel() != null) {
            getQuickFilterField().getDisplayListModel().addFilter(filter);
        }
    }
    
    @Override
    public void removeFilter2(Filter filter) {
        if (getQuickFilterField().getDisplayListModel() != null) {
            getQuickFilterField().getDisplayListModel().removeFilter(filter);
        }
    }

    @Override
    public void clearFilters2() {
        if (getQuickFilterField().getDisplayListModel() != null) {
            getQuickFilterField().getDisplayListModel().clearFilters();
        }
    }

    protected QuickListFilterField createFilterField() {
        return new QuickListFilterField();
    }
    
    /**
     * The listener is removed from the current wrapper first, so re-index events from a model
     * being replaced no longer save or restore this list's selection.
     */
    @Override
    public void setModel(ListModel model) {
        if (ListModel.class.isInstance(getModel())) {
            if (DefaultListModelWrapper.class.isInstance(getModel())) {
                ((DefaultListModelWrapper)getModel()).removeIndexChangeListener(this);
            }
        }
        // A null model skips the filter field and goes straight to JList.setModel.
        if (model != null) {
            QuickListFilterField filterField = getQuickFilterField ();
            if (filterField != null) {
                filterField.setListModel(model);
                // From here on getModel returns the filterable wrapper, so every index the list
                // and its selection use is a position among the filtered rows, not in the caller's
                // model.
                model = filterField.getDisplayListModel();
            }
        }
        super.setModel(model);
        // The wrapper installed above gets this list as its index-change listener, which drives
        // saveSelection and restoreSelection.
        if (ListModel.class.isInstance(getModel())) {
            if (DefaultListModelWrapper.class.isInstance(getModel())) {
                ((DefaultListModelWrapper)getModel()).addIndexChangeListener(this);
            }
        }
    }
    
    @Override
    public void setFilterEnabled(boolean enabled) {
        // setFiltersApplied switches whether filters take effect while keeping them registered, so
        // enabling again restores the same filtering.
        FilterableListModel model = getQuickFilterField().getDisplayListModel();
        if (model != null) {
            model.setFiltersApplied(enabled);
        }
    }
    
    /**
     * super(model) installs the raw model and initialize runs before it is wrapped, so only the
     * later setModel call attaches the index listener to the display model.
     */
    public FilterList(ListModel model, Resource2 bundle) {
        super(model);
        setResource(bundle);
        initialize();
        setModel(model);
    }
    
    @Override
    public void indexChanged(IndexChangeEvent e) {
        switch (e.getType()) {
            case 0:
                // before the index change
                saveSelection();
                break;
            case 1:
                // after the index change
                try {
                    restoreSelection ();
                }
                finally {
                    // Done in finally so the selection model is never left marked as adjusting,
                    // even if restoring the saved indices throws.
                    if (getSelectionModel().getValueIsAdjusting()) {
                        getSelectionModel().setValueIsAdjusting(false);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Indices saved at the last before-change event; null means nothing is pending, and an
     * explicit selection call clears it.
     */
    private int[] savedSelection;
    
    void saveSelection() {
        // Merging keeps indices from an earlier save that was never cleared, with the current
        // selection placed first.
        savedSelection = mergeSelections (savedSelection, ListUtils.saveSelection(this));
    }
    
    void restoreSelection() {
        ListUtils.loadSelection(this, savedSelection);
    }
    
    private void clearSavedSelection() {
        savedSelection = null;
    }
    
    /**
     * An explicit selection replaces whatever was saved, so a later restore cannot bring back an
     * older selection over it.
     */
    @Override
    public void setSelectionInterval(int index0, int index1) {
        clearSavedSelection();
        super.setSelectionInterval(index0, index1);
    }
    
    @Override
    public void addSelectionInterval(int index0, int index1) {
        clearSavedSelection();
        super.addSelectionInterval(index0, index1);
    }
    
    @Override
    public void removeSelectionInterval(int index0, int index1) {
        clearSavedSelection();
        super.removeSelectionInterval(index0, index1);
    }
    
    /**
     * Returns <code>newSelections</code> followed by the entries of
     * <code>existingSelections</code> that are not found in it.
     */
    private int[] mergeSelections(int[] existingSelections, int[] newSelections)
    {
        // An empty or null new array returns the existing array unchanged, which may itself be
        // null.
        if (newSelections == null || newSelections.length == 0) {
            return existingSelections;
        }
        else if (existingSelections == null || existingSelections.length <= 0) {
            return newSelections;
        }
        
        java.util.List<Integer> updatedSelections = new ArrayList<Integer>();
        // Sorting a copy lets the search run on ordered values while the result keeps
        // newSelections in its original order.
        int[] sortedNewSelections = new int[newSelections.length];
        
        System.arraycopy(
                newSelections, 0, sortedNewSelections, 0, 
                newSelections.length);
        Arrays.sort(sortedNewSelections);
        
        for (int oIndex = 0; oIndex < existingSelections.length; oIndex++) {
            int newSelIndex = JideSwingUtilities.binarySearch(
                    sortedNewSelections, existingSelections[oIndex]);
            
            // An existing entry counts as already present when the search gives a non-negative
            // position, except that a result of 0 whose value differs from the smallest new entry
            // is treated as not found. For new [9,3] and existing [5,2,9], only 9 is dropped,
            // giving [9,3,5,2].
            boolean indexAlreadyHandled = newSelIndex >= 0;
            indexAlreadyHandled =
                    indexAlreadyHandled &&
                    !(
                            newSelIndex == 0 && existingSelections[oIndex] != sortedNewSelections[0]);
            
            if (!indexAlreadyHandled) {
                updatedSelections.add (existingSelections[oIndex]);
            }
        }
        
        int[] merged =
                new int[newSelections.length + updatedSelections.size()];
        System.arraycopy(
                newSelections, 0, merged, 0, newSelections.length);
        // Kept entries are appended after the new ones in the order they had in
        // existingSelections.
        for (int outIndex = newSelections.length, uIndex = 0;
            outIndex < merged.length;
            outIndex++,
            uIndex++)
        {
            merged[outIndex] = updatedSelections.get(uIndex);
        }
        return merged;
    }

    /**
     * Scrolls so that the rows directly above and below the target are visible too, giving one row
     * of context on each side. The x range is taken from the current view, so the list never
     * scrolls sideways.
     */
    public static void scrollToCell(JList self, int index, JViewport scrollPane) {
        Rectangle viewRect = scrollPane.getViewRect();
        Rectangle cellRect = self.getCellBounds(index, index);
        
        Rectangle prevRect = null;
        Rectangle nextRect = null;
        
        // At the first or last row there is no neighbour on that side, and the target cell's own
        // edge bounds the rectangle.
        if (index < self.getModel().getSize()-1) {
            nextRect = self.getCellBounds(index+1, index+1);
        }
        
        if (index > 0) {
            prevRect = self.getCellBounds(index-1, index-1);
        }
        
        int y0 = (int) cellRect.getMinY();
        int y1 = (int) cellRect.getMaxY();
        int x0 = viewRect.x;
        int x1 = viewRect.x + viewRect.width;
        
        if (prevRect != null) {
            y0 = (int) prevRect.getMinY();
        }
        if (nextRect != null) {
            y1 = (int) nextRect.getMaxY();
        }
        
        viewRect = new Rectangle(x0, y0, x1 - x0, y1 - y0);
        self.scrollRectToVisible(viewRect);
    }
    
    /**
     * Set only while a recording callback runs, so getRobotCommand can describe the click that
     * caused it.
     */
    private MouseEvent pressEvent;
    private KeyEvent keyEvent;
    
    private Resource2 m_resource;
    
    @Override
    public void setResource(Resource2 bundle) {
        this.m_resource = bundle;
        if (bundle != null) {
            // A name already set on the component wins over the bundle's component name.
            if (!StringUtils2.isNotEmpty(getName())) {
                setName(bundle.getComponentName());
            }
        }
    }
    
    @Override
    public Resource2 getResource() {
        return this.m_resource;
    }
    
    private boolean listenersInstalled;
    
    private void _installListeners() {
        // Attached on every call; the flag below guards only the index-change listener.
        STRLog.attachListener(this);
        
        if (!listenersInstalled) {
            if (ListModel.class.isInstance(getModel())) {
                if (DefaultListModelWrapper.class.isInstance(getModel())) {
                    ((DefaultListModelWrapper)getModel()).addIndexChangeListener(this);
                }
            }
            listenersInstalled = true;
        }
    }
    
    private void initialize ()
    {
        _installListeners();
    }
    
    @Override
    public void initSTRComponentListener(final Runnable r) {
        
        // The press is recorded only over a cell, or anywhere when the list is empty, so clicks on
        // blank space below the rows are ignored.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                pressEvent = null;
                if (ComponentUtils.isRightClickOrPopup(e)) {
                    // Right-clicks are left alone when AbstractSelectableListPanel handles events
                    // for the source component.
                    if (AbstractSelectableListPanel.handlesEventsFor((Component) e.getSource())) {
                        return;
                    }
                    
                    // The right-click check is deferred until pending events have run, and it
                    // looks up the cell at the press point then.
                    SwingUtilities.invokeLater(new Runnable () {
                        @Override
                        public void run() {
                            if (locationToIndex(e.getPoint()) != -1) {
                                pressEvent = e;
                                STRLog.runAfterCommit(
                                    r, false);
                            }
                        }
                    });
                    return;
                }
                else if (locationToIndex(e.getPoint()) != -1 || isEmpty()) {
                    // pressEvent is set around runAfterCommit so the callback can read it through
                    // getRobotCommand, and it is reset afterwards.
                    pressEvent = e;
                    STRLog.runAfterCommit(
                        r, false);
                    pressEvent = null;
                }
            }
        });

        addKeyListener(new KeyAdapter () {
            @Override
            public void keyPressed(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e) || ComponentUtils.isTabKey(e)) {
                    pressEvent = null;
                    keyEvent = null;
                    
                    // The focused field is committed before any Enter, Escape or Tab statement is
                    // logged.
                    STRLog.commitFocusedField();
                    
                    String jythonCommand = null;
                    if (ComponentUtils.isEnterKeyCode(e)) {
                        jythonCommand = RobotScriptWriter.applyEnterChecked(FilterList.this, true);
                    }
                    else if (ComponentUtils.isEscapeKey(e)) {
                        jythonCommand = RobotScriptWriter.applyEscapeChecked(FilterList.this, true);
                    }
                    else {
                        // Tab is recorded later on the event thread with keyEvent set, while Enter
                        // and Escape produce their statement at once.
                        final KeyEvent keyEv = e;
                        SwingUtilities.invokeLater(new Runnable () {
                            @Override
                            public void run() {
                                pressEvent = null;
                                keyEvent = keyEv;
                                STRLog.runAfterCommit(r, false);
                                keyEvent = null;
                            }
                        });
                    }
                    if (StringUtils2.isNotEmpty(jythonCommand)) {
                        STRLog.logBuilder(RobotScriptWriter.buildStatementLine(jythonCommand, null));
                    }
                }
            }
        });
    }
    
    @Override
    public void processEvent (AWTEvent event)
    {
        if (!(event instanceof KeyEvent)) {
            super.processEvent(event);
            return;
        }
        final KeyEvent ke = (KeyEvent) event;
        // Only Ctrl+A key presses are logged; (char) VK_A is 'A', lowercased to 'a' for the
        // script. The event is still passed on afterwards, so the list's own select-all still
        // happens.
        if (ComponentUtils.isCtrlDown(ke) && ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == KeyEvent.VK_A) {
            STRLog.commitFocusedField();
            
            String script = RobotScriptWriter.typeControlKey2(this, Character.toLowerCase((char) ke.getKeyCode()));
            if (StringUtils2.isNotEmpty(script)) {
                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(script, null));
            }
        }
        super.processEvent(event);
    }
    
    @Override
    public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        try {
            return super.getNextMatch(prefix, startIndex, bias);
        }
        catch (PatternSyntaxException pse) {
            // If the RegEx is invalid, then ignore the exception by
            // pretending no match was found.
            return -1;
        }
    }
    
    /**
     * locationToIndex returns the nearest row even for points below the last one, so isOverCell
     * confirms that the point really lies inside that row.
     */
    public int cellIndexAt(Point point) {
        
        int returnValue = -1;
        
        int index = locationToIndex(point);
        if (index != -1 && isOverCell(index, point, false)) {
            returnValue = index;
        }
        
        return returnValue;
    }
    
    protected boolean isOverCell(int index, Point point, boolean ignoreComponentOrientation) {
        
        boolean overCell;
        
        // The renderer is asked for an unselected, unfocused cell only to measure its preferred
        // size.
        Component c = getCellRenderer().getListCellRendererComponent(this,
                getModel().getElementAt(index), index, false, false);
        final Dimension pref = c.getPreferredSize();
        Rectangle cb = getCellBounds(index, index);
        // Only when ignoreComponentOrientation is true is the box narrowed to the renderer's
        // preferred width; for right-to-left cells it is then also moved so its right edge lines
        // up with the right-aligned content.
        if (ignoreComponentOrientation && !c.getComponentOrientation().isLeftToRight()) {
            // For example, a right-to-left cell 200 wide with a preferred width of 80 moves right
            // by 120 and then narrows to 80.
            cb.x += (cb.width - pref.width);
        }

        if (ignoreComponentOrientation) {
            cb.width = pref.width;
        }
        overCell = cb.contains(point);
        
        return overCell;
    }
    
    public boolean allowsTooltip() {
        boolean allows = true;
        
        return allows;
    }
    
    public boolean isEmpty() {
        return getModel().getSize() == 0;
    }
    
    /**
     * A tip is given only for JLabel renderers whose text is clipped; other renderers, and points
     * outside any row, get null.
     */
    protected String getCellTooltipText(MouseEvent evt) {
        String returnValue = null;
        
        ListModel model = getModel();
        int cellIndex = locationToIndex(evt.getPoint());
        if (cellIndex < 0) {
            return null;
        }
        
        Object element = model.getElementAt(cellIndex);
        
        Component labelComp = getCellRenderer().getListCellRendererComponent(
            this, 
            element, 
            cellIndex, 
            false, 
            false);
        
        if (!JLabel.class.isInstance(labelComp)) {
            return null;
        }
        
        JLabel label = (JLabel) labelComp;
        
        if (!isLabelTruncated(label)) {
            return null;
        }
        
        // Prefer the label's tool-tip, if any
        returnValue = StringUtils2.isNotEmpty(label.getToolTipText()) ? label.getToolTipText() : label.getText();
        
        return returnValue;
    }
    
    protected boolean isLabelTruncated(JLabel label) {
        return ToolTipUtils.isLabelClipped(this, label);
    }
    
    @Override
    public String getToolTipText(MouseEvent event) {
        
        String toolTipText = 
                getCellTooltipText(event);
        if (!StringUtils2.isNotEmpty(toolTipText)) {
            return null;
        }
        
        String tip;
        // The check ignores case; text that does not start with <html> is converted by
        // TextFormatter.toHtml.
        if (!toolTipText.toLowerCase().startsWith ("<html>"))
        {
            tip = 
                TextFormatter.toHtml (toolTipText);
        }
        else
        {
            tip = toolTipText;
        }
        
        JToolTip t = createToolTip ();
        t.setTipText (tip);
        Dimension tipDim = t.getPreferredSize ();
        Dimension compDim = ComponentUtils.getMaxToolTipSize();
        // When the tip would be wider than the allowed maximum, the plain text is rewrapped. Line
        // length is the maximum width divided by the average character width, for example 400 / 8
        // = 50 characters. Newlines become <BR>, and only the first slash is escaped as &#47;.
        if (tipDim.width > compDim.width) {
            int cpl = StringUtils2.getAverageCharWidth(this);
            int nrmCpl = compDim.width / cpl;
            String data = StringUtils2.wrapText(
                    toolTipText, nrmCpl);
            tip = "<HTML>" + 
                    data.
                    replaceAll ("\n", "<BR>").
                    replaceFirst ("/", "&#47;") + 
                    "</HTML>";
        }
        return tip;
    }
    
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        Point toolTipLocation = null;
        // getToolTipText builds and measures a whole tooltip just to decide whether one exists, so
        // this runs that work a second time.
        if (StringUtils2.isNotEmpty(getToolTipText(event)) && allowsTooltip()) {
            ListModel model = getModel();
            int cellIndex = locationToIndex(event.getPoint());
            if (cellIndex < 0) {
                return null;
            }
            Object element = model.getElementAt(cellIndex);
            Component listCellRendererComponent = getCellRenderer().getListCellRendererComponent(
                this,
                element,
                cellIndex,
                false,
                false);
            if (!(listCellRendererComponent instanceof JLabel)) {
                return super.getToolTipLocation (event);
            }
            JLabel label = (JLabel) listCellRendererComponent;
            // The tip is placed at the row's top-left, moved past the icon and gap so it overlays
            // the label text; a 16-pixel icon with a gap of 4 shifts it 20 pixels right.
            Point point = getCellBounds(cellIndex, cellIndex).getLocation();
            Icon icon = label.getIcon();
            if (icon != null) {
                point.x += icon.getIconWidth() + label.getIconTextGap();
            }
            toolTipLocation = point;
        }
        return toolTipLocation;
    }
    
    @Override
    public JToolTip createToolTip() {
        // Uses an OverlapToolTip with the list's own foreground and background colours.
        JToolTip toolTip = new OverlapToolTip();
        toolTip.setComponent(this);
        return ToolTipUtils.styleTip (toolTip, getForeground(), getBackground());
    }
    
    // STR Listener
    
    @Override
    public String getRobotCommand() {
        // pressEvent is null outside recording callbacks, so a command built then has no click to
        // describe.
        String returnValue = RobotScriptWriter.fullCommentSuffix(this, pressEvent, false);
        
        return returnValue;
    }

    @Override
    public void setModel2(Object object) {
        // Any object that is not a ListModel causes a ClassCastException here.
        setModel((ListModel) object);
    }

    @Override
    public Collection<SelectableObject> findMatches(SelectableObject obj) {
        return null;
    }

    /**
     * Counts the rows that currently pass the filters, not the rows of the underlying model;
     * without a display model the count is 0.
     */
    @Override
    public int getMatchCount() {
        QuickListFilterField field = getQuickFilterField();
        FilterableListModel model = (field != null) ? field.getDisplayListModel() : null;
        int sz = model != null ? model.getSize() : 0;
        return sz;
    }

    @Override
    public QuickFilterField getFilterField() {
        return getQuickFilterField();
    }

    @Override
    public void onPropertyChange(PropertyChangeEvent pce) {
        boolean newTxt = 
                pce.getNewValue() instanceof String ? 
                        StringUtils2.isNotEmpty((String) pce.getNewValue()) : 
                        false;
        boolean oldTxt = 
                pce.getOldValue() instanceof String ? 
                        StringUtils2.isNotEmpty((String) pce.getOldValue()) : 
                        false;
    }

}
