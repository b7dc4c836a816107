/*
 * Configures java.util.logging for the CLI. Class initialization strips console handlers from
 * every logger registered at that moment and sets the root logger and its remaining handlers to
 * WARNING. setup then gives the parent of the CLI logger a file handler and the CLI logger a
 * message-only console handler, both at the requested level. Because the CLI logger keeps its
 * parent handlers, its records go to both the console and the file, while other loggers under that
 * parent reach the file but not this console handler.
 */
package com.sollerex.indepth.cli.config;

import com.sollerex.a.a.n;

import java.io.IOException;
import java.util.Enumeration;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LoggingSetup {

    // Specify the default cli logger name
    public static final String CLI_LOGGER_NAME = "com.sollerex.cli";

    protected static Logger logger = n.a(LoggingSetup.class.getName());

    /**
     * Runs once when the class is initialized, so it precedes any setup call.
     */
    static
    {
        // remove the console handlers at the beginning
        removeConsoleHandlers();

        Logger rootLogger =n.getRootLogger();
        Handler[] handlers = rootLogger.getHandlers();
        for (Handler handler : handlers)
        {
            // Root handlers that survived the removal pass only WARNING and above.
            handler.setLevel(Level.WARNING);
        }
        rootLogger.setLevel(Level.WARNING);
    }

    public static void setup(Level logLevel)
    {
        ConsoleHandler consoleHandler = createConsoleHandler(logLevel);
        
        // In FileHandler patterns %t is the system temporary directory; this constructor writes
        // one file and overwrites it on each run rather than appending.
        FileHandler fileHandler = createFileHandler("%t/indepth.log", logLevel);

         // sollerex file log
        Logger log = n.a("com.sollerex");
        log.setLevel(logLevel);
        // Handlers added to the com.sollerex logger also receive records from com.sollerex.cli, because
        // com.sollerex is its parent.
        log.addHandler(fileHandler);

        Logger outLog = n.a(CLI_LOGGER_NAME);
        outLog.setLevel(logLevel);
        outLog.addHandler(consoleHandler);
        // Parent handlers stay on, so CLI messages reach the console and also the file handler on
        // com.sollerex.
        outLog.setUseParentHandlers(true);
    }

    private static ConsoleHandler createDefaultConsoleHandler()
    {
        return createConsoleHandler(Level.INFO); 
    }

    private static ConsoleHandler createConsoleHandler(Level logLevel)
    {
        ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setLevel(logLevel);
        // The formatter prints just the raw message and a newline: no level, time or logger name,
        // and message parameters are not substituted.
        consoleHandler.setFormatter(getCustomSimpleFormatter());
        return consoleHandler;
    }

    private static FileHandler createFileHandler(String filePattern)
    {
        return createFileHandler(filePattern);
    }

    private static FileHandler createFileHandler(String filePattern, Level logLevel)
    {
        FileHandler fileHandler = null;
        try
        {
            fileHandler = new FileHandler(filePattern);
            fileHandler.setLevel(logLevel);
            fileHandler.setFormatter(new SimpleFormatter());
        } catch (SecurityException | IOException e)
        {
            // Without a log file the process ends with status -1 rather than continuing.
            System.out.println("The configuration of the traces cannot be done completely because of "+e.getLocalizedMessage());
            System.exit(-1);
        }

        return fileHandler;
    }

    private static Formatter getCustomSimpleFormatter()
    {
        return new Formatter() {
            @Override
            public String format(LogRecord record)
            {
                return record.getMessage()+"\n";
            }};
    }

    public static void removeConsoleHandlers() {
        LogManager logManager = LogManager.getLogManager();
        // Only loggers registered at this moment are visited; loggers created later keep any
        // console handlers they add.
        for (Enumeration<String> names = logManager.getLoggerNames(); names.hasMoreElements();) {
            final String name = names.nextElement();
            Logger l = logManager.getLogger(name);
            // The manager holds loggers weakly, so a listed name can map to a logger already
            // collected.
            if (l == null) {
                continue;
            }
            for (java.util.logging.Handler h: l.getHandlers()) {
                if (h instanceof java.util.logging.ConsoleHandler) {
                    l.removeHandler(h);
                    // Closing flushes and releases the handler; any failure is ignored so the loop
                    // goes on.
                    try {
                        h.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }
}
