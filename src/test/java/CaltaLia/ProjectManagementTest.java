package CaltaLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Session.click;
import static support.Session.row;
import static support.Session.takePopups;
import static support.Session.text;
import static support.Session.texts;

import Dashboard.DashboardController;
import LoginScreen.LoginController;
import Utility.UtilityClass;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import server.StandInServer;
import support.Session;

/**
 * Project management as alice (Admin, on the team of projects 101-104): dashboard button, project
 * cards and their menu, edit project, add task, task lists, team, notifications, home and to-do.
 */
class ProjectManagementTest {

    /**
     * The single window reused by every test; it is created once, so find always searches the
     * scene most recently set on it.
     */
    static Stage stage;

    @BeforeEach
    void freshStore() throws Exception {
        // Runs before every test, so each one starts from a fresh login rather than from the
        // screen the previous test left.
        Session.start();
        Session.login("alice", "alice123");
    }

    /** Dashboard → project-management button, as the program joins them; waits for the cards. */
    static void openProjectManagement() throws Exception {
        Session.fx(() -> {
            // Popup texts gathered so far are taken and dropped here, so a later expectPopup
            // cannot match a message from an earlier step.
            takePopups();
            if (stage == null) {
                stage = new Stage();
            }
            // Both program statics point at the shared stage before the dashboard loads, so
            // whatever the dashboard opens shares the scene find reads.
            LoginController.dashboardstage = stage;
            DashboardController.TimerStage = stage;
            LoginController.dashboardroot = FXMLLoader.load(ProjectManagementTest.class.getResource("/Dashboard/Dashboard.fxml"));
            stage.setScene(new Scene(LoginController.dashboardroot));
            stage.show();
            ((Button) LoginController.dashboardroot.lookup("#projectManagementButton")).fire();
            return null;
        });
        // Waits up to 10 s for at least one card; a user with no projects would fail here.
        assertTrue(Session.waitFor(() -> !cards().isEmpty(), 10000));
    }

    static Node find(String id) {
        // Looks up by CSS id in the stage's current scene and returns null when nothing on that
        // screen has the id.
        return stage.getScene().lookup("#" + id);
    }

    /** The project names on the cards, left column first. */
    static List<String> cards() {
        List<String> names = new ArrayList<>();
        for (String column : new String[] {"leftVBox", "rightVBox"}) {
            VBox box = (VBox) find(column);
            // A missing column yields no names instead of a NullPointerException, so this can be
            // polled while the screen is still changing.
            for (Node card : box == null ? List.<Node>of() : box.getChildren()) {
                // A card without a projectName label is read by its taskName label, so the same
                // helper also lists the task cards on the task screens.
                names.add(text(card, card.lookup("#projectName") instanceof Label ? "projectName" : "taskName"));
            }
        }
        return names;
    }

    static Node card(String projectName) {
        for (String column : new String[] {"leftVBox", "rightVBox"}) {
            // Unlike cards, this expects both columns to exist and matches only projectName, so it
            // is for project cards alone.
            for (Node card : ((VBox) find(column)).getChildren()) {
                if (text(card, "projectName").equals(projectName)) {
                    return card;
                }
            }
        }
        // Failing with the name gives a readable test failure instead of a null returned to the
        // caller.
        throw new AssertionError("no card " + projectName);
    }

    /** Opens the card's menu (dots) and clicks the item. */
    static void menu(String projectName, String item) throws Exception {
        Session.fx(() -> {
            Node card = card(projectName);
            click(card.lookup("#dotsMenu"));
            // The item must not be clicked before the dots menu has made sideListing visible; item
            // is the menu entry's id, such as deleteHBox.
            assertTrue(card.lookup("#sideListing").isVisible());
            click(card.lookup("#" + item));
            return null;
        });
    }

