package PrilaNex;

import Entity.ToDoListEntity;

import Utility.UtilityClass;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class CardsController implements Initializable {

    @FXML
    Label taskid,trackedHours,AssignedValue,AssignedDateValue,HoursValue,projectName,taskName,percentageValue,status,assignedBy,assignedDate,hours,automatic,addManually,updateProgress,requestTime;
    
    @FXML
    ImageView dotsMenu,crossButton;
    
    @FXML
    VBox SideMenu;
    
    @FXML
    HBox HBoxAutomatic,HBoxAddManually,HBoxUpdateProgress,HBoxRequestTime;
    
    @FXML
    ProgressBar progressBar;
    
    @FXML
    AnchorPane cardAnchorPane;
    
    private static double x=0,y=0;
    double oldX,oldY;
    
    ToDoListEntity toDoListEntity = new ToDoListEntity();

    /**
     * After this, only the cross icon and the side menu are visible; crossButton reverses each of
     * the three steps.
     */
    public void dotsMenu() {
        System.err.println("-----------dotsMenu---------");
        dotsMenu.setVisible(false);
        crossButton.setVisible(true);
        SideMenu.setVisible(true);
    }
    
    public void crossButton() {
        System.err.println("-----------crossButton---------");
        dotsMenu.setVisible(true);
        crossButton.setVisible(false);
        SideMenu.setVisible(false);
    }
    
    String result ="";
    
    private double startX;
    private double startY;

    /**
     * On press, the pointer's offset from the node's current translation is saved; each drag then
     * sets the translation to the pointer position minus that offset. Example: translateX 10 and a
     * press at sceneX 110 give startX 100; dragging to 150 sets translateX to 50.
     */
    private void makeDraggable(Node node) {
        node.setOnMousePressed(e -> {
            startX = e.getSceneX() - node.getTranslateX();
            startY = e.getSceneY() - node.getTranslateY();
        });

        node.setOnMouseDragged(e -> {
            node.setTranslateX(e.getSceneX() - startX);
            node.setTranslateY(e.getSceneY() - startY);
        });
    }

    /**
     * Only the static captions are set here; the task-specific labels and the progress bar are not
     * filled in by this method.
     */
    public void initialize(URL url, ResourceBundle rb) {
        
        automatic.setText(UtilityClass.getLocalizationFilter("automatic"));
        addManually.setText(UtilityClass.getLocalizationFilter("addManually"));
        updateProgress.setText(UtilityClass.getLocalizationFilter("updateProgressHBOXTEXT"));
        requestTime.setText(UtilityClass.getLocalizationFilter("requestTime"));
        hours.setText(UtilityClass.getLocalizationFilter("hours"));
        assignedDate.setText(UtilityClass.getLocalizationFilter("assignedDate"));
        assignedBy.setText(UtilityClass.getLocalizationFilter("assignedBy"));
    }

}
