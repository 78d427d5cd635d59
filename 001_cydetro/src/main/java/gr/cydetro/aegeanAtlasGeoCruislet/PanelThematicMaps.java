/*
 * Builds a panel that stacks an embedded browser, a time line and a network progress bar, and
 * connects them to the cruislet's channel, its time model and the captain's map viewer. The
 * constructor creates the components, then lays them out, then attaches listeners, because both
 * later steps use the fields the first step fills. Time changes push the time model's settled time
 * into the repository's active channel. Browser property events switch the browser page or the map
 * viewer mode, and internet activity events show or hide the progress bar. Locale changes reload
 * the browser on the page for the cruislet's language.
 */
package gr.cydetro.aegeanAtlasGeoCruislet;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;
import com.zookitec.layout.MathEF;

import gr.cydetro.browser.actions.PropertyChangeBrowserAction;
import gr.cydetro.cruiser.component.PanelBrowser;
import gr.cydetro.cruiser.event.ActivityEvent;
import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.event.InternetActivityEvent;
import gr.cydetro.cruiser.event.InternetActivityListener;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.time.TimeModel;
import gr.cydetro.time.TimeModelAdapter;
import gr.cydetro.timeLine.TimeLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class PanelThematicMaps extends JPanel {
    private static final long serialVersionUID = 1L;

    private AegeanAtlasGeoCruislet cruislet;

    private PanelBrowser panelBrowser;
    private TimeLine timeLine;
    private JProgressBar progressBarNet;

    /**
     * Keeps the cruislet before building anything, since every later step reads its channel,
     * context or locale through it.
     */
    public PanelThematicMaps(AegeanAtlasGeoCruislet cruislet) {
        this.cruislet = cruislet;

        initializeComponents();
        layoutComponents();
        attachListeners();
    }

    private void initializeComponents() {
        panelBrowser = new PanelBrowser(cruislet);
        timeLine = new TimeLine();
        
        timeLine.setBackground("230 230 230");
        timeLine.setRulerBackground("150 150 150");
        timeLine.setRulerForegound("255 255 255");
        
        // The timeline renderer stays inactive until a channel becomes active
        timeLine.getTimeLineBoard().getDrawPane().getRenderer().setActive(false);

        // The time line shares the channel's time model, so the listener added in attachListeners
        // watches the same model the channel exposes.
        timeLine.setTimeModel(cruislet.getChannel().getTimeModel());

        // The properties file is optional; if it is absent or fails to load, the time line keeps
        // its defaults and is not tied to the channel map.
        File propsFile = new File(Captain.getCruiserFolder(), "timeline.properties");
        boolean propsRead = false;
        if(propsFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(propsFile);
                Properties props = new Properties();
                props.load(fis);
                timeLine.setProperties(props);
                fis.close();
                propsRead = true;
            } catch(IOException ioe) {
                ioe.printStackTrace();
            }
        }

        if(!propsRead) {
            System.out.println("Failed to load the TimeLine's properties...");
        } else {
            // The cast assumes the cruislet's channel is a GeoChannel; any other channel type
            // throws ClassCastException here.
            GeoChannel channel = (GeoChannel) cruislet.getChannel();

            // Once the properties are loaded, the map viewer's 2D renderer is switched off, the
            // time line board shows the channel's map, and the board's default clip view takes
            // external layers from the map viewer.
            channel.getCruiser().getCaptain().getMapViewer().getRenderer2D().setActive(false);

            timeLine.getTimeLineBoard().showMap(channel.getMap());
            timeLine.getTimeLineBoard().getDrawPane().getClipViewHandler().getDefaultClipView().setExternalLayerViewingProvider(channel.getCruiser().getCaptain().getMapViewer());
        }

        progressBarNet = new JProgressBar();
        progressBarNet.setIndeterminate(true);
        progressBarNet.setVisible(false);

        // Runs last because the overridden setLocale reaches panelBrowser and timeLine, which must
        // already exist.
        setLocale(getLocale());
    }

    private void layoutComponents() {
        setLayout(new ExplicitLayout());

        // One height serves both the strip left under the time line and the progress bar itself,
        // so the two stay in step.
        int progressBarHeight = 16;
        // The browser fills the panel above the time line and the bar strip; for a 600 pixel tall
        // panel it gets 600 - 48 - 16 = 536 pixels.
        add(panelBrowser, new ExplicitConstraints(panelBrowser, ContainerEF.left(this),
                                                                ContainerEF.top(this),
                                                                ContainerEF.width(this),
                                                                ContainerEF.bottom(this).
                                                                                    subtract(ComponentEF.height(timeLine)).
                                                                                    subtract(progressBarHeight),
                                                                0.0, 0.0, true, true));
        // The time line has a fixed height of 48 and starts at the browser's bottom edge.
        add(timeLine, new ExplicitConstraints(timeLine, ContainerEF.left(this),
                                                        ComponentEF.bottom(panelBrowser),
                                                        ContainerEF.width(this),
                                                        MathEF.constant(48),
                                                        0.0, 0.0, true, true));
        // The bar sits below the time line, and the 0.5 alignment centers it on the panel's
        // horizontal center; its strip stays reserved even while the bar is hidden.
        add(progressBarNet, new ExplicitConstraints(progressBarNet, ContainerEF.centerX(this),
                                                                    ComponentEF.bottom(timeLine),
                                                                    ContainerEF.width(this),
                                                                    MathEF.constant(progressBarHeight),
                                                                    0.5, 0.0, true, true));
    }

    private void attachListeners() {
        // The listener is registered through a static method; pcl is already set here because
        // field initializers run before the constructor body.
        PropertyChangeBrowserAction.addPropertyChangeListener(pcl);

        cruislet.getContext().getSkin().getCruiser().getCaptain().
                                                    getChannelRepository().
                                                    addChannelRepositoryListener(new ChannelRepositoryAdapter() {
            @Override
            public void activeChannelChanged(ChannelActivationEvent event) {
                // The renderer turned off in initializeComponents is turned back on once any
                // channel is active; nothing here turns it off again.
                if(event.getActiveChannel() != null)
                    timeLine.getTimeLineBoard().getDrawPane().getRenderer().setActive(true);
            }
        });
        timeLine.getTimeModel().addTimeModelListener(new TimeModelAdapter() {
            @Override
            public void timeChanged(TimeModel timeModel, long prevTime, boolean isChanging, boolean periodChanged) {
                // Only a settled time is forwarded, and the call is skipped when the active
                // channel already holds that time.
                if(!isChanging) {
                    ChannelRepository channelRepository = cruislet.getContext().getSkin().getCruiser().getCaptain().getChannelRepository();
                    AbstractChannel activeChannel = channelRepository.getActiveChannel();
                    if(activeChannel != null && activeChannel.getCurrentTime() != timeModel.getCurrentTime())
                        activeChannel.setCurrentTime(timeModel.getCurrentTime());
                }
            }

        });

        // Activity start shows the bar; a pause or going offline hides it, and going online leaves
        // it as it is.
        cruislet.getChannel().getCruiser().getCaptain().addInternetActivityListener(new InternetActivityListener() {
            @Override
            public void activityStarted(ActivityEvent event) { progressBarNet.setVisible(true); }
            @Override
            public void activityPaused(ActivityEvent event) { progressBarNet.setVisible(false); }
            @Override
            public void wentOnline(InternetActivityEvent event) { }
            @Override
            public void wentOffline(InternetActivityEvent event) { progressBarNet.setVisible(false); }
        });
    }

    /**
     * If the browser has no URL yet it loads the cruislet's home page; otherwise it swaps the
     * language suffix using the cruislet's locale, not the argument.
     */
    @Override
    public void setLocale(Locale locale) {
        super.setLocale(locale);

        panelBrowser.setLocale(locale);
        if(panelBrowser.getBrowser() != null) {
            try {
                URL homePage = panelBrowser.getBrowser().getURL();
                if(homePage == null) {
                    homePage = cruislet.getHomePage(true);
                } else {
                    // Replace the trailing language suffix and extension with the current language
                    String urlString = homePage.toString();
                    // The last 8 characters are dropped, so "maps/intro_en.html" becomes
                    // "maps/intro" and then "maps/intro_el.html" for Greek; a malformed result is
                    // caught below and the page stays as it was.
                    homePage = new URL(urlString.substring(0, urlString.length() - 8) + "_" + cruislet.getLocale().getLanguage() + ".html");
                }
                panelBrowser.getBrowser().setURL(homePage);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        timeLine.setLocale(locale);
    }

    /**
     * Package-private access to the browser panel for other classes in this package.
     */
    PanelBrowser getPanelBrowser() {
        return panelBrowser;
    }

    TimeLine getTimeLine() {
        return timeLine;
    }

    /**
     * Events may come from any thread, so handling is moved onto the event dispatch thread before
     * the Swing components are touched.
     */
    private java.beans.PropertyChangeListener pcl = new java.beans.PropertyChangeListener() {
        @Override
        public void propertyChange(final java.beans.PropertyChangeEvent e) {
            if(SwingUtilities.isEventDispatchThread()) {
                propertyChange__(e);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        propertyChange__(e);
                    }
                });
            }
        }

        private void propertyChange__(final java.beans.PropertyChangeEvent e) {
            String name = e.getPropertyName();
            // The cast expects every event's new value to be a String.
            String value = (String)e.getNewValue();
            // For a page value such as "maps/sea.html", the last 5 characters are dropped and the
            // current language suffix added, giving "maps/sea_en.html" for English.
            if("page".equalsIgnoreCase(name)) {
                // Replace the ".html" extension with the localized page name
                panelBrowser.getBrowser().setURL(value.substring(0, value.length() - 5) + "_" + cruislet.getLocale().getLanguage() + ".html");
            } else if("mapmode".equalsIgnoreCase(name)) {
                MapViewer mv = cruislet.getContext().getSkin().getCruiser().getCaptain().getMapViewer();
                if("2d".equalsIgnoreCase(value)) {
                    // "2d" selects mode 0 and "3d" selects mode 1; other values leave the mode
                    // unchanged.
                    mv.setMode(0);
                } else if("3d".equalsIgnoreCase(value)) {
                    mv.setMode(1);
                }
                // The repaint runs for every mapmode event, including values that matched neither
                // mode.
                repaint();
            }
        }
    };
}
