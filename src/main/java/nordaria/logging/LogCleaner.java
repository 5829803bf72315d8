/*
 * Uploads the newest finished daily log file from one directory through a ReportGateway, then
 * deletes the older files. startCleanup runs deleteOldLogs on a new thread through CleanupTask.
 * deleteOldLogs is synchronized, so overlapping runs on one cleaner happen one after another. File
 * names are compared as plain strings, so names of the form yyyyMMdd.log sort oldest first.
 */
package nordaria.logging;

import nordaria.common.LogReader;
import nordaria.gateway.ReportGateway;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner
{
    private File logDir = null;
    private ReportGateway uploader = null;

    public LogCleaner(String logDirPath, ReportGateway uploader)
    {
        super();
        this.logDir = new File(logDirPath);
        this.uploader = uploader;
    }

    /**
     * Wraps text as a JSON object with "type" set to "id" and "error" set to the text, and returns
     * an empty string if building it throws.
     */
    private static String buildErrorJson(String s)
    {
        JSONObject jso;

        jso = new JSONObject();

        try
        {
            jso.put("type", "id");
            jso.put("error", s);
        }
        catch(Exception e)
        {
            return "";
        }

        return jso.toString();
    }

    final synchronized void deleteOldLogs() throws JSONException
    {
        List<String> files;
        String[] names;
        int fileLength, i;
        String fileName, content;
        SimpleDateFormat sdf;
        File fileToDelete;

        if(this.logDir == null)
        {
            return;
        }

        // A missing path, or a path that is a plain file, is left untouched.
        if(this.logDir.exists() && this.logDir.isDirectory())
        {
            if(this.logDir.list().length == 0)
            {
                return;
            }
            else
            {
                files = new ArrayList<String>();
                names = this.logDir.list();
                fileLength = names.length;
                for(i = 0; i < fileLength; i++)
                {
                    files.add(names[i]);
                }
                Collections.sort(files);

                fileName = files.get(files.size() - 1);
                fileLength = files.size();
                // Worked case with sorted files A, B, T, where T is today's log. T is skipped, B
                // is uploaded and fileLength drops to 2, so A and B are deleted; if the upload
                // fails, fileLength drops to 1 and only A goes. When the newest file is not
                // today's, it is uploaded and, on success, deleted along with all the rest.
                sdf = new SimpleDateFormat("yyyyMMdd");
                // today's log is still being written, so it is neither uploaded nor deleted
                if(fileName.equals(sdf.format(
                	Calendar.getInstance()
                    	.getTime()) + ".log"))
                {
                    if(files.size() < 2)
                    {
                        return;
                    }
                    else
                    {
                        fileName = files.get(files.size() - 2);
                        fileLength--;
                    }
                }

                content = LogReader.readLog(this.logDir.getAbsolutePath(), fileName);

                content = LogCleaner.buildErrorJson(content);
                // keep the newest older log when its upload failed
                if(! this.uploader.collectLog(content))
                {
                    fileLength--;
                }
                // Only the first fileLength names in sorted order are deleted, so kept files are
                // those at the end of the list. Each delete result is ignored.
                for(i = 0;  i < fileLength; i++)
                {
                    fileName = files.get(i);
                    fileToDelete = new File(this.logDir, fileName);
                    fileToDelete.delete();
                }
            }
        }
    }

    public final void startCleanup()
    {
        Thread t = new Thread(new CleanupTask(this));
        t.start();
    }
}
