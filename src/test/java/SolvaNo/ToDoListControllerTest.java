package SolvaNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Session.click;
import static support.Session.row;
import static support.Session.rows;
import static support.Session.takePopups;
import static support.Session.text;

import Dashboard.DashboardController;
import Database.DatabaseOffline;
import Utility.UtilityClass;
import com.melretix.talygen.talygen;
import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;
import com.sun.javafx.tk.Toolkit;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.StandInServer;
import support.Session;

/**
 * The to-do board as carol (tasks 1002 in progress, 1004 pending, 1006 overdue, 1007 completed):
 * columns and search, drag and drop, and the card menu's four forms.
 */
class ToDoListControllerTest {

    /**
     * Created by the first openBoard call and kept for the rest of the run, so later tests swap
     * its scene instead of opening new windows.
     */
    static Stage stage;

    @BeforeEach
    void freshStore() throws Exception {
        // The tests rely on identical starting data: for example, the update-progress test expects
        // no stored logs. For that reason the session restarts and carol logs in before every
        // test.
        Session.start();
        Session.login("carol", "carol123");
    }

    /** Loads /SolvaNo/ToDoList.fxml as the project screen does and waits for its cards. */
    static ToDoListController openBoard() throws Exception {
        ToDoListController board = Session.fx(() -> {
            takePopups();
            // The search text is static, so a query left from an earlier load would filter this
            // fresh board. Clearing it before the load lets every column show all of carol's
            // tasks.
            ToDoListController.searchBarText = "";
            FXMLLoader loader = new FXMLLoader(ToDoListControllerTest.class.getResource("/SolvaNo/ToDoList.fxml"));
            Parent root = loader.load();
            if (stage == null) {
                stage = new Stage();
            }
            // Both statics point at this stage because the controller switches screens through
            // them. The automatic tests check that the timer root appears in this very stage.
            talygen.stageLogin = stage;
            DashboardController.TimerStage = stage;
            stage.setScene(new Scene(root));
            stage.show();
            return loader.getController();
        });
        // The cards arrive after the FXML has loaded, and the in-progress count label is filled
        // only then, so a non-empty count marks the board as ready.
        assertTrue(Session.waitFor(() -> !board.TopInProgressCount.getText().isEmpty(), 10000));
        return board;
    }

    /**
     * Lists a column's task names in display order, for exact comparison with List.of.
     */
    static List<String> tasks(VBox column) {
        List<String> names = new ArrayList<>();
        for (Node card : column.getChildren()) {
            names.add(text(card, "taskName"));
        }
        return names;
    }

    /**
     * Finds a card by its #taskid label. If no card matches, the test fails and the message names
     * the column's id.
     */
    static AnchorPane card(VBox column, String taskId) {
        for (Node card : column.getChildren()) {
            if (text(card, "taskid").equals(taskId)) {
                return (AnchorPane) card;
            }
        }
        throw new AssertionError("no card " + taskId + " in " + column.getId());
    }

    static boolean popupShows(String key) {
        // A popup counts as shown when Session.popup finds one carrying the localized text for
        // this key.
        return Session.popup(UtilityClass.getLocalizationFilter(key)) != null;
    }

    /** Waits for the popup with this message and closes the popups. */
    static void expectPopup(String key) throws Exception {
        assertTrue(Session.waitFor(() -> popupShows(key), 10000), "popup " + key);
        // Closing the popups after each match keeps a stale message from satisfying the next
        // expectPopup.
        Session.fx(Session::takePopups);
    }

    /** Opens a card's menu and clicks one of its items (HBoxAutomatic, HBoxAddManually, ...). */
    static Node openMenuItem(VBox column, String taskId, String item) throws Exception {
        return Session.fx(() -> {
            AnchorPane card = card(column, taskId);
            click(card.lookup("#dotsMenu"));
            // The item is clicked only after the dots menu has made #SideMenu visible, as a user
            // would have to.
            assertTrue(card.lookup("#SideMenu").isVisible());
            click(card.lookup("#" + item));
            return card;
        });
    }

