/*
 * Reads one statistic through xperimenti calls: its spec, its availability and error flags, and
 * its value in long, double, string, date or time form.
 */
package ui.data.experiment;

import java.util.Date;

import ui.data.common.NativeWrapper;
import ui.utils.time.DisplayValue;

public class ExpStat extends NativeWrapper {

	public ExpStat(long pStat) {
		super(pStat);
	}

	public ExpStatSpec getStatSpec() {
          	long pSpec = xperimenti.ExpStat_getStatSpec(handle);
		return new ExpStatSpec(pSpec);
	}

	public boolean isAvailable() {
          	return xperimenti.ExpStat_isAvailable(handle);
	}

	public boolean isNA() {
          	return xperimenti.ExpStat_isNA(handle);
	}

	public boolean isError() {
          	return xperimenti.ExpStat_isError(handle);
	}

	/**
	 * None of the value getters check isAvailable, isNA or isError; callers decide which flags to
	 * consult first.
	 */
	public long getLongVal() {
          	return xperimenti.ExpStat_getLongVal(handle);
	}

	public double getDoubleVal() {
          	return xperimenti.ExpStat_getDoubleVal(handle);
	}

	public String getStringVal() {
		return xperimenti.ExpStat_getStringVal(handle, "");
	}

	/**
	 * Treats the stamp as seconds, so a stamp of 60 becomes new Date(60000) milliseconds.
	 */
	public Date getDateVal() {
          	long msStamp = xperimenti.ExpStat_getDTStampVal(handle);
		return new Date(msStamp * 1000L);
	}

	public DisplayValue getTimeVal() {
		return new DisplayValue(xperimenti.ExpStat_getTimeVal(handle));
	}

    public boolean isConflict()
    {
        return xperimenti.ExpStat_isConflict(handle);
    }

    public boolean isViolated()
    {
        return xperimenti.ExpStat_isViolated(handle);
    }
}
