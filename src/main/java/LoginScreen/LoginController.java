package LoginScreen;

import Dashboard.DashboardController;

import Entity.TrackEntry;

import HTTPResponse.SelectProjectList;

import TimerScreen.TimerController;

import Utility.UtilityClass;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controller of /LoginScreen/Login.fxml. It also holds the session and timer state as statics, so
 * the many fresh "new LoginController()" helpers see the logged-in user; the no-arg constructor
 * touches nothing.
 */
public class LoginController implements Initializable {

    @FXML
    TextField userName;
    @FXML
    PasswordField password;
    @FXML
    Button loginButton;
    @FXML
    Label message;
    @FXML
    ImageView Loader;
    @FXML
    Label minimize;

    public static Stage dashboardstage;
    public static Parent dashboardroot;
    public static String DateAccordingToTimezone;
    /** Non-null when getProject found projects for the user. */
    public static Object isProject;
    /** The login answer; its "TaskList" maps task names to ids. */
    public static JSONObject jSONObject = new JSONObject().put("TaskList", new JSONArray());
    /** Id of the temporary (guest) user; no real user has it. */
    public static int temporaryUserID = 0;

    private static TrackEntry runningTask;
    private static TrackEntry pauseTask;
    private static double x = 0; //for dragging
    private static double y = 0; //for dragging

    private final List<SelectProjectList> projectList = new ArrayList<>();

    public static boolean getIsRunningTask() {
        return runningTask != null;
    }

    public static boolean getIsPauseTask() {
        return pauseTask != null;
    }

    /** Called by TimerController.addTimeEntries with the user's running (ACT) and paused (PAUS) entries. */
    public static void setRunningAndPausedTask(TrackEntry running, TrackEntry paused) {
        runningTask = running;
        pauseTask = paused;
    }

    public LoginFx getLogin() {
        return new LoginFx();
    }

    /** The server's current time, "MM/dd/yyyy hh:mm:ss aa"; the local clock when the server does not answer. */
    public String getCurrentServerTime() {
        String serverTime = UtilityClass.getJsonObject(UtilityClass.URL + "ServerTime").optString("ServerTime");
        if (serverTime.isEmpty()) {
            serverTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa").format(new Date());
        }
        return serverTime;
    }

    /** The running entry, else the paused one (the stop code reads it in both cases). */
    public TrackEntry getCurruntRunningTask() {
        return runningTask != null ? runningTask : pauseTask;
    }

    public TrackEntry getCurruntPauseTask() {
        return pauseTask;
    }

    /** Loads the given user's projects from Project/List into getProjectList() and sets isProject. */
    public void getProject(String userId) throws SQLException {
        projectList.clear();
        JSONObject answer = UtilityClass.getJsonObject(UtilityClass.URL + "Project/List?companyId="
                + getLogin().getCompanyId() + "&pagenumber=1&records=100&q=&userId=" + userId);
        JSONArray projects = answer.optJSONArray("ListProjectResult");
        for (int i = 0; projects != null && i < projects.length(); i++) {
            JSONObject project = projects.getJSONObject(i);
            SelectProjectList selectProjectList = new SelectProjectList();
            selectProjectList.projectName = project.optString("ProjectName");
            selectProjectList.projectId = String.valueOf(project.opt("ProjectId"));
            projectList.add(selectProjectList);
        }
        isProject = projectList.isEmpty() ? null : projectList;
    }

    public List<SelectProjectList> getProjectList() {
        return projectList;
    }

    /**
     * Login button (the default button, so Enter too). Empty fields or no server give a message and
     * send nothing; otherwise a Task logs in and loads the timer state, then the dashboard replaces
     * this scene in the same window. A refusal shows the server's message.
     */
    @FXML
    public void ActionOnLogin() {
        String user = userName.getText() == null ? "" : userName.getText().trim();
        String pass = password.getText() == null ? "" : password.getText();
        if (user.isEmpty() || pass.isEmpty()) {
            message.setText(UtilityClass.getLocalizationFilter("PleaseEnterUserNameAndPassword"));
            return;
        }
        if (!UtilityClass.network()) {
            message.setText(UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable"));
            return;
        }
        message.setText("");
        Loader.setVisible(true);
        loginButton.setDisable(true);

        Task<String> loginTask = new Task<String>() {
            @Override
            protected String call() throws Exception {
                String refused = HttpConnectionLoginClass.login(user, pass);
                if (refused == null) {
                    new TimerController().addTimeEntries();
                }
                return refused;
            }

            @Override
            protected void succeeded() {
                Loader.setVisible(false);
                loginButton.setDisable(false);
                if (getValue() != null) {
                    message.setText(getValue());
                    return;
                }
                try {
                    DashboardController.TimerStage = (Stage) loginButton.getScene().getWindow();
                    DashboardController.openDashboard(DashboardController.TimerStage);
                } catch (IOException ex) {
                    System.err.println("Dashboard not loaded : " + ex);
                    ex.printStackTrace();
                }
            }

            @Override
            protected void failed() {
                System.err.println("Login failed : " + getException());
                Loader.setVisible(false);
                loginButton.setDisable(false);
                message.setText(UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable"));
            }
        };
        Thread thread = new Thread(loginTask);
        thread.start();
    }

    @FXML
    public void ActionOnCrossButton() {
        System.exit(0);
    }

    @FXML
    public void screenMinimize() {
        ((Stage) minimize.getScene().getWindow()).setIconified(true);
    }

    @FXML
    public void PressedTheLoginScreen(MouseEvent event) {
        x = event.getSceneX();
        y = event.getSceneY();
    }

    @FXML
    public void DraggedTheLoginScreen(MouseEvent event) {
        Stage stage = (Stage) loginButton.getScene().getWindow();
        stage.setX(event.getScreenX() - x);
        stage.setY(event.getScreenY() - y);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Loader.setVisible(false);
    }
}
