/*
 * Lays out the columns of an experiment table in bands: leading fixed columns such as name and
 * status, then statistic columns taken from ExperimentFormatter.getStatSpecs, then trailing
 * strategy, part and host columns, and a final description column. Statistic columns index into
 * the spec list with a gap: of the slotSize specs after the first slotCount, only half are shown,
 * the first half normally and the second half in compact mode. getColumnCount recomputes every
 * position through updateColumnIndices whenever the stat count changes. getColumn and
 * indexOfColumn translate between shown and internal positions.
 */
package ui.dlg.report2;

import java.util.AbstractList;
import java.util.Date;
import java.util.List;

import ui.UiAnnotations;
import ui.data.common.FeatureFlags;
import ui.data.experiment.ExpStatSpec;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.time.DisplayValue;

public class RunStepTableModel extends ExperimentTableModel
{
   protected static final int   NAME_COLUMN      = 0;
   protected int                CONSTRAINTS_COLUMN = 1;
   protected int                STATUS_COLUMN     = 2;
   protected int                PROGRESS_COLUMN   = 3;
   protected int                INCREMENTAL_COLUMN = 4;
   protected int                CONFIG_COLUMN    = 0;
   protected int                DFX_MODE_COLUMN  = 0;
   protected int                RM_INSTANCE_COLUMN  = 0;
   protected int                baseColumn        = 5;
   protected int                STRATEGY_COLUMN   = 0;
   /**
    * -1 marks the report strategy column as absent when the feature is off; the trailing positions
    * start small and updateColumnIndices moves them past the statistic band.
    */
   protected int                REPORT_STRATEGY_COLUMN   = FeatureFlags.isReportStrategyEnabled() ? 1 : -1;
   protected int                PART_COLUMN       = FeatureFlags.isReportStrategyEnabled() ? 2 : 1;
   protected int                HOST_COLUMN       = FeatureFlags.isReportStrategyEnabled() ? 3 : 2;
   protected int                slotCount        = 11;
   protected int                slotSize         = 24;

   private static final int     SLOT_LIMIT       = 5;
   protected static final int   TRAILING_COLUMNS = FeatureFlags.isReportStrategyEnabled() ? 4 : 3;
   /**
    * Stays 0 until the first getColumnCount call runs updateColumnIndices.
    */
   protected int                totalRows        = 0;

   private boolean hasLeadingColumn;
   private boolean compactMode;
   protected boolean dfxEnabled;
   protected ProjectManager project;

   private static final String WBSS_ROW_NAME = "WBSS";
   private static final String BRAM_ROW_NAME = "BRAM";
   private static final String BRAM_PERCENT_ROW_NAME = "BRAM %";

   public RunStepTableModel(List<ExperimentTreeNode> nodeList, boolean hideExpFlow, boolean mode, ProjectManager project)
   {
      super(nodeList);
      this.hasLeadingColumn = hideExpFlow;
      this.compactMode = mode;
      this.project = project;
      // DFX columns appear only when both the feature flag and the project's PR flow hold.
      dfxEnabled = FeatureFlags.isDfxSupported() && this.project.isPrFlowProject();
   }

   /**
    * The row parameters in this class are column positions; getColumnName and getColumnClass pass
    * column indexes to them.
    */
   protected AbstractList<ExpStatSpec> getRows2()
   {
      return ExperimentFormatter.getStatSpecs();
   }

