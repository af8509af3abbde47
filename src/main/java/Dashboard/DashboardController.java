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
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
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
        TimerRoot = FXMLLoader.load(getClass().getResource("/TimerScreen/Timer.fxml"));
        TimerStage.setScene(new Scene(TimerRoot));
        TimerStage.show();
    }

    @FXML
    public void ActionOnTimeSheet() throws IOException {
        openInTimerStage("/GalteZa/TimeSheet.fxml");
    }

    @FXML
    public void ActionOnProjectManagement() throws IOException {
        openInTimerStage("/CaltaLia/MainScreen.fxml");
    }

    private void openInTimerStage(String view) throws IOException {
        Parent root = FXMLLoader.load(getClass().getResource(view));
        TimerStage.setScene(new Scene(root));
        TimerStage.show();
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
