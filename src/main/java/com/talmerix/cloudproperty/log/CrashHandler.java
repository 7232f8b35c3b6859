/*
 * Installs itself as the process-wide uncaught exception handler. It writes each uncaught stack
 * trace to a file named by the millisecond timestamp, then passes the exception on to the handler
 * that was installed before. Nothing is recorded until init has run.
 */
package com.talmerix.cloudproperty.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 异常捕获：未处理的异常写入日志文件后交给系统处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logDir;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * @param logDir 日志目录，为空时用应用目录下的crash
     */
    public void init(Context context, File logDir) {
        this.logDir = logDir != null ? logDir : new File(context.getFilesDir(), "crash");
        // The previous handler is saved before it is replaced, so it can still be called
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Write failures are only printed, so the previous handler still runs and the normal crash
        // behaviour is kept.
        try {
            logDir.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(new File(logDir, System.currentTimeMillis() + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
