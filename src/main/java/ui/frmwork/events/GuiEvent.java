/*
 * Carries one notification through the GUI event dispatcher: an integer type code taken from the
 * EVENT_ constants, the object that raised it, an optional payload, and two separate flags. Both
 * constructors start the event valid and committed. Listeners can then read or replace the
 * payload, invalidate or revalidate the event, and bracket a run of changes with markBegin and
 * markEnd. GuiEventDispatcher.dispatch hands the same instance to each listener in turn, so a flag
 * or payload change made by one listener is seen by every listener after it.
 */
package ui.frmwork.events;

public class GuiEvent {
	/**
	 * Type codes passed as eventType. The values have gaps and are not checked anywhere in this
	 * class. GuiEventDispatcher.eventName maps each value back to a field name by reflection, so
	 * two constants sharing a value would leave only one of the two names findable.
	 */
	public static final int EVENT_1 = 1;
	public static final int EVENT_2 = 2;
	public static final int EVENT_3 = 3;
	
	public static final int EVENT_5 = 5;
	public static final int EVENT_7 = 7;
	
	public static final int EVENT_41 = 41;
	public static final int EVENT_42 = 42;
	public static final int EVENT_51 = 51;
	public static final int EVENT_53 = 53;
	public static final int EVENT_80 = 80;
	public static final int EVENT_81 = 81;
	public static final int EVENT_82 = 82;
	public static final int EVENT_84 = 84;
	public static final int EVENT_85 = 85;

	public static final int EVENT_90 = 90;
	public static final int EVENT_91 = 91;
	public static final int EVENT_92 = 92;
	
	public static final int EVENT_100 = 100;
	public static final int EVENT_101 = 101;
	public static final int EVENT_102 = 102;
	public static final int EVENT_103 = 103;
	public static final int EVENT_108 = 108;
	
	public static final int EVENT_120 = 120;
	public static final int EVENT_121 = 121;
	public static final int EVENT_122 = 122;
	public static final int EVENT_123 = 123;
	
	public static final int EVENT_130 = 130;
	public static final int EVENT_131 = 131;
	public static final int EVENT_132 = 132;
	public static final int EVENT_133 = 133;
	public static final int EVENT_134 = 134;
	public static final int EVENT_135 = 135;
	public static final int EVENT_143 = 143;
	
	public static final int EVENT_154 = 154;
	public static final int EVENT_155 = 155;
	public static final int EVENT_156 = 156;
	public static final int EVENT_157 = 157;
	public static final int EVENT_158 = 158;
	public static final int EVENT_159 = 159;
	public static final int EVENT_160 = 160;
	public static final int EVENT_161 = 161;
	public static final int EVENT_165 = 165;
	
	public static final int EVENT_170 = 170;
	public static final int EVENT_171 = 171;
	public static final int EVENT_172 = 172;
	
	public static final int EVENT_200 = 200;
	public static final int EVENT_201 = 201;
	public static final int EVENT_202 = 202;
	public static final int EVENT_203 = 203;
	public static final int EVENT_205 = 205;
	public static final int EVENT_221 = 221;
	public static final int EVENT_225 = 225;
	public static final int EVENT_226 = 226;
	public static final int EVENT_227 = 227;
	public static final int EVENT_228 = 228;
	public static final int EVENT_245 = 245;
	public static final int EVENT_246 = 246;
	public static final int EVENT_260 = 260;
	public static final int EVENT_270 = 270;
	
	public static final int EVENT_275 = 275;
	public static final int EVENT_281 = 281;
	public static final int EVENT_282 = 282;
	public static final int EVENT_283 = 283;
	public static final int EVENT_284 = 284;
	public static final int EVENT_285 = 285;
	public static final int EVENT_286 = 286;
	public static final int EVENT_287 = 287;
	public static final int EVENT_288 = 288;
	public static final int EVENT_293 = 293;
	
	public static final int EVENT_289 = 289;
	public static final int EVENT_291 = 291;
	public static final int EVENT_292 = 292;
	
	public static final int EVENT_295 = 295;
	public static final int EVENT_296 = 296;
	public static final int EVENT_297 = 297;
	
	public static final int EVENT_300 = 300;
	
	public static final int EVENT_301 = 301;
	public static final int EVENT_302 = 302;
	public static final int EVENT_303 = 303;
	public static final int EVENT_304 = 304;
	public static final int EVENT_305 = 305;
	public static final int EVENT_306 = 306;
	public static final int EVENT_307 = 307;
	public static final int EVENT_308 = 308;
	
	public static final int EVENT_309 = 309;
	public static final int EVENT_310 = 310;
	
	public static final int EVENT_390 = 390;
	public static final int EVENT_391 = 391;
	
	public static final int EVENT_399 = 399;
	public static final int EVENT_402 = 402;
	
