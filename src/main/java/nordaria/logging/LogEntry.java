/*
 * Holds seven strings for one log record and, in toString, renders them as a single
 * comma-separated line led by a timestamp.
 */
package nordaria.logging;

import nordaria.common.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class LogEntry
{
    private String tag;
    private String deviceId;
    private String userId;
    private String action;
    private String param1;
    private String param2;
    private String param3;

    public LogEntry(String tag, String deviceId, String userId, String action, String param1, String param2, String param3)
    {
        this.tag = tag;
        this.deviceId = deviceId;
        this.userId = userId;
        this.action = action;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public final String toString()
    {
        String s;
        SimpleDateFormat sdf;

        // The timestamp is taken when toString runs, not when the entry was built, and goes down
        // to milliseconds. A null field appears as the text "null". A 25-character param1 is
        // written as its first 20 characters.
        sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // the three free parameters are cut to at most 20 characters
        s = (new StringBuffer(sdf.format(Calendar.getInstance().getTime()))).append("," + tag).append("," + deviceId).append("," + userId).append("," + action).append("," + (StringUtils.isEmpty(param1) || param1.length() < 20 ? param1 : param1.substring(0, 20))).append("," + (StringUtils.isEmpty(param2) || param2.length() < 20 ? param2 : param2.substring(0, 20))).append("," + (StringUtils.isEmpty(param3) || param3.length() < 20 ? param3 : param3.substring(0, 20))).toString();

        return s;
    }
}
