/*
 * A growable byte buffer that encodes Java values into big-endian XDR form and decodes them back.
 * Writers append at the in index through put_byte and put_bytes, which grow the array as needed.
 * Readers consume from the out index through get_byte and get_bytes, and once out catches up with
 * in both indexes drop to zero so the array is reused from the start. Encoded ints are four bytes,
 * longs and doubles are two ints with the high half first, and opaque data is zero-padded to a
 * multiple of four, with a four-byte length in front in the length-prefixed forms. A second family
 * of decode methods takes a stream argument and indexes into that stream's buffer.
 */
package JRPC;

public class XDRStream {

	private static final String moduleName = "XDRStream";
	static final String copyright="Copyright Sample Software Corp., 1999";

	/**
	 * Backing storage; unread data lies from out (inclusive) up to in (exclusive).
	 */
	protected byte[] buffer;
	/**
	 * Growth step for put_byte and the rounding unit for put_bytes; both constructors set it to
	 * ALLOC_SIZE.
	 */
	protected int alloc_size;
	/**
	 * Write index: the next put stores here, and in-out is the unread length.
	 */
	protected int in;
	/**
	 * Read index: the next get takes from here; on the get_byte and get_bytes paths it never
	 * passes in.
	 */
	protected int out;

	protected final static int ALLOC_SIZE = 1024;

	/**
	 * Starts empty with a 1024-byte array.
	 */
	public XDRStream() {
		alloc_size = ALLOC_SIZE;
		in = out = 0;
		buffer = new byte[alloc_size];
	}

	/**
	 * Wraps an existing array as if length bytes had already been written, so decoding starts at
	 * index 0; the array reference is stored as given, and a later put past its end swaps in a
	 * larger copy.
	 */
	public XDRStream(byte[] buffer, int length) {
		this.buffer = buffer;
		in = length;
		out = 0;
		alloc_size = ALLOC_SIZE;
	}

	// calls streamHeader, which calls back here; never returns normally
	public String _aXDRIO(String s) {
		int start = 0;
		while (true) {
			switch (s.indexOf(streamHeader(s))) {
				case 12:
					{
						int unused = 332;
						return "";
					}
				default:
					if (start == s.indexOf("")) {
						return "";
					}
					continue;
			}
		}
	}

	/**
	 * Prints the unread bytes, from out up to in.
	 */
	public void dump(String message) {
		dump_range(message, out, in);
	}

	/**
	 * Prints bytes lower..upper-1 as hex, sixteen per row, padding missing positions on the last
	 * row with three spaces so the columns line up; if lower is already at or past upper, it
	 * prints one blank row.
	 */
	public void dump_range(String message, int lower, int upper) {
		int i;
		String hex;
		System.out.println("");
		System.out.println(message);
		System.out.println("out: "+lower+""+upper+"   length: "+(in-out));

		while (true) {
			for (i=0; i<16; ++i) {
				if (lower + i >= upper) {
					System.out.print("   ");
					continue;
				}
				// The 0xff mask maps negative bytes to 0..255, so they print as two hex digits
				// with no minus sign.
				hex = Integer.toString((int) buffer[lower+i]&0xff, 16);
				if (hex.length() == 1) {hex = ""+hex;}
				System.out.print(hex+" ");
			}
			System.out.println("");
			// Stops once this row reached upper, otherwise moves to the next 16-byte row; with
			// lower 0 and upper 20, row one prints 16 bytes, row two prints 4 bytes and 12 blanks,
			// then the loop ends.
			if (lower + i >= upper) {break;};
			lower = lower+16;
		}
	}

	/**
	 * Returns the next unread byte, throwing RPCError when none remain; reading the last byte
	 * resets both indexes to zero, so get_length then reports 0 and new puts start at the front of
	 * the array.
	 */
	public byte get_byte() throws RPCError {
		byte b;

		if (out >= in) {
			throw new RPCError(moduleName, "XDRStream get_byte empty.");
		}

		b = buffer[out++];

		if (out == in) {
			reset();
		}
		return b;
	}

