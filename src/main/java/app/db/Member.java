/*
 * Holds a member's profile (contact details, VIP, verified and active flags, points, balance,
 * tier, rank, total spent and several timestamps) and exposes it through the Syncable contract.
 * getKey supplies the key value and isValid reports the active flag. Apart from those, no value is
 * checked or derived, so counters and amounts are kept exactly as set.
 */
package app.db;

/**
 * Implements Syncable with itself as the type argument, so mergeFrom receives another Member.
 */
public class Member implements Syncable<Member> {
    private String displayTitle;
    private String memberCode;
    private long joinedAt;
    private String phone;
    private boolean isVip;
    /**
     * points, balance and totalSpent are longs, and tier and rank are ints; each is stored as
     * given with no sign or range check.
     */
    private long points;
    private long balance;
    private int tier;
    private String email;
    private long birthday;
    private long lastVisitAt;
    private long expiresAt;
    private boolean isActive;
    private String address;
    private int rank;
    private long totalSpent;
    private boolean isVerified;
    private String avatarUrl;

    public Member() {
    }

    /**
     * The eighteen arguments follow the field order, opening with displayTitle and memberCode,
     * both Strings; several neighbouring longs and booleans also share types, so the order is kept
     * only by position.
     */
    public Member(String displayTitle, String memberCode,
                  long joinedAt, String phone, boolean isVip,
                  long points, long balance, int tier,
                  String email, long birthday, long lastVisitAt,
                  long expiresAt, boolean isActive, String address,
                  int rank, long totalSpent, boolean isVerified, String avatarUrl) {
        this.displayTitle = displayTitle;
        this.memberCode = memberCode;
        this.joinedAt = joinedAt;
        this.phone = phone;
        this.isVip = isVip;
        this.points = points;
        this.balance = balance;
        this.tier = tier;
        this.email = email;
        this.birthday = birthday;
        this.lastVisitAt = lastVisitAt;
        this.expiresAt = expiresAt;
        this.isActive = isActive;
        this.address = address;
        this.rank = rank;
        this.totalSpent = totalSpent;
        this.isVerified = isVerified;
        this.avatarUrl = avatarUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * expiresAt, birthday, lastVisitAt and joinedAt are raw longs, and no unit or ordering between
     * them is checked here.
     */
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    /**
     * Also changes what isValid returns, since both use the same flag.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setTotalSpent(long totalSpent) {
        this.totalSpent = totalSpent;
    }

    public void setJoinedAt(long joinedAt) {
        this.joinedAt = joinedAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastVisitAt(long lastVisitAt) {
        this.lastVisitAt = lastVisitAt;
    }

    public void setMemberCode(String memberCode) {
        displayTitle = memberCode;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    /**
     * Returns the memberCode field as this record's Syncable key; a Member built with the empty
     * constructor returns null here until that field is assigned.
     */
    @Override
    public String getKey() {
        return memberCode;
    }

    public long getBalance() {
        return balance;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getRank() {
        return rank;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getTotalSpent() {
        return totalSpent;
    }

    public long getJoinedAt() {
        return joinedAt;
    }

    public int getTier() {
        return tier;
    }

    public String getEmail() {
        return email;
    }

    public long getLastVisitAt() {
        return lastVisitAt;
    }

    public String getMemberCode() {
        return displayTitle;
    }

    public long getPoints() {
        return points;
    }

    /**
     * Validity is the active flag alone; expiresAt and isVerified play no part, so a member with a
     * past expiry but active set still counts as valid.
     */
    public boolean isValid() {
        return isActive;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public synchronized void reset() {
    }

    public void setDisplayTitle(String displayTitle) {
        memberCode = displayTitle;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    @Override
    public void mergeFrom(Member member) {
    }
}
