package ui.views.hardware.format;

import java.math.BigInteger;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ui.data.labtools.EnumValue;

/**
 * A compare value of a debug probe: an operator, a radix, a bit width and the digits of the value.
 * Digits may be 'X' for bits that are not compared. The text form is the operator, the width, a
 * quote, the radix letter and the digits, for example "==8'hF0" or "!=4'bX01X"; an enumerated value
 * has the name of the enumeration member as its digits.
 */
public class NumberFormat2 {

    /**
     * How the probe value is compared with the compare value.
     */
    public enum Alignment {
        EQUAL("=="),
        NOT_EQUAL("!="),
        LESS_THAN("<"),
        LESS_THAN_OR_EQUAL("<="),
        GREATER_THAN(">"),
        GREATER_THAN_OR_EQUAL(">=");

        private final String symbol;

        Alignment(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

        @Override
        public String toString() {
            return symbol;
        }

        /** The operator a text starts with; null when it starts with none. */
        static Alignment startOf(String text) {
            Alignment found = null;
            for (Alignment alignment : values()) {
                if (text.startsWith(alignment.symbol)
                        && (found == null || alignment.symbol.length() > found.symbol.length())) {
                    found = alignment;
                }
            }
            return found;
        }
    }

    /**
     * The radix the digits of a value are written in.
     */
    public enum Radix {
        BINARY("Binary", 'b', 2),
        OCTAL("Octal", 'o', 8),
        HEX("Hex", 'h', 16),
        UNSIGNED("Unsigned Decimal", 'u', 10),
        SIGNED("Signed Decimal", 's', 10),
        ENUMERATION("Enumeration", 'e', 0);

        private final String description;
        private final char letter;
        private final int base;

        Radix(String description, char letter, int base) {
            this.description = description;
            this.letter = letter;
            this.base = base;
        }

        public String getDescription() {
            return description;
        }

        public char getLetter() {
            return letter;
        }

        @Override
        public String toString() {
            return description;
        }

        /** The radix with the description; null for none. */
        public static Radix fromDescription(String description) {
            for (Radix radix : values()) {
                if (radix.description.equals(description)) {
                    return radix;
                }
            }
            return null;
        }

        static Radix fromLetter(char letter) {
            for (Radix radix : values()) {
                if (radix.letter == Character.toLowerCase(letter)) {
                    return radix;
                }
            }
            return null;
        }

        /** Bits one digit stands for; 0 for the decimal and enumerated radixes. */
        int bitsPerDigit() {
            return base == 2 ? 1 : base == 8 ? 3 : base == 16 ? 4 : 0;
        }
    }

    private Radix radix;
    private Alignment alignment;
    private int width;
    private String value;

    public NumberFormat2(Radix radix, Alignment alignment, int width, String value) {
        this.radix = radix;
        this.alignment = alignment;
        this.width = width;
        this.value = value != null ? value : "";
    }

    /**
     * A value whose width is the number of bits its digits stand for.
     */
    public NumberFormat2(Radix radix, Alignment alignment, String value) {
        this(radix, alignment, widthOf(radix, value), value);
    }

