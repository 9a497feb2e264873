/*
 * Builds the on-chip power breakdown as a titled panel. The constructor takes the power model from
 * the tree model and turns it into a list of PowerItem entries. It passes that list to a
 * PowerBreakdownPanel together with a number-format flag, a unit text and a selection listener.
 * buildItems walks three index groups from the power settings, adding either a single row item or
 * a group item with children for each, and then ends with one closing entry. Each helper returns
 * the running total of parsed percentages, so the closing entry can show whatever is left of 100%.
 * isIncluded and filterEnabled decide which rows count, and resolveDisplayId maps a row to the id
 * the breakdown reports.
 */
package ui.views.power.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.device.oracle.DeviceInfo;
import ui.data.power.PowerData;
import ui.data.power.PowerSource;
import ui.utils.swing.border.HeaderLabel;
import ui.views.format.NumberFormatter2;
import ui.views.powertree.PowerInstTreeModel;

public class OnChipPowerPanel extends JPanel {
   /**
    * These fields are transient, so they are left out if the panel is serialized; the constructor
    * sets them once.
    */
   private transient PowerSource power;
   private transient DeviceInfo device;
   private transient PowerInstTreeModel view;

   public OnChipPowerPanel(PowerInstTreeModel view, DeviceInfo device, PowerBreakdownPanel.SelectionListener2 listener) {
      this.view = view;
      // power must be read from the view before buildItems runs, because buildItems reads power,
      // device and view.
      this.power = this.view.getPowerModel();
      this.device = device;
      // buildItems depends on the three fields assigned above, so it has to run after them and
      // before the breakdown panel is created.
      ArrayList items = this.buildItems();
      PowerBreakdownPanel breakdown = new PowerBreakdownPanel(items, this.power.isFlagD(), this.power.getTextA(true), listener);
      this.setLayout(new BorderLayout(0, 0));
      this.setOpaque(false);
      HeaderLabel header = new HeaderLabel("On-Chip Power");
      header.setTextColor(Color.black);
      this.setBorder(header);
      this.add(breakdown);
   }

   /**
    * The formatter's minimal label becomes 1.0 and its maximal label becomes 100.0; any other text
    * goes to Float.valueOf. Text that is neither a number nor one of those labels therefore throws
    * NumberFormatException.
    */
   public static float parsePercent(String text) {
      String value = text.equals(NumberFormatter2.getMinimalLabel())?"1.0":(text.equals(NumberFormatter2.getMaximalLabel())?"100.0":text);
      return Float.valueOf(value).floatValue();
   }

   /**
    * The running percentSum adds up the percentages as the formatter rounded them, not the raw
    * ratios, so the closing entry absorbs the rounding. For example, groups shown as 40.2 and 35.5
    * give a percentSum of 75.7, and the closing entry shows the remaining 24.3.
    */
   private ArrayList<PowerItem> buildItems() {
      ArrayList items = new ArrayList();
      float percentSum = 0.0F;
      float totalPower = this.power.getComponentPower(this.device);
      PowerSource.PowerSettings settings = this.power.getSettings();
      int[] firstIndexes = settings.getIndexesA();
      // A group with exactly one included row is shown as a flat item, a group with two or more
      // becomes a parent item with children, and a group with none adds nothing.
      ArrayList firstIncluded = this.filterEnabled(firstIndexes);
      if(firstIncluded.size() == 1) {
         percentSum = this.addSingleItem(items, percentSum, totalPower, ((Integer)firstIncluded.get(0)).intValue());
      } else if(firstIncluded.size() > 1) {
         percentSum = this.addMultiItems(items, percentSum, totalPower, settings.getSlotA(), firstIndexes);
      }

      int[] secondIndexes = settings.getIndexesF();
      ArrayList secondIncluded = this.filterEnabled(secondIndexes);
      if(secondIncluded.size() == 1) {
         int singleIndex = ((Integer)secondIncluded.get(0)).intValue();
         // With one included row, the flat entry is built for slot J. resolveDisplayId then maps
         // slot J to the first index of this group that has a tree row.
         percentSum = this.addSingleItem(items, percentSum, totalPower, settings.getSlotJ());
      } else if(secondIncluded.size() > 1) {
         percentSum = this.addMultiItems(items, percentSum, totalPower, settings.getSlotJ(), secondIndexes);
      }

      int[] thirdIndexes = settings.getIndexesC();
      // The third group always goes through addMultiItems, so a parent item is added even when it
      // has zero or one included child.
      percentSum = this.addMultiItems(items, percentSum, totalPower, settings.getSlotP(), thirdIndexes);
      boolean hasSlotH = this.view.hasRow(settings.getSlotH());
      boolean hasSlotM = this.view.hasRow(settings.getSlotM());
      int remainderSlot = settings.getSlotO();
      float remainderPower = this.power.getRowPower(remainderSlot);
      float slotKPower = this.power.getRowPower(settings.getSlotK());
      float slotLPower = this.power.getRowPower(settings.getSlotL());
      float slotNPower = this.power.getRowPower(settings.getSlotN());
      // Exactly one closing entry is chosen. If slot H has a row and slot K or L draws power,
      // indexes B are grouped under slot I. Otherwise, if slot M has a row and slot N draws power,
      // slot N is paired with the slot O remainder. In every other case, slot O is shown alone.
      if(hasSlotH && (slotKPower > 0.0F || slotLPower > 0.0F)) {
         this.addMultiItems(items, percentSum, totalPower, settings.getSlotI(), settings.getIndexesB());
      } else if(hasSlotM && slotNPower > 0.0F) {
         this.addPairGroup(items, percentSum, remainderPower, slotNPower, totalPower);
      } else {
         // The share is clamped at zero. If the rounded shares already add up to 100.4, this entry
         // shows 0 instead of -0.4.
         String percent = NumberFormatter2.formatPercent(Math.max(100.0D - (double)percentSum, 0.0D));
         items.add(new PowerItem(this.power.getColumnName(remainderSlot), this.resolveDisplayId(remainderSlot), remainderPower, totalPower, percent, this.getColor(remainderSlot), this.power.getIcon(remainderSlot)));
      }

      return items;
   }

