/*
 * Parameter table whose rows come from measurement data instead of the XML tree: loadRows, reached
 * from the ParameterTable constructor when the config file exists, parses measurements for
 * paramKey, wraps each group in a MeasurementGroup and builds a three-level tree of group name,
 * type name and measurement rows. Each measurement row maps column indices to ParamInfo objects
 * from getCell, so rows naming the same param share one object. The supply-number column, index 7,
 * is filled and shown only when the supply-config feature flag is enabled.
 */
package ui.data.coregen.table.params;

import com.jidesoft.grid.TableColumnChooser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import ui.data.common.FeatureFlags;
import ui.data.coregen.LibraryNode;
import ui.data.coregen.boardparams.Measurement;
import ui.data.coregen.boardparams.MeasurementGroup;
import ui.data.coregen.boardparams.MeasurementParser;
import ui.data.coregen.boardparams.MeasurementType;
import ui.data.coregen.boardparams.ModelContext;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.TreeRow;

public class SupplyConfigTable extends ParameterTable {

	/**
	 * Assigned in loadRows while the superclass constructor runs; neither field has an
	 * initializer, so those values survive once super() returns.
	 */
	private MeasurementParser paramSource;		// measurements loaded for 'paramKey'
	private Vector<MeasurementGroup> paramGroups;

	public SupplyConfigTable(ModelContext context, String fileName, Resource2 resource, String paramKey) {
		super(context, fileName, resource, paramKey);
	}

	/**
	 * Called from constructor
	 */
	@Override
	protected void loadRows() {
		// Both objects are rebuilt on each load, so a refresh that clears and reloads rows parses
		// the measurements again.
		paramGroups = new Vector<MeasurementGroup>();
		paramSource = new MeasurementParser(context, paramKey);
		buildGroupRows();
		// Matches buildCellValues, which fills index 7 only when this flag is on.
		if (!FeatureFlags.getInstance().isEnabled("cips.enableSupplyConfig")) {
			TableColumnChooser.hideColumn(table3, 7);
		}

	}

    protected void buildGroupRows() {

        // Never reassigned, so every group row is added at the top level.
        TreeRow parentRow = null;

        loadParamGroups();

        for (Iterator iter = paramGroups.iterator(); iter.hasNext();) {
            MeasurementGroup mGroup = (MeasurementGroup) iter.next();
            Vector types = mGroup.getTypes();

            // Groups with no types get no row at all.
            if (types.size() > 0) {
                TreeRow groupRow = addNameRow(new LibraryNode(mGroup.getGroupName()), parentRow);

                for (MeasurementType measurementType : (Vector<MeasurementType>) types) {
                    TreeRow typeRow = addNameRow(new LibraryNode(measurementType.getTypeName()), groupRow);

                    for (Iterator iterator = measurementType.getMeasurements().iterator(); iterator.hasNext(); ) {
                    	// Every measurement row is attached under its type row.
                    	TreeRow rowParent = typeRow;
                        Measurement meas = (Measurement) iterator.next();
                        HashMap cellsByIndex = buildCellValues(meas);
                        RowData rowData = new RowData(meas.getName(), cellsByIndex);
                        TreeRow row = new ParameterRow(rowData, treeModel);
                        addRowAfter(rowParent, row);
                    }
                }
            }
        }
    }

    protected HashMap buildCellValues(Measurement meas) {

        HashMap cellsByIndex = new HashMap();
        // Fixed slots run name 0, enable 1, average 2, alarm 3, mode 4, lower 5, upper 6; the
        // supply number, when added, lands at 7.
        int[] index = new int[1];
        index[0] = 0;
        cellsByIndex.put(index[0]++, meas.getName());

        cellsByIndex.put(index[0]++, getCell(meas.getEnableName()));					// ENABLED
        cellsByIndex.put(index[0]++, getCell(meas.getAverageEnableName()));				// AVERAGE
        cellsByIndex.put(index[0]++, getCell(meas.getAlarmEnableName()));				// ALARM
        cellsByIndex.put(index[0]++, getCell(meas.getModeName()));

        cellsByIndex.put(index[0]++, getCell(meas.getAlarmLowerName()));				// LO
        cellsByIndex.put(index[0]++, getCell(meas.getAlarmUpperName()));				// HI

        // The supply number needs both a non-empty param name and the feature flag; otherwise the
        // row has only seven cells.
        if (StringUtils2.isNotEmpty(meas.getSupplyNumName()) && FeatureFlags.getInstance().isEnabled("cips.enableSupplyConfig")) {
            cellsByIndex.put(index[0]++, getCell(meas.getSupplyNumName()));
        }

        return cellsByIndex;
    }

    protected void loadParamGroups() {
        // Cleared before refilling so that repeated loads do not duplicate groups; group order
        // follows the map's entry iteration order.
        paramGroups.clear();

        Map typeMap = paramSource.getTypeMeasurements();
        for (Iterator iterator = typeMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String groupName = (String) entry.getKey();
            HashMap measurements = (HashMap) entry.getValue();

            MeasurementGroup mGroup = new MeasurementGroup(groupName, measurements, paramSource);
            paramGroups.add(mGroup);
        }
    }

}
