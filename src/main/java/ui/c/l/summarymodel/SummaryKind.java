/*
 * Lists the kinds of build and run summaries. Each is* predicate tests for exactly one constant,
 * so COMPILE_AND_LINK_SUMMARY is neither a compile summary nor a link summary.
 */
package ui.c.l.summarymodel;

public enum SummaryKind {
	
	COMPILE_SUMMARY,
	LINK_SUMMARY,
	COMPILE_AND_LINK_SUMMARY,
	RUN_SUMMARY,
	AIE_COMPILE_SUMMARY,
	AIE_RUN_SUMMARY,
	FLEXML_SUMMARY,
	PACKAGE_SUMMARY;

    /**
     * Enum.valueOf needs the exact, case-sensitive constant name: "RUN_SUMMARY" works,
     * "run_summary" throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static SummaryKind fromName(String summaryKind) {
        return Enum.valueOf(SummaryKind.class, summaryKind);
    }

	public boolean isCompileSummary() {
		return this == COMPILE_SUMMARY;
	}

	public boolean isLinkSummary() {
		return this == LINK_SUMMARY;
	}

	public boolean isCompileAndLinkSummary() {
		return this == COMPILE_AND_LINK_SUMMARY;
	}

	public boolean isRunSummary() {
		return this == RUN_SUMMARY;
	}
	
    public boolean isAieCompileSummary() {
        return this == AIE_COMPILE_SUMMARY;
    }

	public boolean isAieRunSummary() {
		return this == AIE_RUN_SUMMARY;
	}
	
	public boolean isPackageSummary() {
		return this == PACKAGE_SUMMARY;
	}
	
	public boolean isFlexmlSummary()
	{
		return this == FLEXML_SUMMARY;
	}
}
