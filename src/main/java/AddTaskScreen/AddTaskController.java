/*
 * Validates the add-task form on the FX thread, builds a JSON body that wraps the single task in a
 * "Tasks" array next to the project, company and user ids, and posts it on a worker thread. The
 * worker writes the reply into the shared result field, and succeeded reads it back on the FX
 * thread. A checked failure stops Save before the loader is shown or any thread starts. The
 * project passed to the constructor supplies the label, the ProjectId and the task list opened
 * after a successful save.
 */
package AddTaskScreen;

import CaltaLia.PopUps;

import EditProject.EditProjectController;

import org.json.JSONArray;
import org.json.JSONObject;

import LoginScreen.LoginController;

import ProjectScreen.ProjectEntity;

import TaskScreen.TaskController;

import Utility.UtilityClass;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

/**
 * Adds a task to one project. AddTask.fxml declares no fx:controller: ProjectController sets this
 * controller in code. Save posts the task through TaskController.importTask (GlobalTask/Multi)
 * and shows the project's task list; Cancel returns to the project list.
 */
public class AddTaskController implements Initializable {
    @FXML
    AnchorPane addTaskAnchorPane;
    @FXML
    Label projectNameLabel;
    @FXML
    TextField taskName;
    @FXML
    TextArea description;
    @FXML
    DatePicker planStartDate;
    @FXML
    DatePicker planEndDate;
    @FXML
    CheckBox billable;
    @FXML
    ImageView Loader;

    /**
     * Set only by the constructor, because the FXML has no controller of its own; initialize, Save
     * and showTaskList all read it.
     */
    ProjectEntity project;
    LoginController login = new LoginController();
    /**
     * Written by the worker's call and read by succeeded. Each save assigns it again, so a reply
     * from an earlier save is never reused.
     */
    String result;

    public AddTaskController(ProjectEntity project) {
        this.project = project;
    }

    /**
     * An empty name or an end date before the start date shows a popup and nothing is sent.
     */
    @FXML
    public void SaveButtonAction() {
        System.err.println("--------------SaveButtonAction-----------------");
        // A null text counts as empty, and trimming rejects a name made only of spaces, for
        // example "   " becomes "".
        String name = taskName.getText() == null ? "" : taskName.getText().trim();
        if (name.isEmpty()) {
            PopUps.CallTheCustomPopUp("Please enter the task name.");
            return;
        }
        // Checked only when both dates are picked. isBefore is strict, so the same start and end
        // day passes.
        if (planStartDate.getValue() != null && planEndDate.getValue() != null && planEndDate.getValue().isBefore(planStartDate.getValue())) {
            PopUps.CallTheCustomPopUp("The plan end date cannot be before the start date.");
            return;
        }
        // Checked before the loader appears, so an offline click leaves the form as it is.
        if (!UtilityClass.network()) {
            PopUps.CallTheCustomPopUpForInternet(UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable"));
            return;
        }
        JSONObject task = new JSONObject();
        task.put("TaskName", name);
        task.put("Description", description.getText() == null ? "" : description.getText().trim());
        // Empty string when no date is picked; otherwise MM/dd/yyyy, so day 5 of month 3 is sent
        // as "03/05" followed by the four-digit year.
        task.put("PlanStartDate", planStartDate.getValue() == null ? "" : planStartDate.getValue().format(EditProjectController.PLAN_DATE));
        task.put("PlanEndDate", planEndDate.getValue() == null ? "" : planEndDate.getValue().format(EditProjectController.PLAN_DATE));
        // Sent as the number 1 or 0, not as a JSON boolean.
        task.put("IsBillable", billable.isSelected() ? 1 : 0);
        JSONObject object = new JSONObject();
        // The id is sent as a string even though the entity returns it through getProjectId.
        object.put("ProjectId", String.valueOf(project.getProjectId()));
        object.put("companyId", login.getLogin().getCompanyId());
        object.put("userId", login.getLogin().getUserId());
        // A one-element array: this form always sends exactly one task.
        object.put("Tasks", new JSONArray().put(task));
        // Hidden again in succeeded, once the reply is handled.
        Loader.setVisible(true);
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // importTask returns null when offline or when the post fails.
                result = new TaskController("taskList", project).importTask(object);
                return null;
            }

            @Override
            protected void succeeded() {
                Loader.setVisible(false);
                // Counts as success only when the reply parses and its StatusMsg is exactly
                // "success". A null reply or any other message shows the error popup and keeps the
                // form open.
                if (result != null && UtilityClass.getJsonObjectFromString(result).optString("StatusMsg").equals("success")) {
                    PopUps.CallTheCustomPopUp("Task SuccessFully Added..");
                    showTaskList();
                } else {
                    PopUps.CallTheCustomPopUp("Error in adding Task..");
                }
            }
        };
        // Runs the post off the FX thread so the window stays responsive while it waits. Task
        // still delivers succeeded on the FX thread.
        Thread thread = new Thread(panelTask);
        thread.start();
    }

    @FXML
    public void CancelButtonAction() {
        System.err.println("--------------CancelButtonAction-----------------");
        EditProjectController.showProjectList(addTaskAnchorPane);
    }

    /** Shows the project's task list where this view is, as the card menu's "task list" does. */
    void showTaskList() {
        try {
            FXMLLoader loadeartaskList = new FXMLLoader();
            // Uses the same "taskList" TaskController that Save posted through, bound to this
            // project.
            loadeartaskList.setController(new TaskController("taskList", project));
            loadeartaskList.setLocation(getClass().getResource("/TaskScreen/Task.fxml"));
            // Replaces this form with the task list inside the parent AnchorPane, so the form must
            // still be attached to a parent AnchorPane.
            AnchorPane anchorPaneOftaskList = loadeartaskList.load();
            ((AnchorPane) addTaskAnchorPane.getParent()).getChildren().setAll(anchorPaneOftaskList);
        } catch (IOException ex) {
            Logger.getLogger(AddTaskController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs after FXML injection, so the fields can be used; the loader starts hidden.
        projectNameLabel.setText(project.getProjectName());
        Loader.setVisible(false);
    }
}
