/*
 * Controls a task card's side menu. dotsMenu shows the side menu and the cross button and hides
 * the dots icon, and crossButton reverses all three. Each handler sets all three views, so the
 * menu and the two icons stay in opposite states whichever one is clicked.
 */
package SeldeTia;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class TaskCardsController implements Initializable {

	@FXML
	AnchorPane TaskCardAnchorPane;
	@FXML
	Label taskName;
	@FXML
	Label startAndEndDate;
	@FXML
	Label progressValue;
	@FXML
	CheckBox projectNameCheckBox;
	@FXML
	ProgressBar progressBar;
	@FXML
	HBox deleteHBox;
	@FXML
	HBox ediHBox;

	@FXML
	VBox SideMenu;
	@FXML
	ImageView crossButton;
	@FXML
	ImageView dotsMenu;
	
	public void dotsMenu() {
		System.err.println("------dotsMenu-------");
		SideMenu.setVisible(true);
		dotsMenu.setVisible(false);
		crossButton.setVisible(true);
	}
	public void crossButton() {
		System.err.println("-------crossButton---------");
		SideMenu.setVisible(false);
		dotsMenu.setVisible(true);
		crossButton.setVisible(false);

	}
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		
	}

}
