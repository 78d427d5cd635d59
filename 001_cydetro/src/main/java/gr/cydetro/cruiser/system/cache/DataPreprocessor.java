package gr.cydetro.cruiser.system.cache;

import gr.cydetro.cruiser.system.FileAddress;

/**
 * A hook that changes the bytes of a downloaded file before they are used and cached.
 */
public interface DataPreprocessor {

    /**
     * The returned array, not the input, is cached and put in the request.
     */
    public byte[] preprocess(byte[] data, FileAddress fa);
}
