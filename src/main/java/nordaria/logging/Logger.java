/*
 * Appends lines to one log file set by configure. Plain messages come in through log and stack
 * traces through logException, and both pass through writeEntries. All methods lock the Logger
 * class, so lines from different threads are written whole. Nothing is written until configure
 * supplies a file name and header that StringUtils.isEmpty accepts.
 */
package nordaria.logging;

import nordaria.common.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Logger
{
    private static String logDir = "";
    private static String fileName = "";
    private static String header = "";

    public static synchronized void log(String s)
    {
        List<String> entries = new ArrayList<String>();
        entries.add(s);
        writeEntries(entries);
    }

    public static synchronized void configure(String logDir, String fileName, String header)
    {
        Logger.logDir = logDir;
        Logger.fileName = fileName;
        Logger.header = header;
    }

    public static synchronized void logException(Throwable t)
    {
        List<String> errors = new ArrayList<String>();

        String log_content;
        if (t != null)
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            log_content = sw.toString();
        }
        else
        {
            // A null throwable still writes a line, with an empty entry.
            log_content = "";
        }
        errors.add(log_content);
        writeEntries(errors);
    }

    private static synchronized void writeEntries(List<String> entries)
    {
        StringBuffer sb;
        Iterator<String> it;

        if(StringUtils.isEmpty(Logger.fileName) || StringUtils.isEmpty(Logger.header))
        {
            return;
        }

        // Line format is the header, then ", " before each entry, then a newline; header H with
        // entry m gives "H, m".
        sb = new StringBuffer();
        sb.append(Logger.header);
        it = entries.iterator();
        while(it.hasNext())
        {
            sb.append(", " + it.next());
        }
        sb.append("\n");

        try
        {
            File dir = new File(Logger.logDir);
            if(! dir.exists())
            {
                dir.mkdirs();
            }
            File file = new File(Logger.logDir, Logger.fileName);
            if(! file.exists())
            {
                file.createNewFile();
            }
            // The limit is 51200. Example: a 51000-long file and a 300-character line give 51300 >
            // 51200, so the file is overwritten with just that line. The check counts characters,
            // not encoded bytes.
            long l = 50 * 1024L;

            long fileLength = file.length();

            // append while the file stays within the limit, otherwise start it over
            FileWriter fw;
            if(fileLength + sb.length() <= l)
            {
                fw = new FileWriter(file, true);
            }
            else
            {
                fw = new FileWriter(file);
            }

            // Any exception from creating the directory or file, or from writing, is swallowed, so
            // callers get no error.
            fw.write(sb.toString());
            fw.flush();
            fw.close();
        }
        catch(Exception ex)
        {
        }
    }
}
