/*
 * Reads the current console logs, replaces the stored copy through ShakeDao, and returns whatever
 * the DAO holds when asked.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ConsoleLogEvent;

import java.util.List;

public class ConsoleLogDumper {
    private final ShakeDao shakeDao;
    private final ConsoleLogReader logReader;

    public ConsoleLogDumper(ShakeDao shakeDao) {
        this.shakeDao = shakeDao;
        logReader = new ConsoleLogReader();
    }

    public void dumpConsoleLogs() {
        try {
            List<ConsoleLogEvent> latestConsoleLogs = logReader.readLogs();

            // Deleting only after readLogs succeeds means a failed read leaves the previously
            // stored logs in place.
            shakeDao.deleteConsoleLogEvents();
            shakeDao.insertConsoleLogEvents(latestConsoleLogs);
        } catch (Exception e) {
            Logger.debugWithThrowable("Failed to dump console logs", e);
        }
    }

    public List<ConsoleLogEvent> getStoredLogs() {
        return shakeDao.getConsoleLogEvents();
    }

}
