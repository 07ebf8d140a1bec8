package app.gson.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

/**
 * Adapts {@link java.sql.Time} to JSON. Always uses the "hh:mm:ss a" format.
 */
public final class SqlTimeAdapter extends TypeAdapter<java.sql.Time> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      // Matches only the exact java.sql.Time class; null defers to later factories.
      return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
    }
  };

  /**
   * "hh" is the 12-hour clock and "a" the AM/PM marker, and both are needed to round-trip. The
   * marker text follows the default locale. Access is guarded by synchronized on this adapter.
   */
  public final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

  public SqlTimeAdapter() {}

  @Override
  public Time read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    String s = in.nextString();
    try {
      // Returning inside the block is fine, because the lock is released on return or on
      // exception.
      synchronized (this) {
        java.util.Date date = this.timeFormat.parse(s);
        return new Time(date.getTime());
      }
    } catch (ParseException e) {
      throw new JsonSyntaxException(
          "Failed parsing '" + s + "' as SQL Time; at path " + in.getPath(), e);
    }
  }

  @Override
  public void write(JsonWriter out, Time value) throws IOException {
    // A null value is written as JSON null and never reaches the formatter.
    if (value == null) {
      out.nullValue();
      return;
    }
    String timeString;
    synchronized (this) {
      timeString = timeFormat.format(value);
    }
    out.value(timeString);
  }
}
