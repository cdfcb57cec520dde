// Stand-in for the Wasabi runtime's error exception (the runtime is native and not here): a
// result code of the runtime and its message.
package com.quasaza.wasabi;

public class ErrorCodeException extends Exception {
    public static final int SUCCESS = 0;
    public static final int NOT_INITIALIZED = -2;
    public static final int ILLEGAL_STATE = -3;
    public static final int INVALID_PARAMETERS = -4;
    public static final int NO_SUCH_ITEM = -5;
    public static final int IO_ERROR = -6;

    private final int errorCode;

    public ErrorCodeException(int errorCode) {
        super(message(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static void checkResult(int result) throws ErrorCodeException {
        if (result != SUCCESS) {
            throw new ErrorCodeException(result);
        }
    }

    private static String message(int code) {
        switch (code) {
            case NOT_INITIALIZED: return "Runtime not initialized";
            case ILLEGAL_STATE: return "Illegal state";
            case INVALID_PARAMETERS: return "Invalid parameters";
            case NO_SUCH_ITEM: return "No such item";
            case IO_ERROR: return "I/O error";
            default: return "Error " + code;
        }
    }
}
