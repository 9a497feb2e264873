package ui.data.coregen.noc.migration;

import ui.data.common.NativeWrapper;
import ui.data.drc.DrcRule;
import ui.data.migengineiv70;
import ui.utils.StringUtils2;

public class DrcMigrationHelper extends NativeWrapper 
{
	protected DrcMigrationHelper(long ptr) {
		super(ptr);
	}
	
	/**
	 * Runs migration on a DRC
	 * @param drcName - name of the DRC to be migrated
	 */
	public static void runMigration(String drcName) {
		// Null or empty names are skipped, so the migration engine is never called without a DRC
		// name.
		if (StringUtils2.isNotEmpty(drcName))
			migengineiv70.HIPMigIPMgr_runMigDRCs(drcName);
	}

	/**
	 * Returns true if the DRC can be migrated and false otherwise.
	 * @param drc DRC object
	 * @return true if the DRC can be migrated and false otherwise
	 */
	public static boolean canMigrate(DrcRule drc) {
		if (drc != null) {
			// A null DRC reports false instead of reaching the native check.
			return migengineiv70.HIPMigIPMgr_checkMigDRCs(drc.getPointer());
		} else {
			return false;
		}
	}

}
