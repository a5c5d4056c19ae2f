package com.jalleno.sdk.cache;

/**
 * A string decoder.
 */
class StringDecoder {

	/**
	 * Decodes one byte per value from its last four digits: a non-zero
	 * thousands digit divides the last three digits, otherwise the key is
	 * subtracted from them.
	 */
	static String decode(int[] encoded, int key) {
		// A null or empty array gives an empty string instead of a zero-length decode, so callers
		// never receive null from here.
		if (encoded == null || encoded.length == 0) {
			return "";
		}
		// Each int becomes exactly one byte, so the result has as many bytes as the array has
		// entries.
		final byte[] bytes = new byte[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Only the last four decimal digits are used; anything above them has no effect. For
			// example, 12345678 and 5678 decode the same way. A negative input gives a negative
			// remainder here.
			int enc = encoded[i] % 10000;
			int high = enc / 1000;
			int low = enc % 1000;
			// When the thousands digit is zero, the key is subtracted. For example, 1000100 with
			// key 3 gives 100 - 3 = 97.
			if (high == 0) {
				// The cast keeps only the low eight bits, so results outside -128..127 wrap
				// around.
				bytes[i] = (byte) (low - key);
			} else {
				// When the thousands digit is non-zero, the key is ignored. For example, 5678
				// gives 678 / 5 = 135, and the cast turns that into -121. This uses integer
				// division, so any remainder is dropped.
				bytes[i] = (byte) (low / high);
			}
		}
		// The bytes are turned into text with the platform default charset, so anything other than
		// single-byte characters may come out differently on different platforms.
		return new String(bytes);
	}

}
