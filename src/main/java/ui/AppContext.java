package ui;

/**
 * The application's native context: the handle that engine calls take when they need the
 * application state (for example the radix settings of waveform value searches). No context is
 * kept on the Java side, so the handle is 0, which the engine takes as its default context.
 */
public final class AppContext {

	private static final AppContext instance = new AppContext();

	private AppContext() {
	}

	public static AppContext getInstance() {
		return instance;
	}

	public long getCPtr() {
		return 0L;
	}
}
