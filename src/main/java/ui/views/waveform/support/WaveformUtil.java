package ui.views.waveform.support;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;

import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.executive.protobuf.WVDialogs;
import ui.views.waveform.executive.protobuf.WVNameValue;
import ui.views.waveform.executive.protobuf.WVPrefs;

/**
 * What the waveform executive needs to talk to the engine: modifier and cursor codes, and the
 * decoding of the messages the engine returns (base64 text or raw protobuf bytes).
 */
public final class WaveformUtil {

    private WaveformUtil() {
    }

    /** The engine's modifier code of the keys held during a key event. */
    public static int getKeyModifiers(KeyEvent e) {
        return WaveformUtils.modifiersOf(e);
    }

    /** The engine's modifier code of the keys held during a mouse event. */
    public static int getMouseModifiers(MouseEvent e) {
        return WaveformUtils.modifiersOf(e);
    }

    /** The cursor for the engine's mouse cursor code. */
    public static Cursor toCursor(int engineCursor) {
        return WaveformUtils.cursorFor(engineCursor);
    }

    /** Writes a line to the waveform debug log (only in debug mode). */
    public static void log(String message) {
        WaveformUtils.debugLog(message);
    }

    public static ByteArrayInputStream toInputStream(byte[] bytes) {
        return WaveformUtils.toStream(bytes);
    }

    public static WVNameValue.WVNameTreeMessage parseNameTree(byte[] data) {
        return WaveformUtils.parseNameTreeMessage(data);
    }

    public static WVNameValue.WVValueTreeMessage parseValueTree(byte[] data) {
        return WaveformUtils.parseValueTreeMessage(data);
    }

    public static WVPrefs.WVPrefsMessage parsePrefsMessage(String base64) {
        return WaveformUtils.readPrefsMessage(base64);
    }

    public static WVDialogs.WVRealSettings parseRealSettings(String base64) {
        return WaveformUtils.readRealSettings(base64);
    }

    public static WVDialogs.WVAnalogSettings parseAnalogSettings(String base64) {
        return WaveformUtils.readAnalogSettings(base64);
    }
}
