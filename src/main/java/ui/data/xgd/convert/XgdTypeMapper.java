package ui.data.xgd.convert;

import ui.data.ObjectType;
import ui.data.ObjectTypes;
import ui.data.render.paint.ComponentModel;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.e.icon.Icons;

/**
 * Type conversion utilities for XGD protobuf types.
 * 
 * <p>This class provides bidirectional conversion between XGD protobuf
 * {@link ElementTypeKey} values and the common {@link ObjectType}/
 * {@link ObjectTypes} representation used by the data layer.</p>
 * 
 * <p>Additional conversion methods are provided for debug display
 * ({@link Icons} mapping).</p>
 * 
 * @see ObjectType the common type representation
 * @see ObjectTypes utility class for type operations
 * @see ElementTypeKey the XGD protobuf type enumeration
 */
public final class XgdTypeMapper {
    
    // ========================================================================
    // Common Type Conversion
    // ========================================================================
    
    /**
     * Maps an XGD ElementTypeKey to the common ObjectType.
     * 
     * @param xgdType the XGD element type
     * @return the corresponding ObjectType, or NONE if unmapped
     */
    public static ObjectType toCommonType(ElementTypeKey xgdType) {
        // A null key throws NullPointerException at this switch. Constants with no case here fall
        // to the default and yield NONE.
        switch (xgdType) {
            case XGD_ARC:
                return ObjectType.ARC;
            case XGD_BEL:
                return ObjectType.BEL;
            case XGD_BEL_PIN:
                return ObjectType.BEL_PIN;
            case XGD_SITE_PIN:
                return ObjectType.SITE_PIN;
            case XGD_CHANNEL:
                // CHANNEL, ROUTE and SCRAMBLER have no common type. Sending the result back
                // through fromCommonType gives XGD_NONE, not the original key.
                return ObjectType.NONE; // No direct mapping
            case XGD_CLOCK_REGION:
                return ObjectType.CLOCK_REGION;
            // Every per-coordinate clock region collapses to CLOCK_REGION, so the X/Y position is
            // lost. fromCommonType can only give back the bare XGD_CLOCK_REGION.
            case XGD_CLOCK_REGION_X0Y0:
            case XGD_CLOCK_REGION_X0Y1:
            case XGD_CLOCK_REGION_X0Y2:
            case XGD_CLOCK_REGION_X0Y3:
            case XGD_CLOCK_REGION_X0Y4:
            case XGD_CLOCK_REGION_X0Y5:
            case XGD_CLOCK_REGION_X0Y6:
            case XGD_CLOCK_REGION_X0Y7:
            case XGD_CLOCK_REGION_X0Y8:
            case XGD_CLOCK_REGION_X0Y9:
            case XGD_CLOCK_REGION_X0Y10:
            case XGD_CLOCK_REGION_X0Y11:
            case XGD_CLOCK_REGION_X0Y12:
            case XGD_CLOCK_REGION_X0Y13:
            case XGD_CLOCK_REGION_X0Y14:
            case XGD_CLOCK_REGION_X0Y15:
            case XGD_CLOCK_REGION_X1Y0:
            case XGD_CLOCK_REGION_X1Y1:
            case XGD_CLOCK_REGION_X1Y2:
            case XGD_CLOCK_REGION_X1Y3:
            case XGD_CLOCK_REGION_X1Y4:
            case XGD_CLOCK_REGION_X1Y5:
            case XGD_CLOCK_REGION_X1Y6:
            case XGD_CLOCK_REGION_X1Y7:
            case XGD_CLOCK_REGION_X1Y8:
            case XGD_CLOCK_REGION_X1Y9:
            case XGD_CLOCK_REGION_X1Y10:
            case XGD_CLOCK_REGION_X1Y11:
            case XGD_CLOCK_REGION_X1Y12:
            case XGD_CLOCK_REGION_X1Y13:
            case XGD_CLOCK_REGION_X1Y14:
            case XGD_CLOCK_REGION_X1Y15:
                return ObjectType.CLOCK_REGION;
            case XGD_CONNBOX:
                return ObjectType.CONNBOX;
            case XGD_NODE:
                return ObjectType.NODE;
            case XGD_PIN_WIRE:
                return ObjectType.PIN_WIRE;
            case XGD_PIP:
                return ObjectType.PIP;
            case XGD_PIP_JUNCTION:
                return ObjectType.PIP_JUNCTION;
            case XGD_ROUTE:
                return ObjectType.NONE; // No direct mapping
            case XGD_SITE:
                return ObjectType.SITE;
            case XGD_SITE_TYPE_CONN:
                return ObjectType.SITE_TYPE_CONN;
            case XGD_SITE_TYPE_NET:
                return ObjectType.SITE_TYPE_NET;
            case XGD_LOCAL_LINE:
                return ObjectType.LOCAL_LINE;
            case XGD_LONG_LINE:
                return ObjectType.LONG_LINE;
            case XGD_WIRE:
                return ObjectType.WIRE;
            case XGD_SWITCHBOX:
                return ObjectType.SWITCHBOX;
            case XGD_TILE:
                return ObjectType.TILE;
            case XGD_BUNDLE_NET:
                return ObjectType.BUNDLE_NET;
            case XGD_ROUTED_NET:
                return ObjectType.ROUTED_NET;
            case XGD_UNROUTED_NET:
                return ObjectType.UNROUTED_NET;
            case XGD_RATSNETS:
                return ObjectType.RATSNETS;
            case XGD_SCRAMBLER:
                return ObjectType.NONE; // No direct mapping
            // Only XGD_IO_NET yields NET. fromCommonType(NET) returns XGD_NET, which has no case
            // here and maps back to NONE.
            case XGD_IO_NET:
                return ObjectType.NET;
            // Numbered and typed banks all become IOBANK and lose their bank identity. The reverse
            // mapping yields the bare XGD_IO_BANK.
            case XGD_IO_BANK:
            case XGD_IO_BANK_0:
            case XGD_IO_BANK_1:
            case XGD_IO_BANK_2:
            case XGD_IO_BANK_3:
            case XGD_IO_BANK_4:
            case XGD_IO_BANK_5:
            case XGD_IO_BANK_6:
            case XGD_IO_BANK_7:
            case XGD_IO_BANK_8:
            case XGD_IO_BANK_9:
            case XGD_IO_BANK_10:
            case XGD_IO_BANK_11:
            case XGD_IO_BANK_12:
            case XGD_IO_BANK_13:
            case XGD_IO_BANK_14:
            case XGD_IO_BANK_15:
            case XGD_IO_BANK_16:
            case XGD_IO_BANK_17:
            case XGD_IO_BANK_18:
            case XGD_IO_BANK_19:
            case XGD_IO_BANK_20:
            case XGD_IO_BANK_21:
            case XGD_IO_BANK_22:
            case XGD_IO_BANK_23:
            case XGD_IO_BANK_24:
            case XGD_IO_BANK_25:
            case XGD_IO_BANK_26:
            case XGD_IO_BANK_27:
            case XGD_IO_BANK_28:
            case XGD_IO_BANK_29:
            case XGD_IO_BANK_30:
            case XGD_IO_BANK_31:
            case XGD_IO_BANK_32:
            case XGD_IO_BANK_33:
            case XGD_IO_BANK_34:
            case XGD_IO_BANK_35:
            case XGD_IO_BANK_36:
            case XGD_IO_BANK_37:
            case XGD_IO_BANK_38:
            case XGD_IO_BANK_39:
            case XGD_IO_BANK_HIGH_PERFORMANCE:
            case XGD_IO_BANK_HIGH_RANGE:
            case XGD_IO_BANK_DEDICATED:
                return ObjectType.IOBANK;
            case XGD_NONE:
                return ObjectType.NONE;
            case XGD_INSTANCE:
                return ObjectType.INSTANCE;
            case XGD_INST_TERM:
                return ObjectType.INST_TERM;
            case XGD_TERMINAL:
                return ObjectType.TERMINAL;
            case XGD_TILE_GROUP:
                return ObjectType.TILE_GROUP;
            // The SLR and each region key become CHIP. CHIP has no case in fromCommonType, so a
            // round trip ends at XGD_NONE.
            case XGD_SLR:
            case XGD_SL_REGION_0:
            case XGD_SL_REGION_1:
            case XGD_SL_REGION_2:
            case XGD_SL_REGION_3:
            case XGD_SL_REGION_4:
            case XGD_SL_REGION_5:
            case XGD_SL_REGION_6:
            case XGD_SL_REGION_7:
                return ObjectType.CHIP;
            // PBLOCK, PBLOCKS and PBLOCK_RECT have no case in fromCommonType, so these keys do not
            // survive a round trip.
            case XGD_PHY_BLOCK:
                return ObjectType.PBLOCK;
            case XGD_PHY_BLOCKS:
                return ObjectType.PBLOCKS;
            case XGD_PBLOCK_RECT:
                return ObjectType.PBLOCK_RECT;
			default:
				break;
        }
        return ObjectType.NONE;
    }
    
