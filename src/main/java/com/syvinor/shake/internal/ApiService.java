/*
 * Declares the Retrofit endpoints for the backend: app user registration, update and device-token
 * removal, ticket sync, read and reply, and upload of files, crash reports and issue reports.
 * Methods whose result is wrapped in Response give the caller the HTTP status instead of only a
 * parsed body. Report and file upload methods return a retrofit2.Call, and no request is sent
 * until the caller executes or enqueues it.
 */
package com.syvinor.shake.internal;

import okhttp3.ResponseBody;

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

import kotlin.coroutines.Continuation;
import retrofit2.Response;

/**
 * Interface for communication with backend api.
 */
public interface ApiService {

    /**
     * Retrofit service definition. Methods that take a Continuation are suspending calls; the
     * retrofit2.Call methods return a call that the caller executes.
     */
    @retrofit2.http.POST("/api/2.0/user_model/app_user")
    Object registerUser(
            @retrofit2.http.Body RegisterUserRequest body,
            Continuation<? super RegisterUserResponse> continuation
    );

    /**
     * Returns the raw body inside Response, so the caller checks the status code and parses the
     * payload itself.
     */
    @retrofit2.http.GET("/api/2.0/issue_tracking/apps")
    Object fetchIssueTrackingApps(
            Continuation<? super Response<ResponseBody>> cont
    );

    @retrofit2.http.POST("/api/2.0/user_model/app_user/{userId}/tickets/read")
    Object readTicket(
            @retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Body ReadTicketRequest body,
            Continuation<? super ReadTicketResponse> continuation
    );

    @retrofit2.http.POST("/api/2.0/user_model/app_user/{userId}/tickets/reply")
    Object replyToTicket(
            @retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Body ReplyTicketRequest body,
            Continuation<? super ApiChatMessage> continuation
    );

    /**
     * The annotation value id, not the Java parameter name appUserId, fills the {id} path segment.
     */
    @retrofit2.http.POST("/api/2.0/user_model/app_user/{id}")
    Object updateUser(
            @retrofit2.http.Path("id") String appUserId,
            @retrofit2.http.Body UpdateUserRequest body,
            Continuation<? super Response<UpdateUserResponse>> continuation
    );

    /**
     * Sends a DELETE to the same path that registerUser posts to, passing the token as the
     * device_token query parameter.
     */
    @retrofit2.http.DELETE("/api/2.0/user_model/app_user")
    Object unregisterDeviceToken(
            @retrofit2.http.Query("device_token") String deviceToken,
            Continuation<? super Response<ResponseBody>> cont
    );

    /**
     * lastSync is a boxed Long; Retrofit leaves a query parameter out of the URL when its value is
     * null, so null sends no last_sync at all.
     */
    @retrofit2.http.GET("/api/2.0/user_model/app_user/{userId}/tickets_sync")
    Object fetchTicketsSince(
            @retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("last_sync") Long lastSync,
            Continuation<? super FetchTicketsResponse> cont
    );

    /**
     * Sends one multipart part; its field name and content type come from the MultipartBody.Part
     * that the caller builds.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("/api/2.0/files/crash_report")
    retrofit2.Call<ResponseBody> uploadCrashReport(
            @retrofit2.http.Part okhttp3.MultipartBody.Part multiPart
    );

    /**
     * Takes the same ShakeReport type as sendIssueReport but posts it to the crash reporting path.
     */
    @retrofit2.http.POST("/api/2.0/crash_reporting/apps")
    retrofit2.Call<ResponseBody> sendCrashReport(
            @retrofit2.http.Body ShakeReport body
    );

    @retrofit2.http.Multipart
    @retrofit2.http.POST("/api/2.0/files")
    retrofit2.Call<RemoteUrl> uploadFile(
            @retrofit2.http.Part okhttp3.MultipartBody.Part multiPart
    );

    @retrofit2.http.POST("/api/2.0/issue_tracking/apps")
    retrofit2.Call<ResponseBody> sendIssueReport(
            @retrofit2.http.Body ShakeReport body
    );
}
