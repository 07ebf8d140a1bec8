/*
 * Constant holder with one key; whoever writes the input data and the works that read it must use
 * this exact string.
 */
package alarm;

/**
 * Keys of the input data that the alarm works read.
 */
public class AlarmKeys {
    public static final String ALARM_ID = "alarm_id";
}
