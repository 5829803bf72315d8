package nordaria.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LogReader {

    /**
     * The whole text of dir/fileName as UTF-8, or null when it can't be read.
     */
    public static String readLog(String dir, String fileName) {
        try {
            // The file is read whole into memory. A missing or unreadable file is an IOException
            // and gives null.
            return new String(Files.readAllBytes(new File(dir, fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