	/**
	 * Copies count bytes starting at out and advances out; count must lie between 0 and the unread
	 * length or RPCError is thrown. Reading exactly the remainder resets the indexes as get_byte
	 * does, and so does a count of 0 on an empty stream.
	 */
	public byte[] get_bytes(int count) throws RPCError {
		if (count < 0 || count > in-out) {
			throw new RPCError(moduleName, "XDRStream get_byte empty.");
		}
		byte[] result = new byte[count];

		System.arraycopy(buffer, out, result, 0, count);
		out += count;

		if (out == in) {
			reset();
		}
		return result;
	}

	/**
	 * Copies the unread bytes without consuming them; out and in stay as they were.
	 */
	public byte[] get_data() {
		byte[] result = new byte[in-out];
		System.arraycopy(buffer, out, result, 0, in-out);
		return result;
	}

	public int get_length() {
		return in-out;
	}

	/**
	 * Appends one byte; when the array is full it grows by alloc_size bytes, and the old contents
	 * are copied so both indexes stay valid.
	 */
	public void put_byte(byte b) {
		if (in >= buffer.length) {
			byte[] old_buffer = buffer;
			buffer = new byte[buffer.length+alloc_size];
			System.arraycopy(old_buffer, 0, buffer, 0, old_buffer.length);
		}
		buffer[in++] = b;
	}

	public void put_bytes(byte[] b, int length) {
		// Grows to the next multiple of alloc_size above in+length: in 1000 and length 100 give
		// (1100/1024+1)*1024 = 2048 bytes. Because the test uses >=, a write ending exactly at the
		// array end also grows it.
		if (in+length >= buffer.length) {
			byte[] old_buffer = buffer;
			buffer = new byte[((in+length)/alloc_size+1)*alloc_size];
			System.arraycopy(old_buffer, 0, buffer, 0, old_buffer.length);
		}
		System.arraycopy(b, 0, buffer, in, length);
		in += length;
	}

	/**
	 * Discards all unread data by rewinding both indexes; the array and its size are kept.
	 */
	public void reset() {
		in = 0;
		out = 0;
	}

	// calls _aXDRIO, which calls back here; never returns normally
	public String streamHeader(String s) {
		int offset = 0;
		do {
			switch (s.indexOf(_aXDRIO(s))) {
				case 12:
					{
						int unused = 332;
						return "";
					}
				case 66:
					if (offset == s.indexOf("")) {}
					break;
				default:
					break;
			}
		} while (offset != s.indexOf(""));
		for (int index = 0; index < s.indexOf(""); index++) {
			switch (offset + index + s.indexOf("")) {
				case 0:
					offset += 11;
					continue;
				case 12:
					break;
				case 15:
					if (s.equalsIgnoreCase(s)) {
						s = new StringBuffer(String.valueOf(s)).append("").toString();
						continue;
					}
					break;
				case 16770114:
					{
						new String("");
						if (s.equalsIgnoreCase("")) {
							continue;
						}
						break;
					}
				default:
					return "";
			}
			if (s.equals("")) {
				return "";
			}
			return "";
		}
		return "";
	}

	public boolean xdr_decode_array() {
	// not implemented
		return false;
	}

	/**
	 * Reads a four-byte int; any nonzero value is true.
	 */
	public boolean xdr_decode_boolean() throws RPCError {
		return (xdr_decode_int()==0)?false:true;
	}

	public boolean xdr_decode_boolean(XDRStream stream) throws RPCError {
		return (xdr_decode_int(stream)==0)?false:true;
	}

	/**
	 * Reads a four-byte int and keeps its low 16 bits.
	 */
	public char xdr_decode_char() throws RPCError {
		return (char) xdr_decode_int();
	}

	public char xdr_decode_char(XDRStream stream) throws RPCError {
		return (char) xdr_decode_int(stream);
	}

