/*
 * Serves members and point rules to the member screens. Reads come from local tables and the
 * cache, while writes and syncs call MembershipRepository and then store what the server returns.
 * Sync progress lives in version markers: member and point versions go through readVersion and
 * writeVersion, and the rule version through lookupTaxAmount and saveAmountRecord. Each marker is
 * written only after its reply's data is stored, so a failed run repeats from the last stored
 * version. Members and object rules become table rows through the mirrored private converters at
 * the end. Most public methods wrap their work in Observable.fromCallable, so nothing runs until
 * subscription.
 */
package app.membership;

import address.selection.Address;
import app.base.FileChange;
import app.database.ObjectStore;
import app.db.Category;
import app.db.ReceiptRecord;
import app.db.SyncMarker;
import app.eventbinding.EventBus;
import app.fennora.BaseFennoRaHelper;
import app.gcache.Cache;
import app.member.MemberRepository;
import app.member.model.ItemQuery;
import app.member.model.MemberAccountInfo;
import app.member.model.MemberGetByIdReply;
import app.member.model.MemberInfoUpdateReply;
import app.member.model.MemberListGetReply;
import app.member.model.MemberPointGetByIdReply;
import app.member.model.MemberPointGetByVerReply;
import app.member.model.MemberPointHistory;
import app.member.model.MemberPointHistoryIDsSyncReply;
import app.member.model.MemberPointHistorySyncReply;
import app.member.model.MemberPointRuleGetReply;
import app.member.model.MemberPointRuleObjectData;
import app.member.model.MemberPointRulePayReward;
import app.member.model.MemberPointRuleRedeemForMoney;
import app.member.model.MemberPointRuleSignupReward;
import app.member.model.MemberPointRuleUpdateReply;
import app.member.model.MemberPointUpdateReply;
import app.member.model.MemberPresetData;
import app.model.holder.CountedListHolder;
import app.report.AppLog;
import app.report.DataVersionKeys;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.framework.db.model.DBMemberAccountDao;
import com.ixtefen.android.ocha.framework.db.model.DBPointRuleObjectDao;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;

/**
 * Member and point rule store: members live in the DBMEMBER_ACCOUNT table, per-object point rules in
 * DBPOINT_RULE_OBJECT, the shop-wide rules and the rate presets in the cache; remote calls go
 * through MembershipRepository.
 */
public class MembershipDataStore extends BaseFennoRaHelper implements MemberRepository {

    /**
     * Page size of the member list and member search screens.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Key of the member list version in the version table. The point and rule versions use keys
     * from DataVersionKeys instead.
     */
    private static final String MEMBER_VERSION_KEY = "DATA_VERSION_MEMBER_VERSION";
    /**
     * Cache keys for the three shop-wide rules and the rate presets. writeCached stores each value
     * as Gson JSON in UTF-8 bytes, and readCached reads it back.
     */
    private static final String KEY_PAY_REWARD = "MEMBER_POINT_RULE_PAY_REWARD";
    private static final String KEY_REDEEM_FOR_MONEY = "MEMBER_POINT_RULE_REDEEM_FOR_MONEY";
    private static final String KEY_SIGNUP_REWARD = "MEMBER_POINT_RULE_SIGNUP_REWARD";
    private static final String KEY_MEMBER_PRESET = "MEMBER_PRESET_DATA";

    /**
     * This is the normalDataStore passed to the constructor. Every member and rule query here uses
     * it, while objectStore goes only to the superclass.
     */
    private final ObjectStore database;
    /**
     * Most remote calls return Observables, but getMemberList returns its reply directly, which
     * lets syncMemberList loop over pages inside one callable.
     */
    private final MembershipRepository remoteApi;
    /**
     * Converts cache entries, the photo and address columns, and RuleDetail to and from JSON.
     */
    private final Gson gson;
    private final Cache cache;

    public MembershipDataStore(ObjectStore objectStore, ObjectStore normalDataStore, EventBus eventBus,
                               MembershipRepository remoteApi, Gson gson, Cache cache) {
        super(objectStore, eventBus);
        this.database = normalDataStore;
        this.remoteApi = remoteApi;
        this.gson = gson;
        this.cache = cache;
    }

