/*
 * Appends timestamped log lines to hourly files grouped by day under the root's LogWriter folder,
 * and zips the files of chosen days on request. Public output calls only capture a LogRecord and
 * queue it on a single writer thread. Only that thread touches currentOut and currentBucket, and
 * ensureOutputStream reopens the stream whenever the hour bucket changes. Exports run on a
 * separate exporter thread: it turns a date range into day folder names, collects their .log files
 * and zips them into log_zip, reporting through ExportCallback. Lines are dropped until init
 * supplies a root directory. shutdown queues a stream close and then stops both executors.
 */
package com.dradeza.core.logwriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Log writer.
 * Output format: [HH:mm:ss.SSS]:[mode]: message
 * Directory: root/LogWriter/yyyy-MM-dd/yyyy-MM-dd_HH.log
 */
public final class LogWriter {
    private static final String LOG_SUBDIR = "LogWriter";
    private static final String ZIP_SUBDIR = "log_zip";
    private static final String BUCKET_PATTERN = "yyyy-MM-dd_HH";
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    /**
     * Serves both as the buffer size of the log file stream and as the copy buffer size when
     * zipping.
     */
    private static final int BUFFER_SIZE = 32 * 1024;

    /**
     * Called on the exporter thread, never on the thread that requested the export.
     */
    public interface ExportCallback {
        void onSuccess(String zipFilePath);

        void onError(String message);
    }

    /**
     * Any Throwable thrown by onEncrypt is swallowed, and the original message is written instead.
     */
    public interface EncryptCallback {
        String onEncrypt(String mode, String message);
    }

    private static final Object INSTANCE_LOCK = new Object();
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile LogWriter sInstance;

    /**
     * Writes and exports use separate single-threaded executors, so a long zip job does not delay
     * queued log lines. Both run on daemon threads.
     */
    private final ExecutorService writer;
    private final ExecutorService exporter;

    /**
     * SimpleDateFormat keeps mutable state. Each shared formatter is only used inside a
     * synchronized block on itself, because formatDay runs on both worker threads.
     */
    private final SimpleDateFormat dayFormat;
    private final SimpleDateFormat bucketFormat;
    private final SimpleDateFormat lineTimeFormat;

    /**
     * Both are set from the caller's thread and read on the worker threads, hence volatile.
     */
    private volatile File rootDir;
    private volatile EncryptCallback encryptCallback;
    private boolean isPrintLogcat;

    /**
     * Only tasks on the writer thread read or change these two fields, so they need no lock.
     */
    private BufferedOutputStream currentOut;
    private String currentBucket;

