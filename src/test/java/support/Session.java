package support;

import LoginScreen.HttpConnectionLoginClass;
import TimerScreen.TimerController;
import Utility.UtilityClass;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Popup;
import javafx.stage.Window;
import org.json.JSONObject;
import server.StandInServer;

/**
 * Test helper: a fresh stand-in server per test class, the program's own login, the FX thread, and
 * small readers of the screen (labels, popups) and of the stand-in store.
 */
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

    /** Clicks the node with the primary button, as a user does (FX thread). */
    public static void click(Node node) {
        node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, true, null));
    }

    /** The text of the label (or other labeled node) with that id under root. */
    public static String text(Node root, String id) {
        return ((Labeled) root.lookup("#" + id)).getText();
    }

    /** The non-empty texts of the labels under root, in order. */
    public static List<String> texts(Node root) {
        List<String> texts = new ArrayList<>();
        for (Node label : root.lookupAll(".label")) {
            String text = ((Label) label).getText();
            if (text != null && !text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    /** The popups on screen (FX thread). */
    public static List<Popup> popups() {
        return Window.getWindows().stream().filter(w -> w instanceof Popup && w.isShowing()).map(Popup.class::cast).toList();
    }

    /** The popup on screen that shows the text, or null (FX thread). */
    public static Popup popup(String text) {
        return popups().stream().filter(p -> p.getContent().stream().anyMatch(n -> texts(n).contains(text)))
                .findFirst().orElse(null);
    }

    /** The texts of the popups on screen, which are closed (FX thread). */
    public static List<String> takePopups() {
        List<String> texts = new ArrayList<>();
        for (Popup popup : popups()) {
            popup.getContent().forEach(n -> texts.addAll(texts(n)));
            popup.hide();
        }
        return texts;
    }

    /** The stand-in store's rows of the table that match, in order (read under the server's lock). */
    public static List<JSONObject> rows(String table, Predicate<JSONObject> match) {
        synchronized (StandInServer.class) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : StandInServer.db.getJSONArray(table)) {
                if (match.test((JSONObject) row)) {
                    rows.add((JSONObject) row);
                }
            }
            return rows;
        }
    }

    /** The table's rows whose number column key holds value. */
    public static List<JSONObject> rows(String table, String key, int value) {
        return rows(table, row -> row.getInt(key) == value);
    }

    /** The table's first row whose number column key holds value, or null. */
    public static JSONObject row(String table, String key, int value) {
        return rows(table, key, value).stream().findFirst().orElse(null);
    }
}
