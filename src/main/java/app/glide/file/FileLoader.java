/*
 * Wraps a File as a Glide resource without reading or copying the file.
 */
package app.glide.file;

import java.io.File;

public class FileLoader extends com.bumptech.glide.load.resource.SimpleResource<File> {

    public FileLoader(File file) {
        super(file);
    }
}
