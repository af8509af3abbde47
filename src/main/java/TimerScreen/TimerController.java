package TimerScreen;

import CaltaLia.PopUps;
import Dashboard.DashboardController;
import Entity.TrackEntry;
import HTTPResponse.SelectProjectList;
import LoginScreen.LoginController;
import SolvaNo.ToDoListController;
import Utility.UtilityClass;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Duration;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controller of /TimerScreen/Timer.fxml. It is also created as a plain object (to-do board), so the
 * constructor touches no UI; addTimeEntries then only refreshes the session's running and paused
 * entries.
 */
public class TimerController implements Initializable {

    /** The project name chosen in a project drop-down (timer, add-hours and edit-hours screens). */
    public static String selectedProjectInDropDown = "";
    /** Written by the add/edit-hours findById with the name of the project found. */
    public static String getSelectedProjectName = "";
    final static Logger logger = Logger.getLogger(TimerController.class.getName());
    /**
     * Key of the array in the TimeEntryList answer. getJsonObject turns any failure into an empty
     * object, so the absence of this key is how addTimeEntries detects a failed read.
     */
    private final String TAG_TRACK_ROOT = "GetTimeEntryListJsonResult";

    /**
     * Supplies the logged-in user's id, company and type for every URL built here, and the project
     * list.
     */
    LoginController login = new LoginController();
    /** The user's latest entries, newest first, as the last addTimeEntries read them. */
    List<TrackEntry> timeEntries = new ArrayList<>();
    /** The tasks of the chosen project, as ProjectTaskListNew gives them. */
    JSONArray taskList = new JSONArray();
    /**
     * "0" means no project matched the combo value; both the task loader and ActionOnStart test
     * for it.
     */
    String idOfSelectedProject = "0";
    /**
     * The previous Timeline is stopped before showScreen makes a new one, so two ticks never write
     * timeLabel at once.
     */
    Timeline clock;
    /**
     * Offset of the mouse press within the scene. It is kept between the press and drag handlers
     * so the window moves without jumping to the cursor.
     */
    double x, y;

    @FXML
    AnchorPane timerScreen;
    @FXML
    Label timerScreenLable;
    @FXML
    Label homeIcon;
    @FXML
    Label minimize;
    @FXML
    AnchorPane startPane;
    @FXML
    ComboBox<String> projectComboBox;
    @FXML
    ComboBox<String> taskComboBox;
    @FXML
    TextField descriptionTextField;
    @FXML
    Button startButton;
    @FXML
    AnchorPane runningPane;
    @FXML
    Label statusLabel;
    @FXML
    Label runningProjectLabel;
    @FXML
    Label runningTaskLabel;
    @FXML
    Label runningDescriptionLabel;
    @FXML
    Label timeLabel;
    @FXML
    Button pauseButton;
    @FXML
    Button resumeButton;
    @FXML
    Button stopButton;
    @FXML
    VBox entryListVBox;
    @FXML
    Label noRecordLabel;
    @FXML
    ImageView Loader;

    public TimerController() {
    }

    /**
     * Reads the user's 10 latest entries and sets the session's running (ACT) and paused (PAUS)
     * entry. Runs on a worker thread; on the screen's own instance the screen is redrawn on the FX
     * thread.
     */
    public void addTimeEntries() throws Exception {
        String TimeEntryList = UtilityClass.URL + "json/TimeEntryList?userId=" + login.getLogin().getUserId() + "&" + "records=10";
        // getJsonObject never throws; a network or parse failure comes back as an empty object and
        // is caught by the key check below.
        JSONObject json = UtilityClass.getJsonObject(TimeEntryList);
        // No answer (server down): the session keeps what it had.
        if (!json.has(TAG_TRACK_ROOT)) {
            logger.error("In TimerController addTimeEntries() no time entries read: " + json);
            return;
        }
        JSONArray ja = json.getJSONArray(TAG_TRACK_ROOT);
        List<TrackEntry> list = new ArrayList<>();
        TrackEntry running = null;
        TrackEntry paused = null;
        // getString throws JSONException when a key is absent, which aborts the read before the
        // session or the list is changed.
        for (int i = 0; i < ja.length(); i++) {
            JSONObject row = ja.getJSONObject(i);
            TrackEntry entry = new TrackEntry();
            entry.setTrackId(row.getString("TrackId"));
            entry.setStartDate(row.getString("StartDate"));
            entry.setChildStartDate(row.getString("ChildStartDate"));
            entry.setEndDate(row.getString("EndDate"));
            entry.setStopTime(row.getString("StopTime"));
            entry.setTrackDescription(row.getString("TrackDescription"));
            entry.setProjectId(row.getString("ProjectId"));
            entry.setProjectName(row.getString("ProjectName"));
            entry.setTaskId(row.getString("TaskId"));
            entry.setTaskName(row.getString("TaskName"));
            entry.setIsBillable(row.getString("IsBillable"));
            entry.setLinkedTrackId(row.getString("LinkedTrackId"));
            entry.setTotalHours(row.getString("TotalHours"));
            entry.setStatusCode(row.getString("StatusCode"));
            // Only the first ACT row and the first PAUS row in server order are taken. For
            // example, with statuses STOP, ACT, PAUS, ACT, running is the second row, paused is
            // the third, and the fourth is ignored for both.
            if (running == null && "ACT".equals(entry.getStatusCode())) {
                running = entry;
            } else if (paused == null && "PAUS".equals(entry.getStatusCode())) {
                paused = entry;
            }
            list.add(entry);
        }
        // null is passed for a status that no row had.
        LoginController.setRunningAndPausedTask(running, paused);
        // The list is replaced only after every row has parsed, so a failure partway through
        // leaves the previous list.
        timeEntries = list;
        // Only the screen's own instance has its nodes injected.
        if (entryListVBox != null) {
            Platform.runLater(() -> showScreen());
        }
    }

