/*
 * Bus event exposing the saved list through a public final, raw-typed field.
 */
package app.model.holder;

import java.util.List;

/**
 * Posted with the extra fees after they were saved.
 */
public class BatchListHolder {
    public final List list;

    public BatchListHolder(List list) {
        this.list = list;
    }
}
