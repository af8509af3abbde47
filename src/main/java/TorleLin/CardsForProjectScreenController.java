/*
 * Controller for a project card whose dots icon opens a side list of action entries and whose
 * cross icon closes it again.
 */
package TorleLin;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * FXML Controller class
 */
public class CardsForProjectScreenController implements Initializable {

    @FXML
    Label projectName;
    @FXML
    Label projectManager;
    @FXML
    Label totalHours;
    @FXML
    Label client;
    @FXML
    Label channel;
    @FXML
    Label hoursSpent;
    @FXML
    Label perHoursRate;
    @FXML
    Label startAndEndDate;
    @FXML
    CheckBox cardCheckBox;
    @FXML
    ImageView crossButton;
    @FXML
    ImageView dotsMenu;
    @FXML
    HBox deleteHBox;
    @FXML
    HBox editHBox;
    @FXML
    HBox addTaskHBox;
    @FXML
    HBox taskListHBox;
    @FXML
    HBox addTeamHBox;
    @FXML
    HBox notesHBox;
    @FXML
    HBox teamMemBerHBox;
    @FXML
    HBox associateClientHBox;
    @FXML
    VBox sideListing;

    /**
     * Closing the list swaps the cross back for the dots icon, so exactly one of the two icons is
     * visible after either handler runs.
     */
    public void crossButton() {
        System.err.println("--------crossButton------------");
        sideListing.setVisible(false);
        crossButton.setVisible(false);
        dotsMenu.setVisible(true);
    }
    
    /**
     * The mirror image of crossButton: side list and cross shown, dots hidden.
     */
    public void dotsMenu() {
        System.err.println("--------dotsMenu------------");
        sideListing.setVisible(true);
        crossButton.setVisible(true);
        dotsMenu.setVisible(false);
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }    
    
}