   /**
    * The group's power is the remainder plus the slot N power. The Device share is 100 minus the
    * parsed child share, so the two children always add up to the group. For example, 0.3 W on
    * slot N and 1.2 W device make a 1.5 W group, with the child at about 20% and Device taking the
    * remaining 80%. The group's own share is whatever percentSum leaves of 100.
    */
   private void addPairGroup(ArrayList<PowerItem> items, float percentSum, float devicePower, float slotPower, float totalPower) {
      PowerSource.PowerSettings settings = this.power.getSettings();
      ArrayList children = new ArrayList();
      int groupSlot = settings.getSlotI();
      int childSlot = settings.getSlotN();
      int deviceSlot = settings.getSlotO();
      float groupPower = devicePower + slotPower;
      String childPercent = NumberFormatter2.formatRatio(slotPower, groupPower);
      String devicePercent = NumberFormatter2.formatPercent((double)(100.0F - parsePercent(childPercent)));
      PowerItem childItem = new PowerItem(this.power.getColumnName(childSlot), this.resolveDisplayId(childSlot), slotPower, groupPower, childPercent, this.getColor(childSlot), this.power.getIcon(childSlot));
      PowerItem deviceItem = new PowerItem("Device", this.resolveDisplayId(deviceSlot), devicePower, groupPower, devicePercent, this.getColor(deviceSlot), this.power.getIcon(deviceSlot));
      children.add(childItem);
      children.add(deviceItem);
      String groupPercent = NumberFormatter2.formatPercent(Math.max(100.0D - (double)percentSum, 0.0D));
      PowerItem groupItem = new PowerItem(this.power.getColumnName(groupSlot), this.resolveDisplayId(groupSlot), groupPower, totalPower, groupPercent, this.getColor(groupSlot), children, this.power.getIcon(groupSlot));
      items.add(groupItem);
   }

   /**
    * This works in two passes over the same indexes. The first pass sums the power of the included
    * rows, and that sum sets the group's share of totalPower, which is added to percentSum. The
    * second pass builds one child per included row, each as a share of the group sum. The last
    * included row takes 100 minus the shares already given, so the children add up to exactly
    * 100%.
    */
   private float addMultiItems(ArrayList<PowerItem> items, float percentSum, float totalPower, int groupSlot, int[] indexes) {
      float groupPower = 0.0F;
      int lastIncluded = 0;
      int[] sumIndexes = indexes;
      int count = indexes.length;

      for(int position = 0; position < count; ++position) {
         int index = sumIndexes[position];
         if(this.isIncluded(index)) {
            groupPower += this.power.getRowPower(index);
            // lastIncluded ends as the final included index in array order, and that child
            // receives the remainder in the second pass.
            lastIncluded = index;
         }
      }

      String groupPercent = NumberFormatter2.formatRatio(groupPower, totalPower);
      percentSum += parsePercent(groupPercent);
      float childPercentSum = 0.0F;
      ArrayList children = new ArrayList();
      int[] childIndexes = indexes;
      count = indexes.length;

      for(int position = 0; position < count; ++position) {
         int index = childIndexes[position];
         if(this.isIncluded(index)) {
            float rowPower = this.power.getRowPower(index);
            String childPercent;
            if(index == lastIncluded) {
               // the last included row takes the remainder so the children add up to 100%
               double remainder = Math.max(100.0D - (double)childPercentSum, 0.0D);
               // When no earlier child got a share and this row draws 0 W, for example a group
               // whose only included row is idle, the child shows 0% instead of 100%.
               if(childPercentSum == 0.0F && remainder == 100.0D && rowPower == 0.0F) {
                  remainder = 0.0D;
               }

               childPercent = NumberFormatter2.formatPercent(remainder);
            } else {
               childPercent = NumberFormatter2.formatRatio(rowPower, groupPower);
               childPercentSum += parsePercent(childPercent);
            }

            children.add(new PowerItem(this.power.getColumnName(index), this.resolveDisplayId(index), rowPower, groupPower, childPercent, this.getColor(index), this.power.getIcon(index)));
         }
      }

      PowerItem groupItem = new PowerItem(this.power.getColumnName(groupSlot), this.resolveDisplayId(groupSlot), groupPower, totalPower, groupPercent, this.getColor(groupSlot), children, this.power.getIcon(groupSlot));
      items.add(groupItem);
      return percentSum;
   }

