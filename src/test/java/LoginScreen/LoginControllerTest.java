/*
 * Drives the login window end to end: each test opens a stage through talygen.start, types into
 * #userName and #password and fires #loginButton, then checks where the window ends up. A correct
 * password swaps the same stage's root to LoginController.dashboardroot and fills the user,
 * company and date labels. A refused password leaves talygen.loginroot in place with the server's
 * message. An empty password or an unreachable URL shows a localized message and the loader never
 * becomes visible.
 */
package LoginScreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Session.text;

import Dashboard.DashboardController;
import Utility.UtilityClass;
import com.melretix.talygen.talygen;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import support.Session;

/** The login job: the login window the main class opens, filled and submitted as a user does. */
class LoginControllerTest {

    /**
     * Session.start runs once for the whole class, so all three tests share the same started
     * session and its data.
     */
    @BeforeAll
    static void server() throws Exception {
        Session.start();
    }

    /**
     * Builds a new Stage on each call, so every test begins on the login root and not on a window
     * an earlier test has moved on.
     */
    private static Stage open() throws Exception {
        return Session.fx(() -> {
            Stage stage = new Stage();
            new talygen().start(stage);
            return stage;
        });
    }

    /**
     * Returns null typed as Void so that it can serve as the body of a value-returning lambda
     * passed to Session.fx.
     */
    private static Void submit(Stage stage, String user, String password) {
        Scene scene = stage.getScene();
        ((TextField) scene.lookup("#userName")).setText(user);
        ((TextField) scene.lookup("#password")).setText(password);
        ((Button) scene.lookup("#loginButton")).fire();
        return null;
    }

    @Test
    void goodPasswordOpensTheDashboardInTheSameWindow() throws Exception {
        Stage stage = open();
        Session.fx(() -> submit(stage, "alice", "alice123"));
        // The login finishes after the click, so the test polls for the root swap instead of
        // asserting at once, and fails if waitFor gives up.
        assertTrue(Session.waitFor(() -> stage.getScene().getRoot() == LoginController.dashboardroot, 10000));
        Session.fx(() -> {
            assertSame(stage, LoginController.dashboardstage);
            assertSame(stage, DashboardController.TimerStage);
            assertEquals("Alice Walker", text(stage.getScene().getRoot(), "username"));
            assertEquals("Northwind Studio", text(stage.getScene().getRoot(), "companyLabel"));
            assertEquals(LoginController.DateAccordingToTimezone, text(stage.getScene().getRoot(), "dateTime"));
            return null;
        });
        // A fresh controller still reports user id "1" for alice, so the logged-in user outlives
        // the controller that handled the click.
        assertEquals("1", new LoginController().getLogin().getUserId());
    }

    @Test
    void wrongPasswordShowsTheServersRefusal() throws Exception {
        Stage stage = open();
        Session.fx(() -> submit(stage, "alice", "wrong"));
        // The refusal text is the server's own reply, shown as it is, not a localized key.
        assertTrue(Session.waitFor(() -> "Invalid user name or password.".equals(text(stage.getScene().getRoot(), "message")), 10000));
        assertTrue(Session.fx(() -> stage.getScene().getRoot() == talygen.loginroot));
    }

    @Test
    void emptyFieldOrNoServerShowsAMessageAndSendsNothing() throws Exception {
        Stage stage = open();
        Session.fx(() -> {
            submit(stage, "alice", "");
            assertEquals(UtilityClass.getLocalizationFilter("PleaseEnterUserNameAndPassword"), text(stage.getScene().getRoot(), "message"));
            assertFalse(stage.getScene().lookup("#Loader").isVisible()); // no login task started

            String url = UtilityClass.URL;
            // With URL pointed at this loopback address, the test expects the
            // connection-unavailable message. The finally block restores the old URL so that later
            // tests reach the usual server.
            UtilityClass.URL = "http://127.0.0.1:1/";
            try {
                submit(stage, "alice", "alice123");
            } finally {
                UtilityClass.URL = url;
            }
            assertEquals(UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable"), text(stage.getScene().getRoot(), "message"));
            assertFalse(stage.getScene().lookup("#Loader").isVisible());
            return null;
        });
    }
}
