import android.content.Context;
import com.dradeza.core.logwriter.LogWriter;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the README's log writer lines, then prints the day folder they wrote. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterExample {
  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();

    LogWriter logs = LogWriter.getInstance();
    logs.init(context.getFilesDir(), false); // files/LogWriter/yyyy-MM-dd/yyyy-MM-dd_HH.log
    logs.output("Net", "request done");      // [HH:mm:ss.SSS]:[Net]: request done
    logs.outputWarning("disk almost full");
    logs.flush();
    Thread.sleep(500); // stands for "later"
    // later, e.g. when the user sends feedback: zips today's folder into files/LogWriter/log_zip
    logs.exportTodayLogsAsync(new LogWriter.ExportCallback() {
        @Override public void onSuccess(String zipFilePath) { System.out.println("zip: " + zipFilePath); }
        @Override public void onError(String message) { System.out.println("no zip: " + message); }
    });
    logs.shutdown(); // on exit: writes what was queued and waits for the export

    File root = new File(context.getFilesDir(), "LogWriter");
    for (File day : root.listFiles()) {
      for (File file : day.listFiles((dir, name) -> name.endsWith(".log"))) {
        System.out.println(day.getName() + "/" + file.getName() + ":");
        Files.readAllLines(file.toPath()).forEach(line -> System.out.println("  " + line));
      }
    }
    for (File zip : new File(root, "log_zip").listFiles()) {
      try (ZipFile zipFile = new ZipFile(zip)) {
        zipFile.stream().forEach(entry -> System.out.println(zip.getName() + " holds " + entry.getName()));
      }
    }
  }
}
