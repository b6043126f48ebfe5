package com.syvinor.shake.internal;

import okhttp3.ResponseBody;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvinor.shake.internal.domain.models.RemoteShakeFile;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.User;
import com.syvinor.shake.report.ShakeFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Call;

/**
 * Saves bug reports in per-report directories under the app's private "reports" directory and
 * uploads them, retrying with a doubling delay. A report is written to disk before any upload.
 * doUpload sends its screenshot, video and files first, then the report, and saves partial
 * progress back to disk whenever a step fails. A failed upload while connected goes to
 * scheduleRetry, whose worker thread posts a RetryStart to the main handler after the delay.
 * RetryStart then starts a RetryUploadTask, which stores that delay again on failure. syncTickets
 * cancels pending retries and uploads every stored report anew.
 */
public class TicketManager {
    /**
     * Maps a report file's absolute path to the last delay in seconds used for it. It is read and
     * written from the main thread and from worker threads.
     */
    private static final Map retryDelays = Collections.synchronizedMap(new HashMap());
    private static final android.os.Handler mainHandler;
    private static final ReportFileStore reportStorage;
    public static ToggleState toggleState;
    /**
     * Holds only the newest retry worker thread; scheduleRetry replaces it.
     */
    private static UploadThread retryThread;

    static {
        // A no-argument Handler binds to the Looper of the thread that first initialises this
        // class, so that thread needs one. Retry starts and clearPendingReports both go through
        // this handler.
        Handler handler = new Handler();
        mainHandler = handler;
        reportStorage = new ReportFileStore();
    }

    private final Context context;

    public TicketManager(Context context) {
        this.context = context;
    }