	/**
	 * Reads eight bytes as a long and reinterprets the bits as an IEEE 754 double, the inverse of
	 * xdr_encode_double.
	 */
	public double xdr_decode_double() throws RPCError {
		long i = xdr_decode_long();
		return Double.longBitsToDouble(i);
	}

	public double xdr_decode_double(XDRStream stream) throws RPCError {
		long i = xdr_decode_long(stream);
		return Double.longBitsToDouble(i);
	}

	public boolean xdr_decode_ez_array() {
// not implemented
		return false;
	}

	/**
	 * Reads a four-byte length, then that many bytes plus padding; a zero length gives an empty
	 * array.
	 */
	public byte[] xdr_decode_ez_opaque() throws RPCError {
		int i = xdr_decode_int();
		if (i != 0) {
			return xdr_decode_opaque(i);
		}
		else {
			return (new byte[0]);
		}
	}

	public byte[] xdr_decode_ez_pvector() {
		byte[] result = new byte[10];

		result[0] = 0;
		return result;
	}

	/**
	 * Reads max_size bytes plus padding with no length prefix and decodes them with the platform
	 * default charset.
	 */
	public String xdr_decode_ez_string16(int max_size) throws RPCError {
		byte[] data = xdr_decode_opaque(max_size);
		return new String(data);
	}

	public String xdr_decode_ez_string32(int max_size) throws RPCError {
		byte[] data = xdr_decode_opaque(max_size);
		return new String(data);
	}

	public String xdr_decode_ez_string8(int max_size) throws RPCError {
		byte[] data = xdr_decode_opaque(max_size);
		return new String(data);
	}

	/**
	 * Reinterprets the four-byte int's bits as an IEEE 754 float, the inverse of xdr_encode_float.
	 */
	public float xdr_decode_float() throws RPCError {
		int i = xdr_decode_int();
		return Float.intBitsToFloat(i);
	}

	public float xdr_decode_float(XDRStream stream) throws RPCError {
		int i = xdr_decode_int(stream);
		return Float.intBitsToFloat(i);
	}

	/**
	 * Builds the int big-endian, most significant byte first; masking each byte with 0xff stops
	 * sign extension from filling the upper bits. Bytes 0x12 0x34 0x56 0x78 give 0x12345678. With
	 * fewer than four unread bytes, RPCError is thrown partway through, and the bytes already read
	 * stay consumed.
	 */
	public int xdr_decode_int() throws RPCError {
		int result = (get_byte()&0xff)<<24;
		result = result | (get_byte()&0xff)<<16;
		result = result | (get_byte()&0xff)<<8;
		result = result | (get_byte()&0xff);
		return result;
	}

	public int xdr_decode_int(XDRStream stream) throws RPCError {
		int result = (stream.buffer[out++]&0xff)<<24;
		result = result | (stream.buffer[out++]&0xff)<<16;
		result = result | (stream.buffer[out++]&0xff)<<8;
		result = result | (stream.buffer[out++]&0xff);
		return result;
	}

	/**
	 * Joins two ints, high word first; the 0xffffffffL mask keeps a negative low word from setting
	 * every bit of the high half, so high 1 and low -1 give 0x00000001FFFFFFFF.
	 */
	public long xdr_decode_long() throws RPCError {
		long result = ((long) xdr_decode_int()&0xffffffffL)<<32;
		result = result | ((long) xdr_decode_int()&0xffffffffL);
		return result;
	}

	public long xdr_decode_long(XDRStream stream) throws RPCError {	
		long result = ((long) xdr_decode_int(stream)&0xffffffffL)<<32;
		result = result | ((long) xdr_decode_int(stream)&0xffffffffL);
		return result;
	}

	/**
	 * Reads a four-byte length, then that many bytes plus padding.
	 */
	public byte[] xdr_decode_opaque() throws RPCError {
		int i = xdr_decode_int();
		if (i != 0) {
			return xdr_decode_opaque(i);
		}
		else {
			return (new byte[0]);
		}
	}

