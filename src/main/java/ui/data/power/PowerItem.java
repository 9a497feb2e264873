/*
 * Wraps one native power analysis item. Its name, power, group flag, column values, child rows and
 * source types come straight from hapwrutilsi. getObject turns the item's native object handle
 * into a design object, chosen by the item's cast type. getRowIter and getSourceTypes each create
 * a fresh native iterator over a vector fetched from the item. getObject needs the Design only for
 * terminals and bus terminals, which it resolves through the design's signal tree.
 */
package ui.data.power;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.AHNetBundle;
import ui.data.common.NativeWrapper;
import ui.data.common.NoneObject;
import ui.data.common.filter.StringList;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.traffic.DataPath;
import ui.project.Design;

public class PowerItem extends NativeWrapper {
   public PowerItem(long handle) {
      super(handle);
   }

   public StringList getColValues() {
      long ptr = hapwrutilsi.HAPWRAnalysisItem_getColValues(handle);
      return new StringList(ptr,false);
   }

   public StringList getColumnValues() {
      return getColValues();
   }

   public PowerItemIter getRowIter() {
      long vectp = hapwrutilsi.HAPWRAnalysisItem_getRowValues(handle);
      long itep = hapwrutilsi.ItemVector_createIter(vectp);
      return new PowerItemIter(itep);
   }

   public PowerSourceTypeIter getSourceTypes() {
      long veclp = hapwrutilsi.HAPWRAnalysisItem_getSourceTypes(handle);
      long stptr = hapwrutilsi.SourceTypeVector_createIter(veclp);
      return new PowerSourceTypeIter(stptr);
   }

   public PowerData.CastType getCastType() {
      return PowerData.CastType.fromCode(hapwrutilsi.HAPWRAnalysisItem_getCastType(handle));
   }

   public SelectableObject getObject(Design design) {
      // The exception is built before any check, so every failing branch throws this one instance,
      // and its message names the cast type. Building it calls the native cast type lookup even
      // when the method succeeds.
      IllegalStateException err = new IllegalStateException("[" + PowerItem.class.getSimpleName() + ".getObject] can not cast to " + getCastType().name());
      long objHandle = hapwrutilsi.HAPWRAnalysisItem_getObj(handle);
      // A zero object handle returns null before the group check, so a group item without an
      // object also gives null.
      if (objHandle == 0) {
         return null;
      }
      // A group item that has an object becomes a NoneObject carrying its group name, whatever its
      // cast type.
      if (isGroupItem()) {
          return new NoneObject(ObjectType.NONE, getGroupName());
      }
      PowerData.CastType castType = getCastType();
      if (castType == PowerData.CastType.NET) {
         try {
            return new Net(objHandle);
         } catch (Exception ex) {
            throw err;
         }
      }
      if (castType == PowerData.CastType.TERMINAL) {
         try {
            Terminal terminal = new Terminal(objHandle);
            // When err is thrown inside the try, the catch rethrows it unchanged. A null design
            // also ends here, because its NullPointerException is replaced by err.
            Signal2 signal = design.getSigTree().findSignal(terminal);
            if (signal == null) {
               throw err;
            }
            return signal;
         } catch (Exception ex) {
            throw err;
         }
      }
      if (castType == PowerData.CastType.BUS_TERMINAL) {
         try {
            AHNetBundle bundle = new AHNetBundle(objHandle);
            // The bus is found by the bundle's name, not by the bundle object itself.
            SignalBus bus = design.getSigTree().findBus(bundle.getName());
            if (bus == null) {
               throw err;
            }
            return bus;
         } catch (Exception ex) {
            throw err;
         }
      }
      if (castType == PowerData.CastType.INSTANCE) {
         try {
            return new CellInstance(objHandle);
         } catch (Exception ex) {
            throw err;
         }
      }
      if (castType == PowerData.CastType.NOC_DATAPATH) {
         try {
            return new DataPath(objHandle);
         } catch (Exception ex) {
            throw err;
         }
      }
      // Cast types other than the five above throw err.
      throw err;
   }

   /** The design object of the item, or null when the project has no object for it. */
   public SelectableObject findCell(Design design) {
      return getObject(design);
   }

   public float getPower() {
      return hapwrutilsi.HAPWRAnalysisItem_getPower(handle);
   }

   public String getName() {
      return hapwrutilsi.HAPWRAnalysisItem_getName(handle);
   }

   public boolean isGroupItem() {
      return hapwrutilsi.HAPWRAnalysisItem_isGroupItem(handle);
   }

   public String getGroupName() {
      return hapwrutilsi.HAPWRAnalysisItem_getGroupName(handle);
   }
}
