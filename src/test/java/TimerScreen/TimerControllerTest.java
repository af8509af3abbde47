package TimerScreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Session.rows;

import Dashboard.DashboardController;
import Utility.UtilityClass;
import java.time.LocalTime;
import java.util.function.BooleanSupplier;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandInServer;
import support.Session;

/** The timer screen: start, pause, resume and stop through its own handlers, and a refused start. */
class TimerControllerTest {

    @BeforeAll
    static void server() throws Exception {
        // Both tests in this class then share one server and store, so the user row that
        // startOutsideTheShiftIsRefused appends stays in the store for the rest of the class.
        Session.start();
    }

    /** Opens /TimerScreen/Timer.fxml as the dashboard does, in the window that is TimerStage. */
    private static TimerController openTimer() throws Exception {
        // FXML loading and creating and showing a Stage must run on the FX thread, so the whole
        // load goes through Session.fx, which hands the controller back to the test thread.
        return Session.fx(() -> {
            FXMLLoader loader = new FXMLLoader(TimerControllerTest.class.getResource("/TimerScreen/Timer.fxml"));
            DashboardController.TimerRoot = loader.load();
            DashboardController.TimerStage = new Stage();
            DashboardController.TimerStage.setScene(new Scene(DashboardController.TimerRoot));
            DashboardController.TimerStage.show();
            return loader.getController();
        });
    }

    /**
     * The handler's effect on the screen can arrive later than the call returns, so the check
     * polls for up to 10 s and fails the test if the state never appears.
     */
    private static void step(Runnable handler, BooleanSupplier shown) throws Exception {
        Session.fx(() -> {
            handler.run();
            return null;
        });
        assertTrue(Session.waitFor(shown, 10000));
    }

    @Test
    void startPauseResumeStop() throws Exception {
        Session.login("frank", "frank123");
        TimerController timer = openTimer();
        // The project list fills in after the screen loads, so the test waits for the project
        // before choosing it, and then waits again at the next step for that project's tasks.
        assertTrue(Session.waitFor(() -> timer.projectComboBox.getItems().contains("Mobile App"), 10000));
        Session.fx(() -> {
            timer.projectComboBox.setValue("Mobile App");
            timer.ActionOnProjectComboBox();
            return null;
        });
        assertTrue(Session.waitFor(() -> timer.taskComboBox.getItems().contains("Login screen"), 10000));

        step(() -> {
            timer.taskComboBox.setValue("Login screen");
            timer.descriptionTextField.setText("Sign-in form");
            timer.ActionOnStart();
        }, () -> timer.runningPane.isVisible() && timer.pauseButton.isVisible());
        assertEquals("Login screen", Session.fx(() -> timer.runningTaskLabel.getText()));
        // The newest row of user 6 is the entry just started. rows returns the store's own
        // JSONObject instances, not copies, so started reflects the later status changes checked
        // at pause and stop without reading the store again.
        JSONObject started = rows("entries", "UserId", 6).get(rows("entries", "UserId", 6).size() - 1);
        assertEquals("ACT", started.getString("Status"));
        assertEquals(1003, started.getInt("TaskId"));
        assertEquals("Sign-in form", started.getString("Description"));
        // The clock leaving 00:00:00 within 5 s shows that the running timer ticks.
        assertTrue(Session.waitFor(() -> !timer.timeLabel.getText().equals("00:00:00"), 5000), "the time counts");

        step(timer::ActionOnPause, () -> timer.resumeButton.isVisible() && timer.statusLabel.getText().equals("Paused"));
        assertEquals("PAUS", started.getString("Status"));

        step(timer::ActionOnResume, () -> timer.pauseButton.isVisible() && timer.statusLabel.getText().equals("Running"));
        JSONObject resumed = rows("entries", "UserId", 6).get(rows("entries", "UserId", 6).size() - 1);
        assertEquals("ACT", resumed.getString("Status"));
        // Resuming adds a new ACT row whose LinkedId points back at the first row's TrackId,
        // rather than reopening the first row.
        assertEquals(started.getInt("TrackId"), resumed.getInt("LinkedId"));

        // Logging in again, as after a restart of the program, shows the entry still running.
        Session.login("frank", "frank123");
        // Session.login reloads the running and paused entries, so a fresh controller must find
        // the resumed entry and show it as running.
        TimerController again = openTimer();
        assertTrue(Session.waitFor(() -> again.pauseButton.isVisible() && again.runningTaskLabel.getText().equals("Login screen"), 10000));

        step(again::ActionOnStop, () -> again.startPane.isVisible() && !again.runningPane.isVisible());
        assertEquals("STOP", started.getString("Status"));
        assertEquals("STOP", resumed.getString("Status"));
        assertTrue(started.getInt("Seconds") >= 1);
        // Every entry row of user 6 is expected to appear as one child in the screen's entry list.
        assertEquals(rows("entries", "UserId", 6).size(), Session.fx(() -> again.entryListVBox.getChildren().size()));
    }

    @Test
    void startOutsideTheShiftIsRefused() throws Exception {
        // The shift runs from hh:00 to hh:30 of the hour two hours ahead, so now always falls
        // outside it. For example, at 14:20 the shift is 16:00–16:30, and at 23:10 it wraps to
        // 01:00–01:30.
        LocalTime from = LocalTime.now().plusHours(2);
        // Round-tripping the sixth users row through toString makes a separate copy, so the
        // existing user is left unchanged while the new one gets id 60 and the shifted hours.
        JSONObject nina = new JSONObject(StandInServer.db.getJSONArray("users").getJSONObject(5).toString())
                .put("UserId", 60).put("LoginName", "nina").put("Password", "nina123").put("UserName", "Nina Shift")
                .put("ShiftStart", String.format("%02d:00", from.getHour()))
                .put("ShiftEnd", String.format("%02d:30", from.getHour()));
        StandInServer.db.getJSONArray("users").put(nina);
        Session.login("nina", "nina123");
        TimerController timer = openTimer();

        Session.fx(() -> {
            timer.descriptionTextField.setText("Too early");
            timer.ActionOnStart();
            return null;
        });
        // The refusal appears as a popup whose label holds the localized shift message.
        // Session.popup finds it by that exact text.
        assertTrue(Session.waitFor(() -> Session.popup(UtilityClass.getLocalizationFilter("Tracktimeshouldbebetweenyourshifttime")) != null, 5000));
        assertTrue(rows("entries", "UserId", 60).isEmpty());
        assertTrue(Session.fx(() -> timer.startPane.isVisible()));
    }
}