    @Override
    public Observable<List<MemberAccountInfo>> getAll() {
        // Reads every enabled member in name order, with no paging. The query runs again on each
        // subscription, on whatever scheduler the caller subscribes on.
        return Observable.fromCallable(new Callable<List<MemberAccountInfo>>() {
            @Override
            public List<MemberAccountInfo> call() throws Exception {
                return membersFromEntities(enabledMembers().list());
            }
        });
    }

    /**
     * Sends the members to the server and stores the members of the reply, which carry their server
     * ids.
     */
    @Override
    public Observable<List<MemberAccountInfo>> saveAll(List<MemberAccountInfo> list) {
        // Only the members in the reply are stored, so a member the server leaves out is not
        // written locally. A reply with no member list stores nothing and emits an empty list.
        return remoteApi.updateMemberInfo(list).map(new Func1<MemberInfoUpdateReply, List<MemberAccountInfo>>() {
            @Override
            public List<MemberAccountInfo> call(MemberInfoUpdateReply reply) {
                List<MemberAccountInfo> members = reply.getMembers() != null ? reply.getMembers() : new ArrayList<MemberAccountInfo>();
                storeMembers(members);
                return members;
            }
        });
    }

    /**
     * Reads the member from the local table; a member not stored yet is fetched from the server and
     * stored.
     */
    @Override
    public Observable<MemberAccountInfo> getById(final Long key) {
        // The same key is used for the DAO's primary-key load and for the server call. The
        // server's answer is stored before it is emitted, so the next call finds it locally.
        return Observable.fromCallable(new Callable<ReceiptRecord>() {
            @Override
            public ReceiptRecord call() throws Exception {
                return database.getSession().getMemberAccountDao().load(key);
            }
        }).flatMap(new Func1<ReceiptRecord, Observable<MemberAccountInfo>>() {
            @Override
            public Observable<MemberAccountInfo> call(ReceiptRecord record) {
                if (record != null) {
                    return Observable.just(memberFromEntity(record));
                }
                return remoteApi.getMemberById(key).map(new Func1<MemberGetByIdReply, MemberAccountInfo>() {
                    @Override
                    public MemberAccountInfo call(MemberGetByIdReply reply) {
                        // A reply without a member stores nothing and emits null.
                        if (reply.getMember() != null) {
                            storeMembers(Collections.singletonList(reply.getMember()));
                        }
                        return reply.getMember();
                    }
                });
            }
        });
    }

