package app.glide.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * Loads a File model as itself, wrapping it without reading its contents.
 */
public class FileModelLoader implements load.ModelLoader<File, File> {

    @Override
    public Resource<File> createLoadData(File model, int width, int height) {
        return new FileLoader(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