    /** Card menu, Automatic, then YES in the confirmation popup. */
    static void automaticYes(VBox column, String taskId) throws Exception {
        openMenuItem(column, taskId, "HBoxAutomatic");
        Session.fx(() -> {
            // Searches every open popup for the first .button whose text is the localized YES and
            // fires it. If no confirmation appeared, the AssertionError ends the test.
            for (Popup popup : Session.popups()) {
                for (Node n : popup.getContent()) {
                    for (Node b : n.lookupAll(".button")) {
                        if (((Button) b).getText().equals(UtilityClass.getLocalizationFilter("YES"))) {
                            ((Button) b).fire();
                            return null;
                        }
                    }
                }
            }
            throw new AssertionError("no yes/no popup");
        });
    }

    static void drag(EventType<DragEvent> type, Node source, Node target, Dragboard dragboard) {
        // Fires the event straight at the target node, with MOVE as the transfer mode, the dragged
        // card as gesture source and the target as gesture target, so no real mouse gesture is
        // involved.
        Event.fireEvent(target, new DragEvent(type, dragboard, 5, 5, 5, 5, TransferMode.MOVE, source, target, null));
    }

    @Test
    void boardShowsAssignedTasksByStatusAndSearchNarrowsIt() throws Exception {
        ToDoListController board = openBoard();
        Session.fx(() -> {
            // Carol has one task in each status, so each column holds a single card and each of
            // the four counts reads "1".
            assertEquals(List.of("Contact form"), tasks(board.InprogressVbox));
            assertEquals(List.of("Push notifications"), tasks(board.PendingVBox));
            assertEquals(List.of("Schema mapping"), tasks(board.OverDueVBox));
            assertEquals(List.of("QA pass"), tasks(board.CompletedVBox));
            for (Label count : List.of(board.TopInProgressCount, board.LeftPendingCount, board.TopCompletedCount, board.LeftOverDueCount)) {
                assertEquals("1", count.getText());
            }
            AnchorPane contactForm = card(board.InprogressVbox, "1002");
            // 5400 is the tracked time in seconds: the update-progress form shows this task as
            // 01:30:00 (5400 / 3600 = 1.5 hours).
            assertEquals("5400", text(contactForm, "trackedHours"));
            assertEquals("10%", text(contactForm, "percentageValue"));
            assertEquals("Alice Walker", text(contactForm, "AssignedValue"));
            // Completed cards have no menu, so the automatic, manual, progress and request forms
            // can be reached only from open tasks.
            assertFalse(card(board.CompletedVBox, "1007").lookup("#dotsMenu").isVisible());
            // The left scroll panes switch between in progress and pending, and the right ones
            // between overdue and completed. Clicking a heading shows its pane and hides its
            // partner.
            assertTrue(board.leftScrollPaneInProgress.isVisible() && !board.leftScrollPanePending.isVisible());
            click(board.LeftPending);
            assertTrue(board.leftScrollPanePending.isVisible() && !board.leftScrollPaneInProgress.isVisible());
            click(board.LeftOverDue);
            assertTrue(board.RightScrollPaneOverDue.isVisible() && !board.RightScrollPaneCompleted.isVisible());

            board.searchBar.setText("data migration");
            // Search runs on an ENTER key press in the bar, not on each text change.
            board.searchBar.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        // After "data migration" only the overdue and completed cards remain, so the test waits
        // for the in-progress count to reach "0" before reading the columns.
        assertTrue(Session.waitFor(() -> board.TopInProgressCount.getText().equals("0"), 10000));
        Session.fx(() -> {
            assertEquals(List.of(), tasks(board.InprogressVbox));
            assertEquals(List.of(), tasks(board.PendingVBox));
            assertEquals(List.of("Schema mapping"), tasks(board.OverDueVBox));
            assertEquals(List.of("QA pass"), tasks(board.CompletedVBox));
            board.searchBar.setText("push");
            board.searchBar.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        // "push" matches only task 1004, so pending shows one card again while overdue drops to
        // zero.
        assertTrue(Session.waitFor(() -> board.TopPendingCount.getText().equals("1") && board.TopOverDueCount.getText().equals("0"), 10000));
        assertEquals(List.of("Push notifications"), Session.fx(() -> tasks(board.PendingVBox)));
        // Cleared again so that the static query does not carry over into a board loaded outside
        // openBoard.
        ToDoListController.searchBarText = "";
    }

    @Test
    void dropSendsTheStatusOnceAndReloads() throws Exception {
        ToDoListController board = openBoard();
        Dragboard dragboard = Session.fx(() -> {
            // A local clipboard offering every transfer mode, as the card's startDragAndDrop(ANY).
            TKClipboard local = Toolkit.getToolkit().createLocalClipboard();
            Dragboard db = DragboardHelper.createDragboard((TKClipboard) Proxy.newProxyInstance(
                    TKClipboard.class.getClassLoader(), new Class<?>[] {TKClipboard.class},
                    (proxy, method, args) -> method.getName().equals("getTransferModes")
                            ? EnumSet.allOf(TransferMode.class) : method.invoke(local, args)));
            ClipboardContent content = new ClipboardContent();
            content.putString("");
            db.setContent(content);
            return db;
        });
        // In progress onto the completed card: what the drag-detected handler records, then
        // several drag-overs (nothing sent), then one drop.
        Session.fx(() -> {
            AnchorPane dragged = card(board.InprogressVbox, "1002");
            AnchorPane target = card(board.CompletedVBox, "1007");
            ToDoListController.IdOftaskTobeUpdated = "1002";
            ToDoListController.OldStatusOfTask = "Inprogress";
            // With both statics set, three drag-overs must leave no popup and the stored status
            // unchanged. Only the drop writes.
            for (int i = 0; i < 3; i++) {
                drag(DragEvent.DRAG_OVER, dragged, target, dragboard);
            }
            assertEquals(List.of(), takePopups());
            assertEquals("Inprogress", row("tasks", "TaskId", 1002).getString("Status"));
            drag(DragEvent.DRAG_DROPPED, dragged, target, dragboard);
            // Exactly one success popup after the drop shows that the status was sent once.
            assertEquals(List.of(UtilityClass.getLocalizationFilter("RecordSuccessfullyupdated")), takePopups());
            return null;
        });
        // The stored row is already Completed when the drop returns. The board's reload is awaited
        // separately: Completed gains a second card and the in-progress count falls to "0".
        assertEquals("Completed", row("tasks", "TaskId", 1002).getString("Status"));
        assertTrue(Session.waitFor(() -> tasks(board.CompletedVBox).size() == 2 && board.TopInProgressCount.getText().equals("0"), 10000));
        assertEquals(List.of(), Session.fx(() -> tasks(board.InprogressVbox)));

        // Overdue into the now empty in-progress column (the column's own drop handler).
        Session.fx(() -> {
            AnchorPane dragged = card(board.OverDueVBox, "1006");
            ToDoListController.IdOftaskTobeUpdated = "1006";
            ToDoListController.OldStatusOfTask = "OVERDUE";
            // Here the column VBox itself is the target, the path taken when there is no card to
            // land on.
            drag(DragEvent.DRAG_OVER, dragged, board.InprogressVbox, dragboard);
            drag(DragEvent.DRAG_OVER, dragged, board.InprogressVbox, dragboard);
            assertEquals("OVERDUE", row("tasks", "TaskId", 1006).getString("Status"));
            // After two more drag-overs the row still reads OVERDUE, and only this drop changes
            // it.
            drag(DragEvent.DRAG_DROPPED, dragged, board.InprogressVbox, dragboard);
            assertEquals(List.of(UtilityClass.getLocalizationFilter("RecordSuccessfullyupdated")), takePopups());
            return null;
        });
        assertEquals("Inprogress", row("tasks", "TaskId", 1006).getString("Status"));
        assertTrue(Session.waitFor(() -> tasks(board.InprogressVbox).equals(List.of("Schema mapping")), 10000));
    }

    @Test
    void forbiddenMovesShowTheirMessageAndChangeNothing() throws Exception {
        ToDoListController board = openBoard();
        // Each row gives the target status, the task id, the task's current status and the
        // expected message key. Any move into pending, any move into overdue, and any move onto
        // the same status are refused.
        String[][] moves = {
            {"pending", "1006", "OVERDUE", "Draggingbetweenthesetwoisnotallowed"},
            {"pending", "1002", "Inprogress", "Draggingbetweenthesetwoisnotallowed"},
            {"pending", "1007", "Completed", "Draggingbetweenthesetwoisnotallowed"},
            {"OVERDUE", "1007", "Completed", "Draggingbetweenthesetwoisnotallowed"},
            {"OVERDUE", "1002", "Inprogress", "Draggingbetweenthesetwoisnotallowed"},
            {"Completed", "1007", "Completed", "Youaretryingtoupdatethesamestatus"},
        };
        for (String[] move : moves) {
            List<String> shown = Session.fx(() -> {
                // Calls the status update directly with target, id and old status, bypassing drag
                // events, and collects the popups it shows at once.
                board.DraggedCardsStatusUpdate(move[0], move[1], move[2]);
                return takePopups();
            });
            assertEquals(List.of(UtilityClass.getLocalizationFilter(move[3])), shown, String.join(" ", move));
            // The stored status must still equal the old status in move[2].
            assertEquals(move[2], row("tasks", "TaskId", Integer.parseInt(move[1])).getString("Status"));
        }
    }

    @Test
    void automaticStopsTheRunningEntryStartsOneForTheTaskAndOpensTheTimer() throws Exception {
        // Adds a running entry (ACT, empty Stop) for carol's user id 3 on task 1004, which the
        // automatic start has to stop first.
        StandInServer.db.getJSONArray("entries").put(new JSONObject().put("TrackId", 50).put("UserId", 3)
                .put("ProjectId", 102).put("TaskId", 1004).put("Description", "Push research")
                .put("Start", LocalDate.now() + "T00:00:01").put("Stop", "").put("Seconds", 0).put("PausedSeconds", 0)
                .put("Status", "ACT").put("Agent", "Linux").put("Billable", false).put("LinkedId", 0).put("Deleted", false));
        // Carol logs in again only after the running entry is in place.
        Session.login("carol", "carol123");
        automaticYes(openBoard().InprogressVbox, "1002");
        // The timer screen opens in the test's stage with "Contact form", the name of task 1002,
        // as the running task.
        assertTrue(Session.waitFor(() -> stage.getScene().getRoot() == DashboardController.TimerRoot
                && "Contact form".equals(text(DashboardController.TimerRoot, "runningTaskLabel")), 10000));
        // Entry 50 is now STOP. The newest entry for task 1002 is the running one, owned by user 3
        // and carrying the task's description and billable flag.
        JSONObject stopped = rows("entries", "TrackId", 50).get(0);
        assertEquals("STOP", stopped.getString("Status"));
        List<JSONObject> started = rows("entries", "TaskId", 1002);
        JSONObject running = started.get(started.size() - 1);
        assertEquals("ACT", running.getString("Status"));
        assertEquals(3, running.getInt("UserId"));
        assertEquals("Form with validation", running.getString("Description"));
        assertTrue(running.getBoolean("Billable"));

        // A refused start (cancelled project) shows its message and the timer screen still opens.
        StandInServer.db.getJSONArray("projects").getJSONObject(3).put("Status", "Cancelled");
        // The fourth stored project is set to Cancelled, and the next start, for task 1006, is
        // expected to be refused for it. Keeping the old timer root lets the wait prove that a new
        // timer screen was built.
        Parent timer = DashboardController.TimerRoot;
        automaticYes(openBoard().OverDueVBox, "1006");
        assertTrue(Session.waitFor(() -> popupShows("Projectiscancelled")
                && DashboardController.TimerRoot != timer && stage.getScene().getRoot() == DashboardController.TimerRoot, 10000));
        // running still refers to the stored entry, so STOP here shows that the second automatic
        // stopped it before its start was refused.
        assertEquals("STOP", running.getString("Status"));
        // No entry for task 1006 was stored for carol.
        assertTrue(rows("entries", "UserId", 3).stream().noneMatch(e -> e.getInt("TaskId") == 1006));
    }

    @Test
    void automaticShowsARefusedStopAndABillableStartStaysBillable() throws Exception {
        // The running entry is gone from the server, so its stop is refused: the reply is shown
        // and the timer screen still opens.
        JSONObject gone = new JSONObject().put("TrackId", 51).put("UserId", 3).put("ProjectId", 102).put("TaskId", 1004)
                .put("Description", "Gone").put("Start", LocalDate.now() + "T00:00:01").put("Stop", "").put("Seconds", 0)
                .put("PausedSeconds", 0).put("Status", "ACT").put("Agent", "Linux").put("Billable", false).put("LinkedId", 0).put("Deleted", false);
        // Entry 51 is added before the login and marked Deleted afterwards, so the stop request
        // for it gets the reply "Time entry not found".
        StandInServer.db.getJSONArray("entries").put(gone);
        Session.login("carol", "carol123");
        gone.put("Deleted", true);
        automaticYes(openBoard().InprogressVbox, "1002");
        assertTrue(Session.waitFor(() -> Session.popup("Time entry not found") != null
                && stage.getScene().getRoot() == DashboardController.TimerRoot, 10000));

        // A start with the billable flag keeps it in the stored record.
        new ToDoListController().SendDataToServer(0, "101", "1002", "Billable start", true);
        // Called directly for task 1002 under project 101, the project the request-time test
        // stores for that task, with the billable flag true. The start is recorded in
        // DatabaseOffline.jSONArrayForTrackentry, whose last item must carry the description and
        // IsBillable true.
        JSONArray stored = DatabaseOffline.jSONArrayForTrackentry;
        assertEquals("Billable start", stored.getJSONObject(stored.length() - 1).getString("TrackDescription"));
        assertTrue(stored.getJSONObject(stored.length() - 1).getBoolean("IsBillable"));
    }

    @Test
    void addManuallyStoresACompletedEntryAndRefusesEmptyDescriptionEmptyDateAndFutureTime() throws Exception {
        ToDoListController board = openBoard();
        openMenuItem(board.InprogressVbox, "1002", "HBoxAddManually");
        // The menu item puts the form into the board's blank area as its first child.
        AnchorPane form = (AnchorPane) board.todoListBlankScreen.getChildren().get(0);
        // Entry count before saving. The refusals below must leave it unchanged, and the saved
        // entry lands at this index.
        int before = StandInServer.db.getJSONArray("entries").length();
        // A description of only spaces counts as empty.
        Session.fx(() -> {
            ((TextInputControl) form.lookup("#trackDescription")).setText("  ");
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        expectPopup("DescriptionIsMendatory");
        Session.fx(() -> {
            ((TextInputControl) form.lookup("#trackDescription")).setText("Validation rules");
            ((DatePicker) form.lookup("#startDate")).setValue(null);
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        expectPopup("SelectDate");
        // Tomorrow's date is refused as time in the future.
        Session.fx(() -> {
            ((DatePicker) form.lookup("#startDate")).setValue(LocalDate.now().plusDays(1));
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        expectPopup("Youcannotentertimeforthefuture");
        assertEquals(before, StandInServer.db.getJSONArray("entries").length());

        // Yesterday from 09:00:00 AM to 11:30:00 AM is 2.5 hours, which is 9000 seconds, and
        // #yesRadio marks the entry billable.
        Session.fx(() -> {
            ((DatePicker) form.lookup("#startDate")).setValue(LocalDate.now().minusDays(1));
            ((TextInputControl) form.lookup("#startTime")).setText("09:00:00 AM");
            ((TextInputControl) form.lookup("#endTimeLabel")).setText("11:30:00 AM");
            ((RadioButton) form.lookup("#yesRadio")).setSelected(true);
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        expectPopup("TaskSuccessfullyUpdated");
        JSONObject entry = StandInServer.db.getJSONArray("entries").getJSONObject(before);
        // Start joins the date with the start time in 24-hour form.
        assertEquals(LocalDate.now().minusDays(1) + "T09:00:00", entry.getString("Start"));
        assertEquals(9000, entry.getInt("Seconds"));
        assertEquals("Web_Manual", entry.getString("Agent"));
        assertEquals("STOP", entry.getString("Status"));
        assertTrue(entry.getBoolean("Billable"));
        // The form now holds a fresh board, whose card shows the new tracked total.
        assertTrue(Session.waitFor(() -> {
            // The expected total is 5400 already tracked plus the 9000 just added, 14400.
            VBox column = (VBox) form.lookup("#InprogressVbox");
            return column != null && column.getChildren().size() == 1
                    && text(column.getChildren().get(0), "trackedHours").equals("14400");
        }, 10000));
    }

    @Test
    void addManuallyShowsPleaseTryAgainWhenTheRequestFails() throws Exception {
        ToDoListController board = openBoard();
        openMenuItem(board.InprogressVbox, "1002", "HBoxAddManually");
        AnchorPane form = (AnchorPane) board.todoListBlankScreen.getChildren().get(0);
        // Port 0 picks a free port. Closing the socket before the save leaves nothing listening
        // there, so the save's request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            UtilityClass.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        Session.fx(() -> {
            ((TextInputControl) form.lookup("#trackDescription")).setText("Offline try");
            ((TextInputControl) form.lookup("#startTime")).setText("09:00:00 AM");
            ((TextInputControl) form.lookup("#endTimeLabel")).setText("10:00:00 AM");
            ((DatePicker) form.lookup("#startDate")).setValue(LocalDate.now().minusDays(1));
            ((Button) form.lookup("#SaveButton")).fire();
            return null;
        });
        expectPopup("PleaseTryAgain");
        // The loader is hidden again after the failure.
        assertFalse(form.lookup("#Loader").isVisible());
    }

    @Test
    void updateProgressSavesTheLogAndRefusesAnEmptyComment() throws Exception {
        ToDoListController board = openBoard();
        openMenuItem(board.InprogressVbox, "1002", "HBoxUpdateProgress");
        AnchorPane form = (AnchorPane) board.todoListBlankScreen.getChildren().get(0);
        Session.fx(() -> {
            // The form opens with task 1002's 5400 seconds shown as 01:30:00 and the slider at its
            // 10% progress.
            assertEquals("01:30:00", text(form, "timeTracked"));
            assertEquals(10.0, ((Slider) form.lookup("#slider")).getValue());
            ((Button) form.lookup("#save")).fire();
            return null;
        });
        expectPopup("Commentismandatory");
        // The refused save stores no log.
        assertEquals(0, StandInServer.db.getJSONArray("logs").length());
        Session.fx(() -> {
            ((Slider) form.lookup("#slider")).setValue(75);
            ((TextInputControl) form.lookup("#comment")).setText("Validation done");
            ((Button) form.lookup("#save")).fire();
            return null;
        });
        expectPopup("TaskSuccessfullyUpdated");
        JSONObject log = StandInServer.db.getJSONArray("logs").getJSONObject(0);
        assertEquals(1002, log.getInt("TaskId"));
        // Progress is stored as the slider's value, 75.0, and the reloaded card shows 75%.
        assertEquals(75.0, log.getDouble("Progress"));
        assertEquals("Validation done", log.getString("Comment"));
        assertTrue(Session.waitFor(() -> {
            VBox column = (VBox) form.lookup("#InprogressVbox");
            return column != null && column.getChildren().size() == 1
                    && text(column.getChildren().get(0), "percentageValue").equals("75%");
        }, 10000));
    }

    @Test
    void requestTimeValidatesHoursAndStoresTheMessageForTheClient() throws Exception {
        ToDoListController board = openBoard();
        // Becomes true the first time the form's loader is hidden, which marks the team lists as
        // loaded.
        AtomicBoolean teamsLoaded = new AtomicBoolean();
        // The team lists load in the background and its succeeded() hides the loader; the
        // listener is added before that can run.
        AnchorPane form = Session.fx(() -> {
            openMenuItem(board.InprogressVbox, "1002", "HBoxRequestTime");
            AnchorPane requestTime = (AnchorPane) board.todoListBlankScreen.getChildren().get(0);
            // compareAndSet(false, !now) records the first hide and ignores any later change.
            requestTime.lookup("#Loader").visibleProperty().addListener((o, was, now) -> teamsLoaded.compareAndSet(false, !now));
            assertEquals("01:30:00", text(requestTime, "trackedTime"));
            return requestTime;
        });
        // Each pair is an hours value and the refusal it must produce: empty, not a number, and
        // five digits against the four-digit limit.
        String[][] refusals = {
            {"", "Timeismandatory"},
            {"abc", "RequestTimemustbenumber"},
            {"12345", "Youcannotaddmorethan4digitsinhours"},
        };
        for (String[] refusal : refusals) {
            Session.fx(() -> {
                ((TextInputControl) form.lookup("#timeInHours")).setText(refusal[0]);
                ((TextInputControl) form.lookup("#title")).setText("More time");
                ((TextInputControl) form.lookup("#comment")).setText("Two more days for validation");
                ((Button) form.lookup("#save")).fire();
                return null;
            });
            expectPopup(refusal[1]);
        }
        // None of the refusals stored a message.
        assertEquals(0, StandInServer.db.getJSONArray("messages").length());

        // The valid request is sent only after the team lists have loaded, because the stored
        // message is expected to name recipient 4.
        assertTrue(Session.waitFor(teamsLoaded::get, 10000));
        Session.fx(() -> {
            ((TextInputControl) form.lookup("#timeInHours")).setText("12");
            ((Button) form.lookup("#save")).fire();
            return null;
        });
        assertTrue(Session.waitFor(() -> popupShows("Time request has been successfully submitted"), 10000));
        // The message carries the title, project 101, task 1002, poster Carol Diaz and recipients
        // [4]. The time request refers to it by MessageId and stores 12 hours as 12 * 3600 = 43200
        // seconds.
        JSONObject message = StandInServer.db.getJSONArray("messages").getJSONObject(0);
        assertEquals("More time", message.getString("Title"));
        assertEquals(101, message.getInt("ProjectId"));
        assertEquals(1002, message.getInt("TaskId"));
        assertEquals("Carol Diaz", message.getString("PostedBy"));
        assertEquals(new JSONArray().put(4).toString(), message.getJSONArray("Recipients").toString());
        JSONObject request = StandInServer.db.getJSONArray("requests").getJSONObject(0);
        assertEquals(message.getInt("MessageId"), request.getInt("MessageId"));
        assertEquals(12 * 3600, request.getInt("Seconds"));
        // Afterwards the form holds a reloaded board.
        assertTrue(Session.waitFor(() -> form.lookup("#InprogressVbox") != null, 10000));
    }

    @Test
    void requestTimeStopsWhenTheMessagePostFails() throws Exception {
        ToDoListController board = openBoard();
        openMenuItem(board.InprogressVbox, "1002", "HBoxRequestTime");
        AnchorPane form = (AnchorPane) board.todoListBlankScreen.getChildren().get(0);
        // A service whose message post fails with -1; any time request it gets is recorded.
        List<String> requests = new ArrayList<>();
        // requests collects the bodies posted to Messages/RequestTime.
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", ex -> {
            // Replies "-1" to the message post and "5" to every other path.
            byte[] reply = (ex.getRequestURI().getPath().endsWith("Messages/Post") ? "-1" : "5").getBytes();
            if (ex.getRequestURI().getPath().endsWith("Messages/RequestTime")) {
                requests.add(new String(ex.getRequestBody().readAllBytes()));
            }
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        service.start();
        try {
            UtilityClass.URL = "http://127.0.0.1:" + service.getAddress().getPort() + "/";
            // The popups are taken in the same call as the click, so the "Error" popup must
            // already be showing when fire returns.
            List<String> shown = Session.fx(() -> {
                ((TextInputControl) form.lookup("#timeInHours")).setText("12");
                ((TextInputControl) form.lookup("#title")).setText("More time");
                ((TextInputControl) form.lookup("#comment")).setText("Two more days for validation");
                ((Button) form.lookup("#save")).fire();
                return takePopups();
            });
            assertEquals(List.of("Error"), shown);
            // No time request reached the service, so the request is sent only after a successful
            // message post.
            assertEquals(List.of(), requests);
        } finally {
            // Stopped in finally so that the port is released even when an assertion fails.
            service.stop(0);
        }
    }
}
