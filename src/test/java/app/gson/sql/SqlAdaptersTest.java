/*
 * Checks Gson with the three SQL type adapter factories: Date, Time and Timestamp survive a write
 * and read round trip, a null Date writes as null, and unparsable text fails.
 */
package app.gson.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.Test;

public class SqlAdaptersTest {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(SqlTypesSupport.SQL_DATE_FACTORY)
            .registerTypeAdapterFactory(SqlTypesSupport.SQL_TIME_FACTORY)
            .registerTypeAdapterFactory(SqlTypesSupport.SQL_TIMESTAMP_FACTORY)
            .create();

    @Test
    public void writesAndReadsBackSqlTypes() {
        Date date = Date.valueOf("2024-03-05");
        assertEquals(date, gson.fromJson(gson.toJson(date), Date.class));
        Time time = Time.valueOf("13:45:10");
        assertEquals(time, gson.fromJson(gson.toJson(time), Time.class));
        Timestamp stamp = new Timestamp(1_700_000_000_000L);
        // A Timestamp built from milliseconds since the epoch must come back equal.
        assertEquals(stamp, gson.fromJson(gson.toJson(stamp), Timestamp.class));
        assertEquals("null", gson.toJson(null, Date.class));
    }

    @Test
    public void rejectsTextThatIsNoDate() {
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"not a date\"", Date.class));
        // Hour 25 and minute 99 are out of range, so parsing must throw rather than roll over.
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"25:99\"", Time.class));
    }
}
