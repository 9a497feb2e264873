/*
 * Holds the per-table arrays of a loaded drawing and looks records up in them. allocate sizes the
 * arrays from a table header. addRecord is then called once per record to fill a free slot,
 * wrapping drawing records in shape objects on the way; macros go into the session's shared macro
 * array instead. findShape and findMacroCall choose between a linear scan, an ascending or
 * descending binary search and a direct slot lookup according to searchMode, and findCallTable
 * binary-searches the call tables by macro id. release gives layers and shapes their cleanup calls
 * and drops the table's own arrays.
 */
package ui.data.drawing.cell;

import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.XgdLoadUtils;
import ui.data.drawing.cell.calltable.CallTable;
import ui.data.xgd.drawing.shape.ArcShape;
import ui.data.xgd.drawing.shape.CircleShape;
import ui.data.xgd.drawing.shape.DotShape;
import ui.data.xgd.drawing.shape.GeneralPathShape;
import ui.data.xgd.drawing.shape.LineShape;
import ui.data.xgd.drawing.shape.MultiLineShape;
import ui.data.xgd.drawing.shape.OrthoLineShape;
import ui.data.xgd.drawing.shape.PolyLineShape;
import ui.data.xgd.drawing.shape.RectShape;
import ui.data.xgd.drawing.shape.Shape2;
import ui.data.xgd.drawing.shape.TriangleShape;
import ui.data.text.cell.NameCell;
import ui.data.text.cell.NameCellGroup;
import ui.data.text.cell.TextCell;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.drawing.structure.view.View2;
import ui.data.xgd.model.proto.ArcData;
import ui.data.xgd.model.proto.CircleData;
import ui.data.xgd.model.proto.DotData;
import ui.data.xgd.model.proto.GeneralPathData;
import ui.data.xgd.model.proto.LabelData;
import ui.data.xgd.model.proto.LabelGroupData;
import ui.data.xgd.model.proto.MultiLineData;
import ui.data.xgd.model.proto.OrthoLineData;
import ui.data.xgd.model.proto.PolyLineData;
import ui.data.xgd.model.proto.RectData;
import ui.data.xgd.model.proto.TableHeader;
import ui.data.xgd.model.proto.TextData;
import ui.data.xgd.model.proto.TriangleData;
import ui.data.xgd.model.proto.RecordTypes.RecordType;

public abstract class DrawingTables {
   public Shape2[] shapes;
   public Layer[] layers;
   public View2[] views;
   public CallEntry[] calls;
   public CallTable[] callTables;
   /**
    * Selects the lookup strategy of findShape and findMacroCall: 0 linear, 1 ascending binary
    * search, 2 descending binary search, 3 and 4 direct slot from the id's upper bits, 5 no lookup
    * at all; other values act like 1 for shapes and like 2 for macro calls.
    */
   public short searchMode;

