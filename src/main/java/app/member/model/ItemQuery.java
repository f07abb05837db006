package app.member.model;

import java.util.List;

/**
 * Query values for point history; every field is a wrapper type, so null is allowed throughout.
 */
public final class ItemQuery {
    private List<MemberPointHistory> items;
    private Boolean enabled;
    private Long minTime, maxTime;

    public ItemQuery(List<MemberPointHistory> items, Boolean enabled, Long minTime, Long maxTime) {
        this.items = items;
        this.enabled = enabled;
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public final Boolean getEnabled() {
        return enabled;
    }

    public final List<MemberPointHistory> getItems() {
        return items;
    }

    public final Long getMinTime() {
        return minTime;
    }

    public final Long getMaxTime() {
        return maxTime;
    }
}
