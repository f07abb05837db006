/*
 * Records which single option of a group was chosen, keyed by its short name or, if that is null,
 * its long name, and prints the group's options as a bracketed list. select keeps the first key
 * and rejects any different later one; getOptions and toString both read optionMap's values.
 */
package app.cli;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.cli.AlreadySelectedException;
import org.apache.commons.cli.Option;

public class OptionGroup implements Serializable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    private Map            optionMap = new HashMap();
    private String         selected;
    private boolean        required;



    /**
     * Reselecting the same key passes; after -a, selecting -b throws and -a stays selected.
     */
    public void select(Option opt) throws AlreadySelectedException {
        String key = opt.getOpt() != null ? opt.getOpt() : opt.getLongOpt();
        if (selected == null || selected.equals(key)) {
            selected = key;
        } else {
            throw new AlreadySelectedException(this, opt);
        }
    }


    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        Iterator iter = getOptions().iterator();

        buff.append("[");

        while (iter.hasNext()) {
            Option option = (Option) iter.next();

            if(option.getOpt() != null) {
                buff.append("-");
                buff.append(option.getOpt());
            }else{
                buff.append("--");
                buff.append(option.getLongOpt());
            }

            buff.append(" ");
            buff.append(option.getDescription());

            // Separators go only between entries, giving e.g. "[-a first, --beta second]".
            if (iter.hasNext()) {
                buff.append(", ");
            }
        }

        buff.append("]");

        return buff.toString();
    }

    public Collection getOptions() {
        return optionMap.values();
    }

    public String getSelected() {
        return selected;
    }


    public boolean isRequired() {
        return required;
    }

}
