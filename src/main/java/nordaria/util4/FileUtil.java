/*
 * Deletes directory trees depth first, deletes single files, and reads a text file into one
 * string. deleteDirectory calls itself for subfolders and deleteFile for files, stopping at the
 * first false, while readFile returns whatever text it collected.
 */
package nordaria.util4;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
    public static boolean deleteDirectory(String path) {
        boolean flag = false;
        try {
            if (!path.endsWith(File.separator))
                path = path + File.separator;
            File dirFile = new File(path);
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                return false;
            }
            flag = true;
            // If listFiles returns null, the exception from files.length is caught below and
            // reported as false.
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                //递归的原因就是：如果删除的不是文件夹的话，那么我们执行删除操作的时候就是删一层文件夹中的文件  不会删除文件夹里的【里层各个文件夹】里的文件
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    // The first child that fails to delete stops the loop, leaving the remaining
                    // children and this directory in place.
                    if (!flag)break;
                }else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag)break;
                }
            }
            if (!flag) return false;

            // Succeeds only once every child is gone, since a directory must be empty to be
            // deleted.
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // The result of file.delete() is not checked, so true means a regular file was found.
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    public static String readFile(String path) {
        String str = null;
        File file = new File(path);
        StringBuffer sb = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so lines are joined with no separator: a file with
                // lines a and b reads as ab.
                sb.append(line);
            }
            bufferedReader.close();
            str = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // On a read error the text gathered before the failure is returned; a missing file gives
        // an empty string rather than null.
        return str == null ? sb.toString() : str;
    }
}