    /**
     * Shows the running or paused entry with its time (Pause/Resume and Stop), or the start form,
     * and the latest entries.
     */
    void showScreen() {
        // A null entry shows the start form. Otherwise the running pane is shown, with Running or
        // Paused chosen from the session flag.
        TrackEntry entry = login.getCurruntRunningTask();
        boolean running = LoginController.getIsRunningTask();
        startPane.setVisible(entry == null);
        runningPane.setVisible(entry != null);
        // Stopping the old tick first means a paused or stopped entry's time stops advancing.
        if (clock != null) {
            clock.stop();
        }
        if (entry != null) {
            statusLabel.setText(running ? "Running" : "Paused");
            runningProjectLabel.setText(entry.getProjectName());
            runningTaskLabel.setText(entry.getTaskName());
            runningDescriptionLabel.setText(entry.getTrackDescription());
            pauseButton.setVisible(running);
            pauseButton.setManaged(running);
            resumeButton.setVisible(!running);
            resumeButton.setManaged(!running);
            // A resumed entry continues the time of the parts it is linked to.
            String root = entry.getLinkedTrackId().equals("0") ? entry.getTrackId() : entry.getLinkedTrackId();
            // TotalHours is read as whole seconds; a non-numeric value throws
            // NumberFormatException on the FX thread.
            long seconds = Long.parseLong(entry.getTotalHours());
            for (TrackEntry t : timeEntries) {
                // Skips the entry itself both by reference and by id, since the session's entry
                // may be a different object with the same id as a row here. Example: the entry is
                // linked to T1 and has 120 s; T1 has 300 s and T2, also linked to T1, has 60 s; so
                // seconds = 480 and the label shows 00:08:00.
                if (t != entry && !t.getTrackId().equals(entry.getTrackId())
                        && (t.getTrackId().equals(root) || t.getLinkedTrackId().equals(root))) {
                    seconds += Long.parseLong(t.getTotalHours());
                }
            }
            // Copied into effectively final locals so the KeyFrame lambda can capture them.
            long baseSeconds = seconds;
            long shownAt = System.currentTimeMillis();
            timeLabel.setText(hhmmss(baseSeconds));
            if (running) {
                // Each tick recomputes from the wall clock instead of adding one, so a late frame
                // does not make the display drift; a base of 480 s with 65 000 ms elapsed shows
                // 00:09:05.
                clock = new Timeline(new KeyFrame(Duration.seconds(1), e
                        -> timeLabel.setText(hhmmss(baseSeconds + (System.currentTimeMillis() - shownAt) / 1000))));
                clock.setCycleCount(Animation.INDEFINITE);
                clock.play();
            }
        }
        // Rebuilt from scratch on every call, so repeated reloads never duplicate rows.
        entryListVBox.getChildren().clear();
        noRecordLabel.setVisible(timeEntries.isEmpty());
        for (TrackEntry t : timeEntries) {
            HBox row = new HBox(10);
            row.setStyle("-fx-border-color: #dddddd; -fx-border-width: 0 0 1 0; -fx-padding: 6;");
            // Takes the first 10 characters of StartDate, or the whole string when it is shorter,
            // so a short value does not throw.
            Label date = new Label(t.getStartDate().substring(0, Math.min(10, t.getStartDate().length())));
            date.setPrefWidth(90);
            Label project = new Label(t.getProjectName() + (t.getTaskName().isEmpty() ? "" : " / " + t.getTaskName()));
            project.setPrefWidth(300);
            Label description = new Label(t.getTrackDescription());
            description.setPrefWidth(260);
            Label status = new Label(t.getStatusCode());
            status.setPrefWidth(50);
            Label total = new Label(hhmmss(Long.parseLong(t.getTotalHours())));
            row.getChildren().addAll(date, project, description, status, total);
            entryListVBox.getChildren().add(row);
        }
    }

