/*
 * Declares Retrofit calls for member data: points fetched by version or by id and updated, point
 * history synced as versions and as ids, point rules read and updated, the member list, member
 * info read by id and updated, and adding points. Every call except getMemberListSync returns an
 * RxJava Observable; getMemberListSync returns a Retrofit Call, which sends nothing until the
 * caller invokes execute or enqueue, so it can be run directly on a background thread. The
 * updateMemberPoint path lacks a leading slash, so Retrofit resolves it against the base URL's
 * path rather than the host root.
 */
package com.ixtefen.android.ocha.framework.service.membership;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.member.model.MemberPointRuleUpdateReply;
import app.member.model.MemberPointRuleUpdateRequest;
import app.member.model.MemberGetByIdReply;
import app.member.model.MemberPointUpdateReply;
import app.member.model.MemberGetByIdRequest;
import app.member.model.MemberPointUpdateRequest;
import app.member.model.MemberInfoUpdateReply;
import app.member.model.MemberInfoUpdateRequest;
import app.member.model.MemberListGetReply;
import app.member.model.MemberListGetRequest;
import app.member.model.MemberPointAddRequest;
import app.member.model.MemberPointGetByIdReply;
import app.member.model.MemberPointGetByIDRequest;
import app.member.model.MemberPointGetByVerReply;
import app.member.model.MemberPointGetByVerRequest;
import app.member.model.MemberPointHistoryIDsSyncReply;
import app.member.model.MemberPointHistoryIDsSyncRequest;
import app.member.model.MemberPointHistorySyncReply;
import app.member.model.MemberPointHistorySyncRequest;
import app.member.model.MemberPointRuleGetReply;
import app.member.model.MemberPointRuleGetRequest;

public interface MembershipService {

    //取 member point 版本号
    @POST("/api/member/point/get/version/")
    Observable<MemberPointGetByVerReply> getMemberPointByVer(@Body MemberPointGetByVerRequest request);

    //取 member point
    @POST("/api/member/point/get/id/")
    Observable<MemberPointGetByIdReply> getMemberPointById(@Body MemberPointGetByIDRequest request);

    //更新 member point
    @POST("api/member/point/update/")
    Observable<MemberPointUpdateReply> updateMemberPoint(@Body MemberPointUpdateRequest request);

    //取 member point history 版本号
    @POST("/api/member/point/history/sync/")
    Observable<MemberPointHistorySyncReply> getMemberPointHistory(@Body MemberPointHistorySyncRequest request);

    //取 member point history ID
    @POST("/api/member/point/history/id/sync/")
    Observable<MemberPointHistoryIDsSyncReply> getMemberPointHistoryIds(@Body MemberPointHistoryIDsSyncRequest request);


    //取 member point rule
    @POST("/api/member/rule/get/")
    Observable<MemberPointRuleGetReply> getMemberPointRule(@Body MemberPointRuleGetRequest request);

    //更新 member point rule
    @POST("/api/member/rule/update/")
    Observable<MemberPointRuleUpdateReply> updateMemberPointRule(@Body MemberPointRuleUpdateRequest request);


    //取 member list(同步)
    @POST("/api/member/list/")
    Call<MemberListGetReply> getMemberListSync(@Body MemberListGetRequest request);

    //取 member info
    @POST("/api/member/get/id/")
    Observable<MemberGetByIdReply> getMemberById(@Body MemberGetByIdRequest request);

    //更新 member info
    @POST("/api/member/info/update/")
    Observable<MemberInfoUpdateReply> updateMemberInfo(@Body MemberInfoUpdateRequest request);

    /**
     * The reply type is Object, so no typed model is parsed and callers that need fields must
     * convert the result themselves; it is the only call in this interface with an untyped reply.
     */
    @POST("/api/member/point/add/")
    Observable<Object> addMemberPoint(@Body MemberPointAddRequest request);

}