   public ExpStatSpec getReport(int row)
   {
      // With slotCount 11 and slotSize 24, band offsets 0-10 map straight to specs 0-10. Offsets
      // 11-22 map to specs 11-22 normally, or 23-34 in compact mode. Offsets from 23 on skip 12
      // specs, so offset 30 maps to spec 42. Positions before the band, beyond totalRows or past
      // the list's end give null.
      int sortIndex = row - getSortIndex();
      if (sortIndex - totalRows > 0)
        return null;
      
      if (sortIndex >= 0)
      {
         if (sortIndex - slotCount < 0)
         {
            // include start
            AbstractList<ExpStatSpec> rows2 = getRows2();
            if (sortIndex < rows2.size())
               return rows2.get(sortIndex);
         }
         else if (sortIndex - (slotCount + slotSize / 2) >= 0)
         {
            // include end
            AbstractList<ExpStatSpec> rows2 = getRows2();
            int index = sortIndex + slotSize / 2;
            if (index < rows2.size())
               return rows2.get(index);
         }
         else
         {
            int offset = sortIndex - slotCount;
            if (!compactMode)
            {
               AbstractList<ExpStatSpec> rows2 = getRows2();
               int index = slotCount + offset;
               if (index < rows2.size())
                  return rows2.get(index);
            }
            else
            {
               AbstractList<ExpStatSpec> rows2 = getRows2();
               int index = slotCount + slotSize / 2 + offset;
               if (index < rows2.size())
                  return rows2.get(index);
            }
         }
      }

      return null;
   }

   public void setCompactMode(boolean mode)
   {
      this.compactMode = mode;
   }

   @Override
   public boolean isEditableAt(int row)
   {
      // Only the shown half of the slot is editable, and only from offset 16 to 22 in either mode,
      // because both branches reduce to offset - slotCount >= SLOT_LIMIT.
      int sortIndex = row - getSortIndex();
      if (sortIndex - totalRows > 0)
        return false;
      
      if (sortIndex >= 0)
      {
         if (sortIndex - slotCount < 0)
         {
            return false;
         }
         else if (sortIndex - (slotCount + slotSize / 2) >= 0)
         {
            return false;
         }
         else
         {
            int offset = sortIndex - slotCount;
            if (!compactMode)
            {
               int index = slotCount + offset;
               if (index >= slotCount + SLOT_LIMIT)
                  return true;
            }
            else
            {
               int index = slotCount + slotSize / 2 + offset;
               if (index >= slotCount + slotSize / 2 + SLOT_LIMIT)
                  return true;
            }
         }
      }

      return false;
   }

   @Override
   public int getDefaultSortIndex()
   {
      // Searches only the first slotCount specs for WBSS and returns its column position, or -1;
      // it assumes the list holds at least slotCount specs.
      AbstractList<ExpStatSpec> rows2 = getRows2();
      for (int index = 0; index < slotCount; ++index)
      {
         ExpStatSpec report = rows2.get(index);
         if (report.getName().compareTo(WBSS_ROW_NAME) == 0)
            return index + getSortIndex();
      }
      return -1;
   }

   @Override
   public boolean isSortable(int row)
   {
      // Only the BRAM and BRAM % statistic columns sort; every other column returns false.
      if (getColumn(row) == Column.STAT)
      {
         String rowName = getRowName(row);
         if (StringUtils2.isNotEmpty(rowName))
         {
            if (rowName.compareTo(BRAM_ROW_NAME) == 0 || rowName.compareTo(BRAM_PERCENT_ROW_NAME) == 0)
               return true;
         }
      }
      return false;
   }

   public boolean isFloatRow(int row)
   {
      // True for the whole shown half of the slot, offsets 11 to 22, because the index test always
      // holds there; getRowClass then reports DOUBLE stats in that range as Float.
      int sortIndex = row - getSortIndex();
      if (sortIndex - totalRows > 0)
        return false;
      
      if (sortIndex >= 0)
      {
         if (sortIndex - slotCount < 0)
         {
            return false;
         }
         else if (sortIndex - (slotCount + slotSize / 2) >= 0)
         {
            return false;
         }
         else
         {
            int offset = sortIndex - slotCount;
            if (!compactMode)
            {
               int index = slotCount + offset;
               if (index >= slotCount)
                  return true;
            }
            else
            {
               int index = slotCount + slotSize / 2 + offset;
               if (index >= slotCount + slotSize / 2)
                  return true;
            }
         }
      }

      return false;
   }
   
