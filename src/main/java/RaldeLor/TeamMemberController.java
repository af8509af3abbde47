/*
 * Fetches the team members of one project from the server and shows each as a row of labels.
 * initialize starts a background Task whose call() shows the loader through Platform.runLater and
 * fills projectTeamList through getProjectTeamMemberList. When the task succeeds, succeeded() runs
 * on the FX thread, hides the loader and has setProjectTeamMemberList add one HBox per member to
 * the ForHoldingAllData VBox. The static searchProjectsTeam value, shared by every instance, picks
 * which query is sent. Because the only constructor takes a ProjectEntity, the instance has to be
 * handed to the FXML loader rather than created by it.
 */
package RaldeLor;

import org.json.JSONArray;
import org.json.JSONObject;

import LoginScreen.LoginController;

import ProjectScreen.ProjectEntity;

import Utility.UtilityClass;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class TeamMemberController implements Initializable {

    @FXML AnchorPane dataAnchorPane;
    @FXML ImageView Loader;
    @FXML VBox ForHoldingAllData;
    @FXML HBox hBoxForEachData;
    @FXML Label userName;
    @FXML Label designation;
    @FXML Label email;
    @FXML Label department;
    /**
     * Static, so a value set by one screen affects every instance. A non-null, non-empty value is
     * sent as taskId with modulename=PROJECT and reqFrom=BULK_IMPORT. Otherwise the query uses
     * modulename=project and reqFrom=Java.
     */
    public static String searchProjectsTeam = "";
    /**
     * Filled on the background thread by getProjectTeamMemberList and read afterwards on the FX
     * thread by setProjectTeamMemberList. The task's completion orders these two steps.
     */
    ArrayList<ProjectTeamEntity> projectTeamList = new ArrayList<ProjectTeamEntity>();
    ProjectTeamEntity projectTeamEntity;
    LoginController login = new LoginController();
    ProjectEntity project;

    /**
     * project must be non-null, since its id is read into every request URL.
     */
    public TeamMemberController(ProjectEntity project) throws IOException {
         this.project = project;
    }

    public void getProjectTeamMemberList() {
        String urlProjectsList = "";
        try {
            // Clearing first stops a repeated fetch from keeping members from an earlier call.
            projectTeamList.clear();
            System.err.println("-------getProjectTeamMemberList------");

            if (searchProjectsTeam != null && searchProjectsTeam.length() > 0 && !searchProjectsTeam.equalsIgnoreCase("")) {
                urlProjectsList = UtilityClass.URL + "ProjectTeam/List?companyId=" + login.getLogin().getCompanyId() + "&pagenumber=" + 1 + "&modulename=PROJECT&taskId=" + searchProjectsTeam + "&reqFrom=BULK_IMPORT&records=10&q=&projectId=" + String.valueOf(project.getProjectId()) + "&_=1427354413125";
            } else {
                urlProjectsList = UtilityClass.URL + "ProjectTeam/List?companyId=" + login.getLogin().getCompanyId() + "&pagenumber=" + 1 + "&modulename=project&reqFrom=Java&records=10&q=&projectId=" + String.valueOf(project.getProjectId()) + "&_=1427354413125";
                System.out.println("team   " + urlProjectsList);
            }

            URL url = new URL(urlProjectsList);
            // Rebuilding through the multi-argument URI constructor percent-encodes characters
            // that are illegal in a URI, such as spaces in searchProjectsTeam. toASCIIString then
            // also escapes non-ASCII characters.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            urlProjectsList = uri.toASCIIString();

            System.out.println("URL is : " + urlProjectsList);
            JSONObject jSONObject = null;
            JSONArray ja = new JSONArray();

            // When there is no network, the list stays empty and no rows are added later.
            if (UtilityClass.network()) {
                jSONObject = UtilityClass.getJsonObject(urlProjectsList);
                ja = jSONObject.getJSONArray("ProjectTeamResult");
                // Each element of ProjectTeamResult becomes one entity. A missing key or a wrong
                // type throws JSONException, which leaves the members read so far in the list.
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject c = ja.getJSONObject(i);
                    projectTeamEntity = new ProjectTeamEntity();
                    projectTeamEntity.setTaskHours(c.getString("HoursTask"));
                    projectTeamEntity.setEdit(c.getBoolean("IsEdit"));
                    projectTeamEntity.setDepartment(c.getString("Department"));
                    projectTeamEntity.setDepartmentId(c.getString("DepartmentId"));
                    projectTeamEntity.setRate(c.getString("Rate"));
                    projectTeamEntity.setRoleId(c.getString("RoleId"));
                    projectTeamEntity.setTrackHours(c.getInt("TrackHours"));
                    projectTeamEntity.setUserId(c.getInt("UserId"));
                    projectTeamEntity.setUserName(c.getString("UserName"));
                    projectTeamEntity.setUserTypeId(c.getInt("UserTypeId"));
                    projectTeamEntity.setEMAIL_ID(c.getString("EMAIL_ID"));
                    projectTeamEntity.setDesignation(c.getString("Designation"));
                    projectTeamList.add(projectTeamEntity);
                }
            }
        } catch (Exception e) {
            // Every failure, whether URL, network or JSON, ends here, so call() still returns
            // normally and succeeded() shows whatever was collected.
            e.printStackTrace();
            System.out.println("Exception123 " + e);
        }
    }
    /**
     * Appends rows without removing existing ones, so a second call shows each member twice. It
     * reassigns the injected label and HBox fields, which afterwards refer to the last row built.
     */
    public void setProjectTeamMemberList() throws IOException{
        System.err.println("---------setProjectTeamMemberList----------");
        for(ProjectTeamEntity projectTeamEntity: projectTeamList){
            hBoxForEachData = new HBox();
            userName = new Label();
            designation = new Label();
            email = new Label();
            department = new Label();
            
            // Every column label gets the same 250 by 50 preferred size, so the four columns line
            // up across rows.
            userName.setPrefSize(250, 50);
            designation.setPrefSize(250, 50);
            email.setPrefSize(250, 50);
            department.setPrefSize(250, 50);
            
            userName.setText(projectTeamEntity.getUserName());
            designation.setText(projectTeamEntity.getDesignation());
            email.setText(projectTeamEntity.getEMAIL_ID());
            department.setText(projectTeamEntity.getDepartment());
            
            hBoxForEachData.getChildren().addAll(new Node[]{userName,designation,email,department});
            ForHoldingAllData.getChildren().add(hBoxForEachData);
        }
    }

    public void getTaskListtDataAndSetOnScreen() {
        Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                // call() runs off the FX thread, so the loader is shown through runLater rather
                // than set directly.
                Platform.runLater(() -> Loader.setVisible(true));
                getProjectTeamMemberList();
                return null;
            }

            // succeeded() runs on the FX thread, which is why it can change nodes directly. It is
            // skipped if call() throws.
            protected void succeeded() {
                try {
                    Loader.setVisible(false);
                    setProjectTeamMemberList();
                } catch (IOException ex) {
                    Logger.getLogger(TeamMemberController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        Thread thread = new Thread(panelTask);
        thread.start();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        getTaskListtDataAndSetOnScreen();
    }
}
