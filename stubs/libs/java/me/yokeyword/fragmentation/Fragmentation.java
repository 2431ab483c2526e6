// Stand-in for the Fragmentation library: its global settings, set once by the application.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {
    private static volatile Fragmentation instance;
    private final int stackViewMode;
    private final boolean debug;
    private final ExceptionHandler handler;

    /**
     * The settings are only stored here; unlike the library, this stub shows no stack view and
     * routes no exceptions to the handler.
     */
    private Fragmentation(FragmentationBuilder b) {
        stackViewMode = b.stackViewMode;
        debug = b.debug;
        handler = b.handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;
        private ExceptionHandler handler;

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
