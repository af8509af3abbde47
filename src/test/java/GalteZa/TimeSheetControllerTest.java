package GalteZa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Session.click;
import static support.Session.text;

import Dashboard.DashboardController;
import IxviRia.AddHoursController;
import LoginScreen.HttpConnectionLoginClass;
import LoginScreen.LoginController;
import Utility.UtilityClass;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import server.StandInServer;
import support.Session;

/** The weekly timesheet, driven through its screens as a user does (bob's week of 12/07/2026). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TimeSheetControllerTest {

    /**
     * Reused by every open, like the dashboard's single window.
     */
    static Stage stage;
    /**
     * Controller of the currently loaded view; each open replaces it.
     */
    static TimeSheetController sheet;

    /**
     * bob logs in and the view opens once for the whole class; later tests only reload weeks.
     */
    @BeforeAll
    static void start() throws Exception {
        Session.start();
        Session.login("bob", "bob123");
        open();
    }

    @Test
    @Order(1)
    void getsAWeek() throws Exception {
        String url = UtilityClass.URL;
        UtilityClass.URL = url + "gone/";
        try {
            Session.fx(() -> {
                sheet.StartDate.setValue(LocalDate.of(2026, 12, 10));
                return press(sheet.gettimesheet);
            });
            answer("PleaseTryAgain", "OK");
            assertFalse(Session.fx(() -> sheet.Loader.isVisible()));
        } finally {
            UtilityClass.URL = url;
        }
        // The handler is swapped in through Session.fx and records anything thrown during a normal
        // load; the copy-on-write list lets the test thread read what that thread added.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Session.fx(() -> Thread.currentThread().getUncaughtExceptionHandler());
        Session.fx(() -> {
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
            return null;
        });
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> {
            Thread.currentThread().setUncaughtExceptionHandler(before);
            return null;
        });
        // An empty list means the week loaded without an uncaught exception.
        assertEquals(List.of(), thrown);
        Session.fx(() -> {
            // 12/10/2026 is a Thursday, so with the default start day the week runs Monday 12/07
            // to Sunday 12/13.
            assertEquals("12/07/2026 - 12/13/2026", sheet.dateTextField.getText());
            assertEquals("12/07/2026", text(sheet.accordionOfDayEntry.getPanes().get(0).getGraphic(), "dateLabel"));
            Node thursday = day("12/10/2026").getGraphic();
            assertEquals("THU", text(thursday, "dayLabel"));
            // The same 4 hours appear as decimal 4.00 and as 04:00:00.
            assertEquals("4.00", text(thursday, "cummulativeHours"));
            assertEquals("04:00:00", text(thursday, "commulativeHoursInHHMMSS"));
            Node entry = entries("12/10/2026").get(0);
            assertEquals("Data Migration", text(entry, "projectNameHyperlink"));
            assertEquals("Schema mapping", text(entry, "taskNme"));
            assertEquals("09:00 AM - 01:00 PM", text(entry, "timeDuration"));
            assertEquals("Mapping customers table", text(entry, "description"));
            assertTrue(entry.getStyle().contains("#af39d0"));
            assertTrue(entries("12/08/2026").isEmpty());
            // A day with no entries shows the localized NoRecord text in its content.
            assertTrue(shows(day("12/08/2026").getContent(), UtilityClass.getLocalizationFilter("NoRecord")));
            assertEquals("4.00", sheet.totalHoursLabel.getText());
            // No break is set yet, so final hours equal total hours.
            assertEquals("4.00", sheet.finalHoursLabel.getText());
            assertTrue(sheet.ButtonBox.isVisible());
            return null;
        });
    }

    @Test
    @Order(2)
    void addsHoursAndRefusesOverlapAndMoreThan24() throws Exception {
        // 9:00 to 11:30 AM is 2.5 hours, stored as 9000 seconds under project 104 and task 1006.
        Node form = addHours("12/08/2026");
        Session.fx(() -> {
            ((ComboBox<String>) form.lookup("#projectComboBox")).setValue("Data Migration");
            ((ComboBox<String>) form.lookup("#taskComboBox")).setValue("Schema mapping");
            fill(form, "9:00 AM", "11:30 AM", "Customer table review");
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        answer("HoursHaveBeenAddedSuccessfully", "OK");
        JSONObject added = entry("Customer table review");
        assertEquals("2026-12-08T09:00:00", added.getString("Start"));
        assertEquals(9000, added.getInt("Seconds"));
        // Entries saved from this form are tagged with the timesheet agent.
        assertEquals("timesheet", added.getString("Agent"));
        assertEquals(104, added.getInt("ProjectId"));
        assertEquals(1006, added.getInt("TaskId"));
        week(LocalDate.of(2026, 12, 10));
        assertEquals("2.50", Session.fx(() -> text(day("12/08/2026").getGraphic(), "cummulativeHours")));

        Node refused = addHours("12/10/2026");
        Session.fx(() -> {
            // 10:00 to 11:00 AM on 12/10 overlaps the existing 9:00 AM to 1:00 PM entry, so the
            // save is refused.
            fill(refused, "10:00 AM", "11:00 AM", "Overlapping");
            ((Button) refused.lookup("#SaveButton")).fire();
            return null;
        });
        answer("TheTimeEntrySlotOverlapping", "OK");
        Session.fx(() -> {
            ((TextInputControl) refused.lookup("#totalTime")).setText("25");
            refused.lookup("#totalTime").fireEvent(new javafx.event.ActionEvent());
            return null;
        });
        answer("DurationShouldNotBgreaterThan24", "OK");
        Session.fx(() -> {
            // An end earlier than the start is refused with the over-24-hours message.
            fill(refused, "1:00 PM", "10:00 AM", "Overlapping");
            ((Button) refused.lookup("#SaveButton")).fire();
            return null;
        });
        answer("TheTimeEntrylimitExceededPleaseDoNotEnterTimeMoreThan24Hours", "OK");
        // None of the three refused attempts left a stored row.
        assertEquals(null, entry("Overlapping"));
    }

    @Test
    @Order(2)
    void addHoursSendsTheLastPickedTasksBillableFlagAndNoTaskWhenNoneIsPicked() throws Exception {
        week(LocalDate.of(2026, 12, 10));
        Node form = addHours("12/10/2026");
        Session.fx(() -> {
            ((ComboBox<String>) form.lookup("#projectComboBox")).setValue("Mobile App");
            ((ComboBox<String>) form.lookup("#taskComboBox")).setValue("Login screen");
            ((ComboBox<String>) form.lookup("#taskComboBox")).setValue("Push notifications");
            // 10:00 to 11:00 AM on 12/10 overlaps, so this first save is refused and the form
            // stays open for a second try.
            fill(form, "10:00 AM", "11:00 AM", "No task picked");
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        answer("TheTimeEntrySlotOverlapping", "OK");
        Session.fx(() -> {
            ((ComboBox<String>) form.lookup("#taskComboBox")).setValue("Select Task");
            fill(form, "2:00 PM", "3:00 PM", "No task picked");
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        answer("HoursHaveBeenAddedSuccessfully", "OK");
        JSONObject added = entry("No task picked");
        // Flagged Deleted under the lock used for every store edit, so entry lookups in later
        // tests skip it.
        synchronized (StandInServer.class) {
            added.put("Deleted", true);
        }
        assertEquals(0, added.getInt("TaskId"));
        assertFalse(added.getBoolean("Billable"));
    }

    @Test
    @Order(3)
    void editsAnEntry() throws Exception {
        week(LocalDate.of(2026, 12, 10));
        // Clicking an entry's project link opens the edit form, found by its Update button.
        Session.fx(() -> click(entries("12/08/2026").get(0).lookup("#projectNameHyperlink")));
        Node form = overlay("#Update");
        // The form is ready once its Loader is hidden and the task list holds the entry's task.
        assertTrue(Session.waitFor(() -> !form.lookup("#Loader").isVisible()
                && ((ComboBox<?>) form.lookup("#taskComboBox")).getItems().contains("Schema mapping"), 10000));
        Session.fx(() -> {
            // The form shows 9:00 AM without the leading zero the entry box uses.
            assertEquals("9:00 AM", ((TextInputControl) form.lookup("#StartTimeTextField")).getText());
            ((TextInputControl) form.lookup("#EndTimeTextField")).setText("12:00 PM");
            ((TextInputControl) form.lookup("#descriptionBox")).setText("Review & fixes");
            ((Button) form.lookup("#Update")).fire();
            return null;
        });
        answer("HoursHaveBeenUpdatedSuccessfully", "OK");
        // 9:00 AM to 12:00 PM is 3 hours, 10800 seconds.
        assertEquals(10800, entry("Review & fixes").getInt("Seconds"));
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> {
            assertEquals("3.00", text(day("12/08/2026").getGraphic(), "cummulativeHours"));
            assertEquals("Review & fixes", text(entries("12/08/2026").get(0), "description"));
            assertEquals("09:00 AM - 12:00 PM", text(entries("12/08/2026").get(0), "timeDuration"));
            return null;
        });
    }

    @Test
    @Order(3)
    void editSendsTheLastPickedTasksBillableFlag() throws Exception {
        // A billable one-hour entry for project 102, task 1003, on 12/09 is planted before the
        // week loads.
        JSONObject billable = new JSONObject().put("TrackId", 901).put("UserId", 2).put("ProjectId", 102).put("TaskId", 1003)
                .put("Description", "Billable edit").put("Start", "2026-12-09T14:00:00").put("Stop", "2026-12-09T15:00:00")
                .put("Seconds", 3600).put("PausedSeconds", 0).put("Status", "STOP").put("Agent", "timesheet")
                .put("Billable", true).put("LinkedId", 0).put("Deleted", false);
        synchronized (StandInServer.class) {
            StandInServer.db.getJSONArray("entries").put(billable);
        }
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> click(entries("12/09/2026").get(0).lookup("#projectNameHyperlink")));
        Node form = overlay("#Update");
        assertTrue(Session.waitFor(() -> !form.lookup("#Loader").isVisible()
                && ((ComboBox<?>) form.lookup("#taskComboBox")).getItems().contains("Push notifications"), 10000));
        // Two tasks are picked in turn before saving.
        Session.fx(() -> {
            ((ComboBox<String>) form.lookup("#taskComboBox")).setValue("Login screen");
            ((ComboBox<String>) form.lookup("#taskComboBox")).setValue("Push notifications");
            ((Button) form.lookup("#Update")).fire();
            return null;
        });
        answer("HoursHaveBeenUpdatedSuccessfully", "OK");
        synchronized (StandInServer.class) {
            billable.put("Deleted", true);
        }
        // The stored row ends with task 1004 and Billable false, the second pick's values rather
        // than the first's or the original true.
        assertEquals(1004, billable.getInt("TaskId"));
        assertFalse(billable.getBoolean("Billable"));
        // Reloaded so the next test starts from a sheet without the form open.
        week(LocalDate.of(2026, 12, 10));
    }

    @Test
    @Order(3)
    void editShowsAFailedSaveAndReadsAReplyWithNoLength() throws Exception {
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> click(entries("12/10/2026").get(0).lookup("#projectNameHyperlink")));
        Node form = overlay("#Update");
        assertTrue(Session.waitFor(() -> !form.lookup("#Loader").isVisible(), 10000));
        // Held in an array so the handler reads the status as it is changed later in the test.
        int[] status = {500};
        // Port 0 lets the system choose a free port, which is then read back for the URL.
        HttpServer reply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(status[0], 0); // 0: chunked, no Content-Length
            ex.getResponseBody().write("{\"StatusMsg\":\"overlap\"}".getBytes());
            ex.close();
        });
        reply.start();
        String url = UtilityClass.URL;
        UtilityClass.URL = "http://127.0.0.1:" + reply.getAddress().getPort() + "/";
        try {
            Session.fx(() -> ((Button) form.lookup("#Update")).fire());
            // A 500 reply is shown as the save error; with 200 the same body's StatusMsg yields
            // the overlap popup.
            answer("ErrorWhileSavingRecords", "OK");
            status[0] = 200;
            Session.fx(() -> ((Button) form.lookup("#Update")).fire());
            answer("TheTimeEntrySlotOverlapping", "OK");
        } finally {
            UtilityClass.URL = url;
            // stop(0) closes the throwaway server at once, after the URL is put back.
            reply.stop(0);
        }
        week(LocalDate.of(2026, 12, 10));
    }

    @Test
    @Order(4)
    void deletesAnEntry() throws Exception {
        Session.fx(() -> click(entries("12/08/2026").get(0).lookup("#deleteImage")));
        String url = UtilityClass.URL;
        // The first YES is sent to a local port 1 URL, so that delete attempt fails and no success
        // popup may appear.
        UtilityClass.URL = "http://127.0.0.1:1/";
        answer("DeleteMessage", "YES");
        UtilityClass.URL = url;
        assertEquals(null, Session.fx(() -> Session.popup(UtilityClass.getLocalizationFilter("EntryDeleteSuccesfully"))));
        answer("DeleteMessage", "YES");
        answer("EntryDeleteSuccesfully", "OK");
        // After the second YES succeeds, the week reloads with seven panes and 12/08 empty.
        assertTrue(Session.waitFor(() -> sheet.accordionOfDayEntry.getPanes().size() == 7
                && entries("12/08/2026").isEmpty(), 15000));
        Session.fx(() -> {
            assertEquals("0.00", text(day("12/08/2026").getGraphic(), "cummulativeHours"));
            // Only Thursday's 4 hours remain in the week.
            assertEquals("4.00", sheet.totalHoursLabel.getText());
            return null;
        });
        assertEquals(null, entry("Review & fixes"));
    }

    @Test
    @Order(5)
    void breakSavedAsDraftIsShownAgain() throws Exception {
        Session.fx(() -> {
            ((CheckBox) day("12/10/2026").getGraphic().lookup("#breakChekBox")).setSelected(true);
            sheet.saveAsDraft.fire();
            return null;
        });
        answer("RecordSuccessfullySaved", "OK");
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> {
            assertTrue(((CheckBox) day("12/10/2026").getGraphic().lookup("#breakChekBox")).isSelected());
            assertFalse(((CheckBox) day("12/11/2026").getGraphic().lookup("#breakChekBox")).isSelected());
            assertEquals(0.5, Double.parseDouble(sheet.breakHoursLabel.getText()));
            // A half-hour break is taken off Thursday's 4.00, leaving 3.50.
            assertEquals("3.50", sheet.finalHoursLabel.getText());
            return null;
        });
        Session.fx(() -> press(sheet.saveAsDraft));
        answer("RecordSuccessfullySaved", "OK");
        // Saving the draft a second time still leaves one stored break for user 2, not two.
        assertEquals(List.of("12/10/2026"), breaks(2));
        String url = UtilityClass.URL;
        // The failing path turns the draft save into RecordNotSaved.
        UtilityClass.URL = url + "gone/";
        try {
            Session.fx(() -> press(sheet.saveAsDraft));
            answer("RecordNotSaved", "OK");
        } finally {
            UtilityClass.URL = url;
        }
        week(LocalDate.of(2026, 12, 10));
    }

    @Test
    @Order(6)
    void sendForApprovalMakesTheWeekReadOnlyAndIsRefusedWhileATimerRuns() throws Exception {
        // A timer started an hour ago, with status ACT and no Stop, in the same pattern as stored
        // Start values.
        JSONObject running = new JSONObject().put("TrackId", 900).put("UserId", 2).put("ProjectId", 104)
                .put("TaskId", 1006).put("Description", "running").put("Start", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")))
                .put("Stop", "").put("Seconds", 0).put("PausedSeconds", 0).put("Status", "ACT").put("Agent", "Linux")
                .put("Billable", true).put("LinkedId", 0).put("Deleted", false);
        synchronized (StandInServer.class) {
            // A stopped one-hour copy on 12/11 is added alongside it.
            StandInServer.db.getJSONArray("entries").put(running).put(new JSONObject(running.toString()).put("TrackId", 901)
                    .put("Start", "2026-12-11T09:00:00").put("Stop", "2026-12-11T10:00:00").put("Seconds", 3600).put("Status", "STOP"));
        }
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> {
            ((CheckBox) day("12/11/2026").getGraphic().lookup("#breakChekBox")).setSelected(true);
            return press(sheet.sendForApproval);
        });
        // Sending is refused while the running entry exists; it is then stopped and flagged
        // Deleted.
        answer("TIMERALREADYRUNNINGINSENDFORAPRROVAL", "OK");
        synchronized (StandInServer.class) {
            running.put("Status", "STOP").put("Deleted", true);
        }
        Session.fx(() -> press(sheet.sendForApproval));
        answer("TimesheetSentForApprovalSuccessfully", "OK");
        // Sending stores the ticked breaks, 12/10 from the draft and 12/11 from this send.
        assertEquals(List.of("12/10/2026", "12/11/2026"), breaks(2));
        Session.fx(() -> {
            assertFalse(sheet.TimeSheetDataBlock.isVisible());
            assertTrue(sheet.TextLabel.isVisible());
            return null;
        });
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> {
            // After sending, the reloaded week is read-only: no buttons, every Add Hours link and
            // break box disabled, and deleting is refused.
            assertFalse(sheet.ButtonBox.isVisible());
            for (TitledPane pane : sheet.accordionOfDayEntry.getPanes()) {
                assertTrue(pane.getGraphic().lookup("#addHours").isDisabled());
                assertTrue(pane.getGraphic().lookup("#breakChekBox").isDisabled());
            }
            click(entries("12/10/2026").get(0).lookup("#deleteImage"));
            return null;
        });
        answer("EntryForThisWeekHavebeenAlreadySentForApproval", "OK");
    }

    @Test
    @Order(7)
    void anotherTeamMembersWeek() throws Exception {
        // alice logs in and the view reopens with the selected user reset to 0; her dropdown lists
        // four members and starts on her own name.
        Session.login("alice", "alice123");
        TimeSheetController.idOfSelectedUser = 0;
        open();
        assertTrue(Session.waitFor(() -> sheet.userDropDown.getItems().size() == 4, 10000));
        assertEquals("Alice Walker", Session.fx(() -> sheet.userDropDown.getValue()));
        Session.fx(() -> {
            // A name outside the list makes the fetch fail with the AssignedShiftTime popup;
            // finally puts her name back.
            sheet.userDropDown.setValue("Nobody");
            sheet.StartDate.setValue(LocalDate.of(2026, 12, 10));
            return press(sheet.gettimesheet);
        });
        try {
            answer("AssignedShiftTime", "OK");
        } finally {
            Session.fx(() -> sheet.userDropDown.setValue("Alice Walker"));
        }
        week(LocalDate.of(2026, 12, 10));
        // Her 12/11 shows a sick leave in red, and she has no entries on 12/10.
        assertTrue(Session.fx(() -> shows(day("12/11/2026").getContent(), "Sick Leave")
                && day("12/11/2026").getStyle().contains("#df5966") && entries("12/10/2026").isEmpty()));
        Session.fx(() -> {
            // Switching to Bob shows his entry and no sick leave.
            sheet.userDropDown.setValue("Bob Turner");
            return null;
        });
        week(LocalDate.of(2026, 12, 10));
        Session.fx(() -> {
            assertEquals("Mapping customers table", text(entries("12/10/2026").get(0), "description"));
            assertFalse(shows(day("12/11/2026").getContent(), "Sick Leave"));
            return null;
        });
        synchronized (StandInServer.class) {
            // A leave for user 2 on 12/10 plus the switch turned off during the reload leave his
            // entry's link disabled; the switch is restored straight after.
            StandInServer.db.getJSONArray("leaves").put(new JSONObject().put("UserId", 2).put("Date", "12/10/2026")
                    .put("Type", "Sick Leave").put("Seconds", 3600).put("PayType", 1));
        }
        HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser = "no";
        week(LocalDate.of(2026, 12, 10));
        HttpConnectionLoginClass.AllowEditAutomaticTimeEntryUser = "yes";
        assertTrue(Session.fx(() -> entries("12/10/2026").get(0).lookup("#projectNameHyperlink").isDisabled()));
    }

    @Test
    @Order(8)
    void breaksAreSentOnlyForTheWeekAndUserShown() throws Exception {
        Session.fx(() -> {
            sheet.userDropDown.setValue("Alice Walker");
            return null;
        });
        // The next week, 12/14 to 12/20, for alice: two breaks saved one at a time.
        week(LocalDate.of(2026, 12, 14));
        for (String date : List.of("12/14/2026", "12/15/2026")) {
            Session.fx(() -> {
                ((CheckBox) day(date).getGraphic().lookup("#breakChekBox")).setSelected(true);
                return press(sheet.saveAsDraft);
            });
            answer("RecordSuccessfullySaved", "OK");
        }
        synchronized (StandInServer.class) {
            // A break row for user 3 is planted directly, and saving Carol's week keeps only that
            // date for her.
            StandInServer.db.getJSONArray("breaks").put(new JSONObject().put("UserId", 3).put("Date", "12/14/2026"));
        }
        week(LocalDate.of(2026, 12, 14));
        Session.fx(() -> {
            sheet.userDropDown.setValue("Carol Diaz");
            return null;
        });
        week(LocalDate.of(2026, 12, 14));
        Session.fx(() -> press(sheet.saveAsDraft));
        answer("RecordSuccessfullySaved", "OK");
        assertEquals(List.of("12/14/2026"), breaks(3));
        // Saving other users' weeks leaves alice's two breaks untouched.
        assertEquals(List.of("12/14/2026", "12/15/2026"), breaks(1));
        synchronized (StandInServer.class) {
            // Frank, user 6, gets a copy of an existing entry on 12/14 and a stored break on
            // 12/15.
            StandInServer.db.getJSONArray("entries").put(new JSONObject(entry("Form fields").toString()).put("TrackId", 902)
                    .put("UserId", 6).put("Start", "2026-12-14T09:00:00").put("Stop", "2026-12-14T10:00:00").put("Seconds", 3600));
            StandInServer.db.getJSONArray("breaks").put(new JSONObject().put("UserId", 6).put("Date", "12/15/2026"));
        }
        Session.fx(() -> sheet.userDropDown.setValue("Frank Lee"));
        week(LocalDate.of(2026, 12, 14));
        Session.fx(() -> {
            ((CheckBox) day("12/14/2026").getGraphic().lookup("#breakChekBox")).setSelected(true);
            return press(sheet.saveAsDraft);
        });
        answer("RecordSuccessfullySaved", "OK");
        // With only 12/14 ticked when saved, 12/14 is his only stored break.
        assertEquals(List.of("12/14/2026"), breaks(6));
    }

    @Test
    @Order(9)
    void weekRangeStartsOnTheCompanysStartDay() throws Exception {
        // With the default start, Monday 12/07 and Sunday 12/13 both fall in the 12/07 week.
        assertEquals("12/07/2026 - 12/13/2026", range("2026-12-07"));
        assertEquals("12/07/2026 - 12/13/2026", range("2026-12-13"));
        synchronized (StandInServer.class) {
            // With FRIDAY as the company start and a new login, Friday 12/11 through Thursday
            // 12/17 map to one week.
            StandInServer.db.getJSONObject("company").put("StartWeekDay", "FRIDAY");
        }
        Session.login("alice", "alice123");
        assertEquals("12/11/2026 - 12/17/2026", range("2026-12-11"));
        assertEquals("12/11/2026 - 12/17/2026", range("2026-12-14"));
        assertEquals("12/11/2026 - 12/17/2026", range("2026-12-17"));
    }

    @Test
    @Order(10)
    void addHoursTimeStepping() throws Exception {
        // The form reads these statics, so they are set before it loads; the shift spans the whole
        // day.
        TimeSheetController.DateOfAddHours = "12/08/2026";
        TimeSheetController.StartShiftTime = "00:00";
        TimeSheetController.EndShiftTime = "23:59";
        FXMLLoader loader = Session.fx(() -> {
            FXMLLoader l = new FXMLLoader(AddHoursController.class.getResource("/IxviRia/AddHours.fxml"));
            l.load();
            return l;
        });
        Node loading = (Node) loader.getNamespace().get("Loader");
        assertTrue(Session.waitFor(() -> !loading.isVisible(), 10000));
        AddHoursController add = loader.getController();
        TextInputControl start = (TextInputControl) loader.getNamespace().get("StartTimeTextField");
        TextInputControl end = (TextInputControl) loader.getNamespace().get("EndTimeTextField");
        TextInputControl total = (TextInputControl) loader.getNamespace().get("totalTime");
        Session.fx(() -> {
            // Minus steps back one hour across noon and midnight, with no leading zero on the
            // hour.
            String[][] minus = {{"1:00 PM", "12:00 PM"}, {"12:00 PM", "11:00 AM"}, {"12:00 AM", "11:00 PM"}, {"3:15 AM", "2:15 AM"}};
            for (String[] step : minus) {
                start.setText(step[0]);
                add.ActionOnMinus1();
                assertEquals(step[1], start.getText());
                end.setText(step[0]);
                add.ActionOnMinus2();
                assertEquals(step[1], end.getText());
            }
            // Plus steps forward one hour; 11:00 PM becomes 12:00 AM.
            String[][] plus = {{"11:00 AM", "12:00 PM"}, {"11:00 PM", "12:00 AM"}, {"12:30 PM", "1:30 PM"}};
            for (String[] step : plus) {
                start.setText(step[0]);
                add.ActionOnPlus1();
                assertEquals(step[1], start.getText());
                end.setText(step[0]);
                add.ActionOnPlus2();
                assertEquals(step[1], end.getText());
            }
            // A total of 2 from 12:30 AM gives 02:30 AM, and 1.5 from 1:00 PM gives 02:30 PM; the
            // end here has a leading zero.
            start.setText("12:30 AM");
            total.setText("2");
            add.ValidationOfTotalTimeField();
            assertEquals("02:30 AM", end.getText());
            start.setText("1:00 PM");
            total.setText("1.5");
            add.ValidationOfTotalTimeField();
            assertEquals("02:30 PM", end.getText());
            return null;
        });
    }

    /** Loads the view as the dashboard does (onto the one window) and waits for the team list. */
    static void open() throws Exception {
        Session.fx(() -> {
            if (stage == null) {
                stage = new Stage();
            }
            // Both statics point at the shared stage before the view loads.
            DashboardController.TimerStage = stage;
            LoginController.dashboardstage = stage;
            FXMLLoader loader = new FXMLLoader(TimeSheetController.class.getResource("/GalteZa/TimeSheet.fxml"));
            Parent root = loader.load();
            sheet = loader.getController();
            stage.setScene(new Scene(root));
            stage.show();
            return null;
        });
        // The view counts as ready once its user list has been filled.
        assertTrue(Session.waitFor(() -> !sheet.userDropDown.getItems().isEmpty(), 10000));
    }

    /** Picks the date and presses Get TimeSheet; waits for the seven day panes. */
    static void week(LocalDate date) throws Exception {
        Session.fx(() -> {
            // Leftover forms are cleared so overlay cannot find a stale one.
            sheet.TimeSheetBlankWhiteScreen.getChildren().clear();
            sheet.StartDate.setValue(date);
            sheet.gettimesheet.fire();
            return null;
        });
        // Waits for both the seven day panes and a hidden Loader; either one alone may show
        // mid-load.
        assertTrue(Session.waitFor(() -> sheet.accordionOfDayEntry.getPanes().size() == 7 && !sheet.Loader.isVisible(), 15000));
    }

    /** The week getTimeSheetDataList picks for a date, as shown in the date field. */
    static String range(String date) throws Exception {
        // Called directly with an ISO date; the chosen week is read back from the date field.
        Session.fx(() -> sheet.getTimeSheetDataList(date));
        return Session.fx(() -> sheet.dateTextField.getText());
    }

    /** Clicks the day's Add Hours link and returns the form once its shift times are in. */
    static Node addHours(String date) throws Exception {
        Session.fx(() -> click(day(date).getGraphic().lookup("#addHours")));
        // Add Hours forms are told apart from edit forms by their SaveButton.
        Node form = overlay("#SaveButton");
        // The Loader hides once the shift times are in.
        assertTrue(Session.waitFor(() -> !form.lookup("#Loader").isVisible(), 10000));
        return form;
    }

    /**
     * Only fills the text fields; the caller sets the project and task.
     */
    static void fill(Node form, String start, String end, String description) {
        ((TextInputControl) form.lookup("#StartTimeTextField")).setText(start);
        ((TextInputControl) form.lookup("#EndTimeTextField")).setText(end);
        ((TextInputControl) form.lookup("#description")).setText(description);
    }

    /** The form stacked on the overlay that holds the node. */
    static Node overlay(String id) throws Exception {
        // Waits until some overlay child holds the id.
        assertTrue(Session.waitFor(() -> sheet.TimeSheetBlankWhiteScreen.getChildren().stream()
                .anyMatch(n -> n.lookup(id) != null), 10000));
        // reduce keeps the last match, the most recently stacked form.
        return Session.fx(() -> sheet.TimeSheetBlankWhiteScreen.getChildren().stream()
                .filter(n -> n.lookup(id) != null).reduce((a, b) -> b).get());
    }

    static TitledPane day(String date) {
        // Days are matched by their header's dateLabel; a date outside the week throws
        // NoSuchElementException.
        return sheet.accordionOfDayEntry.getPanes().stream()
                .filter(p -> date.equals(text(p.getGraphic(), "dateLabel"))).findFirst().get();
    }

    /** The day's entry boxes (bordered by kind). */
    static List<Node> entries(String date) {
        List<Node> result = new ArrayList<>();
        for (Node n : ((VBox) day(date).getContent()).getChildren()) {
            // Only boxes with a project link count, so a NoRecord label is skipped.
            if (n.lookup("#projectNameHyperlink") != null) {
                result.add(n);
            }
        }
        return result;
    }

    static boolean shows(Node root, String text) {
        // Searches the whole subtree depth first; any Labeled, not only Label, can match.
        if (root instanceof Labeled && text.equals(((Labeled) root).getText())) {
            return true;
        }
        return root instanceof Parent && ((Parent) root).getChildrenUnmodifiable().stream().anyMatch(n -> shows(n, text));
    }

    /**
     * Returns null so a fire can serve as the value-returning body of a Session.fx call.
     */
    static Void press(Button button) {
        button.fire();
        return null;
    }

    /** Waits for the popup showing the message of key and presses its button. */
    static void answer(String key, String button) throws Exception {
        String message = UtilityClass.getLocalizationFilter(key);
        // Only OK is localized; other labels such as YES are matched as given.
        String label = button.equals("OK") ? UtilityClass.getLocalizationFilter("OK") : button;
        assertTrue(Session.waitFor(() -> Session.popup(message) != null, 15000), "popup " + key);
        Session.fx(() -> {
            // The popup's second content node is taken as the pane holding its buttons; get fails
            // if the label is missing.
            Pane box = (Pane) Session.popup(message).getContent().get(1);
            box.getChildren().stream().filter(n -> n instanceof Button && label.equals(((Button) n).getText()))
                    .map(Button.class::cast).findFirst().get().fire();
            return null;
        });
    }

    /** The dates of the user's stored breaks. */
    static List<String> breaks(int userId) {
        // Sorted so dates compare in a fixed order regardless of how they were stored.
        return Session.rows("breaks", "UserId", userId).stream().map(b -> b.getString("Date")).sorted().toList();
    }

    /** The user's non-deleted stored entry with that description, or null. */
    static JSONObject entry(String description) {
        // Matches rows from every user, returning the first non-deleted one with that description.
        return Session.rows("entries", e -> description.equals(e.optString("Description")) && !e.optBoolean("Deleted"))
                .stream().findFirst().orElse(null);
    }
}
