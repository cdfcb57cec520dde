// Stand-in for the Wasabi DRM engine (native in the real runtime; it holds no keys here): a
// personalization is a device id made once and kept in the runtime's data folder.
package com.quasaza.wasabi.drm;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.Runtime;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class Engine {
    private File personalization;

    public Engine() throws ErrorCodeException {
        personalization = Runtime.personalization();
    }

    public boolean isPersonalized() throws ErrorCodeException {
        return file().isFile();
    }

    public void personalize(String token) throws ErrorCodeException {
        try {
            Files.write(file().toPath(), UUID.randomUUID().toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new ErrorCodeException(ErrorCodeException.IO_ERROR);
        }
    }

    public void destroy() {
        personalization = null;
    }

    private File file() throws ErrorCodeException {
        if (personalization == null) {
            throw new ErrorCodeException(ErrorCodeException.ILLEGAL_STATE);
        }
        return personalization;
    }
}
