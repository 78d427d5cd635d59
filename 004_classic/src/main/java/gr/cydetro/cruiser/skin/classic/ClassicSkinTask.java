package gr.cydetro.cruiser.skin.classic;

final class ClassicSkinTask implements Runnable {
    final LoginStateListener loginListener;

    /**
     * Constructor initializing the loginListener member
     *
     * @param listener the new value for the loginListener member.
     */
    ClassicSkinTask(final LoginStateListener listener) {
        loginListener = listener;
    }

    /**
     * Lets the login listener process the change.
     */
    @Override
    public void run() {
        loginListener.updateLoginView();
    }

}