    public static UploadThread getRetryThread() {
        return retryThread;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ReportFileStore getReportStorage() {
        return reportStorage;
    }

    public static Map getRetryDelays() {
        return retryDelays;
    }

    // Doubles the last stored delay (5 seconds when none is stored yet) and schedules a retry.
    private static synchronized void scheduleRetry(File file) {
        String reportPath = file.getAbsolutePath();
        Long delaySeconds = (Long) retryDelays.get(reportPath);
        if (delaySeconds == null) {
            delaySeconds = 5L;
        }
        // With nothing stored, the delay is 5 + 5 = 10 seconds. After that attempt fails,
        // RetryUploadTask stores 10, so the next delay is 20, then 40 and 80, until a success
        // removes the entry.
        delaySeconds = delaySeconds + delaySeconds;
        // The earlier thread is quit once its posted RetryDelay has run, so only the newest lives.
        if (retryThread != null) retryThread.quitSafely();
        retryThread = new UploadThread("RetryWorkerThread");
        RetryDelay retryDelay = new RetryDelay(delaySeconds, reportPath);
        // start must come before initHandler, because getLooper gives null on a thread that is not
        // started. initHandler must come before post, because post uses the handler it creates.
        retryThread.start();
        retryThread.initHandler();
        retryThread.post(retryDelay);
    }

    public void syncTickets() {
        // Clearing first drops scheduled retries and their stored delays, so the sync task is the
        // only upload of each stored report. A later retry starts again from 10 seconds.
        clearPendingReports(context);
        new TicketSyncTask(context).execute(new Void[0]);
    }

    public static File getReportDir(Context context) {
        File dir = createReportDir(context);
        return dir;
    }

    public static void retryLater(File file) {
        scheduleRetry(file);
    }

    /**
     * Counts entries in the reports directory, one per saved report; a null context or an
     * unreadable directory gives 0.
     */
    private static int countPendingReports(Context context) {
        if (context == null) return 0;
        File[] files = getReportsDirectory(context).listFiles();
        if (files != null) {
            return files.length;
        }
        return 0;
    }

    private static void deleteReportDir(File file) {
        FileUtils.deleteFiles(file.getParentFile(), false);
    }

    public static ReportUploadResult uploadReport(File file) {
        ReportUploadResult doUpload = doUpload(file);
        return doUpload;
    }

    public static int getPendingCount(Context context) {
        return countPendingReports(context);
    }

    private static File createReportDir(Context context) {
        // Each call makes a new directory named "report" plus the FileUtils suffix, so every saved
        // report gets its own directory.
        File file = new File(getReportsDirectory(context), "report" + FileUtils.getFileNameSuffix());
        file.mkdirs();
        return file;
    }

    /**
     * Success means the report needs no more tries: it was sent, could not be loaded, or was
     * answered with 403 or 413. Failure means keep the report and try again.
     */
    private static ReportUploadResult doUpload(File file) {
        ShakeReport loadReport = reportStorage.loadReport(file);
        // A report that cannot be loaded is deleted and counted as success, so neither sync nor
        // retry keeps trying it.
        if (loadReport == null) {
            FileUtils.deleteFiles(file.getParentFile(), false);
            return new ReportUploadResult(true, "");
        }
        ReportRepository reportRepository = ServiceLocator.getReportRepository();
        if (reportRepository == null) {
            return new ReportUploadResult(false, "");
        }
        try {
            // The same rule applies to the screenshot, the video and each file. A successful
            // upload swaps the local path for the returned url. A 413 drops the attachment and
            // goes on. Any other status saves progress and stops.
            if (!TextUtils.isEmpty(loadReport.getLocalScreenshot())) {
                Response screenshotResponse = reportRepository.uploadFile(new File(loadReport.getLocalScreenshot())).execute();
                if (screenshotResponse.isSuccessful()) {
                    String screenshotUrl = null;
                    if (screenshotResponse.body() != null) {
                        screenshotUrl = ((RemoteUrl) screenshotResponse.body()).getUrl();
                    }
                    loadReport.setLocalScreenshot("");
                    loadReport.setRemoteScreenshot(screenshotUrl);
                } else if (screenshotResponse.code() == 413) {
                    loadReport.setLocalScreenshot("");
                } else {
                    restoreReport(file, loadReport);
                    return new ReportUploadResult(false, "");
                }
            }
            if (!TextUtils.isEmpty(loadReport.getLocalVideo())) {
                Response videoResponse = reportRepository.uploadFile(new File(loadReport.getLocalVideo())).execute();
                if (videoResponse.isSuccessful()) {
                    String videoUrl = null;
                    if (videoResponse.body() != null) {
                        videoUrl = ((RemoteUrl) videoResponse.body()).getUrl();
                    }
                    loadReport.setLocalVideo("");
                    loadReport.setRemoteVideo(videoUrl);
                } else if (videoResponse.code() == 413) {
                    loadReport.setLocalVideo("");
                } else {
                    restoreReport(file, loadReport);
                    return new ReportUploadResult(false, "");
                }
            }
            // The local iterator removes each sent file while the remote iterator inserts its url.
            // A report restored after a later failure therefore lists only the files still to
            // send.
            ListIterator<ShakeFile> shakeFileListIterator = loadReport.getLocalFiles().listIterator();
            ListIterator remoteFileIterator = loadReport.getRemoteFiles().listIterator();
            while (shakeFileListIterator.hasNext()) {
                Response fileResponse = reportRepository.uploadFile(shakeFileListIterator.next().getFile()).execute();
                if (fileResponse.isSuccessful()) {
                    String fileUrl = null;
                    if (fileResponse.body() != null) {
                        fileUrl = ((RemoteUrl) fileResponse.body()).getUrl();
                    }
                    shakeFileListIterator.remove();
                    remoteFileIterator.add(new RemoteShakeFile(fileUrl));
                } else if (fileResponse.code() == 413) {
                    shakeFileListIterator.remove();
                } else {
                    restoreReport(file, loadReport);
                    return new ReportUploadResult(false, "");
                }
            }
            // A null call returns failure without rewriting the report on disk.
            Call reportRequest = reportRepository.sendIssueReport(loadReport);
            if (reportRequest == null) {
                return new ReportUploadResult(false, "");
            }
            Response reportResponse = reportRequest.execute();
            if (reportResponse.isSuccessful()) {
                // The report's directory is cleared only after the report is accepted. Chat
                // notifications are then fetched and the id is read from the body.
                FileUtils.deleteFiles(file.getParentFile(), false);
                FetchChatNotificationsUseCase fetchChatNotificationsUseCase = ServiceLocator.getFetchChatNotificationsUseCase();
                if (fetchChatNotificationsUseCase != null) {
                    fetchChatNotificationsUseCase.execute((kotlin.Unit) null);
                }
                String reportId = extractReportId(reportResponse);
                return new ReportUploadResult(true, reportId);
            }
            // A 403 marks the SDK as archived and drops the report, and a 413 just drops it. Both
            // count as success, so no retry follows.
            if (reportResponse.code() == 403) {
                markArchived(file);
                return new ReportUploadResult(true, "");
            }
            if (reportResponse.code() == 413) {
                deleteReportDir(file);
                return new ReportUploadResult(true, "");
            }
            restoreReport(file, loadReport);
            return new ReportUploadResult(false, "");
        } catch (Exception e) {
            // Any exception, including a network error from execute, saves the partly updated
            // report and returns failure.
            restoreReport(file, loadReport);
            return new ReportUploadResult(false, "");
        }
    }

    public void sendReport(ShakeReport shakeReport, ResultListener resultListener) {
        // Reports the Shake screens start empty belong to the registered user, as ReportBuilder's do.
        User user = ServiceLocator.getUserRepository().getUser();
        if (shakeReport.getAppUserId() == null && user != null) shakeReport.setAppUserId(user.getUserId());
        new ReportSendTask(ShakeState.getApplication(), shakeReport, resultListener).execute(new Void[0]);
    }

    /**
     * The archived flag is set both in memory and in the "is_archived" shared preference before
     * the report is dropped.
     */
    private static void markArchived(File file) {
        ShakeState.setArchived(true);
        Context context = ShakeState.getApplication();
        SharedPrefs.putBoolean(context, "is_archived", true);
        FileUtils.deleteFiles(file.getParentFile(), false);
    }

    public void saveReport(ShakeReport shakeReport) {
        File reportDir = getReportDir(context);
        reportStorage.saveReportToDirectory(shakeReport, reportDir);
    }

    /**
     * Reads the body text as JSON and returns its "id" string. A missing body, non-JSON text or a
     * missing field gives "".
     */
    private static String extractReportId(Response response) {
        String reportId = "";
        try {
            if (response.body() != null) {
                String jsonBody = ((ResponseBody) response.body()).string();
                JSONObject reportIdObj = new JSONObject(jsonBody);
                reportId = reportIdObj.optString("id", "");
                return reportId;
            }
        } catch (Exception e) {
        }

        return reportId;
    }

    /**
     * Loads reports without uploading them; directories without a loadable report.object are
     * skipped.
     */
    public List loadPendingReports() {
        List out = new ArrayList<>();
        File[] files = getReportsDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                File reportFile = new File(file, "report.object");
                ShakeReport report = reportStorage.loadReport(reportFile);
                if (report != null) {
                    out.add(report);
                }
            }
        }
        return out;
    }

    /**
     * Replaces the report file with the report's current, partly uploaded state, so the next
     * attempt resumes from there.
     */
    private static void restoreReport(File file, ShakeReport shakeReport) {
        File reportDir = file.getParentFile();
        file.delete();
        reportStorage.saveReportToDirectory(shakeReport, reportDir);
    }

    public static File getReportsDirectory(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory when it is missing.
        File dir = context.getDir("reports", 0);
        dir.mkdirs();
        return dir;
    }

    private void clearPendingReports(Context context) {
        if (countPendingReports(context) > 0) {
            Logger.debug("Stopping all pending report upload tasks and resetting retries count.");
            // Removing every callback and message on the main handler cancels RetryStart posts
            // still waiting out their delay.
            mainHandler.removeCallbacksAndMessages(null);
            if (retryThread != null) {
                retryThread.quit();
            }
            retryDelays.clear();
        }
    }

    /**
     * The handler exists only after initHandler, which must follow start. A post made before
     * initHandler has a null handler to call.
     */
    public static class UploadThread extends HandlerThread {
        public Handler handler;

        public UploadThread(String name) {
            super(name);
        }

        public void initHandler() {
            this.handler = new Handler(getLooper());
        }

        public void post(Runnable runnable) {
            this.handler.post(runnable);
        }
    }

    /**
     * Saves a report and tries once to upload it on a worker thread, then tells the listener on
     * the main thread; the context is held weakly.
     */
    public static class ReportSendTask extends AsyncTask {
        public final WeakReference contextRef;
        public final ResultListener listener;
        public final ShakeReport report;

        public ReportSendTask(Context context, ShakeReport report, ResultListener listener) {
            this.contextRef = new WeakReference<>(context);
            this.report = report;
            this.listener = listener;
        }

        public ReportUploadResult sendReport(Void... voids) {
            Logger.info("Sending report...");
            Logger.debug(report.toString());
            // If the context has been collected, nothing is saved and failure is returned.
            if (contextRef.get() != null) {
                File reportDir = TicketManager.getReportDir((Context) contextRef.get());
                ReportFileStore reportStorage = TicketManager.getReportStorage();
                File savedReportFile = reportStorage.saveReportToDirectory(report, reportDir);
                ReportUploadResult uploadResult = TicketManager.uploadReport(savedReportFile);
                // A retry is scheduled only when online; when offline, the saved report waits for
                // the next sync.
                if (!uploadResult.isSuccessful()) {
                    boolean connected = NetworkUtils.isConnected((Context) contextRef.get());
                    if (connected) {
                        TicketManager.retryLater(savedReportFile);
                    }
                }
                return uploadResult;
            }
            return new ReportUploadResult(false, "");
        }

        /**
         * Success passes the server's report id, which may be "", to onResult; failure calls
         * onComplete.
         */
        public void handleResult(ReportUploadResult result) {
            super.onPostExecute(result);
            TicketManager.toggleState.reset();
            if (result.isSuccessful()) {
                Logger.info("Report uploaded successfully.");
                if (listener != null) {
                    listener.onResult(result.getReportId());
                }
            } else {
                if (listener != null) {
                    listener.onComplete();
                }
                Logger.info("Failed uploading report.");
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            ReportUploadResult reportUploadResult = this.sendReport((Void[]) objArr);
            return reportUploadResult;
        }

        @Override
        public void onPostExecute(Object param1) {
            this.handleResult((ReportUploadResult) param1);
        }
    }

    /**
     * Uploads every stored report once, in directory order, on a worker thread; no result reaches
     * the main thread.
     */
    public static class TicketSyncTask extends AsyncTask {
        public final WeakReference contextRef;

        public TicketSyncTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Void syncTickets(Void... voids) {
            Logger.debug("Syncing tickets...");
            if (contextRef.get() != null) {
                int pendingCount = TicketManager.getPendingCount((Context) contextRef.get());
                Logger.debug("Pending reports: " + pendingCount);
                File[] reports = TicketManager.getReportsDirectory((Context) contextRef.get()).listFiles();
                if (reports != null) {
                    for (File reportDir : reports) {
                        File reportFile = new File(reportDir, "report.object");
                        if (reportFile.exists()) {
                            ReportUploadResult uploadResult = TicketManager.uploadReport(reportFile);
                            TicketManager.toggleState.reset();
                            if (!uploadResult.isSuccessful()) {
                                boolean connected = NetworkUtils.isConnected((Context) contextRef.get());
                                if (connected) {
                                    Logger.info("Failed uploading report.");
                                    TicketManager.retryLater(reportFile);
                                }
                            }
                            if (uploadResult.isSuccessful()) {
                                Logger.info("Report uploaded successfully.");
                            }
                        }
                    }
                }
            }
            Logger.debug("Tickets synced.");
            return null;
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            Void vRet = this.syncTickets((Void[]) objArr);
            return vRet;
        }
    }

    /**
     * delaySeconds is the delay in seconds before this attempt. Storing it on failure lets
     * scheduleRetry double it.
     */
    public static class RetryUploadTask extends AsyncTask {
        public final String reportPath;
        public final Long delaySeconds;

        public RetryUploadTask(String reportPath, Long delaySeconds) {
            this.reportPath = reportPath;
            this.delaySeconds = delaySeconds;
        }

        /**
         * Uploads the report at the stored path. A report that no longer loads is deleted by
         * doUpload and counted as done.
         */
        public ReportUploadResult retryUpload(Void... voids) {
            Logger.info("Retrying sending report...");
            ReportUploadResult result = TicketManager.uploadReport(new File(this.reportPath));
            return result;
        }

        public void handleRetryResult(ReportUploadResult result) {
            super.onPostExecute(result);
            TicketManager.toggleState.reset();
            if (!result.isSuccessful()) {
                Logger.info("Failed uploading report.");
                // Storing the delay this attempt waited lets scheduleRetry double it, so a task
                // started after 10 seconds stores 10 and schedules 20.
                TicketManager.retryDelays.put(this.reportPath, delaySeconds);
                TicketManager.retryLater(new File(this.reportPath));
            } else {
                Logger.info("Report uploaded successfully.");
                TicketManager.retryDelays.remove(this.reportPath);
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            ReportUploadResult reportUploadResult = this.retryUpload((Void[]) objArr);
            return reportUploadResult;
        }

        @Override
        public void onPostExecute(Object param1) {
            this.handleRetryResult((ReportUploadResult) param1);
        }
    }

}
