/*
 * Decides whether the device appears rooted by running a series of checks and stopping at the
 * first one that reports true. The checks are a Build.TAGS substring test, file-existence tests,
 * commands whose output is read, a file written and then read back, and a process whose exit code
 * is tested. Every literal string goes through StringDecoder.decode before use. execCommand,
 * writeFile and readFile are shared helpers that log and return null or false instead of throwing,
 * and several checks are static synchronized, so they serialise on the class lock.
 */
package unnamed;

import android.os.Build;

import com.taurusx.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootChecker {
    public static String TAG = "";

    /**
     * Starts a process from args and returns its standard output lines until end of stream. It
     * returns null only if the process cannot be started, and an empty or partial list if reading
     * fails.
     */
    static public synchronized ArrayList<String> execCommand(String[] args) {
        ArrayList<String> results = new ArrayList<>();
        Process process;

        BufferedWriter input;
        BufferedReader output;

        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            process = Runtime.getRuntime().exec(args);
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return null;
        }

        input = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        output = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String line;
            while ((line = output.readLine()) != null) {
                LogUtil.d(TAG, StringDecoder.decode("") + line);
                results.add(line);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        } finally {
            // The process is destroyed once reading ends, whether it finished or threw.
            process.destroy();
        }

        LogUtil.d(TAG, StringDecoder.decode("") + results);
        return results;
    }

    /**
     * The method returns at the first true check, so the checks that spawn processes or write
     * files run only after the property and file checks have all reported false.
     */
    static public boolean isRooted() {

        if (checkBuildTags()) {
            return true;
        }

        if (checkSuFile()) {
            return true;
        }

        if (checkSuPaths()) {
            return true;
        }

        if (checkSuCommand()) {
            return true;
        }

        if (checkSuCommandSecond()) {
            return true;
        }

        if (checkFileReadWrite()) {
            return true;
        }

        if (checkSuWithProcess()) {
            return true;
        }

        return false;
    }

    public static boolean checkBuildTags() {
        // Build.TAGS may be null, and the check then reports false.
        String tags = android.os.Build.TAGS;
        if (null != tags) {
            if (tags.contains(StringDecoder.decode(""))) {
                LogUtil.d(TAG, StringDecoder.decode("") + tags);
                return true;
            }
        }
        return false;
    }

    public static boolean checkSuFile() {
        try {
            String pathSu = StringDecoder.decode("");
            // The existence of one decoded path counts as rooted; any exception, such as a
            // SecurityException from exists, is logged and treated as not rooted.
            File su = new File(pathSu);
            if (su.exists()) {
                LogUtil.d(TAG, StringDecoder.decode(""));
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return false;
    }

    public static boolean checkSuPaths() {
        String[] paths = {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        try {
            for (String path : paths) {
                // The same decoded name is appended to each of the five directories, and a match
                // under any one of them returns true.
                String su = StringDecoder.decode("");
                if (new File(path + su).exists()) {
                    LogUtil.d(TAG, StringDecoder.decode("") + path);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        }
        return false;
    }

    static public synchronized boolean checkSuCommand() {
        String command = StringDecoder.decode("");
        String oneSource = StringDecoder.decode("");
        ArrayList<String> resultsForSu = execCommand(new String[]{command, oneSource});
        // Any output line at all counts as rooted; both null from a failed start and an empty list
        // count as not rooted.
        if (null != resultsForSu && !resultsForSu.isEmpty()) {
            LogUtil.d(TAG, StringDecoder.decode("") + resultsForSu.toString());
            return true;
        }
        return false;
    }

    static public synchronized boolean checkSuWithProcess() {
        boolean result = false;
        Process process = null;
        DataOutputStream outputStream = null;
        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            // exec with a single string splits it on whitespace into a command and its arguments.
            process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            outputStream = new DataOutputStream(process.getOutputStream());
            outputStream.writeBytes(StringDecoder.decode(""));
            outputStream.flush();
            // This call blocks until the process exits. Only exit code 0 counts as rooted, so a
            // nonzero exit or a failed start gives false.
            int value = process.waitFor();
            LogUtil.d(TAG, StringDecoder.decode("") + value);
            if (value == 0) {
                result = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                // If exec threw, process is still null here, and the NullPointerException from
                // destroy is caught and logged by the inner catch.
                process.destroy();
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder.decode(""));
            }
        }
        return result;
    }

    static public synchronized boolean checkSuCommandSecond() {
        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            String command = StringDecoder.decode("");
            String oneSource = StringDecoder.decode("");
            // This has the same shape as checkSuCommand with its own command pair; execCommand
            // already returns null instead of throwing when the start fails.
            ArrayList<String> resultsForSu = execCommand(new String[]{command, oneSource});
            if (null != resultsForSu && !resultsForSu.isEmpty()) {
                LogUtil.d(TAG, StringDecoder.decode("") + resultsForSu.toString());
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return false;
        }
        return false;
    }

    static public synchronized boolean checkFileReadWrite() {
        try {
            LogUtil.d(TAG, StringDecoder.decode(""));
            String suString = StringDecoder.decode("");
            // The write result is only logged; the decision rests on reading the file back.
            if (writeFile(StringDecoder.decode(""), suString)) {
                LogUtil.d(TAG, StringDecoder.decode(""));
            } else {
                LogUtil.d(TAG, StringDecoder.decode(""));
            }

            LogUtil.d(TAG, StringDecoder.decode(""));
            String fileString = readFile(StringDecoder.decode(""));
            LogUtil.d(TAG, StringDecoder.decode("") + fileString);
            // The check is positive only if the content read back equals what was written; a null
            // from readFile gives false.
            if (suString.equals(fileString)) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return false;
        }
        return false;
    }

    /**
     * Returns true only when the stream opens, writes all bytes and closes without an exception.
     */
    static public Boolean writeFile(String fileName, String content) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(fileName);
            // Both getBytes here and new String in readFile use the platform default charset, so
            // the same text compares equal after the round trip.
            os.write(content.getBytes());
            os.close();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            return false;
        }
    }

    static public String readFile(String fileName) {
        File file = new File(fileName);
        int bytesNumber;
        FileInputStream in = null;
        ByteArrayOutputStream bout;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[1024];
            bout = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns a count that is not positive,
            // collecting everything in memory.
            while ((bytesNumber = in.read(buf)) > 0) {
                bout.write(buf, 0, bytesNumber);
            }
            return new String(bout.toByteArray());
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(""));
            // A missing or unreadable file yields null rather than an empty string.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder.decode(""));
            }
        }
    }
}
