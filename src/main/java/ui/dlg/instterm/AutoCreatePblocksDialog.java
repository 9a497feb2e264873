/*
 * Proposes one new Pblock for each large cell instance inside an existing Pblock, and creates them
 * on submit. The user picks a source Pblock and two limits. Every change runs computeSelection and
 * refreshPreview to rebuild the preview list, and submit recomputes the same selection before
 * passing it to CreatePblockWizard. Leaf cell counts are fetched from the design once per instance
 * and kept in leafCountCache while the dialog is open. The constructor order matters: init() must
 * build the combo and spinners before populatePblocks fills and selects them.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierarchyNode;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.pblock.CreatePblockWizard;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.FloorplanView;

@SuppressWarnings({"serial"})
public class AutoCreatePblocksDialog extends StandardDialog2 {
    private Floorplan floorplan;
    private ResourceComboBox pblockCombo;
    private ResourceSpinner maxPblocksSpinner, leafCountSpinner;
    private JLabel previewLabel;
    private JList previewList;
    
    private FloorplanView view;
    
    /*
     * Results that get updated every time the dialog's options change.
     */
    private Vector<CellInstance> selectedCells;
    // Maps each instance to the leaf cell count the design returned for it. Entries are never
    // removed, so a count stays fixed for the life of the dialog.
    private HashMap<CellInstance, Integer> leafCountCache = new HashMap<CellInstance, Integer>();
    
    public AutoCreatePblocksDialog(FloorplanView view) {
        super(view.getFrame(), "Auto-create Pblocks");

        this.view = view;
        floorplan = this.view.getDesign().getFloorplanConstraints();
        
        init();
        
        // Filling the combo needs the widgets built by init(). It ends with an explicit preview
        // refresh, so the list matches the initial selection.
        populatePblocks();

        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 325));
    }
    
    @Override
    protected String getTitleText() {
        return "Automatically create Pblocks for all top-level cells.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = createFormPanel();
        
        int col = 0, row = 0;
        
        pblockCombo = form.addComboBoxWithLabel(col, row, "Pblock to partition: ", (Resource2) PAResource3.PartitionDialog_PBLOCK_TO_PARTITION, (Iterator) null, false, true);
        row += 1;

        // Both spinners start from limits stored on the floorplan. Their ranges are 1..200 for the
        // Pblock count and 1..100000 for the minimum leaf count.
        int maxPblocks = floorplan.getMaxPblockCount();
        maxPblocksSpinner = form.addSpinner(col, row, "Maximum number of Pblocks to generate: ", null, PAResource3.PartitionDialog_MAXIMUM_NUMBER_OF_PBLOCKS_TO_GENERATE, 1, 200, maxPblocks, true, true);
        row += 1;

        int leafCountMin = floorplan.getMinLeafCellCount();
        leafCountSpinner = form.addSpinner(col, row, "Process cells with leaf cell count of at least: ", null, PAResource3.PartitionDialog_PROCESS_CELLS_WITH_LEAF_CELL_COUNT, 1, 100000, leafCountMin, true, true);
        row += 1;

        String s = "Preview";
        FormPanel previewPanel = new FormPanel();
        previewPanel.setBorder(ComponentUtils.createTopPaddedBorder(ComponentUtils.createLineBorderTitle(s)));
        previewLabel = new RecordableLabel();
        previewPanel.addComponentRow(0, 0, previewLabel, true);
        previewList = new FilterableList(PAResource3.PartitionDialog_PREVIEW);
        previewPanel.addComponent(new ScrollPane(previewList));
        form.addComponent(previewPanel);
        
        row += 1;
        
        // listeners
        PreviewRefreshListener listener = new PreviewRefreshListener();
        // One listener serves all three inputs, so any combo selection or spinner change
        // recomputes the whole preview.
        pblockCombo.addItemListener(listener);
        maxPblocksSpinner.addChangeListener(listener);
        leafCountSpinner.addChangeListener(listener);
        
        return form;
    }
    
    // population --------------------------------------------------------------
    
    private void populatePblocks() {
        // If the design's selection holds a Pblock that is also listed, it becomes the initial
        // choice; otherwise index 0 is selected.
        Pblock currentPblock = (Pblock) view.getDesign().getSelection().getFirstOfType(ObjectType.PBLOCK);
        
        boolean foundCurrentPblock = false;
        Iterator iterator = view.getDesign().pblockIterator(true);
        while (iterator.hasNext()) {
            Pblock pblock = (Pblock) iterator.next();
            // Pblocks with no cells are left out of the combo.
            if (pblock.getCellCount() > 0) {
                pblockCombo.addItem(pblock);
                
                if (currentPblock != null && currentPblock.equals(pblock)) {
                    pblockCombo.setSelectedItem(pblock);
                    foundCurrentPblock = true;
                }
            }
        }
        
        if (!foundCurrentPblock && pblockCombo.getItemCount() > 0) {
            pblockCombo.setSelectedIndex(0);
        }
        
        refreshPreview();
    }
    
    // selection ---------------------------------------------------------------
    
    private void computeSelection() {
        // A fresh vector is built on every call. With an empty combo it stays empty, and the
        // preview reports 0 Pblocks.
        selectedCells = new Vector<CellInstance>();
        
        if (pblockCombo.getItemCount() == 0) {
            return;
        }
        
        int maxPblocks = ((Integer) maxPblocksSpinner.getValue()).intValue();
        Integer leafCountMin = (Integer) leafCountSpinner.getValue();
        
        Pblock pblock = getSelectedPblock();

        Collection<CellInstance> children = new Vector<CellInstance>(pblock.getInstances());
        // Only instances whose leaf count reaches the minimum are kept. While exactly one
        // qualifies, the loop below replaces it with its own qualifying children. For example,
        // with a minimum of 100, children A (5000) and B (50) give [A]; A's children A1 (3000), A2
        // (1500) and A3 (20) then give [A1, A2], which has more than one entry, so the loop stops.
        Vector<CellInstance> cells = filterByLeafCount(children, leafCountMin.intValue());
        
        // descend while only a single cell qualifies
        while (cells.size() == 1) {
            CellInstance cell = cells.iterator().next();
            cells = filterByLeafCount(cell.getChildren(), leafCountMin.intValue());
        }
        
        // largest leaf cell count first
        Collections.sort(cells, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // Orders by descending leaf count and returns 0 for equal counts. Collections.sort
                // is stable, so ties keep their filtered order.
                CellInstance cell1 = (CellInstance) a, cell2 = (CellInstance) b;

                int leafCount1 = getLeafCount(cell1), leafCount2 = getLeafCount(cell2);
                
                if (leafCount2 > leafCount1) {
                    return 1;
                } else if (leafCount1 > leafCount2) {
                    return -1;
                }
                
                return 0;                
            }
        });
        
        Iterator iterator = cells.iterator();
        // Takes at most maxPblocks instances from the front of the sorted list. With a limit of 2
        // and counts 3000, 1500 and 900, only the first two are kept.
        while (iterator.hasNext() && selectedCells.size() < maxPblocks) {
            CellInstance cell = (CellInstance) iterator.next();
            
            selectedCells.add(cell);
        }
    }
    
    private Pblock getSelectedPblock() {
        return (Pblock) pblockCombo.getSelectedItem();
    }
    
    private Vector<CellInstance> filterByLeafCount(Collection<CellInstance> cells, int leafCountMin) {
        Vector<CellInstance> filtered = new Vector<CellInstance>();
        
        for (CellInstance cell : cells) {
            // Counts go through the cache, so the design is asked about each instance at most
            // once.
            int leafCount = getLeafCount(cell);
            if (leafCount >= leafCountMin) {
                filtered.add(cell);
            }
        }
        
        return filtered;
    }
    
    private int getLeafCount(CellInstance cell) {
        Integer leafCount = leafCountCache.get(cell);
        if (leafCount != null) {
            return leafCount.intValue();
        }
        
        // On the first request for an instance, the design counts its leaves as a hierarchy node,
        // and the result is stored.
        int totalLeaf = view.getDesign().getLeafCellCount((HierarchyNode) cell);
        
        leafCountCache.put(cell, totalLeaf);
        
        return totalLeaf;
    }
    
    // preview -----------------------------------------------------------------
    
    class PreviewRefreshListener implements ItemListener, ChangeListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            refreshPreview();
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            refreshPreview();
        }        
    }
    
    private void refreshPreview() {
        computeSelection();

        String s = Integer.toString(selectedCells.size()) + " Pblocks are going to be generated for the following instances:";
        previewLabel.setText(s);
        
        Vector items = new Vector(selectedCells.size());
        
        Iterator iterator = selectedCells.iterator();
        while (iterator.hasNext()) {
            CellInstance cell = (CellInstance) iterator.next();

            // Each selected instance is listed by its display name from the view's hierarchy, in
            // selection order.
            items.add(view.getHierarchy().getDisplayName((HierItem) cell));
        }

        previewList.setListData(items);
    }

    // submission --------------------------------------------------------------
    
    @Override
    public void submit() {
        // The selection is recomputed here, so the Pblocks created always match the current
        // inputs.
        computeSelection();

        // Passes the selected instances, the source Pblock and the name prefix "pblock_" to the
        // wizard. The dialog's own submit runs only if that call reports success.
        boolean success = CreatePblockWizard.createPblocks(view.getDesign(), view.getAppWindow(), selectedCells, getSelectedPblock(), "pblock_", false);
        if (success) {
            super.submit();
            
            final int size = selectedCells.size();
            if (size > 0) {
                // Runs after the current event has been handled. It activates the first entry of
                // the schematic view's extra items, if there is one, then reports how many Pblocks
                // were created. Nothing is shown when the selection was empty.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Collection col = view.getSchematicView().getExtraItems();
                        if (!col.isEmpty()) {
                            DockableView lastCreated = (DockableView) col.iterator().next(); 
                            view.getSchematicView().activateView(lastCreated, true);
                        }
                        
                        String s = StringUtils2.formatCount(size, true) + " Pblocks have been successfully created.";
                        HOptionPane.showTranslated(view.getFrame(), s, "Auto-create Pblocks", JOptionPane.INFORMATION_MESSAGE);
                    }
                });
            }
        }
    }
    
}
