/*
 * Five-level logging contract taking a tag plus any number of message strings.
 */
package app.log3;

public interface Logger2 {
    void verbose(String tag, String... string);

    void debug(String tag, String... string);

    void info(String tag, String... string);

    void warning(String tag, String... string);

    void error(String tag, String... string);

}