    static void expectPopup(String text) throws Exception {
        List<String> seen = new ArrayList<>();
        // Each poll adds whatever takePopups returns to seen, so a message that appeared between
        // polls still counts, and the failure message lists every popup observed.
        assertTrue(Session.waitFor(() -> {
            seen.addAll(takePopups());
            return seen.contains(text);
        }, 10000), "popup " + text + ", seen " + seen);
    }

    static void type(String id, String value) throws Exception {
        Session.fx(() -> {
            ((TextInputControl) find(id)).setText(value);
            return null;
        });
    }

    static void fire(String buttonText) throws Exception {
        Session.fx(() -> {
            // Every button in the scene whose text matches is fired, so if two buttons share a
            // label both fire.
            for (Node b : stage.getScene().getRoot().lookupAll(".button")) {
                if (buttonText.equals(((Button) b).getText())) {
                    ((Button) b).fire();
                }
            }
            return null;
        });
    }

    @Test
    void cardsShowTheUsersProjectsAndSearchNarrowsThem() throws Exception {
        openProjectManagement();
        // The order is the left column's cards followed by the right column's, as cards reads
        // them.
        assertEquals(List.of("Website Redesign", "Internal Tools", "Mobile App", "Data Migration"), Session.fx(ProjectManagementTest::cards));
        Session.fx(() -> {
            Node web = card("Website Redesign");
            assertEquals("Alice Walker", text(web, "projectManager"));
            assertEquals("5.00", text(web, "totalHours")); // alice 3.5 h + carol 1.5 h
            assertEquals("3.50", text(web, "hoursSpent")); // alice's own
            assertEquals("Globex", text(web, "client"));
            assertEquals("Direct", text(web, "channel"));
            assertEquals("50", text(web, "perHoursRate"));
            assertEquals("11/01/2026  -  03/31/2027", text(web, "startAndEndDate"));
            assertEquals("No Client", text(card("Mobile App"), "client"));
            ((TextInputControl) find("searchBar")).setText("mobile app");
            find("searchBar").fireEvent(new ActionEvent());
            return null;
        });
        assertTrue(Session.waitFor(() -> cards().equals(List.of("Mobile App")), 10000));
    }

    @Test
    void deleteRemovesTheCardForGoodAndAnUnknownIdIsRefused() throws Exception {
        openProjectManagement();
        menu("Data Migration", "deleteHBox");
        expectPopup("Project SuccessFully Deleted..");
        // Three cards remain out of the four once Data Migration, project 104, is gone.
        assertTrue(Session.waitFor(() -> cards().size() == 3 && !cards().contains("Data Migration"), 10000));
        // The stored row stays but is flagged Deleted, and the next login's listing still leaves
        // it out.
        assertTrue(row("projects", "ProjectId", 104).getBoolean("Deleted"));

        Session.login("alice", "alice123"); // the program started again
        openProjectManagement();
        assertFalse(Session.fx(ProjectManagementTest::cards).contains("Data Migration"));

        StandInServer.db.getJSONArray("projects").remove(2); // 103 vanishes from the server only
        menu("Internal Tools", "deleteHBox");
        // The card for 103 is still on screen, but the server no longer has the row, so the delete
        // is refused with an error popup.
        expectPopup("Error in deleting Project..");

        type("searchBar", "no such project");
        Session.fx(() -> {
            find("searchBar").fireEvent(new ActionEvent());
            return null;
        });
        // A query that matches nothing empties both columns.
        assertTrue(Session.waitFor(() -> cards().isEmpty(), 10000));
    }

