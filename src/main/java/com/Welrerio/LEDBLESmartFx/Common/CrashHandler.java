/*
 * Process-wide handler for uncaught exceptions. After init it replaces the default handler and
 * keeps the previous one. On a crash it gathers app and device details from App, writes them with
 * the stack trace to a timestamped log file on external storage, then passes the exception to the
 * previous handler. With no previous handler it waits three seconds and kills its own process.
 */
package com.Welrerio.LEDBLESmartFx.Common;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * A single Properties object reused across crashes: keys are overwritten, never cleared.
     */
    private Properties info = new Properties();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    // Writes the collected info and stack trace to a log file; returns its name, or null on failure
    private String saveCrashLog(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        printWriter.println();
        // After the top-level trace, writes each cause's own full trace again in turn.
        for (Throwable cause = th.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        String stackTrace = stringWriter.toString();
        printWriter.close();
        // Prefers the localized message. If both messages are null, EXEPTION keeps whatever value
        // a previous crash stored, or stays absent.
        if (th.getLocalizedMessage() != null) {
            this.info.put("EXEPTION", th.getLocalizedMessage());
        } else if (th.getMessage() != null) {
            this.info.put("EXEPTION", th.getMessage());
        }
        String fileName;
        try {
            // Any exception from here on, such as an unwritable directory, returns null instead of
            // a file name.
            String dirPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/MagicLight/").toString();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Millisecond timestamps keep names distinct. The stream opens in append mode, so a
            // clash adds to the existing file.
            fileName = new StringBuilder().append("crash-").append(simpleDateFormat.format(new Date())).append(".log").toString();
            // The Properties block is written first, then the raw trace in the platform default
            // charset. The stream is closed also when a write fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(dirPath, fileName), true)) {
                this.info.store(fileOutputStream, "");
                fileOutputStream.write(stackTrace.getBytes());
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Must be called once. A second call would record this handler as its own predecessor, and
     * uncaughtException would then call itself.
     */
    public final void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        if (th != null) {
            App app = App.getInstance();
            this.info.put("versionName", app.appVersion);
            this.info.put("phoneMODEL", app.phoneModel);
            this.info.put("androidOSVer", app.androidVersion);
            saveCrashLog(th);
        }
        // With a previous handler present, that handler decides what happens next and this method
        // returns.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, th);
            return;
        }
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
        }
        // Kills the process directly, then calls System.exit with status 10.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
