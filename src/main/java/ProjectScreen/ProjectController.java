/*
 * Fetches a page of projects from a remote list endpoint, turns each JSON record into a
 * ProjectEntity, and lays the records out as cards in two columns, each card with its own action
 * handlers. initialize calls getProjectListtDataAndSetOnScreen, which runs getProjectList on a
 * background thread to refill projectList and then, back on the FX thread in succeeded, calls
 * setProjectDataOnScreen to rebuild both columns from that list. Card actions either replace the
 * contents of projectAnchorPane with another screen's FXML, built for that card's project, or call
 * delteEntry, which asks the server to delete the project and reloads the list on success.
 * CallTheCustomPopUp reports results over the dashboard's stage. projectList is the state shared
 * between fetching and rendering, so a render must follow a finished fetch.
 */
package ProjectScreen;

import AddTaskScreen.AddTaskController;

import Dashboard.DashboardController;

import EditProject.EditProjectController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import LoginScreen.LoginController;

import TaskScreen.TaskController;

import RaldeLor.TeamMemberController;

import Utility.UtilityClass;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;

/**
 * FXML Controller class
 *
 */

public class ProjectController implements Initializable {
     @FXML
    AnchorPane projectAnchorPane;
    /**
     * The two card columns; setProjectDataOnScreen clears both before each rebuild, so cards from
     * a previous load never remain.
     */
    @FXML 
    VBox rightVBox,leftVBox;
    @FXML
    TextField searchBar;
    /**
     * Spinner image shown while the background fetch runs and hidden once the cards are built.
     */
    @FXML
    ImageView Loader;
    @FXML
    ImageView deleteButton;
    /**
     * Filled by getProjectList and read by setProjectDataOnScreen; it is cleared at the start of
     * each fetch, so it holds only the records of the latest request.
     */
    ArrayList<ProjectEntity> projectList = new ArrayList<>();
    /**
     * Static, so one set is shared by every ProjectController instance for the life of the class.
     */
    public static HashSet<Integer> selectedProjectsIds = new HashSet<>();
    /**
     * Supplies the company id and user id placed in every request URL built here.
     */
    LoginController login= new  LoginController();
    /**
     * Reassigned for each JSON record in getProjectList; each card's handlers capture their own
     * loop variable instead of this field.
     */
    ProjectEntity projectEntity;
     /**
      * Builds the list URL for the given page with a fixed page size of 100, the current company
      * and user ids, and an optional search term, then parses the ListProjectResult array into
      * projectList. For a search of "web app" the query carries q=web+app, since URLEncoder uses
      * form encoding. JSON and URL errors are printed, not thrown, so the caller always gets a
      * normal return with whatever records were parsed before the failure.
      */
     public void getProjectList(int page, String search) {
        String urlProjectsList = "";
        try {
            projectList.clear();
            // A null or empty search takes the else branch, which sends the same query with an
            // empty q value.
            if (search != null && search.length() > 0 && !search.equalsIgnoreCase("")) {
               urlProjectsList = UtilityClass.URL+"Project/List?companyId="+login.getLogin().getCompanyId()+"&pagenumber="+page+"&records=100&q="+URLEncoder.encode(search, StandardCharsets.UTF_8)+"&userId="+login.getLogin().getUserId()+"&_=1427265308986";  
            } else {
               urlProjectsList = UtilityClass.URL+"Project/List?companyId="+login.getLogin().getCompanyId()+"&pagenumber="+page+"&records=100&q=&&userId="+login.getLogin().getUserId()+"&_=1427265308986";       
            }
           
            // A malformed base URL throws MalformedURLException here and is caught below, leaving
            // projectList empty.
            URL url = new URL(urlProjectsList);
            // The search text is form-encoded above, so toURI leaves the escaped query as it is.
            URI uri = url.toURI();
            // toASCIIString percent-escapes any non-ASCII characters left in the URI, so the
            // string handed to the HTTP helper is pure ASCII.
            urlProjectsList = uri.toASCIIString();
            JSONObject jSONObject = null;
            JSONArray ja = new JSONArray();
            // When UtilityClass.network() returns false nothing is fetched, and because the list
            // was already cleared the screen renders no cards.
            if (UtilityClass.network()) {
                jSONObject = UtilityClass.getJsonObject(urlProjectsList);
                System.out.println("Url of ProjectList: " + urlProjectsList);
                // getJSONArray throws JSONException if the response lacks this key, which ends the
                // method through the catch below.
                ja = jSONObject.getJSONArray("ListProjectResult");
                System.out.println("\nJson length is : " + ja.length());
                // Every field is read with a strict getter; a missing key or a value of the wrong
                // type throws JSONException, stops the loop, and keeps only the records added so
                // far.
                for (int i = 0; i < ja.length(); i++) {                    
                    JSONObject c = ja.getJSONObject(i);
                    // A new entity for each record, so every list element is a separate object
                    // that the card handlers can hold on to.
                    projectEntity = new ProjectEntity();
                    projectEntity.setChannelId(c.getString("ChannelId"));
                    projectEntity.setChannelName(c.getString("ChannelName"));
                    projectEntity.setClient(c.getString("Client"));
                    projectEntity.setHourlyRate(c.getString("HourlyRate"));
                    projectEntity.setHoursSpent(c.getString("HoursSpent"));
                    projectEntity.setIsBillable(c.getInt("IsBillable"));
                    projectEntity.setIsDelete(c.getString("IsDelete"));
                    projectEntity.setIsEdit(c.getString("IsEdit"));
                    projectEntity.setIsHourly(c.getInt("IsHourly"));
                    projectEntity.setPM(c.getString("PM"));
                    projectEntity.setLocationId(c.getInt("LocationId"));
                    projectEntity.setCurrencyId(c.getString("CurrencyId"));
                    projectEntity.setPlanEndDate(c.getString("PlanEndDate"));
                    projectEntity.setPlanStartDate(c.getString("PlanStartDate"));
                    projectEntity.setProjectAmount(c.getString("ProjectAmount"));
                    projectEntity.setProjectHours(c.getString("ProjectHours"));
                    projectEntity.setProjectId(c.getInt("ProjectId"));
                    projectEntity.setProjectName(c.getString("ProjectName"));
                    projectEntity.setProjectRate(c.getString("ProjectRate"));
                    projectEntity.setProjectStatus(c.getString("ProjectStatus"));
                    projectEntity.setStatusId(c.getInt("StatusId"));
                    projectEntity.setTeam(c.getString("Team"));
                    projectEntity.setTotalHours(c.getString("TotalHours"));
                    projectEntity.setTotalRecords(c.getLong("TotalRecords"));
                    projectEntity.setIsAddTask(c.getString("IsAddTask"));
                    projectEntity.setIsAddTeam(c.getString("IsAddTeam"));
                    projectEntity.setIsAssociateClient(c.getString("IsAssociateClient"));
                    
                    projectList.add(projectEntity);
                }
            }
        } catch (JSONException | MalformedURLException |URISyntaxException e) {
             System.out.println("Project List:" + e);
        }
    }
     /**
      * Must run on the FX Application Thread because it changes the scene graph;
      * getProjectListtDataAndSetOnScreen calls it from succeeded for that reason. For each project
      * it loads a fresh card, finds the card's nodes by fx:id through the loader namespace, fills
      * them, puts the card into a column and wires the action handlers. An IOException from
      * loading a card stops the loop and leaves only the cards added before it.
      */
     public void setProjectDataOnScreen() throws IOException{
         this.leftVBox.getChildren().clear();
         this.rightVBox.getChildren().clear();
        for (final ProjectEntity project : projectList) {
              // A new FXMLLoader for each card gives every card its own node tree and its own
              // namespace, so the lookups below return that card's nodes.
              FXMLLoader loader = new FXMLLoader(getClass().getResource("/TorleLin/CardsForProjectScreen.fxml"));
             AnchorPane anchorPaneOfCard = loader.load();
                loader.getController();
                // This label is never added to the scene; it only carries the project id as text
                // for the delete handler.
                Label projectId=new Label();
                // getNamespace returns the node registered under that fx:id in the card FXML, or
                // null when the card has no such id.
                Label projectName=(Label) loader.getNamespace().get("projectName");
                Label projectManager=(Label) loader.getNamespace().get("projectManager");
                Label totalHours=(Label) loader.getNamespace().get("totalHours");
                Label client=(Label) loader.getNamespace().get("client");
                Label channel=(Label) loader.getNamespace().get("channel");
                Label hoursSpent=(Label) loader.getNamespace().get("hoursSpent");
                Label perHoursRate=(Label) loader.getNamespace().get("perHoursRate");
                Label startAndEndDate=(Label) loader.getNamespace().get("startAndEndDate");
                ImageView crossButton=(ImageView) loader.getNamespace().get("crossButton");
                ImageView dotsMenu=(ImageView) loader.getNamespace().get("dotsMenu");
                HBox deleteHBox =(HBox) loader.getNamespace().get("deleteHBox");
                HBox editHBox =(HBox) loader.getNamespace().get("editHBox");
                HBox addTaskHBox =(HBox) loader.getNamespace().get("addTaskHBox");
                HBox taskListHBox =(HBox) loader.getNamespace().get("taskListHBox");
                HBox addTeamHBox =(HBox) loader.getNamespace().get("addTeamHBox");
                HBox notesHBox =(HBox) loader.getNamespace().get("notesHBox");
                HBox teamMemBerHBox =(HBox) loader.getNamespace().get("teamMemBerHBox");
                HBox associateClientHBox =(HBox) loader.getNamespace().get("associateClientHBox");
                VBox sideListing =(VBox) loader.getNamespace().get("sideListing");
                CheckBox cardCheckBox =(CheckBox) loader.getNamespace().get("cardCheckBox");
                projectName.setText(project.getProjectName());
                projectManager.setText(project.getPM());
                 totalHours.setText(project.getTotalHours());
                  projectId.setText(String.valueOf(project.getProjectId()));
                // An empty client string is shown as "No Client" instead of a blank label.
                if(project.getClient().equals("")){
                    client.setText("No Client");
                }else{
                client.setText(project.getClient());
                }
                 channel.setText(project.getChannelName());
                hoursSpent.setText(project.getHoursSpent());
                perHoursRate.setText(project.getHourlyRate());
                 // Joins the planned dates with a spaced dash, for example a start of S and an end
                 // of E show as "S  -  E".
                 startAndEndDate.setText(project.getPlanStartDate()+ "  -  "+project.getPlanEndDate());
                 VBox.setMargin(anchorPaneOfCard, new Insets(0, 0, 10, 0));
                 // A grey border on three sides with a thicker green bottom edge marks each card.
                 anchorPaneOfCard.setStyle("-fx-border-radius:4;-fx-border-width: 2 2 6 2;-fx-border-color:  #999999  #999999 green  #999999;");
                 // Even list positions go to the left column and odd ones to the right; with five
                 // projects, indexes 0, 2 and 4 fill the left column and 1 and 3 the right.
                 if(projectList.indexOf(project)%2==0){
                leftVBox.getChildren().add(anchorPaneOfCard) ;
                 }else{
                 rightVBox.getChildren().add(anchorPaneOfCard) ;   
                 }
                 // Only logs the click; selection is not recorded here.
                 cardCheckBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                           System.err.println("-------------cardCheckBox---------------");
                     }

                 });
                 
                 // Hands the hidden label's id text to delteEntry, which reloads the whole list
                 // when the delete succeeds.
                 deleteHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                         try {
                               System.err.println("-------------deleteHBox---------------");
                               delteEntry(projectId.getText());
                         } catch (JSONException ex) {
                             Logger.getLogger(ProjectController.class.getName()).log(Level.SEVERE, null, ex);
                         }
                     }

                 });
                 
                 // The edit, add-task, task-list and team-member handlers all follow one pattern:
                 // drop the card list from projectAnchorPane, load the target FXML with a
                 // controller built for this card's project, and make that screen the pane's only
                 // child.
                 editHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                         try {
                             System.err.println("-------------editHBox---------------");
                             projectAnchorPane.getChildren().clear();
                             FXMLLoader loaderedit = new FXMLLoader();
                             // setController has to be called before load so the loader uses this
                             // instance, already given the project, as the screen's controller.
                             loaderedit.setController(new EditProjectController(project));
                             loaderedit.setLocation(getClass().getResource("/EditProject/EditProject.fxml"));
                             AnchorPane anchorPaneOfEditProject = loaderedit.load();
                             projectAnchorPane.getChildren().setAll(anchorPaneOfEditProject);
                         } catch (IOException ex) {
                             Logger.getLogger(ProjectController.class.getName()).log(Level.SEVERE, null, ex);
                         }
                     }

                 });
                 
                 addTaskHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                         try {
                             System.err.println("-------------addTaskHBox---------------");
                             projectAnchorPane.getChildren().clear();
                             FXMLLoader loadeaddTask = new FXMLLoader();
                             loadeaddTask.setController(new AddTaskController(project));
                             loadeaddTask.setLocation(getClass().getResource("/AddTaskScreen/AddTask.fxml"));
                             AnchorPane anchorPaneOfAddTask = loadeaddTask.load();
                             projectAnchorPane.getChildren().setAll(anchorPaneOfAddTask);
                         } catch (IOException ex) {
                             Logger.getLogger(ProjectController.class.getName()).log(Level.SEVERE, null, ex);
                         }
                     }

                 });
                 
                 taskListHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                         try {
                             System.err.println("-------------taskListHBox---------------");
                             projectAnchorPane.getChildren().clear();
                             FXMLLoader loadeartaskList = new FXMLLoader();
                             // The task screen is opened in its "taskList" mode for this project.
                             loadeartaskList.setController(new TaskController("taskList",project));
                             loadeartaskList.setLocation(getClass().getResource("/TaskScreen/Task.fxml"));
                             AnchorPane anchorPaneOftaskList = loadeartaskList.load();
                             projectAnchorPane.getChildren().setAll(anchorPaneOftaskList);
                         } catch (IOException ex) {
                             Logger.getLogger(ProjectController.class.getName()).log(Level.SEVERE, null, ex);
                         }
                     }

                 });
                 // The add-team, notes and associate-client handlers only log the click.
                 addTeamHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                           System.err.println("-------------addTeamHBox---------------");
                     }

                 });
                 
                 notesHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                           System.err.println("-------------notesHBox---------------");
                     }

                 });
                 
                 teamMemBerHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                         System.err.println("-------------teamMemBerHBox---------------");
                         try {
                             projectAnchorPane.getChildren().clear();
                             FXMLLoader loaderTeamMember = new FXMLLoader();
                             loaderTeamMember.setController(new TeamMemberController(project));
                             loaderTeamMember.setLocation(getClass().getResource("/RaldeLor/TeamMember.fxml"));
                             AnchorPane anchorPaneOfTeamMember = loaderTeamMember.load();
                             projectAnchorPane.getChildren().setAll(anchorPaneOfTeamMember);
                         } catch (IOException ex) {
                             Logger.getLogger(ProjectController.class.getName()).log(Level.SEVERE, null, ex);
                         }
                     }

                 });
                 
                 associateClientHBox.setOnMouseClicked(new EventHandler<MouseEvent>(){
                     @Override
                     public void handle(MouseEvent event) {
                           System.err.println("-------------associateClientHBox---------------");
                     }

                 });
        }
     }
     
     /**
      * Reloads the cards for page 1 of the current search without blocking the UI. call() runs on
      * a new thread, so it changes Loader through Platform.runLater and touches no other node.
      * succeeded runs on the FX thread after call() returns, so setProjectDataOnScreen sees the
      * refilled projectList. If call() throws, the task fails, succeeded is skipped, and Loader
      * stays visible.
      */
     public void getProjectListtDataAndSetOnScreen() {
        // The search text is read here, on the FX Application Thread.
        final String search = searchBar.getText();
        final Task<Void> panelTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                Platform.runLater(() -> Loader.setVisible(true));
                getProjectList(1, search);
                 return null;
            }

            @Override
            protected void succeeded() {
                try {
                    setProjectDataOnScreen();
                    Loader.setVisible(false);
                } catch (IOException ex) {
                    Logger.getLogger(ProjectController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        // The task is started on a plain new thread each time this method is called.
        final Thread thread = new Thread(panelTask);
        thread.start();
    }
    
    /**
     * Sends a delete request for one project id, made by the current user within the current
     * company, and decides the outcome only by whether the response text contains "success". On
     * success it shows a confirmation popup and starts a full reload; on any other response, or on
     * an IOException, it shows an error popup and leaves the cards as they are.
     */
    private void delteEntry(String projectId) throws JSONException {
        URL url;
        try {
            url = new URL(UtilityClass.URL+"Common/Delete?modifiedBy="+login.getLogin().getUserId()+"&tableName=TALYGEN_project&primaryColumnName=project_id&deletedIDs="+projectId+"&companyID="+login.getLogin().getCompanyId()+"&updateStatus=DELETED&_=1424932772235");
            StringBuffer response = (UtilityClass.deleteFromURL(url));
            // String.valueOf turns a null response into the text "null", which has no "success" in
            // it, so that case takes the error branch.
            String res = String.valueOf(response);
                if (res.contains("success")) {
                    System.err.println("-----deleted-----------");
                     CallTheCustomPopUp("Project SuccessFully Deleted..");
                     getProjectListtDataAndSetOnScreen();
                } else {
                    System.err.println("------not deleted----------");
                    CallTheCustomPopUp("Error in deleting Project..");
                }
                  
        } catch (IOException ex) {
            CallTheCustomPopUp("Error in deleting Project..");
        }
    }
     /**
      * Builds a modal-looking message box in code: a translucent 930 by 747 backdrop label with a
      * white 368 by 208 panel placed over it at 286, 269. The OK button and the cross image both
      * hide it, and so does any change in the dashboard stage's focus. It relies on
      * DashboardController.TimerStage being set and showing, since the popup is anchored to it.
      */
     public void CallTheCustomPopUp(String Message) {
        Popup popup = new Popup();
        Label label = new Label();
        Label labelForMsg = new Label(Message);
        Label labelForHeader = new Label();
        AnchorPane AnchorPaneForPopUp = new AnchorPane();
        Button ok = new Button();
        ImageView imageForTalygen = new ImageView();
        // The logo and cross images are loaded from the classpath under /image.
        Image logoImage=new Image("/image/logo1.png");
        imageForTalygen.setImage(logoImage);
            
        ImageView imageViewCross = new ImageView();
        Image imageCross = new Image("/image/cross.png");
        imageViewCross.setImage(imageCross);
        imageForTalygen.setFitWidth(75);
        imageForTalygen.setFitHeight(10);
        imageForTalygen.setLayoutX(4);
        imageForTalygen.setLayoutY(13);
        imageViewCross.setFitWidth(12);
        imageViewCross.setFitHeight(11);
        imageViewCross.setLayoutX(341);
        imageViewCross.setLayoutY(13);
        imageViewCross.setStyle("-fx-cursor: HAND;");
        ok.setMinWidth(93);
        ok.setMinHeight(30);
        ok.setLayoutX(140);
        ok.setLayoutY(162);
         // The button label comes from the localization lookup instead of being fixed in code.
         ok.setText(UtilityClass.getLocalizationFilter("OK"));
        ok.setStyle("-fx-padding: 8;"
                + "-fx-background-color: #6AA055;"
                + "-fx-text-fill: white; "
                + "-fx-font: bold  10pt \"Arial\";"
                + "-fx-cursor: HAND;");
        labelForMsg.setPrefWidth(244);
        labelForMsg.setPrefHeight(71);
        labelForMsg.setLayoutX(86);
        labelForMsg.setLayoutY(67);
        labelForMsg.setStyle("-fx-text-fill: black; -fx-font: bold 10pt \"Arial\";");
        labelForMsg.setWrapText(true);
        labelForHeader.setStyle(" -fx-background-color:  #333333;");
        labelForHeader.setPrefHeight(39);
        labelForHeader.setPrefWidth(371);
        // Children added later are drawn on top, so the dark header strip is painted over the OK
        // button and under the message, cross and logo.
        AnchorPaneForPopUp.getChildren().addAll(ok,labelForHeader,labelForMsg,imageViewCross,imageForTalygen);
        // The backdrop label is added first so it sits behind the panel and dims the window under
        // it.
        popup.getContent().addAll(label, AnchorPaneForPopUp);
        label.setPrefWidth(930);
        label.setPrefHeight(747);
        AnchorPaneForPopUp.setPrefWidth(368);
        AnchorPaneForPopUp.setPrefHeight(208);
        AnchorPaneForPopUp.setLayoutX(286);
        AnchorPaneForPopUp.setLayoutY(269);
        AnchorPaneForPopUp.requestFocus();
        AnchorPaneForPopUp.setFocusTraversable(true);
        AnchorPaneForPopUp.setStyle(" -fx-background-color:  white;");
        label.setStyle("-fx-background-color: black;-fx-opacity: 0.2;");
        // One handler object serves the OK button; the cross image gets its own mouse handler with
        // the same effect.
        EventHandler<ActionEvent> eventonOK = new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent e) {
              popup.hide();
            }
        };
        imageViewCross.setOnMouseClicked(new EventHandler<MouseEvent>(){

            @Override
            public void handle(MouseEvent event) {
                popup.hide();
            }
        });
        ok.setOnAction(eventonOK);
        // Showing the popup at the stage's own screen position makes the layout offsets above
        // count from the window's top-left corner.
        popup.show(DashboardController.TimerStage, DashboardController.TimerStage.getX(), DashboardController.TimerStage.getY());
        // Hide the popup whenever the main window's focus state changes.
        DashboardController.TimerStage.focusedProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                popup.hide();
                // An anonymous class is used so the listener can remove itself with this, which
                // keeps listeners from piling up on the stage across popups.
                DashboardController.TimerStage.focusedProperty().removeListener(this);

            }
        });
    }
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // initialize runs after FXML injection, so searchBar, both columns and Loader are set
        // before the first fetch starts.
        getProjectListtDataAndSetOnScreen();
      
    }    
    
}
