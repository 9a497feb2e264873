/*
 * Holds shared constants for the processing-system editors: map keys, marker values, labels and
 * the IP directory names that PsEditorFactory matches. All members are static and final, and
 * nothing here holds state.
 */
package ui.data.coregen.zynq;

public class PsConstants {
	public final static int PS_CONTROL_ID = 56;
	public final static String SELECT_KEY = "select";
	public final static String EMIO_KEY = "emio";
	public final static String NAME_KEY = "name";
	/**
	 * This constant has the same string as EMIO_KEY, so either one matches the same key.
	 */
	public final static String EMIO_ALT_KEY = "emio";
	public final static String PIN_KEY = "pin";
	public final static String E_PARAM_KEY = "e_param";
	public final static String TAG_KEY = "tag";
	
	public final static String EDITOR_KEY = "editor";
	public final static String RADIO_BUTTON_KEY = "radioButton";
	
	public final static String IO_PARAM_KEY = "io_param";
	public final static String IO_VALUE_KEY = "iovalue";
	public final static String TRUE_VALUE = "true";
	public final static String FALSE_VALUE = "false";
	/**
	 * Together with the two constants above, these are the literal values compared against stored
	 * parameter strings.
	 */
	public final static String NA_VALUE = "NA";
	
	public final static int PS_ID_55 = 55;
	public final static int PS_ID_54 = 54;
	public final static String PERIPHERAL_KEY = "peripheral";
	public final static String SUBSIG_KEY = "subsig";
	public final static String SIG_KEY = "sig";
	public final static String PINS_KEY = "pins";
	/**
	 * Stored as the assignment value when no pin is assigned, according to the constant's value.
	 */
	public final static String UNASSIGNED_VALUE = "unassigned";

	public final static String ERR_VALUE = "ERR";
	
	public final static String HEADER_KEY = "header";
	public final static int PS_TIMEOUT = 1800;
	
	// GPIO pin
	public final static String GPIO_TYPE = "GPIO";
	public final static String UNBONDED_VALUE = "Unbonded";
	
	// IP
	public final static String PS7_V5_01_IP = "processing_system7_v5_01";
	/**
	 * PsEditorFactory tests the IP directory for these names with substring checks.
	 */
	public final static String PS7_V5_2_IP = "processing_system7_v5_2";
	public final static String PS7_V5_3_IP = "processing_system7_v5_3";
	public final static String PS8_V1_0_IP = "processing_system8_v1_0";
	/**
	 * This name is a prefix of the two versioned names below, so a substring check on it also
	 * matches those directories.
	 */
	public final static String ZYNQ_ULTRA_PS_E_IP = "zynq_ultra_ps_e";
	public final static String ZYNQ_ULTRA_PS_E_V1_1_IP = "zynq_ultra_ps_e_v1_1";
	public final static String ZYNQ_ULTRA_PS_E_V1_2_IP = "zynq_ultra_ps_e_v1_2";
	
	// Reset labels
	public final static String ENET_RESET_LABEL = "ENET Reset";
	public final static String USB_RESET_LABEL = "USB Reset";
	public final static String I2C_RESET_LABEL = "I2C Reset";
	public final static String RESET_KEY = "reset";
}
