// Stand-in for com.jph.takephoto.compress.CompressConfig (TakePhoto library).
package com.jph.takephoto.compress;

public class CompressConfig {
    private final int maxSize;

    private CompressConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Largest compressed file, in bytes. */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * This Builder keeps only the size limit; the library's also sets a pixel limit.
     */
    public static class Builder {
        private int maxSize = 100 * 1024;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize);
        }
    }
}