   /**
    * Rows that are not included leave both the list and the sum unchanged. Otherwise the row's
    * share of totalPower is added to percentSum.
    */
   private float addSingleItem(ArrayList<PowerItem> items, float percentSum, float totalPower, int index) {
      if(this.isIncluded(index)) {
         float rowPower = this.power.getRowPower(index);
         String percent = NumberFormatter2.formatRatio(rowPower, totalPower);
         percentSum += parsePercent(percent);
         items.add(new PowerItem(this.power.getColumnName(index), this.resolveDisplayId(index), rowPower, totalPower, percent, this.getColor(index), this.power.getIcon(index)));
      }

      return percentSum;
   }

   /**
    * The order of the checks matters. A PS7 index resolves to itself when the PS7 processor row
    * exists. Any other index with a row also resolves to itself. Slot C maps to slot D, and slots
    * E and F map to slot G. Block E indexes map to the first index in indexes E that has a row.
    * Slot J maps to the first index in indexes F with a row, but only when exactly one of them is
    * included. Everything else yields -1.
    */
   private int resolveDisplayId(int index) {
      PowerSource.PowerSettings settings = this.power.getSettings();
      if(index == PowerData.PrimitiveType.PS7.getCode() && this.view.hasRow(PowerData.PrimitiveType.PT_PS7_PROCESSOR.getCode())) {
         return index;
      } else if(this.view.hasRow(index)) {
         return index;
      } else if(index == settings.getSlotC()) {
         return settings.getSlotD();
      } else if(index != settings.getSlotE() && index != settings.getSlotF()) {
         if(settings.isBlockE(index)) {
            int[] candidates = settings.getIndexesE();
            int count = candidates.length;

            for(int position = 0; position < count; ++position) {
               int candidate = candidates[position];
               if(this.view.hasRow(candidate)) {
                  return candidate;
               }
            }
         } else if(index == settings.getSlotJ() && this.filterEnabled(settings.getIndexesF()).size() == 1) {
            int[] candidates = settings.getIndexesF();
            int count = candidates.length;

            for(int position = 0; position < count; ++position) {
               int candidate = candidates[position];
               if(this.view.hasRow(candidate)) {
                  return candidate;
               }
            }
         }

         return -1;
      } else {
         return settings.getSlotG();
      }
   }

   /**
    * Block A indexes are always excluded. Any other index counts when it has a tree row, is not in
    * block D and is not slot G. Failing that, it counts only if it is in block H and its row power
    * is positive.
    */
   private boolean isIncluded(int index) {
      PowerSource.PowerSettings settings = this.power.getSettings();
      if(this.power.getSettings().isBlockA(index)) {
         return false;
      } else {
         return this.view.hasRow(index) && !settings.isBlockD(index) && index != settings.getSlotG()?true:settings.isBlockH(index) && this.power.getRowPower(index) > 0.0F;
      }
   }

   /**
    * The included indexes keep their input order, and a duplicated index appears as often as it
    * occurs.
    */
   private ArrayList<Integer> filterEnabled(int[] indexes) {
      ArrayList included = new ArrayList();
      int count = indexes.length;

      for(int position = 0; position < count; ++position) {
         int index = indexes[position];
         if(this.isIncluded(index)) {
            included.add(Integer.valueOf(index));
         }
      }

      return included;
   }

   private Color getColor(int index) {
      return this.power.getSettings().getBlockColor(index);
   }
}
