/*
 * Holds the injected image views and count label of a preview layout and a class-wide log4j
 * logger; initialization does nothing, so the views show only what the layout sets.
 */
package SyviRia;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.apache.log4j.Logger;

public class PreviewController implements Initializable{
	static final Logger	logger = Logger.getLogger(PreviewController.class.getName());

	@FXML  ImageView deleteImage;
	@FXML  ImageView imageview;
	@FXML Label countLabel;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}   
}
