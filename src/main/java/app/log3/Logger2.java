package app.log3;

/**
 * Leveled logging; the first argument precedes the varargs message parts.
 */
public interface Logger2 {
    void verbose(String $this$verbose, String... string);

    void debug(String $this$debug, String... string);

    void info(String $this$info, String... string);

    void warning(String $this$warning, String... string);

    void error(String $this$error, String... string);

}
