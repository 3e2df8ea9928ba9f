/*
 * Debug logger that prints timestamped, caller-tagged lines to standard output and can also append
 * them to a file under the app storage root. Nothing logs until loadConfig finds its config file,
 * whose lines choose file output (logfile), class filtering (logclass) or name filters. writeLog
 * asks isLoggable, which may walk the stack through getCallerClassName and match the caller
 * against the filters, then builds the prefix and writes under one lock.
 */
package com.brarano.app.common;

import android.util.Log;

import com.brarano.app.logic.AppStorage;
import com.brarano.app.util.DateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppLog {

    private static String[] defaultLogTags = {"OKHttpSingleThread", "LogicTranslateMgr"};
    private static boolean loggingEnabled = false;
    private static boolean logToFile = false;
    private static boolean filterByClass = true;
    private static List<String> logClassFilter;

    /**
     * Returns the simple name of the first frame whose class contains ".minus" but not ".ULog",
     * e.g. com.brarano.app.ui.Home gives Home; null when none matches.
     */
    private static String getCallerClassName() {

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length == 0)
            return null;

        String callerName = null;

        for (int i = 0; i < stackTrace.length; i++) {
            String className = stackTrace[i].getClassName();
            if (className == null || (className.contains(".minus") && !className.contains(".ULog"))) {
                // lastIndexOf returns -1 for a name with no dot, so substring(0) keeps the whole
                // name; nested classes keep their $ suffix, e.g. a.b.minus.Outer$Inner gives
                // Outer$Inner.
                int index = className.lastIndexOf(".");
                callerName = className.substring(index + 1, className.length());
                break;
            }
        }

        return callerName;


    }

    /**
     * Checks run cheapest first, so the stack walk happens only when logging and class filtering
     * are both on and at least one filter exists.
     */
    private static boolean isLoggable() {

        if (!loggingEnabled)
            return false;

        if (!filterByClass)
            return true;

        if (logClassFilter == null || logClassFilter.size() == 0) {
            return true;
        }

        String className = getCallerClassName();
        if(className == null)
            return true;

        boolean found = false;
        // Case-insensitive substring match against the simple class name: filter "home" accepts
        // HomeActivity, and an empty filter line accepts every class.
        for (int i = 0; i < logClassFilter.size(); i++) {
            String filter = logClassFilter.get(i).toLowerCase();
            if (className.toLowerCase().contains(filter)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public static void loadConfig() {

        // The file name is appended to getRootDir() with no separator added, as "log" is in
        // writeLog.
        String fileName = AppStorage.getRootDir() + "0logcfg.txt";
        File config = new File(fileName);
        if (!config.exists()) {
            // With no config file the default tags become the filter list, but loggingEnabled is
            // not touched, so logging stays off unless an earlier call enabled it.
            logClassFilter = new ArrayList<String>();
            for (String defaultLogTag : defaultLogTags) {
                logClassFilter.add(defaultLogTag);
            }
            return;
        }

        // The file's presence alone turns logging on and resets both switches, so file output and
        // class filtering happen only if its lines ask for them.
        loggingEnabled = true;
        logToFile = false;
        filterByClass = false;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(config));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Keywords must match a whole line ignoring case; with surrounding spaces a line
                // becomes a filter instead, and every other line, blank ones included, is appended
                // to any list already present, duplicates kept.
                if (line.equalsIgnoreCase("logfile")) {
                    logToFile = true;
                } else if (line.equalsIgnoreCase("logclass")) {
                    filterByClass = true;
                } else {
                    if (logClassFilter == null) {
                        logClassFilter = new ArrayList<String>(20);
                    }
                    logClassFilter.add(line);
                }
            }

            if (logClassFilter == null || logClassFilter.size() == 0) {
                filterByClass = false;
            }

            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * log and logMessage behave identically: text only, no stack trace.
     */
    public static void log(String message) {
        writeLog(message, null, false);
    }

    public static void logMessage(String message) {
        writeLog(message, null, false);
    }

    public static void logException(String message, Exception ex) {
        writeLog(message, ex, false);
    }

    public static void writeLog(String text, Exception ex, boolean stackTrace) {
        if (!isLoggable()) {
            return;
        }

        // String literals are interned, so every call locks the same object and writes from
        // different threads cannot interleave.
        synchronized ("0logcfg.txt") {

            try {

                PrintStream stdout = System.out;
                PrintStream fileOutput = null;
                if (logToFile) {

                    // The file is reopened in append mode on every call, then flushed and closed
                    // before the call returns.
                    File file = new File(AppStorage.getRootDir() + "log");
                    file.mkdirs();
                    fileOutput = new PrintStream(new FileOutputStream(AppStorage.getRootDir() + "log"
                            + File.separator + "0log.txt", true));
                }

                String tag = "[" + getCallerClassName() + "]";
                tag = "null".equalsIgnoreCase((tag.length() > 1 ? tag.substring(1, tag.length() - 1)
                        : null)) ? "[MediaApp]" : tag;
                // The pattern's trailing space lands inside the bracket and trim() only strips the
                // ends, so a line reads e.g. "[Home][12:03:04 ]message" with no space before the
                // text.
                String prefix = (tag + "[" + DateUtils.getDateFormat("HH:mm:ss ")
                        .format(new Date()) + "]").trim();

                String log = prefix + text + "\n";

                // With an exception only a header is added here; the trace itself is printed after
                // the text, and the stackTrace flag is then ignored.
                if (ex != null) {
                    log = log + "Exception:\n";
                } else if (stackTrace) {
                    log = log + "Call stack:\n";
                    final StackTraceElement[] stackTraceElements = Thread.currentThread().
                            getStackTrace();
                    if (stackTraceElements != null)
                        for (int i = 0; i < stackTraceElements.length; i++) {
                            String s = stackTraceElements[i].toString();
                            if (!s.contains("dalvik.system") &&
                                    !s.contains("java.lang.Thread") && !s.contains(".ULog.log")) {
                                log = log + "\t" + s +
                                        "\n";
                            }
                        }
                }

                stdout.print(log);
                if (fileOutput != null) {
                    fileOutput.print(log);
                }
                if (ex != null) {
                    ex.printStackTrace(stdout);
                    if (fileOutput != null) {
                        ex.printStackTrace(fileOutput);
                    }
                }

                // System.out is shared, so it is only flushed, never closed
                stdout.flush();

                if (fileOutput != null) {
                    fileOutput.flush();
                    fileOutput.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only loggingEnabled, not the class filter, and sends the full trace to Android's log
     * under the AppDebug tag; a null argument logs ERROR!!! instead.
     */
    public static void logError(Exception ex) {
        if (loggingEnabled) {
            Log.e("AppDebug", ex == null ? "ERROR!!!" : Log.getStackTraceString(ex));
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (loggingEnabled) {
            Log.e("AppDebug", throwable == null ? "ERROR!!!" : Log.getStackTraceString(throwable));
        }
    }

}
