package gr.cydetro.map.model;

import java.security.SecureRandom;
import java.util.Random;

/**
 * A random globally unique identifier, written as 32 upper-case hex digits in the groups
 * 8-4-4-4-12. A secure GUID takes its bits from a SecureRandom, a plain one from a shared Random.
 */
public class RandomGUID {

	/**
	 * Seeded from a SecureRandom so separate runs do not repeat one sequence.
	 */
	private static final Random plainRandom = new Random(new SecureRandom().nextLong());
	private static SecureRandom secureRandom;

	private final String value;

	public RandomGUID() {
		this(false);
	}

	public RandomGUID(boolean secure) {
		byte[] bytes = new byte[16];
		if (secure) {
			// Created lazily under the class lock, so only one SecureRandom is ever made.
			synchronized (RandomGUID.class) {
				if (secureRandom == null)
					secureRandom = new SecureRandom();
			}
			secureRandom.nextBytes(bytes);
		} else {
			synchronized (plainRandom) {
				plainRandom.nextBytes(bytes);
			}
		}
		StringBuilder sb = new StringBuilder(36);
		for (int i = 0; i < bytes.length; i++) {
			// Dashes before bytes 4, 6, 8 and 10 give groups of 8-4-4-4-12 digits, 36 characters
			// in all.
			if (i == 4 || i == 6 || i == 8 || i == 10)
				sb.append('-');
			// The mask drops the sign extension of the byte: (byte) 0xAB >> 4 is negative, and &
			// 0xF gives 0xA.
			sb.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xF, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xF, 16)));
		}
		value = sb.toString();
	}

	@Override
	public String toString() {
		return value;
	}
}
