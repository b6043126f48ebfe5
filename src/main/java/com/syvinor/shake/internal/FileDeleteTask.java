package com.syvinor.shake.internal;

import android.os.AsyncTask;

import java.io.File;

import retrofit2.Response;

/**
 * Uploads a crash file and deletes it only when the upload succeeds. A failure or exception keeps
 * the file for the next pass.
 */
public class FileDeleteTask extends AsyncTask {
    private final File file;

    public FileDeleteTask(File file) {
        this.file = file;
    }

    public Boolean deleteFile(Void... voids) {
        if (file != null && file.exists()) {
            try {
                ReportRepository repository = ServiceLocator.getReportRepository();
                if (repository == null) {
                    // Without a repository the file is kept and false is returned.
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
        Boolean deleted = this.deleteFile((Void[]) objArr);
        return deleted;
    }

    @Override
    public void onPostExecute(Object param1) {
        Boolean deleted = (Boolean) param1;
        this.onDeleted(deleted);
    }

    public void onDeleted(Boolean deleted) {
        deleted.booleanValue();
    }
}
