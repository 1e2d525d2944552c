/*
 * Maps the native decoder's numeric error codes to named constants, each with a readable
 * description. fromCode checks every value in turn and returns UNKNOWN for any code that is not
 * listed.
 */
package com.netease.share.gif;

import java.util.Locale;

/**
 * Error codes of the native GIF decoder, with a description of each.
 */
public enum GifError {
    NO_ERROR(0, "No error"),
    OPEN_FAILED(101, "Failed to open given input"),
    READ_FAILED(102, "Failed to read from given input"),
    NOT_GIF_FILE(103, "Data is not in GIF format"),
    NO_SCRN_DSCR(104, "No screen descriptor detected"),
    NO_IMAG_DSCR(105, "No image descriptor detected"),
    NO_COLOR_MAP(106, "Neither global nor local color map found"),
    WRONG_RECORD(107, "Wrong record type detected"),
    DATA_TOO_BIG(108, "Number of pixels bigger than width * height"),
    NOT_ENOUGH_MEM(109, "Failed to allocate required memory"),
    CLOSE_FAILED(110, "Failed to close given input"),
    NOT_READABLE(111, "Given file was not opened for read"),
    IMAGE_DEFECT(112, "Image is defective, decoding aborted"),
    EOF_TOO_SOON(113, "Image EOF detected before image complete"),
    NO_FRAMES(1000, "No frames found, at least one frame required"),
    INVALID_SCR_DIMS(1001, "Invalid screen size, dimensions must be positive"),
    INVALID_IMG_DIMS(1002, "Invalid image size, dimensions must be positive"),
    IMG_NOT_CONFINED(1003, "Image size exceeds screen size"),
    /**
     * UNKNOWN carries -1, so fromCode(-1) also returns it, by a direct match.
     */
    UNKNOWN(-1, "Unknown error");

    public final int errorCode;
    public final String description;

    GifError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public static GifError fromCode(int errorCode) {
        for (GifError error : values()) {
            if (error.errorCode == errorCode) {
                return error;
            }
        }
        // fromCode(103) returns NOT_GIF_FILE, while fromCode(200) returns UNKNOWN, whose own code
        // stays -1 rather than 200.
        return UNKNOWN;
    }

    public String getFormattedDescription() {
        // Locale.ENGLISH keeps the digits in ASCII; NOT_GIF_FILE formats as "GifError 103: Data is
        // not in GIF format".
        return String.format(Locale.ENGLISH, "GifError %d: %s", errorCode, description);
    }
}