    /**
     * Maps a common ObjectType to an XGD ElementTypeKey.
     * 
     * @param type the common object type
     * @return the corresponding ElementTypeKey
     */
    public static ElementTypeKey fromCommonType(ObjectType type) {
        // Several common types share one key: PLACE_LOC goes to XGD_BEL and PLACE_LOC_PIN to
        // XGD_BEL_PIN. Types without a case, such as CHIP, INSTANCE or BUNDLE_NET, fall to
        // XGD_NONE. A null type throws NullPointerException.
        switch (type) {
            case ARC:
                return ElementTypeKey.XGD_ARC;
            case BEL:
            case PLACE_LOC:
                return ElementTypeKey.XGD_BEL;
            case BEL_PIN:
            case PLACE_LOC_PIN:
                return ElementTypeKey.XGD_BEL_PIN;
            case CLOCK_REGION:
                return ElementTypeKey.XGD_CLOCK_REGION;
            case CONNBOX:
                return ElementTypeKey.XGD_CONNBOX;
            case IOBANK:
                return ElementTypeKey.XGD_IO_BANK;
            case LOCAL_LINE:
                return ElementTypeKey.XGD_LOCAL_LINE;
            case LONG_LINE:
                return ElementTypeKey.XGD_LONG_LINE;
            case NODE:
                return ElementTypeKey.XGD_NODE;
            case PIN_WIRE:
                return ElementTypeKey.XGD_PIN_WIRE;
            case PIP:
                return ElementTypeKey.XGD_PIP;
            case PIP_JUNCTION:
                return ElementTypeKey.XGD_PIP_JUNCTION;
            // PIN, PATH, PARTITION and RPM produce keys that toCommonType does not list, so
            // converting them back returns NONE.
            case PIN:
                return ElementTypeKey.XGD_PIN;
            case PATH:
                return ElementTypeKey.XGD_PATH;
            case SITE:
                return ElementTypeKey.XGD_SITE;
            case SITE_PIN:
                return ElementTypeKey.XGD_SITE_PIN;
            case SITE_TYPE_CONN:
                return ElementTypeKey.XGD_SITE_TYPE_CONN;
            case SWITCHBOX:
                return ElementTypeKey.XGD_SWITCHBOX;
            case PARTITION:
                return ElementTypeKey.XGD_PARTITION;
            case TILE:
                return ElementTypeKey.XGD_TILE;
            case NET:
                return ElementTypeKey.XGD_NET;
            case ROUTED_NET:
                return ElementTypeKey.XGD_ROUTED_NET;
            case UNROUTED_NET:
                return ElementTypeKey.XGD_UNROUTED_NET;
            case RATSNETS:
                return ElementTypeKey.XGD_RATSNETS;
            case RPM:
                return ElementTypeKey.XGD_RPM;
            case WIRE:
                return ElementTypeKey.XGD_WIRE;
            case NONE:
                return ElementTypeKey.XGD_NONE;
			default:
				break;
        }
        return ElementTypeKey.XGD_NONE;
    }
    
