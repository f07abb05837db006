package app.member.model;

import java.util.List;

/**
 * One page of point history with whether more follow and the next page's offsets; every field is
 * a wrapper type, so null is allowed throughout.
 */
public final class ItemQuery {
    private List<MemberPointHistory> items;
    private Boolean hasMore;
    private Long nextServerId, nextClientTime;

    public ItemQuery(List<MemberPointHistory> items, Boolean hasMore, Long nextServerId, Long nextClientTime) {
        this.items = items;
        this.hasMore = hasMore;
        this.nextServerId = nextServerId;
        this.nextClientTime = nextClientTime;
    }

    public final Boolean getHasMore() {
        return hasMore;
    }

    public final List<MemberPointHistory> getItems() {
        return items;
    }

    public final Long getNextServerId() {
        return nextServerId;
    }

    public final Long getNextClientTime() {
        return nextClientTime;
    }
}