	public static final int EVENT_500 = 500;
	public static final int EVENT_501 = 501;
	public static final int EVENT_502 = 502;
	public static final int EVENT_503 = 503;
	public static final int EVENT_504 = 504;
	public static final int EVENT_505 = 505;
	public static final int EVENT_506 = 506;
	public static final int EVENT_507 = 507;
	public static final int EVENT_508 = 508;
	
	public static final int EVENT_511 = 511;
	public static final int EVENT_512 = 512;
	public static final int EVENT_513 = 513;
	public static final int EVENT_514 = 514;
	
	public static final int EVENT_517 = 517;
	public static final int EVENT_518 = 518;
	public static final int EVENT_519 = 519;
	public static final int EVENT_520 = 520;
	public static final int EVENT_521 = 521;
	public static final int EVENT_522 = 522;
	public static final int EVENT_523 = 523;
	public static final int EVENT_524 = 524;
	public static final int EVENT_525 = 525;
	public static final int EVENT_526 = 526;
	public static final int EVENT_527 = 527;
	public static final int EVENT_528 = 528;
	public static final int EVENT_529 = 529;
	public static final int EVENT_530 = 530;
	public static final int EVENT_531 = 531;
	public static final int EVENT_532 = 532;
	public static final int EVENT_533 = 533;
	public static final int EVENT_534 = 534;
	public static final int EVENT_535 = 535;
	public static final int EVENT_536 = 536;
	public static final int EVENT_537 = 537;
	public static final int EVENT_538 = 538;
	public static final int EVENT_539 = 539;
	public static final int EVENT_540 = 540;
	public static final int EVENT_541 = 541;
	public static final int EVENT_542 = 542;
	public static final int EVENT_543 = 543;
	public static final int EVENT_544 = 544;
	
	public static final int EVENT_1000 = 1000;
	public static final int EVENT_1001 = 1001;
	public static final int EVENT_1002 = 1002;
	public static final int EVENT_1003 = 1003;
	public static final int EVENT_1004 = 1004;
	public static final int EVENT_1005 = 1005;
	public static final int EVENT_1006 = 1006;
	public static final int EVENT_1007 = 1007;

	/**
	 * Set only by a constructor and never changed afterwards; read through getType.
	 */
	private int eventType;
	/**
	 * This class accepts null here, but GuiEventDispatcher.dispatch asserts the source is
	 * non-null, so an event meant for dispatch needs a source.
	 */
	private Object source;
	/**
	 * Optional payload, where null means none, as hasObject reports. Unlike the type and source,
	 * it can be replaced after construction through setObject.
	 */
	private Object m_object;
	/**
	 * Starts true in both constructors and changes only through invalidate and markValid.
	 */
	private boolean valid;
	
	/**
	 * Gives the same state as the three-argument constructor with a null payload.
	 */
	public GuiEvent(int eventType, Object source) {
		this.eventType = eventType;
		this.source = source;
		this.m_object = null;
		this.valid = true;
	}
	
	/**
	 * obj may be null, which leaves the event exactly as the two-argument constructor would.
	 */
	public GuiEvent(int eventType, Object source, Object obj) {
		this.eventType = eventType;
		this.source = source;
		this.m_object = obj;
		this.valid = true;
	}
	
	public int getType() {
		return this.eventType;
	}
	public Object getSource() {
		return source;
	}
	public boolean hasSource() {
		return source != null;
	}
	public boolean hasObject() {
		return m_object != null;
	}
	public Object getObject() {
		return m_object;
	}
	/**
	 * Because one event object reaches every listener, a payload set here replaces what all later
	 * listeners receive.
	 */
	public void setObject(Object obj) {
		this.m_object = obj;
	}
	
	public boolean isValid() {
		return valid;
	}
	public boolean isInvalid() {
		return !valid;
	}
	/**
	 * Only clears the flag. GuiEventDispatcher does not test it before calling listeners, so each
	 * listener must check isValid or isInvalid itself.
	 */
	public void invalidate() {
		valid = false;
	}
	public void markValid() {
		valid = true;
	}
	public boolean isHandled() {
		return false;
	}

	/**
	 * Marks the start of a run of changes that the event reports; until markEnd, the event is not
	 * committed.
	 */
	public void markBegin() {
		committed = false;
	}

	/**
	 * Marks the end of the run of changes.
	 */
	public void markEnd() {
		committed = true;
	}

	/**
	 * @return false between markBegin and markEnd, true otherwise
	 */
	public boolean isCommitted() {
		return committed;
	}

	/**
	 * Declared after the methods that use it, but it is still initialized at construction, so a
	 * new event reports committed until markBegin is called. The marks do not nest: after two
	 * markBegin calls, one markEnd already makes the event committed.
	 */
	private boolean committed = true;
}