    // ========================================================================
    // Debug Type Icons
    // ========================================================================
    
    /**
     * Maps an XGD ElementTypeKey to a debug display icon.
     * 
     * <p>Icons not explicitly mapped default to the Xilinx logo.</p>
     * 
     * @param xgdType the XGD element type
     * @return {@link Icons} enum value for debug display
     */
    public static Icons toDebugType(ElementTypeKey xgdType) {
        // Only the bare clock region and IO bank keys get their own icon. Per-coordinate regions
        // and numbered banks fall through to the XILINX icon.
        switch (xgdType) {
            case XGD_BEL:           return Icons.BEL;
            case XGD_CLOCK_REGION:  return Icons.CLOCK_REGION;
            case XGD_PIN_WIRE:      return Icons.PIN_WIRE;
            case XGD_PIP:           return Icons.PIP;
            case XGD_SITE:          return Icons.SITE;
            case XGD_LOCAL_LINE:    return Icons.LOCAL_LINE;
            case XGD_LONG_LINE:     return Icons.LONG_LINE;
            case XGD_TILE:          return Icons.TILE;
            case XGD_SWITCHBOX:     return Icons.SWITCHBOX;
            case XGD_CHANNEL:       return Icons.CHANNEL;
            case XGD_SCRAMBLER:     return Icons.SCRAMBLER;
            case XGD_RATSNETS:      return Icons.RATSNETS;
            case XGD_IO_BANK:       return Icons.IOBANK;
			default:
				break;
        }
        // Default to Xilinx icon for unmapped types
        return Icons.XILINX;
    }
    