    @Test
    void editChangesNameDatesAndRateButRefusesAnEmptyName() throws Exception {
        openProjectManagement();
        menu("Mobile App", "editHBox");
        // The edit form counts as open once its hourlyRate field appears.
        assertTrue(Session.waitFor(() -> find("hourlyRate") != null, 5000));
        assertEquals("Mobile App", Session.fx(() -> ((TextInputControl) find("projectName")).getText()));

        // A name of spaces only is treated as empty, and row 102 keeps its old name.
        type("projectName", "  ");
        fire("Save");
        expectPopup("Please enter the project name.");
        assertEquals("Mobile App", row("projects", "ProjectId", 102).getString("ProjectName"));

        type("projectName", "Mobile App v2");
        type("hourlyRate", "48");
        Session.fx(() -> {
            ((DatePicker) find("planStartDate")).setValue(LocalDate.of(2026, 11, 1));
            ((DatePicker) find("planEndDate")).setValue(LocalDate.of(2027, 7, 31));
            return null;
        });
        fire("Save");
        expectPopup("Project SuccessFully Updated..");
        assertTrue(Session.waitFor(() -> cards().contains("Mobile App v2"), 10000));
        Session.fx(() -> {
            Node card = card("Mobile App v2");
            // The card shows the saved dates as MM/dd/yyyy joined by two spaces, a dash and two
            // spaces.
            assertEquals("11/01/2026  -  07/31/2027", text(card, "startAndEndDate"));
            assertEquals("48", text(card, "perHoursRate"));
            return null;
        });

        menu("Website Redesign", "editHBox");
        type("projectName", "Not saved");
        // Cancel goes back to the cards without saving, so row 101 keeps its name.
        fire("Cancel");
        assertTrue(Session.waitFor(() -> cards().contains("Website Redesign"), 10000));
        assertEquals("Website Redesign", row("projects", "ProjectId", 101).getString("ProjectName"));
    }

    @Test
    void addTaskShowsItInTheProjectsTaskListAndTheTaskTab() throws Exception {
        openProjectManagement();
        menu("Website Redesign", "addTaskHBox");
        // The add-task form is recognised by its billable field; saving it empty must be refused
        // first.
        assertTrue(Session.waitFor(() -> find("billable") != null, 5000));
        fire("Save");
        expectPopup("Please enter the task name.");

        type("taskName", "Footer links");
        type("description", "Liens légaux et réseaux"); // sent as UTF-8, not one byte a char
        Session.fx(() -> {
            ((DatePicker) find("planStartDate")).setValue(LocalDate.of(2026, 12, 1));
            ((DatePicker) find("planEndDate")).setValue(LocalDate.of(2026, 12, 20));
            return null;
        });
        fire("Save");
        expectPopup("Task SuccessFully Added..");
        // After saving, the screen shows this project's task list: its two earlier tasks plus the
        // new one.
        assertTrue(Session.waitFor(() -> cards().size() == 3, 10000));
        // Both lists are sorted because only membership is checked, not which column a card lands
        // in.
        assertEquals(List.of("Footer links", "Homepage layout", "Contact form").stream().sorted().toList(),
                Session.fx(() -> cards().stream().sorted().toList()));
        // The new task is stored as 1008 under project 101, with its start date kept as
        // MM/dd/yyyy.
        JSONObject added = row("tasks", "TaskId", 1008);
        assertEquals(101, added.getInt("ProjectId"));
        assertEquals("12/01/2026", added.getString("PlanStartDate"));
        assertEquals("Liens légaux et réseaux", added.getString("Description"));

        Session.fx(() -> click(find("Task")));
        // The Task tab lists every task, eight once this one is added.
        assertTrue(Session.waitFor(() -> cards().size() == 8 && cards().contains("Footer links"), 10000));
    }

    @Test
    void taskListShowsOnlyThatProjectsTasksAndTheTaskTabAllAndDeleteRemovesATask() throws Exception {
        openProjectManagement();
        menu("Data Migration", "taskListHBox");
        // Data Migration's own list holds only its two tasks, while the Task tab at 305 shows all
        // seven.
        assertTrue(Session.waitFor(() -> cards().size() == 2, 10000));
        assertEquals(List.of("QA pass", "Schema mapping"), Session.fx(() -> cards().stream().sorted().toList()));
        Session.fx(() -> click(find("Task")));
        assertTrue(Session.waitFor(() -> cards().size() == 7, 10000));

        Session.fx(() -> {
            for (String column : new String[] {"leftVBox", "rightVBox"}) {
                // The children are copied so the loop still works if a card is removed while it
                // runs.
                for (Node card : List.copyOf(((VBox) find(column)).getChildren())) {
                    if (text(card, "taskName").equals("QA pass")) {
                        click(card.lookup("#deleteHBox"));
                    }
                }
            }
        });
        assertTrue(Session.waitFor(() -> cards().size() == 6 && !cards().contains("QA pass"), 10000));
        // Task 1007 stays in the store, flagged Deleted.
        assertTrue(row("tasks", "TaskId", 1007).getBoolean("Deleted"));
    }

