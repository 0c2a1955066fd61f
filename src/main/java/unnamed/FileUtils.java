/*
 * Writes text as UTF-8 into a named file in a directory, either appending or truncating, and reads
 * a whole file back as UTF-8.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {

    public static void writeToFile(String content, File dir, String fileName, boolean append) throws IOException {
        // try-with-resources closes the stream even when write throws. A missing directory makes
        // the constructor throw FileNotFoundException, which goes to the caller.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName), append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    // The file's text, or null when it can't be read.
    public static String readFromFile(File file) {
        try {
            // The whole file is loaded into memory at once; a file that is missing or unreadable
            // gives null.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
