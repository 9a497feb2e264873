/*
 * Orders objects by their toString text, so that embedded numbers compare by value and letters
 * ignore case, and a flag flips the sign. compare first tries both strings as whole decimal
 * numbers. Otherwise it walks both strings together, skipping spaces and zeros, comparing digit
 * runs with compareDigitRuns and other characters after lower-casing.
 */
package ui.utils.natural;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalOrderComparator implements Comparator {

	private boolean reversed;
	private static final Pattern NUMBER_PATTERN = Pattern.compile("-?\\d+(?:\\.\\d+)?");

	public NaturalOrderComparator() {
		this(false);
	}
	public NaturalOrderComparator(boolean reversed) {
		this.reversed = reversed;
	}

	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	@Override
	public int compare(Object o1, Object o2) {

		/* handle the simple case (both values are numbers) */

		String str1 = o1 != null ? o1.toString() : null;
		String str2 = o2 != null ? o2.toString() : null;
		Matcher m1, m2;
		if (str1 != null && (m1 = NUMBER_PATTERN.matcher(str1)).matches()) {
			float num1 = Float.parseFloat(m1.group());
			// Fast path only when both whole strings are numbers: "2.5" against "10" gives
			// signum(-7.5), which is -1.
			if (str2 != null && (m2 = NUMBER_PATTERN.matcher(str2)).matches()) {
				return (int) Math.signum(num1 - Float.parseFloat(m2.group()));
			}
		}

		/* handle the complex cases (alpha-numeric or alphabetic strings) */

		int pos1 = 0, pos2 = 0, nzero1 = 0, nzero2 = 0; char ch1, ch2;
		while (true) {

			/* consume leading whitespace */

			ch1 = charOrNul(str1, pos1); ch2 = charOrNul(str2, pos2);
			// Leading zeros are counted so they can break a final tie; a space resets the count.
			while (Character.isSpaceChar(ch1) || ch1 == '0') {
				if (ch1 == '0') nzero1++; else nzero1 = 0;
				ch1 = charOrNul(str1, ++pos1);
			}
			while (Character.isSpaceChar(ch2) || ch2 == '0') {
				if (ch2 == '0') nzero2++; else nzero2 = 0;
				ch2 = charOrNul(str2, ++pos2);
			}

			/* determine if either significant char starts a negative number */

			boolean minus1 = ch1 == '-' && str1.length() > pos1
					&& Character.isDigit(charOrNul(str1, pos1 + 1));
			boolean minus2 = ch2 == '-' && str2.length() > pos2
					&& Character.isDigit(charOrNul(str2, pos2 + 1));

			/* if both strings contain digits at the current position, compare
			 * the numbers, else characters--set result as soon as difference
			 * is detected */

			if ((Character.isDigit(ch1) || minus1)
					&& (Character.isDigit(ch2) || minus2)) {
				// With one negative number, that side sorts first. With both negative, the signs
				// are skipped and the digit-run result is negated, so "x-3" against "x-12" returns
				// +1.
				if (minus1 || minus2) {
					if (minus1 != minus2)
						return (minus1 ? -1 : 1) * (reversed ? -1 : 1);
					else {
						pos1++; pos2++;
					}
				}
				int res;
				if ((res = compareDigitRuns(str1.substring(pos1), str2
						.substring(pos2))) != 0)
					return (minus1 ? -1 : 1) * (reversed ? -1 : 1) * res;
			}

			// Ties are broken by the zeros skipped last: "a01" against "a1" returns 1.
			if (ch1 == '\0' && ch2 == '\0')
				return reversed ? nzero2 - nzero1 : nzero1 - nzero2;

			/* convert to lower-case if uppercase since we want a non-case
			 * sensitive sort */

			if (Character.isUpperCase(ch1)) ch1 = Character.toLowerCase(ch1);
			if (Character.isUpperCase(ch2)) ch2 = Character.toLowerCase(ch2);

			if (ch1 < ch2) return reversed ? +1 : -1;
			if (ch1 > ch2) return reversed ? -1 : +1;
			pos1++;
			pos2++;
		}
	}

	/**
	 * A longer digit run is greater: "3" against "12" sets res to +1, then "12" still has a digit,
	 * so the result is -1. Runs of equal length are decided by their first differing digit.
	 */
	int compareDigitRuns(String s1, String s2) {
		int res = 0;
		int pos1 = 0, pos2 = 0;
		while (true) {
			char ch1, ch2;
			ch1 = charOrNul(s1, pos1); ch2 = charOrNul(s2, pos2);
			if (Character.isDigit(ch1) || Character.isDigit(ch2)) {
				if (Character.isDigit(ch1)) {
					if (Character.isDigit(ch2)) {
						if (ch1 < ch2) {
							if (res == 0) res = -1;
						}
						else if (ch1 > ch2) {
							if (res == 0) res = +1;
						}
						else if (ch1 == '\0' && ch2 == '\0') {
							return res;
						}
						pos1++; pos2++;
					}
					else {
						return +1;
					}
				}
				else {
					return -1;
				}
			}
			else {
				return res;
			}
		}
	}

	/**
	 * Yields '\0' for a null string or past the end, which ends the comparison loops.
	 */
	static char charOrNul(String s, int pos) {
		return s != null && pos < s.length() ? s.charAt(pos) : '\0';
	}
}
