/*
 * Wraps a native analysis view handle together with an int kind. The kind maps to a name through
 * PowerData.Kind, and the view's headings, row items and per-column data types are read as a
 * StringList, a PowerItemIter and a PowerTypeIter.
 */
package ui.data.power;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;

public class PowerColumn extends NativeWrapper {
   private int kind;

   public static enum ValueType {
      /**
       * The three native codes are read once, when the enum is initialised; UNKNOWN uses -1 and is
       * what fromCode falls back to.
       */
      STRING(hapwrutilsi.get_HAPWRAnalysisView_DT_STRING(), String.class), INTEGER( hapwrutilsi.get_HAPWRAnalysisView_DT_INTEGER(), Integer.class), FLOAT( hapwrutilsi.get_HAPWRAnalysisView_DT_FLOAT(), Float.class), UNKNOWN(-1, Object.class);
      private int code;
      private Class javaType;

      /**
       * Needs the exact constant name, as in "FLOAT"; any other name throws
       * IllegalArgumentException.
       */
      public static ValueType fromName(String name) {
         return Enum.valueOf(ValueType.class, name);
      }

      private ValueType(int code, Class javaType) {
         this.code = code;
         this.javaType = javaType;
      }

      static ValueType fromCode(int code) {
         // Searches in declaration order, so the first constant with a matching code wins.
         for (ValueType type : ValueType.values()) {
            if (type.code == code) {
               return type;
            }
         }

         return UNKNOWN;
      }

      public Class getJavaType() {
         return this.javaType;
      }
   }

   public PowerColumn(long ptr, int kind) {
      super(ptr);
      this.kind = kind;
   }

   public int getKind() {
      return this.kind;
   }

   public String getName() {
      PowerData.Kind kind = PowerData.Kind.fromCode(this.kind);
      return kind.name();
   }

   public StringList getColumnHeadings() {
      long ptr = hapwrutilsi.HAPWRAnalysisView_getColHeadings(this.handle);
      return new StringList(ptr, false);
   }

   public PowerItemIter getRowIter() {
      // The row vector is fetched first and an iterator is then created over it;
      // PowerItem.getRowIter reads child rows the same way.
      long veclp = hapwrutilsi.HAPWRAnalysisView_getRowValues(this.handle);
      long ptr = hapwrutilsi.ItemVector_createIter(veclp);
      return new PowerItemIter(ptr);
   }

   public PowerTypeIter getTypeIter() {
      long veclp = hapwrutilsi.HAPWRAnalysisView_getColDataTypes(this.handle);
      long tptr = hapwrutilsi.TypeVector_createIter(veclp);
      return new PowerTypeIter(tptr);
   }
}
