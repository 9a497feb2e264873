/*
 * Groups the macro-call sets that place one macro at many positions, and passes drawing, hit
 * testing, tree collection and conversion to flat call entries to each set in order. The
 * constructor builds one MacroCallSet per source, and every set shares this table's macro id. draw
 * and hitTest clear the session scope before the sets change it.
 */
package ui.data.drawing.cell.calltable;

import java.util.ArrayList;

import ui.data.xgd.XgdSession;
import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.model.proto.MacroCallTableSource;
import ui.data.xgd.model.proto.ViewInfo;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.tree.TreeNode2;

public final class CallTable {
   private final MacroCallSet[] macros;
   private final int macroId;

   public CallTable(XgdSession context, MacroCallTableSource tableData2) {
      this.macros = new MacroCallSet[tableData2.getSourceCount()];
      this.macroId = tableData2.getMacroId();

      for(int i = 0; i < this.macros.length; ++i) {
         this.macros[i] = new MacroCallSet(context, tableData2.getSource(i), this.macroId);
      }

   }

   public final void draw(XgdSession context, int offsetX, int offsetY) {
      context.scope = null;
      if(context.inRedraw) {
         Macro macro = context.macros[this.macroId];
         int width = macro.getWidth();
         int height = macro.getHeight();
         ViewInfo device = context.getCurrentDeviceInfo();
         // With an 800 by 600 view the limits are 1200 and 900, so a 1000 by 1000 macro is still
         // drawn because its height is not below 900.
         int w = (int)((double)device.getWidth() * 1.5);
         int h = (int)((double)device.getHeight() * 1.5);
         // while redrawing, skip macros smaller than 1.5 times the view in both directions
         if(width < w && height < h) {
            return;
         }
      }

      int i = 0;

      for(int count = this.macros.length; i < count; ++i) {
         MacroCallSet set = this.macros[i];
         set.drawAll(context, offsetX, offsetY);
      }

      context.scope = null;
   }

   /**
    * Stops at the first set that reports a hit and returns true without the second scope reset, so
    * the scope left by that set stays in the session; false means no set hit.
    */
   public final boolean hitTest(XgdSession context, DrawingTables data, int offsetX, int offsetY) {
      context.scope = null;
      MacroCallSet[] sets;
      int count = (sets = this.macros).length;

      for(int i = 0; i < count; ++i) {
         MacroCallSet set = sets[i];
         if(set.hitTest(context, data, offsetX, offsetY)) {
            return true;
         }
      }

      context.scope = null;
      return false;
   }

   /**
    * Each set's search starts from the position found in the previous set, and the first set whose
    * entry at the found position holds tag wins. The pair carries that set and the entry's y
    * offset, not its position. Null means no set holds the tag.
    */
   public final Pair2<MacroCallSet, Integer> findEntry(int tag) {
      int hint = -1;
      MacroCallSet[] sets;
      int found;
      int count = (sets = this.macros).length;

      for(int i = 0; i < count; ++i) {
         MacroCallSet set = sets[i];
         found = set.findIndexNear(tag, hint);
         if(set.tags[found] == tag) {
            return new Pair2(set, Integer.valueOf(set.ys[found]));
         }

         hint = found;
      }

      return null;
   }

   public final ArrayList<CallEntry> toMacroCalls() {
      // Concatenates every set's entries in set order; 50 is only the starting capacity.
      ArrayList calls = new ArrayList(50);
      MacroCallSet[] sets;
      int count = (sets = this.macros).length;

      for(int i = 0; i < count; ++i) {
         MacroCallSet set = sets[i];
         calls.addAll(set.toMacroCalls());
      }

      return calls;
   }

   public final void collectEntries(XgdSession context, DrawingTables data, TreeNode2<Triple<Integer, Integer, Short>> parent) {
      MacroCallSet[] sets;
      int count = (sets = this.macros).length;

      for(int i = 0; i < count; ++i) {
         MacroCallSet set = sets[i];
         set.collectEntries(context, data, parent);
      }

   }

   public final int getMacroId() {
      return this.macroId;
   }

   @Override
   public final String toString() {
      return Integer.toString(this.macroId);
   }

   /**
    * Checks every tag of every set against findEntry and prints a line for each tag that fails
    * either check.
    */
   private void verify() {
      MacroCallSet[] sets;
      int setCount = (sets = this.macros).length;

      for(int setIndex = 0; setIndex < setCount; ++setIndex) {
         MacroCallSet set = sets[setIndex];
         int i = 0;

         for(int entryCount = set.getCount(); i < entryCount; ++i) {
            int tag = set.tags[i];
            Pair2 result = this.findEntry(tag);
            if(result == null) {
               AppEnvironment.printLine("Can\'t find macro call with tag: 0x" + Integer.toHexString(tag) + "  in call table with macro id: " + this.macroId);
            } else if(tag != ((MacroCallSet)result.getFirst()).tags[((Integer)result.getSecond()).intValue()]) {
               AppEnvironment.printLine("Can\'t find macro call with tag: 0x" + Integer.toHexString(tag) + "  in call table with macro id: " + this.macroId);
            }
         }
      }

   }
}
