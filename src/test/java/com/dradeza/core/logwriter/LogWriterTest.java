/*
 * Tests LogWriter, a process-wide writer that stores timestamped records in hourly files under
 * root/LogWriter/<date>/ and zips date ranges into LogWriter/log_zip. Each test swaps in a new
 * singleton by reflection and inits it on a temporary folder. It then reads the files, either by
 * polling or after a shutdown. Exports report through callbacks on another thread, so the export
 * helper waits on a latch and returns "ok:path" or "error:message", which the zip helper parses
 * back into a path. LogUtils.DEBUG is a static flag one test turns on, so tearDown turns it off.
 */
package com.dradeza.core.logwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {
    /**
     * Matches the "[HH:MM:SS.mmm]:" prefix each record starts with, written as a regex.
     */
    private static final String TIME = "\\[\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\]:";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the newest instance so freshWriter and tearDown can shut it down.
     */
    private LogWriter writer;

    /** The writer is a process-wide singleton; each test starts a new one. */
    private LogWriter freshWriter() throws Exception {
        if (writer != null) {
            writer.shutdown();
        }
        // Setting the private static field to null makes getInstance build a new writer instead of
        // returning the previous test's one.
        Field field = LogWriter.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
        writer = LogWriter.getInstance();
        return writer;
    }

    @After
    public void tearDown() {
        // Reset because recordsReachLogcatOnlyWhenDebugIsOn sets this static flag, which would
        // otherwise carry into later tests.
        LogUtils.DEBUG = false;
        if (writer != null) {
            writer.shutdown();
        }
    }

    @Test
    public void outputWritesHourlyFileAndTodaysExportZipsIt() throws Exception {
        File root = tmp.newFolder();
        LogWriter w = freshWriter();
        w.init(root, false);
        w.output("Net", "request done");
        w.output("plain");
        w.outputWarning("disk almost full");
        w.output(new IllegalStateException("boom"));
        w.flush();

        // Records are written off the calling thread, so the files are polled until four lines
        // appear.
        List<String> lines = waitForLines(new File(root, "LogWriter"), 4);
        File[] days = new File(root, "LogWriter").listFiles();
        assertEquals(1, days.length);
        String day = days[0].getName();
        assertTrue(day.matches("\\d{4}-\\d\\d-\\d\\d"));
        File[] files = days[0].listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches(day + "_\\d\\d\\.log"));
        // A two-argument output uses its first argument as the tag, and single-argument output is
        // tagged Print. Warnings are tagged Warning, and a throwable is tagged Exception with its
        // message and the test method's stack frame.
        assertTrue(lines.get(0).matches(TIME + "\\[Net\\]: request done"));
        assertTrue(lines.get(1).matches(TIME + "\\[Print\\]: plain"));
        assertTrue(lines.get(2).matches(TIME + "\\[Warning\\]: disk almost full"));
        assertTrue(lines.get(3), lines.get(3).matches(TIME
                + "\\[Exception\\]: java.lang.IllegalStateException: boom \\toutputWritesHourlyFileAndTodaysExportZipsIt\\(LogWriterTest.java:\\d+\\) .*"));

        // A null range goes through exportTodayLogsAsync; the zip is named after the day, and each
        // entry keeps its day folder.
        String zip = export(w, null);
        assertEquals("ok:" + new File(root, "LogWriter/log_zip/" + day + ".zip").getAbsolutePath(), zip);
        assertEquals(Collections.singletonList(day + "/" + files[0].getName()), entries(zip));
    }

    @Test
    public void recordsSkipEmptyFoldLineBreaksAndFallBackFromEncrypt() throws Exception {
        File root = tmp.newFolder();
        LogWriter w = freshWriter();
        w.init(root, false);
        // Enc returns text with a line break, Throw throws, and every other mode gets null, which
        // leaves the message unchanged.
        w.setEncryptCallback((mode, message) -> {
            if ("Enc".equals(mode)) {
                return "<" + message + ">\nsigned";
            }
            if ("Throw".equals(mode)) {
                throw new IllegalStateException("no key");
            }
            return null;
        });
        // Empty and null messages write nothing, which is why only three lines are expected.
        w.output("");
        w.output((String) null);
        // Each \n and \r becomes a space, so "\r\n" yields the two spaces in "a b  c"; encrypted
        // output is folded the same way, and a throwing callback keeps the plain message.
        w.output("a\nb\r\nc");
        w.output("Enc", "secret");
        w.output("Throw", "kept as is");
        // Reading right after shutdown, without polling, relies on shutdown having written every
        // queued record.
        w.shutdown();

        File[] days = new File(root, "LogWriter").listFiles();
        List<String> lines = Files.readAllLines(days[0].listFiles()[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).matches(TIME + "\\[Print\\]: a b  c"));
        assertTrue(lines.get(1).matches(TIME + "\\[Enc\\]: <secret> signed"));
        assertTrue(lines.get(2).matches(TIME + "\\[Throw\\]: kept as is"));
    }

    @Test
    public void exportResolvesTheRangeAndNamesTheZip() throws Exception {
        File root = tmp.newFolder();
        // notes.txt sits inside the range but is not named like an hourly log, and it does not
        // appear among the zip entries.
        seed(root, "2024-03-01/2024-03-01_09.log", "2024-03-02/2024-03-02_10.log",
                "2024-03-02/notes.txt", "2024-03-03/2024-03-03_23.log");
        LogWriter w = freshWriter();
        w.init(root, false);

        // Start and end given in reverse are put in order, so the zip is named
        // "earliest_to_latest". Entries are sorted before comparing, since their order in the zip
        // is not asserted.
        String reversed = export(w, LogExportTimeRange.builder()
                .setStartDate("2024-03-03").setEndDate("2024-03-01").build());
        assertTrue(reversed, reversed.endsWith("/LogWriter/log_zip/2024-03-01_to_2024-03-03.zip"));
        List<String> all = entries(reversed);
        Collections.sort(all);
        assertEquals(List.of("2024-03-01/2024-03-01_09.log", "2024-03-02/2024-03-02_10.log",
                "2024-03-03/2024-03-03_23.log"), all);

        // With only an end date, the range is that single day and the zip takes the plain date as
        // its name.
        String single = export(w, LogExportTimeRange.builder().setEndDate("2024-03-02").build());
        assertTrue(single, single.endsWith("/LogWriter/log_zip/2024-03-02.zip"));
        assertEquals(List.of("2024-03-02/2024-03-02_10.log"), entries(single));
    }

    @Test
    public void exportReportsWhyNot() throws Exception {
        LogWriter w = freshWriter();
        // Before init there is no root, so the export fails at once with this message.
        assertEquals("error:Log root directory is null", export(w, null));

        File root = tmp.newFolder();
        seed(root, "2024-03-01/2024-03-01_09.log");
        w.init(root, false);
        // Dates that do not parse fall back to today, which has no files.
        assertEquals("error:No log files found in selected date range", export(w,
                LogExportTimeRange.builder().setStartDate("2024-13-01").setEndDate("soon").build()));
    }

    @Test
    public void recordsReachLogcatOnlyWhenDebugIsOn() throws Exception {
        LogWriter w = freshWriter();
        // The first writer runs with DEBUG off and the second with it on. ShadowLog gathers both,
        // so "quiet" must be absent while the Net record appears in the mode='…', message='…'
        // form.
        w.init(tmp.newFolder(), true);
        w.output("quiet");
        w.shutdown();
        LogUtils.DEBUG = true;
        w = freshWriter();
        w.init(tmp.newFolder(), true);
        w.output("Net", "hello");
        w.shutdown();

        StringBuilder logcat = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogWriter --> ")) {
            logcat.append(item.msg).append('\n');
        }
        assertTrue(logcat.toString(), logcat.toString().contains("mode='Net', message='hello'"));
        assertTrue(logcat.toString(), !logcat.toString().contains("quiet"));
    }

    /**
     * Writes one record per path under root/LogWriter, creating the day folders, with the path as
     * its message.
     */
    private static void seed(File root, String... paths) throws Exception {
        for (String path : paths) {
            File file = new File(root, "LogWriter/" + path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), ("[09:00:00.000]:[Print]: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Waits at most five seconds for either callback, failing the test if neither fires.
     */
    private static String export(LogWriter w, LogExportTimeRange range) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        LogWriter.ExportCallback callback = new LogWriter.ExportCallback() {
            @Override
            public void onSuccess(String zipFilePath) {
                result.set("ok:" + zipFilePath);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                result.set("error:" + message);
                done.countDown();
            }
        };
        if (range == null) {
            w.exportTodayLogsAsync(callback);
        } else {
            w.exportLogsAsync(range, callback);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result.get();
    }

    private static List<String> entries(String result) throws Exception {
        List<String> names = new ArrayList<>();
        // Drops everything up to the first colon, the "ok" prefix, to get the zip path.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(result.substring(result.indexOf(':') + 1)))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /** Output is written on a background thread: wait until the log files hold count lines. */
    private static List<String> waitForLines(File logRoot, int count) throws Exception {
        List<String> lines = new ArrayList<>();
        // Polls every 50 ms for up to 100 rounds, about five seconds, re-reading every file each
        // round. It returns whatever it found even if short, so a timeout shows up as a failed
        // size or index assertion.
        for (int i = 0; i < 100 && lines.size() < count; i++) {
            Thread.sleep(50);
            lines.clear();
            File[] days = logRoot.listFiles();
            for (File day : days == null ? new File[0] : days) {
                for (File file : day.listFiles()) {
                    lines.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
                }
            }
        }
        return lines;
    }
}