   @UiAnnotations.OverrideMarker
   public int getSectionEnd()
   {
      // First position after the leading statistics, where the slot band begins.
      return getSortIndex() + slotCount;
   }
   
   @Override
   public String getColumnName(int col)
   {
      if (getColumn(col) == Column.STAT)
         return getRowName(col);
      
      return super.getColumnName(col);
   }

   @Override
   public Class<?> getColumnClass(int col)
   {
      if (getColumn(col) == Column.STAT)
         return getRowClass(col);
      return super.getColumnClass(col);
   }
   
   protected String getRowName(int row)
   {
      ExpStatSpec report = getReport(row);
      if (report != null)
         return report.getName();
      // Blank when the position has no spec, so header names never come back null.
      return "";
   }

   protected Class getRowClass(int row)
   {
      ExpStatSpec report = getReport(row);
      // A missing spec falls back to String.
      int statType = report != null ? report.getStatType() : ExpStatSpec.TYPE_STRING;
      if (statType == ExpStatSpec.TYPE_DTSTAMP)
         return Date.class;
      else if (statType == ExpStatSpec.TYPE_TIME)
         return DisplayValue.class;
      else if (statType == ExpStatSpec.TYPE_LONG)
         return Integer.class;
      else if (statType == ExpStatSpec.TYPE_STRING)
         return String.class;
      else if (statType == ExpStatSpec.TYPE_DOUBLE)
      {
         if (isFloatRow(row))
            return Float.class;
         return Double.class;
      }

      return String.class;
   }

   @Override
   public int getSortIndex()
   {
      // Without the leading column, the statistic band starts one position earlier.
      return hasLeadingColumn ? baseColumn : baseColumn - 1;
   }

   private int adjustColumn(int col)
   {
      // Both tests use the unadjusted position, so a position past both thresholds moves up by 2:
      // one on Windows at or after HOST_COLUMN, one without the leading column at or after
      // PART_COLUMN.
      boolean detail = AppEnvironment.isWindows() && col >= HOST_COLUMN;
      boolean hide = !hasLeadingColumn && col >= PART_COLUMN;
      if (detail)
         col++;

      if (hide)
         col++;
      return col;
   }

   public int computeRowCount()
   {
      // Reduces to the spec count minus slotSize / 2, whatever sectionStart is; 50 specs give 38
      // columns.
      int size = getRows2().size();
      int sectionStart = getSortIndex() + slotCount;
      int remaining = size - (sectionStart + slotSize);
      return sectionStart + slotSize / 2 + remaining;
   }
   
   protected void updateColumnIndices()
   {
      // Shifts are added to the current field values. Example without DFX, with 50 specs and the
      // report strategy flag on: offset 0, baseColumn 5, totalRows 38 and rows 43, so strategy
      // lands at 43, report strategy at 44, part at 45 and host at 46.
      int offset = dfxEnabled ? 1 : 0;
      
      CONFIG_COLUMN = offset;
      // With DFX and isAbsShellSupported, config takes 1, DFX mode 2 and RM instance 3, and the
      // fixed columns after them move by 3; with DFX alone they move by 1.
      if (dfxEnabled && project.isAbsShellSupported())
      {
         offset++;
         DFX_MODE_COLUMN += offset;
         offset++;
         RM_INSTANCE_COLUMN += offset;
      }
      CONSTRAINTS_COLUMN += offset;
      STATUS_COLUMN += offset;
      PROGRESS_COLUMN += offset;
      INCREMENTAL_COLUMN += offset;
      baseColumn += offset;
      totalRows = computeRowCount();
      int rows = baseColumn + totalRows;
      STRATEGY_COLUMN += rows;
      if (REPORT_STRATEGY_COLUMN > 0)
         REPORT_STRATEGY_COLUMN += rows;
      PART_COLUMN += rows;
      HOST_COLUMN += rows;
   }

