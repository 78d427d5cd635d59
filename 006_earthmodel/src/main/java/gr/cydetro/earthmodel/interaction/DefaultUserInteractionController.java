/*
 * Turns AWT mouse, wheel and key input into camera motion for a 3D terrain viewer. Each mouse
 * event first records the cursor position, then is routed by its event ID; the terrain gets first
 * refusal, and only unconsumed events pan, rotate, zoom or animate the camera. Smooth moves are
 * built as GoToAnimation or LeapAnimation objects and handed to one shared DefaultAnimator. The
 * animator's current animation decides the mode: while it is a FlyAnimation, most input goes to
 * the FlightController. lastMouseX and lastMouseY hold the position from the previous handled
 * event, which is used for drag deltas and to drop repeated events.
 */
package gr.cydetro.earthmodel.interaction;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.earthmodel.animations.FlyAnimation;
import gr.cydetro.earthmodel.animations.GoToAnimation;
import gr.cydetro.earthmodel.animations.LeapAnimation;
import gr.cydetro.map.rendering.RenderingThread;
import gr.cydetro.math.filter.LinearFilter;
import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.ProjectionTransform;
import gr.cydetro.math.linalg.Vec2i;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.EventResponsive;
import gr.cydetro.viewer3d.Object3D;
import gr.cydetro.viewer3d.OnscreenGLEventListener;
import gr.cydetro.viewer3d.UserInteractionController;
import gr.cydetro.viewer3d.Viewer3D;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class DefaultUserInteractionController extends UserInteractionController {

    /**
     * Every key press is pushed here before any other key handling, so keys later consumed by
     * scene objects are still recorded.
     */
    private CharShiftBuffer keyBuffer = new CharShiftBuffer(this, 100);
    
    private Viewer3D viewer;
    /**
     * Bound to the camera that is active at construction time. It receives events only while fly
     * mode is on.
     */
    private FlightController flightController;
    /**
     * Also handed to the terrain in the constructor, so terrain handlers and this controller drive
     * the same animator.
     */
    private DefaultAnimator animator;
    /**
     * Non-null only while fly mode is on. It is kept so the running FlyAnimation can be cancelled
     * when fly mode is toggled off.
     */
    private FlyAnimation flyAnimation;

    /**
     * These instance initializers index the static strings array at 0 to 7, which the static block
     * fills when the class is initialised, before any instance exists.
     */
    ImageIcon rotateIcon = new ImageIcon(
              OnscreenGLEventListener.class.getResource(strings[2]));
    /**
     * The Point is the cursor hotspot in image pixels, here 16 across and 8 down.
     */
    Cursor rotateCursor = Toolkit.getDefaultToolkit().createCustomCursor(
            rotateIcon.getImage(), new Point(16, 8), strings[6]);

    ImageIcon moveIcon = new ImageIcon(
              OnscreenGLEventListener.class.getResource(strings[1]));

    ImageIcon panIcon = new ImageIcon(
              OnscreenGLEventListener.class.getResource(strings[4])); 
    Cursor panCursor = Toolkit.getDefaultToolkit().createCustomCursor(
            panIcon.getImage(), new Point(16, 4), strings[5]);

    ImageIcon zoomIcon = new ImageIcon(
              OnscreenGLEventListener.class.getResource(strings[0]));
    Cursor zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(
            zoomIcon.getImage(), new Point(16, 4), strings[3]);

    /**
     * Reuses the pan icon image, but with its own cursor name.
     */
    Cursor pickCursor = Toolkit.getDefaultToolkit().createCustomCursor(
            panIcon.getImage(), new Point(16, 4), strings[7]);

    private int mouseX, mouseY;

    Terrain terrain;
    
    private int lastMouseX;
    private int lastMouseY;

    /**
     * Exposes the DefaultAnimator through its RenderingThread type.
     */
    public RenderingThread getAnimator() {
        return animator;
    }

    public Point getMouseLocation() {
        return new Point(mouseX, mouseY);
    }

    /**
     * The viewer's active camera is captured once for the FlightController. The terrain must be
     * non-null, because setAnimator is called on it right away.
     */
    public DefaultUserInteractionController(Viewer3D viewer, Terrain terrain) {
        this.viewer = viewer; 
        flightController = new FlightController(viewer.getActiveCamera());
        
        animator = new DefaultAnimator(this.viewer);

        this.terrain = terrain;
        terrain.setAnimator(animator);
    }

    @Override public void mousePressed(MouseEvent e) { dispatchMouseEvent(e); }
    @Override public void mouseReleased(MouseEvent e) { dispatchMouseEvent(e); }
    @Override public void mouseClicked(MouseEvent e) { dispatchMouseEvent(e); }
    @Override public void mouseEntered(MouseEvent e) { dispatchMouseEvent(e); }
    @Override public void mouseExited(MouseEvent e) { dispatchMouseEvent(e); }
    @Override public void mouseDragged(MouseEvent e) { dispatchMouseEvent(e); }
    @Override public void mouseMoved(MouseEvent e) { dispatchMouseEvent(e); }
    /**
     * Zooms by moving the camera along the ray toward the cursor, except in fly mode, where the
     * FlightController takes the wheel event.
     */
    @Override public void mouseWheelMoved(MouseWheelEvent e) {
        Camera camera = viewer.getActiveCamera();
        mouseX = e.getX();
        mouseY = e.getY();
        if (animator.getAnimation() instanceof FlyAnimation) {
            flightController.handleEvent(e);
            return;
        }
        // zoom
        camera.isMoving = true;
        int x = e.getX();
        int y = e.getY();
        // AWT y grows downward, so y is flipped against the view height before unprojecting.
        Vec2i screen = new Vec2i(x, camera.getViewHeight() - y);
        Mat4d modelView = new Mat4d();
        camera.getModelViewMatrix(new Vec3d(), modelView);
        Mat4d projection = new Mat4d();
        camera.getProjectionMatrix(projection);
        // Unprojects the cursor at the fixed depth -0.75 instead of reading the depth buffer, so
        // wheel zoom works even where no surface is under the cursor.
        Vec3d coordinates = ProjectionTransform.
                screenToSpaceCoordinates(screen, modelView, projection,
                new Dimension(camera.getViewWidth(), camera.getViewHeight()),
                -0.75);

        // move the camera toward the point under the cursor
        Vec3d pos = camera.position();
        double projectionLength = MathUtils.distance(pos, coordinates);
        // t is a fraction of the camera-to-point distance, chosen so each wheel notch moves
        // pos.y()/10 units. For example, with rotation -1, height 1000 and distance 2000, t is
        // 1*1000/10/2000 = 0.05: a 100-unit step toward the point. Positive rotation gives
        // negative t and moves away.
        double t = -e.getWheelRotation() * pos.y() / 10 / projectionLength;
        Vec3d destination = new Vec3d(
                pos.x() + t * (coordinates.x() - pos.x()),
                pos.y() + t * (coordinates.y() - pos.y()),
                pos.z() + t * (coordinates.z() - pos.z()));
        GoToAnimation anim = new GoToAnimation(camera, pos.toFloat(),
                destination.toFloat());
        animator.setAnimation(anim);
        
        // isMoving is set only while the destination is computed and is cleared before returning,
        // even though the animation keeps running.
        camera.isMoving = false;
    }

    /**
     * Reached from handleMouseClicked. Alt+left click toggles fly mode. Otherwise a left click
     * flies toward the surface point under the cursor and a right click backs away from it, using
     * the depth buffer value at the mouse.
     */
    private void handlePress(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
        double coordinate = viewer.getZBufferAtMouse();
        
        Camera camera = viewer.getActiveCamera();
        if (e.getButton() == MouseEvent.BUTTON1) {
            if (e.isAltDown()) {
                if (!(animator.getAnimation() instanceof FlyAnimation)) {
                    animator.setAnimation(flyAnimation = new FlyAnimation(flightController));
                } else {
                    animator.setAnimation(null);
                    flyAnimation.cancel();
                    flyAnimation = null;
                }
                return;
            }
            
            if (animator.getAnimation() instanceof FlyAnimation) {
                return;
            }
            
            // A depth of exactly 0 or 1 is treated as no surface hit, so the click does nothing.
            if (coordinate == 1 || coordinate == 0) {
                return;
            }

            Mat4d modelView = new Mat4d();
            Mat4d projection = new Mat4d();
            camera.getModelViewMatrix(new Vec3d(0, 0, 0), modelView);
            camera.getProjectionMatrix(projection);
            // Uses the sampled depth, so the result lies on the visible surface under the cursor.
            Vec3d approach = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(mouseX, camera.getViewHeight() - mouseY), modelView,
                    projection, new Dimension(camera.getViewWidth(), camera.getViewHeight()), coordinate);
            
            approachPoint(approach);
        } else if (e.getButton() == MouseEvent.BUTTON3) {
            // Unlike the left button, the right button is ignored while the camera orbits.
            if (camera.isOrbiting()) {
                return;
            }
            if (animator.getAnimation() instanceof FlyAnimation) {
                return;
            }

            mouseX = e.getX();
            mouseY = e.getY();
            
            if (coordinate == 1 || coordinate == 0) {
                return;
            }

            Mat4d modelView = new Mat4d();
            Mat4d projection = new Mat4d();
            camera.getModelViewMatrix(new Vec3d(0, 0, 0), modelView);
            camera.getProjectionMatrix(projection);
            Vec3d retreat = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(mouseX, camera.getViewHeight() - mouseY), modelView,
                    projection, new Dimension(camera.getViewWidth(), camera.getViewHeight()), coordinate);
            retreatFrom(retreat);
        }
    }

    /**
     * Gives the terrain first chance at the event together with the shared animator. True means
     * the caller must stop handling it.
     */
    private boolean consumedByTerrain(InputEvent e) {
        if (terrain.handleEvent(e, animator)) {
            return true;
        }
        return false;
    }

    /**
     * The position is stored for every event ID before dispatch, so handlers read mouseX and
     * mouseY as the current position. IDs not listed are ignored.
     */
    private void dispatchMouseEvent(MouseEvent mouseEvent) {
        mouseX = mouseEvent.getX();
        mouseY = mouseEvent.getY();
        switch (mouseEvent.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                handleMousePressed(mouseEvent);
                break;
            case MouseEvent.MOUSE_RELEASED:
                handleMouseReleased(mouseEvent); break;
            case MouseEvent.MOUSE_CLICKED:
                handleMouseClicked(mouseEvent);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                handleMouseDragged(mouseEvent); break;
            case MouseEvent.MOUSE_MOVED:
                handleMouseMoved(mouseEvent);break;
            case MouseEvent.MOUSE_ENTERED:
                handleMouseEntered(mouseEvent); break;
            case MouseEvent.MOUSE_EXITED:
                handleMouseExited(mouseEvent);break;
        }
    }

    private void handleMouseClicked(MouseEvent e) {
       
        if (consumedByTerrain(e)) {
            return;
        }
        
        handlePress(e);
    }

    private void handleMouseEntered(MouseEvent e) {
        if (consumedByTerrain(e)) {
            return;
        }
    }

    private void handleMouseExited(MouseEvent e) {
        if (consumedByTerrain(e)) {
            return;
        }
        
    }

    /**
     * Right drag, or Ctrl+left drag, rotates the camera and plain left drag pans it; neither
     * happens while orbiting or in fly mode. The last position is updated at the end in every path
     * past the early returns, so the next drag delta is measured from here.
     */
    private void handleMouseDragged(MouseEvent e) {
        
        Camera camera = viewer.getActiveCamera();
        
        if (consumedByTerrain(e)) {
            return;
        }
        
        // A drag event at the same position as the previous one is dropped, before it can cancel
        // an animation.
        if (lastMouseX == e.getX() && lastMouseY == e.getY()) {
            return;
        }

        // Any running animation other than fly mode is cancelled, so the drag takes control of the
        // camera.
        if (animator.getAnimation() != null) {
            if (!(animator.getAnimation() instanceof FlyAnimation)) {
                animator.setAnimation(null);
            }
        }

        // World units per screen pixel at the camera's height, used to scale pan deltas. For
        // example, height 100, a tan term of 1 and width 800 give 2*100*1/800 = 0.25 units per
        // pixel.
        double pixelsPerUnit = (2. * camera.position().y() *
                Math.tan(camera.fovY() / 2 * camera.aspectRatio())) / camera.getViewWidth();

        if (!camera.isOrbiting() && !(animator.getAnimation() instanceof FlyAnimation)) {
            if (SwingUtilities.isRightMouseButton(e) || (SwingUtilities.isLeftMouseButton(e) && e.isControlDown())) {
                viewer.setCursor(rotateCursor);

                float ourPitch = 1;

                float fraction = 45;
                // Dragging the full view height changes pitch by 45 degrees (2*pi*45/360 = pi/4
                // radians); a 100-pixel drag in a 400-pixel view adds pi/16.
                float pitch = (float) (camera.getPitchAngle() +
                        ourPitch * 2 * 3.1415927F * fraction / 360 * (mouseY - lastMouseY)
                        / camera.getViewHeight());

                fraction = 60f;
                // The same scaling with 60 degrees, so dragging the full view width turns yaw by
                // pi/3.
                double adjY = ourPitch * 2 * 3.1415927F * fraction / 360 * (mouseX - lastMouseX)
                                / camera.getViewWidth();

                float yaw = camera.getYawAngle() + (float) adjY;

                // clamp pitch just short of straight up/down
                if (Math.abs(pitch) >= 1.5697963267948967) {
                    pitch = (float) (pitch > 0 ? 1.5697963267948967 : -1.5697963267948967);
                }

                camera.setOrientation(pitch, yaw, 0);
            } else if (SwingUtilities.isLeftMouseButton(e)) {
                // The x delta is negated and the y delta is not, so the ground follows the cursor.
                // With 0.25 units per pixel, a 40-pixel drag to the right moves the camera -10 in
                // x.
                float dx = (float) (-(mouseX - lastMouseX) * pixelsPerUnit);
                float dy = (float) ((mouseY - lastMouseY) * pixelsPerUnit);
                camera.move(dx, dy);
                viewer.setCursor(panCursor);
            }
        }

        if (animator.getAnimation() instanceof FlyAnimation) {
            flightController.handleEvent(e);
        }
        lastMouseX = mouseX;
        lastMouseY = mouseY;
    }

    private void handleMouseMoved(MouseEvent e) {
        // Moves to the same position as the previous one are ignored; the empty branch lets only
        // changed positions fall through.
        if (lastMouseX != e.getX() || lastMouseY != e.getY()) {
            
        } else {
            return;
        }
        
        Camera camera = viewer.getActiveCamera();
                        
        if (consumedByTerrain(e)) {
            return;
        }
        
        if (camera.isOrbiting()) {
            return;
        }
        
        if (animator.getAnimation() instanceof FlyAnimation) {
            flightController.handleEvent(e);
        }
                
        // Plain mouse movement always restores the zoom cursor.
        viewer.setCursor(zoomCursor);
        
        lastMouseX = mouseX;
        lastMouseY = mouseY;
    }

    /**
     * The middle button toggles fly mode before the terrain sees the event. In the rest of the
     * method the pick cursor is set and a frame rendered only when the press is at a new position.
     */
    private void handleMousePressed(MouseEvent e) {
        
        Camera camera = viewer.getActiveCamera();
        if (e.getButton() == MouseEvent.BUTTON2) {
            // The same toggle as Alt+left click in handlePress, sharing flyAnimation.
            if (!(animator.getAnimation() instanceof FlyAnimation)) {
                animator.setAnimation(flyAnimation = new FlyAnimation(flightController));
            } else {
                animator.setAnimation(null);
                flyAnimation.cancel();
                flyAnimation = null;

            }
            return;
        }
        
        if (consumedByTerrain(e)) {
            return;
        }

        if (animator.getAnimation() instanceof FlyAnimation) {
            flightController.handleEvent(e);
        }
        if (camera.isOrbiting()) {
            return;
        }

        if ((lastMouseX != e.getX() || lastMouseY != e.getY())) {
            viewer.setCursor(pickCursor);
        } else {
            return;
        }

        lastMouseX = mouseX;
        lastMouseY = mouseY;

        viewer.renderScene();
    }

    /**
     * A release restores the zoom cursor and resets the drag origin to the release point, so a
     * later drag does not jump.
     */
    private void handleMouseReleased(MouseEvent e) {
        if (consumedByTerrain(e)) {
            return;
        }

        if (animator.getAnimation() instanceof FlyAnimation) {
            flightController.handleEvent(e);
        }

        lastMouseX = mouseX;
        lastMouseY = mouseY;

        viewer.renderScene();

        viewer.setCursor(zoomCursor);
    }

    /**
     * Scene objects that implement EventResponsive get the key first; otherwise arrows pan,
     * Ctrl+arrows turn the camera, and Page Up/Down change its height. animationDisabled is read
     * once at entry and decides whether the camera keys act at all.
     */
    @Override public void keyPressed(KeyEvent e) {
        
        boolean aKeyPressed = DefaultAnimator.animationDisabled;
        
        keyBuffer.pushChar(e.getKeyChar());

        Camera camera = viewer.getActiveCamera();

        // one degree in radians
        float aS = 0.017453292F;

        // let event-responsive objects consume the key first
        for (Iterator iterator = viewer.getObjects3D().iterator(); iterator.hasNext();) {
            Object3D o = (Object3D) iterator.next();
            if (o instanceof EventResponsive) {
                if (((EventResponsive) o).handleEvent(e, null, null)) {
                    return;
                }
            }            
        }

        // The step scales with height: at y = 400, arrows and Page Up/Down move 10 units.
        float m = (float) camera.position().y() / 40;
        if (!aKeyPressed) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    if (!e.isControlDown()) {
                        camera.move(-m, 0);
                        break;
                    }
                    float yaw = camera.getYawAngle();
                    float roll = camera.getRollAngle();
                    if (e.isShiftDown()) {
                        yaw -= 5 * aS;
                    } else {
                        yaw -= aS;
                    }
                    camera.setOrientation(camera.getPitchAngle(), yaw, roll);
                    break;
                case KeyEvent.VK_RIGHT: 
                    if (!e.isControlDown()) {
                        camera.move(m, 0);
                        break;
                    }
                    yaw = camera.getYawAngle();
                    roll = camera.getRollAngle();
                    if (e.isShiftDown()) {
                        yaw += 5 * aS;
                    } else {
                        yaw += aS;
                    }
                    camera.setOrientation(camera.getPitchAngle(), yaw, roll);
                    break;
                case KeyEvent.VK_UP:
                    if (!e.isControlDown()) {
                        camera.move(0, m);
                        break;
                    }
                    // Ctrl+Up lowers pitch by the step, subject to cosine-sign checks like those
                    // on Ctrl+Down.
                    float pitch = camera.getPitchAngle();
                    boolean isTower = ( Math.cos(pitch)>0 ? 1 : (Math.cos(pitch)==0 ? 0 : -1))
                            >=0;
                    boolean willTower = ( Math.cos(pitch-(e.isShiftDown() ? 5*aS : aS)   )>0 ? 1 : (Math.cos(pitch-(e.isShiftDown() ? 5*aS : aS))==0 ? 0 : -1))
                            >=0;
                    if (isTower == willTower) {
                        if (Math.abs(Math.cos(pitch + (e.isShiftDown() ? 5 * aS : aS))) > 0.005) {
                            pitch -= (e.isShiftDown() ? 5 * aS : aS);
                        } else {
                            break;
                        }
                    }
                    camera.setOrientation(pitch, camera.getYawAngle(), camera.getRollAngle());
                    break;
                case KeyEvent.VK_DOWN:
                    if (!e.isControlDown()) {
                        camera.move(0, -m);
                        break;
                    }   pitch = camera.getPitchAngle();
                    // The step is applied only if cos(pitch) keeps its sign and the new cosine
                    // exceeds 0.005 in magnitude. If only the magnitude test fails, the key does
                    // nothing. If the sign would change, pitch is set back unchanged.
                    isTower = ( Math.cos(pitch)>0 ? 1 : (Math.cos(pitch)==0 ? 0 : -1))>=0;
                    willTower = ( Math.cos(pitch+(e.isShiftDown() ? 5*aS : aS)   )>0 ? 1 : (Math.cos(pitch+(e.isShiftDown() ? 5*aS : aS))==0 ? 0 : -1))>=0;
                    if (isTower == willTower) {
                        if (Math.abs(Math.cos(pitch + (e.isShiftDown() ? 5 * aS : aS))) > 0.005) {
                            pitch += (e.isShiftDown() ? 5 * aS : aS);
                        } else {
                            break;
                        }
                    }
                    camera.setOrientation(pitch, camera.getYawAngle(), camera.getRollAngle());
                    break;
                case KeyEvent.VK_PAGE_UP:
                    camera.setPosition(new Vec3d(camera.position().x(), camera.position().y() +
                            (1) * m, camera.position().z()));
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    camera.setPosition(new Vec3d(camera.position().x(), camera.position().y() -
                            (1) * m, camera.position().z()));
                    break;
            }
            viewer.renderScene();
        }
        // When toggleFlag is non-zero, each key press that reaches this line flips
        // animationDisabled relative to its value at entry.
        if (Terrain.toggleFlag != 0) {
            DefaultAnimator.animationDisabled = !aKeyPressed;
        }
    }

    @Override public void keyReleased(KeyEvent e) {
    }

    /**
     * Flies two thirds of the way to the point. From 300 units away, the camera ends 100 units
     * from it.
     */
    void approachPoint(Vec3d point) {
        Camera camera = viewer.getActiveCamera();
        Vec3d pos = camera.position();
        animateCameraTo(pos.addScaled(2./3., point.minus(pos)));
    }

    /**
     * Moves back by twice the camera-to-point offset. From 300 units away, the camera ends 900
     * units from it, on the far side of where it started.
     */
    void retreatFrom(Vec3d point) {
        Camera camera = viewer.getActiveCamera();
        Vec3d pos = camera.position();
        animateCameraTo(pos.addScaled(-2., point.minus(pos)));
    }

    /**
     * Builds a GoToAnimation from the current position, and it replaces the animator's current
     * animation.
     */
    private void animateCameraTo(Vec3d destination) {
        Camera camera = viewer.getActiveCamera();
        Vec3d pos = camera.position();
        GoToAnimation anim = new GoToAnimation(camera, pos.toFloat(),
                destination.toFloat());
        animator.setAnimation(anim);
    }

    public void flyTo(Vec3d destination, Vec3d centerBeautiful) {
        flyTo(destination, centerBeautiful, null);
    }
    /**
     * Starts a LeapAnimation toward destination, looking at centerBeautiful. The start point is
     * taken from the current yaw and pitch at a distance equal to the destination-to-center
     * distance from the camera. The listener, if given, is attached before the animation is set.
     */
    public void flyTo(Vec3d destination, Vec3d centerBeautiful, ActionListener onCompleted) {
        Camera camera = viewer.getActiveCamera();
        Vec3d pos = camera.position();

        LeapAnimation anim;
        float distance = MathUtils.distance(destination.toFloat(), centerBeautiful.toFloat());
        Vec3f start = new Vec3f(
                (float) (-distance * Math.sin(camera.getYawAngle()) * Math.cos(camera.getPitchAngle()) + pos.x())
                , (float) (pos.y() + (distance * Math.sin(camera.getPitchAngle())))
                , (float) (distance * Math.cos(camera.getYawAngle()) * Math.cos(camera.getPitchAngle()) + pos.z()));
        anim = new LeapAnimation(new LinearFilter(), camera, pos.toFloat(),
                start, destination.toFloat(), centerBeautiful.toFloat());

        if (onCompleted !=null) {
            anim.addActionListener(onCompleted);
        }
        animator.setAnimation(anim);
    }

    /**
     * Places the viewpoint at the given height and at a horizontal offset of distance from
     * destination; degrees goes straight into Math.sin and Math.cos. It then calls the
     * two-argument flyTo with that viewpoint as the destination and the original destination as
     * the point looked at.
     */
    public void flyTo(Vec3d destination, float degrees, float height, float distance) {
        Vec3d centerBeautiful = new Vec3d();
        centerBeautiful.setX(destination.x() + distance * Math.sin(degrees));
        centerBeautiful.setY(height);
        centerBeautiful.setZ(destination.z() + distance * Math.cos(degrees));
        flyTo(centerBeautiful, destination);
    }

    /**
     * Filled once by the static block below. The instance cursor fields read indices 0 to 7 as
     * resource paths and cursor names.
     */
    private static String[] strings;

    static {
        // Each entry is passed through decode in order, so decoded[n] matches encoded[n].
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    // each char is XOR-ed with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // intern returns the pooled instance for equal strings.
        return new String(chars).intern();
    }
}