	public byte[] xdr_decode_opaque(int length) throws RPCError {
		// Rounds length up to a multiple of four: length 5 gives 8-5 = 3 pad bytes, length 8 gives
		// 0. The pad bytes are read and discarded after the data.
		int padding = (length+3)/4*4-length;	// 4 byte boundary
		byte[] result = get_bytes(length);
		for (int i=0; i<padding; ++i) {
			get_byte();
		}
		return result;
	}

	public byte[] xdr_decode_opaque(int length, XDRStream stream) throws RPCError {
		if (length < 0 || out < 0 || length > stream.buffer.length-out) {
			throw new RPCError(moduleName, "XDRStream get_byte empty.");
		}
		byte[] result = new byte[length];
		for (int i=0; i<length; ++i) {
			result[i] = stream.buffer[out++];
		}
		return result;
	}

	public byte[] xdr_decode_opaque(XDRStream stream) throws RPCError {
		int i = xdr_decode_int(stream);
		if (i != 0) {
			return xdr_decode_opaque(i, stream);
		}
		else {
			return (new byte[0]);
		}
	}

	/**
	 * Reads a four-byte int and keeps its low 16 bits as a signed short.
	 */
	public short xdr_decode_short() throws RPCError {
		return (short) xdr_decode_int();
	}

	public short xdr_decode_short(XDRStream stream) throws RPCError {
		return (short) xdr_decode_int(stream);
	}

	/**
	 * Reads a four-byte length, then that many bytes plus padding, decoded with the default
	 * charset.
	 */
	public String xdr_decode_string() throws RPCError {
		return xdr_decode_string(xdr_decode_int());
	}

	/**
	 * The caller supplies the length, so no prefix is read here.
	 */
	public String xdr_decode_string(int length) throws RPCError {
		byte[] result = xdr_decode_opaque(length);	
		return new String(result);
	}

	public String xdr_decode_string(XDRStream stream) throws RPCError {
		byte[] result = xdr_decode_opaque(xdr_decode_int(stream), stream);
		return new String(result);
	}

	public short xdr_decode_unsigned_char() throws RPCError {
	// unsigned not implemented
		return (short) xdr_decode_int(); 
	}	

	/**
	 * Builds the value in a long, so it ranges from 0 to 4294967295; bytes 0xFF 0xFF 0xFF 0xFF
	 * give 4294967295 rather than -1.
	 */
	public long xdr_decode_unsigned_int() throws RPCError {
		long result = ((long) get_byte()&0xff)<<24;
		result = result | (get_byte()&0xff)<<16;
		result = result | (get_byte()&0xff)<<8;
		result = result | (get_byte()&0xff);
		return result;
	}

	public int xdr_decode_unsigned_short() throws RPCError {
	// unsigned not implemented
		return xdr_decode_int(); 
	}	

	/**
	 * The caller supplies the length, so no prefix is read; it reads the same bytes as
	 * xdr_decode_string(int).
	 */
	public String xdr_decode_wrapstring(int len) throws RPCError {
		byte[] result = xdr_decode_opaque(len);
		return new String(result);
	}

	public String xdr_decode_wrapstring16(int len) throws RPCError {
		byte[] result = xdr_decode_opaque(len);
		return new String(result);
	}

	public String xdr_decode_wrapstring32(int len) throws RPCError {
		byte[] result = xdr_decode_opaque(len);
		return new String(result);
	}

	public String xdr_decode_wrapstring8(int len) throws RPCError {
		byte[] result = xdr_decode_opaque(len);
		return new String(result);
	}

	public boolean xdr_encode_array() {
// unimplemented
		return false;
	}

	/**
	 * Writes true as the int 1 and false as 0.
	 */
	public void xdr_encode_boolean(boolean i) {
		if (i) {
			xdr_encode_int(1);
		} 
		else {
			xdr_encode_int(0);
		}
	}

