package app.gson.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

/** Adapts {@link java.sql.Date}. */
public final class SqlDateAdapter extends TypeAdapter<Date> {
  /**
   * Matches only the exact java.sql.Date class, not subclasses. Returning null lets Gson try the
   * next factory.
   */
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
    }
  };

  /**
   * SimpleDateFormat is not thread-safe, so every parse and format below locks this adapter. The
   * pattern is abbreviated month, day, comma, four-digit year, in the default locale and time
   * zone.
   */
  public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

  public SqlDateAdapter() {}

  @Override public Date read(JsonReader in) throws IOException {
    // The null token must be consumed so the reader advances past it.
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    String s = in.nextString();
    try {
      java.util.Date dateValue;
      synchronized (this) {
        dateValue = dateFormat.parse(s);
      }
      // Only the epoch milliseconds carry over; the time of day is whatever the parse produced,
      // midnight in the format's zone.
      return new Date(dateValue.getTime());
    } catch (ParseException e) {
      // The failing text and JSON path are kept in the message.
      throw new JsonSyntaxException(
          "Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(), e);
    }
  }

  @Override public void write(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    String dateString;
    synchronized (this) {
      dateString = dateFormat.format(value);
    }
    out.value(dateString);
  }
}