    @Test
    void teamMembersListTheProjectsTeam() throws Exception {
        openProjectManagement();
        menu("Data Migration", "teamMemBerHBox");
        // Waits for the team box to hold three children before reading any of them.
        assertTrue(Session.waitFor(() -> find("ForHoldingAllData") != null
                && ((VBox) find("ForHoldingAllData")).getChildren().size() == 3, 10000));
        // The second child is Bob's row; its texts are compared in display order.
        List<String> bob = Session.fx(() -> texts(((VBox) find("ForHoldingAllData")).getChildren().get(1)));
        assertEquals(List.of("Bob Turner", "Developer", "bob@northwind.test", "Engineering"), bob);
    }

    @Test
    void notificationsListTheUsersMessagesOrAreRefused() throws Exception {
        openProjectManagement();
        Session.fx(() -> click(find("notificationLabel")));
        // With no messages stored yet, the noNotification placeholder is shown.
        assertTrue(Session.waitFor(() -> find("noNotification") != null && find("noNotification").isVisible(), 10000));

        // A message addressed to recipient 1 goes straight into the store, then the label is
        // clicked again to reload.
        StandInServer.db.getJSONArray("messages").put(new JSONObject().put("MessageId", 1)
                .put("Title", "Need more time").put("Content", "Contact form needs two more hours")
                .put("ProjectId", 101).put("ProjectName", "Website Redesign").put("TaskId", 1002)
                .put("PostedBy", "Carol Diaz").put("CreatedBy", 3).put("Recipients", new JSONArray().put(1))
                .put("CreatedAt", "2026-12-16T10:00:00"));
        Session.fx(() -> click(find("notificationLabel")));
        assertTrue(Session.waitFor(() -> find("notificationVBox") != null // inside a ScrollPane: there after a pulse
                && ((VBox) find("notificationVBox")).getChildren().size() == 1, 10000));
        List<String> shown = Session.fx(() -> texts(find("notificationVBox")));
        // CreatedAt 2026-12-16T10:00:00 is shown as 12/16/2026 10:00 AM after the poster's name.
        assertEquals(List.of("Need more time", "Contact form needs two more hours", "Project: Website Redesign",
                "Posted by: Carol Diaz   12/16/2026 10:00 AM"), shown);
        assertFalse(Session.fx(() -> find("noNotification").isVisible()));

        // Both company switches are turned off and the login repeated so the new settings are
        // read; the notification click is then refused and no placeholder is ever built.
        StandInServer.db.getJSONObject("company").put("disableTimeTrackDesApp", "yes").put("disableTimeSheetDesApp", "yes");
        Session.login("alice", "alice123");
        openProjectManagement();
        Session.fx(() -> click(find("notificationLabel")));
        expectPopup(UtilityClass.getLocalizationFilter("YouarenotauthorizedtouseTimerAndTimeSheet"));
        assertTrue(Session.fx(() -> find("noNotification") == null));
    }

    @Test
    void homeIconReturnsToTheDashboardAndTheToDoTabOpensTheBoard() throws Exception {
        openProjectManagement();
        Session.fx(() -> click(find("todoList")));
        assertNotNull(Session.fx(() -> find("ToDoListMainAnchorPane")));
        Session.fx(() -> click(find("homeIcon")));
        // Back on the dashboard, the project-management button is present and the home icon is
        // gone.
        assertTrue(Session.waitFor(() -> find("projectManagementButton") != null && find("homeIcon") == null, 10000));
    }
}
