package com.syvinor.shake.internal;

import K9.ResponseBody;

import com.syvinor.shake.internal.data.api.models.ApiChatMessage;
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse;
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest;
import com.syvinor.shake.internal.data.api.models.ReadTicketResponse;
import com.syvinor.shake.internal.data.api.models.RegisterUserRequest;
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse;
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest;
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import e9.Continuation;
import ra.Response;

/**
 * Interface for communication with backend api.
 */
public interface ApiService {

    /**
     * Retrofit service definition. Methods that take a Continuation are suspending calls; the
     * ra.Call methods return a call that the caller executes.
     */
    @ta.o_2("/api/2.0/user_model/app_user")
    Object registerUser(
            @ta.a_2 RegisterUserRequest body,
            Continuation<? super RegisterUserResponse> continuation
    );

    @ta.f_2("/api/2.0/issue_tracking/apps")
    Object fetchIssueTrackingApps(
            Continuation<? super Response<ResponseBody>> cont
    );

    @ta.o_2("/api/2.0/user_model/app_user/{userId}/tickets/read")
    Object readTicket(
            @ta.s("userId") String userId,
            @ta.a_2 ReadTicketRequest body,
            Continuation<? super ReadTicketResponse> continuation
    );

    @ta.o_2("/api/2.0/user_model/app_user/{userId}/tickets/reply")
    Object replyToTicket(
            @ta.s("userId") String userId,
            @ta.a_2 ReplyTicketRequest body,
            Continuation<? super ApiChatMessage> continuation
    );

    @ta.o_2("/api/2.0/user_model/app_user/{id}")
    Object updateUser(
            @ta.s("id") String appUserId,
            @ta.a_2 UpdateUserRequest body,
            Continuation<? super Response<UpdateUserResponse>> continuation
    );

    /**
     * The device token is sent as a query parameter on a request to the app_user collection path.
     */
    @ta.b_2("/api/2.0/user_model/app_user")
    Object unregisterDeviceToken(
            @ta.t_2("device_token") String deviceToken,
            Continuation<? super Response<ResponseBody>> cont
    );

    /**
     * A null lastSync makes Retrofit omit the last_sync query parameter.
     */
    @ta.f_2("/api/2.0/user_model/app_user/{userId}/tickets_sync")
    Object fetchTicketsSince(
            @ta.s("userId") String userId,
            @ta.t_2("last_sync") Long lastSync,
            Continuation<? super FetchTicketsResponse> cont
    );

    /**
     * Multipart request; the crash report file is uploaded separately from the report body.
     */
    @ta.l_2
    @ta.o_2("/api/2.0/files/crash_report")
    ra.Call<ResponseBody> uploadCrashReport(
            @ta.q_2 K9.MultipartBody.Part multiPart
    );

    @ta.o_2("/api/2.0/crash_reporting/apps")
    ra.Call<ResponseBody> sendCrashReport(
            @ta.a_2 ShakeReport body
    );

    @ta.l_2
    @ta.o_2("/api/2.0/files")
    ra.Call<RemoteUrl> uploadFile(
            @ta.q_2 K9.MultipartBody.Part multiPart
    );

    @ta.o_2("/api/2.0/issue_tracking/apps")
    ra.Call<ResponseBody> sendIssueReport(
            @ta.a_2 ShakeReport body
    );
}
