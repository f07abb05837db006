package app.cli;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Contract for turning raw arguments into a CommandLine against a given Options set.
 */
public interface CliParser {

    /**
     * <p>
     * Parse the arguments according to the specified options and properties.
     * </p>
     * 
     * @param opts the specified Options
     * @param arguments the command line arguments
     * @param stopAtNonOption specifies whether to continue parsing the
     *            arguments if a non option is encountered.
     * 
     * @return the parsed command line
     * 
     * @throws ParseException if there are any problems encountered while
     *                        parsing the command line tokens.
     */
    CommandLine parse(Options opts, String[] arguments, boolean stopAtNonOption) throws ParseException;
    
}
