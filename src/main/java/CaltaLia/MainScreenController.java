/*
 * Drives the main project-management window: at start it fills the company, user and date labels
 * from static values set during login and shows the project view. The top tabs (project, task,
 * to-do list) and the left notification and project-management entries each restyle the labels,
 * white with black text marking the active one and grey the rest, then clear the content panes and
 * load one screen's FXML into a pane. The home icon swaps the whole stage back to the dashboard,
 * and the drag and minimize handlers are installed on their controls when their FXML events fire.
 */
package CaltaLia;

import Dashboard.DashboardController;

import LoginScreen.HttpConnectionLoginClass;
import LoginScreen.LoginController;
import LoginScreen.LoginFx;

import TaskScreen.TaskController;

import TimerScreen.TimerController;

import Utility.UtilityClass;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class MainScreenController implements Initializable {
    @FXML
    ImageView Loader;
    @FXML
    ImageView homeIcon;
    @FXML
    ImageView minimize;
    @FXML
    Label dateTime;
    @FXML
    Label username;
    @FXML
    Label companyLabel;
    @FXML
    Label projectManagementLable;
    @FXML
    Label notificationLabel;
    @FXML
    Label leftProjectmanagementLable;
    @FXML
    Label todoList;
    /**
     * Shares its name with the imported javafx.concurrent.Task; Java tells them apart by context,
     * so Task.setStyle uses this label while new Task<Void> in ActionOnHomeIcon still builds the
     * concurrent task.
     */
    @FXML
    Label Task;
    @FXML
    Label project;
	
    @FXML
    AnchorPane notificationAnchorPane;
    @FXML
    AnchorPane projectAnchorPane;
    @FXML
    AnchorPane projectManagementScreen;
    /**
     * Static, so the grab offset is shared by every instance of this controller; it holds the
     * scene position of the last press, which the drag handler subtracts from the screen position.
     */
    private static double x = 0; //for dragging
    private static double y = 0; //for dragging
    
    /**
     * Moves nothing itself: it installs press and drag handlers on the title label, so dragging
     * works only once this handler has fired, and later calls replace the same two handlers. The
     * drag keeps the grabbed point under the cursor on the static TimerStage: pressed at scene x
     * 40 and dragged to screen x 500, the stage moves to x 460.
     */
    @FXML
    public void DraggedTheTimerScreen(MouseEvent event) {
        projectManagementLable.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {

                x = event.getSceneX();
                y = event.getSceneY();
            }
        });

        projectManagementLable.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                DashboardController.TimerStage.setX(event.getScreenX() - x);
                DashboardController.TimerStage.setY(event.getScreenY() - y);
            }
        });

    }
    @FXML
    public void ActionOnCrossButtonOnTimerScreen() throws IOException {
        String msg2 = UtilityClass.getLocalizationFilter("LogoutMessage");
        PopUps.CallThePopUpForExit();
    }
     

    /**
     * Like the drag handler, this only installs a click handler; the iconify happens inside that
     * handler, on the Stage that owns the icon's scene.
     */
    @FXML
    public void screenMinimizeOnTimerScreen() {
    	minimize.setOnMouseClicked((MouseEvent event) -> {
            Stage stage = (Stage) minimize.getScene().getWindow();
            stage.setIconified(true);
        });
    }
    
    /**
     * Without a network connection it shows the localized popup and returns before the loader
     * appears. The Task does no background work; succeeded, which JavaFX runs on the application
     * thread, performs the scene swap there once the thread has started the task.
     */
    @FXML
    public void ActionOnHomeIcon() throws IOException {
        System.out.println("_____ Home Icon Pressed ______");
        if (!UtilityClass.network()) {
            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
            PopUps.CallTheCustomPopUpForInternet(msg);
            return;
        }
        Loader.setVisible(true);

        Task<Void> panelTask = new Task<Void>(){ 
      @Override    protected Void call() throws Exception { 
        return null;    }
     @Override
  protected void succeeded() {
         try {
             // The window and the loaded root go into LoginController's static fields, so the
             // dashboard reuses this same window instead of opening a new one.
             LoginController.dashboardstage = (Stage) homeIcon.getScene().getWindow();
             LoginController.dashboardroot = FXMLLoader.load(getClass().getResource("/Dashboard/Dashboard.fxml"));
             Scene scene = new Scene(LoginController.dashboardroot);
             DashboardController dashboardController = new DashboardController();
             dashboardController.DraggedTheDashBoardScreen(null);
             LoginController.dashboardstage.setScene(scene);
             LoginController.dashboardstage.show();
             Loader.setVisible(false);
         } catch (IOException ex) {
             Logger.getLogger(TimerController.class.getName()).log(Level.SEVERE, null, ex);
         }  }};
          Thread thread = new Thread(panelTask);
        thread.start();
    }
    
    /**
     * The project pane is cleared before the network check, so the old project content is gone
     * even when a popup stops the load. Access is refused when both the time-track and time-sheet
     * flags from login equal "yes" (case ignored); only online and past that check is the
     * notification screen loaded into its own pane.
     */
    public void ActionOnNotification() throws IOException {
        System.err.println("-----------------Notification Button Clicked-----------------");
        notificationLabel.setStyle("-fx-background-color: white; -fx-text-fill: Black" );
        leftProjectmanagementLable.setStyle("-fx-background-color: black; -fx-text-fill: white");
        
        project.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        Task.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        todoList.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        
        projectAnchorPane.getChildren().clear();
        if (!UtilityClass.network()) {
            String msg = UtilityClass.getLocalizationFilter("Internetconnectionisnotavailable");
            PopUps.CallTheCustomPopUpForInternet(msg);
            return;
        }
        if (UtilityClass.network() && HttpConnectionLoginClass.disableTimeTrackDesApp != null && HttpConnectionLoginClass.disableTimeTrackDesApp.equalsIgnoreCase("yes") && HttpConnectionLoginClass.disableTimeSheetDesApp.equalsIgnoreCase("yes")) {
            String msg = UtilityClass.getLocalizationFilter("YouarenotauthorizedtouseTimerAndTimeSheet");
            PopUps.CallTheCustomPopUp(msg);
            return;
        }

        Node node = FXMLLoader.load(getClass().getResource("/NotificationScreen/NotificationFxml.fxml"));
        notificationAnchorPane.getChildren().setAll(node);
        notificationAnchorPane.setVisible(true);
        

    }

    /**
     * Resets the two left entries and hides the notification pane, then reuses TopProjectClicked,
     * which reapplies the same left styles and loads the project screen.
     */
    public void ActionOnLeftSideProjectManagement() throws IOException {
        
       System.err.println("--------------------Left Side Project Management clicked--------------------");
       leftProjectmanagementLable.setStyle("-fx-background-color: white; -fx-text-fill: Black");
       notificationLabel.setStyle("-fx-background-color: black; -fx-text-fill: white" );

        notificationAnchorPane.getChildren().clear();
        notificationAnchorPane.setVisible(false);
        TopProjectClicked(); 
    }
   
    /**
     * The default view, also run from initialize. Both panes are cleared and the notification pane
     * hidden before loading, so only one screen's content shows at a time.
     */
    public void TopProjectClicked() throws IOException {                                 //Initial Screen
        System.err.println("--------------------Top Project Clicked --------------------");
        todoList.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        Task.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        project.setStyle("-fx-background-color: white; -fx-text-fill: Black" );
        leftProjectmanagementLable.setStyle("-fx-background-color: white; -fx-text-fill: Black");
        notificationLabel.setStyle("-fx-background-color: black; -fx-text-fill: white" );
        
        
       
        
        projectAnchorPane.getChildren().clear();
        notificationAnchorPane.setVisible(false);
        notificationAnchorPane.getChildren().clear();
        Node node = FXMLLoader.load(getClass().getResource("/ProjectScreen/project.fxml"));
        projectAnchorPane.getChildren().setAll(node);
        
        
    }
    
    public void TopTaskClicked() throws IOException {
        System.err.println("--------------------Top Task Clicked --------------------");
        todoList.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        project.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        Task.setStyle("-fx-background-color: white; -fx-text-fill: Black" );
        leftProjectmanagementLable.setStyle("-fx-background-color: white; -fx-text-fill: Black");
        notificationLabel.setStyle("-fx-background-color: black; -fx-text-fill: white" );
        
        
       
        
        projectAnchorPane.getChildren().clear();
        notificationAnchorPane.setVisible(false);
        notificationAnchorPane.getChildren().clear();
        
        // An FXMLLoader instance is used because the controller is supplied up front with the
        // "ForAllTask" argument; with setController, Task.fxml must not name its own
        // fx:controller, and its root must be an AnchorPane for the cast below.
        FXMLLoader loadeartaskList = new FXMLLoader();
        
        loadeartaskList.setController(new TaskController("ForAllTask")); 
        loadeartaskList.setLocation(getClass().getResource("/TaskScreen/Task.fxml"));
        AnchorPane anchorPaneOftaskList =(AnchorPane) loadeartaskList.load();
        projectAnchorPane.getChildren().setAll(anchorPaneOftaskList);
        
    }
   
    public void TopToDoListClicked() throws IOException {
        System.err.println("--------------------Top ToDo List Clicked --------------------");
        Task.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        project.setStyle("-fx-background-color: #a3a3a3; -fx-text-fill: white ");
        todoList.setStyle("-fx-background-color: white; -fx-text-fill: Black" );
        leftProjectmanagementLable.setStyle("-fx-background-color: white; -fx-text-fill: Black");
        notificationLabel.setStyle("-fx-background-color: black; -fx-text-fill: white" );
        
        
        projectAnchorPane.getChildren().clear();
        notificationAnchorPane.setVisible(false);
        notificationAnchorPane.getChildren().clear();
        Loader.setVisible(true);
        Node node = FXMLLoader.load(getClass().getResource("/SolvaNo/ToDoList.fxml"));
        projectAnchorPane.getChildren().setAll(node);
        Loader.setVisible(false);
    }
    
    /**
     * Fills the header from static fields that login must already have set, then opens the project
     * view and only afterwards hides the loader; if that load throws, the exception is logged and
     * the loader keeps its FXML visibility.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb){
               
       try {
           companyLabel.setText(LoginFx.CompanyName);
           username.setText(HttpConnectionLoginClass.username);
           dateTime.setText(LoginController.DateAccordingToTimezone);
           TopProjectClicked();
           Loader.setVisible(false);
       } catch (IOException ex) {
           Logger.getLogger(MainScreenController.class.getName()).log(Level.SEVERE, null, ex);
       } 

    }    
    
}
