package app.glide.file;

import java.io.File;

/**
 * Fetcher that hands back the File it was built with.
 */
public class FileLoader extends z.DataFetcher<File> {

    public FileLoader(File file) {
        super(file);
    }
}
