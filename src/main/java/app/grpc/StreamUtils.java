/*
 * Single stream-copy helper for this package; it neither closes nor flushes either stream.
 */
package app.grpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamUtils {
    private StreamUtils() {}

    /** Copies everything left in from to to and returns the number of bytes copied. */
    static long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        // Reads in 8 KB chunks until read returns -1; a read of 0 bytes simply loops again.
        while ((read = from.read(buffer)) != -1) {
            to.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
