/*
 * Decoder that turns a cached File into a resource by wrapping it in FileLoader, ignoring the
 * requested width and height and doing no I/O.
 */
package app.glide.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements com.bumptech.glide.load.ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(File model, int width, int height) {
        return new FileLoader(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