   /**
    * Each slot is the one XgdLoadUtils.firstNullIndex returns for the target array, so allocate
    * must already have created that array. Drawing record types are wrapped in a new shape object,
    * and that wrapper is returned. Macro, layer, view, macro-call and call-table records are
    * stored as given and the record itself is returned. The record is also returned for any
    * unhandled type, which stores nothing.
    */
   public final Object addRecord(XgdSession context, Object record, RecordType type) {
      Object  result = record;
      switch(type) {
      case XGD_RECT:
         RectShape pnt = new RectShape((RectData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = pnt;
         result = pnt;
         break;
      case XGD_LINE:
      case XGD_VLINE:
      case XGD_HLINE:
         // The three line types share one wrapper class, which is passed the record type as well
         // as the record.
         Shape2 sb = new LineShape(record, type);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = sb;
         result = sb;
         break;
      case XGD_PLINE:
         Shape2 pl = new PolyLineShape((PolyLineData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = pl;
         result = pl;
         break;
      case XGD_ORTHOPLINE:
         Shape2 opl = new OrthoLineShape((OrthoLineData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = opl;
         result = opl;
         break;
      case XGD_MULTIPLINE:
         Shape2 mpl = new MultiLineShape((MultiLineData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = mpl;
         result = mpl;
         break;
      case XGD_CIRCLE:
         Shape2 cs = new CircleShape((CircleData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = cs;
         result = cs;
         break;
      case XGD_ARC:
         Shape2 arc = new ArcShape((ArcData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = arc;
         result = arc;
         break;
      case XGD_DOT:
         Shape2 dot = new DotShape((DotData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = dot;
         result = dot;
         break;
      case XGD_TRIANGLE:
         Shape2 trng = new TriangleShape((TriangleData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = trng;
         result = trng;
         break;
      case XGD_TEXT:
         Shape2 text = new TextCell((TextData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = text;
         result = text;
         break;
      case XGD_LABEL:
         Shape2 label = new NameCell((LabelData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = label;
         result = label;
         break;
      case XGD_LABEL_GROUP:
         Shape2 group = new NameCellGroup((LabelGroupData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = group;
         result = group;
         break;
      case XGD_GENERAL_PATH:
         Shape2 generalPath = new GeneralPathShape((GeneralPathData) record);
         shapes[XgdLoadUtils.firstNullIndex(shapes)] = generalPath;
         result = generalPath;
         break;
      case XGD_MACRO:
         // Macros are kept in the session rather than in this table, which is why allocate also
         // sizes context.macros.
         context.macros[XgdLoadUtils.firstNullIndex(context.macros)] = (Macro) record;
         break;
      case XGD_LAYER:
         layers[XgdLoadUtils.firstNullIndex(layers)] = (Layer) record;
         break;
      case XGD_VIEW:
         views[XgdLoadUtils.firstNullIndex(views)] = (View2) record;
         break;
      case XGD_MACROCALL:
         calls[XgdLoadUtils.firstNullIndex(calls)] = (CallEntry) record;
         break;
      case XGD_CALLTABLE:
         CallTable tb = (CallTable) record;
         callTables[XgdLoadUtils.firstNullIndex(callTables)] = tb;
         break;
      default:
         break;
      }

      return result;
   }

   public abstract RecordType getRecordType();

   /**
    * Layers receive the session for their release, while shapes only get a cleanup call.
    * Afterwards the five arrays are null, so the find methods need allocate and addRecord to fill
    * them again. context.macros and searchMode are left unchanged.
    */
   public void release(XgdSession context) {
      if(layers != null) for(Layer l : layers) l.release(context);
      if(shapes != null) for(Shape2 s : shapes) s.cleanup();
      shapes = null;
      layers = null;
      views = null;
      calls = null;
      callTables = null;
   }

   /**
    * A zero count leaves the matching field as it was instead of creating an empty array, so a
    * header with no macro calls keeps calls null unless an earlier allocation set it;
    * findMacroCall's default branch returns null for that case.
    */
   public final void allocate(XgdSession context, TableHeader header) {
      if(header.getShapeCount() != 0) shapes = new Shape2[header.getShapeCount()];
      if(header.getMacroCount() != 0) context.macros = new Macro[header.getMacroCount()];
      if(header.getLayerCount() != 0) layers = new Layer[header.getLayerCount()];
      if(header.getViewCount() != 0) views = new View2[header.getViewCount()];
      if(header.getMacroCallCount() != 0) calls = new CallEntry[header.getMacroCallCount()];
      if(header.getCallTableCount() != 0) callTables = new CallTable[header.getCallTableCount()];
   }

   /**
    * Needs callTables sorted by ascending macro id and returns the table whose getMacroId equals
    * macroId, or null once the range empties. For ids 2, 5 and 9 and macroId 5: low 0, high 2, and
    * the first probe at index 1 matches.
    */
   protected final CallTable findCallTable(int macroId) {
      int low = 0;
      int high = callTables.length - 1;

      while(low <= high) {
         // Addition binds tighter than >>>, so this is (low + high) >>> 1; the unsigned shift
         // keeps the midpoint correct even if the sum overflows int.
         int index = low + high >>> 1;
         if(callTables[index].getMacroId() < macroId) {
            low = index + 1;
         } else {
            if(callTables[index].getMacroId() <= macroId) {
               return callTables[index];
            }

            high = index - 1;
         }
      }

      return null;
   }

   /**
    * Returns null rather than throwing when nothing matches. Except in mode 5, id -1 and tables of
    * three or fewer shapes always take the linear scan, and modes 1, 2 and the default still scan
    * linearly up to six shapes.
    */
   public final Shape2 findShape(int shapeId) {
      if(searchMode == 5) {
         return null;
      } else if(shapeId == -1 || shapes.length <= 3) {
         return linearSearchShape(shapeId);
      } else {
         switch(searchMode) {
         case 0:
            return linearSearchShape(shapeId);
         case 1:
            return shapes.length <= 6? linearSearchShape(shapeId) : binarySearchShape(shapeId);
         case 2:
            return shapes.length <= 6? linearSearchShape(shapeId) : binarySearchShapeDesc(shapeId);
         case 3:
            // the id's upper bits give the slot, counted from the front
            int index = shapeId >>> 8;
            // The stored id must equal shapeId exactly, so a slot holding another shape yields
            // null; for example id 0x305 probes slot 3.
            return index >= 0 && index < shapes.length && shapes[index].getIndex() == shapeId? shapes[index] : null;
         case 4:
            // the id's upper bits give the slot, counted from the back
            index = shapes.length - 1 - (shapeId >>> 8);
            // With ten shapes, id 0x205 maps to slot 10 - 1 - 2 = 7; upper bits beyond the last
            // slot make the index negative, which yields null.
            return index >= 0 && index < shapes.length && shapes[index].getIndex() == shapeId? shapes[index] : null;
         default:
            return shapes.length <= 6? linearSearchShape(shapeId) : binarySearchShape(shapeId);
         }
      }
   }

   /**
    * Uses the same mode scheme as findShape but without the -1 and three-entry shortcuts, and mode
    * 2 and unknown modes both search descending order. Only the default branch accepts calls being
    * null. The session is passed on to the descending search.
    */
   public final CallEntry findMacroCall(XgdSession context, int offset) {
      if(searchMode == 5) {
         return null;
      } else {
         switch(searchMode) {
         case 0:
            return linearSearchMacroCall(offset);
         case 1:
            return calls.length <= 6?linearSearchMacroCall(offset) : binarySearchMacroCallAsc(offset);
         case 2:
            return calls.length <= 6?linearSearchMacroCall(offset) : binarySearchMacroCall(context, offset);
         case 3:
            int index = offset >>> 8;
            return index >= 0 && index < calls.length && calls[index].getIndex() == offset?calls[index] : null;
         case 4:
            index = calls.length - 1 - (offset >>> 8);
            return index >= 0 && index < calls.length && calls[index].getIndex() == offset?calls[index] : null;
         default:
            return calls == null? null : calls.length <= 6?linearSearchMacroCall(offset) : binarySearchMacroCall(context, offset);
         }
      }
   }

   // binary search over macro calls sorted in descending order
   private CallEntry binarySearchMacroCall(XgdSession context, int offset) {
      int low = 0;
      int high = calls.length - 1;

      while(low <= high) {
         int index = low + high >>> 1;
         // In descending order a smaller value at the midpoint means the target lies at lower
         // positions, so high moves down; this mirrors binarySearchMacroCallAsc.
         if(calls[index].index < offset) {
            high = index - 1;
         } else {
            if(calls[index].index <= offset) {
               return calls[index];
            }

            low = index + 1;
         }
      }

      return null;
   }

   /**
    * With entry indexes 4, 8 and 12 and offset 12, the first probe at position 1 sees 8 < 12, so
    * low becomes 2, and the next probe returns the third call.
    */
   private CallEntry binarySearchMacroCallAsc(int offset) {
      int low = 0;
      int high = calls.length - 1;

      while(low <= high) {
         int index = low + high >>> 1;
         if(calls[index].index < offset) {
            low = index + 1;
         } else {
            if(calls[index].index <= offset) {
               return calls[index];
            }

            high = index - 1;
         }
      }

      return null;
   }

   private CallEntry linearSearchMacroCall(int offset) {
      // Scans from the last call to the first, so when indexes are duplicated the call nearest the
      // end wins.
      for(int i = calls.length - 1; i >= 0; --i) {
         CallEntry call = calls[i];
         if(call.index == offset) return call;
      }

      // fall back to a call marked with -1 at either end
      if(calls[0].index == -1) return calls[0];
      return calls[calls.length - 1].index == -1? calls[calls.length - 1] : null;
   }

   /**
    * Needs shapes sorted by ascending getIndex and returns null when the id is absent.
    */
   private Shape2 binarySearchShape(int id) {
      int low = 0;
      int high = shapes.length - 1;

      while(low <= high) {
         int index = low + high >>> 1;
         if(shapes[index].getIndex() < id) {
            low = index + 1;
         } else {
            if(shapes[index].getIndex() <= id) {
               return shapes[index];
            }

            high = index - 1;
         }
      }

      return null;
   }

   // binary search over shapes sorted in descending order
   private Shape2 binarySearchShapeDesc(int id) {
      int low = 0;
      int high = shapes.length - 1;

      while(low <= high) {
         int index = low + high >>> 1;
         // In descending order a smaller value at the midpoint means the match can only be at
         // lower positions.
         if(shapes[index].getIndex() < id) {
            high = index - 1;
         } else {
            if(shapes[index].getIndex() <= id) {
               return shapes[index];
            }

            low = index + 1;
         }
      }

      return null;
   }

   /**
    * Stops at the first shape whose index equals id. For id -1 it stops at the very first shape
    * and returns that shape only if its own index is -1, so shapes marked -1 further along are not
    * found; ids 7, -1, 9 searched with -1 give null.
    */
   private Shape2 linearSearchShape(int id) {
      for(Shape2 s : shapes) {
         if(s.getIndex() == id || id == -1) {
            return id == s.getIndex()? s : null;
         }
      }

      return null;
   }
}
