/*
 * Declares the native entry points used by the hd wrappers, grouped by the native type they act
 * on: a vector of part pin nets and its iterator, the HD manager, the part pin manager and the
 * part pin net. Native objects cross the boundary as long pointers, and apart from the new_
 * constructors the first argument is the pointer of the object being acted on. Calls that produce
 * many results write into a collection whose pointer the caller creates and passes in.
 * Single-object lookups return a pointer where 0 means none, which the Java wrappers map to null.
 */
package ui.data.hd;

public class hdi
{
    //-----------------------------------------------------------------------------
    //  PartPinNet
    //-----------------------------------------------------------------------------
    public static final native long new_PartPinNetVector();
    public static final native void delete_PartPinNetVector(long _obj);
    public static final native void PartPinNetVector_push_back(long _obj, long val );
    public static final native int PartPinNetVector_size(long _obj);
    public static final native void PartPinNetVector_clear(long _obj);
    /**
     * The returned iterator is a separate native object, released through delete_PartPinNetIter.
     */
    public static final native long PartPinNetVector_createIter(long _obj);

    public static final native long PartPinNetIter_next( long _obj );
    public static final native boolean PartPinNetIter_hasNext( long _obj );
    public static final native void delete_PartPinNetIter( long _obj );

    //-----------------------------------------------------------------------------
    //  HDManager
    //-----------------------------------------------------------------------------
    public static final native long new_HDManager(long lnkDsgnHnd) ;
    public static final native void delete_HDManager(long _obj);

    public static final native long HDManager_getPartPinMgr(long _obj);

    public static final native long HDManager_getFloorplan(long _obj);

    public static final native boolean HDManager_isImported(long _obj, long module);

    public static final native boolean HDManager_isHDPartition(long _obj, long instance);
    public static final native boolean HDManager_isHDReconfigModule(long _obj, long rm);

    /**
     * These partitioning calls return nothing; their results are written into the collection at
     * netVector.
     */
    public static final native void HDManager_partitionNet(long _obj, long a, long b, boolean breakBus, long netVector);
    public static final native void HDManager_partitionNetForRouting(long _obj, long a, long b, boolean breakBus, long netVector);
    public static final native void HDManager_partitionPartPinNet(long _obj, long a, long b , long netVector );
    public static final native void HDManager_getPRRoutingOnlyTiles(long _obj, long part, long locVector);

    public static final native void HDManager_setInterrupt(long _obj);

    //-----------------------------------------------------------------------------
    //  PartPinManager
    //-----------------------------------------------------------------------------
    public static final native long new_HDPartPinMgr(long lnkDsgnHnd) ;
    public static final native void delete_HDPartPinMgr(long _obj);

    public static final native boolean HDPartPinMgr_hasPartPinTerminals(long _obj);
    public static final native boolean HDPartPinMgr_hasPartPinInstTerms(long _obj);
    public static final native boolean HDPartPinMgr_hasPartitionNets(long _obj);
    /**
     * Returns the number of objects found as well as adding them to the collection at the third
     * pointer. PartPinManager uses a count of 0 to return an empty list without converting the
     * collection.
     */
    public static final native int HDPartPinMgr_getPartPinTerminals(long _obj, long tilePtr, long terminalsPtr);
    public static final native int HDPartPinMgr_getPartPinInstTerms(long _obj, long tilePtr, long intermsPtr);
    /**
     * The second pointer is not limited to tiles: PartPinManager passes a pblock pointer from
     * getConnectedTiles and a tile pointer from collectConnectedIntTiles.
     */
    public static final native void HDPartPinMgr_getConnectedIntTiles(long _obj, long _objptrWrapper, long arrListPtr);

    public static final native boolean HDPartPinMgr_hasPartPinTerminalsForTile(long _obj, long tilePtr);
    public static final native boolean HDPartPinMgr_hasPartPinInstTermsForTile(long _obj, long tilePtr);
    /**
     * Returns 0 when no part pin tile is found; forCheckpoint is passed through unchanged from the
     * Java caller.
     */
    public static final native long HDPartPinMgr_getPartPinTileForTerminal(long _obj, long terminalPtr, boolean forCheckpoint);
    public static final native long HDPartPinMgr_getPartPinTileForInstTerm(long _obj, long instTermPtr, boolean forCheckpoint);
    public static final native void HDPartPinMgr_getPartPinTiles(long _obj, long arrListPtr, boolean forCheckpoint);

    public static final native boolean HDPartPinMgr_isPartPinForTerminal(long _obj, long terminalPtr);
    public static final native boolean HDPartPinMgr_isPartPinForInstTerm(long _obj, long instTermPtr);
    /**
     * PartPinManager uses this check, not isPartPinForInstTerm, when classifying selected inst
     * terms in isPartPinObject and isAllPartPinObjects.
     */
    public static final native boolean HDPartPinMgr_isHDPartPinForGUI(long _obj, long instTermPtr);
    public static final native boolean HDPartPinMgr_isPartPinPlacedForTerminal(long _obj, long terminalPtr);
    public static final native boolean HDPartPinMgr_isPartPinPlacedForInstTerm(long _obj, long instTermPtr);

    /**
     * The wire pointer alone carries no tile; the Java side pairs it with a tile to build a device
     * Net.
     */
    public static final native long HDPartPinMgr_getPartPinWireForTerminal(long _obj, long terminalPtr);
    public static final native long HDPartPinMgr_getPartPinWireForInstTerm(long _obj, long instTermPtr);

    public static final native int HDPartPinMgr_getNumPartPinLocs(long _obj);
    public static final native int HDPartPinMgr_getModuleNumPartPins(long _obj);
    /**
     * A nonzero result can still be rejected on the Java side when the wrapped node reports itself
     * invalid.
     */
    public static final native long HDPartPinMgr_getFirstPartPinNodeForTerminal(long _obj, long terminalPtr);
    public static final native long HDPartPinMgr_getFirstPartPinNodeForInstTerm(long _obj, long instpinPtr);

    /**
     * True means the placement is allowed. On false the reasons are written into the string list
     * at msgList, which the Java side returns as text.
     */
    public static final native boolean HDPartPinMgr_canPlacePPLocInstTerms(long _obj, long instteArrList, long tile, long msgList);
    /**
     * Shared by the port and terminal placement checks, which both pass a NetList pointer.
     */
    public static final native boolean HDPartPinMgr_canPlacePPLocTerminals(long _obj, long tArrList, long tile, long msgList);
    public static final native boolean HDPartPinMgr_canDeleteInstTerms(long _obj, long instteArrList);
    public static final native boolean HDPartPinMgr_canDeleteTerminals(long _obj, long tArrList);
    public static final native int HDPartPinMgr_hasPPLoc(long _obj, long hierNetPtr);

    //-----------------------------------------------------------------------------
    //  PartPinNet
    //-----------------------------------------------------------------------------
    public static final native long new_HDPartPinNet() ;
    public static final native void delete_HDPartPinNet(long _obj);

    public static final native void HDPartPinNet_getTerminals(long _obj, long terminalsPtr);
    public static final native void HDPartPinNet_getInstTerms(long _obj, long intermsPtr );
    public static final native long HDPartPinNet_getDriver(long _obj);
    public static final native long HDPartPinNet_getInstance(long _obj);
    public static final native long HDPartPinNet_getDriverNet(long _obj);
    public static final native long HDPartPinNet_getDriverInstTerm(long _obj);
    public static final native long HDPartPinNet_getDriverTerminal(long _obj);
    public static final native boolean HDPartPinNet_hasPartPinLocs(long _obj);
    public static final native boolean HDPartPinNet_isClockSubnet(long _obj);
}