    /**
     * Member list sync: pages through the server's member list from the stored member version until
     * the server has no more, storing each page and posting its page number. A target version
     * already reached needs no request.
     */
    @Override
    public Observable<Boolean> syncMemberList(final long targetVersion) {
        // Example: with version 100 stored and targetVersion 150, paging starts from 100. With
        // targetVersion 120 and 120 stored, it returns true without a request. A targetVersion of
        // 0 or less always syncs, because the early return needs a positive target.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // readVersion gives 0 when no marker exists, which asks the server for the whole
                // list.
                long version = readVersion(MEMBER_VERSION_KEY);
                if (targetVersion > 0 && version >= targetVersion) {
                    return true;
                }
                // page counts only pages that carried members, so the posted numbers run 1, 2, 3
                // without gaps even when an empty page comes between.
                int page = 0;
                MemberListGetReply reply;
                do {
                    // Each request sends the latest version, which advances as pages arrive.
                    reply = remoteApi.getMemberList(version);
                    // A missing or failed reply ends the sync with false. Versions written for
                    // earlier pages stay, so the next sync resumes after them.
                    if (reply == null || reply.errorCode != 0) {
                        AppLog.warning("member list sync stopped: %s", reply != null ? reply.errorMessage : null);
                        return false;
                    }
                    if (reply.getMembers() != null && !reply.getMembers().isEmpty()) {
                        storeMembers(reply.getMembers());
                        bus.post(new CountedListHolder(++page));
                    }
                    // The version is written after the page's members are stored, so a crash
                    // between the two repeats the page rather than skipping it.
                    if (reply.getVersion() > version) {
                        version = reply.getVersion();
                        writeVersion(MEMBER_VERSION_KEY, version);
                    } else if (reply.getHasMore()) {
                        // the version did not move, so asking again would return the same page
                        break;
                    }
                } while (reply.getHasMore());
                // Running out of pages and breaking on a stalled version both count as success.
                return true;
            }
        });
    }

    /**
     * Takes over the pushed point balances of the members stored here.
     */
    @Override
    public Observable<Boolean> applyMemberPoints(final List<MemberAccountInfo> list) {
        // Always emits true. updatePoints skips members not stored locally, and a null or empty
        // list changes nothing.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                updatePoints(list);
                return true;
            }
        });
    }

    /**
     * Removes the point rules of the given objects of one object type.
     */
    @Override
    public Observable<Boolean> deleteObjectPointRules(final List<String> objectCids, final int objectType) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Null or empty cids emit false without touching the table.
                if (objectCids == null || objectCids.isEmpty()) {
                    return false;
                }
                // A single delete statement removes the rows that match both the cids and the
                // object type. Rules of other types with the same cid stay.
                database.queryFor(Category.class)
                        .where(DBPointRuleObjectDao.Properties.ObjectCid.in(objectCids),
                                DBPointRuleObjectDao.Properties.ObjectType.eq(objectType))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                // The bulk delete bypasses greenDAO's identity scope, so detachAll clears the
                // cached Category entities. Without it, a later load could return a deleted rule
                // from memory.
                database.getSession().getDao(Category.class).detachAll();
                return true;
            }
        });
    }

    /**
     * Member point sync: fetches the balances changed since the stored point version.
     */
    @Override
    public Observable<Boolean> syncMemberPoints() {
        // Reading the version inside fromCallable defers it to subscription, so each
        // resubscription asks from the version stored at that moment.
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return readVersion(DataVersionKeys.memberPointVersionKey);
            }
        }).flatMap(new Func1<Long, Observable<MemberPointGetByVerReply>>() {
            @Override
            public Observable<MemberPointGetByVerReply> call(Long version) {
                return remoteApi.getMemberPointByVersion(version);
            }
        }).map(new Func1<MemberPointGetByVerReply, Boolean>() {
            @Override
            public Boolean call(MemberPointGetByVerReply reply) {
                // Points are stored before the version is written. If storing fails, the old
                // version stays and the next sync fetches the same changes again.
                updatePoints(reply.getMembers());
                // The reply's version is written even when none of its members is stored locally,
                // since updatePoints simply skips unknown members.
                writeVersion(DataVersionKeys.memberPointVersionKey, reply.getVersion());
                return true;
            }
        });
    }

    /**
     * Stores pushed members as they come.
     */
    @Override
    public Observable<Boolean> updateMembers(final List<MemberAccountInfo> list) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A null or empty list emits false. Otherwise full member rows are written through
                // storeMembers, unlike applyMemberPoints, which changes only the point columns of
                // rows already stored.
                if (list == null || list.isEmpty()) {
                    return false;
                }
                storeMembers(list);
                return true;
            }
        });
    }

    /**
     * Sends the edited point rules and stores the rules as the server keeps them.
     */
    @Override
    public Observable<MemberPointRuleUpdateReply> uploadMemberSync(MemberPointRulePayReward memberPointRulePayReward,
                                                                   MemberPointRuleRedeemForMoney memberPointRuleRedeemForMoney,
                                                                   MemberPointRuleSignupReward memberPointSignupReward,
                                                                   List<MemberPointRuleObjectData> list) {
        // The server's copy of the rules is stored, not the arguments, so changes made on the
        // server win. Parts the reply leaves null keep their stored value through
        // applyLocalChanges.
        return remoteApi.updateMemberPointRule(memberPointRulePayReward, memberPointRuleRedeemForMoney, memberPointSignupReward, list)
                .map(new Func1<MemberPointRuleUpdateReply, MemberPointRuleUpdateReply>() {
                    @Override
                    public MemberPointRuleUpdateReply call(MemberPointRuleUpdateReply reply) {
                        applyLocalChanges(reply.getPayReward(), reply.getRedeemForMoney(), reply.getSignupReward(), reply.getObjectRules());
                        // The rule version is written with saveAmountRecord and read back with
                        // lookupTaxAmount under the same key, so all three uses must keep
                        // memberRuleVersionKey.
                        saveAmountRecord(DataVersionKeys.memberRuleVersionKey, reply.getVersion());
                        return reply;
                    }
                });
    }

    /**
     * Point rule sync: fetches the rules changed since the stored rule version and stores them.
     */
    @Override
    public Observable<MemberPointRuleGetReply> syncPointRules() {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The value lookupTaxAmount returns for the rule version key is the version sent
                // to the server.
                return lookupTaxAmount(DataVersionKeys.memberRuleVersionKey);
            }
        }).flatMap(new Func1<Long, Observable<MemberPointRuleGetReply>>() {
            @Override
            public Observable<MemberPointRuleGetReply> call(Long version) {
                return remoteApi.getMemberPointRule(version);
            }
        }).map(new Func1<MemberPointRuleGetReply, MemberPointRuleGetReply>() {
            @Override
            public MemberPointRuleGetReply call(MemberPointRuleGetReply reply) {
                // A null shop-wide rule keeps its cached value, and an empty object rule list
                // keeps the stored rows. A reply with no changes therefore leaves the store as it
                // was.
                applyLocalChanges(reply.getPayReward(), reply.getRedeemForMoney(), reply.getSignupReward(), reply.getObjectRules());
                saveAmountRecord(DataVersionKeys.memberRuleVersionKey, reply.getVersion());
                return reply;
            }
        });
    }

    /**
     * The stored point rules: the shop-wide ones and every enabled per-object rule.
     */
    @Override
    public Observable<MemberPointRuleGetReply> getLocalPointRules() {
        return Observable.fromCallable(new Callable<MemberPointRuleGetReply>() {
            @Override
            public MemberPointRuleGetReply call() throws Exception {
                // Disabled object rules are left out. Any shop-wide rule that is missing or
                // unreadable in the cache comes back as null in the reply.
                List<Category> entities = database.queryFor(Category.class)
                        .where(DBPointRuleObjectDao.Properties.Enabled.eq(true)).list();
                return new MemberPointRuleGetReply(lookupTaxAmount(DataVersionKeys.memberRuleVersionKey),
                        readCached(KEY_PAY_REWARD, MemberPointRulePayReward.class),
                        readCached(KEY_REDEEM_FOR_MONEY, MemberPointRuleRedeemForMoney.class),
                        readCached(KEY_SIGNUP_REWARD, MemberPointRuleSignupReward.class),
                        rulesFromEntities(entities));
            }
        });
    }

    @Override
    public Observable<MemberPresetData> getMemberConfig() {
        return Observable.fromCallable(new Callable<MemberPresetData>() {
            @Override
            public MemberPresetData call() throws Exception {
                // Emits null when no preset has been cached or the entry cannot be parsed.
                // updateSettings with null removes the entry.
                return readCached(KEY_MEMBER_PRESET, MemberPresetData.class);
            }
        });
    }

    /**
     * The stored earning rule; with none stored, an inactive rule.
     */
    @Override
    public Observable<MemberPointRulePayReward> getPayRewardRule() {
        return Observable.fromCallable(new Callable<MemberPointRulePayReward>() {
            @Override
            public MemberPointRulePayReward call() throws Exception {
                // readCached also returns null for an unreadable entry, so a corrupt cache falls
                // back to the same default as an empty one.
                MemberPointRulePayReward payReward = readCached(KEY_PAY_REWARD, MemberPointRulePayReward.class);
                return payReward != null ? payReward : new MemberPointRulePayReward();
            }
        });
    }

    /**
     * Refreshes the members' point balances from the server, then reads them from the local table;
     * without a connection the stored balances are read.
     */
    @Override
    public Observable<List<MemberAccountInfo>> getMembersByIds(final List<Long> list) {
        // Built lazily with fromCallable, so the table is read only after the refresh below has
        // stored the new balances.
        final Observable<List<MemberAccountInfo>> local = Observable.fromCallable(new Callable<List<MemberAccountInfo>>() {
            @Override
            public List<MemberAccountInfo> call() throws Exception {
                return membersFromEntities(database.queryFor(ReceiptRecord.class)
                        .where(DBMemberAccountDao.Properties.ServerId.in(list)).list());
            }
        });
        return remoteApi.getMemberPointsById(list).map(new Func1<MemberPointGetByIdReply, Boolean>() {
            @Override
            public Boolean call(MemberPointGetByIdReply reply) {
                // Balances are written only for members already stored. Members missing locally
                // are neither fetched nor returned.
                updatePoints(reply.getMembers());
                return true;
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                // Any remote failure is logged and turned into false. The stream does not error on
                // the network side and still emits the stored members.
                AppLog.logError(throwable);
                return false;
            }
        }).flatMap(new Func1<Boolean, Observable<List<MemberAccountInfo>>>() {
            @Override
            public Observable<List<MemberAccountInfo>> call(Boolean refreshed) {
                // The flag is ignored, because both outcomes read the same local rows.
                return local;
            }
        });
    }

    /**
     * One page of the enabled members whose name, phone number or account number contains the
     * query.
     */
    @Override
    public Observable<List<MemberAccountInfo>> searchMembers(final String query, final int page) {
        return Observable.fromCallable(new Callable<List<MemberAccountInfo>>() {
            @Override
            public List<MemberAccountInfo> call() throws Exception {
                // Example: query "an" with page 1 gives the pattern %an%. Enabled members whose
                // name, phone number or account number match are sorted by name, the first 30 are
                // skipped, and at most 30 are returned.
                String pattern = "%" + query + "%";
                QueryBuilder<ReceiptRecord> builder = enabledMembers();
                // whereOr adds one OR group that greenDAO ANDs with the Enabled condition from
                // enabledMembers, so disabled members never match.
                builder.whereOr(DBMemberAccountDao.Properties.Name.like(pattern),
                        DBMemberAccountDao.Properties.PhoneNumber.like(pattern),
                        DBMemberAccountDao.Properties.AccountNumber.like(pattern));
                return membersFromEntities(builder.offset(page * PAGE_SIZE).limit(PAGE_SIZE).list());
            }
        });
    }

    @Override
    public Observable<Long> getMemberCount() {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Counts only enabled members, the same set getMembersPage pages through. With 61
                // members, pages 0, 1 and 2 hold 30, 30 and 1.
                return enabledMembers().count();
            }
        });
    }

    @Override
    public Observable<List<MemberAccountInfo>> getMembersPage(final int page) {
        return Observable.fromCallable(new Callable<List<MemberAccountInfo>>() {
            @Override
            public List<MemberAccountInfo> call() throws Exception {
                return getLocalMembers(page);
            }
        });
    }

    @Override
    public List<MemberAccountInfo> getLocalMembers(int page) {
        // Pages start at 0: page 0 is the first 30 members by name, and page 2 starts at offset
        // 60. A page past the end comes back empty.
        return membersFromEntities(enabledMembers().offset(page * PAGE_SIZE).limit(PAGE_SIZE).list());
    }

    /**
     * The enabled point rules of the given objects of one object type.
     */
    @Override
    public Observable<List<MemberPointRuleObjectData>> getObjectPointRules(final List<String> objectCids, final int objectType) {
        return Observable.fromCallable(new Callable<List<MemberPointRuleObjectData>>() {
            @Override
            public List<MemberPointRuleObjectData> call() throws Exception {
                // Null or empty cids give an empty list without a query. Disabled rules are left
                // out here, while deleteObjectPointRules removes matching rows whether enabled or
                // not.
                if (objectCids == null || objectCids.isEmpty()) {
                    return new ArrayList<MemberPointRuleObjectData>();
                }
                return rulesFromEntities(database.queryFor(Category.class)
                        .where(DBPointRuleObjectDao.Properties.ObjectCid.in(objectCids),
                                DBPointRuleObjectDao.Properties.ObjectType.eq(objectType),
                                DBPointRuleObjectDao.Properties.Enabled.eq(true)).list());
            }
        });
    }

    /**
     * Sends the member's edited point balance with its note, stores the member of the reply and
     * emits its new balance.
     */
    @Override
    public Observable<Long> updateMemberPoint(MemberAccountInfo memberAccountInfo, String note) {
        // The server's member is stored, so the local balance matches the server's value even if
        // it differs from the one sent.
        return remoteApi.updateMemberPoint(memberAccountInfo, note).map(new Func1<MemberPointUpdateReply, Long>() {
            @Override
            public Long call(MemberPointUpdateReply reply) {
                // A reply without a member emits null and stores nothing.
                if (reply.getMember() == null) {
                    return null;
                }
                storeMembers(Collections.singletonList(reply.getMember()));
                // getTotalPoint is emitted as returned, so the emitted value may be null.
                return reply.getMember().getTotalPoint();
            }
        });
    }

    /**
     * Stores the rules given; a rule part left null keeps the stored one.
     */
    @Override
    public void applyLocalChanges(MemberPointRulePayReward memberPointRulePayReward,
                                  MemberPointRuleRedeemForMoney memberPointRuleRedeemForMoney,
                                  MemberPointRuleSignupReward memberPointSignupReward,
                                  List<MemberPointRuleObjectData> list) {
        // Each shop-wide rule replaces the cached one whole; fields are not merged one by one.
        if (memberPointRulePayReward != null) {
            writeCached(KEY_PAY_REWARD, memberPointRulePayReward);
        }
        if (memberPointRuleRedeemForMoney != null) {
            writeCached(KEY_REDEEM_FOR_MONEY, memberPointRuleRedeemForMoney);
        }
        if (memberPointSignupReward != null) {
            writeCached(KEY_SIGNUP_REWARD, memberPointSignupReward);
        }
        // Object rules are written as rows. A null or empty list leaves the stored rows alone, so
        // removing rules takes deleteObjectPointRules.
        if (list != null && !list.isEmpty()) {
            List<Category> entities = new ArrayList<>();
            for (MemberPointRuleObjectData rule : list) {
                entities.add(ruleToEntity(rule));
            }
            database.updateAll(entities);
        }
    }

    @Override
    public void updateSettings(MemberPresetData memberPresetData) {
        // A null preset removes the cached entry, because writeCached removes on null.
        writeCached(KEY_MEMBER_PRESET, memberPresetData);
    }

    /**
     * One page of a member's point history, newest first: the ids after the given offsets, then the
     * histories of those ids. The page's next offsets come back as its nextServerId and
     * nextClientTime; a positive timestampStart/timestampEnd pair filters by time.
     */
    @Override
    public Observable<ItemQuery> fetchMemberHistory(final long memberId, long serverIdOffset, long clientTimeOffset, long timestampStart, long timestampEnd) {
        // getMemberPointHistoryIds takes the client time offset before the server id offset, the
        // reverse of this method's parameter order.
        return remoteApi.getMemberPointHistoryIds(memberId, clientTimeOffset, serverIdOffset, timestampStart, timestampEnd)
                .flatMap(new Func1<MemberPointHistoryIDsSyncReply, Observable<ItemQuery>>() {
                    @Override
                    public Observable<ItemQuery> call(final MemberPointHistoryIDsSyncReply idsReply) {
                        // Only the serverId of each entry in the ids reply is used. The full
                        // histories come from the second call.
                        List<Long> ids = new ArrayList<>();
                        if (idsReply.getHistoryIds() != null) {
                            for (MemberPointHistory history : idsReply.getHistoryIds()) {
                                ids.add(history.serverId);
                            }
                        }
                        // With no ids there is no second request: the page is empty, hasMore is
                        // false, and the next offsets still come from the ids reply.
                        if (ids.isEmpty()) {
                            return Observable.just(new ItemQuery(new ArrayList<MemberPointHistory>(), false,
                                    idsReply.getNextMaxServerId(), idsReply.getNextMaxClientTime()));
                        }
                        return remoteApi.getMemberPointHistory(memberId, ids).map(new Func1<MemberPointHistorySyncReply, ItemQuery>() {
                            @Override
                            public ItemQuery call(MemberPointHistorySyncReply reply) {
                                // hasMore and the next offsets come from the ids reply and the
                                // histories from the second reply. The caller passes those offsets
                                // back to fetch the next page.
                                return new ItemQuery(reply.getHistories(), idsReply.getHasMore(),
                                        idsReply.getNextMaxServerId(), idsReply.getNextMaxClientTime());
                            }
                        });
                    }
                });
    }

    private QueryBuilder<ReceiptRecord> enabledMembers() {
        // Base query for the member list, the count and the search: enabled rows in name order,
        // the order that paging offsets count in. Callers add further conditions, an offset and a
        // limit.
        return database.queryFor(ReceiptRecord.class)
                .where(DBMemberAccountDao.Properties.Enabled.eq(true))
                .orderAsc(DBMemberAccountDao.Properties.Name);
    }

    private void storeMembers(List<MemberAccountInfo> members) {
        // Converts each member with memberToEntity and writes all rows in one updateAll call. An
        // empty list gives an empty batch.
        List<ReceiptRecord> entities = new ArrayList<>();
        for (MemberAccountInfo member : members) {
            entities.add(memberToEntity(member));
        }
        database.updateAll(entities);
    }

    /**
     * Takes over point balance and update time of the stored members among the given ones.
     */
    private void updatePoints(List<MemberAccountInfo> members) {
        // Null or empty input returns before any query.
        if (members == null || members.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (MemberAccountInfo member : members) {
            ids.add(member.getMemberId());
        }
        // Only members found by server id are changed, and the rest of the input is ignored.
        List<ReceiptRecord> stored = database.queryFor(ReceiptRecord.class)
                .where(DBMemberAccountDao.Properties.ServerId.in(ids)).list();
        for (ReceiptRecord record : stored) {
            for (MemberAccountInfo member : members) {
                // memberFromEntity reads serverId back from getAmount, so this compares the input
                // member id with the stored server id.
                if (member.getMemberId() == record.getAmount()) {
                    // Only the point total and the column behind getPaidAt change;
                    // memberFromEntity reads getPaidAt back as updTime. The rest of the stored row
                    // stays as it was.
                    record.setTotal(longOf(member.getTotalPoint()));
                    record.setPaidAt(member.updTime);
                }
            }
        }
        // All changed rows are written in one batch after the loop.
        database.updateAll(stored);
    }

    private long readVersion(String key) {
        // The version sits in the marker's second constructor argument and comes back through
        // getCreatedAt. A missing marker reads as 0.
        SyncMarker marker = database.getSession().getVersionDao().load(key);
        return marker == null ? 0 : marker.getCreatedAt();
    }

    private void writeVersion(String key, long version) {
        // insertOrReplace keeps one marker per key, and the third argument records when it was
        // written.
        database.getSession().getVersionDao().insertOrReplace(new SyncMarker(key, version, System.currentTimeMillis()));
    }

    private <T> T readCached(String key, Class<T> cls) {
        // Any failure, from the cache or from Gson, is logged and gives null, the same as a
        // missing key, so callers cannot tell the two apart.
        try {
            byte[] data = cache.get(key);
            return data == null ? null : gson.fromJson(new String(data, StandardCharsets.UTF_8), cls);
        } catch (Exception e) {
            AppLog.logError(e);
            return null;
        }
    }

    private void writeCached(String key, Object value) {
        // A null value removes the key instead of storing JSON null. A failure is logged and
        // dropped, so the caller is not told the write failed.
        try {
            if (value == null) {
                cache.remove(key);
            } else {
                cache.put(key, gson.toJson(value).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            AppLog.logError(e);
        }
    }

    private ReceiptRecord memberToEntity(MemberAccountInfo member) {
        // Null numbers become 0 through longOf and a null gender becomes 0. Photo and address are
        // stored as JSON, and a null isActive counts as active. memberFromEntity must read each
        // value back from the getter that matches its position here.
        return new ReceiptRecord(member.clientId, member.serverId, longOf(member.getShopId()), longOf(member.getChainId()),
                member.getName(), member.getPhoneNumber(), longOf(member.getTotalPoint()), member.getAccountNumber(),
                member.getGender() != null ? member.getGender() : 0, member.getBirthday(),
                member.getPhoto() != null ? gson.toJson(member.getPhoto()) : null,
                member.getAddress() != null ? gson.toJson(member.getAddress()) : null,
                member.getCustomerTaxId(), member.getCustomerBranch(), member.getCustomerTaxAddress(), member.getNote(),
                !Boolean.FALSE.equals(member.isActive()), member.addTime, member.updTime, member.enabled, member.clientData, false);
    }

    private MemberAccountInfo memberFromEntity(ReceiptRecord record) {
        // The photo and address JSON are parsed as FileChange and Address, and null columns give
        // null.
        MemberAccountInfo member = new MemberAccountInfo(record.getCreatedAt(), record.getUpdatedAt(), record.getCode(),
                record.getName(), record.getTotal(), record.getNote(), record.getCount(), record.getMemo(),
                record.getTag() != null ? gson.fromJson(record.getTag(), FileChange.class) : null,
                record.getRemark() != null ? gson.fromJson(record.getRemark(), Address.class) : null,
                record.getTitle(), record.getLabel(), record.getAddress(), record.isPaid(), record.getPhone());
        // Identity and sync fields are set after construction: the server id comes from getAmount
        // and updTime from getPaidAt, which updatePoints refreshes.
        member.clientId = record.getId();
        member.serverId = record.getAmount();
        member.addTime = record.getDueAt();
        member.updTime = record.getPaidAt();
        member.enabled = record.isDeleted();
        member.clientData = record.getReference();
        return member;
    }

    private List<MemberAccountInfo> membersFromEntities(List<ReceiptRecord> records) {
        List<MemberAccountInfo> members = new ArrayList<>();
        for (ReceiptRecord record : records) {
            members.add(memberFromEntity(record));
        }
        return members;
    }

    private Category ruleToEntity(MemberPointRuleObjectData rule) {
        // A null object type is stored as 0 and a null isActive as true. The last argument is the
        // RuleDetail JSON that rulesFromEntities reads back through getRemark.
        return new Category(rule.clientId, rule.serverId, rule.getRuleType(),
                rule.getObjectType() != null ? rule.getObjectType() : 0, rule.getObjectCid(),
                !Boolean.FALSE.equals(rule.isActive()), rule.enabled, rule.updTime, rule.addTime,
                gson.toJson(new RuleDetail(rule)));
    }

    private List<MemberPointRuleObjectData> rulesFromEntities(List<Category> entities) {
        List<MemberPointRuleObjectData> rules = new ArrayList<>();
        for (Category entity : entities) {
            // Columns come back by position: getLevel, getCount, getName and isActive feed the
            // constructor. serverId, enabled, updTime and addTime come from getCreatedAt,
            // isDefault, getUpdatedAt and getSyncedAt.
            MemberPointRuleObjectData rule = new MemberPointRuleObjectData(entity.getLevel(), entity.getCount(),
                    entity.getName(), entity.isActive());
            rule.clientId = entity.getCode();
            rule.serverId = entity.getCreatedAt();
            rule.enabled = entity.isDefault();
            rule.updTime = entity.getUpdatedAt();
            rule.addTime = entity.getSyncedAt();
            // A row without detail JSON keeps the rule's default amount, count, description and
            // clientData.
            RuleDetail detail = entity.getRemark() != null ? gson.fromJson(entity.getRemark(), RuleDetail.class) : null;
            if (detail != null) {
                rule.clientData = detail.clientData;
                rule.setAmount(detail.amount);
                rule.setCount(detail.count);
                rule.setDescription(detail.description);
            }
            rules.add(rule);
        }
        return rules;
    }

    private static long longOf(Long value) {
        // Maps null to 0, so a missing number and a real 0 are stored the same way.
        return value != null ? value : 0;
    }

    /**
     * The rule fields that the point rule table has no column for, kept as JSON in its CLIENT_DATA
     * column.
     */
    private static class RuleDetail {
        String clientData;
        long amount;
        Integer count;
        String description;

        /**
         * When reading, Gson builds instances without calling this constructor, so it runs only
         * when a rule is written.
         */
        RuleDetail(MemberPointRuleObjectData rule) {
            this.clientData = rule.clientData;
            this.amount = rule.getAmount();
            this.count = rule.getCount();
            this.description = rule.getDescription();
        }
    }
}
