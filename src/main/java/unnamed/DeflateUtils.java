/*
 * Compresses a string's bytes, encoded in the given charset, with java.util.zip.Deflater and
 * collects the output in 8 KB chunks into one byte array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateUtils {
	/**
	 * Reset at the start of each deflate call, then left holding the compressed length of the
	 * latest call.
	 */
	public static int totalBytes = 0;

	public static byte[] deflate(String data, String charset) throws IOException {
		// Whatever StringUtils2.isEmpty accepts yields null, not an empty array.
		if (StringUtils2.isEmpty(data)) {
			return null;
		} else {
			Deflater deflater = new Deflater();
			// An unknown charset throws UnsupportedEncodingException, an IOException, before any
			// output is produced.
			deflater.setInput(data.getBytes(charset));
			// Without finish the deflater never reports finished(), and the loop below would not
			// end.
			deflater.finish();
			byte[] bytedata = new byte[8192];
			totalBytes = 0;
			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				while (!deflater.finished()) {
					int count = deflater.deflate(bytedata);
					totalBytes += count;
					outputStream.write(bytedata, 0, count);
				}
				deflater.end();
			} catch (Throwable throwable) {
				if (outputStream != null)
					outputStream.close();
				throw throwable;
			}
			outputStream.close();
			return outputStream.toByteArray();
		}
	}
}