    private LogWriter() {
        this.writer = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "command-core-log-writer");
            thread.setDaemon(true);
            return thread;
        });
        this.exporter = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "command-core-log-exporter");
            thread.setDaemon(true);
            return thread;
        });
        this.dayFormat = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        this.bucketFormat = new SimpleDateFormat(BUCKET_PATTERN, Locale.US);
        this.lineTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    }

    public static LogWriter getInstance() {
        if (sInstance == null) {
            synchronized (INSTANCE_LOCK) {
                if (sInstance == null) {
                    sInstance = new LogWriter();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param logRoot       log directory
     * @param isPrintLogcat whether print log to logcat
     */
    public void init(File logRoot, boolean isPrintLogcat) {
        // Changing the root later does not move an already open stream: it keeps writing to the
        // old file until the hour bucket changes or a write fails.
        this.rootDir = logRoot;
        this.isPrintLogcat = isPrintLogcat;
    }

    /**
     * Set encrypt callback. It will be invoked in background writer thread.
     * Return null to keep original message.
     */
    public void setEncryptCallback(EncryptCallback callback) {
        this.encryptCallback = callback;
    }

    /**
     * Print log with mode.
     * This method should be non-blocking, all file write operations are executed in background thread.
     */
    public void output(String mode, String message) {
        String safeMessage = message == null ? "" : message;
        // The timestamp is taken on the caller's thread, so the line shows when output was called,
        // not when the queued task ran. A null message becomes "", which writeLine then skips.
        LogRecord record = new LogRecord(System.currentTimeMillis(), mode == null ? "Print" : mode, safeMessage);
        submitTask(() -> {
            try {
                if (isPrintLogcat) {
                    // The text has no %s, so LogUtils.d uses it as the tag and logs the record
                    // string. Nothing is printed unless LogUtils.DEBUG is also true.
                    LogUtils.d("LogWriter --> ", record.toString());
                }
                writeLine(record);
            } catch (IOException ignored) {
                // Closing nulls currentOut, so the next record reopens the hour's file in append
                // mode instead of reusing a broken stream.
                closeStreamQuietly();
            }
        });
    }

    public void output(String message) {
        output("Print", message);
    }

    public void output(Throwable throwable) {
        // The trace text spans several lines, but normalizeOneLine flattens it, so a whole
        // exception occupies one line in the file.
        output("Exception", encodeExceptionInfo(throwable));
    }

    public void outputWarning(String message) {
        output("Warning", message);
    }

    private void writeLine(LogRecord record) throws IOException {
        if (record == null || record.message == null || record.message.isEmpty()) {
            return;
        }

        ensureOutputStream();
        if (currentOut == null) {
            return;
        }

        // Encryption runs before flattening, so any line breaks returned by the callback are also
        // turned into spaces. A written line looks like "[14:03:07.250]:[Warning]: disk low".
        String encryptedMessage = applyEncryptCallback(record.mode, record.message);
        String normalizedMessage = normalizeOneLine(encryptedMessage);
        String line = String.format(Locale.US, "[%s]:[%s]: %s",
                formatLineTime(record.eventTimeMillis),
                record.mode,
                normalizedMessage);

        currentOut.write(line.getBytes(StandardCharsets.UTF_8));
        currentOut.write('\n');
        // Flushing after every line pushes each record to the file at once. The buffer only groups
        // the line bytes with their newline.
        currentOut.flush();
    }

    public void flush() {
        // The flush is queued behind all earlier writes, so it takes effect after them.
        submitTask(() -> {
            if (currentOut != null) {
                try {
                    currentOut.flush();
                } catch (IOException ignored) {
                }
            }
        });
    }

    public void shutdown() {
        // The close is queued before shutdown, so it runs after pending writes. Once the executors
        // are shut down, later output calls are rejected and dropped by submitTask. Each executor
        // gets up to 5 seconds before shutdownNow.
        submitTask(this::closeStreamQuietly);
        writer.shutdown();
        exporter.shutdown();
        try {
            if (!writer.awaitTermination(5, TimeUnit.SECONDS)) {
                writer.shutdownNow();
            }
            if (!exporter.awaitTermination(5, TimeUnit.SECONDS)) {
                exporter.shutdownNow();
            }
        } catch (InterruptedException e) {
            writer.shutdownNow();
            exporter.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    private void submitTask(Runnable runnable) {
        try {
            // A RejectedExecutionException only happens once the executor is shut down, and the
            // task is then silently discarded.
            writer.execute(runnable);
        } catch (RejectedExecutionException ignored) {
        }
    }

    private void submitExportTask(Runnable runnable) {
        try {
            exporter.execute(runnable);
        } catch (RejectedExecutionException ignored) {
        }
    }

    /**
     * Export today's LogWriter logs to zip.
     * Output zip path: root/LogWriter/log_zip
     */
    public void exportTodayLogsAsync(ExportCallback callback) {
        // resolveExportDays maps a range with no parseable dates to today's folder alone.
        exportLogsAsync(LogExportTimeRange.builder().build(), callback);
    }

    public void exportLogsAsync(LogExportTimeRange timeRange, ExportCallback callback) {
        submitExportTask(() -> {
            // The volatile field is read once, so the whole export uses the same root even if init
            // runs concurrently.
            File appRoot = rootDir;
            if (appRoot == null) {
                notifyExportError(callback, "Log root directory is null");
                return;
            }
            File logRoot = new File(appRoot, LOG_SUBDIR);

            List<String> days = resolveExportDays(timeRange);
            if (days.isEmpty()) {
                notifyExportError(callback, "No valid date found to export");
                return;
            }

            List<File> logFiles = collectLogFiles(logRoot, days);
            if (logFiles.isEmpty()) {
                notifyExportError(callback, "No log files found in selected date range");
                return;
            }

            File zipDir = new File(logRoot, ZIP_SUBDIR);
            if (!zipDir.exists() && !zipDir.mkdirs()) {
                notifyExportError(callback, "Failed to create zip directory: " + zipDir.getAbsolutePath());
                return;
            }

            File zipFile = new File(zipDir, buildZipName(days));
            // An existing zip with the same name is deleted first, so exporting the same days
            // again replaces it.
            if (zipFile.exists() && zipFile.isFile() && !zipFile.delete()) {
                notifyExportError(callback, "Failed to delete old zip: " + zipFile.getAbsolutePath());
                return;
            }

            try {
                zipFilesWithDayFolder(logFiles, zipFile);
                notifyExportSuccess(callback, zipFile.getAbsolutePath());
            } catch (IOException e) {
                notifyExportError(callback, "Export logs failed: " + e.getMessage());
            }
        });
    }

    private void ensureOutputStream() throws IOException {
        File appRoot = rootDir;
        if (appRoot == null) {
            return;
        }

        // One Date feeds both formats, so around midnight the day folder and the hour bucket
        // cannot disagree.
        Date now = new Date();
        String dayFolder = formatDay(now);
        String bucketName = formatBucket(now);

        // Reopen only when the hour changes or the stream was closed. Files rotate hourly, one per
        // BUCKET_PATTERN value inside the day folder.
        if (currentOut != null && bucketName.equals(currentBucket)) {
            return;
        }

        closeStreamQuietly();
        // If a directory cannot be created, currentOut stays null. The early-return check then
        // fails on the next line, so creation is retried for every record.
        currentBucket = bucketName;

        File logRoot = new File(appRoot, LOG_SUBDIR);
        if (!logRoot.exists() && !logRoot.mkdirs()) {
            currentOut = null;
            return;
        }

        File dayDir = new File(logRoot, dayFolder);
        if (!dayDir.exists() && !dayDir.mkdirs()) {
            currentOut = null;
            return;
        }

        File logFile = new File(dayDir, bucketName + ".log");
        // Append mode lets a reopened stream within the same hour continue the existing file
        // instead of truncating it.
        currentOut = new BufferedOutputStream(new FileOutputStream(logFile, true), BUFFER_SIZE);
    }

    private static String normalizeOneLine(String input) {
        if (input == null) {
            return "";
        }
        // Each character is replaced separately, so "\r\n" becomes two spaces.
        return input.replace('\r', ' ').replace('\n', ' ');
    }

    private String applyEncryptCallback(String mode, String message) {
        EncryptCallback callback = encryptCallback;
        if (callback == null) {
            return message;
        }
        try {
            String encrypted = callback.onEncrypt(mode, message);
            return encrypted == null ? message : encrypted;
        } catch (Throwable ignored) {
            return message;
        }
    }

    /**
     * Missing or unparseable dates are handled as follows: if both are unusable the result is
     * today; if only one is unusable, the other is used for both ends. Reversed bounds are
     * swapped.
     */
    private List<String> resolveExportDays(LogExportTimeRange timeRange) {
        LogExportTimeRange range = timeRange;
        if (range == null) {
            range = LogExportTimeRange.builder().build();
        }

        Date startDate = parseDay(range.getStartDate());
        Date endDate = parseDay(range.getEndDate());

        if (startDate == null && endDate == null) {
            return Collections.singletonList(formatDay(new Date()));
        }

        if (startDate == null) {
            startDate = endDate;
        }
        if (endDate == null) {
            endDate = startDate;
        }
        if (startDate == null || endDate == null) {
            return Collections.emptyList();
        }

        if (startDate.after(endDate)) {
            Date temp = startDate;
            startDate = endDate;
            endDate = temp;
        }

        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // Parsed days start at local midnight and advance one calendar day per step, with the end
        // day included. Three consecutive days therefore yield three names, in ascending order.
        while (!calendar.getTime().after(endDate)) {
            days.add(formatDay(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private Date parseDay(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat parser = new SimpleDateFormat(DAY_PATTERN, Locale.US);
        // Strict parsing rejects a value such as month 13 instead of rolling it into the next
        // year, so parseDay returns null for it.
        parser.setLenient(false);
        try {
            return parser.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private List<File> collectLogFiles(File logRoot, List<String> days) {
        List<File> logFiles = new ArrayList<>();
        for (String day : days) {
            File dayDir = new File(logRoot, day);
            if (!dayDir.exists() || !dayDir.isDirectory()) {
                continue;
            }
            // listFiles returns null when the folder cannot be read. That day is then skipped
            // instead of failing the export.
            File[] files = dayDir.listFiles((dir, name) -> name.endsWith(".log"));
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file != null && file.isFile()) {
                    logFiles.add(file);
                }
            }
        }
        return logFiles;
    }

    private String buildZipName(List<String> days) {
        if (days.size() == 1) {
            return days.get(0) + ".zip";
        }
        // days is ascending, so this names the zip from the first to the last day, for example
        // "A_to_B.zip".
        return days.get(0) + "_to_" + days.get(days.size() - 1) + ".zip";
    }

    private void zipFilesWithDayFolder(List<File> files, File zipFile) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        try (ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                File parent = file.getParentFile();
                String dayFolder = parent == null ? "unknown_day" : parent.getName();
                // Prefixing the day folder keeps files with the same hour name from different days
                // as distinct zip entries.
                String entryName = dayFolder + "/" + file.getName();

                zipOut.putNextEntry(new ZipEntry(entryName));
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, len);
                    }
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // The entry is closed even when reading the file fails; the IOException then
                    // propagates, and the caller reports it as an export error.
                    zipOut.closeEntry();
                }
            }
            zipOut.flush();
        }
    }

    private void notifyExportSuccess(ExportCallback callback, String zipPath) {
        if (callback != null) {
            callback.onSuccess(zipPath);
        }
    }

    private void notifyExportError(ExportCallback callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    private void closeStreamQuietly() {
        if (currentOut != null) {
            try {
                currentOut.flush();
                currentOut.close();
            } catch (IOException ignored) {
            } finally {
                // Clearing the field in finally means any later write calls ensureOutputStream and
                // reopens a file.
                currentOut = null;
            }
        }
    }

    private String encodeExceptionInfo(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        try {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            StringBuilder sb = new StringBuilder();
            String errorMessage = throwable.getLocalizedMessage();
            // The result is the class name, ": ", and the localized message (which may be "null").
            // It is followed by one tab-indented "method(File:line)" line per stack frame.
            sb.append(throwable.getClass().getName()).append(": ").append(errorMessage).append('\n');
            for (StackTraceElement element : stackTrace) {
                String traceInfo = element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
                sb.append('\t').append(traceInfo).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "exception read error";
        }
    }

    private String formatDay(Date date) {
        synchronized (dayFormat) {
            return dayFormat.format(date);
        }
    }

    private String formatBucket(Date date) {
        synchronized (bucketFormat) {
            return bucketFormat.format(date);
        }
    }

    private String formatLineTime(long millis) {
        synchronized (lineTimeFormat) {
            return lineTimeFormat.format(new Date(millis));
        }
    }

    /**
     * An immutable snapshot of one output call, passed from the caller's thread to the writer
     * thread.
     */
    private static final class LogRecord {
        private final long eventTimeMillis;
        private final String mode;
        private final String message;

        private LogRecord(long eventTimeMillis, String mode, String message) {
            this.eventTimeMillis = eventTimeMillis;
            this.mode = mode;
            this.message = message;
        }

        @Override
        public String toString() {
            return "LogRecord{" +
                    "eventTimeMillis=" + eventTimeMillis +
                    ", mode='" + mode + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

}
