/*
 * Turns the bytes of the file at a path into standard Base64 text. Instead of throwing, it returns
 * an empty string when the path isn't a regular file or reading fails.
 */
package app.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Reads a local image file into the Base64 text that the upload requests carry.
 */
public final class ImageEncoder {

    private ImageEncoder() {
    }

    /**
     * Gives "" when the file is missing or can't be read, which the callers treat as a failed image.
     */
    public static String encodeBase64(String path) {
        try {
            File file = new File(path);
            // Directories and missing paths both fail isFile before any read.
            if (!file.isFile()) {
                return "";
            }
            return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return "";
        }
    }
}
