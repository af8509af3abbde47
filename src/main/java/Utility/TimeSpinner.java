/*
 * A Spinner of LocalTime values whose value factory moves the time by whole minutes and whose
 * converter reads and writes the editor text. Both share one 12-hour formatter with seconds and an
 * AM/PM marker.
 */
package Utility;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.util.StringConverter;

/**
 * Editable time-of-day spinner. The value shows as "hh:mm:ss a" and the arrows step it by one
 * minute, wrapping around midnight. Text that does not parse keeps the current value.
 */
public class TimeSpinner extends Spinner<LocalTime> {

    public TimeSpinner() {
        setEditable(true);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm:ss a");

        SpinnerValueFactory<LocalTime> factory = new SpinnerValueFactory<LocalTime>() {
            @Override
            public void decrement(int steps) {
                // LocalTime arithmetic wraps, so 12:00:30 AM minus one minute gives 11:59:30 PM.
                setValue(current().minusMinutes(steps));
            }

            @Override
            public void increment(int steps) {
                setValue(current().plusMinutes(steps));
            }

            private LocalTime current() {
                // With no value yet, the step starts from the current time, with its nanoseconds
                // dropped.
                return getValue() == null ? LocalTime.now().withNano(0) : getValue();
            }
        };
        factory.setConverter(new StringConverter<LocalTime>() {
            @Override
            public String toString(LocalTime value) {
                return value == null ? "" : formatter.format(value);
            }

            @Override
            public LocalTime fromString(String text) {
                try {
                    // Trimming drops the surrounding spaces, and upper-casing lets a lower-case am
                    // or pm be read.
                    return LocalTime.parse(text.trim().toUpperCase(), formatter);
                } catch (DateTimeParseException | NullPointerException e) {
                    System.err.println("TimeSpinner : not a time " + text);
                    // Returning the factory's value means the spinner treats bad text as no
                    // change.
                    return factory.getValue();
                }
            }
        });
        // Starts at the current time, with nanoseconds dropped so the formatted text round-trips.
        factory.setValue(LocalTime.now().withNano(0));
        setValueFactory(factory);
    }
}
