/*
 * Stores one group of placements of a single macro as parallel arrays: ys and tags hold each
 * entry's y offset and tag, while one x offset, one bounds rectangle and one macro id apply to the
 * whole group. Drawing and hit testing first set the renderer's clip rectangle from the bounds
 * shifted by the caller's offset. They then draw or test the macro once per entry, with the
 * session scope set to that entry's tag. Tags are stored sorted, either ascending or descending,
 * and the searches read the direction from the first and last tag.
 */
package ui.data.drawing.cell.calltable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.XgdLoadUtils;
import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.model.proto.CallTableSource;
import ui.data.xgd.model.proto.MacroCallEntry;
import ui.utils.collect.TagBuffer;
import ui.utils.collections.tuples.Triple;
import ui.utils.tree.TreeNode2;

public final class MacroCallSet {
   public final int[] ys;
   public final int[] tags;
   /**
    * Set once in the constructor from the first and last tag; a single entry or equal end tags
    * count as descending.
    */
   private final boolean ascending;
   private final int offset;
   private final int macroId;
   private final int[] bounds;

   /**
    * Reads field 0 of each entry as its y and field 1 as its tag. An entry carrying extra tags has
    * them copied into a list stored in context.cache under its own tag, which hitTest reads later.
    * The first four bounds values become the clip rectangle.
    */
   public MacroCallSet(XgdSession context, CallTableSource set, int macroId) {
      Collection entries = set.getEntriesList();
      List boundsList = set.getBoundsValuesList();
      int offset = set.getOffset();
      this.ys = new int[entries.size()];
      this.tags = new int[entries.size()];
      this.macroId = macroId;
      this.offset = offset;
      Iterator tag = entries.iterator();

      for(int i = 0; i < ys.length; ++i) {
         MacroCallEntry entry = (MacroCallEntry) tag.next();
         ys[i] = entry.getField(0);
         tags[i] = entry.getField(1);
         if(entry.getTagCount() > 0) {
            ArrayList tags = new ArrayList(entry.getTagCount());

            for(Integer t : entry.getTagList()) {
               tags.add(t);
            }

            context.cache.put(entry.getField(1), tags);
         }
      }

      this.bounds = XgdLoadUtils.toRect((Integer)boundsList.get(0), (Integer)boundsList.get(1), (Integer)boundsList.get(2), (Integer)boundsList.get(3));
      this.ascending = this.tags[0] < this.tags[this.tags.length - 1];
   }

   /**
    * Every call produced shares this set's macro id and x offset and differs only in tag and y.
    */
   public final ArrayList<CallEntry> toMacroCalls() {
      int length = tags.length;
      ArrayList calls = new ArrayList(length);

      for(int i = 0; i < length; ++i) {
         calls.add(new CallEntry(tags[i], macroId, offset, ys[i]));
      }

      return calls;
   }

   /**
    * Sets the clip first, then in redraw mode draws only the first entry; outside redraw it draws
    * nothing but still returns true when the renderer can draw.
    */
   protected boolean drawFirst(XgdSession context, int x, int y) {
      this.setBounds(context, x, y);
      if(!context.renderer.canDraw()) {
         return false;
      } else {
         Macro macro = context.macros[macroId];
         if(context.inRedraw && ys.length > 0) {
            int scope = tags[0];
            int offsetX = offset + x;
            int offsetY = ys[0] + y;
            context.setScope(scope);
            macro.draw(context, offsetX, offsetY);
         }

         return true;
      }
   }

   public boolean drawAll(XgdSession context, int x, int y) {
      this.setBounds(context, x, y);
      if(!context.renderer.canDraw()) {
         return false;
      } else {
         Macro macro = context.macros[macroId];
         int i = 0;

         for(int count = ys.length; i < count; ++i) {
            int scope = tags[i];
            int offsetX = offset + x;
            int offsetY = ys[i] + y;
            context.setScope(scope);
            macro.draw(context, offsetX, offsetY);
         }

         return true;
      }
   }

   /**
    * Returns at the first entry that hits, after adding that entry's tag to the selection, so
    * later entries are not tested. The tags cached for the hit entry are resolved through
    * data.findMacroCall, so they depend on that table's search mode, and tags it cannot find are
    * skipped.
    */
   public boolean hitTest(XgdSession context, DrawingTables data, int x, int y) {
      this.setBounds(context, x, y);
      if(!context.renderer.canHitTest()) {
         return false;
      } else {
         Macro macro = context.macros[macroId];
         context.currentSelection = macro.getSelectionItem();

         for(int i = 0; i < tags.length; ++i) {
            int scope = tags[i];
            context.setScope(scope);
            if(macro.hitTest(context, data, offset + x, ys[i] + y)) {
               context.selection.add(scope, macro.getId(), (short)macro.getSelectionItem().getId());
               // calls cached under this tag are selected too when they hit
               if(context.cache.get(scope) != null) {
                  Iterator call = ((ArrayList)context.cache.get(scope)).iterator();

                  while(call.hasNext()) {
                     Integer cachedTag = (Integer)call.next();
                     CallEntry cachedCall = data.findMacroCall(context, cachedTag.intValue());
                     if(cachedCall == null) continue;
                     Macro cachedMacro = context.macros[cachedCall.macroId];
                     if(cachedMacro.hitTest(context, data, cachedCall.getOffset() + x, cachedCall.getYOffset() + y)) context.selection.add(cachedCall.index, cachedMacro.getId(), (short)context.currentSelection.getId());
                  }
               }

               return true;
            }
         }

         return false;
      }
   }

