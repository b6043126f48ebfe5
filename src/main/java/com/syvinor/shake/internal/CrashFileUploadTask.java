/*
 * Uploads one crash file on an AsyncTask worker thread and deletes it once the server accepts it.
 * The Boolean outcome then goes back to the main thread through onPostExecute to onUploaded.
 */
package com.syvinor.shake.internal;

import android.os.AsyncTask;

import java.io.File;

import retrofit2.Response;

public class CrashFileUploadTask extends AsyncTask {
    private final File file;

    public CrashFileUploadTask(File file) {
        this.file = file;
    }

    /**
     * Returns FALSE for a null or missing file, a null repository, a non-successful response or
     * any thrown exception. Only a successful response deletes the file, so a failed file stays on
     * disk to be sent again.
     */
    public Boolean uploadAndDelete(Void... voids) {
        if (file != null && file.exists()) {
            try {
                ReportRepository repository = ServiceLocator.getReportRepository();
                if (repository == null) {
                    return Boolean.FALSE;
                }

                Response response = repository.uploadCrashFile(file).execute();
                if (response.isSuccessful()) {
                    file.delete();
                    return Boolean.TRUE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        Boolean uploaded = this.uploadAndDelete((Void[]) objArr);
        return uploaded;
    }

    @Override
    public void onPostExecute(Object result) {
        Boolean uploaded = (Boolean) result;
        this.onUploaded(uploaded);
    }

    public void onUploaded(Boolean uploaded) {
        uploaded.booleanValue();
    }
}
