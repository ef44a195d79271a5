package org.branono.client.viz;

/**
 * Class that creates a task to run a MAFrame
 */

final class MAFrameClosure2 implements Runnable {
    
    /**
     * Same task as the one posted by MAFrame.main.
     */
    public void run() {
        MAFrame.createAndShowGUI();
    }
}
