/*
 * Checks that ProtoInputStream serves a protobuf message's serialized bytes through read, buffered
 * read and drainTo, in any mix, and then returns -1.
 */
package app.grpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.StringValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ProtoInputStreamTest {
    private final StringValue message = StringValue.of("a message read through the stream");

    @Test
    public void readsInPiecesThenDrainsTheRest() throws IOException {
        ProtoInputStream stream = new ProtoInputStream(message, StringValue.parser());
        int size = message.getSerializedSize();
        // Before any read, the whole serialized size is available.
        assertEquals(size, stream.available());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(stream.read());
        byte[] piece = new byte[5];
        assertEquals(5, stream.read(piece, 0, 5));
        out.write(piece);
        // Once bytes have been read, the stream no longer hands out the message object.
        assertThrows(IllegalStateException.class, stream::getMessage);
        // One byte plus five leaves size - 6 for drainTo, which returns the count it wrote.
        assertEquals(size - 6, stream.drainTo(out));
        assertEquals(-1, stream.read());

        assertArrayEquals(message.toByteArray(), out.toByteArray());
        assertEquals(message, StringValue.parser().parseFrom(out.toByteArray()));
    }

    @Test
    public void wholeBufferTakesTheMessageAtOnce() throws IOException {
        ProtoInputStream stream = new ProtoInputStream(message, StringValue.parser());
        byte[] buffer = new byte[100];
        // The buffer is larger than the message, so one read returns the full serialized size.
        int size = stream.read(buffer, 0, buffer.length);
        assertEquals(message.getSerializedSize(), size);
        assertEquals(message, StringValue.parser().parseFrom(java.util.Arrays.copyOf(buffer, size)));
        assertEquals(-1, stream.read(buffer, 0, buffer.length));
        assertEquals(0, stream.drainTo(new ByteArrayOutputStream()));
    }
}
