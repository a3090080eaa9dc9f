/*
 * Converts between bytes and standard Base64 text with '=' padding, using two lookup tables that
 * the static block builds once. encode writes four characters for each whole three-byte group,
 * then handles one or two leftover bytes with padding. decode first strips spaces, tabs, CR and LF
 * in place and requires a length that is a multiple of four. It decodes every group but the last
 * in a loop, then decodes the last group with zero, one or two padding characters. Null input
 * gives null from both methods.
 */
package com.symeria.nmj.security;

public final class Base64 {
	private static char PAD_CHAR = '=';
	/**
	 * Indexed by character code below 128; -1 marks a character outside the alphabet.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
	private static char[] ENCODE_TABLE = new char[64];

	static {
		int i;
		for (i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}

		// 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61. For example, 'C' (67)
		// gives 2.
		for (i = 90; i >= 65; --i) {
			DECODE_TABLE[i] = (byte) (i - 65);
		}

		for (i = 122; i >= 97; --i) {
			DECODE_TABLE[i] = (byte) (i - 97 + 26);
		}

		for (i = 57; i >= 48; --i) {
			DECODE_TABLE[i] = (byte) (i - 48 + 52);
		}

		// '+' is 62 and '/' is 63. ENCODE_TABLE below is the exact inverse.
		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;

		for (i = 0; i <= 25; ++i) {
			ENCODE_TABLE[i] = (char) (65 + i);
		}

		for (i = 26; i <= 51; ++i) {
			ENCODE_TABLE[i] = (char) (97 + (i - 26));
		}

		for (i = 52; i <= 61; ++i) {
			ENCODE_TABLE[i] = (char) (48 + (i - 52));
		}

		ENCODE_TABLE[62] = 43;
		ENCODE_TABLE[63] = 47;
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private static boolean isPadding(char c) {
		return c == PAD_CHAR;
	}

	private static boolean isValidBase64Char(char c) {
		// The c < 128 test keeps the table index in range.
		return c < 128 && DECODE_TABLE[c] != -1;
	}

	public static String encode(byte[] raw) {
		String ret = null;
		if (raw != null) {
			// Size example: 5 bytes are 40 bits, which is one whole group plus 16 leftover bits,
			// so the output is 8 characters.
			int rawBits = raw.length * 8;
			int nBits;
			if (rawBits == 0) {
				ret = "";
			} else {
				nBits = rawBits % 24;
				int nTriplet = rawBits / 24;
				int encodedSize = nBits != 0 ? (nTriplet + 1) * 4 : nTriplet * 4;
				char[] out = new char[encodedSize];
				int rawOffset = 0;
				int outIndex = 0;

				byte b2;
				for (int i = 0; i < nTriplet; ++i) {
					byte rawByte1 = raw[rawOffset++];
					byte rawByte2 = raw[rawOffset++];
					byte rawByte3 = raw[rawOffset++];
					// The four outputs take the top 6 bits of byte 1; its low 2 bits with the top
					// 4 of byte 2; byte 2's low 4 bits with the top 2 of byte 3; and byte 3's low
					// 6 bits.
					byte inter1 = (byte) (rawByte2 & 15);
					byte inter2 = (byte) (rawByte1 & 3);
					// shift as if the bytes were unsigned
					byte b1 = (rawByte1 & -128) == 0 ? (byte) (rawByte1 >> 2) : (byte) (rawByte1 >> 2 ^ 192);
					b2 = (rawByte2 & -128) == 0 ? (byte) (rawByte2 >> 4) : (byte) (rawByte2 >> 4 ^ 240);
					byte b3 = (rawByte3 & -128) == 0 ? (byte) (rawByte3 >> 6) : (byte) (rawByte3 >> 6 ^ 252);
					out[outIndex++] = ENCODE_TABLE[b1];
					out[outIndex++] = ENCODE_TABLE[b2 | inter2 << 4];
					out[outIndex++] = ENCODE_TABLE[b3 | inter1 << 2];
					out[outIndex++] = ENCODE_TABLE[rawByte3 & 63];
				}

				// One leftover byte yields two characters and two pads. 0xFF gives 63 and 3 << 4 =
				// 48, so the output is "/w==".
				if (nBits == 8) {
					b2 = raw[rawOffset];
					byte t1 = (byte) (b2 & 3);
					byte s1 = (b2 & -128) == 0 ? (byte) (b2 >> 2) : (byte) (b2 >> 2 ^ 192);
					out[outIndex++] = ENCODE_TABLE[s1];
					out[outIndex++] = ENCODE_TABLE[t1 << 4];
					out[outIndex++] = PAD_CHAR;
					out[outIndex++] = PAD_CHAR;
				} else if (nBits == 16) {
					b2 = raw[rawOffset];
					byte secondByte = raw[rawOffset + 1];
					byte s2 = (byte) (secondByte & 15);
					byte t1 = (byte) (b2 & 3);
					byte s1 = (b2 & -128) == 0 ? (byte) (b2 >> 2) : (byte) (b2 >> 2 ^ 192);
					byte t2 = (secondByte & -128) == 0 ? (byte) (secondByte >> 4)
							: (byte) (secondByte >> 4 ^ 240);
					out[outIndex++] = ENCODE_TABLE[s1];
					out[outIndex++] = ENCODE_TABLE[t2 | t1 << 4];
					out[outIndex++] = ENCODE_TABLE[s2 << 2];
					out[outIndex++] = PAD_CHAR;
				}

				ret = new String(out);
			}
		}

		return ret;
	}

	public static byte[] decode(String encoded) {
		byte[] raw = null;
		if (encoded != null) {
			char[] base64Data = encoded.toCharArray();
			// Only the first dataLength entries are meaningful after this call.
			int dataLength = removeWhitespace(base64Data);
			// Any other length gives null; zero characters give an empty array.
			if (dataLength % 4 == 0) {
				int nTriplet = dataLength / 4;
				if (nTriplet == 0) {
					raw = new byte[0];
				} else {
					// Sized for full groups, and trimmed below when the last group is padded.
					byte[] rawData = new byte[nTriplet * 3];
					int dataIndex = 0;
					int rawIndex = 0;

					int quad;
					for (quad = 0; quad < nTriplet - 1; ++quad) {
						if (!isValidBase64Char(base64Data[dataIndex++]) || !isValidBase64Char(base64Data[dataIndex++])
								|| !isValidBase64Char(base64Data[dataIndex++])
								|| !isValidBase64Char(base64Data[dataIndex++])) {
							// A bad character in an earlier group returns null, since raw is still
							// unset.
							return raw;
						}

						char c1 = base64Data[dataIndex - 4];
						char c2 = base64Data[dataIndex - 3];
						char c3 = base64Data[dataIndex - 2];
						char c4 = base64Data[dataIndex - 1];
						byte v1 = DECODE_TABLE[c1];
						byte v2 = DECODE_TABLE[c2];
						byte v3 = DECODE_TABLE[c3];
						byte v4 = DECODE_TABLE[c4];
						rawData[rawIndex++] = (byte) (v1 << 2 | v2 >> 4);
						rawData[rawIndex++] = (byte) ((v2 & 15) << 4 | v3 >> 2 & 15);
						rawData[rawIndex++] = (byte) (v3 << 6 | v4);
					}

					// Here quad is nTriplet - 1 and rawIndex is quad * 3, the output offset of the
					// final group.
					char base64Char1 = base64Data[dataIndex++];
					char base64Char2 = base64Data[dataIndex++];
					if (!isValidBase64Char(base64Char1) || !isValidBase64Char(base64Char2)) {
						return raw;
					}

					byte rawByte1 = DECODE_TABLE[base64Char1];
					byte rawByte2 = DECODE_TABLE[base64Char2];
					base64Char1 = base64Data[dataIndex++];
					base64Char2 = base64Data[dataIndex++];
					if (isValidBase64Char(base64Char1) && isValidBase64Char(base64Char2)) {
						byte rawByte3 = DECODE_TABLE[base64Char1];
						byte rawByte4 = DECODE_TABLE[base64Char2];
						rawData[rawIndex++] = (byte) (rawByte1 << 2 | rawByte2 >> 4);
						rawData[rawIndex++] = (byte) ((rawByte2 & 15) << 4 | rawByte3 >> 2 & 15);
						rawData[rawIndex++] = (byte) (rawByte3 << 6 | rawByte4);
						raw = rawData;
					} else if (isPadding(base64Char1) && isPadding(base64Char2)) {
						// With two pads only 8 bits are carried, so the second character's low 4
						// bits must be zero. For "/w==": 63 << 2 | 48 >> 4 = 255, and 48 & 15 = 0.
						if ((rawByte2 & 15) != 0) {
							return null;
						}

						raw = new byte[quad * 3 + 1];
						System.arraycopy(rawData, 0, raw, 0, quad * 3);
						raw[rawIndex] = (byte) (rawByte1 << 2 | rawByte2 >> 4);
					} else {
						// Only a single trailing pad is accepted here; "=x", or a pair with no
						// pad, gives null.
						if (isPadding(base64Char1) || !isPadding(base64Char2)) {
							return null;
						}

						byte rawByte3 = DECODE_TABLE[base64Char1];
						// One pad carries 16 bits, so the third character's low 2 bits must be
						// zero.
						if ((rawByte3 & 3) != 0) {
							return null;
						}

						raw = new byte[quad * 3 + 2];
						System.arraycopy(rawData, 0, raw, 0, quad * 3);
						raw[rawIndex++] = (byte) (rawByte1 << 2 | rawByte2 >> 4);
						raw[rawIndex] = (byte) ((rawByte2 & 15) << 4 | rawByte3 >> 2 & 15);
					}

				}
			}
		}
		return raw;
	}

	/**
	 * Compacts the array in place and returns the new count; entries past that count keep their
	 * old values.
	 */
	private static int removeWhitespace(char[] data) {
		int newSize = 0;
		if (data != null) {
			int len = data.length;

			for (int i = 0; i < len; ++i) {
				if (!isWhitespace(data[i])) {
					data[newSize++] = data[i];
				}
			}
		}

		return newSize;
	}

}