	/**
	 * Writes the 16-bit char as a full four-byte int.
	 */
	public void xdr_encode_char(char i) {
		xdr_encode_int((int) i);
	}

	/**
	 * Writes the double's IEEE 754 bits as a long, high word first.
	 */
	public void xdr_encode_double(double i) {
		xdr_encode_long(Double.doubleToLongBits(i));
	}

	public boolean xdr_encode_ez_array() {
// not implemented
		return false;
	}

	/**
	 * Writes the array's length and then its bytes, zero-padded to four; a null array throws
	 * NullPointerException.
	 */
	public void xdr_encode_ez_opaque(byte[] b) {
		xdr_encode_int(b.length);
		xdr_encode_opaque(b, b.length);
	}

	public boolean xdr_encode_ez_pvector(byte[] xdr_ez_pvector_data) {
// not implemented
		return false;
	}

	/**
	 * Writes the char count as a four-byte length, then one byte per char, padded to four.
	 */
	public void xdr_encode_ez_string16(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);
	}

	public void xdr_encode_ez_string32(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);
	}

	public void xdr_encode_ez_string8(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);
	}

	/**
	 * Writes the float's IEEE 754 bits as a four-byte int.
	 */
	public void xdr_encode_float(float i) {
		int tmp_i = Float.floatToIntBits(i);
		xdr_encode_int(tmp_i);
	}

	/**
	 * Writes big-endian: 0x12345678 becomes 0x12 0x34 0x56 0x78, the order xdr_decode_int reads
	 * back.
	 */
	public void xdr_encode_int(int i) {
		put_byte((byte) ((i>>24)&0xff));
		put_byte((byte) ((i>>16)&0xff));
		put_byte((byte) ((i>>8)&0xff));
		put_byte((byte) (i&0xff));
	}
	
	/**
	 * The cast keeps only the low 32 bits of the shifted value, so the sign fill from the
	 * arithmetic shift does not reach the output.
	 */
	public void xdr_encode_long(long i) { 
		xdr_encode_int((int) (i>>32));
		xdr_encode_int((int) (i&0xffffffffL));
	}

	public void xdr_encode_opaque(byte[] b) {
		xdr_encode_int(b.length);
		xdr_encode_opaque(b, b.length);
	}

	/**
	 * Copies length bytes from b and then adds zero bytes up to the next multiple of four, so
	 * length 6 adds 2; no length prefix is written here.
	 */
	public void xdr_encode_opaque(byte[] b, int length) {
		int padding = (length+3)/4*4-length;	// 4 byte boundary
		put_bytes(b, length);
		for (int i=0; i<padding; ++i) {
			put_byte((byte) 0);
		}
	}

	/**
	 * Sign-extends to a four-byte int, so -1 is written as 0xFF 0xFF 0xFF 0xFF.
	 */
	public void xdr_encode_short(short s) {
		xdr_encode_int((int) s);
	}

	/**
	 * Writes the char count as a four-byte length, then the string bytes padded to four.
	 */
	public void xdr_encode_string(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);	
	}
	
	/**
	 * Takes the low 8 bits of each of the first length chars and pads the result to four bytes; a
	 * length greater than s.length() throws StringIndexOutOfBoundsException.
	 */
	public void xdr_encode_string(String s, int length) {
			byte[] b = new byte[length];
			for (int i=0; i<length; ++i) {
				b[i] = (byte) s.charAt(i);
			}
			xdr_encode_opaque(b, length);
	}

	/**
	 * Writes the same bytes as xdr_encode_string(String).
	 */
	public void xdr_encode_wrapstring(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);
	}

	public void xdr_encode_wrapstring16(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);
	}

	public void xdr_encode_wrapstring32(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);
	}

	public void xdr_encode_wrapstring8(String s) {
		int length = s.length();
		xdr_encode_int(length);
		xdr_encode_string(s, length);
	}
}