    /**
     * Hours are not wrapped at 24: 90061 seconds gives "25:01:01".
     */
    static String hhmmss(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Picks the project: its id from the user's project list, then its tasks (ProjectTaskListNew). */
    @FXML
    public void ActionOnProjectComboBox() {
        // A cleared combo counts as the placeholder. The placeholder matches no project name in
        // the loop below, so the id stays "0".
        selectedProjectInDropDown = projectComboBox.getValue() == null ? "Select Project" : projectComboBox.getValue();
        idOfSelectedProject = "0";
        // There is no break, so when names repeat, the last matching project wins.
        for (SelectProjectList s : login.getProjectList()) {
            if (selectedProjectInDropDown.equals(s.projectName)) {
                idOfSelectedProject = s.projectId;
            }
        }
        // Captured so the worker and succeeded() use the id of this pick even after a later pick
        // changes idOfSelectedProject.
        String projectId = idOfSelectedProject;
        Task<JSONArray> panelTask = new Task<JSONArray>() {
            @Override
            protected JSONArray call() throws Exception {
                // With no project chosen, the task list is empty and no server call is made.
                if (projectId.equals("0")) {
                    return new JSONArray();
                }
                String url = UtilityClass.URL + "ProjectTaskListNew?projectId=" + projectId + "&userId=" + login.getLogin().getUserId()
                        + "&companyId=" + login.getLogin().getCompanyId() + "&op=json&usertype=" + login.getLogin().getUserType();
                // Any missing key throws, and failed() only logs it, so the task combo and
                // taskList keep their old contents.
                return UtilityClass.getJsonObject(url).getJSONObject("GetProjectTasksWithProjectSettingsResult").getJSONArray("TaskList");
            }

            @Override
            protected void succeeded() {
                // A later pick of another project wins.
                if (!projectId.equals(idOfSelectedProject)) {
                    return;
                }
                // Replaced before the combo is refilled, because ActionOnStart maps the chosen
                // task name back to its id through this array.
                taskList = getValue();
                taskComboBox.getItems().setAll("Select Task");
                for (int i = 0; i < taskList.length(); i++) {
                    taskComboBox.getItems().add(taskList.getJSONObject(i).getString("Name"));
                }
                taskComboBox.setValue("Select Task");
            }

            @Override
            protected void failed() {
                System.err.println("In TimerController ActionOnProjectComboBox() " + getException());
                logger.error("In TimerController ActionOnProjectComboBox() " + getException());
            }
        };
        // Each pick starts its own thread, so several may run at once; the id check in succeeded()
        // drops stale results.
        new Thread(panelTask).start();
    }

    /**
     * Starts an entry through the to-do board's SendDataToServer, then reloads the entries.
     * SendDataToServer shows the server's refusals (shift, cancelled project) in its own popup.
     */
    @FXML
    public void ActionOnStart() {
        // A start needs a project, a description or both; with neither, a popup asks for one.
        String description = descriptionTextField.getText() == null ? "" : descriptionTextField.getText().trim();
        if (idOfSelectedProject.equals("0") && description.isEmpty()) {
            PopUps.CallTheCustomPopUp(UtilityClass.getLocalizationFilter("Projectordescription"));
            return;
        }
        if (!UtilityClass.network()) {
            PopUps.CallTheCustomPopUpForInternet(UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable"));
            return;
        }
        // When no task matches the chosen name, as with the placeholder, the id stays "0" and the
        // entry is not billable. With duplicate names, the last match wins.
        String taskId = "0";
        boolean billable = false;
        for (int i = 0; i < taskList.length(); i++) {
            JSONObject task = taskList.getJSONObject(i);
            if (task.getString("Name").equals(taskComboBox.getValue())) {
                taskId = task.getString("Id");
                billable = task.getBoolean("IsBillable");
            }
        }
        // Final copies for the lambda, which runs on a worker thread after the text field below
        // has been cleared.
        String projectId = idOfSelectedProject, task = taskId;
        boolean isBillable = billable;
        descriptionTextField.clear();
        // The lambda always returns "success", so sendToServer shows no popup of its own for a
        // start.
        sendToServer(() -> {
            new ToDoListController().SendDataToServer(0, projectId, task, description, isBillable);
            return "success";
        });
    }

    @FXML
    public void ActionOnPause() {
        // The string that stoptaskToServer returns decides in sendToServer whether a popup is
        // shown.
        sendToServer(() -> new ToDoListController().stoptaskToServer("pause", 0));
    }

    @FXML
    public void ActionOnResume() {
        sendToServer(() -> new ToDoListController().stoptaskToServer("resume", 0));
    }

    /** Stops the running entry, or a paused one (the to-do board then sends "stopresume"). */
    @FXML
    public void ActionOnStop() {
        sendToServer(() -> new ToDoListController().stoptaskToServer("stop", 0));
    }

    /**
     * On a worker thread: sends the start or status through the to-do board's code, then reloads
     * the entries, which redraws the screen. A refusal shows its message.
     */
    void sendToServer(Callable<String> send) {
        // Shown before the worker starts and hidden in both succeeded() and failed(), so it goes
        // away whether the task returns or throws.
        Loader.setVisible(true);
        Task<String> panelTask = new Task<String>() {
            @Override
            protected String call() throws Exception {
                // The reload runs only after the send returns, so the redraw shows the server's
                // state after the change.
                String msg = send.call();
                addTimeEntries();
                return msg;
            }

            @Override
            protected void succeeded() {
                Loader.setVisible(false);
                // Anything other than "success" is shown. An empty string means no answer and
                // shows the no-internet text; any other text is shown as it is.
                if (!"success".equals(getValue())) {
                    PopUps.CallTheCustomPopUp(getValue().isEmpty()
                            ? UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable") : getValue());
                }
            }

            @Override
            protected void failed() {
                Loader.setVisible(false);
                System.err.println("In TimerController sendToServer() " + getException());
                logger.error("In TimerController sendToServer() " + getException());
            }
        };
        new Thread(panelTask).start();
    }

    /** Back to the dashboard in the same window, as the project-management screen's home icon. */
    @FXML
    public void ActionOnHomeIcon() throws IOException {
        // Checked first, so with no connection the clock keeps running and the screen stays.
        if (!UtilityClass.network()) {
            PopUps.CallTheCustomPopUpForInternet(UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable"));
            return;
        }
        // A Timeline keeps firing until it is stopped, even after the scene is replaced.
        if (clock != null) {
            clock.stop();
        }
        DashboardController.openDashboard((Stage) homeIcon.getScene().getWindow());
    }

    /** Installs the press/drag handlers that move the undecorated window by the title bar. */
    @FXML
    public void DraggedTheTimerScreen(MouseEvent event) {
        // Runs on each call of this handler; setOnMousePressed and setOnMouseDragged replace the
        // earlier handlers instead of adding more.
        timerScreenLable.setOnMousePressed(e -> {
            x = e.getSceneX();
            y = e.getSceneY();
        });
        timerScreenLable.setOnMouseDragged(e -> {
            Window window = timerScreenLable.getScene().getWindow();
            // Subtracting the press offset keeps the grabbed point under the cursor. A press at
            // scene x 40 dragged to screen x 500 puts the window at x 460.
            window.setX(e.getScreenX() - x);
            window.setY(e.getScreenY() - y);
        });
    }

    @FXML
    public void screenMinimizeOnTimerScreen() {
        ((Stage) minimize.getScene().getWindow()).setIconified(true);
    }

    @FXML
    public void ActionOnCrossButtonOnTimerScreen() throws IOException {
        PopUps.CallThePopUpForExit();
    }

    /** Shows the session's entry at once, then loads the user's projects and latest entries. */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The placeholders go in first so both combos have a value before the project list
        // arrives.
        Loader.setVisible(true);
        projectComboBox.getItems().setAll("Select Project");
        projectComboBox.setValue("Select Project");
        taskComboBox.getItems().setAll("Select Task");
        taskComboBox.setValue("Select Task");
        // Draws from the session's entry straight away. timeEntries is still empty, so the
        // no-record label shows until addTimeEntries redraws.
        showScreen();
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // If this throws, addTimeEntries is skipped and failed() runs, leaving only the
                // placeholder in the project combo.
                login.getProject(login.getLogin().getUserId());
                addTimeEntries();
                return null;
            }

            @Override
            protected void succeeded() {
                // Project names are appended after the placeholder only once both loads have
                // finished.
                for (SelectProjectList s : login.getProjectList()) {
                    projectComboBox.getItems().add(s.projectName);
                }
                Loader.setVisible(false);
            }

            @Override
            protected void failed() {
                Loader.setVisible(false);
                System.err.println("In TimerController initialize() " + getException());
                logger.error("In TimerController initialize() " + getException());
            }
        };
        new Thread(panelTask).start();
    }
}
