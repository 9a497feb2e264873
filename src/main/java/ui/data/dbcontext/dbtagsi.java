/*
 * Declares the JNI entry points for tag management and database contexts. Every method is a static
 * native call that takes raw handles as longs. The get_DBT_ methods return the integer tag-type
 * codes that the tag manager calls take as tagType, and HADTDbTagMgr_getGlobal returns the manager
 * handle those calls need. new_HADTDbContext and delete_HADTDbContext create and free the context
 * handle that the HADTDbContext_ setters and getters use, as DbContext does.
 */
package ui.data.dbcontext;

public class dbtagsi {
   public final static native int get_DBT_NET();
   public final static native int get_DBT_TOPLVL_TERM();
   public final static native int get_DBT_INSTANCE();
   public final static native int get_DBT_INSTTERM();
   public final static native int get_DBT_BUSINSTTERM();
   public final static native int get_DBT_UNKNOWN_TYPE();
   public final static native long HADTDbTagMgr_getGlobal();
   public final static native long HADTDbTagMgr_createTagNameIter(long tagMgr, int tagType);
   public final static native void HADTDbTagMgr_getActiveTags(long tagMgr, int tagType, long tags);
   public final static native String HADTDbTagMgr_getTagDescription(long tagMgr, int tagType, String tagName);
   public final static native int HADTDbTagMgr_getTagType(long tagMgr, String typeName);
   public final static native void HADTDbTagMgr_getActiveTagTypes(long tagMgr, long tagTypes);
   public final static native void HADTDbTagMgr_getRegisteredTagTypes(long tagMgr, long tagTypes);
   public final static native String HADTDbTagMgr_getTagTypeName(long tagMgr, int tagType);
   public final static native void HADTDbTagMgr_setActiveTags(long tagMgr, int tagType, long tags);
   /**
    * The caller owns the returned handle and frees it with delete_HADTDbContext, as
    * DbContext.releaseNative does.
    */
   public final static native long new_HADTDbContext();
   public final static native void delete_HADTDbContext(long context);
   public final static native long HADTDbContext_getNetlist(long context);
   public final static native long HADTDbContext_getFloorplan(long context);
   public final static native void HADTDbContext_setAINetlist(long context, long netlist);
   public final static native void HADTDbContext_setRTLNetlist(long context, long netlist);
   public final static native void HADTDbContext_setNetlistSrcSet(long context, long fileSet);
   public final static native void HADTDbContext_setSecondaryFloorplan(long context, long floorplan);
   public final static native long HADTDbContext_getModules(long context);
 }
