// Stand-in for the macOS-only com.apple.eawt.Application (dock icon API). It exists only on macOS
// JDKs; here it has the members the main class calls and does nothing.
package com.apple.eawt;

public class Application {
    private static final Application application = new Application();

    public static Application getApplication() {
        return application;
    }

    public void setDockIconImage(java.awt.Image image) {
    }
}
