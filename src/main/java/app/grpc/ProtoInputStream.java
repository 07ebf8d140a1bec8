package app.grpc;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.KnownLength;
import io.grpc.Drainable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link InputStream} backed by a protobuf. When an instance is constructed, {@link #parser},
 * is referenced but {@link #message} will become {@code null} after the first read operation,
 * indicating the message has been serialized into a {@link #buffered} stream.
 *
 */
public final class ProtoInputStream extends InputStream
        implements Drainable, KnownLength {
    public MessageLite message;
    public final Parser<?> parser;
    public ByteArrayInputStream buffered;

    public ProtoInputStream(MessageLite message, Parser<?> parser) {
        this.message = message;
        this.parser = parser;
    }

    /**
     * The first read serializes the whole message into a buffer and drops the message; later reads
     * come from that buffer.
     */
    @Override
    public int read() {
        if (message != null) {
            buffered = new ByteArrayInputStream(message.toByteArray());
            message = null;
        }
        if (buffered != null) {
            return buffered.read();
        }
        return -1;
    }

    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        if (message != null) {
            int size = message.getSerializedSize();
            // An empty message ends the stream at once.
            if (size == 0) {
                message = null;
                buffered = null;
                return -1;
            }
            // If the caller's buffer holds the whole message, it is written straight into b with
            // no extra array. The stream is then finished. For example, a 40-byte message read
            // with length 64 returns 40, then -1.
            if (length >= size) {
                // This is the only case that is zero-copy.
                CodedOutputStream output = CodedOutputStream.newInstance(b, offset, size);
                message.writeTo(output);
                output.flush();
                output.checkNoSpaceLeft();
                message = null;
                buffered = null;
                return size;
            }

            // A smaller buffer forces one full serialization, after which reads return at most
            // length bytes each.
            buffered = new ByteArrayInputStream(message.toByteArray());
            message = null;
        }
        if (buffered != null) {
            return buffered.read(b, offset, length);
        }
        return -1;
    }

    /**
     * Writes whatever is still unread into target and returns that byte count; afterwards the
     * stream is empty.
     */
    @Override
    public int drainTo(OutputStream target) throws IOException {
        int written;
        if (message != null) {
            written = message.getSerializedSize();
            message.writeTo(target);
            message = null;
        } else if (buffered != null) {
            written = (int) StreamUtils.copy(buffered, target);
            buffered = null;
        } else {
            written = 0;
        }
        return written;
    }

    @Override
    public int available() {
        // Before any read, this reports the full serialized size.
        if (message != null) {
            return message.getSerializedSize();
        } else if (buffered != null) {
            return buffered.available();
        }
        return 0;
    }

    /**
     * Only valid before the first read or drain, since those clear message.
     */
    public MessageLite getMessage() {
        if (message == null) {
            throw new IllegalStateException("message not available");
        }
        return message;
    }

    public Parser<?> getParser() {
        return parser;
    }
}