    // ========================================================================
    // Utility Methods
    // ========================================================================
    
    /**
     * Tests two XGD types against each other by their common types,
     * using equality of the common types.
     * 
     * @param type1 first XGD type
     * @param type2 second XGD type
     * @return the result of the common type test
     */
    public static boolean sameType(ElementTypeKey type1, ElementTypeKey type2) {
        // Both keys are reduced to common types first. Two keys that collapse to the same type,
        // such as XGD_IO_BANK_3 and XGD_IO_BANK_7, are indistinguishable here. The result is
        // true exactly when both common types are equal.
        ObjectType ct1 = toCommonType(type1);
        ObjectType ct2 = toCommonType(type2);
        return ct1 == ct2;
    }
    
    /**
     * Tests if a model matches the specified type.
     * 
     * @param model the model to test
     * @param targetType the target type to match, or null to match anything
     * @return true if model type matches
     */
    public static boolean matchesType(ComponentModel model, ComponentModel targetType) {
        // A null target matches every model, and model is not dereferenced in that case. When a
        // target is given, both models must be non-null.
        if (targetType != null && !sameType(model.getElementType(), 
                                              targetType.getElementType())) {
            return false;
        }
        return true;
    }
    
    /**
     * Compares two XGD types for sorting.
     * 
     * @param type1 first XGD type
     * @param type2 second XGD type
     * @return negative if type1 &lt; type2, positive if type1 &gt; type2, 0 if equal
     */
    public static int compareType(ElementTypeKey type1, ElementTypeKey type2) {
        // Ordering works on common types, so keys that collapse together, such as all clock region
        // coordinates, compare as the same type.
        ObjectType ct1 = toCommonType(type1);
        ObjectType ct2 = toCommonType(type2);
        return ObjectTypes.compareTypes(ct1, ct2);
    }
    
    /**
     * Compares the element types of two models for sorting.
     * 
     * @param model the first model
     * @param patterns the second model
     * @return the result of {@link #compareType} on both element types
     */
    public static int compareElements(ComponentModel model, ComponentModel patterns) {
        // Both models must be non-null.
        return compareType(model.getElementType(),
                                          patterns.getElementType());
    }
    
    /**
     * Packs an ElementTypeKey number into the low 8 bits of a value
     * shifted left by 8.
     * 
     * @param xgdType the element type to encode
     * @param color the value to shift and combine with
     * @return the packed value (color &lt;&lt; 8 | type_number)
     */
    public static int packKey(final ElementTypeKey xgdType, final long color) {
        // Example: color 0x12 and type number 5 give (0x12 << 8) | 5 = 0x1205 = 4613. The type
        // number only stays separable while it lies in 0..255; a larger one overlaps the color
        // bits. After the int cast, only the low 24 bits of color remain.
        return (int)((color<<8) | xgdType.getNumber());
    }
}
