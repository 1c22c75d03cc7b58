package com.obviria.imageloader;

/**
 * What ImageLoader shows while an image loads (placeholder) and when it fails (error). A value of 0
 * shows nothing.
 */
public class LoaderOptions {
    final int placeholder;
    final int error;

    private LoaderOptions(Builder builder) {
        this.placeholder = builder.placeholder;
        this.error = builder.error;
    }

    public static class Builder {
        private int placeholder;
        private int error;

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder error(int error) {
            this.error = error;
            return this;
        }

        public LoaderOptions build() {
            return new LoaderOptions(this);
        }
    }
}
