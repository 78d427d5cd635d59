package gr.cydetro.map.rendering;

final class AnimationThread extends Thread {

    AnimationThread(RenderingThread r, String name, Animation a) {
        super(name);
        thread = r;
        animation = a;
    }
    final RenderingThread thread;
    private final Animation animation;

    @Override
    public void run() {
        // τρέχει μόνο αν είναι ακόμα το τρέχον thread της κίνησης
        if (this == thread.animationThread) {
            thread.swapAnimation(animation);
        }
    }

} // end AnimationThread
