package com.melretix.talygen;

import AlertPopUp.AlertPopUpClassController;

import Utility.UtilityClass;

import com.sun.javafx.application.LauncherImpl;
import com.sun.javafx.application.PlatformImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.application.Preloader;
import javafx.embed.swing.SwingFXUtils;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.swing.SwingUtilities;

public class talygen extends Application {


    private static final int COUNT_LIMIT = 10;
    public static Stage stageLogin;
    public static Parent loginroot;
    public static Scene scene;


    /**
     * Both files live in the user's home directory, so the single-instance rule applies per user
     * account.
     */
    public static final String LOCK = System.getProperty("user.home") + File.separator + "test.lock";
    public static final String PIPE = System.getProperty("user.home") + File.separator + "test.pipe";


    @Override
    public void start(Stage loginstage) throws Exception {


        loginroot = FXMLLoader.load(this.getClass().getResource("/LoginScreen/Login.fxml"));
        stageLogin = loginstage;

        Image icon = new Image(getClass().getResourceAsStream("/image/favicon.PNG"));
        com.apple.eawt.Application.getApplication().setDockIconImage(SwingFXUtils.fromFXImage(icon, null));
        scene = new Scene(loginroot);
        stageLogin.setScene(scene);
        // The stage style must be set before the stage is first shown.
        stageLogin.initStyle(StageStyle.UNDECORATED);
        stageLogin.setTitle("Talygen");
        stageLogin.show();
        // Exiting the JVM on close also releases the instance lock.
        stageLogin.setOnCloseRequest(event -> System.exit(0));

    }

    @Override
    public void init() throws Exception {
        for (int i = 1; i <= COUNT_LIMIT; i++) {
            // Progress steps 0.1, 0.2, up to 1.0, at 120 ms apiece, for about 1.2 s.
            double progress = i / (double) COUNT_LIMIT;
            LauncherImpl.notifyPreloader(this, new Preloader.ProgressNotification(progress));
            Thread.sleep(120);
        }
    }

    public static void main(String[] args) {

        try {

            FileChannel lockChannel = new RandomAccessFile(LOCK, "rw").getChannel();

            FileLock flk = null;
            try {
                // tryLock returns null when another process already holds the lock, so a null or
                // invalid lock means an instance is running. The channel is never closed, so the
                // lock stays held until this JVM exits.
                flk = lockChannel.tryLock();
            }catch (Throwable t){
                t.printStackTrace();
            }

            if (flk != null && flk.isValid()) {

                // The launch blocks until the JavaFX application exits, so it runs on its own thread
                // and the pipe polling below serves relaunch requests while that thread lives.
                Thread launcher = new Thread(() -> LauncherImpl.launchApplication(talygen.class, MyPreloader.class, args));
                launcher.start();

                /* This is a new copy of program. */
                FileChannel pipeChannel = null;
                try {
                    pipeChannel = new RandomAccessFile(PIPE, "rw").getChannel();


                    /* Poll the shared pipe byte once a second; a non-zero value requests a relaunch. */
                    MappedByteBuffer bb = pipeChannel.map(FileChannel.MapMode.READ_WRITE, 0, 1);
                    while(launcher.isAlive()) {
                        byte b = bb.get(0);
                        // Byte values are signed, so only 1 to 127 trigger a relaunch; 128 to 255
                        // read as negative and are ignored.
                        if (b > 0) {
                            /* Signal that we're seeing it. */
                            bb.put(0, (byte) 0);
                            // Flushes the cleared byte to the file so another process mapping it
                            // sees the reset.
                            bb.force();


                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {

                                    // JavaFX launches once per JVM, so the running window is brought
                                    // back instead of launching the application again; a request made
                                    // before start() has set the window finds none to bring back.
                                    if (stageLogin != null) Platform.runLater(() -> { stageLogin.setIconified(false); stageLogin.toFront(); });

                                }
                            });
                        }
                        Thread.sleep(1000);
                    }
                } catch (Throwable t) {
                    /* Log an exception */
                    t.printStackTrace();
                } finally {
                    if (pipeChannel != null) {
                        try {
                            pipeChannel.close();
                        } catch (Throwable t) {
                            /* Log an exception */
                            t.printStackTrace();
                        }
                    }
                }
            }
            else {

                // Starts the toolkit unless the launcher already did (then it only queues the alert).
                PlatformImpl.startup(() -> {

                    String msg = UtilityClass.getLocalizationFilter("YourTalygenApplicationisalreadyrunning");

                    System.err.println("message is : "+msg);

                    try {
                        AlertPopUpClassController alertPopUpController = new AlertPopUpClassController();
                        alertPopUpController.AlertPopUpMethod(msg);
                        alertPopUpController = null;
                    }catch (Exception alertPopUpControllerException){
                        alertPopUpControllerException.printStackTrace();
                    }
                    System.exit(0);


                });

            }

        } catch (Throwable t) {
            /* Log an exception */
            t.printStackTrace();
        }

    }

}
