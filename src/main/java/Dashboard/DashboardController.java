package Dashboard;

import CaltaLia.PopUps;

import LoginScreen.HttpConnectionLoginClass;
import LoginScreen.LoginController;
import LoginScreen.LoginFx;

import PieChart.PieChartClass;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Controller of /Dashboard/Dashboard.fxml: company, user and today's date, the pie chart of the
 * tracked hours per day, and the buttons that open the timer, timesheet and project-management
 * screens in the same window (TimerStage).
 */
public class DashboardController implements Initializable {

    @FXML
    Label companyLabel;
    @FXML
    Label username;
    @FXML
    Label dateTime;
    @FXML
    Label minimize;
    @FXML
    AnchorPane pieChartPane;
    @FXML
    ImageView Loader;

    /** The one window; it hosts the timer, timesheet and project-management screens and owns their popups. */
    public static Stage TimerStage;
    /** Root of /TimerScreen/Timer.fxml. */
    public static Parent TimerRoot;

    private static double x = 0; //for dragging
    private static double y = 0; //for dragging

    /**
     * Installs press and drag handlers on the dashboard's header (the root if it has none) that
     * move the window. It works from LoginController.dashboardroot/dashboardstage only, so a fresh
     * instance can call it with null.
     */
    public void DraggedTheDashBoardScreen(MouseEvent event) {
        Node handle = LoginController.dashboardroot.lookup("#dashboardHeader");
        if (handle == null) {
            handle = LoginController.dashboardroot;
        }
        handle.setOnMousePressed(pressed -> {
            x = pressed.getSceneX();
            y = pressed.getSceneY();
        });
        handle.setOnMouseDragged(dragged -> {
            LoginController.dashboardstage.setX(dragged.getScreenX() - x);
            LoginController.dashboardstage.setY(dragged.getScreenY() - y);
        });
    }

    @FXML
    public void screenMinimize() {
        ((Stage) minimize.getScene().getWindow()).setIconified(true);
    }

    @FXML
    public void ActionOnCrossButton() throws IOException {
        PopUps.CallThePopUpForExit();
    }

    @FXML
    public void ActionOnTimer() throws IOException {
        TimerRoot = openInTimerStage("/TimerScreen/Timer.fxml");
    }

    /**
     * The timesheet view has no way back of its own, so a home label on its header returns to the
     * dashboard.
     */
    @FXML
    public void ActionOnTimeSheet() throws IOException {
        Label home = new Label("\u2302 Home");
        home.setStyle("-fx-text-fill: white; -fx-font-size: 15px; -fx-padding: 10 20 10 20; -fx-cursor: hand;");
        StackPane.setAlignment(home, Pos.TOP_LEFT);
        home.setOnMouseClicked(event -> {
            try {
                openDashboard(TimerStage);
            } catch (IOException ex) {
                System.err.println("Dashboard not loaded : " + ex);
            }
        });
        TimerStage.setScene(new Scene(new StackPane(FXMLLoader.load(getClass().getResource("/GalteZa/TimeSheet.fxml")), home)));
        TimerStage.show();
    }

    @FXML
    public void ActionOnProjectManagement() throws IOException {
        openInTimerStage("/CaltaLia/MainScreen.fxml");
    }

    private Parent openInTimerStage(String view) throws IOException {
        Parent root = FXMLLoader.load(getClass().getResource(view));
        TimerStage.setScene(new Scene(root));
        TimerStage.show();
        return root;
    }

    /** Shows the dashboard in the given window, as MainScreenController.ActionOnHomeIcon does. */
    public static void openDashboard(Stage stage) throws IOException {
        LoginController.dashboardstage = stage;
        LoginController.dashboardroot = FXMLLoader.load(DashboardController.class.getResource("/Dashboard/Dashboard.fxml"));
        Scene scene = new Scene(LoginController.dashboardroot);
        new DashboardController().DraggedTheDashBoardScreen(null);
        stage.setScene(scene);
        stage.show();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        companyLabel.setText(LoginFx.CompanyName);
        username.setText(HttpConnectionLoginClass.username);
        dateTime.setText(LoginController.DateAccordingToTimezone);
        try {
            new PieChartClass().openPieChart(pieChartPane, Loader);
        } catch (Exception ex) {
            System.err.println("Pie chart not opened : " + ex);
        }
    }
}
