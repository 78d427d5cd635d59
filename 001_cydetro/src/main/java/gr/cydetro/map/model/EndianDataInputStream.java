package gr.cydetro.map.model;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInputStream that also reads little-endian values, the reading side of
 * {@link EndianDataOutputStream}. The byte order of readInt(int)/readDouble(int) follows WKB:
 * 0 big-endian, 1 little-endian.
 */
public class EndianDataInputStream extends DataInputStream {

	public static final int BIG_ENDIAN = 0;
	public static final int LITTLE_ENDIAN = 1;

	public EndianDataInputStream(InputStream in) {
		super(in);
	}

	public int readBigInt() throws IOException {
		return readInt();
	}

	public int readLittleInt() throws IOException {
		// DataInputStream reads big-endian, so the four bytes are swapped afterwards: bytes 01 00
		// 00 00 read as 1.
		return Integer.reverseBytes(readInt());
	}

	public short readLittleShort() throws IOException {
		return Short.reverseBytes(readShort());
	}

	public double readBigDouble() throws IOException {
		return readDouble();
	}

	public double readLittleDouble() throws IOException {
		// The swap is done on the raw 64-bit pattern before conversion; swapping after conversion
		// would work on the wrong bits.
		return Double.longBitsToDouble(Long.reverseBytes(readLong()));
	}

	/** Reads an int in the given byte order (0 big-endian, 1 little-endian). */
	public int readInt(int byteOrder) throws IOException {
		// Any order other than 1 reads big-endian, so an unknown byte-order value is not rejected.
		return byteOrder == LITTLE_ENDIAN ? readLittleInt() : readBigInt();
	}

	/** Reads a double in the given byte order (0 big-endian, 1 little-endian). */
	public double readDouble(int byteOrder) throws IOException {
		return byteOrder == LITTLE_ENDIAN ? readLittleDouble() : readBigDouble();
	}
}
