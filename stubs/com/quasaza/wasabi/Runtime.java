// Stand-in for the Wasabi runtime's entry point (native in the real runtime): it keeps the data
// folder and the properties set; the device id is the one the engine kept in the data folder.
package com.quasaza.wasabi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

public final class Runtime {
    public enum Property {
        ROOTED_OK,
        TLS_VERSION_MINOR_HIGH,
        NEMO_DEVICE_ID
    }

    private static final Map<Property, Object> properties = new EnumMap<>(Property.class);
    private static File dataFolder;

    private Runtime() {
    }

    public static synchronized void initialize(String path) throws ErrorCodeException {
        File folder = path == null ? null : new File(path);
        if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            throw new ErrorCodeException(ErrorCodeException.INVALID_PARAMETERS);
        }
        dataFolder = folder;
    }

    public static synchronized void setProperty(Property property, Object value) throws ErrorCodeException {
        if (property == Property.NEMO_DEVICE_ID) {
            throw new ErrorCodeException(ErrorCodeException.INVALID_PARAMETERS);
        }
        properties.put(property, value);
    }

    public static synchronized Object getProperty(Property property) throws ErrorCodeException {
        if (property != Property.NEMO_DEVICE_ID) {
            personalization();
            return properties.get(property);
        }
        File file = personalization();
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
        } catch (IOException e) {
            throw new ErrorCodeException(ErrorCodeException.IO_ERROR);
        }
    }

    /** The file in the data folder holding the device's personalization (for the engine). */
    public static synchronized File personalization() throws ErrorCodeException {
        if (dataFolder == null) {
            throw new ErrorCodeException(ErrorCodeException.NOT_INITIALIZED);
        }
        return new File(dataFolder, "personalization");
    }
}
