package EditProject;

import CaltaLia.PopUps;

import org.json.JSONObject;

import LoginScreen.LoginController;

import ProjectScreen.ProjectEntity;

import Utility.UtilityClass;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

/**
 * Edits one project's name, plan dates and hourly rate. EditProject.fxml declares no
 * fx:controller: ProjectController sets this controller in code. Save posts the values to
 * Project/Edit and returns to the project list; Cancel returns unchanged.
 */
public class EditProjectController implements Initializable {
    @FXML
    AnchorPane editProjectAnchorPane;
    @FXML
    Label projectNameLabel;
    @FXML
    TextField projectName;
    @FXML
    DatePicker planStartDate;
    @FXML
    DatePicker planEndDate;
    @FXML
    TextField hourlyRate;
    @FXML
    ImageView Loader;

    /** Plan dates as the server stores and the cards show them. */
    public static final DateTimeFormatter PLAN_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    ProjectEntity project;
    LoginController login = new LoginController();
    String result;

    public EditProjectController(ProjectEntity project) {
        this.project = project;
    }

    /**
     * An empty name, a rate that is not a number or an end date before the start date shows a
     * popup and nothing is sent.
     */
    @FXML
    public void SaveButtonAction() {
        System.err.println("--------------SaveButtonAction-----------------");
        String name = projectName.getText() == null ? "" : projectName.getText().trim();
        String rate = hourlyRate.getText() == null ? "" : hourlyRate.getText().trim();
        if (name.isEmpty()) {
            PopUps.CallTheCustomPopUp("Please enter the project name.");
            return;
        }
        if (!rate.matches("\\d+(\\.\\d+)?")) {
            PopUps.CallTheCustomPopUp("Please enter the hourly rate as a number.");
            return;
        }
        if (planStartDate.getValue() != null && planEndDate.getValue() != null && planEndDate.getValue().isBefore(planStartDate.getValue())) {
            PopUps.CallTheCustomPopUp("The plan end date cannot be before the start date.");
            return;
        }
        if (!UtilityClass.network()) {
            PopUps.CallTheCustomPopUpForInternet(UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable"));
            return;
        }
        JSONObject object = new JSONObject();
        object.put("ProjectId", String.valueOf(project.getProjectId()));
        object.put("ProjectName", name);
        object.put("PlanStartDate", planStartDate.getValue() == null ? "" : planStartDate.getValue().format(PLAN_DATE));
        object.put("PlanEndDate", planEndDate.getValue() == null ? "" : planEndDate.getValue().format(PLAN_DATE));
        object.put("HourlyRate", rate);
        object.put("companyId", login.getLogin().getCompanyId());
        object.put("userId", login.getLogin().getUserId());
        Loader.setVisible(true);
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                try {
                    result = UtilityClass.postUrl(object, new URL(UtilityClass.URL + "Project/Edit"));
                } catch (Exception e1) {
                    System.err.println("Project/Edit : " + e1);
                }
                return null;
            }

            @Override
            protected void succeeded() {
                Loader.setVisible(false);
                if (result != null && UtilityClass.getJsonObjectFromString(result).optString("StatusMsg").equals("success")) {
                    PopUps.CallTheCustomPopUp("Project SuccessFully Updated..");
                    showProjectList();
                } else {
                    PopUps.CallTheCustomPopUp("Error in updating Project..");
                }
            }
        };
        Thread thread = new Thread(panelTask);
        thread.start();
    }

    @FXML
    public void CancelButtonAction() {
        System.err.println("--------------CancelButtonAction-----------------");
        showProjectList();
    }

    /**
     * Loads a fresh project list into the main screen's projectAnchorPane, the first node of that
     * id in the scene (this view sits inside the project list's own pane of the same id).
     */
    void showProjectList() {
        showProjectList(editProjectAnchorPane);
    }

    /** The same from any view inside the main screen (the add-task form's Cancel too). */
    public static void showProjectList(Node view) {
        try {
            Node node = FXMLLoader.load(EditProjectController.class.getResource("/ProjectScreen/project.fxml"));
            AnchorPane mainPane = (AnchorPane) view.getScene().lookup("#projectAnchorPane");
            mainPane.getChildren().setAll(node);
        } catch (IOException ex) {
            Logger.getLogger(EditProjectController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    static LocalDate planDate(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text, PLAN_DATE);
        } catch (DateTimeParseException e) {
            System.err.println("Plan date not read : " + text);
            return null;
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        projectNameLabel.setText(project.getProjectName());
        projectName.setText(project.getProjectName());
        planStartDate.setValue(planDate(project.getPlanStartDate()));
        planEndDate.setValue(planDate(project.getPlanEndDate()));
        hourlyRate.setText(project.getHourlyRate());
        Loader.setVisible(false);
    }
}
