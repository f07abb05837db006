/*
 * Logging contract with tagged messages and varargs arguments at four levels, plus stack trace
 * output; LogAdapter implements it over MLog.
 */
package app.log5;

public interface Logger2 {

    void warn(String tag, String message, Object... args);

    void info(String tag,String message, Object... args);

    void printErrorStackTrace(String tag,Throwable throwable);

    void debug(String tag, String message, Object... args);

    void error(String tag, String message, Object... args);

}