   @Override
   public int getColumnCount()
   {
      // Positions are recomputed here, before counting, whenever the spec count has changed.
      if (totalRows != computeRowCount())
         updateColumnIndices();
      
      int count = getSortIndex();
      count++;

      // Example: leading column shown, baseColumn 5, 38 stat columns and 4 trailing columns give 5
      // + 1 + 38 + 4 = 48, or one fewer unless AppEnvironment.isLinuxRun() holds.
      count += totalRows + TRAILING_COLUMNS - (AppEnvironment.isLinuxRun() ? 0 : 1);
      return count;
   }

   @Override
   public Column getColumn(int index)
   {
      // The last position is the description column, and it is checked before adjustColumn.
      if (isDescriptionColumn(index))
         return Column.DESCRIPTION;

      int nindex = adjustColumn(index);
      switch (nindex)
      {
         // NAME is matched first, so config, DFX mode and RM instance left at 0 without DFX never
         // take its place.
         case NAME_COLUMN:
            return Column.NAME;
         default:
            break;
      }

      if (nindex == PART_COLUMN)
         return Column.PART;

      if (nindex == CONSTRAINTS_COLUMN)
         return Column.CONSTRAINTS;
      
      if (nindex == CONFIG_COLUMN)
         return Column.CONFIG;
      
      if (nindex == DFX_MODE_COLUMN)
         return Column.DFX_MODE;
      
      if (nindex == RM_INSTANCE_COLUMN)
         return Column.RM_INSTANCE;
      
      if (nindex == STRATEGY_COLUMN)
         return Column.STRATEGY;
      
      if (REPORT_STRATEGY_COLUMN > 0 && nindex == REPORT_STRATEGY_COLUMN)
         return Column.REPORT_STRATEGY;
      
      if (nindex == HOST_COLUMN)
         return Column.HOST;

      if (nindex == PROGRESS_COLUMN)
         return Column.PROGRESS;

      if (nindex == INCREMENTAL_COLUMN)
         return Column.INCREMENTAL;

      if (nindex == STATUS_COLUMN)
         return Column.STATUS;

      // Any position that matches no fixed or trailing column is a statistic.
      return Column.STAT;
   }

   @Override
   public int indexOfColumn(Column column)
   {
      int index = -1;
      switch (column)
      {
         case NAME:
            index = NAME_COLUMN;
            break;
            
         case STATUS:
            index = STATUS_COLUMN;
            break;
            
         case CONSTRAINTS:
            index = CONSTRAINTS_COLUMN;
            break;
            
         case CONFIG:
            index = CONFIG_COLUMN;
            break;
            
         case DFX_MODE:
            index = DFX_MODE_COLUMN;
            break;
            
         case RM_INSTANCE:
            index = RM_INSTANCE_COLUMN;
            break;
            
         case STRATEGY:
            index = STRATEGY_COLUMN;
            break;
            
         case REPORT_STRATEGY:
            index = REPORT_STRATEGY_COLUMN;
            break;
            
         case PROGRESS:
            index = PROGRESS_COLUMN;
            break;
            
         case INCREMENTAL:
            index = INCREMENTAL_COLUMN;
            break;
            
         case PART:
            index = PART_COLUMN;
            break;
            
         case HOST:
            index = HOST_COLUMN;
            break;
            
         case DESCRIPTION:
            // The description column is the last one, and it skips the corrections below.
            index = getColumnCount() - 1;
            return index;
            
         default:
            break;
      }
      
      // Reverses adjustColumn, stepping internal positions back to shown ones; an unmatched
      // column, or the report strategy when its index is -1, stays -1.
      boolean detail = AppEnvironment.isWindows() && index >= HOST_COLUMN;
      boolean hide = !hasLeadingColumn && index >= PART_COLUMN;
      
      if (detail)
         index--;

      if (hide)
         index--;
      return index;
   }
   
   protected boolean isDescriptionColumn(int index)
   {
      return index == getColumnCount() - 1;
   }
   
}