   /**
    * Builds one tree node per entry holding its tag, the macro id and the id of whatever
    * context.currentSelection holds, lets the macro fill the node, and then attaches it to parent.
    */
   public final void collectEntries(XgdSession context, DrawingTables data, TreeNode2<Triple<Integer, Integer, Short>> parent) {
      Macro macro = context.macros[macroId];
      int i = 0;

      for(int count = tags.length; i < count; ++i) {
         int scope = tags[i];
         Triple tagData = new Triple(scope, macro.getId(), (short)context.currentSelection.getId());
         TreeNode2 node = new TreeNode2(tagData);
         macro.collectEntries(context, data, node);
         parent.addChild(node);
      }

   }

   private boolean isAscending() {
      return tags[0] < tags[tags.length - 1];
   }

   /**
    * Returns hint directly when it already holds tag. Otherwise, if tag lies between the
    * neighbours of hint in the set's sort order, only that window of up to three slots is
    * searched, and if not, the whole array is. With ascending tags 10, 20, 30, 40, tag 30 and hint
    * 1, window 0..2 qualifies and the search returns 2.
    */
   public final int findIndexNear(int tag, int hint) {
      if(hint >= 0 && hint < tags.length) {
         if(tags[hint] == tag) {
            return hint;
         } else {
            int from = Math.max(0, hint - 1);
            int to = Math.min(hint + 1, tags.length - 1);
            if(this.ascending) {
               if(tags[to] >= tag && tags[from] <= tag) {
                  return this.searchIndex(tag, from, to);
               }
            } else if(tags[from] >= tag && tags[to] <= tag) {
               return this.searchIndex(tag, from, to);
            }
         }
      }

      return this.searchIndex(tag, 0, tags.length - 1);
   }

   /**
    * On a miss it returns the last probed position rather than -1, so callers must compare the tag
    * at the result. With tags 10, 20, 30 and tag 25 it probes 1 and then 2 and returns 2, where 30
    * differs. It returns -1 only when from already exceeds to.
    */
   private int searchIndex(int tag, int from, int to) {
      int index = -1;
      if(this.ascending) {
         while(from <= to) {
            index = from + to >>> 1;
            if(tags[index] < tag) {
               from = index + 1;
            } else {
               if(tags[index] <= tag) {
                  break;
               }

               to = index - 1;
            }
         }
      } else {
         while(from <= to) {
            index = from + to >>> 1;
            if(tags[index] > tag) {
               from = index + 1;
            } else {
               if(tags[index] >= tag) {
                  break;
               }

               to = index - 1;
            }
         }
      }

      return index;
   }

   /**
    * Checks only that tag falls between the first and last tags in either order, not that it is
    * present; tags 10 and 30 accept 20.
    */
   public final boolean containsTag(int tag) {
      return tags[0] <= tag && tags[tags.length - 1] >= tag || tags[0] >= tag && tags[tags.length - 1] <= tag;
   }

   private void setBounds(XgdSession context, int offsetX, int offsetY) {
      // Elements 0 and 1 of bounds are shifted by the offset, and elements 2 and 3 are passed
      // unchanged.
      context.renderer.clipRect.setRect(this.bounds[0] + offsetX, this.bounds[1] + offsetY, this.bounds[2], this.bounds[3]);
   }

   public final int getCount() {
      return this.tags.length;
   }

   public final int getMacroId() {
      return this.macroId;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final int[] getBounds() {
      return this.bounds;
   }

   /**
    * Stores one key per entry in tb under the entry's tag. Offset 2, y 3 and macro id 5 give
    * 0x20000030005, with the macro id in the low 16 bits, y from bit 16 and the offset from bit
    * 40; the fields stay apart only while each value is non-negative and fits its width.
    */
   public final void registerKeys(TagBuffer tb) {
      for(int i = 0; i < this.tags.length; ++i) {
         // packs offset, y and macro id into one key
         long key = (long)this.offset << 40 | (long)this.ys[i] << 16 | (long)this.macroId;
         tb.put(this.tags[i], key);
      }

   }
}
