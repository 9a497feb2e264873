package ui.views.statemonitor;

/**
 * Why the results of a run are out of date: its synthesis or its implementation no longer
 * matches the sources, constraints or settings.
 */
public enum StaleStatus {
	/** The synthesis of the run is out of date. */
	SYNTH_STALE("Synthesis Out-of-date", "Synthesis is out-of-date: the sources, constraints or settings changed since it ran."),
	/** The implementation of the run is out of date. */
	IMPL_STALE("Implementation Out-of-date", "Implementation is out-of-date: its synthesized design, constraints or settings changed since it ran.");

	private final String text;
	private final String description;

	private StaleStatus(String text, String description) {
		this.text = text;
		this.description = description;
	}

	/** @return the short status text, for example "Synthesis Out-of-date" */
	public String getText() {
		return text;
	}

	/** @return the explanation of the status */
	public String getHelpTopic() {
		return description;
	}
}
