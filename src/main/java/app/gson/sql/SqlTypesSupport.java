package app.gson.sql;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import com.google.gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Defines and contains instances of common java.sql type adapters.
 *
 */
public final class SqlTypesSupport {
  /**
   * The probe lets callers skip SQL adapters on runtimes where java.sql is absent.
   */
  public static final boolean sqlTypesSupported;
  public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> DATE_STRATEGY;
  public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> TIMESTAMP_STRATEGY;
  public static TypeAdapterFactory SQL_DATE_FACTORY;
  public static TypeAdapterFactory SQL_TIME_FACTORY;
  public static TypeAdapterFactory SQL_TIMESTAMP_FACTORY;

  static {
    boolean sqlTypesSupport;
    try {
      // Only ClassNotFoundException is caught; other failures while loading the class propagate.
      Class.forName("java.sql.Date");
      sqlTypesSupport = true;
    }
    catch (ClassNotFoundException classNotFoundException) {
      sqlTypesSupport = false;
    }
    sqlTypesSupported = sqlTypesSupport;

    // When unsupported, every field below is null, so callers must check sqlTypesSupported before
    // registering anything.
    if (sqlTypesSupported) {
      DATE_STRATEGY = new DefaultDateTypeAdapter.DateType<Date>(Date.class) {
        @Override public Date deserialize(java.util.Date value) {
          // Keeps epoch milliseconds only; an input that already is the target type is still
          // copied.
          return new Date(value.getTime());
        }
      };

      TIMESTAMP_STRATEGY = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
        @Override public Timestamp deserialize(java.util.Date value) {
          return new Timestamp(value.getTime());
        }
      };

      SQL_DATE_FACTORY = SqlDateAdapter.FACTORY;
      SQL_TIME_FACTORY = SqlTimeAdapter.FACTORY;
      SQL_TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
    }
    else {
      DATE_STRATEGY = null;
      TIMESTAMP_STRATEGY = null;
      SQL_DATE_FACTORY = null;
      SQL_TIME_FACTORY = null;
      SQL_TIMESTAMP_FACTORY = null;
    }
  }
}