    private static int widthOf(Radix radix, String value) {
        if (value == null || radix == null) {
            return 0;
        }
        int digits = value.replace("_", "").length();
        int bits = radix.bitsPerDigit();
        if (bits > 0) {
            return digits * bits;
        }
        try {
            return Math.max(1, new BigInteger(value.trim()).abs().bitLength() + (radix == Radix.SIGNED ? 1 : 0));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the text form; text without an operator compares for equality, and text without a
     * width and radix is taken as hexadecimal digits.
     */
    public static NumberFormat2 parse(String text) {
        String rest = text != null ? text.trim() : "";
        Alignment alignment = Alignment.startOf(rest);
        if (alignment != null) {
            rest = rest.substring(alignment.getSymbol().length()).trim();
        } else {
            alignment = Alignment.EQUAL;
        }
        int quote = rest.indexOf('\'');
        if (quote >= 0 && quote + 1 < rest.length()) {
            Radix radix = Radix.fromLetter(rest.charAt(quote + 1));
            if (radix != null) {
                int width;
                try {
                    width = quote > 0 ? Integer.parseInt(rest.substring(0, quote).trim()) : 0;
                } catch (NumberFormatException e) {
                    width = 0;
                }
                String digits = rest.substring(quote + 2);
                return new NumberFormat2(radix, alignment, width > 0 ? width : widthOf(radix, digits), digits);
            }
        }
        return new NumberFormat2(Radix.HEX, alignment, rest);
    }

    public static NumberFormat2 fromString(String text) {
        return parse(text);
    }

    public Radix getRadix() {
        return radix;
    }

    public void setRadix(Radix radix) {
        this.radix = radix;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public Alignment getOperator() {
        return getAlignment();
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value != null ? value : "";
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

    /**
     * Makes every bit a don't care: as many 'X' digits as the width needs in the radix, or an
     * empty value for the decimal and enumerated radixes.
     */
    public void reset() {
        int bits = radix.bitsPerDigit();
        if (bits == 0) {
            value = "";
            return;
        }
        int digits = Math.max(1, (width + bits - 1) / bits);
        StringBuilder sb = new StringBuilder(digits);
        for (int i = 0; i < digits; i++) {
            sb.append('X');
        }
        value = sb.toString();
    }

    /**
     * The digits converted from one radix to another for this value's width. Don't care digits
     * stay don't care where whole digits of the new radix are don't care; digits that cannot be
     * converted are returned unchanged.
     */
    public String convert(String digits, Radix from, Radix to) {
        if (digits == null || from == to || from == Radix.ENUMERATION || to == Radix.ENUMERATION) {
            return digits;
        }
        String bits = toBits(digits.replace("_", ""), from);
        return bits != null && (to.bitsPerDigit() > 0 || bits.indexOf('X') < 0) ? fromBits(bits, to) : digits;
    }

    /**
     * Like {@link #convert}, and also between enumeration member names and their values.
     */
    public String formatForRadix(String digits, Radix from, Radix to, List<EnumValue> enums) {
        if (from == to) {
            return digits;
        }
        if (from == Radix.ENUMERATION) {
            for (EnumValue member : enums) {
                if (member.getDisplayName().equals(digits)) {
                    NumberFormat2 memberValue = member.getFormat();
                    return convert(memberValue.getValue(), memberValue.getRadix(), to);
                }
            }
            return digits;
        }
        if (to == Radix.ENUMERATION) {
            String bits = toBits(digits, from);
            for (EnumValue member : enums) {
                NumberFormat2 memberValue = member.getFormat();
                String memberBits = toBits(memberValue.getValue(), memberValue.getRadix());
                if (bits != null && bits.equals(memberBits)) {
                    return member.getDisplayName();
                }
            }
            return digits;
        }
        return convert(digits, from, to);
    }

    /**
     * Whether two values stand for the same bits, whatever radix their digits are written in;
     * two values that cannot be read compare by their digits.
     */
    public static boolean isSameValue(NumberFormat2 a, NumberFormat2 b) {
        if (a == null || b == null) {
            return a == b;
        }
        int bitWidth = Math.max(a.width, b.width);
        String aBits = new NumberFormat2(a.radix, a.alignment, bitWidth, a.value).toBits(a.value.replace("_", ""), a.radix);
        String bBits = new NumberFormat2(b.radix, b.alignment, bitWidth, b.value).toBits(b.value.replace("_", ""), b.radix);
        if (aBits == null || bBits == null) {
            return a.value.equalsIgnoreCase(b.value);
        }
        return aBits.equalsIgnoreCase(bBits);
    }

    /** The value as exactly width bits, most significant first; null when it cannot be read. */
    private String toBits(String digits, Radix from) {
        StringBuilder bits = new StringBuilder();
        int perDigit = from.bitsPerDigit();
        if (perDigit > 0) {
            for (char c : digits.toCharArray()) {
                if (Character.toUpperCase(c) == 'X') {
                    for (int i = 0; i < perDigit; i++) {
                        bits.append('X');
                    }
                } else {
                    int d = Character.digit(c, 1 << perDigit);
                    if (d < 0) {
                        return null;
                    }
                    String b = Integer.toBinaryString(d);
                    for (int i = b.length(); i < perDigit; i++) {
                        bits.append('0');
                    }
                    bits.append(b);
                }
            }
        } else {
            BigInteger number;
            try {
                number = new BigInteger(digits.trim());
            } catch (NumberFormatException e) {
                return null;
            }
            if (number.signum() < 0) {
                number = number.add(BigInteger.ONE.shiftLeft(Math.max(width, 1)));
            }
            bits.append(number.toString(2));
        }
        return fit(bits.toString(), Math.max(width, 1));
    }

    private static String fit(String bits, int width) {
        if (bits.length() > width) {
            return bits.substring(bits.length() - width);
        }
        StringBuilder sb = new StringBuilder(width);
        for (int i = bits.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(bits).toString();
    }

    private String fromBits(String bits, Radix to) {
        int perDigit = to.bitsPerDigit();
        if (perDigit > 0) {
            int digits = (bits.length() + perDigit - 1) / perDigit;
            String padded = fit(bits, digits * perDigit);
            StringBuilder sb = new StringBuilder(digits);
            for (int i = 0; i < padded.length(); i += perDigit) {
                String group = padded.substring(i, i + perDigit);
                if (group.indexOf('X') >= 0) {
                    sb.append('X');
                } else {
                    sb.append(Integer.toHexString(Integer.parseInt(group, 2)).toUpperCase(Locale.ROOT));
                }
            }
            return sb.toString();
        }
        if (bits.indexOf('X') >= 0) {
            return bits;
        }
        BigInteger number = new BigInteger(bits, 2);
        if (to == Radix.SIGNED && bits.charAt(0) == '1') {
            number = number.subtract(BigInteger.ONE.shiftLeft(bits.length()));
        }
        return number.toString();
    }

    /**
     * The text form, which {@link #parse} reads back.
     */
    @Override
    public String toString() {
        return alignment.getSymbol() + width + "'" + radix.getLetter() + value;
    }

    /**
     * The value for messages: the radix name, then the text form in brackets.
     */
    public String toFormattedString() {
        return radix.getDescription() + " [" + toString() + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NumberFormat2)) {
            return false;
        }
        NumberFormat2 other = (NumberFormat2) o;
        return radix == other.radix && alignment == other.alignment && width == other.width
                && value.equalsIgnoreCase(other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(radix, alignment, width, value.toUpperCase(Locale.ROOT));
    }
}
