package support;

import LoginScreen.HttpConnectionLoginClass;
import TimerScreen.TimerController;
import Utility.UtilityClass;
import com.sun.net.httpserver.HttpServer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javafx.application.Platform;
import server.StandInServer;

/** Test helper: a fresh stand-in server per test class, the program's own login, and the FX thread. */
public final class Session {

    private static HttpServer server;
    private static boolean toolkit;

    private Session() {
    }

    /** Stops the previous stand-in, starts a fresh one (fresh store) on a free port and points the client at it. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        server = StandInServer.start(0);
        UtilityClass.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Logs in through the program's login code and loads the user's running/paused entries. */
    public static void login(String user, String password) throws Exception {
        String refused = HttpConnectionLoginClass.login(user, password);
        if (refused != null) {
            throw new IllegalStateException("login refused: " + refused);
        }
        new TimerController().addTimeEntries();
    }

    /** Runs the callable on the FX thread (starting the toolkit once) and returns its result. */
    public static <T> T fx(Callable<T> callable) throws Exception {
        synchronized (Session.class) {
            if (!toolkit) {
                CountDownLatch started = new CountDownLatch(1);
                try {
                    Platform.startup(started::countDown);
                } catch (IllegalStateException alreadyStarted) {
                    started.countDown();
                }
                started.await(10, TimeUnit.SECONDS);
                Platform.setImplicitExit(false);
                toolkit = true;
            }
        }
        if (Platform.isFxApplicationThread()) {
            return callable.call();
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(callable.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause(); // failed assertions
            }
            throw e;
        }
    }

    /** A piece of FX-thread work with no result. */
    public interface FxAction {
        void run() throws Exception;
    }

    /** Runs the action on the FX thread (starting the toolkit once) and waits for it. */
    public static void fx(FxAction action) throws Exception {
        fx(() -> {
            action.run();
            return null;
        });
    }

    /** Waits until the condition (checked on the FX thread) holds; false when it times out. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (fx(condition::getAsBoolean)) {
                return true;
            }
            Thread.sleep(50);
        }
        return fx(condition::getAsBoolean);
    }
}
